// Stand-in for the game and account servers: the items (storage, shop, strengthening, explore, VIP market).
package com.dravitia.knight.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The exchange's items. 100004 (client code 13001) storage detail: stock, strengthening list,
 * merchants, strengthening cooldown and magic value; 2025 buy from the shop (DB item_shop, silver);
 * 2956 buy a storage slot (gold); 2032 strengthen, 2034 lower one level, 100008 lower to level 1;
 * 2033 sell; 2064 hire a merchant (explore); 20320 keep a temporary item; 100007 VIP market stock
 * and 2977 buy there (DB item_vip, gold). The gold clearing of the two cooldowns is 2952 types 5
 * and 6 (CityHandlers).
 *
 * <p>An item in stock has heroId 0. An item found while the storage is full is temporary: it takes
 * no slot and vanishes at destroyEnd unless kept. Strengthening a level costs the client's price
 * (level * expense up to level 10, then more, DB item_strength) and succeeds with the magic
 * value's percent, or always when locked with gold (100 - percent gold, VIP 3 and up); a success
 * adds the DB point to the main value and 4 to the vice value (horns have none). Lowering gives
 * back half of what the levels cost.
 */
public class ItemHandlers {

	/** Each strengthening adds this to the cooldown; above the limit it is locked until it runs out. */
	public static final long STRENGTH_STEP = 2 * 60 * 1000L, STRENGTH_LOCK = 10 * 60 * 1000L;
	/** Each hired merchant adds this to the explore cooldown; above the limit it is locked. */
	public static final long APPOINT_STEP = 10 * 60 * 1000L, APPOINT_LOCK = 30 * 60 * 1000L;
	/** A temporary item vanishes this long after it was found. */
	public static final long TEMP_ITEM_MILLIS = 24 * 3600 * 1000L;
	/** Merchants open to hire: four bits each, the first merchant the highest bit (all four). */
	public static final int HORSE_MERCHANTS = 15, CLOAK_MERCHANTS = 15;
	/** VIP level from which the magic lock may be bought. */
	public static final int MAGIC_LOCK_VIP = 3;

	public static void register(GameServer s) {
		s.on(100004, ItemHandlers::storage);
		s.on(2025, ItemHandlers::buy);
		s.on(2956, ItemHandlers::buySlot);
		s.on(2032, ItemHandlers::strengthen);
		s.on(2034, ItemHandlers::lower);
		s.on(100008, ItemHandlers::lower);
		s.on(2033, ItemHandlers::sell);
		s.on(2064, ItemHandlers::hireMerchant);
		s.on(20320, ItemHandlers::keep);
		s.on(100007, ItemHandlers::mallStock);
		s.on(2977, ItemHandlers::buyMall);
	}

	// ---- rules ----

	/** Drops the temporary items whose time is over. */
	static void purge(GameState st, GameState.Role r) {
		for (Iterator<GameState.Item> it = r.items.values().iterator(); it.hasNext();) {
			GameState.Item item = it.next();
			if (item.destroyEnd > 0 && item.destroyEnd <= st.now()) {
				it.remove();
			}
		}
	}

	/** Slots taken: items in stock that are not temporary. */
	public static int stockUsed(GameState.Role r) {
		int n = 0;
		for (GameState.Item it : r.items.values()) {
			if (it.heroId == 0 && it.destroyEnd == 0) {
				n++;
			}
		}
		return n;
	}

	/** A new level-1 item of a DB item id in the role's stock, temporary when the storage is full. */
	public static GameState.Item giveItem(GameState st, GameState.Role r, int itemId) {
		purge(st, r);
		Map<String, String> row = st.data.row("item", "id", itemId);
		GameState.Item it = new GameState.Item();
		it.equipId = st.nextEquipId++;
		it.itemId = itemId;
		it.mainValue = GameData.num(row, "init_main_value");
		it.viceValue = GameData.num(row, "init_vice_value");
		it.part = GameData.num(row, "part");
		it.sup = GameData.num(row, "compose") > 0;
		if (stockUsed(r) >= r.stockLimit) {
			it.destroyEnd = st.now() + TEMP_ITEM_MILLIS;
		}
		r.items.put(it.equipId, it);
		return it;
	}

