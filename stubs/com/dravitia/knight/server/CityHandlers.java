// Stand-in for the game and account servers: the main city (main info, PROTOCOL 100002).
package com.dravitia.knight.server;

/**
 * The main city. 100002 (client code 10001): the role, server time and season, location, legion,
 * buildings, build queues, cooldowns, the forces reached and the group battles that concern the
 * role.
 */
public class CityHandlers {

	public static void register(GameServer s) {
		s.on(100002, CityHandlers::mainInfo);
	}

	static void mainInfo(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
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
