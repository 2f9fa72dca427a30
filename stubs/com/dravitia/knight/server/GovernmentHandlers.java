// Stand-in for the game and account servers: the government menu (levy, forage trade, office and salary, vassals).
package com.dravitia.knight.server;

import java.util.Map;

/**
 * The town hall's and the market's pages. 2054/2055 levy info and levy (client codes 14001/14002),
 * 2056/2057 forage trade (14005/14006), 2035/2037 office and salary (14003/14004), 2068/2070
 * vassals and giving one up (14007/14008).
 */
public class GovernmentHandlers {

	/** bids: town hall, accountant, mint, market, the houses 100015..100024. */
	static final int TOWN_HALL = 100001, ACCOUNTANT = 100002, MINT = 100005, MARKET = 100006, HOUSE_FIRST = 100015,
			HOUSE_LAST = 100024;
	/** A normal levy makes the next one wait this long (locked until it runs out or is cleared). */
	public static final long LEVY_CD_MILLIS = 10 * 60 * 1000L;
	public static final int LOYALTY = 100;
	/** Forage that may be bought and sold a day per market level (black-market buys do not count). */
	public static final int FORAGE_TRADE_PER_LEVEL = 1000;
	public static final int VASSAL_LIMIT = 10;
	/** The legion tech that raises the levy (DB legion_tech 军团征收). */
	static final int LEGION_LEVY_TECH = 100001;

	public static void register(GameServer s) {
		s.on(2054, GovernmentHandlers::levyInfo);
		s.on(2055, GovernmentHandlers::levy);
		s.on(2056, GovernmentHandlers::tradeInfo);
		s.on(2057, GovernmentHandlers::tradeForage);
		s.on(2035, GovernmentHandlers::officeInfo);
		s.on(2037, GovernmentHandlers::salary);
		s.on(2068, GovernmentHandlers::vassals);
		s.on(2070, GovernmentHandlers::abandonVassal);
	}

	// ---- levy ----

	static int level(GameState.Role r, int bid) {
		GameState.Building b = r.building(bid);
		return b == null ? 0 : b.level;
	}

	static int houseSum(GameState.Role r) {
		int sum = 0;
		for (int bid = HOUSE_FIRST; bid <= HOUSE_LAST; bid++) {
			sum += level(r, bid);
		}
		return sum;
	}

	static int legionLevyLevel(GameState st, GameState.Role r) {
		GameState.Legion legion = st.legions.get(r.legionId);
		int[] tech = legion == null ? null : legion.techs.get(LEGION_LEVY_TECH);
		return tech == null ? 0 : tech[0];
	}

	/** Silver of one levy: from the city, accountant, mint and house levels, raised 5 % per legion levy level. */
	static int levySilver(GameState st, GameState.Role r) {
		int base = 100 * level(r, TOWN_HALL) + 50 * level(r, ACCOUNTANT) + 50 * level(r, MINT) + 20 * houseSum(r);
		return base * LOYALTY / 100 * (100 + 5 * legionLevyLevel(st, r)) / 100;
	}

	static int levyLimit(GameState st) {
		return st.season() == 2 ? GameState.LEVY_LIMIT_SUMMER : GameState.LEVY_LIMIT;
	}

	/** LEVY_INFO as the page reads it. */
	static void levyNode(Reply.Node n, GameState st, GameState.Role r) {
		GameState.Region region = st.regions.get(r.regionId);
		n.add("LEVY_TIMES_GOLD", r.levyTimesGold).add("LEVY_TIMES", r.levyTimes).add("LEVY_CD", st.cdValue(r.levyCd))
				.add("REGION_PROSPERITY", region == null ? 0 : region.prosperity).add("HOUSE_SUM", houseSum(r))
				.add("CITY_LEVEL", level(r, TOWN_HALL)).add("ROYAL", LOYALTY).add("LEVY_SILVER", levySilver(st, r))
				.add("PROSPERITY_PER", region == null ? 0 : region.per).add("ACCOUNTANT_LEVEL", level(r, ACCOUNTANT))
				.add("MINT_LEVEL", level(r, MINT)).add("LEGION_LEVY_LEVEL", legionLevyLevel(st, r));
	}

	static void levyInfo(Request req, Reply out) {
		levyNode(out.node("LEVY_INFO"), req.state, req.role());
	}

	/**
	 * WITH_GOLD 0: a levy, refused while the levy cooldown runs (1306); 1: a forced levy for
	 * (gold levies so far + 2) gold, 1100 when gold is short. Both use one of the day's levies
	 * (1028 when none is left) and add the levy's silver up to the silver limit.
	 */
	static void levy(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		boolean withGold = req.flag("WITH_GOLD");
		int cost = r.levyTimesGold + 2;
		if (r.levyTimes >= levyLimit(st)) {
			throw new Refusal(1028);
		}
		if (withGold && r.gold < cost) {
			throw new Refusal(1100);
		}
		if (!withGold && st.cdValue(r.levyCd) != 0 && r.levyCd.locked) {
			throw new Refusal(1306);
		}
		int silver = Math.max(0, Math.min(levySilver(st, r), r.silverLimit - r.silver));
		r.silver += silver;
		r.levyTimes++;
		if (withGold) {
			r.gold -= cost;
			r.levyTimesGold++;
		} else {
			r.levyCd.end = st.now() + LEVY_CD_MILLIS;
			r.levyCd.locked = true;
		}
		out.node("ROLE_INFO").add("SILVER", r.silver).add("GOLD", r.gold);
		levyNode(out.node("LEVY_INFO"), st, r);
		display(out, silver);
	}

