// Stand-in for the game and account servers: caravan trade at the harbour (PROTOCOL 2059, 2061, 2062, 2960).
package com.dravitia.knight.server;

/**
 * Caravan trade. A role applies to trade with another lord (2060, RegionHandlers: tradeTarget);
 * while it waits its caravans stay away. The lord applied to sees the applicants (2059, client
 * code 90001) and approves or refuses each (2061, code 90003: OP_ID 1 approve, 2 refuse); the
 * applicant may take the application back (2062, code 90004) or force the trade for gold (2960,
 * code 90005). A trade brings the applicant {@link #SILVER_PER_CARAVAN} silver a caravan and a
 * level of the lord, the lord half of it, and counts against the applicant's trades of the day
 * (its harbour's level). Refusals: 1033 no trade left today, 1034 not an applicant, 1036 no
 * application, 1100 gold short.
 */
public class TradeHandlers {
	public static final int HARBOUR = 100009;
	public static final int SILVER_PER_CARAVAN = 20;
	public static final int FORCE_TRADE_GOLD = 10;
	public static final int APPROVE = 1, REFUSE = 2;
	static final long DAY = 24 * 3600 * 1000L;

	public static void register(GameServer s) {
		s.on(2059, TradeHandlers::info);
		s.on(2061, TradeHandlers::operate);
		s.on(2062, TradeHandlers::cancel);
		s.on(2960, TradeHandlers::force);
	}

	/** Trades a day: the level of the role's harbour. */
	static int tradeLimit(GameState.Role r) {
		GameState.Building harbour = r.building(HARBOUR);
		return harbour == null ? 0 : harbour.level;
	}

	/** Trades done today (the count starts again each day). */
	static int tradesToday(GameState st, GameState.Role r) {
		if (r.tradeDay != st.now() / DAY) {
			r.tradeDay = st.now() / DAY;
			r.trades = 0;
		}
		return r.trades;
	}

	/** The silver a trade brings the applicant. */
	static int profit(GameState.Role applicant, GameState.Role lord) {
		return applicant.caravan * SILVER_PER_CARAVAN * lord.level;
	}

	static void addSilver(GameState.Role r, int silver) {
		r.silver = Math.min(r.silverLimit, r.silver + silver);
	}

	/** CARAVAN_E: caravans (home / all), trades left today / a day, and the own application. */
	static Reply.Node caravans(Reply.Node n, GameState st, GameState.Role r) {
		GameState.Role target = st.roles.get(r.tradeTarget);
		n.add("CARAVAN", r.caravan).add("CARAVAN_LIMIT", tradeLimit(r))
				.add("LEFT_CARAVAN", target == null ? r.caravan : 0)
				.add("LEFT_CARAVAN_LIMIT", Math.max(0, tradeLimit(r) - tradesToday(st, r)));
		if (target != null) {
			n.node("APPROVING").add("TARGET_NAME", target.name).add("PROFIT", profit(r, target)).add("CARAVAN", r.caravan);
		}
		return n;
	}

	/** Completes the applicant's trade with its lord. 1033 when it has no trade left today. */
	static void trade(GameState st, GameState.Role applicant, GameState.Role lord) {
		if (tradesToday(st, applicant) >= tradeLimit(applicant)) {
			throw new Refusal(1033);
		}
		int profit = profit(applicant, lord);
		addSilver(applicant, profit);
		addSilver(lord, profit / 2);
		applicant.trades++;
		applicant.tradeTarget = 0;
	}

	static void info(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		Reply.Node list = out.node("APPROVERS_LIST");
		for (GameState.Role a : st.roles.values()) {
			if (a.tradeTarget == r.roleId) {
				list.node("APPROVER").add("ROLE_ID", a.roleId).add("REGION_ID", a.regionId).add("SECTION_ID", a.sectionId)
						.add("SECTION_POS", a.sectionPos).add("CARAVAN", a.caravan).add("BE_PROFIT", profit(a, r) / 2)
						.add("OFFICE_LEVEL", a.officeLevel).add("SHAPE", a.shape).add("ROLE_LEVEL", a.level)
						.add("ROLE_NAME", a.name);
			}
		}
		caravans(out.node("CARAVAN_INFO"), st, r);
	}

	/** APPROVER_ID: the applicant; OP_ID 1 approve, 2 refuse. */
	static void operate(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Role applicant = st.roles.get(req.num("APPROVER_ID"));
		int op = req.num("OP_ID");
		if (applicant == null || applicant.tradeTarget != r.roleId || op != APPROVE && op != REFUSE) {
			throw new Refusal(1034);
		}
		if (op == APPROVE) {
			trade(st, applicant, r);
		} else {
			applicant.tradeTarget = 0;
		}
		out.add("OP_ID", op).add("TRADER_ID", applicant.roleId);
		caravans(out.node("CARAVAN_INFO"), st, r);
		Records.role(out.node("ROLE_INFO"), st, r);
	}

	static void cancel(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		if (r.tradeTarget == 0) {
			throw new Refusal(1036);
		}
		r.tradeTarget = 0;
		caravans(out.root, st, r);
	}

	/** The own application done without the lord's approval, for {@link #FORCE_TRADE_GOLD} gold. */
	static void force(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Role lord = st.roles.get(r.tradeTarget);
		if (lord == null) {
			throw new Refusal(1036);
		}
		if (r.gold < FORCE_TRADE_GOLD) {
			throw new Refusal(1100);
		}
		trade(st, r, lord);
		r.gold -= FORCE_TRADE_GOLD;
		out.add("GOLD", r.gold);
		out.node("SILVER").add("SILVER", r.silver).add("SILVER_LIMIT", r.silverLimit);
		out.node("CD_LIST").add("CARAVAN", r.caravan);
	}
}
