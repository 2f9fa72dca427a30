// Stand-in for the game and account servers: group battles (farm battles and sieges): the ready room, inspiring and the fight.
package com.dravitia.knight.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group battles: a farm battle between two legions ({@link GameState.FarmBattle}) or a siege
 * between two regions ({@link GameState.RegionBattle}). Before the fight the members of each side
 * enter the ready room (2971 farm / 12977 siege, client codes 110001 / 110002; refreshed by 2973 /
 * 12978) and inspire themselves with gold or merit (2975 / 12980). From the start time on the
 * entrance is closed; the first ask for the fight (2974 / 12979) fights it out, and every later
 * ask gets the same report. The battle then leaves the lists: a farm won by the attackers goes to
 * their legion, a region besieged with success to the attackers' country.
 *
 * <p>The fight goes in rounds: the first five fighters still standing on each side meet lane by
 * lane (F_GROUP0..4), one fight each; the loser leaves, the winner keeps its troops left for the
 * next round. The side left standing wins (the defenders when both sides are empty).
 */
public class GroupHandlers {

	/** A farm battle's entrance opens this long before the fight. */
	public static final long FARM_ENTRANCE = 30 * 60 * 1000L;
	/** Price of one inspire (the farm's gold inspire sends "20"), the most inspires a role may buy, the share each adds. */
	public static final int INSPIRE_GOLD = 20, INSPIRE_CONTRIBUTION = 20, INSPIRE_MAX = 4;
	public static final double INSPIRE_BONUS = 0.1;
	public static final int LANES = 5;

	/** What the server keeps of one group battle (GameState.groups). */
	public static class Group {
		public GameState.FarmBattle farm;
		public GameState.RegionBattle siege;
		/** Clock time of the fight. */
		public long start;
		/** Role ids that entered the ready room, per side, in the order they came. */
		public final List<Integer> attackers = new ArrayList<Integer>(), defenders = new ArrayList<Integer>();
		/** Inspires bought by role id. */
		public final Map<Integer, Integer> inspires = new HashMap<Integer, Integer>();
		/** Once fought: 1 attackers won, 2 defenders; the M_RESULT of the reply. */
		public int winSide;
		public Reply.Node result;
	}

	public static void register(GameServer s) {
		s.on(2971, GroupHandlers::ready);
		s.on(12977, GroupHandlers::ready);
		s.on(2973, GroupHandlers::ready);
		s.on(12978, GroupHandlers::ready);
		s.on(2975, GroupHandlers::inspire);
		s.on(12980, GroupHandlers::inspire);
		s.on(2974, GroupHandlers::fight);
		s.on(12979, GroupHandlers::fight);
	}

	/** The group of a farm battle, made when first asked for; its start is read from BATTLE_TIME. */
	public static Group group(GameState st, GameState.FarmBattle f) {
		Group g = st.groups.get("farm " + f.farmBattleId);
		if (g == null) {
			g = new Group();
			g.farm = f;
			g.start = clockOf(st, f.battleTime);
			st.groups.put("farm " + f.farmBattleId, g);
		}
		return g;
	}

	/** The group of a siege, made when first asked for; its start is read from REGIONBATTLE_TIME. */
	public static Group group(GameState st, GameState.RegionBattle b) {
		String key = "siege " + b.attackRegion + " " + b.defenceRegion + " " + b.battleTime;
		Group g = st.groups.get(key);
		if (g == null) {
			g = new Group();
			g.siege = b;
			g.start = clockOf(st, b.battleTime);
			st.groups.put(key, g);
		}
		return g;
	}

