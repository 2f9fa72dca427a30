// Stand-in for the game and account servers: the main city (main info, buildings, troops, cooldowns, orders).
package com.dravitia.knight.server;

/**
 * The main city. 100002 (client code 10001): the role, server time and season, location, legion,
 * buildings, build queues, cooldowns, the forces reached and the group battles that concern the
 * role. 2003 building upgrade, 2007 recruit for forage, 2009/2008 free recruit, 2952 clear a
 * cooldown with gold, 2954 buy a build queue, 2955 buy a military order.
 */
public class CityHandlers {

	public static final int TOWN_HALL = 100001;
	/** Free recruits a role has, the troops each brings and the wait after one. */
	public static final int FREE_RAISE_TIMES = 5, FREE_RAISE_TROOP = 200;
	public static final long FREE_RAISE_MILLIS = 10 * 60 * 1000L;
	/** Gold of the next build queue, by the current number of queues - 2 (the client's table). */
	static final int[] BUILD_QUEUE_GOLD = { 50, 100, 200, 500, 1000, 3000, 7000 };
	/** Build queues a VIP level may reach (the client offers one more while below this). */
	static final int[] BUILD_QUEUE_MAX = { 3, 3, 4, 4, 5, 6, 7, 8, 8, 9, 9 };

	public static void register(GameServer s) {
		s.on(100002, CityHandlers::mainInfo);
		s.on(2003, CityHandlers::upgradeBuilding);
		s.on(2007, CityHandlers::recruit);
		s.on(2009, CityHandlers::freeRaiseState);
		s.on(2008, CityHandlers::freeRaise);
		s.on(2952, CityHandlers::clearCd);
		s.on(2954, CityHandlers::buyBuildQueue);
		s.on(2955, CityHandlers::buyCommand);
	}

	/**
	 * Raises a building one level for its DB price on a free build queue (one not locked), which
	 * then stays locked for the upgrade's time. The town hall's level is the role's level; the
	 * town hall levels the client congratulates on bring 500 silver a level.
	 */
	static void upgradeBuilding(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		GameState.Building b = r.building(req.num("BUILD_ID"));
		if (b == null) {
			throw new Refusal(1200);
		}
		if (st.nextUpgrade(b) == null) {
			throw new Refusal(1416);
		}
		GameState.Building hall = r.building(TOWN_HALL);
		if (b.bid != TOWN_HALL && hall != null && b.level >= hall.level) {
			throw new Refusal(1400);
		}
		int price = Records.expense(st, b);
		if (r.silver < price) {
			throw new Refusal(1101);
		}
		GameState.Cd queue = null;
		for (GameState.Cd q : r.buildQueues) {
			if (queue == null && (st.cdValue(q) == 0 || !q.locked)) {
				queue = q;
			}
		}
		if (queue == null) {
			throw new Refusal(1310);
		}
		queue.end = Math.max(queue.end, st.now()) + Records.upgradeMillis(st, b);
		queue.locked = true;
		r.silver -= price;
		b.level++;
		if (b.bid == TOWN_HALL) {
			r.level = b.level;
			if (r.level >= 15 && r.level % 5 == 0 && r.level != 45 && r.level != 50) {
				r.silver += 500 * r.level;
			}
		}
		Reply.Node builds = out.node("BUILD_LIST");
		for (GameState.Building each : r.buildings.values()) {
			Records.build(builds.node("BUILD"), st, each);
		}
		Records.role(out.node("ROLE_INFO"), st, r);
		Records.buildCds(out.node("BUILD_CD_LIST"), st, r);
	}

	/** Troops for forage: level * 0.003 forage a troop (the client's price), up to the troop limit. */
	static void recruit(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int amount = req.num("TROOP_AMOUNT");
		int cost = (int) (r.level * 0.003 * amount);
		if (amount < 0 || r.troop + amount > r.troopLimit) {
			throw new Refusal(1403);
		}
		if (r.forage < cost) {
			throw new Refusal(1102);
		}
		r.forage -= cost;
		r.troop += amount;
		Records.role(out.node("ROLE_INFO"), st, r);
	}

	static void freeRaiseState(Request req, Reply out) {
		freeRaiseNode(out, req.state, req.role());
	}

	/** A free recruit: FREE_RAISE_TROOP troops (up to the limit), then a wait of FREE_RAISE_MILLIS. */
	static void freeRaise(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		if (r.freeRaiseTimes <= 0) {
			throw new Refusal(1014);
		}
		if (st.left(r.freeRaiseEnd) > 0) {
			throw new Refusal(1300);
		}
		if (r.troop >= r.troopLimit) {
			throw new Refusal(1403);
		}
		r.troop = Math.min(r.troopLimit, r.troop + FREE_RAISE_TROOP);
		r.freeRaiseTimes--;
		r.freeRaiseEnd = st.now() + FREE_RAISE_MILLIS;
		freeRaiseNode(out, st, r);
		Records.role(out.node("ROLE_INFO"), st, r);
	}

	static void freeRaiseNode(Reply out, GameState st, GameState.Role r) {
		out.node("FREE_RAISE_TROOP").add("RAISE_TROOP_TIMES", r.freeRaiseTimes).add("RAISE_TROOP_CD", st.left(r.freeRaiseEnd));
	}

