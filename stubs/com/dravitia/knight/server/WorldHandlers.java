// Stand-in for the game and account servers: the world map, migration, investment, sieges and world farms.
package com.dravitia.knight.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The world: 2020 the map (client code 40001) with every region and the farms of plist farm;
 * 2021 a region (40002), 2023 migrate to it (40003), 2044 invest in it (40004); 12976 start a
 * siege of it (110009); 2972 a farm (110007), 2970 start a farm battle for it (110008), 29711
 * harvest it (110010), 29712 abandon it (110011, answered with the map).
 */
public class WorldHandlers {

	/** Cooldowns after migrating and investing; time from starting a siege or farm battle to the fight. */
	public static final long MIGRATE_MILLIS = 3600 * 1000L, INVEST_MILLIS = 600 * 1000L, BATTLE_DELAY = 3600 * 1000L;
	/** Invest options 1..3: prosperity points bought; prestige per point. */
	public static final int[] INVEST_POINTS = { 1, 5, 10 };
	public static final int PRESTIGE_PER_POINT = 10;
	/** Athens: the client adds this silver when a role moves there, so the server does too. */
	public static final int ATHENS = 100002, ATHENS_SILVER = 4000;
	/** A siege needs this role level. */
	public static final int SIEGE_LEVEL = 60;

	public static void register(GameServer s) {
		s.on(2020, WorldHandlers::world);
		s.on(2021, WorldHandlers::regionInfo);
		s.on(2023, WorldHandlers::migrate);
		s.on(2044, WorldHandlers::invest);
		s.on(12976, WorldHandlers::siege);
		s.on(2972, WorldHandlers::farmInfo);
		s.on(2970, WorldHandlers::farmBattle);
		s.on(29711, WorldHandlers::harvest);
		s.on(29712, WorldHandlers::abandon);
	}

	/** REGION_LIST{REGION: REGION_E*}; FARM_LIST{FARM: FARM_E*}; INVEST_CD; MIGRATE_CD (plain ms). */
	static void world(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		Reply.Node regions = out.node("REGION_LIST");
		for (GameState.Region region : st.regions.values()) {
			region(regions.node("REGION"), region);
		}
		Reply.Node farms = out.node("FARM_LIST");
		for (String id : st.data.plist("farm").keySet()) {
			int farmId = Integer.parseInt(id);
			GameState.Legion owner = st.legions.get(owner(st, farmId));
			farms.node("FARM").add("FARM_ID", farmId).add("OWNER_COUNTRY", owner != null ? owner.country : 0)
					.add("OWNER_NAME", owner != null ? owner.name : "").add("OWNER_BANNER", owner != null ? owner.banner : "")
					.add("CAN_OWN_BEGIN", canFight(st, r, farmId)).add("CAN_OWN_END", canAbandon(st, r, farmId))
					.add("CAN_ACHIEVE", canHarvest(st, r, farmId)).add("ACHIVE_TIME", canHarvest(st, r, farmId) ? 1 : 0);
		}
		out.add("INVEST_CD", st.left(r.investEnd)).add("MIGRATE_CD", st.left(r.migrateEnd));
	}

	/** MIGRATE_INFO{MIGRATE, MIGRATE_CD}; INVEST_INFO{INVEST, INVEST_CD}; REGION: REGION_E. 9102 no such region. */
	static void regionInfo(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Region region = region(req);
		out.node("MIGRATE_INFO").add("MIGRATE", migrateRefusal(st, r, region) == 0)
				.add("MIGRATE_CD", st.left(r.migrateEnd));
		out.node("INVEST_INFO").add("INVEST", investRefusal(st, r, region) == 0).add("INVEST_CD", st.left(r.investEnd));
		region(out.node("REGION"), region);
	}

