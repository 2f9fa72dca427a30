// Stand-in for the game and account servers: the VIP figures of the charge page (PROTOCOL 20000).
package com.dravitia.knight.server;

import java.util.Map;

/**
 * VIP (client code 100002): the role's VIP level, the gold it has paid in all, and the gold still
 * to pay for the next level (DB vip need_pay; 0 at the last level). Paid gold is credited by the
 * account server's DenaPayOrder, which raises the VIP level with {@link #vipLevel}.
 */
public class PayHandlers {

	public static void register(GameServer s) {
		s.on(20000, PayHandlers::vip);
	}

	/** The highest DB vip level whose need_pay the total reaches. */
	public static int vipLevel(GameState st, int totalPay) {
		int level = 0;
		for (Map<String, String> row : st.data.rows("vip")) {
			if (totalPay >= GameData.num(row, "need_pay")) {
				level = Math.max(level, GameData.num(row, "level"));
			}
		}
		return level;
	}

	static void vip(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		Map<String, String> next = st.data.row("vip", "level", r.vip + 1);
		int need = next == null ? 0 : Math.max(0, GameData.num(next, "need_pay") - r.totalPay);
		out.add("VIP_LEVEL", r.vip).add("TOTAL_PAY", r.totalPay).add("NEED_PAY", need);
	}
}
