// Stand-in for the game and account servers: legions (list, join, create, lead, members, techs, info).
package com.dravitia.knight.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Legions. The role's own legion comes first in the legion list, and the role itself first in the
 * member list (the client edits entry 0 of each as its own). Jobs: 0 member .. 5, 6 leader.
 *
 * <p>100013 list (reply 2080), 2082 create, 2085 apply, 2086 cancel, 2099 disband, 20980 legion
 * board, 2083 applicants, 2087 approve/deny, 2098 hand over, 2094 kick, 100014 members (reply
 * 2083), 2091 personal board, 2096 raise job, 2093 quit, 2088 techs, 2089 default tech, 2090
 * donate, 2095 info, 2097 emblem.
 *
 * <p>Refusals: 1000 name taken, 9010 empty name, 9000 name too long, 1123 characters the records
 * cannot carry, 1039 not a member, 1040 not the leader, 1041 already in or applying to a legion,
 * 1044 no application, 1045 not allowed (the leader quits, is kicked or raises his job; the emblem
 * is at the top), 1046 not an applicant, 1054 legion full, 1100 gold short, 1101 silver short, 1211
 * no such legion, 1213 no such legion tech (or not open at the legion's level), 1056 tech already
 * default.
 */
public class LegionHandlers {

	public static final int LEADER = 6, JOB_TOP = 5;
	/** Gold of the emblem upgrade from level n (index n - 1) and the members it adds, as the client shows. */
	static final int[] EMBLEM_GOLD = { 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000 };
	static final int[] EMBLEM_MEMBERS = { 5, 5, 10, 10, 20, 30, 50, 50, 50 };
	/** Experience a legion tech needs per level: (level + 1) * this. */
	static final int TECH_EXP_STEP = 1000;

	public static void register(GameServer s) {
		s.on(100013, LegionHandlers::legions);
		s.on(2082, LegionHandlers::create);
		s.on(2085, LegionHandlers::apply);
		s.on(2086, LegionHandlers::cancelApply);
		s.on(2099, LegionHandlers::disband);
		s.on(20980, LegionHandlers::legionBoard);
		s.on(2083, LegionHandlers::applicants);
		s.on(2087, LegionHandlers::approve);
		s.on(2098, LegionHandlers::handOver);
		s.on(2094, LegionHandlers::kick);
		s.on(100014, LegionHandlers::members);
		s.on(2091, LegionHandlers::personalBoard);
		s.on(2096, LegionHandlers::raiseJob);
		s.on(2093, LegionHandlers::quit);
		s.on(2088, LegionHandlers::techs);
		s.on(2089, LegionHandlers::defaultTech);
		s.on(2090, LegionHandlers::donate);
		s.on(2095, LegionHandlers::info);
		s.on(2097, LegionHandlers::emblem);
	}

	// ---- list, join, create ----

	/** BEGIN, LENGTH: LEGION{LEGION_ID, APPROVE (true while applying), LEGION_JOB}?; LEGION_LIST{LEGION*}. */
	static void legions(Request req, Reply out) {
		out.protocol(2080);
		legionList(req.state, req.role(), req.num("BEGIN"), req.num("LENGTH"), out);
	}

	static void legionList(GameState st, GameState.Role r, int begin, int length, Reply out) {
		GameState.Legion applied = appliedTo(st, r);
		if (r.legionId != 0 || applied != null) {
			out.node("LEGION").add("LEGION_ID", r.legionId != 0 ? r.legionId : applied.legionId)
					.add("APPROVE", r.legionId == 0).add("LEGION_JOB", r.legionJob);
		}
		List<GameState.Legion> all = new ArrayList<GameState.Legion>(st.legions.values());
		all.sort(Comparator.comparingInt((GameState.Legion l) -> l.legionId == r.legionId ? 0 : 1)
				.thenComparingInt(l -> CityHandlers.legionRank(st, l)));
		Reply.Node list = out.node("LEGION_LIST");
		for (int i = Math.max(0, begin); i < Math.min(all.size(), begin + length); i++) {
			legion(list.node("LEGION"), st, all.get(i));
		}
	}

	/** LEGION_NAME, CONTENT: a new legion led by the role; the reply is the first page of the list. */
	static void create(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		String name = req.str("LEGION_NAME", "").trim();
		outside(st, r);
		if (name.isEmpty()) {
			throw new Refusal(9010);
		}
		if (name.length() > GameState.NAME_MAX) {
			throw new Refusal(9000);
		}
		if (!name.matches("[^|*^#;\\p{Cntrl}]+")) {
			throw new Refusal(1123);
		}
		for (GameState.Legion l : st.legions.values()) {
			if (l.name.equals(name)) {
				throw new Refusal(1000);
			}
		}
		GameState.Legion l = new GameState.Legion();
		l.legionId = st.nextLegionId++;
		l.name = name;
		l.banner = name.substring(0, 1);
		l.content = req.str("CONTENT", "");
		l.country = r.country;
		l.foundTime = st.gameTime();
		l.leaderRoleId = l.creatorRoleId = r.roleId;
		st.legions.put(l.legionId, l);
		join(r, l, LEADER);
		legionList(st, r, 0, 20, out);
	}

	/** LEGION_ID, CONTENT (the message the leader reads). */
	static void apply(Request req, Reply out) {
		GameState.Role r = req.role();
		outside(req.state, r);
		legionOf(req.state, req.num("LEGION_ID")).applicants.put(r.roleId, req.str("CONTENT", ""));
	}

	static void cancelApply(Request req, Reply out) {
		GameState.Legion l = appliedTo(req.state, req.role());
		if (l == null) {
			throw new Refusal(1044);
		}
		l.applicants.remove(req.role.roleId);
	}

	// ---- the leader ----

	static void disband(Request req, Reply out) {
		GameState st = req.state;
		GameState.Legion l = led(st, req.role());
		for (int id : new ArrayList<Integer>(l.members)) {
			leave(st.roles.get(id), l);
		}
		st.legions.remove(l.legionId);
	}

	/** CONTENT: the legion's slogan. */
	static void legionBoard(Request req, Reply out) {
		led(req.state, req.role()).content = req.str("CONTENT", "");
	}

	/** APPROVE=1: the applicants, as members with their message as CONTENT. */
	static void applicants(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Legion l = led(st, r);
		out.node("ROLE").add("JOB", r.legionJob);
		Reply.Node list = out.node("MEMBER_LIST");
		for (Map.Entry<Integer, String> a : l.applicants.entrySet()) {
			member(list.node("MEMBER"), st, st.roles.get(a.getKey()), a.getValue(), 0);
		}
	}

	/** APPROVER_ID (the applicant's role), OP_ID 1 approve, 2 deny. */
	static void approve(Request req, Reply out) {
		GameState st = req.state;
		GameState.Legion l = led(st, req.role());
		GameState.Role applicant = st.roles.get(req.num("APPROVER_ID"));
		if (applicant == null || !l.applicants.containsKey(applicant.roleId)) {
			throw new Refusal(1046);
		}
		if (req.num("OP_ID") == 1) {
			if (l.members.size() >= l.memberLimit) {
				throw new Refusal(1054);
			}
			join(applicant, l, 0);
		}
		l.applicants.remove(applicant.roleId);
	}

	/** MEMBER_ID: the member becomes leader, the leader takes the member's job. */
	static void handOver(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Legion l = led(st, r);
		GameState.Role m = memberOf(st, l, req.num("MEMBER_ID"));
		r.legionJob = m.legionJob;
		m.legionJob = LEADER;
		l.leaderRoleId = m.roleId;
		memberList(st, r, l, 0, 21, out);
	}

	/** MEMBER_ID: out of the legion. */
	static void kick(Request req, Reply out) {
		GameState st = req.state;
		GameState.Legion l = led(st, req.role());
		GameState.Role m = memberOf(st, l, req.num("MEMBER_ID"));
		if (m.roleId == l.leaderRoleId) {
			throw new Refusal(1045);
		}
		leave(m, l);
	}

	// ---- members ----

	/** BEGIN, LENGTH: ROLE{JOB}; MEMBER_LIST{MEMBER*}, the role first, then by contribution. */
	static void members(Request req, Reply out) {
		GameState.Role r = req.role();
		out.protocol(2083);
		memberList(req.state, r, ownLegion(req.state, r), req.num("BEGIN"), req.num("LENGTH"), out);
	}

	static void memberList(GameState st, GameState.Role r, GameState.Legion l, int begin, int length, Reply out) {
		out.node("ROLE").add("JOB", r.legionJob);
		List<GameState.Role> list = ranked(st, l);
		list.remove(r);
		list.add(0, r);
		Reply.Node node = out.node("MEMBER_LIST");
		for (int i = Math.max(0, begin); i < Math.min(list.size(), begin + length); i++) {
			member(node.node("MEMBER"), st, list.get(i), list.get(i).content, rank(st, l, list.get(i)));
		}
	}

	/** CONTENT: the role's own slogan. */
	static void personalBoard(Request req, Reply out) {
		GameState.Role r = req.role();
		ownLegion(req.state, r);
		r.content = req.str("CONTENT", "");
	}

	/** One job up; from job 5 the role takes the leader's place and the leader gets job 5. */
	static void raiseJob(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Legion l = ownLegion(st, r);
		if (r.legionJob == LEADER) {
			throw new Refusal(1045);
		}
		if (r.legionJob == JOB_TOP) {
			st.roles.get(l.leaderRoleId).legionJob = JOB_TOP;
			l.leaderRoleId = r.roleId;
			r.legionJob = LEADER;
		} else {
			r.legionJob++;
		}
		memberList(st, r, l, 0, 21, out);
	}

	static void quit(Request req, Reply out) {
		GameState.Role r = req.role();
		GameState.Legion l = ownLegion(req.state, r);
		if (r.roleId == l.leaderRoleId) {
			throw new Refusal(1045);
		}
		leave(r, l);
	}

	// ---- techs ----

	/** DONATE_SILVER; LEGION_TECH_LIST{LEGION_TECH*}: the techs the legion's level opens. */
	static void techs(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Legion l = ownLegion(st, r);
		out.add("DONATE_SILVER", r.legionDonated);
		Reply.Node list = out.node("LEGION_TECH_LIST");
		for (Map<String, String> row : st.data.rows("legion_tech")) {
			if (GameData.num(row, "open_level") <= l.level) {
				tech(list.node("LEGION_TECH"), l, GameData.num(row, "tech_id"));
			}
		}
	}

	/** LEGION_TECH_ID. */
	static void defaultTech(Request req, Reply out) {
		GameState st = req.state;
		GameState.Legion l = ownLegion(st, req.role());
		int techId = openTech(st, l, req.num("LEGION_TECH_ID"));
		if (techId == l.defaultTech) {
			throw new Refusal(1056);
		}
		l.defaultTech = techId;
	}

	/** LEGION_TECH_ID, SILVER: the tech gains the silver as experience, the role as legion contribution. */
	static void donate(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Legion l = ownLegion(st, r);
		int techId = openTech(st, l, req.num("LEGION_TECH_ID"));
		int silver = Math.max(0, req.num("SILVER"));
		if (silver > r.silver) {
			throw new Refusal(1101);
		}
		r.silver -= silver;
		r.legionDonated += silver;
		r.legionCon += silver;
		int[] t = l.techs.computeIfAbsent(techId, k -> new int[2]);
		int max = GameData.num(st.data.row("legion_tech", "tech_id", techId), "max_level");
		for (t[1] += silver; t[0] < max && t[1] >= (t[0] + 1) * TECH_EXP_STEP; t[0]++) {
			t[1] -= (t[0] + 1) * TECH_EXP_STEP;
		}
		Records.role(out.node("ROLE_INFO"), st, r);
		tech(out.node("LEGION_TECH"), l, techId);
		out.add("LEGION_CON", r.legionCon).add("LEGION_CON_RANK", rank(st, l, r));
	}

	// ---- info ----

	static void info(Request req, Reply out) {
		legion(out.node("LEGION"), req.state, ownLegion(req.state, req.role()));
	}

	/** Gold for the next emblem level (the client's table); the legion takes more members. */
	static void emblem(Request req, Reply out) {
		GameState.Role r = req.role();
		GameState.Legion l = ownLegion(req.state, r);
		if (l.emblem > EMBLEM_GOLD.length) {
			throw new Refusal(1045);
		}
		if (r.gold < EMBLEM_GOLD[l.emblem - 1]) {
			throw new Refusal(1100);
		}
		r.gold -= EMBLEM_GOLD[l.emblem - 1];
		l.memberLimit += EMBLEM_MEMBERS[l.emblem - 1];
		l.emblem++;
		out.add("ROLE_GOLD", r.gold).add("LEGION_EMBLEM", l.emblem);
	}

	// ---- records ----

	/** LEGION_E. */
	static Reply.Node legion(Reply.Node n, GameState st, GameState.Legion l) {
		return n.add("LEGION_ID", l.legionId).add("EMBLEM", l.emblem).add("LEVEL", l.level).add("BANNER", l.banner)
				.add("NAME", l.name).add("COUNTRY", l.country).add("MEMBER_LIMIT", l.memberLimit)
				.add("MEMBER_AMOUNT", l.members.size()).add("CONTENT", l.content)
				.add("LEGION_LEADER", st.roles.get(l.leaderRoleId).name)
				.add("CREATOR", st.roles.containsKey(l.creatorRoleId) ? st.roles.get(l.creatorRoleId).name : "")
				.add("FOUND_TIME", l.foundTime);
	}

	/** MEMBER_E. */
	static Reply.Node member(Reply.Node n, GameState st, GameState.Role m, String content, int rank) {
		GameState.Legion l = st.legions.get(m.legionId);
		return n.add("ROLE_ID", m.roleId).add("JOB", m.legionJob).add("NAME", m.name).add("SHAPE", m.shape)
				.add("LEVEL", m.level).add("OFFICE_LEVEL", m.officeLevel).add("REGION_ID", m.regionId)
				.add("SECION_ID", m.sectionId).add("SECTION_POS", m.sectionPos).add("LEGION_CON", m.legionCon)
				.add("CONTENT", content).add("LEGION_NAME", l != null ? l.name : "").add("LEGION_CON_RANK", rank);
	}

	/** LTECH_E. */
	static Reply.Node tech(Reply.Node n, GameState.Legion l, int techId) {
		int[] t = l.techs.computeIfAbsent(techId, k -> new int[2]);
		return n.add("TECH_ID", techId).add("LEVEL", t[0]).add("EXPERIENCE", t[1])
				.add("NEXT_EXP", (t[0] + 1) * TECH_EXP_STEP).add("DEFAULT", techId == l.defaultTech);
	}

	// ---- helpers ----

	static GameState.Legion appliedTo(GameState st, GameState.Role r) {
		for (GameState.Legion l : st.legions.values()) {
			if (l.applicants.containsKey(r.roleId)) {
				return l;
			}
		}
		return null;
	}

	/** Refuses a role that is in a legion or applying to one. */
	static void outside(GameState st, GameState.Role r) {
		if (r.legionId != 0 || appliedTo(st, r) != null) {
			throw new Refusal(1041);
		}
	}

	static GameState.Legion legionOf(GameState st, int legionId) {
		GameState.Legion l = st.legions.get(legionId);
		if (l == null) {
			throw new Refusal(1211);
		}
		return l;
	}

	static GameState.Legion ownLegion(GameState st, GameState.Role r) {
		GameState.Legion l = st.legions.get(r.legionId);
		if (l == null) {
			throw new Refusal(1039);
		}
		return l;
	}

	static GameState.Legion led(GameState st, GameState.Role r) {
		GameState.Legion l = ownLegion(st, r);
		if (l.leaderRoleId != r.roleId) {
			throw new Refusal(1040);
		}
		return l;
	}

	static GameState.Role memberOf(GameState st, GameState.Legion l, int roleId) {
		if (!l.members.contains(roleId)) {
			throw new Refusal(1039);
		}
		return st.roles.get(roleId);
	}

	static int openTech(GameState st, GameState.Legion l, int techId) {
		Map<String, String> row = st.data.row("legion_tech", "tech_id", techId);
		if (row == null || GameData.num(row, "open_level") > l.level) {
			throw new Refusal(1213);
		}
		return techId;
	}

	static void join(GameState.Role r, GameState.Legion l, int job) {
		r.legionId = l.legionId;
		r.legionJob = job;
		r.legionCon = 0;
		l.members.add(r.roleId);
	}

	static void leave(GameState.Role r, GameState.Legion l) {
		r.legionId = 0;
		r.legionJob = 0;
		l.members.remove(Integer.valueOf(r.roleId));
	}

	/** The members by legion contribution, highest first. */
	static List<GameState.Role> ranked(GameState st, GameState.Legion l) {
		List<GameState.Role> list = new ArrayList<GameState.Role>();
		for (int id : l.members) {
			list.add(st.roles.get(id));
		}
		list.sort((a, b) -> b.legionCon - a.legionCon);
		return list;
	}

	static int rank(GameState st, GameState.Legion l, GameState.Role r) {
		return ranked(st, l).indexOf(r) + 1;
	}
}
