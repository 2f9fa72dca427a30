// Stand-in for the game and account servers: heroes and army (training, equipment, recruiting, line-up, technology, washing).
package com.dravitia.knight.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Heroes and army. 100001 (client code 12001): the heroes with their items, formations, stock,
 * techs and arrays, training slots and recruitable heroes. Training 2039 start, 2040 accelerate,
 * 2240 stop, 2953 buy a slot, 2041 rebirth; equipment 2029/2030; recruiting 2016, dismissing
 * 2015; line-up 2017 default, 2018 place, 2019 take off; technology 2006 tech, 2005 array;
 * washing 2042 roll, 2043 keep or discard (clearing
 * the accelerate and tech cooldowns: CityHandlers 2952).
 */
public class ArmyHandlers {

	/** Heroes a role may have at once (RECURITE_INFO "amount|limit"). */
	public static final int RECRUIT_LIMIT = 10;
	/** Armoury: its level opens tech and array levels (require_facility_level). */
	public static final int ARMOURY = 100013;
	/** Training grounds whose levels give the accelerate experience. */
	public static final int[] TRAIN_GROUNDS = { 100010, 100011 };
	/** Training hours by TRAIN_TIME 2..5 (the client's labels CASTLE_TRAIN_TIME_2..5). */
	public static final int[] TRAIN_HOURS = { 0, 0, 2, 8, 24, 72 };
	/** Price of the next training slot by the current slot count, and the VIP level it needs. */
	public static final int[] SLOT_PRICE = { 0, 50, 100, 200, 500, 1000, 5000, 10000 };
	public static final int[] SLOT_VIP = { 0, 0, 0, 1, 3, 5, 7, 9 };
	/** Each accelerate adds this to the shared accelerate cooldown; past the lock it turns red and locks. */
	public static final long ACCELERATE_CD = 10 * 60000L, ACCELERATE_LOCK = 60 * 60000L;
	/** Wash modes 1..4 (CASTEL_WASH_TIPS_1..4): silver level*4, then 2, 10, 20 gold; the roll's top value. */
	public static final int[] WASH_GOLD = { 0, 0, 2, 10, 20 };
	public static final int[] WASH_MAX = { 0, 10, 15, 20, 30 };
	/** The level a new hero may be reborn at, and how far each rebirth moves it. */
	public static final int REBIRTH_LEVEL = 51, REBIRTH_STEP = 10;

	public static void register(GameServer s) {
		s.on(100001, ArmyHandlers::detail);
		s.on(2039, ArmyHandlers::train);
		s.on(2040, ArmyHandlers::accelerate);
		s.on(2240, ArmyHandlers::stopTraining);
		s.on(2953, ArmyHandlers::buyTrainPos);
		s.on(2041, ArmyHandlers::rebirth);
		s.on(2029, ArmyHandlers::equip);
		s.on(2030, ArmyHandlers::unequip);
		s.on(2016, ArmyHandlers::recruit);
		s.on(2015, ArmyHandlers::fire);
		s.on(2017, ArmyHandlers::setDefault);
		s.on(2018, ArmyHandlers::addToArray);
		s.on(2019, ArmyHandlers::removeFromArray);
		s.on(2006, ArmyHandlers::upgradeTech);
		s.on(2005, ArmyHandlers::upgradeArray);
		s.on(2042, ArmyHandlers::wash);
		s.on(2043, ArmyHandlers::confirmWash);
	}

	// ---- 100001 detail ----

	static void detail(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		long now = st.now();
		out.add("TRAIN_INFO", Reply.pack(r.trainLimit, r.training(now), st.cdValue(r.trainCd)));
		Reply.Node heroes = out.node("HERO_LIST");
		for (GameState.Hero h : r.heroes.values()) {
			Reply.Node hero = heroes.node("HERO");
			hero.add("INFO", Reply.pack(h.heroId, training(st, h) ? h.trainType : 0, trainLeft(st, h), h.level, h.armyLevel,
					h.troop, h.maxTroop, h.exp, h.extraLead, h.extraCourage, h.extraMagic, h.rebirthLevel, h.tmpLead,
					h.tmpCourage, h.tmpMagic));
			Reply.Node items = hero.node("ITEM_LIST");
			for (GameState.Item i : r.items.values()) {
				if (i.heroId == h.heroId) {
					items.add("ITEM", Reply.pack(i.equipId, i.itemId, i.level, i.mainValue, i.viceValue));
				}
			}
		}
		Reply.Node arrays = out.node("ARRAY_LIST");
		for (GameState.Formation f : r.formations.values()) {
			formationText(arrays.node("ARRAY"), f);
		}
		Reply.Node stock = out.node("STOCK_LIST");
		for (GameState.Item i : r.items.values()) {
			if (i.heroId == 0) {
				stock.add("ITEM", Records.stockItemText(st, i));
			}
		}
		facility(out.node("FACILITY"), st, r);
		out.add("RECURITE_INFO", Reply.pack(r.heroes.size(), RECRUIT_LIMIT));
		Reply.Node un = out.node("UN_HERO_LIST_1");
		for (Map<String, String> row : recruitable(st, r)) {
			un.add("HERO", Reply.pack(GameData.num(row, "id"), 1));
		}
	}

