// Stand-in for the game and account servers: PvE forces (force detail 100000, fight 2048, reward 20450).
package com.dravitia.knight.server;

import java.util.Map;

/**
 * PvE forces (dungeons). 100000 (client code 20001): one force the role has reached, with its
 * enemies in the client's order: id, merit, attempts left, defeated, open. 2048 (20003): a fight
 * against an enemy ({@link Battle}). 20450 (20002): the reward of a cleared force.
 */
public class WarHandlers {

	/** One military order comes back each hour (the guide's text after 110101). */
	public static final long COMMAND_RECOVER = 3600 * 1000L;
	/** Gold of a forced attack (the client's confirm: isBeat 10). */
	public static final int FORCED_GOLD = 10;
	/** Free-order bit of 战 (campaigns; the header's freecomm_01). */
	public static final int FREE_BATTLE = 0x10;
	/** Silver the guide hands out locally after the first win over these enemies. */
	static final int[][] FIRST_WIN_SILVER = { { 100101, 800 }, { 100102, 1200 }, { 100104, 1500 }, { 100105, 2000 },
			{ 100106, 2500 }, { 110102, 3000 }, { 110107, 3500 }, { 110114, 4000 }, { 110122, 5000 } };
	/** Forces reached when force 10 + i is cleared (the client's force-change neighbours, forward; 22 by country). */
	static final int[][] NEXT_FORCES = { { 11 }, { 12, 13 }, { 14, 15 }, {}, { 16, 17 }, {}, { 18 }, {}, { 19 }, { 20 },
			{ 21 }, { 22 }, {}, { 26, 27 }, { 26, 27 }, { 26, 27 }, {}, {} };

