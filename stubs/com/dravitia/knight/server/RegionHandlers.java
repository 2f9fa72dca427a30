// Stand-in for the game and account servers: a region's sections, their mines, fields and castles.
package com.dravitia.knight.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A region's sections: 2022 a section (client code 30001) with its castles or resources; 2049 a
 * silver mine or farm field (30002), 2050 occupy it (30003), 2051 abandon it (30004); 2058 a
 * castle's lord (30005), 2951 own banner (30006), 2950 own message (30007), 2069 conquer a
 * same-country lord (30008), 2066 attack a foreign one (30009); 2060 apply for a caravan
 * relation (90002).
 */
public class RegionHandlers {

	/** Free-order bits (ROLE FREE_COMMAND): conquer, mine, attack, field (the header's 附 矿 攻 田). */
	public static final int FREE_CONQUER = 1, FREE_MINE = 2, FREE_ATTACK = 4, FREE_FIELD = 8;
	/** Time a resource takes to give its whole product; a castle's protection after losing a fight. */
	public static final long HARVEST_MILLIS = 3600 * 1000L, PROTECT_MILLIS = 3600 * 1000L;
	public static final int BANNER_MAX = 1, CONTENT_MAX = 20;

	public static void register(GameServer s) {
		s.on(2022, RegionHandlers::section);
		s.on(2049, RegionHandlers::viewResource);
		s.on(2050, RegionHandlers::occupyResource);
		s.on(2051, RegionHandlers::abandonResource);
		s.on(2058, RegionHandlers::viewPlayer);
		s.on(2951, RegionHandlers::setBanner);
		s.on(2950, RegionHandlers::setContent);
		s.on(2069, RegionHandlers::conquer);
		s.on(2066, RegionHandlers::attack);
		s.on(2060, RegionHandlers::applyTrade);
	}

	/**
	 * PROTECT_CD (own, ms); REGION{REGION_E, SECTION{SECTION_ID, ROLE_LIST, RESOURCE_LIST}}: the
	 * castles of a players' section, or the mines (1..init_count) or fields (0) of the others.
	 * 1011 region closed, 1012 no such section.
	 */
	static void section(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role me = req.role();
		GameState.Region region = st.regions.get(req.num("REGION_ID"));
		int sectionId = req.num("SECTION_ID");
		if (region == null || !region.open) {
			throw new Refusal(1011);
		}
		if (sectionId < 0 || sectionId > region.sectionCount) {
			throw new Refusal(1012);
		}
		out.add("PROTECT_CD", st.left(me.protectEnd));
		Reply.Node n = out.node("REGION");
		n.add("REGION_ID", region.id).add("COUNTRY", region.country).add("PROSPERITY", region.prosperity)
				.add("PER", region.per).add("PRICE", region.price).add("SECTION_COUNT", region.sectionCount)
				.add("OPEN", region.open);
		Reply.Node section = n.node("SECTION").add("SECTION_ID", sectionId);
		Reply.Node roles = section.node("ROLE_LIST");
		Reply.Node list = section.node("RESOURCE_LIST");
		if (sectionId > st.initCount(region.id)) {
			for (GameState.Role r : st.rolesIn(region.id, sectionId)) {
				player(roles.node("ROLE"), st, me, r);
			}
		} else {
			for (GameState.Resource res : resources(st, region.id, sectionId)) {
				resource(list.node("RESOURCE"), st, res);
			}
		}
	}

	/** RESOURCE: RESOURCE_E. 1205 no such resource. */
	static void viewResource(Request req, Reply out) {
		req.role();
		resource(out.node("RESOURCE"), req.state, resource(req));
	}