	/**
	 * 2971 / 12977 enter the ready room (the role joins its side while the entrance is open),
	 * 2973 / 12978 look at it again. IS_BEGIN (the farm entrance is open), LEFT_TIME (ms to the
	 * fight, 0 = closed), FARM_ID, ROLE_INFO, ATTACKER, DEFENCER. 1066 / 3052 no such battle,
	 * 1067 / 3050 the role is on neither side.
	 */
	static void ready(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		boolean farm = req.protocol == 2971 || req.protocol == 2973;
		Group g = farm ? farmGroup(st, req.str("FARM_BATTLE_ID")) : siegeGroup(st, r);
		int side = side(st, g, r);
		if (side == 0) {
			throw new Refusal(farm ? 1067 : 3050);
		}
		long left = Math.max(0, g.start - st.now());
		boolean begun = !farm || left <= FARM_ENTRANCE;
		List<Integer> joined = side == 1 ? g.attackers : g.defenders;
		if ((req.protocol == 2971 || req.protocol == 12977) && begun && left > 0 && !joined.contains(r.roleId)) {
			joined.add(r.roleId);
		}
		out.add("IS_BEGIN", begun).add("LEFT_TIME", left).add("FARM_ID", farm ? g.farm.farmId : 0);
		roleInfo(out.node("ROLE_INFO"), st, g, r).add("CURRENT_TROOP", r.troop).add("TROOP_LIMIT", r.troopLimit);
		out.node("ATTACKER").add("LEGION", sideName(st, g, 1)).add("CURRENT", g.attackers.size())
				.add("LIMIT", eligible(st, g, 1)).add("ATTACKER_LIST", names(st, g, g.attackers, true));
		out.node("DEFENCER").add("LEGION", sideName(st, g, 2)).add("CURRENT", g.defenders.size())
				.add("LIMIT", eligible(st, g, 2)).add("DEFENCER_LIST", names(st, g, g.defenders, false));
	}

	/**
	 * 2975 (WITH_GOLD 20 gold, 0 merit) / 12980 (TYPE 1 gold, 0 merit): one more inspire of the
	 * role in the battle it waits for, up to {@link #INSPIRE_MAX} (then SUCCESS false, nothing
	 * paid). ROLE_INFO{GOLD, CONTRIBUTION, ATTACK_LEVEL, DEFENCE_LEVEL, COURAGE_BUFF, COURAGE_END,
	 * SUCCESS}. 1069 / 3052 not in a ready room, 1100 gold short, 1103 merit short.
	 */
	static void inspire(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		boolean farm = req.protocol == 2975;
		Group g = waiting(st, r, farm);
		boolean gold = farm ? req.num("WITH_GOLD") > 0 : req.num("TYPE") == 1;
		int level = inspires(g, r.roleId);
		boolean success = level < INSPIRE_MAX;
		if (success && gold && r.gold < INSPIRE_GOLD) {
			throw new Refusal(1100);
		}
		if (success && !gold && r.contribution < INSPIRE_CONTRIBUTION) {
			throw new Refusal(1103);
		}
		if (success) {
			if (gold) {
				r.gold -= INSPIRE_GOLD;
			} else {
				r.contribution -= INSPIRE_CONTRIBUTION;
			}
			g.inspires.put(r.roleId, level + 1);
		}
		roleInfo(out.node("ROLE_INFO"), st, g, r).add("GOLD", r.gold).add("SUCCESS", success);
	}

	/**
	 * 2974 (FARM_BATTLE_ID) / 12979: the fight, fought at the first ask from its start on.
	 * RESULT{REPORT_ID}; M_RESULT{WIN_SIDE, GROUP_NUM, ATTACKER_LIST, DEFENCER_LIST, B_GROUP*,
	 * MESSAGE, ITEM{GETTER, ID}}. 1066 / 3052 no such battle, 3053 not begun yet.
	 */
	static void fight(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		boolean farm = req.protocol == 2974;
		Group g = farm ? farmGroup(st, req.str("FARM_BATTLE_ID")) : siegeGroup(st, r);
		if (g.result == null && st.now() < g.start) {
			throw new Refusal(3053);
		}
		if (g.result == null) {
			fightOut(st, g);
		}
		out.node("RESULT").add("REPORT_ID", farm ? "farm" + g.farm.farmBattleId : "siege" + g.siege.attackRegion + "-" + g.siege.defenceRegion);
		out.root.children.add(g.result);
	}

	// ---- the fight ----

	private static class Fighter {
		GameState.Role role;
		Battle.Side side;
		int wins;
	}

