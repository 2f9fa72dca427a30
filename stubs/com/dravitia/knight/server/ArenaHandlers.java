// Stand-in for the game and account servers: the arena (PROTOCOL 4001, 4002) and battle report replays (REPORT).
package com.dravitia.knight.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The arena. A role joins the ranking (at its end) when it first opens the arena page (4001,
 * client code 70001); it may challenge (4002, code 70002) any role ranked above it among the
 * {@link #LIST_ABOVE} it is shown. A win takes the loser's rank (the roles between move down one)
 * and brings 50 silver a role level; every challenge starts a {@link #CD_MILLIS} cooldown, which
 * gold clears (2952 TYPE 8). Each fight is kept as a battle report that REPORT (code 100004)
 * plays again by its id, as it does for any report in {@code state.reports}.
 */
public class ArenaHandlers {
	/** Roles shown above the own row in the challenge list. */
	public static final int LIST_ABOVE = 5;
	/** History entries and broadcasts shown. */
	public static final int SHOWN = 10;
	public static final long CD_MILLIS = 10 * 60 * 1000L;
	public static final int SILVER_PER_LEVEL = 50;

	/** One challenge: game time, the two roles, whether the attacker won, the ranks won, its report. */
	public static class Challenge {
		public int time, attackerId, defenderId, rankChange, streak;
		public boolean won;
		public String warId;
	}

	/** A battle that can be played again. */
	public static class Report {
		public Battle battle;
		public String message;
		public int item;
	}

	public static void register(GameServer s) {
		s.on(4001, ArenaHandlers::arena);
		s.on(4002, ArenaHandlers::fight);
		s.onPath("REPORT", ArenaHandlers::report);
	}

	/** The role's rank (1 = first), joining the ranking at its end the first time. */
	static int rank(GameState st, GameState.Role r) {
		if (!st.arena.contains(r.roleId)) {
			st.arena.add(r.roleId);
			r.arenaBest = st.arena.size();
		}
		return st.arena.indexOf(r.roleId) + 1;
	}

	static void arena(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int rank = rank(st, r);
		Reply.Node info = out.node("ARENA_INFO").add("ARENA_DIV", 1);
		int fights = 0;
		List<Challenge> mine = new ArrayList<Challenge>();
		for (Challenge c : st.challenges) {
			if (c.attackerId == r.roleId) {
				fights++;
			}
			if (c.attackerId == r.roleId || c.defenderId == r.roleId) {
				mine.add(0, c);
			}
		}
		Reply.Node role = info.node("ROLE_INFO").add("NAME", r.name).add("LV", r.level).add("CRT_PK_NUM", fights)
				.add("CRT_RNK", rank).add("H_RNK", r.arenaBest).add("CD", st.cdValue(r.arenaCd));
		Reply.Node history = role.node("RCT_PK");
		for (Challenge c : mine.subList(0, Math.min(SHOWN, mine.size()))) {
			boolean attacker = c.attackerId == r.roleId;
			GameState.Role other = st.roles.get(attacker ? c.defenderId : c.attackerId);
			history.node("PK_DATA").add("TIME", c.time).add("RESULT", c.won ? 1 : 2).add("PROFIT", c.rankChange)
					.add("MY_POS", attacker ? 1 : 2).add("OPP_NAME", other.name).add("WAR_ID", c.warId);
		}
		Reply.Node broadcast = info.node("BROADCAST");
		int shown = 0;
		for (int i = st.challenges.size() - 1; i >= 0 && shown < SHOWN; i--) {
			Challenge c = st.challenges.get(i);
			if (c.won) {
				broadcast.node("MSG").add("WINNER", st.roles.get(c.attackerId).name)
						.add("LOSER", st.roles.get(c.defenderId).name).add("WIN_NUM", c.streak);
				shown++;
			}
		}
		Reply.Node list = info.node("ROLE_LIST");
		for (int i = Math.max(0, rank - 1 - LIST_ABOVE); i < rank; i++) {
			GameState.Role o = st.roles.get(st.arena.get(i));
			list.node("PK_ROLE").add("IMAGE", o.image).add("LV", o.level).add("NAME", o.name).add("RNK", i + 1)
					.add("CHEST_CLR", 0).add("REWARD_TYPE", 0).add("CD_TIME", 0);
		}
	}

	/**
	 * OPP_NAME: the role challenged. 40046 while the cooldown runs, 40043 the opponent is not in
	 * the arena, 40044 the opponent is not (or no longer) among those shown above the role.
	 */
	static void fight(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int rank = rank(st, r);
		if (st.cdValue(r.arenaCd) > 0) {
			throw new Refusal(40046);
		}
		GameState.Role opp = st.roleByName(req.str("OPP_NAME", ""));
		if (opp == null || !st.arena.contains(opp.roleId)) {
			throw new Refusal(40043);
		}
		int oppRank = st.arena.indexOf(opp.roleId) + 1;
		if (oppRank >= rank || oppRank < rank - LIST_ABOVE) {
			throw new Refusal(40044);
		}
		Battle b = Battle.fight(Battle.ofRole(st, r), Battle.ofRole(st, opp));
		Challenge c = new Challenge();
		c.time = st.gameTime();
		c.attackerId = r.roleId;
		c.defenderId = opp.roleId;
		c.won = b.winSide == Battle.ATTACKER;
		c.warId = "arena" + (st.challenges.size() + 1);
		if (c.won) {
			st.arena.remove(Integer.valueOf(r.roleId));
			st.arena.add(oppRank - 1, r.roleId);
			c.rankChange = rank - oppRank;
			r.arenaBest = Math.min(r.arenaBest, oppRank);
			r.silver = Math.min(r.silverLimit, r.silver + SILVER_PER_LEVEL * r.level);
			c.streak = ++r.arenaWins;
			opp.arenaWins = 0;
		} else {
			r.arenaWins = 0;
		}
		r.arenaCd.end = st.now() + CD_MILLIS;
		st.challenges.add(c);
		Report report = new Report();
		report.battle = b;
		report.message = r.name + (c.won ? " 击败了 " : " 败给了 ") + opp.name;
		st.reports.put(c.warId, report);
		b.write(out.node("RESULT"), report.message, 0);
		out.node("SILVER").add("CURRENT_SILVER", r.silver).add("SILVER_LIMIT", r.silverLimit);
	}

	/** reportId: a report of state.reports; 1068 when there is none. */
	static void report(Request req, Reply out) {
		Report report = req.state.reports.get(req.str("reportId", ""));
		if (report == null) {
			throw new Refusal(1068);
		}
		report.battle.write(out.node("RESULT"), report.message, report.item);
	}
}
