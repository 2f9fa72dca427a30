// Stand-in for the game and account servers: writers of the record shapes several replies share.
package com.dravitia.knight.server;

/**
 * The shared record shapes of the TZ replies (names as in the client's parsers), written from the
 * state: ROLE_S (packed text) and ROLE_E (elements), BUILD (packed and element form), the CD
 * lists, the item records (ITEM_E, ITEM_STOCK_S, ITEM_STRENGTH_S).
 */
public class Records {

	/** ROLE_S: the 21 '|' fields of RoleInfo.parseWithStr (the main info's ROLE_INFO). */
	public static String roleText(GameState st, GameState.Role r) {
		return Reply.pack(r.roleId, r.vip, r.shape, r.country, r.image, r.name, r.banner, r.level, r.gold,
				r.contribution, r.prestige, r.buyCommand, r.freeCommand, r.command, intCd(st, r.commandCd),
				r.forage, r.forageLimit, r.silver, r.silverLimit, r.troop, r.troopLimit);
	}

	/** ROLE_E: the elements of RoleInfo.parse, written into the given node (e.g. out.node("ROLE_INFO")). */
	public static Reply.Node role(Reply.Node n, GameState st, GameState.Role r) {
		n.add("ROLE_ID", r.roleId).add("SHAPE", r.shape).add("COUNTRY", r.country).add("ROLE_NAME", r.name)
				.add("ROLE_BANNER", r.banner).add("ROLE_LEVEL", r.level).add("GOLD", r.gold)
				.add("CONTRIBUTION", r.contribution).add("COMMAND", r.command).add("FREE_COMMAND", r.freeCommand)
				.add("COMMAND_CD", st.cdValue(r.commandCd)).add("PRESTIGE", r.prestige);
		n.node("SILVER").add("CURRENT_SILVER", r.silver).add("SILVER_LIMIT", r.silverLimit);
		n.node("FORAGE").add("CURRENT_FORAGE", r.forage).add("FORAGE_LIMIT", r.forageLimit);
		n.node("TROOP").add("CURRENT_TROOP", r.troop).add("TROOP_LIMIT", r.troopLimit);
		n.add("VIP", r.vip).add("BUY_COMMAND", r.buyCommand).add("IMAGE", r.image);
		return n;
	}

	/** Next upgrade's silver cost of a building (0 at the top level). */
	public static int expense(GameState st, GameState.Building b) {
		return GameData.num(st.nextUpgrade(b), "price");
	}

	/** Next upgrade's time in ms (building_upgrade.cd; 0 at the top level). */
	public static long upgradeMillis(GameState st, GameState.Building b) {
		return GameData.num(st.nextUpgrade(b), "cd");
	}

	/** BUILD text record of the main info: bid|level|expense|cd. */
	public static String buildText(GameState st, GameState.Building b) {
		return Reply.pack(b.bid, b.level, expense(st, b), upgradeMillis(st, b));
	}

	/** BUILD element record (TZBuildingAndRoleInfo): BUILD_ID, BUILD_LEVEL, CD, EXPENSE. */
	public static Reply.Node build(Reply.Node n, GameState st, GameState.Building b) {
		return n.add("BUILD_ID", b.bid).add("BUILD_LEVEL", b.level).add("CD", upgradeMillis(st, b))
				.add("EXPENSE", expense(st, b));
	}

	/** BUILD_CD_LIST{BUILD_LIMIT, BUILD_CD_1..n}. */
	public static Reply.Node buildCds(Reply.Node n, GameState st, GameState.Role r) {
		n.add("BUILD_LIMIT", r.buildQueues.size());
		for (int i = 0; i < r.buildQueues.size(); i++) {
			n.add("BUILD_CD_" + (i + 1), st.cdValue(r.buildQueues.get(i)));
		}
		return n;
	}

	/** CD_LIST{LEVY, LEVY_CD, TECH_CD, CARAVAN, HERO_TRAIN{TRAIN_CD, TRAIN_AMOUNT, TRAIN_LIMIT}}. */
	public static Reply.Node cds(Reply.Node n, GameState st, GameState.Role r) {
		n.add("LEVY", r.levyTimes).add("LEVY_CD", st.cdValue(r.levyCd)).add("TECH_CD", st.cdValue(r.techCd))
				.add("CARAVAN", r.caravan);
		n.node("HERO_TRAIN").add("TRAIN_CD", st.cdValue(r.trainCd)).add("TRAIN_AMOUNT", r.training(st.now()))
				.add("TRAIN_LIMIT", r.trainLimit);
		return n;
	}

	/** ITEM_E: the elements of ItemInfo.parse (DESTORY_END as a cooldown: remaining ms * 10, 0 = kept). */
	public static Reply.Node item(Reply.Node n, GameState st, GameState.Item it) {
		return n.add("EQUIP_ID", it.equipId).add("ITEM_ID", it.itemId).add("ITEM_LEVEL", it.level)
				.add("MAIN_VALUE", it.mainValue).add("VICE_VALUE", it.viceValue).add("PART", it.part)
				.add("HERO_ID", it.heroId).add("DESTORY_END", st.left(it.destroyEnd) * 10).add("BINDED", it.binded)
				.add("IS_SUP", it.sup);
	}

	/** ITEM_STOCK_S: equipId|itemId|level|main|vice|binded|destroyEnd|supNums. */
	public static String stockItemText(GameState st, GameState.Item it) {
		return Reply.pack(it.equipId, it.itemId, it.level, it.mainValue, it.viceValue, it.binded,
				st.left(it.destroyEnd) * 10, it.sup ? 1 : 0);
	}

	/** ITEM_STRENGTH_S: equipId|itemId|level|main|vice|binded|heroId. */
	public static String strengthItemText(GameState.Item it) {
		return Reply.pack(it.equipId, it.itemId, it.level, it.mainValue, it.viceValue, it.binded, it.heroId);
	}

	/** A cooldown that the client parses as an int (ROLE_S field 14): capped below 2^31. */
	public static long intCd(GameState st, GameState.Cd cd) {
		long v = st.cdValue(cd);
		return v <= Integer.MAX_VALUE ? v : (Integer.MAX_VALUE / 10) * 10L + (cd.locked ? 1 : 0);
	}
}