	/**
	 * Moves the castle to the first free place of the region's players' sections; a neutral role
	 * joins the region's country. ROLE_INFO{LOCATION}. 1013 already there, 1011 the region's
	 * force not beaten, 1500 another country's region, 1301 migrate cooldown.
	 */
	static void migrate(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Region region = region(req);
		int refusal = migrateRefusal(st, r, region);
		if (refusal != 0) {
			throw new Refusal(refusal);
		}
		st.placeCastle(r, region.id);
		if (r.country == 0) {
			r.country = region.country;
		}
		if (region.id == ATHENS) {
			r.silver += ATHENS_SILVER;
		}
		r.migrateEnd = st.now() + MIGRATE_MILLIS;
		out.node("ROLE_INFO").node("LOCATION").add("REGION_ID", r.regionId).add("SECTION_ID", r.sectionId)
				.add("SECTION_POS", r.sectionPos);
	}

	/**
	 * Buys 1, 5 or 10 prosperity points of the own region for (prosperity + 15000) / 10, / 2 or / 1
	 * silver (the dialog's prices) and gives prestige for them. REGION{REGION_E, MIGRATE_CD,
	 * INVEST_CD}; ROLE_INFO: ROLE_E. 9101 no such option, 1503 not the own region, 1304 invest
	 * cooldown, 1101 silver short.
	 */
	static void invest(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Region region = region(req);
		int type = req.num("INVEST_TYPE");
		if (type < 1 || type > INVEST_POINTS.length) {
			throw new Refusal(9101);
		}
		int refusal = investRefusal(st, r, region);
		if (refusal != 0) {
			throw new Refusal(refusal);
		}
		int silver = (region.prosperity + 15000) / (type == 1 ? 10 : type == 2 ? 2 : 1);
		if (r.silver < silver) {
			throw new Refusal(1101);
		}
		r.silver -= silver;
		region.prosperity += INVEST_POINTS[type - 1];
		r.prestige += INVEST_POINTS[type - 1] * PRESTIGE_PER_POINT;
		r.investEnd = st.now() + INVEST_MILLIS;
		region(out.node("REGION"), region).add("MIGRATE_CD", st.left(r.migrateEnd)).add("INVEST_CD", st.left(r.investEnd));
		Records.role(out.node("ROLE_INFO"), st, r);
	}

	/**
	 * The role's region lays siege to another country's region in {@link #BATTLE_DELAY}.
	 * REGIONBATTLELIST{REGIONBATTLE*}: the sieges of the role's region or country. 3044 neutral
	 * role, 3039 level below 60, 3043 own country's region, 3041 migrate cooldown, 3046 already at
	 * war with it.
	 */
	static void siege(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Region target = region(req);
		if (r.country == 0) {
			throw new Refusal(3044);
		}
		if (r.level < SIEGE_LEVEL) {
			throw new Refusal(3039);
		}
		if (target.country == r.country || target.id == r.regionId) {
			throw new Refusal(3043);
		}
		if (st.left(r.migrateEnd) > 0) {
			throw new Refusal(3041);
		}
		for (GameState.RegionBattle b : st.regionBattles) {
			if ((b.attackRegion == r.regionId && b.defenceRegion == target.id)
					|| (b.attackRegion == target.id && b.defenceRegion == r.regionId)) {
				throw new Refusal(3046);
			}
		}
		GameState.RegionBattle b = new GameState.RegionBattle();
		b.attackRegion = r.regionId;
		b.defenceRegion = target.id;
		b.attackCountry = r.country;
		b.defenceCountry = target.country;
		b.battleTime = battleTime(st, st.now() + BATTLE_DELAY);
		b.leftTime = String.valueOf(BATTLE_DELAY);
		st.regionBattles.add(b);
		Reply.Node list = out.node("REGIONBATTLELIST");
		for (GameState.RegionBattle s : st.regionBattles) {
			if (s.attackRegion == r.regionId || s.defenceRegion == r.regionId || s.attackCountry == r.country
					|| s.defenceCountry == r.country) {
				list.node("REGIONBATTLE").add("ATTACK_REGION", s.attackRegion).add("DFENCER_REGION", s.defenceRegion)
						.add("ATTACK_COUNTRY", s.attackCountry).add("DFENCE_COUNTRY", s.defenceCountry)
						.add("REGIONBATTLE_TIME", s.battleTime).add("LEFT_TIME", s.leftTime);
			}
		}
	}