	static void fightOut(GameState st, Group g) {
		List<Fighter> a = fighters(st, g, g.attackers), d = fighters(st, g, g.defenders);
		List<Fighter> attackers = new ArrayList<Fighter>(a), defenders = new ArrayList<Fighter>(d);
		List<Reply.Node> rounds = new ArrayList<Reply.Node>();
		while (!a.isEmpty() && !d.isEmpty()) {
			Reply.Node round = new Reply.Node("B_GROUP");
			List<Fighter> losers = new ArrayList<Fighter>();
			for (int k = 0; k < LANES; k++) {
				Reply.Node lane = round.node("F_GROUP" + k);
				if (k >= a.size() || k >= d.size()) {
					continue;
				}
				Battle b = Battle.fight(a.get(k).side, d.get(k).side);
				b.applyLosses();
				Fighter winner = b.winSide == Battle.ATTACKER ? a.get(k) : d.get(k);
				Fighter loser = winner == a.get(k) ? d.get(k) : a.get(k);
				winner.wins++;
				b.write(lane.node("RESULT"), winner.role.name + "战胜" + loser.role.name, 0);
				losers.add(loser);
				// The winner fights on with the troops it has left.
				for (int i = winner.side.units.size() - 1; i >= 0; i--) {
					Battle.Unit u = winner.side.units.get(i);
					u.troop = u.hp;
					u.morale = Battle.START_MORALE;
					if (u.hp <= 0) {
						winner.side.units.remove(i);
					}
				}
			}
			a.removeAll(losers);
			d.removeAll(losers);
			rounds.add(round);
		}
		g.winSide = a.isEmpty() ? Battle.DEFENDER : Battle.ATTACKER;
		Reply.Node m = new Reply.Node("M_RESULT").add("WIN_SIDE", g.winSide).add("GROUP_NUM", rounds.size())
				.add("ATTACKER_LIST", list(g, attackers, true)).add("DEFENCER_LIST", list(g, defenders, false));
		m.children.addAll(rounds);
		m.add("MESSAGE", g.winSide == Battle.ATTACKER ? "进攻方获胜" : "防守方获胜");
		m.node("ITEM").add("GETTER", "").add("ID", "");
		g.result = m;
		if (g.farm != null) {
			GameState.Legion winner = legion(st, g.farm.attackLegion);
			if (g.winSide == Battle.ATTACKER && winner != null) {
				st.farmOwners.put(g.farm.farmId, winner.legionId);
			}
			st.farmBattles.remove(g.farm);
		} else {
			GameState.Region region = st.regions.get(g.siege.defenceRegion);
			if (g.winSide == Battle.ATTACKER && region != null) {
				region.country = g.siege.attackCountry;
			}
			st.regionBattles.remove(g.siege);
		}
	}

	/** The side's roles with troops: the default formation filled from the reserve, raised by their inspires. */
	private static List<Fighter> fighters(GameState st, Group g, List<Integer> ids) {
		List<Fighter> list = new ArrayList<Fighter>();
		for (int id : ids) {
			GameState.Role r = st.roles.get(id);
			WarHandlers.reinforce(r);
			Fighter f = new Fighter();
			f.role = r;
			f.side = Battle.ofRole(st, r);
			double raise = 1 + INSPIRE_BONUS * inspires(g, id);
			for (Battle.Unit u : f.side.units) {
				u.attack = (int) (u.attack * raise);
				u.defence = (int) (u.defence * raise);
				u.skillAttack = (int) (u.skillAttack * raise);
				u.skillDefence = (int) (u.skillDefence * raise);
			}
			if (!f.side.units.isEmpty()) {
				list.add(f);
			}
		}
		return list;
	}

	/** id|name|wins|inspireAttack|inspireDefence;... */
	private static String list(Group g, List<Fighter> fighters, boolean attack) {
		StringBuilder b = new StringBuilder();
		for (Fighter f : fighters) {
			int n = inspires(g, f.role.roleId);
			b.append(b.length() > 0 ? ";" : "").append(Reply.pack(f.role.roleId, f.role.name, f.wins, attack ? n : 0, attack ? 0 : n));
		}
		return b.toString();
	}

	// ---- helpers ----

	/** The farm battle by id, listed or fought. 1066 none. */
	private static Group farmGroup(GameState st, String id) {
		for (GameState.FarmBattle f : st.farmBattles) {
			if (f.farmBattleId.equals(id)) {
				return group(st, f);
			}
		}
		Group g = st.groups.get("farm " + id);
		if (g == null) {
			throw new Refusal(1066);
		}
		return g;
	}

	/** The first listed siege of the role's region or country, else the last fought one. 3052 none. */
	private static Group siegeGroup(GameState st, GameState.Role r) {
		for (GameState.RegionBattle b : st.regionBattles) {
			if (siegeSide(b, r) != 0) {
				return group(st, b);
			}
		}
		Group last = null;
		for (Group g : st.groups.values()) {
			if (g.siege != null && g.result != null && siegeSide(g.siege, r) != 0) {
				last = g;
			}
		}
		if (last == null) {
			throw new Refusal(3052);
		}
		return last;
	}