	static GameState.Item item(GameState st, GameState.Role r, int equipId) {
		purge(st, r);
		GameState.Item it = r.items.get(equipId);
		if (it == null) {
			throw new Refusal(1204);
		}
		return it;
	}

	/** The client's price of strengthening from a level: the level's multiplier times the DB expense. */
	static int strengthCost(int level, int expense) {
		int m = level <= 10 ? level : level <= 17 ? 10 + (level - 10) * 2 : level <= 20 ? 28 + (level - 18) * 2
				: level <= 30 ? 32 + (level - 20) * 3 : level <= 40 ? level * 4 - 58 : 160 + (level - 50) * 4;
		return m * expense;
	}

	static Map<String, String> strength(GameState st, GameState.Item it) {
		Map<String, String> item = st.data.row("item", "id", it.itemId);
		return st.data.row("item_strength", "id", GameData.num(item, "part") * 10 + GameData.num(item, "quality"));
	}

	/** Adds to an accumulating cooldown; past the limit it turns locked until it runs out. */
	static void addCd(GameState st, GameState.Cd cd, long step, long lock) {
		if (cd.end <= st.now()) {
			cd.end = st.now();
			cd.locked = false;
		}
		cd.end += step;
		cd.locked = cd.locked || cd.end - st.now() > lock;
	}

	static boolean cdLocked(GameState st, GameState.Cd cd) {
		return cd.locked && cd.end > st.now();
	}

	static int stockLimitPrice(int stockLimit) {
		switch (stockLimit) {
		case 5:
		case 6:
			return 5;
		case 7:
			return 10;
		case 8:
			return 15;
		case 9:
			return 25;
		default:
			return 50;
		}
	}

	// ---- handlers ----

	/** 100004: STOCK_INFO, STOCK_LIST, STRENGTH_LIST, APPOINT_INFO, STRENGTH_INFO. */
	static void storage(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		purge(st, r);
		out.add("STOCK_INFO", Reply.pack(stockUsed(r), r.stockLimit));
		Reply.Node stock = out.node("STOCK_LIST");
		Reply.Node strength = out.node("STRENGTH_LIST");
		for (GameState.Item it : r.items.values()) {
			if (it.heroId == 0) {
				stock.add("ITEM", Records.stockItemText(st, it));
			}
			if (it.destroyEnd == 0 && !it.sup) {
				strength.add("ITEM", Records.strengthItemText(it));
			}
		}
		out.add("APPOINT_INFO", Reply.pack(HORSE_MERCHANTS, CLOAK_MERCHANTS, st.cdValue(r.appointCd), false));
		out.add("STRENGTH_INFO", Reply.pack(st.cdValue(r.strengthCd), st.magicValue));
	}

	/** 2025: buys a shop item for its DB price in silver into the stock. */
	static void buy(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		Map<String, String> shop = st.data.row("item_shop", "item_id", req.num("ITEM_ID"));
		if (shop == null) {
			throw new Refusal(1204);
		}
		int price = GameData.num(shop, "buy_price");
		if (r.silver < price) {
			throw new Refusal(1101);
		}
		purge(st, r);
		if (stockUsed(r) >= r.stockLimit) {
			throw new Refusal(1104);
		}
		r.silver -= price;
		GameState.Item it = giveItem(st, r, req.num("ITEM_ID"));
		Records.role(out.node("ROLE_INFO"), st, r);
		Records.item(out.node("ITEM"), st, it);
	}

	/** 2956: one more storage slot for the client's gold price. */
	static void buySlot(Request req, Reply out) {
		GameState.Role r = req.role();
		int gold = stockLimitPrice(r.stockLimit);
		if (r.gold < gold) {
			throw new Refusal(1100);
		}
		r.gold -= gold;
		r.stockLimit++;
		purge(req.state, r);
		out.add("GOLD", r.gold).add("USE_STOCK", stockUsed(r)).add("STOCK_LIMIT", r.stockLimit);
	}