	/**
	 * Ends a cooldown for gold (TYPE 1 orders, 2 levy, 3 training, 4 tech, 5 strengthening, 6 explore,
	 * 8 arena, 11.. build queues): a gold a started minute, per 1, 10, 5, 10, 2, 10, 6, 20 minutes (the client's prices).
	 */
	static void clearCd(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int type = req.num("TYPE");
		GameState.Cd cd = type == 1 ? r.commandCd : type == 2 ? r.levyCd : type == 3 ? r.trainCd : type == 4 ? r.techCd
				: type == 5 ? r.strengthCd : type == 6 ? r.appointCd : type == 8 ? r.arenaCd
				: type >= 11 && type - 11 < r.buildQueues.size() ? r.buildQueues.get(type - 11) : null;
		long left = cd == null ? 0 : st.left(cd.end) / 1000 * 1000;
		if (left <= 0) {
			throw new Refusal(9300);
		}
		int per = type == 1 ? 1 : type == 3 ? 5 : type == 5 ? 2 : type == 8 ? 6 : type >= 11 ? 20 : 10;
		int minutes = (int) ((left + 59999) / 60000);
		int gold = (minutes + per - 1) / per;
		if (r.gold < gold) {
			throw new Refusal(1100);
		}
		r.gold -= gold;
		cd.end = 0;
		cd.locked = false;
		if (type == 1) {
			r.command = Math.max(r.command, GameState.COMMAND_MAX); // the row then reads "orders full"
		}
		out.add("TYPE", type).add("GOLD", r.gold);
	}

	/** One more build queue for gold, up to what the role's VIP level allows. */
	static void buyBuildQueue(Request req, Reply out) {
		GameState.Role r = req.role();
		int limit = r.buildQueues.size();
		if (limit >= BUILD_QUEUE_MAX[Math.min(r.vip, BUILD_QUEUE_MAX.length - 1)]) {
			throw new Refusal(9001);
		}
		int gold = BUILD_QUEUE_GOLD[limit - 2];
		if (r.gold < gold) {
			throw new Refusal(1100);
		}
		r.gold -= gold;
		r.buildQueues.add(new GameState.Cd());
		out.add("GOLD", r.gold).add("BUILD_LIMIT", r.buildQueues.size());
	}

	/**
	 * One military order for gold: the n-th bought costs 5 (1-5), 10 (6-10), 20 (11-15), 40
	 * (16-20), 200 after; VIP 0-1 may buy 5, 2-3 10, 4-5 15, 6-7 20, 8 and up any number.
	 */
	static void buyCommand(Request req, Reply out) {
		GameState.Role r = req.role();
		int n = r.buyCommand + 1;
		if (r.vip < 8 && r.buyCommand >= 5 * (1 + r.vip / 2)) {
			throw new Refusal(9001);
		}
		int gold = n > 20 ? 200 : n > 15 ? 40 : n > 10 ? 20 : n > 5 ? 10 : 5;
		if (r.gold < gold) {
			throw new Refusal(1100);
		}
		r.gold -= gold;
		r.buyCommand = n;
		r.command++;
		out.add("BUY_COMMAND", r.buyCommand).add("COMMAND", r.command).add("GOLD", r.gold);
	}

	static void mainInfo(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		WarHandlers.recoverCommand(st, r);
		Reply.Node builds = out.node("BUILD_LIST");
		for (GameState.Building b : r.buildings.values()) {
			builds.add("BUILD", Records.buildText(st, b));
		}
		Reply.Node forces = out.node("FORCE_LIST");
		for (int forceId : r.forces.keySet()) {
			forces.add("FORCE_ID", forceId);
		}
		int serverId = req.user != null ? req.user.serverId : 0;
		out.add("SERVER_INFO", Reply.pack(serverId, st.gameTime(), st.now(), st.silverBattleBegan, st.activityType));
		out.add("ROLE_INFO", Records.roleText(st, r));
		out.add("LOCATION", Reply.pack(r.regionId, r.sectionId, r.sectionPos));
		GameState.Legion legion = st.legions.get(r.legionId);
		if (legion != null) {
			int rank = legionRank(st, legion);
			out.add("LEGION", Reply.pack(legion.legionId, rank == 1, rank, legion.name));
		}
		Reply.Node farms = out.node("FARM_BATTLE_LIST");
		for (GameState.FarmBattle f : st.farmBattles) {
			if (legion != null && (legion.name.equals(f.attackLegion) || legion.name.equals(f.defenceLegion))) {
				farms.node("FARM_BATTLE").add("FARM_BATTLE_ID", f.farmBattleId).add("ATTACK_LEGION", f.attackLegion)
						.add("DEFENCE_LEGION", f.defenceLegion).add("BATTLE_TIME", f.battleTime)
						.add("START_CD", f.startCd);
			}
		}
		Reply.Node regions = out.node("REGIONBATTLELIST");
		for (GameState.RegionBattle b : st.regionBattles) {
			if (b.attackRegion == r.regionId || b.defenceRegion == r.regionId
					|| (r.country > 0 && (b.attackCountry == r.country || b.defenceCountry == r.country))) {
				regions.node("REGIONBATTLE").add("ATTACK_REGION", b.attackRegion).add("DFENCER_REGION", b.defenceRegion)
						.add("ATTACK_COUNTRY", b.attackCountry).add("DFENCE_COUNTRY", b.defenceCountry)
						.add("REGIONBATTLE_TIME", b.battleTime).add("LEFT_TIME", b.leftTime);
			}
		}
		Records.cds(out.node("CD_LIST"), st, r);
		Records.buildCds(out.node("BUILD_CD_LIST"), st, r);
	}

	/** 1 for the strongest legion (level, then members), 2 for the next, ... */
	static int legionRank(GameState st, GameState.Legion legion) {
		int rank = 1;
		for (GameState.Legion l : st.legions.values()) {
			if (l.level > legion.level || (l.level == legion.level && l.members.size() > legion.members.size())) {
				rank++;
			}
		}
		return rank;
	}
}