	/** The open battle whose ready room the role entered. 1069 / 3052 none. */
	private static Group waiting(GameState st, GameState.Role r, boolean farm) {
		for (Group g : st.groups.values()) {
			if ((farm ? g.farm != null : g.siege != null) && g.start > st.now()
					&& (g.attackers.contains(r.roleId) || g.defenders.contains(r.roleId))) {
				return g;
			}
		}
		throw new Refusal(farm ? 1069 : 3052);
	}

	/** 1 attacking side, 2 defending side, 0 neither. */
	static int side(GameState st, Group g, GameState.Role r) {
		if (g.siege != null) {
			return siegeSide(g.siege, r);
		}
		GameState.Legion legion = st.legions.get(r.legionId);
		return legion == null ? 0 : legion.name.equals(g.farm.attackLegion) ? 1 : legion.name.equals(g.farm.defenceLegion) ? 2 : 0;
	}

	private static int siegeSide(GameState.RegionBattle b, GameState.Role r) {
		if (r.regionId == b.attackRegion || (r.country > 0 && r.regionId != b.defenceRegion && r.country == b.attackCountry)) {
			return 1;
		}
		return r.regionId == b.defenceRegion || (r.country > 0 && r.country == b.defenceCountry) ? 2 : 0;
	}

	/** The roles that may fight on the side. */
	private static int eligible(GameState st, Group g, int side) {
		int n = 0;
		for (GameState.Role r : st.roles.values()) {
			n += side(st, g, r) == side ? 1 : 0;
		}
		return n;
	}

	private static String sideName(GameState st, Group g, int side) {
		if (g.farm != null) {
			return side == 1 ? g.farm.attackLegion : g.farm.defenceLegion;
		}
		return st.data.row("region", "id", side == 1 ? g.siege.attackRegion : g.siege.defenceRegion).get("name");
	}

	/** name|inspireAttack|inspireDefence;... of the roles in the ready room. */
	private static String names(GameState st, Group g, List<Integer> ids, boolean attack) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			int n = inspires(g, id);
			b.append(b.length() > 0 ? ";" : "").append(Reply.pack(st.roles.get(id).name, attack ? n : 0, attack ? 0 : n));
		}
		return b.toString();
	}

	/** CONTRIBUTION, ATTACK_LEVEL / DEFENCE_LEVEL (the sides' inspires), COURAGE_BUFF (the role's inspires as lit flags 8, 4, 2, 1), COURAGE_END (ms to the fight). */
	private static Reply.Node roleInfo(Reply.Node n, GameState st, Group g, GameState.Role r) {
		int attack = 0, defence = 0;
		for (int id : g.attackers) {
			attack += inspires(g, id);
		}
		for (int id : g.defenders) {
			defence += inspires(g, id);
		}
		return n.add("CONTRIBUTION", r.contribution).add("ATTACK_LEVEL", attack).add("DEFENCE_LEVEL", defence)
				.add("COURAGE_BUFF", (0xF0 >> inspires(g, r.roleId)) & 0xF).add("COURAGE_END", st.left(g.start));
	}

	private static int inspires(Group g, int roleId) {
		Integer n = g.inspires.get(roleId);
		return n != null ? n : 0;
	}

	private static GameState.Legion legion(GameState st, String name) {
		for (GameState.Legion l : st.legions.values()) {
			if (l.name.equals(name)) {
				return l;
			}
		}
		return null;
	}

	/**
	 * The clock time of a BATTLE_TIME "&lt;year&gt;&lt;season&gt; HH:mm": the first time of day
	 * HH:mm from the start of that game season on (to the minute).
	 */
	static long clockOf(GameState st, String battleTime) {
		String[] parts = battleTime.trim().split(" ");
		int time = Integer.parseInt(parts[0]);
		long seasonStart = st.epoch + ((time / 10 - 1) * 4L + time % 10 - 1) * st.seasonMillis;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seasonStart);
		String[] hm = parts[1].split(":");
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() + 60 * 1000L <= seasonStart) {
			c.add(Calendar.DATE, 1);
		}
		return c.getTimeInMillis();
	}
}