	/** 2032: strengthens an item one level; the silver is spent whether it succeeds or not. */
	static void strengthen(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Item it = item(st, r, req.num("EQUIP_ID"));
		if (it.destroyEnd > 0) {
			throw new Refusal(9997);
		}
		if (req.num("MAGIC_VALUE") != st.magicValue) {
			throw new Refusal(1057);
		}
		if (cdLocked(st, r.strengthCd)) {
			throw new Refusal(1311);
		}
		Map<String, String> strength = strength(st, it);
		int silver = strengthCost(it.level, GameData.num(strength, "expense"));
		if (r.silver < silver) {
			throw new Refusal(1101);
		}
		int percent = st.magicValue / 10;
		int gold = 0;
		if (req.num("WITH_GOLD") > 0) {
			if (r.vip < MAGIC_LOCK_VIP) {
				throw new Refusal(9001);
			}
			gold = 100 - percent;
			if (r.gold < gold) {
				throw new Refusal(1100);
			}
		}
		boolean success = req.num("WITH_GOLD") > 0 || st.random.nextInt(100) < percent;
		r.silver -= silver;
		r.gold -= gold;
		if (success) {
			it.level++;
			it.mainValue += GameData.num(strength, "point");
			it.viceValue += it.part == 6 ? 0 : 4;
		}
		addCd(st, r.strengthCd, STRENGTH_STEP, STRENGTH_LOCK);
		levelChanged(st, r, it, out, silver, gold, success);
	}

	/** 2034 one level down, 100008 down to level 1: half of the levels' price comes back. */
	static void lower(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Item it = item(st, r, req.num("EQUIP_ID"));
		if (it.level <= 1) {
			throw new Refusal(1018);
		}
		Map<String, String> strength = strength(st, it);
		int to = req.protocol == 2034 ? it.level - 1 : 1;
		int silver = 0;
		for (int level = to; level < it.level; level++) {
			silver += strengthCost(level, GameData.num(strength, "expense")) / 2;
		}
		it.mainValue -= (it.level - to) * GameData.num(strength, "point");
		it.viceValue -= it.part == 6 ? 0 : (it.level - to) * 4;
		it.level = to;
		r.silver = Math.min(r.silverLimit, r.silver + silver);
		levelChanged(st, r, it, out, silver, 0, true);
	}

	/** ROLE_INFO, ITEM, DISPLAY{SILVER, GOLD, SUCCESS, LEGION_CON}, STRENGTH_CD. */
	static void levelChanged(GameState st, GameState.Role r, GameState.Item it, Reply out, int silver, int gold,
			boolean success) {
		Records.role(out.node("ROLE_INFO"), st, r);
		Records.item(out.node("ITEM"), st, it);
		out.node("DISPLAY").add("SILVER", silver).add("GOLD", gold).add("SUCCESS", success).add("LEGION_CON", 0);
		out.add("STRENGTH_CD", st.cdValue(r.strengthCd));
	}

	/** 2033: sells an item in stock for its DB sell price. */
	static void sell(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Item it = item(st, r, req.num("EQUIP_ID"));
		if (it.heroId != 0) {
			throw new Refusal(1008);
		}
		r.items.remove(it.equipId);
		r.silver = Math.min(r.silverLimit, r.silver + GameData.num(st.data.row("item", "id", it.itemId), "sell_price"));
		Records.role(out.node("ROLE_INFO"), st, r);
		Records.item(out.node("ITEM"), st, it);
	}

