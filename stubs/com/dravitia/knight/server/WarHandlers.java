// Stand-in for the game and account servers: PvE forces (force detail, PROTOCOL 100000).
package com.dravitia.knight.server;

/**
 * PvE forces (dungeons). 100000 (client code 20001): one force the role has reached, with its
 * enemies in the client's order: id, merit, attempts left, defeated, open.
 */
public class WarHandlers {

	public static void register(GameServer s) {
		s.on(100000, WarHandlers::forceDetail);
	}

	/** FORCE:'forceId|finish|isReceiveReward'; ENEMY_LIST{ENEMY:'enemyId|contribution|amount|isDefeated|open'*}. 1207 no such force, 1023 not reached. */
	static void forceDetail(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int forceId = req.num("FORCE_ID");
		if (st.data.row("force", "id", forceId) == null) {
			throw new Refusal(1207);
		}
		GameState.ForceState fs = r.forces.get(forceId);
		if (fs == null) {
			throw new Refusal(1023);
		}
		out.add("FORCE", Reply.pack(forceId, fs.finish(), fs.rewardReceived));
		Reply.Node list = out.node("ENEMY_LIST");
		for (GameState.EnemyState e : fs.enemies) {
			list.add("ENEMY", Reply.pack(e.enemyId, e.contribution, e.amount, e.defeated, fs.open(e)));
		}
	}
}