	static void display(Reply out, int silver) {
		out.node("DISPLAY").add("SILVER", silver).add("GOLD", 0).add("SUCCESS", true).add("LEGION_CON", 0);
	}

	// ---- forage trade ----

	static int tradeLimit(GameState.Role r) {
		return FORAGE_TRADE_PER_LEVEL * level(r, MARKET);
	}

	static void tradeNode(Reply.Node n, GameState st, GameState.Role r) {
		n.add("FORAGE_PRICE", st.foragePrice).add("FORAGE_TRADE", r.forageTraded).add("FORAGE_TRADE_LIMIT", tradeLimit(r));
	}

	static void tradeInfo(Request req, Reply out) {
		tradeNode(out.node("FORAGE_TRADE_INFO"), req.state, req.role());
	}

	/**
	 * TRADE_TYPE 1 buy, 2 sell, 3 black-market buy (twice the price, outside the daily limit) of
	 * FORAGE_AMOUNT forage at the price's silver per unit (price / 10 hundredths, truncated as the
	 * page does). Refusals: 1409 past the daily limit, 1408 past the forage limit, 1406 past the
	 * silver limit, 1101 silver short, 1102 forage short.
	 */
	static void tradeForage(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int type = req.num("TRADE_TYPE");
		int amount = Math.max(0, req.num("FORAGE_AMOUNT"));
		int hundredths = st.foragePrice / 10 * (type == 3 ? 2 : 1);
		int silver = (int) ((long) amount * hundredths / 100);
		if (type != 3 && r.forageTraded + amount > tradeLimit(r)) {
			throw new Refusal(1409);
		}
		if (type == 2) {
			if (r.forage < amount) {
				throw new Refusal(1102);
			}
			if (r.silver + silver > r.silverLimit) {
				throw new Refusal(1406);
			}
			r.forage -= amount;
			r.silver += silver;
		} else {
			if (r.forage + amount > r.forageLimit) {
				throw new Refusal(1408);
			}
			if (r.silver < silver) {
				throw new Refusal(1101);
			}
			r.forage += amount;
			r.silver -= silver;
		}
		if (type != 3) {
			r.forageTraded += amount;
		}
		Records.role(out.node("ROLE_INFO"), st, r);
		tradeNode(out.node("FORAGE_TRADE_INFO"), st, r);
	}

	// ---- office and salary ----

	static void officeInfo(Request req, Reply out) {
		GameState.Role r = req.role();
		out.node("OFFICE_INFO").add("PRESITGE", r.prestige).add("OFFICE_LEVEL", r.officeLevel)
				.add("RECEIVED", r.salaryReceived).add("DONATE_CONTRIBUTION_CD", 0);
	}

	/** The office's salary (DB office), once: 1020 without an office, 1019 when already taken. */
	static void salary(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		Map<String, String> office = st.data.row("office", "level", r.officeLevel);
		if (office == null) {
			throw new Refusal(1020);
		}
		if (r.salaryReceived) {
			throw new Refusal(1019);
		}
		int silver = Math.max(0, Math.min(GameData.num(office, "salary"), r.silverLimit - r.silver));
		r.silver += silver;
		r.salaryReceived = true;
		Records.role(out.node("ROLE_INFO"), st, r);
		display(out, silver);
		out.node("RECEIVE_SALARY_INFO").add("RECEIVED", true);
	}

	// ---- vassals ----

	static void vassals(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		out.node("CONQUEST_INFO").add("VASSAL_LIMIT", VASSAL_LIMIT);
		Reply.Node list = out.node("VASSAL_LIST");
		for (GameState.Role v : st.roles.values()) {
			if (v.lordId == r.roleId && v != r) {
				list.node("VASSAL").add("ROLE_NAME", v.name).add("ROLE_ID", v.roleId).add("REGION_ID", v.regionId)
						.add("SECTION_ID", v.sectionId).add("SECTION_POS", v.sectionPos)
						.add("OFFICE_LEVEL", v.officeLevel).add("SHAPE", v.shape).add("ROLE_LEVEL", v.level)
						.add("PAID_SILVER", v.paidSilver).add("PAID_TIME", v.paidTime);
			}
		}
	}

	/** Sets the vassal free; 1037 when that role is not the role's vassal. */
	static void abandonVassal(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Role v = st.roles.get(req.num("VASSAL_ID"));
		if (v == null || v.lordId != r.roleId || v == r) {
			throw new Refusal(1037);
		}
		v.lordId = 0;
		out.node("VASSAL").add("VASSAL_ID", v.roleId);
	}
}