	/**
	 * 2064: hires a merchant (MERCHANT_ID 1..4 of TYPE 1 horse, 2 cloak) for its DB cost; he
	 * brings an equipment item of up to his number of stars (the fourth always three).
	 */
	static void hireMerchant(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		Map<String, String> merchant = null;
		for (Map<String, String> row : st.data.where("merchant", "merchant_id", req.num("MERCHANT_ID"))) {
			if (GameData.num(row, "type") == req.num("TYPE")) {
				merchant = row;
			}
		}
		if (merchant == null) {
			throw new Refusal(1210);
		}
		if (cdLocked(st, r.appointCd)) {
			throw new Refusal(1307);
		}
		int cost = GameData.num(merchant, "cost");
		if (r.silver < cost) {
			throw new Refusal(1101);
		}
		int level = GameData.num(merchant, "merchant_id");
		int quality = level >= 4 ? 3 : 1 + st.random.nextInt(level);
		List<Integer> found = new ArrayList<Integer>();
		for (Map<String, String> row : st.data.where("item", "quality", quality)) {
			if (GameData.num(row, "compose") == 0) {
				found.add(GameData.num(row, "id"));
			}
		}
		r.silver -= cost;
		addCd(st, r.appointCd, APPOINT_STEP, APPOINT_LOCK);
		GameState.Item it = giveItem(st, r, found.get(st.random.nextInt(found.size())));
		out.node("APPOINT_INFO").add("HORSE_MERCHANT", HORSE_MERCHANTS).add("CLOAK_MERCHANT", CLOAK_MERCHANTS)
				.add("APPOINT_CD", st.cdValue(r.appointCd)).add("FREE", false);
		Records.role(out.node("ROLE_INFO"), st, r);
		Records.item(out.node("ITEM"), st, it);
	}

	/** 20320: keeps a temporary item (EQUIP_ID) in the storage, if a slot is free. */
	static void keep(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Item it = item(st, r, req.num("EQUIP_ID"));
		if (it.destroyEnd == 0) {
			throw new Refusal(9998);
		}
		if (stockUsed(r) >= r.stockLimit) {
			throw new Refusal(1104);
		}
		it.destroyEnd = 0;
		Records.item(out.node("ITEM"), st, it);
		out.node("STOCK").add("STOCK_USE", stockUsed(r)).add("STOCK_LIMIT", r.stockLimit);
	}

	static int stockLeft(GameState st, Map<String, String> vip) {
		int id = GameData.num(vip, "item_id");
		Integer left = st.mallStock.get(id);
		return left != null ? left : GameData.num(vip, "init_amount");
	}

	/** 100007: ITEM{ITEM_ID, ITEM_AMOUNT} for each asked id (ITEMS "a#b#c"), in that order. */
	static void mallStock(Request req, Reply out) {
		GameState st = req.state;
		req.role();
		for (String id : req.str("ITEMS", "").split("#")) {
			Map<String, String> vip = id.isEmpty() ? null : st.data.row("item_vip", "item_id", id.trim());
			if (vip != null) {
				out.node("ITEM").add("ITEM_ID", id.trim()).add("ITEM_AMOUNT", stockLeft(st, vip));
			}
		}
	}

	/** 2977: buys a VIP market item for its DB gold price while stock lasts. */
	static void buyMall(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		Map<String, String> vip = st.data.row("item_vip", "item_id", req.num("ITEM_ID"));
		if (vip == null) {
			throw new Refusal(1204);
		}
		if (r.vip < GameData.num(vip, "vip_level")) {
			throw new Refusal(9001);
		}
		int left = stockLeft(st, vip);
		if (left <= 0) {
			throw new Refusal(9058);
		}
		int price = GameData.num(vip, "price");
		if (r.gold < price) {
			throw new Refusal(1100);
		}
		purge(st, r);
		if (stockUsed(r) >= r.stockLimit) {
			throw new Refusal(1104);
		}
		r.gold -= price;
		st.mallStock.put(req.num("ITEM_ID"), left - 1);
		GameState.Item it = giveItem(st, r, req.num("ITEM_ID"));
		out.add("ITEM_ID", it.itemId).add("EQUIP_ID", it.equipId).add("GOLD", r.gold).add("ITEM_AMOUNT", left - 1);
	}
}