	/**
	 * Fights the resource's holder (its owner's army, else its guard) for it, with the free order
	 * of its kind or one military order; the winner holds it from now. RESOURCE: RESOURCE_E (only
	 * when won), ROLE_INFO: ROLE_E, RESULT. 1015 already the role's, 1105 no orders, 1106 no troops.
	 */
	static void occupyResource(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Resource res = resource(req);
		if (res.ownerRoleId == r.roleId) {
			throw new Refusal(1015);
		}
		GameState.Role owner = st.roles.get(res.ownerRoleId);
		Battle.Side army = army(st, r, res.sectionId == 0 ? FREE_FIELD : FREE_MINE);
		Battle b = Battle.fight(army, owner != null ? defender(st, owner) : Battle.ofEnemy(st, res.npcId));
		b.applyLosses();
		WarHandlers.reinforce(r);
		if (b.winSide == Battle.ATTACKER) {
			res.ownerRoleId = r.roleId;
			res.ownStart = st.now();
			resource(out.node("RESOURCE"), st, res);
		}
		Records.role(out.node("ROLE_INFO"), st, r);
		b.write(out.node("RESULT"), message(b), 0);
	}

	/**
	 * Gives the owner the product held so far (all of it after {@link #HARVEST_MILLIS}): forage
	 * for a field, silver for a mine, up to the limit; the resource is free again. ROLE_INFO:
	 * ROLE_E. 1027 not the role's.
	 */
	static void abandonResource(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Resource res = resource(req);
		if (res.ownerRoleId != r.roleId) {
			throw new Refusal(1027);
		}
		long held = Math.min(HARVEST_MILLIS, st.now() - res.ownStart);
		int gain = (int) (res.product * held / HARVEST_MILLIS);
		if (res.sectionId == 0) {
			r.forage = Math.max(r.forage, Math.min(r.forageLimit, r.forage + gain));
		} else {
			r.silver = Math.max(r.silver, Math.min(r.silverLimit, r.silver + gain));
		}
		res.ownerRoleId = 0;
		res.ownStart = 0;
		Records.role(out.node("ROLE_INFO"), st, r);
	}

	/** ROLE: PLAYER_E of a castle's lord, as the asking role sees him. 1209 no such role. */
	static void viewPlayer(Request req, Reply out) {
		GameState.Role me = req.role();
		player(out.node("ROLE"), req.state, me, target(req, "ROLE_ID"));
	}

	/** The letter on the role's banner. ROLE_INFO: PLAYER_E. 9010 empty, 9000 too long, 1123 illegal characters. */
	static void setBanner(Request req, Reply out) {
		GameState.Role r = req.role();
		String banner = req.str("BANNER", "");
		if (banner.isEmpty()) {
			throw new Refusal(9010);
		}
		checkText(banner, BANNER_MAX);
		r.banner = banner;
		player(out.node("ROLE_INFO"), req.state, r, r);
	}

	/** The castle's message (may be empty). PROTOCOL only. 9000 too long, 1123 illegal characters. */
	static void setContent(Request req, Reply out) {
		GameState.Role r = req.role();
		String content = req.str("CONTENT", "");
		checkText(content, CONTENT_MAX);
		r.content = content;
	}

	/**
	 * Fights a lord of the same country; won, he becomes the role's vassal (and the role is free
	 * of him if he was its lord). ROLE: ROLE_E, RESULT. 1021 neutral, 1043 another country, 1035
	 * already a vassal, 1412 vassals full, 1105 no orders, 1106 no troops.
	 */
	static void conquer(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Role target = target(req, "TARGET_ID");
		if (r.country == 0) {
			throw new Refusal(1021);
		}
		if (target == r || target.country != r.country) {
			throw new Refusal(1043);
		}
		if (target.lordId == r.roleId) {
			throw new Refusal(1035);
		}
		int vassals = 0;
		for (GameState.Role v : st.roles.values()) {
			vassals += v.lordId == r.roleId ? 1 : 0;
		}
		if (vassals >= GovernmentHandlers.VASSAL_LIMIT) {
			throw new Refusal(1412);
		}
		Battle b = Battle.fight(army(st, r, FREE_CONQUER), defender(st, target));
		b.applyLosses();
		WarHandlers.reinforce(r);
		MailHandlers.fightReport(st, b, r, target);
		if (b.winSide == Battle.ATTACKER) {
			target.lordId = r.roleId;
			if (r.lordId == target.roleId) {
				r.lordId = 0;
			}
		}
		Records.role(out.node("ROLE"), st, r);
		b.write(out.node("RESULT"), message(b), 0);
	}