	public static void register(GameServer s) {
		s.on(100000, WarHandlers::forceDetail);
		s.on(2048, WarHandlers::fight);
		s.on(20450, WarHandlers::award);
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

	/**
	 * 2048: ENEMY_ID, WITH_GOLD (0, or 10 = forced attack on an elite beaten with no attempts
	 * left). Costs a military order (or the free 战 order) and, forced, 10 gold. The default
	 * formation fights; its heroes then refill from the role's troops. A win gives the merit, an
	 * elite attempt, the drop (always at the first win, else by drop_rate in 1000), a force-10
	 * hero at its first win (GET_HERO), what the guide gives locally, and the next forces when
	 * the force is cleared. 1038 not open, 1026 no attempts left (a hero enemy fights once),
	 * 1100 gold, 1105 orders, 1106 no troops.
	 */
	static void fight(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int enemyId = req.num("ENEMY_ID");
		boolean forced = req.num("WITH_GOLD") > 0;
		Map<String, String> row = st.data.row("force_npc", "id", enemyId);
		if (row == null) {
			throw new Refusal(1038);
		}
		GameState.ForceState fs = r.forces.get(GameData.num(row, "force_id"));
		if (fs == null) {
			throw new Refusal(1023);
		}
		GameState.EnemyState e = fs.enemy(enemyId);
		boolean limited = e.category == 2 && GameData.num(row, "init_amount") > 0;
		if (forced ? !(limited && e.defeated && e.amount <= 0) : !fs.open(e)) {
			throw new Refusal(1038);
		}
		if (!forced && (limited && e.amount <= 0 || e.category == 3 && e.defeated)) {
			throw new Refusal(1026);
		}
		if (forced && r.gold < FORCED_GOLD) {
			throw new Refusal(1100);
		}
		recoverCommand(st, r);
		boolean free = (r.freeCommand & FREE_BATTLE) != 0;
		if (!free && r.command <= 0) {
			throw new Refusal(1105);
		}
		reinforce(r);
		Battle.Side army = Battle.ofRole(st, r);
		if (army.units.isEmpty()) {
			throw new Refusal(1106);
		}
		if (forced) {
			r.gold -= FORCED_GOLD;
		}
		if (free) {
			r.freeCommand &= ~FREE_BATTLE;
		} else {
			r.command--;
			if (r.commandCd.end <= st.now()) {
				r.commandCd.end = st.now() + COMMAND_RECOVER;
			}
		}
		Battle b = Battle.fight(army, Battle.ofEnemy(st, enemyId));
		b.applyLosses();
		reinforce(r);
		int item = 0, hero = 0;
		if (b.winSide == Battle.ATTACKER) {
			boolean first = !e.defeated;
			e.defeated = true;
			if (limited && e.amount > 0) {
				e.amount--;
			}
			r.contribution += e.contribution;
			TaskHandlers.enemyBeaten(st, r);
			int drop = GameData.num(row, "drop_id");
			if (drop != 0 && (first || st.random.nextInt(1000) < GameData.num(row, "drop_rate"))) {
				ItemHandlers.giveItem(st, r, drop);
				item = drop;
			}
			if (first) {
				hero = firstWin(st, r, fs, e, GameData.num(row, "hero_id"));
			}
		}
		b.write(out.node("RESULT"), r.name + (b.winSide == Battle.ATTACKER ? " 击败了 " : " 败给了 ") + b.defender.name, item);
		out.node("FORCE").add("FORCE_ID", fs.forceId).add("FINISH", fs.finish()).add("IS_RECEIVE_REWARD", fs.rewardReceived);
		Reply.Node list = out.node("ENEMY_LIST");
		for (GameState.EnemyState each : fs.enemies) {
			list.add("ENEMY", Reply.pack(each.enemyId, each.contribution, each.amount, each.defeated, fs.open(each)));
		}
		Records.role(out.node("ROLE_INFO"), st, r);
		out.add("GET_HERO", hero);
		Reply.Node forces = out.node("FORCE_LIST");
		for (int id : r.forces.keySet()) {
			forces.node("FORCE").add("FORCE_ID", id);
		}
	}

	/** The changes of a first win: the guide's silver, forage and buildings, a force-10 hero, the next forces. */
	static int firstWin(GameState st, GameState.Role r, GameState.ForceState fs, GameState.EnemyState e, int heroId) {
		for (int[] s : FIRST_WIN_SILVER) {
			if (s[0] == e.enemyId) {
				r.silver += s[1];
			}
		}
		switch (e.enemyId) {
		case 100105:
			r.building(100007).level = Math.max(r.building(100007).level, 5);
			break;
		case 100309:
			r.building(100007).level = Math.max(r.building(100007).level, 9);
			break;
		case 110204:
			build(r, 100013);
			break;
		case 110320:
			build(r, 100003);
			build(r, 100006);
			r.forage += 2000;
			break;
		case 110329:
			build(r, 100012);
			break;
		}
		if (fs.finish() == 100) {
			int[] next = fs.forceId == 22 ? new int[][] { {}, { 24, 25 }, { 23, 25 }, { 23, 24 } }[r.country]
					: NEXT_FORCES[fs.forceId - 10];
			for (int id : next) {
				st.force(r, id);
			}
		}
		if (fs.forceId == GameState.FIRST_FORCE && e.category == 3 && heroId != 0 && !r.heroes.containsKey(heroId)) {
			GameState.Hero h = new GameState.Hero();
			h.heroId = heroId;
			h.maxTroop = GameState.START_HERO_TROOP;
			r.heroes.put(heroId, h);
			return heroId;
		}
		return 0;
	}

	private static void build(GameState.Role r, int bid) {
		if (r.building(bid) == null) {
			r.buildings.put(bid, new GameState.Building(bid, 1));
		}
	}

	/** Orders that came back since the last look: one each COMMAND_RECOVER, up to the maximum. */
	public static void recoverCommand(GameState st, GameState.Role r) {
		while (r.commandCd.end > 0 && r.commandCd.end <= st.now() && r.command < GameState.COMMAND_MAX) {
			r.command++;
			r.commandCd.end = r.command < GameState.COMMAND_MAX ? r.commandCd.end + COMMAND_RECOVER : 0;
		}
	}

	/** The heroes of the default formation take troops from the role's reserve up to their limit. */
	static void reinforce(GameState.Role r) {
		for (GameState.Formation f : r.formations.values()) {
			for (int pos = 1; f.isDefault && pos <= 9; pos++) {
				GameState.Hero h = r.heroes.get(f.units[pos]);
				if (h != null && h.troop < h.maxTroop) {
					int n = Math.min(h.maxTroop - h.troop, r.troop);
					h.troop += n;
					r.troop -= n;
				}
			}
		}
	}

	/** 20450: FORCE_ID echoed; the force's DB reward item goes to the stock. 1207 no such force, 1023 not reached, not cleared or already taken. */
	static void award(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int forceId = req.num("FORCE_ID");
		Map<String, String> force = st.data.row("force", "id", forceId);
		if (force == null) {
			throw new Refusal(1207);
		}
		GameState.ForceState fs = r.forces.get(forceId);
		if (fs == null || fs.finish() < 100 || fs.rewardReceived) {
			throw new Refusal(1023);
		}
		fs.rewardReceived = true;
		ItemHandlers.giveItem(st, r, GameData.num(force, "reward_id"));
		out.add("FORCE_ID", forceId);
	}
}