	/** FARM{OWNER{LEGION_NAME, LEGION_ID}?, FARM_ID, ACHIVE_TIME, CAN_OWN_BEGIN, CAN_OWN_END, CAN_ACHIEVE}. 1065 no such farm. */
	static void farmInfo(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int farmId = farm(req);
		Reply.Node n = out.node("FARM");
		GameState.Legion owner = st.legions.get(owner(st, farmId));
		if (owner != null) {
			n.node("OWNER").add("LEGION_NAME", owner.name).add("LEGION_ID", owner.legionId);
		}
		n.add("FARM_ID", farmId).add("ACHIVE_TIME", canHarvest(st, r, farmId) ? 1 : 0)
				.add("CAN_OWN_BEGIN", canFight(st, r, farmId)).add("CAN_OWN_END", canAbandon(st, r, farmId))
				.add("CAN_ACHIEVE", canHarvest(st, r, farmId));
	}

	/**
	 * The role's legion (its leader asking) challenges the farm's holder to a farm battle in
	 * {@link #BATTLE_DELAY}. FARM_BATTLE_LIST{FARM_BATTLE*}: the legion's farm battles. 1060 not a
	 * legion leader, 1072 the legion holds a farm, 1062 the legion has a farm battle already.
	 */
	static void farmBattle(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int farmId = farm(req);
		GameState.Legion legion = leaderLegion(st, r);
		if (st.farmOwners.containsValue(legion.legionId)) {
			throw new Refusal(1072);
		}
		if (battleOf(st, legion) != null) {
			throw new Refusal(1062);
		}
		GameState.Legion owner = st.legions.get(owner(st, farmId));
		GameState.FarmBattle f = new GameState.FarmBattle();
		f.farmBattleId = String.valueOf(st.nextFarmBattleId++);
		f.farmId = farmId;
		f.attackLegion = legion.name;
		f.defenceLegion = owner != null ? owner.name : st.data.plist("farm").get(String.valueOf(farmId)).get("owner");
		f.battleTime = battleTime(st, st.now() + BATTLE_DELAY);
		f.startCd = String.valueOf(BATTLE_DELAY);
		st.farmBattles.add(f);
		Reply.Node list = out.node("FARM_BATTLE_LIST");
		for (GameState.FarmBattle b : st.farmBattles) {
			if (legion.name.equals(b.attackLegion) || legion.name.equals(b.defenceLegion)) {
				list.node("FARM_BATTLE").add("FARM_BATTLE_ID", b.farmBattleId).add("ATTACK_LEGION", b.attackLegion)
						.add("DEFENCE_LEGION", b.defenceLegion).add("BATTLE_TIME", b.battleTime).add("START_CD", b.startCd);
			}
		}
	}

	/**
	 * A member of the holding legion takes the farm's product (plist "粮草+n") once a season, up to
	 * the forage limit. FORAGE, FORAGE_LIMIT, DISPLAY (forage gained). 1065 not the legion's farm,
	 * 10740 harvested this season.
	 */
	static void harvest(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int farmId = farm(req);
		if (r.legionId == 0 || owner(st, farmId) != r.legionId) {
			throw new Refusal(1065);
		}
		if (!canHarvest(st, r, farmId)) {
			throw new Refusal(10740);
		}
		String product = st.data.plist("farm").get(String.valueOf(farmId)).get("product");
		int gain = Math.max(0, Math.min(r.forageLimit - r.forage, Integer.parseInt(product.replaceAll("\\D", ""))));
		r.forage += gain;
		r.harvestTime = st.gameTime();
		out.add("FORAGE", r.forage).add("FORAGE_LIMIT", r.forageLimit).add("DISPLAY", gain);
	}