	static boolean training(GameState st, GameState.Hero h) {
		return h.trainType > 0 && h.trainEnd > st.now();
	}

	static long trainLeft(GameState st, GameState.Hero h) {
		return training(st, h) ? st.left(h.trainEnd) : 0;
	}

	/** ARRAY_S: INFO 'arrayId|validPos|isDefault', UNIT 'h1|..|h9'. */
	static Reply.Node formationText(Reply.Node n, GameState.Formation f) {
		Object[] units = new Object[9];
		for (int pos = 1; pos <= 9; pos++) {
			units[pos - 1] = f.units[pos];
		}
		return n.add("INFO", Reply.pack(f.arrayId, f.validPos, f.isDefault)).add("UNIT", Reply.pack(units));
	}

	/** TECH_LIST and ARRAY_LIST of every DB tech and array with the next level's cost and time, TECH_CD, UPGRADE_TECH_TIME. */
	static Reply.Node facility(Reply.Node n, GameState st, GameState.Role r) {
		Reply.Node techs = n.node("TECH_LIST");
		for (Map<String, String> row : st.data.rows("tech")) {
			int id = GameData.num(row, "id");
			int level = r.techs.containsKey(id) ? r.techs.get(id) : 0;
			Map<String, String> next = upgrade(st, "tech_upgrade", "tech_id", id, "tech_level", level + 1);
			techs.node("TECH").add("TECH_ID", id).add("TECH_LEVEL", level).add("CD", GameData.num(next, "require_cd"))
					.add("EXPENSE", GameData.num(next, "require_contribution"));
		}
		Reply.Node arrays = n.node("ARRAY_LIST");
		for (Map<String, String> row : st.data.rows("array")) {
			int id = GameData.num(row, "id");
			GameState.Formation f = r.formations.get(id);
			int level = f == null ? 0 : f.level;
			Map<String, String> next = upgrade(st, "array_upgrade", "array_id", id, "array_level", level + 1);
			arrays.node("ARRAY").add("ARRAY_ID", id).add("ARRAY_LEVEL", level)
					.add("EXPENSE", GameData.num(next, "require_contribution")).add("CD", GameData.num(next, "require_cd"))
					.add("VALID_POS", f == null ? 0 : f.validPos).add("DEFAULT", f != null && f.isDefault);
		}
		return n.add("TECH_CD", st.cdValue(r.techCd)).add("UPGRADE_TECH_TIME", 0);
	}

	static Map<String, String> upgrade(GameState st, String table, String idColumn, int id, String levelColumn, int level) {
		for (Map<String, String> row : st.data.where(table, idColumn, id)) {
			if (GameData.num(row, levelColumn) == level) {
				return row;
			}
		}
		return null;
	}