	/**
	 * Fights a lord of another country in a region of scale 3 or more; won, the role gains
	 * prestige (10 × his level) and he is protected for {@link #PROTECT_MILLIS}. TARGET: PLAYER_E,
	 * ROLE: ROLE_E, RESULT. 1049 not a foreign lord there, 1308 protected, 1105 no orders, 1106
	 * no troops.
	 */
	static void attack(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Role target = target(req, "TARGET_ID");
		if (r.country == 0 || target.country == 0 || target.country == r.country || scale(st, target.regionId) <= 2) {
			throw new Refusal(1049);
		}
		if (target.protectEnd > st.now()) {
			throw new Refusal(1308);
		}
		Battle b = Battle.fight(army(st, r, FREE_ATTACK), defender(st, target));
		b.applyLosses();
		WarHandlers.reinforce(r);
		MailHandlers.fightReport(st, b, r, target);
		if (b.winSide == Battle.ATTACKER) {
			r.prestige += 10 * target.level;
			target.protectEnd = st.now() + PROTECT_MILLIS;
		}
		player(out.node("TARGET"), st, r, target);
		Records.role(out.node("ROLE"), st, r);
		b.write(out.node("RESULT"), message(b), 0);
	}

	/**
	 * Applies for a caravan relation with another lord: TARGET_NAME, TARGET_ID, CARAVAN (the
	 * role's caravans). 1031 an application is pending, 1033 no caravans.
	 */
	static void applyTrade(Request req, Reply out) {
		GameState.Role r = req.role();
		GameState.Role target = target(req, "TARGET_ID");
		if (r.tradeTarget != 0) {
			throw new Refusal(1031);
		}
		if (r.caravan <= 0 || target == r) {
			throw new Refusal(1033);
		}
		r.tradeTarget = target.roleId;
		out.add("TARGET_NAME", target.name).add("TARGET_ID", target.roleId).add("CARAVAN", r.caravan);
	}

	// ---- records ----

	/** PLAYER_E: a castle's lord as the viewer sees him (what the viewer may do to him). */
	static Reply.Node player(Reply.Node n, GameState st, GameState.Role viewer, GameState.Role r) {
		boolean other = viewer != r;
		boolean war = other && scale(st, r.regionId) > 2 && viewer.country != 0 && r.country != 0;
		GameState.Role lord = st.roles.get(r.lordId);
		n.add("ROLE_ID", r.roleId).add("ROLE_NAME", r.name).add("ROLE_SHAPE", r.shape).add("ROLE_BANNER", r.banner)
				.add("SECTION_POS", r.sectionPos).add("COUNTRY", r.country)
				.add("ATTACK", war && r.country != viewer.country && r.protectEnd <= st.now())
				.add("CONQUER", war && r.country == viewer.country && r.lordId != viewer.roleId)
				.add("CARAVAN", other && viewer.caravan > 0 && viewer.tradeTarget == 0).add("CONTENT", r.content)
				.add("ROLE_LEVEL", r.level).add("PROTECT_CD", st.left(r.protectEnd))
				.add("THREAT_LEVEL", Math.max(1, Math.min(7, 1 + (r.level - viewer.level) / 5)))
				.add("LORD_NAME", lord != null ? lord.name : "").add("LORD_ID", r.lordId);
		Reply.Node vassals = n.node("VASSAL_LIST");
		for (GameState.Role v : st.roles.values()) {
			if (v.lordId == r.roleId) {
				vassals.add("VASSAL_NAME", v.name);
			}
		}
		return n;
	}

	/** RESOURCE_E, with OWNER while a role holds it (OWN_CD: seconds until the whole product is in). */
	static Reply.Node resource(Reply.Node n, GameState st, GameState.Resource res) {
		n.add("RESOURCE_ID", res.resourceId).add("PRODUCT", res.product).add("NPC_ID", res.npcId)
				.add("SECTION_POS", res.sectionPos);
		GameState.Role owner = st.roles.get(res.ownerRoleId);
		if (owner != null) {
			n.node("OWNER").add("ROLE_ID", owner.roleId).add("OWNER_ID", owner.roleId).add("NAME", owner.name)
					.add("BANNER", owner.banner).add("LEVEL", owner.level)
					.add("OWN_CD", st.left(res.ownStart + HARVEST_MILLIS) / 1000);
		}
		return n;
	}