	/** The holding legion's leader gives the farm up; answered with the world map (as 2020). 1060 not the leader, 1065 not the legion's farm. */
	static void abandon(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int farmId = farm(req);
		GameState.Legion legion = leaderLegion(st, r);
		if (owner(st, farmId) != legion.legionId) {
			throw new Refusal(1065);
		}
		st.farmOwners.remove(farmId);
		world(req, out);
	}

	// ---- rules ----

	/** 0 when the role may move to the region, else the refusal. */
	static int migrateRefusal(GameState st, GameState.Role r, GameState.Region region) {
		if (region.id == r.regionId) {
			return 1013;
		}
		int force = GameData.num(st.data.row("region", "id", region.id), "open_require");
		GameState.ForceState fs = r.forces.get(force);
		if (!region.open || (force != 0 && (fs == null || fs.finish() < 100))) {
			return 1011;
		}
		if (r.country != 0 && region.country != 0 && region.country != r.country) {
			return 1500;
		}
		return st.left(r.migrateEnd) > 0 ? 1301 : 0;
	}

	/** 0 when the role may invest in the region (its own), else the refusal. */
	static int investRefusal(GameState st, GameState.Role r, GameState.Region region) {
		if (region.id != r.regionId) {
			return 1503;
		}
		return st.left(r.investEnd) > 0 ? 1304 : 0;
	}

	static boolean canFight(GameState st, GameState.Role r, int farmId) {
		GameState.Legion legion = st.legions.get(r.legionId);
		return legion != null && legion.leaderRoleId == r.roleId && !st.farmOwners.containsValue(legion.legionId)
				&& battleOf(st, legion) == null;
	}

	static boolean canAbandon(GameState st, GameState.Role r, int farmId) {
		GameState.Legion legion = st.legions.get(r.legionId);
		return legion != null && legion.leaderRoleId == r.roleId && owner(st, farmId) == legion.legionId;
	}

	static boolean canHarvest(GameState st, GameState.Role r, int farmId) {
		return r.legionId != 0 && owner(st, farmId) == r.legionId && r.harvestTime != st.gameTime();
	}

	// ---- helpers ----

	/** REGION_E fields. */
	static Reply.Node region(Reply.Node n, GameState.Region region) {
		return n.add("REGION_ID", region.id).add("COUNTRY", region.country).add("PROSPERITY", region.prosperity)
				.add("PER", region.per).add("PRICE", region.price).add("SECTION_COUNT", region.sectionCount)
				.add("OPEN", region.open);
	}

	private static GameState.Region region(Request req) {
		GameState.Region region = req.state.regions.get(req.num("REGION_ID"));
		if (region == null) {
			throw new Refusal(9102);
		}
		return region;
	}

	private static int farm(Request req) {
		int farmId = req.num("FARM_ID");
		if (!req.state.data.plist("farm").containsKey(String.valueOf(farmId))) {
			throw new Refusal(1065);
		}
		return farmId;
	}

	private static int owner(GameState st, int farmId) {
		Integer legionId = st.farmOwners.get(farmId);
		return legionId != null ? legionId : 0;
	}

	private static GameState.Legion leaderLegion(GameState st, GameState.Role r) {
		GameState.Legion legion = st.legions.get(r.legionId);
		if (legion == null || legion.leaderRoleId != r.roleId) {
			throw new Refusal(1060);
		}
		return legion;
	}

	private static GameState.FarmBattle battleOf(GameState st, GameState.Legion legion) {
		for (GameState.FarmBattle f : st.farmBattles) {
			if (legion.name.equals(f.attackLegion)) {
				return f;
			}
		}
		return null;
	}

	/** "&lt;year&gt;&lt;season&gt; HH:mm" of a clock time (as BATTLE_TIME and REGIONBATTLE_TIME read). */
	static String battleTime(GameState st, long when) {
		long seasons = Math.max(0, when - st.epoch) / st.seasonMillis;
		return (1 + seasons / 4) + "" + (1 + seasons % 4) + " " + new SimpleDateFormat("HH:mm").format(new Date(when));
	}
}
