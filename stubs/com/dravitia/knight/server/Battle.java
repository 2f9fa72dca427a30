// Stand-in for the game and account servers: one fight between two armies and its report (BATTLE_RESULT).
package com.dravitia.knight.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One fight between two armies, computed turn by turn, and its BATTLE_RESULT as the client's
 * battle player reads it. Build the sides with {@link #ofRole} (the role's default formation) or
 * {@link #ofEnemy} (a force enemy of the bundled data), call {@link #fight}, then
 * {@link #write} the result into a reply node and {@link #applyLosses} to the roles.
 *
 * <p>Rules: each round, positions 1..9 act in turn (the attacker's unit, then the defender's);
 * a unit strikes the front-most column of the other side that still stands, its own row first.
 * A blow does (attack − defence/2) × (½ + ½ × troops/limit), at least 1. Each blow raises the
 * striker's morale (from {@link #START_MORALE}) by 25 and the struck unit's by 10; at 100 a hero's tactic (skill) strikes
 * with 2 × skill attack − skill defence/2 and morale falls to 0 (the tactic 100010 heals the
 * most hurt friend by the skill attack instead). The side left standing wins; after
 * {@link #MAX_ROUNDS} the defender holds. WIN_PER = the winner's troops left / its troops at
 * the start.
 */
public class Battle {

	public static final int MAX_ROUNDS = 30;
	/** Morale of every unit when the fight begins. */
	public static final int START_MORALE = 50;
	/** Side numbers of the report tokens and WIN_SIDE. */
	public static final int ATTACKER = 1, DEFENDER = 2;
	/** ATTACKER_TYPE / DEFENCER_TYPE: a role's army, a force enemy. */
	public static final int ROLE = 1, NPC = 2;
	/** The hero tactic that heals. */
	public static final int HEAL_SKILL = 100010;
	/**
	 * The army of the force enemies led by no hero, by DB army id (enemies with a hero fight with
	 * the hero's army). An enemy of category c has c + 1 units of 100 + 50 × level troops.
	 */
	static final String NPC_ARMIES = "100001:100101 100104 100110 100113 120102 130101 150102 160101 180102 190101"
			+ " 210102 220101 240102 250101 270102;100002:100102 100111 100217 110101 110107 110122 110225 130102 140101"
			+ " 160102 170101 190102 200101 220102 230101 230201 240201 250102 250201 260101;200003:100203 100207 100215"
			+ " 130203 140203 160203 170203 180203 190203 200203 210203 220203 270207;300001:100105 100112;200001:100106;"
			+ "200002:100208 100216 110204 120204;300002:100214 100218 110210 150202 260206;100003:110102 110114 120101"
			+ " 140102 150101 170102 180101 200102 210101 230102 240101 260102 270101";
	/** Positions the enemy units stand on, in order. */
	static final int[] NPC_POSITIONS = { 1, 2, 3, 5, 4, 6, 7, 8, 9 };

	/** One unit: a hero with his troops, or a troop of a force enemy. hp = troops now. */
	public static class Unit {
		public int pos, heroId, armyId, level, troop, limit, hp;
		public int attack, defence, skillAttack, skillDefence, skill, morale;
		Side side;

		String token() {
			return "" + side.number + pos;
		}
	}

	public static class Side {
		public int id, level, type, number;
		public String name;
		/** The role whose heroes fight here, or null. */
		public GameState.Role role;
		public final List<Unit> units = new ArrayList<Unit>();

		int troops() {
			int n = 0;
			for (Unit u : units) {
				n += u.hp;
			}
			return n;
		}

		/** ARMY text: pos|heroId|armyId|level|troopAmount|troopLimit per unit, troops at the start. */
		String army() {
			StringBuilder b = new StringBuilder();
			for (Unit u : units) {
				b.append(b.length() > 0 ? "|" : "").append(Reply.pack(u.pos, u.heroId, u.armyId, u.level, u.troop, u.limit));
			}
			return b.toString();
		}
	}

	public final Side attacker, defender;
	public int winSide, attackerLost, defencerLost;
	public double winPer;
	/** The REPORT text: entries ';'-separated (A1 blow, A2 tactic), see protocol.md §5. */
	public final StringBuilder report = new StringBuilder();

	private Battle(Side attacker, Side defender) {
		this.attacker = attacker;
		this.defender = defender;
	}

	// ---- sides ----

	/** The role's default formation: its heroes with troops (DB hero attributes + extras + worn items). */
	public static Side ofRole(GameState st, GameState.Role r) {
		Side s = new Side();
		s.id = r.roleId;
		s.name = r.name;
		s.level = r.level;
		s.type = ROLE;
		s.role = r;
		for (GameState.Formation f : r.formations.values()) {
			if (!f.isDefault) {
				continue;
			}
			for (int pos = 1; pos <= 9; pos++) {
				GameState.Hero h = r.heroes.get(f.units[pos]);
				if (h == null || h.troop <= 0) {
					continue;
				}
				Map<String, String> row = st.data.row("hero", "id", h.heroId);
				int lead = GameData.num(row, "leadship") + h.extraLead;
				int courage = GameData.num(row, "courage") + h.extraCourage;
				int magic = GameData.num(row, "magic") + h.extraMagic;
				int[] parts = new int[7];
				for (GameState.Item item : r.items.values()) {
					if (item.heroId == h.heroId && item.part >= 1 && item.part <= 6) {
						parts[item.part] += item.mainValue;
					}
				}
				Unit u = unit(s, pos, h.heroId, GameData.num(row, "army_id"), h.level, h.troop, Math.max(h.troop, h.maxTroop));
				u.attack = 2 * courage + 10 * h.level + parts[1];
				u.defence = lead + 5 * h.level + parts[4];
				u.skillAttack = 2 * magic + 10 * h.level + parts[2] + parts[3];
				u.skillDefence = magic + 5 * h.level + parts[5];
				u.skill = GameData.num(row, "skill_id");
			}
		}
		return s;
	}

	/** A force enemy: category + 1 units of its army (the hero's army for a hero enemy), 100 + 50 × level troops each. */
	public static Side ofEnemy(GameState st, int enemyId) {
		Map<String, String> fn = st.data.row("force_npc", "id", enemyId);
		Map<String, String> npc = st.data.row("npc", "id", enemyId);
		Side s = new Side();
		s.id = enemyId;
		s.name = npc.get("name");
		s.level = GameData.num(npc, "level");
		s.type = NPC;
		int heroId = GameData.num(fn, "hero_id");
		Map<String, String> hero = heroId == 0 ? null : st.data.row("hero", "id", heroId);
		int armyId = hero != null ? GameData.num(hero, "army_id") : npcArmy(enemyId);
		int troop = 100 + 50 * s.level;
		for (int i = 0; i <= GameData.num(fn, "category"); i++) {
			Unit u = unit(s, NPC_POSITIONS[i], enemyId, armyId, s.level, troop, troop);
			u.attack = u.skillAttack = 5 + 5 * s.level;
			u.defence = u.skillDefence = 3 * s.level;
			u.skill = hero != null ? GameData.num(hero, "skill_id") : 0;
		}
		return s;
	}

	static int npcArmy(int enemyId) {
		for (String group : NPC_ARMIES.split(";")) {
			String[] kv = group.split(":");
			if ((" " + kv[1] + " ").contains(" " + enemyId + " ")) {
				return Integer.parseInt(kv[0]);
			}
		}
		return 100001;
	}

	private static Unit unit(Side s, int pos, int heroId, int armyId, int level, int troop, int limit) {
		Unit u = new Unit();
		u.side = s;
		u.pos = pos;
		u.heroId = heroId;
		u.armyId = armyId;
		u.level = level;
		u.troop = u.hp = troop;
		u.limit = limit;
		u.morale = START_MORALE;
		s.units.add(u);
		return u;
	}

	// ---- the fight ----

	public static Battle fight(Side attacker, Side defender) {
		Battle b = new Battle(attacker, defender);
		attacker.number = ATTACKER;
		defender.number = DEFENDER;
		int startA = attacker.troops(), startD = defender.troops();
		for (int round = 0; round < MAX_ROUNDS && b.winSide == 0; round++) {
			for (int pos = 1; pos <= 9 && b.winSide == 0; pos++) {
				b.act(attacker, defender, pos);
				b.act(defender, attacker, pos);
			}
		}
		if (b.winSide == 0) {
			b.winSide = DEFENDER;
		}
		b.attackerLost = startA - attacker.troops();
		b.defencerLost = startD - defender.troops();
		double left = b.winSide == ATTACKER ? (double) attacker.troops() / startA : (double) defender.troops() / startD;
		b.winPer = Math.round(left * 100) / 100.0;
		return b;
	}

	private void act(Side own, Side other, int pos) {
		for (Unit u : own.units) {
			if (u.pos != pos || u.hp <= 0 || winSide != 0) {
				continue;
			}
			Unit t = target(u, other);
			boolean struck = true;
			if (u.morale >= 100 && u.skill != 0) {
				Unit hurt = u.skill == HEAL_SKILL ? mostHurt(own) : null;
				entry("A2", u.token(), t.token(), u.skill, 1);
				if (hurt != null) {
					int heal = Math.min(hurt.limit - hurt.hp, Math.max(1, u.skillAttack));
					hurt.hp += heal;
					entry("H", hurt.token(), heal);
					struck = false;
				} else {
					strike(t, blow(u, 2 * u.skillAttack - t.skillDefence / 2));
				}
				u.morale = 0;
				entry("M", u.token(), u.morale);
			} else {
				entry("A1", u.token(), t.token(), 1);
				strike(t, blow(u, u.attack - t.defence / 2));
				u.morale = Math.min(100, u.morale + 25);
				entry("M", u.token(), u.morale);
			}
			if (struck && t.hp > 0) {
				t.morale = Math.min(100, t.morale + 10);
				entry("M", t.token(), t.morale);
			}
			report.append(';');
			if (other.troops() == 0) {
				winSide = own.number;
			}
		}
	}

	private static int blow(Unit u, int base) {
		return (int) Math.ceil(Math.max(1, base) * (0.5 + 0.5 * u.hp / u.limit));
	}

	private void strike(Unit t, int damage) {
		damage = Math.min(damage, t.hp);
		t.hp -= damage;
		entry("D", t.token(), damage);
	}

	/** The front-most column (positions 1-3, 4-6, 7-9) with a standing unit; the striker's row first. */
	private static Unit target(Unit u, Side other) {
		for (int col = 0; col < 3; col++) {
			Unit first = null;
			for (Unit t : other.units) {
				if (t.hp > 0 && (t.pos - 1) / 3 == col) {
					if ((t.pos - 1) % 3 == (u.pos - 1) % 3) {
						return t;
					}
					if (first == null) {
						first = t;
					}
				}
			}
			if (first != null) {
				return first;
			}
		}
		return null;
	}

	private static Unit mostHurt(Side s) {
		Unit best = null;
		for (Unit u : s.units) {
			if (u.hp > 0 && u.hp < u.limit && (best == null || u.limit - u.hp > best.limit - best.hp)) {
				best = u;
			}
		}
		return best;
	}

	private void entry(Object... tokens) {
		if (report.length() > 0 && report.charAt(report.length() - 1) != ';') {
			report.append('|');
		}
		report.append(Reply.pack(tokens));
	}

	// ---- results ----

	/** The heroes of a role's side keep the troops they have left. */
	public void applyLosses() {
		for (Side s : new Side[] { attacker, defender }) {
			if (s.role == null) {
				continue;
			}
			for (Unit u : s.units) {
				GameState.Hero h = s.role.heroes.get(u.heroId);
				if (h != null) {
					h.troop = u.hp;
				}
			}
		}
	}

	/** BATTLE_RESULT into the given node (e.g. out.node("RESULT")); item = dropped DB item id or 0. */
	public Reply.Node write(Reply.Node n, String message, int item) {
		n.add("MESSAGE", message).add("SCENE", 1).add("ITEM", item);
		n.node("ATTACKER").add("ATTACKER_ID", attacker.id).add("ATTAKCER_LEVEL", attacker.level)
				.add("ATTACKER_TYPE", attacker.type).add("ATTACKER_NAME", attacker.name).add("ATTACKER_ARMY", attacker.army());
		n.node("DEFENCER").add("DEFENCER_ID", defender.id).add("DEFENCER_NAME", defender.name)
				.add("DEFENCER_LEVEL", defender.level).add("DEFENCER_TYPE", defender.type).add("DEFENCER_ARMY", defender.army());
		n.node("BATTLE_REPORT").add("REPORT", report.toString()).add("WIN_PER", winPer).add("WIN_SIDE", winSide)
				.add("ATTACKER_LOST", attackerLost).add("DEFENCER_LOST", defencerLost);
		return n;
	}
}