	// ---- state ----

	/**
	 * The resources of a mine or field section, one on each castle position of plist diqu: the
	 * position's category (1..5) times the region's scale times 1000 forage (field) or 500
	 * silver (mine), guarded by a normal enemy of the force that opens the region.
	 */
	static List<GameState.Resource> resources(GameState st, int regionId, int sectionId) {
		List<GameState.Resource> list = new ArrayList<GameState.Resource>();
		Map<String, String> region = st.data.row("region", "id", regionId);
		List<Map<String, String>> guards = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : st.data.where("force_npc", "force_id",
				Math.max(GameState.FIRST_FORCE, GameData.num(region, "open_require")))) {
			if (GameData.num(row, "category") == 1) {
				guards.add(row);
			}
		}
		for (int pos = 1; pos <= GameState.SECTION_SIZE; pos++) {
			int id = regionId * 100 + sectionId * GameState.SECTION_SIZE + pos;
			GameState.Resource res = st.resources.get(id);
			if (res == null) {
				res = new GameState.Resource();
				res.resourceId = id;
				res.regionId = regionId;
				res.sectionId = sectionId;
				res.sectionPos = pos;
				int category = Integer.parseInt(st.data.plist("diqu").get(String.valueOf(pos)).get("category"));
				res.product = category * GameData.num(region, "scale") * (sectionId == 0 ? 1000 : 500);
				res.npcId = GameData.num(guards.get((pos - 1) % guards.size()), "id");
				st.resources.put(id, res);
			}
			list.add(res);
		}
		return list;
	}

	/**
	 * The role's army for a fight, paid with the free order of the given kind if it has it, else
	 * with one military order. 1105 no orders, 1106 no troops.
	 */
	static Battle.Side army(GameState st, GameState.Role r, int free) {
		WarHandlers.recoverCommand(st, r);
		boolean isFree = (r.freeCommand & free) != 0;
		if (!isFree && r.command <= 0) {
			throw new Refusal(1105);
		}
		WarHandlers.reinforce(r);
		Battle.Side army = Battle.ofRole(st, r);
		if (army.units.isEmpty()) {
			throw new Refusal(1106);
		}
		if (isFree) {
			r.freeCommand &= ~free;
		} else {
			r.command--;
			if (r.commandCd.end <= st.now()) {
				r.commandCd.end = st.now() + WarHandlers.COMMAND_RECOVER;
			}
		}
		return army;
	}

	/** A lord defending: his heroes first take troops from his reserve. */
	static Battle.Side defender(GameState st, GameState.Role r) {
		WarHandlers.reinforce(r);
		return Battle.ofRole(st, r);
	}

	static String message(Battle b) {
		return b.attacker.name + (b.winSide == Battle.ATTACKER ? " 击败了 " : " 败给了 ") + b.defender.name;
	}

	static GameState.Resource resource(Request req) {
		GameState.Resource res = req.state.resources.get(req.num("RESOURCE_ID"));
		if (res == null) {
			throw new Refusal(1205);
		}
		return res;
	}

	static GameState.Role target(Request req, String key) {
		GameState.Role r = req.state.roles.get(req.num(key));
		if (r == null) {
			throw new Refusal(GameState.NO_ROLE);
		}
		return r;
	}

	static int scale(GameState st, int regionId) {
		return GameData.num(st.data.row("region", "id", regionId), "scale");
	}

	/** 9000 longer than max, 1123 holding | * ^ # ; or control characters. */
	static void checkText(String text, int max) {
		if (text.codePointCount(0, text.length()) > max) {
			throw new Refusal(9000);
		}
		for (char c : text.toCharArray()) {
			if ("|*^#;".indexOf(c) >= 0 || Character.isISOControl(c)) {
				throw new Refusal(1123);
			}
		}
	}
}