	/** DB heroes of no country or the role's, with a price, whose office the role holds, not yet recruited. */
	static List<Map<String, String>> recruitable(GameState st, GameState.Role r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : st.data.rows("hero")) {
			int country = GameData.num(row, "country");
			if (GameData.num(row, "recruit_price") > 0 && (country == 0 || country == r.country)
					&& GameData.num(row, "require_office_level") <= r.officeLevel
					&& !r.heroes.containsKey(GameData.num(row, "id"))) {
				list.add(row);
			}
		}
		return list;
	}

	static GameState.Hero hero(GameState.Role r, int heroId) {
		GameState.Hero h = r.heroes.get(heroId);
		if (h == null) {
			throw new Refusal(1203);
		}
		return h;
	}

	/** HERO_E of the hero. */
	static Reply.Node heroNode(Reply.Node n, GameState st, GameState.Hero h) {
		return n.add("HERO_ID", h.heroId).add("HERO_LEVEL", h.level).add("CURRENT_TROOP", h.troop)
				.add("MAX_TROOP", h.maxTroop).add("EXPERIENCE", h.exp).add("EXTRA_LEADSHIP", h.extraLead)
				.add("EXTRA_COURAGE", h.extraCourage).add("EXTRA_MAGIC", h.extraMagic).add("TRAIN_CD", trainLeft(st, h))
				.add("TRAIN_TYPE", training(st, h) ? h.trainType : 0).add("TEMP_EXTRA_LEADSHIP", h.tmpLead)
				.add("TEMP_EXTRA_COURAGE", h.tmpCourage).add("TEMP_EXTRA_MAGIC", h.tmpMagic).add("TRAINED", h.trained)
				.add("ARMY_LEVEL", h.armyLevel).add("REBIRTH_LEVEL", h.rebirthLevel);
	}

	// ---- training ----

	/** 2039: HERO_ID, TRAIN_TIME 2..5, TRAIN_TYPE 1..6. Two and eight hours cost level*2 and level*20 silver. */
	static void train(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Hero h = hero(r, req.num("HERO_ID"));
		int time = req.num("TRAIN_TIME"), type = req.num("TRAIN_TYPE");
		if (time < 2 || time >= TRAIN_HOURS.length || type < 1 || type > 6) {
			throw new Refusal(1416);
		}
		if (training(st, h)) {
			throw new Refusal(1022);
		}
		if (r.training(st.now()) >= r.trainLimit) {
			throw new Refusal(1407);
		}
		int silver = time == 2 ? r.level * 2 : time == 3 ? r.level * 20 : 0;
		if (r.silver < silver) {
			throw new Refusal(1101);
		}
		r.silver -= silver;
		h.trainType = type;
		h.trainEnd = st.now() + TRAIN_HOURS[time] * 3600000L;
		Records.role(out.node("ROLE_INFO"), st, r);
		heroNode(out.node("HERO"), st, h);
		out.node("TRAIN_HERO_INFO").add("EXPERIENCE", 0).add("TRAIN_HERO_CD", st.cdValue(r.trainCd));
	}

	/**
	 * 2040: HERO_ID, WITH_GOLD. The hero gains the training grounds' experience for the town
	 * hall's merit (the client's CASTLE_TRAIN_TITLE), or for a tenth of it in gold without
	 * cooldown; merit accelerating adds to the shared cooldown, which locks past an hour.
	 */
	static void accelerate(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Hero h = hero(r, req.num("HERO_ID"));
		boolean withGold = req.flag("WITH_GOLD");
		int merit = merit(r);
		int gold = (merit + 9) / 10;
		if (withGold ? r.gold < gold : r.contribution < merit) {
			throw new Refusal(withGold ? 1100 : 1103);
		}
		if (!withGold && r.trainCd.locked && r.trainCd.end > st.now()) {
			throw new Refusal(1303);
		}
		if (withGold) {
			r.gold -= gold;
		} else {
			r.contribution -= merit;
			r.trainCd.end = Math.max(r.trainCd.end, st.now()) + ACCELERATE_CD;
			r.trainCd.locked = r.trainCd.end - st.now() > ACCELERATE_LOCK;
		}
		int exp = experience(r);
		h.exp += exp;
		while (h.exp >= expLimit(h.level)) {
			h.exp -= expLimit(h.level);
			h.level++;
		}
		Records.role(out.node("ROLE_INFO"), st, r);
		heroNode(out.node("HERO"), st, h);
		out.node("TRAIN_HERO_INFO").add("EXPERIENCE", exp).add("TRAIN_HERO_CD", st.cdValue(r.trainCd));
	}

	/** Merit of one accelerate by the town hall's level (the client's MenuArmyPage.getJungong). */
	static int merit(GameState.Role r) {
		GameState.Building hall = r.building(100001);
		int lv = hall == null ? 0 : hall.level;
		return lv <= 20 ? lv * 25 / 10 : lv <= 40 ? (lv - 20) * 5 + 50 : lv <= 80 ? (lv - 40) * 75 / 10 + 150 : (lv - 80) * 7 + 450;
	}

	/** Experience of one accelerate by the training grounds' levels (the client's getExperience). */
	static int experience(GameState.Role r) {
		int exp = 0;
		for (int bid : TRAIN_GROUNDS) {
			GameState.Building b = r.building(bid);
			if (b != null && b.level > 0) {
				exp += b.level <= 20 ? 24 + b.level * 60 : b.level <= 40 ? 1224 + (b.level - 20) * 120 : 3624 + (b.level - 40) * 180;
			}
		}
		return exp;
	}

	/** Experience of a hero level (the client's getExperienceLimitByHeroLv). */
	static int expLimit(int lv) {
		return lv <= 1 ? 45 : lv == 2 ? 180 : lv <= 14 ? 180 + (lv - 2) * 270 : lv <= 58 ? 9000 + (lv - 14) * 1800
				: lv <= 78 ? 90000 + (lv - 58) * 9000 : 270000 + (lv - 78) * 27000;
	}

	/** 2240: HERO_ID; the hero stops training. */
	static void stopTraining(Request req, Reply out) {
		GameState.Role r = req.role();
		GameState.Hero h = hero(r, req.num("HERO_ID"));
		h.trainType = 0;
		h.trainEnd = 0;
		out.add("ROLE_GOLD", r.gold).add("HERO_ID", h.heroId);
	}

	/** 2953: one more training slot for gold, by the client's table of prices and VIP levels. */
	static void buyTrainPos(Request req, Reply out) {
		GameState.Role r = req.role();
		if (r.trainLimit < 1 || r.trainLimit >= SLOT_PRICE.length) {
			throw new Refusal(1407);
		}
		if (r.vip < SLOT_VIP[r.trainLimit]) {
			throw new Refusal(1407);
		}
		int price = SLOT_PRICE[r.trainLimit];
		if (r.gold < price) {
			throw new Refusal(1100);
		}
		r.gold -= price;
		r.trainLimit++;
		out.add("GOLD", r.gold).add("TRAIN_LIMIT", r.trainLimit);
	}

	/** 2041: HERO_ID; a hero at his rebirth level starts again at level 1 with a higher army rank. */
	static void rebirth(Request req, Reply out) {
		GameState st = req.state;
		GameState.Hero h = hero(req.role(), req.num("HERO_ID"));
		if (h.level < h.rebirthLevel) {
			throw new Refusal(1502);
		}
		h.level = 1;
		h.exp = 0;
		h.armyLevel++;
		h.rebirthLevel += REBIRTH_STEP;
		heroNode(out.node("HERO"), st, h);
	}

	// ---- equipment ----

	static GameState.Item item(GameState.Role r, int equipId) {
		GameState.Item i = r.items.get(equipId);
		if (i == null) {
			throw new Refusal(1204);
		}
		return i;
	}

	/** ITEM{ITEM_ID, EQUIP_ID, PART}, HERO{HERO_ID}. */
	static void equipReply(Reply out, GameState.Item i, int heroId) {
		out.node("ITEM").add("ITEM_ID", i.itemId).add("EQUIP_ID", i.equipId).add("PART", i.part);
		out.node("HERO").add("HERO_ID", heroId);
	}

	/** 2029: HERO_ID, EQUIP_ID; the item of the same part the hero wore goes back to stock. */
	static void equip(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Hero h = hero(r, req.num("HERO_ID"));
		GameState.Item i = item(r, req.num("EQUIP_ID"));
		Map<String, String> row = st.data.row("item", "id", i.itemId);
		if (i.heroId == h.heroId) {
			throw new Refusal(1008);
		}
		if (h.level < GameData.num(row, "require_hero_level")) {
			throw new Refusal(1030);
		}
		i.part = GameData.num(row, "part");
		for (GameState.Item worn : r.items.values()) {
			if (worn.heroId == h.heroId && worn.part == i.part) {
				worn.heroId = 0;
			}
		}
		i.heroId = h.heroId;
		equipReply(out, i, h.heroId);
	}

	/** 2030: HERO_ID, EQUIP_ID; the item goes back to stock if there is room. */
	static void unequip(Request req, Reply out) {
		GameState.Role r = req.role();
		GameState.Hero h = hero(r, req.num("HERO_ID"));
		GameState.Item i = item(r, req.num("EQUIP_ID"));
		if (i.heroId != h.heroId) {
			throw new Refusal(9999);
		}
		int stock = 0;
		for (GameState.Item s : r.items.values()) {
			stock += s.heroId == 0 ? 1 : 0;
		}
		if (stock >= r.stockLimit) {
			throw new Refusal(1104);
		}
		i.heroId = 0;
		equipReply(out, i, h.heroId);
	}

	// ---- recruiting ----

	/** 2016: HERO_ID; a recruitable hero joins for his recruit price in silver. */
	static void recruit(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int heroId = req.num("HERO_ID");
		if (r.heroes.containsKey(heroId)) {
			throw new Refusal(1004);
		}
		Map<String, String> row = null;
		for (Map<String, String> candidate : recruitable(st, r)) {
			if (GameData.num(candidate, "id") == heroId) {
				row = candidate;
			}
		}
		if (row == null) {
			throw new Refusal(1203);
		}
		if (r.heroes.size() >= RECRUIT_LIMIT) {
			throw new Refusal(1402);
		}
		int price = GameData.num(row, "recruit_price");
		if (r.silver < price) {
			throw new Refusal(1101);
		}
		r.silver -= price;
		GameState.Hero h = new GameState.Hero();
		h.heroId = heroId;
		h.maxTroop = GameState.START_HERO_TROOP;
		r.heroes.put(heroId, h);
		Records.role(out.node("ROLE_INFO"), st, r);
		out.node("HERO").add("HERO_ID", heroId);
	}

	/** 2015: HERO_ID; the hero leaves: off every formation, his items back to stock. */
	static void fire(Request req, Reply out) {
		GameState.Role r = req.role();
		GameState.Hero h = r.heroes.get(req.num("HERO_ID"));
		if (h == null) {
			throw new Refusal(1005);
		}
		r.heroes.remove(h.heroId);
		for (GameState.Formation f : r.formations.values()) {
			for (int pos = 1; pos <= 9; pos++) {
				if (f.units[pos] == h.heroId) {
					f.units[pos] = 0;
				}
			}
		}
		for (GameState.Item i : r.items.values()) {
			if (i.heroId == h.heroId) {
				i.heroId = 0;
			}
		}
		out.node("HERO").add("HERO_ID", h.heroId);
	}

	// ---- line-up ----

	static GameState.Formation formation(GameState.Role r, int arrayId) {
		GameState.Formation f = r.formations.get(arrayId);
		if (f == null) {
			throw new Refusal(1202);
		}
		return f;
	}

	/** 2017: ARRAY_ID becomes the default formation; reply ARRAY_E. */
	static void setDefault(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Formation f = formation(r, req.num("ARRAY_ID"));
		if (f.isDefault) {
			throw new Refusal(1003);
		}
		for (GameState.Formation other : r.formations.values()) {
			other.isDefault = false;
		}
		f.isDefault = true;
		Map<String, String> next = upgrade(st, "array_upgrade", "array_id", f.arrayId, "array_level", f.level + 1);
		out.node("ARRAY").add("ARRAY_ID", f.arrayId).add("ARRAY_LEVEL", f.level)
				.add("EXPENSE", GameData.num(next, "require_contribution")).add("CD", GameData.num(next, "require_cd"))
				.add("VALID_POS", f.validPos).add("DEFAULT", true);
	}

	/** 2018: ARRAY_ID, HERO_ID, ARRAY_POS; the hero moves there, whoever stood there steps off. */
	static void addToArray(Request req, Reply out) {
		GameState.Role r = req.role();
		GameState.Formation f = formation(r, req.num("ARRAY_ID"));
		GameState.Hero h = hero(r, req.num("HERO_ID"));
		int pos = req.num("ARRAY_POS");
		if (pos < 1 || pos > 9 || (f.validPos & (1 << (pos - 1))) == 0) {
			throw new Refusal(1009);
		}
		if (f.units[pos] == h.heroId) {
			throw new Refusal(1006);
		}
		for (int p = 1; p <= 9; p++) {
			if (f.units[p] == h.heroId) {
				f.units[p] = 0;
			}
		}
		f.units[pos] = h.heroId;
		formationText(out.node("ARRAY"), f);
	}

	/** 2019: ARRAY_ID, HERO_ID; the hero steps off the formation. */
	static void removeFromArray(Request req, Reply out) {
		GameState.Role r = req.role();
		GameState.Formation f = formation(r, req.num("ARRAY_ID"));
		int heroId = req.num("HERO_ID");
		boolean found = false;
		for (int p = 1; p <= 9; p++) {
			if (f.units[p] == heroId) {
				f.units[p] = 0;
				found = true;
			}
		}
		if (!found) {
			throw new Refusal(1007);
		}
		formationText(out.node("ARRAY"), f);
	}

	// ---- technology ----

	/** Checks an upgrade row against the armoury, the cooldown and the merit, then pays it and starts the cooldown. */
	static void payUpgrade(GameState st, GameState.Role r, Map<String, String> next) {
		if (next == null) {
			throw new Refusal(1416);
		}
		if (r.techCd.end > st.now()) {
			throw new Refusal(1309);
		}
		GameState.Building armoury = r.building(ARMOURY);
		if (armoury == null || armoury.level < GameData.num(next, "require_facility_level")) {
			throw new Refusal(1401);
		}
		if (r.contribution < GameData.num(next, "require_contribution")) {
			throw new Refusal(1103);
		}
		r.contribution -= GameData.num(next, "require_contribution");
		r.techCd.end = st.now() + GameData.num(next, "require_cd");
		r.techCd.locked = false;
	}

	/** 2006: TECH_ID; the tech's next level. */
	static void upgradeTech(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int id = req.num("TECH_ID");
		if (st.data.row("tech", "id", id) == null) {
			throw new Refusal(1201);
		}
		int level = r.techs.containsKey(id) ? r.techs.get(id) : 0;
		Map<String, String> next = upgrade(st, "tech_upgrade", "tech_id", id, "tech_level", level + 1);
		payUpgrade(st, r, next);
		r.techs.put(id, level + 1);
		out.node("TECH").add("TECH_ID", id).add("TECH_LEVEL", level + 1);
		Records.role(out.node("ROLE_INFO"), st, r);
		facilityRoot(out, st, r, next);
	}

	/** 2005: ARRAY_ID; the array's next level (level 1 learns it as a new empty formation). */
	static void upgradeArray(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int id = req.num("ARRAY_ID");
		if (st.data.row("array", "id", id) == null) {
			throw new Refusal(1202);
		}
		GameState.Formation f = r.formations.get(id);
		Map<String, String> next = upgrade(st, "array_upgrade", "array_id", id, "array_level", f == null ? 1 : f.level + 1);
		payUpgrade(st, r, next);
		if (f == null) {
			f = new GameState.Formation();
			f.arrayId = id;
			f.validPos = GameState.START_ARRAY_POSITIONS;
			r.formations.put(id, f);
		} else {
			f.level++;
		}
		out.node("ARRAY").add("ARRAY_ID", id).add("ARRAY_LEVEL", f.level).add("VALID_POS", f.validPos);
		Records.role(out.node("ROLE_INFO"), st, r);
		facilityRoot(out, st, r, next);
	}

	/** TECH_CD, UPGRADE_TECH_TIME, TECH_LIST, ARRAY_LIST at the root (TechAndArrayInfo.parse of the whole reply). */
	static void facilityRoot(Reply out, GameState st, GameState.Role r, Map<String, String> done) {
		Reply.Node f = facility(new Reply.Node("FACILITY"), st, r);
		for (Reply.Node child : f.children) {
			if (child.name.equals("UPGRADE_TECH_TIME")) {
				child.text = String.valueOf(GameData.num(done, "require_cd"));
			}
			out.root.children.add(child);
		}
	}

	// ---- washing ----

	/** 2042: HERO_ID, WASH_TYPE 1..4; rolls new extras (kept aside until 2043). */
	static void wash(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Hero h = hero(r, req.num("HERO_ID"));
		int type = req.num("WASH_TYPE");
		if (type < 1 || type >= WASH_GOLD.length) {
			throw new Refusal(1416);
		}
		int silver = type == 1 ? r.level * 4 : 0;
		if (r.silver < silver) {
			throw new Refusal(1101);
		}
		if (r.gold < WASH_GOLD[type]) {
			throw new Refusal(1100);
		}
		r.silver -= silver;
		r.gold -= WASH_GOLD[type];
		h.tmpLead = 1 + st.random.nextInt(WASH_MAX[type]);
		h.tmpCourage = 1 + st.random.nextInt(WASH_MAX[type]);
		h.tmpMagic = 1 + st.random.nextInt(WASH_MAX[type]);
		Records.role(out.node("ROLE_INFO"), st, r);
		heroNode(out.node("HERO"), st, h);
	}

	/** 2043: HERO_ID, CONFIRM; true takes the rolled extras, false keeps the old ones; the roll is gone either way. */
	static void confirmWash(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Hero h = hero(r, req.num("HERO_ID"));
		if (req.flag("CONFIRM")) {
			h.extraLead = h.tmpLead;
			h.extraCourage = h.tmpCourage;
			h.extraMagic = h.tmpMagic;
		}
		h.tmpLead = h.tmpCourage = h.tmpMagic = 0;
		Records.role(out.node("ROLE_INFO"), st, r);
		heroNode(out.node("HERO"), st, h);
	}
}
