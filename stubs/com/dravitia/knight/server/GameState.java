// Stand-in for the game and account servers: all accounts, roles and game state, in memory.
package com.dravitia.knight.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in knows, as plain public fields: the account server's servers, accounts
 * and game users; the game server's sessions, roles (with their buildings, heroes, items,
 * formations, forces and cooldowns), regions, legions and group battles. Ids come from the
 * bundled game data ({@link #data}). Handlers read and change it under the server's lock; tests
 * may read and change it directly.
 */
public class GameState {

	// ---- codes ----

	/** Refusal: no such role (TZ request without a role). */
	public static final int NO_ROLE = 1209;
	/** LOGIN answer when the check does not match the one handed out; the client toasts serverToast. */
	public static final int LOGIN_REFUSED = 1010;
	/** LOGIN answers: account has no role yet / has one. */
	public static final int LOGIN_NO_ROLE = 1001;
	public static final int LOGIN_OK = 2000;

	// ---- rules the client shows ----

	public static final int NEWBIE_REGION = 100001;
	/** The first force (Troy); the client asks for it while the role is in the newbie region. */
	public static final int FIRST_FORCE = 10;
	/** Castles per region section: the positions 1..20 of the client's plist diqu. */
	public static final int SECTION_SIZE = 20;
	public static final int NAME_MAX = 12;
	/** World-map tile category (plist region) of the regions of country 1 蒙古, 2 罗马, 3 埃及. */
	public static final List<String> COUNTRY_CATEGORIES = Arrays.asList("", "menggu", "luoma", "aiji");
	/** Levies per game day (15 in summer, season 2). */
	public static final int LEVY_LIMIT = 12, LEVY_LIMIT_SUMMER = 15;
	/** A role's total of military orders (the header shows "n/40"). */
	public static final int COMMAND_MAX = 40;

	// ---- what a new role starts with ----

	/** bid, level: town hall, accountant, exchange, training ground, first house. */
	/** A new role's town hall, and so its level, stands at the newbie region's cap: the guide's tour raises it to 10 in 雅典. */
	public static final int START_LEVEL = 9;
	public static final int[][] START_BUILDINGS = { { 100001, START_LEVEL }, { 100002, 1 }, { 100007, 1 }, { 100010, 1 }, { 100015, 1 } };
	public static final int START_BUILD_LIMIT = 2;
	public static final int START_GOLD = 100, START_SILVER = 2000, START_SILVER_LIMIT = 10000;
	public static final int START_FORAGE = 500, START_FORAGE_LIMIT = 5000;
	public static final int START_TROOP = 500, START_TROOP_LIMIT = 1000;
	public static final int START_TRAIN_LIMIT = 2, START_STOCK_LIMIT = 20;
	/** The role's own hero is 40004&lt;image&gt; (the client's GuideDialog reads it); image = shape. */
	public static final int OWN_HERO_BASE = 400040;
	public static final int START_HERO_TROOP = 100;
	/** The default formation (DB array) and its open positions (bit i = position i + 1): 1, 2, 3, 5. */
	public static final int START_ARRAY = 10001, START_ARRAY_POSITIONS = 0x17;
	/** Position of the own hero in it (the guide's line-up step works on position 2). */
	public static final int START_HERO_POSITION = 2;

	// ---- plain records ----

	/** One GS server in the list. state 0..4 picks the client's label and colour. */
	public static class Server {
		public int id;
		public String name;
		public int state;
		/** false: the login answers isOpen=0 and the client toasts {@link #toast}. */
		public boolean open;
		public String toast;

		public Server(int id, String name, int state, boolean open, String toast) {
			this.id = id;
			this.name = name;
			this.state = state;
			this.open = open;
			this.toast = toast;
		}
	}

	/** A platform account on the account server (account = uid + ANDROID_SOURCE). */
	public static class Account {
		public String account;
		public String password;
		/** Game users of this account, by server id. */
		public final Map<Integer, GameUser> users = new LinkedHashMap<Integer, GameUser>();
		/** The account name it was bound to by Binding, or null. */
		public String boundTo;
	}

	/** A game user: one account on one server; gameID is the TZ user id. */
	public static class GameUser {
		public int gameId;
		public String account;
		public int serverId;
		/** Handed out by the GS login and echoed by the TZ LOGIN. */
		public long timeSpan;
		public String validCode;
		public int isBind;
	}

	public static class Notice {
		public String content, url, date;

		public Notice(String content, String url, String date) {
			this.content = content;
			this.url = url;
			this.date = date;
		}
	}

	/** A payment request seen by the account server. Nothing is paid unless a test says so. */
	public static class Order {
		public String account, method;
		public Map<String, String> params;
		public boolean paid;
	}

	/** A cooldown: ends at clock time {@link #end}; {@link #locked} is the client's flag digit (red, locked until cleared). */
	public static class Cd {
		public long end;
		public boolean locked;
	}

	public static class Building {
		public int bid, level;

		public Building(int bid, int level) {
			this.bid = bid;
			this.level = level;
		}
	}

	public static class Hero {
		public int heroId, level = 1, exp, troop, maxTroop, armyLevel = 1, rebirthLevel = ArmyHandlers.REBIRTH_LEVEL;
		public int extraLead, extraCourage, extraMagic, tmpLead, tmpCourage, tmpMagic;
		/** 0 = not training; else the training mode (client array index + 1). */
		public int trainType;
		public long trainEnd;
		public boolean trained;
	}

	/** An item instance: in stock while heroId is 0, else worn by that hero. */
	public static class Item {
		public int equipId, itemId, level = 1, mainValue, viceValue, part, heroId;
		public boolean binded, sup;
		/** Clock time when a temporary item vanishes; 0 = kept. */
		public long destroyEnd;
	}

	/** A formation: heroes on positions 1..9 (index 0 unused, 0 = empty). */
	public static class Formation {
		public int arrayId, level = 1, validPos;
		public boolean isDefault;
		public final int[] units = new int[10];
		public Cd cd = new Cd();
	}

	/** A force enemy: category 1 normal, 2 elite (amount = attempts left), 3 hero; order = place in the force, from 1. */
	public static class EnemyState {
		public int enemyId, category, contribution, amount, order;
		public boolean defeated;
	}

	/** A role's progress in one force (dungeon); enemies in the client's order. */
	public static class ForceState {
		public int forceId;
		public boolean rewardReceived;
		public final List<EnemyState> enemies = new ArrayList<EnemyState>();

		/** Percent of enemies defeated; 100 = force cleared. */
		public int finish() {
			if (enemies.isEmpty()) {
				return 0;
			}
			int n = 0;
			for (EnemyState e : enemies) {
				if (e.defeated) {
					n++;
				}
			}
			return n * 100 / enemies.size();
		}

		/**
		 * An enemy is open once every enemy before it is defeated; a defeated elite with no
		 * attempts left closes again (the client then offers the forced attack), and so does a
		 * defeated hero enemy, which fights once.
		 */
		public boolean open(EnemyState enemy) {
			for (EnemyState e : enemies) {
				if (e == enemy) {
					return !(e.defeated && (e.category == 2 && e.amount <= 0 || e.category == 3));
				}
				if (!e.defeated) {
					return false;
				}
			}
			return false;
		}

		public EnemyState enemy(int enemyId) {
			for (EnemyState e : enemies) {
				if (e.enemyId == enemyId) {
					return e;
				}
			}
			return null;
		}
	}

	public static class Role {
		public int roleId, userId;
		public String name, banner = "";
		public int shape, image, country, level = 1, vip, totalPay;
		public int gold, silver, silverLimit, forage, forageLimit, troop, troopLimit;
		public int contribution, prestige;
		/** Military orders left, orders bought today, free-order mask (5 bits). */
		public int command, buyCommand, freeCommand;
		public Cd commandCd = new Cd();
		/** Where the castle stands. */
		public int regionId, sectionId, sectionPos;
		public String content = "";
		public long protectEnd;
		public final Map<Integer, Building> buildings = new LinkedHashMap<Integer, Building>();
		/** One entry per open build queue (BUILD_LIMIT = size). */
		public final List<Cd> buildQueues = new ArrayList<Cd>();
		public int levyTimes;
		public Cd levyCd = new Cd(), techCd = new Cd(), trainCd = new Cd();
		/** Free recruits (义兵) left, and the clock time the next one may be made. */
		public int freeRaiseTimes = CityHandlers.FREE_RAISE_TIMES;
		public long freeRaiseEnd;
		public int caravan;
		public int trainLimit, stockLimit;
		/** Strengthening and explore (merchant) cooldowns. */
		public Cd strengthCd = new Cd(), appointCd = new Cd();
		public final Map<Integer, Hero> heroes = new LinkedHashMap<Integer, Hero>();
		public final Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();
		public final Map<Integer, Formation> formations = new LinkedHashMap<Integer, Formation>();
		/** Tech id to level. */
		public final Map<Integer, Integer> techs = new LinkedHashMap<Integer, Integer>();
		/** Forces the role has reached, by force id (the FORCE_LIST of the main info). */
		public final Map<Integer, ForceState> forces = new LinkedHashMap<Integer, ForceState>();
		public int legionId, legionJob, legionCon, officeLevel;
		/** Levies done with gold, forage traded today, salary taken; the silver paid to the lord and when. */
		public int levyTimesGold, forageTraded, paidSilver;
		public boolean salaryReceived;
		public long paidTime;
		/** The role whose vassal this role is (0 = none); the role it applied to trade with (0 = none). */
		public int lordId, tradeTarget;
		/** Silver given to legion techs so far (the donation cap is level * 200 minus this). */
		public int legionDonated;
		/** Arena: challenge cooldown, best rank, wins in a row. Caravan trades done on the day tradeDay (days of the clock). */
		public Cd arenaCd = new Cd();
		public int arenaBest, arenaWins, trades;
		public long tradeDay;
		/** World: clock times the invest and migrate cooldowns end; game time of the last farm harvest. */
		public long investEnd, migrateEnd;
		public int harvestTime;
		/** Main tasks claimed, daily tasks offered, the activity score (TaskHandlers). */
		public final TaskHandlers.Tasks tasks = new TaskHandlers.Tasks();

		public Building building(int bid) {
			return buildings.get(bid);
		}

		/** Heroes training right now (the CD list's train amount). */
		public int training(long now) {
			int n = 0;
			for (Hero h : heroes.values()) {
				if (h.trainType > 0 && h.trainEnd > now) {
					n++;
				}
			}
			return n;
		}
	}

	public static class Region {
		public int id, country, prosperity, per, price, sectionCount;
		public boolean open = true;
	}

	public static class Legion {
		public int legionId, emblem = 1, level = 1, country, memberLimit = 20, foundTime;
		public String name, banner = "", content = "";
		public int leaderRoleId, creatorRoleId;
		public final List<Integer> members = new ArrayList<Integer>();
		/** Applications: role id to its message. Techs: DB legion_tech id to {level, experience}. */
		public final Map<Integer, String> applicants = new LinkedHashMap<Integer, String>();
		public final Map<Integer, int[]> techs = new LinkedHashMap<Integer, int[]>();
		public int defaultTech = 100001;
	}

	/** A silver mine (sections 1..init_count) or farm field (section 0) of a region, guarded by a DB npc until a role takes it. */
	public static class Resource {
		public int resourceId, regionId, sectionId, sectionPos, product, npcId, ownerRoleId;
		/** Clock time the owner took it. */
		public long ownStart;
	}

	/** A farm battle ("据点战"); battleTime is "&lt;year&gt;&lt;season&gt; &lt;clock&gt;", e.g. "1023 08:00". */
	public static class FarmBattle {
		public String farmBattleId, attackLegion, defenceLegion, battleTime, startCd;
		public int farmId;
	}

	/** A region battle (siege) between two DB regions. */
	public static class RegionBattle {
		public int attackRegion, defenceRegion, attackCountry, defenceCountry;
		public String battleTime, leftTime;
	}

	// ---- state ----

	public final GameData data;
	/** Added to the real clock; tests move time forward with it. */
	public long clockOffset;
	/** Clock time of game year 1, spring. */
	public long epoch;
	/** Length of one game season in real time. */
	public long seasonMillis = 6L * 3600 * 1000;
	/** Port the server listens on (the game URL the GS login hands out names it). */
	public int port = GameServer.DEFAULT_PORT;
	public boolean silverBattleBegan;
	public int activityType;
	/** Market forage price as the client reads it: silver per unit in thousandths, last digit the trend (1 rising); 1201 = 1.20 rising. */
	public int foragePrice = 1201;
	/** Strengthening magic value as the client reads it: percent * 10, last digit the trend (1 rising); the percent is the chance of success. */
	public int magicValue = 501;
	/** VIP market stock left by DB item_vip id (init_amount until first sold). */
	public final Map<Integer, Integer> mallStock = new HashMap<Integer, Integer>();
	/** Chance (strengthening, explore finds). */
	public final java.util.Random random = new java.util.Random();

	public final List<Server> servers = new ArrayList<Server>();
	public final Map<String, Account> accounts = new HashMap<String, Account>();
	public final Map<Integer, GameUser> users = new HashMap<Integer, GameUser>();
	public final List<Notice> notices = new ArrayList<Notice>();
	/** Feedback texts with the account that sent them ("account: text"). */
	public final List<String> feedback = new ArrayList<String>();
	public final List<Order> orders = new ArrayList<Order>();
	/** Platform transaction ids counted as paid, with the gold each brings; only tests fill it. */
	public final Map<String, Integer> paidTransactions = new HashMap<String, Integer>();
	public final Map<String, String> denaTokens = new HashMap<String, String>();
	/** Chat poll intervals handed out with the game info (seconds; 0 = the client's 30 s). */
	public int otherTalkTime = 30, privateTalkTime = 30;
	public int nextGameId = 1001;

	/** TZ session id (cookie) to game user id. */
	public final Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** The user of the last TZ LOGIN: requests without a known cookie belong to it. */
	public Integer lastLoginUser;
	public final Map<Integer, Role> roles = new LinkedHashMap<Integer, Role>();
	public int nextRoleId = 1;
	public int nextEquipId = 1;
	public final Map<Integer, Region> regions = new LinkedHashMap<Integer, Region>();
	public final Map<Integer, Legion> legions = new LinkedHashMap<Integer, Legion>();
	/** Chat: every word said, oldest first. */
	public final List<ChatHandlers.Word> words = new ArrayList<ChatHandlers.Word>();
	/** Arena: role ids by rank (first = rank 1), the challenges (oldest first), battle reports by id (REPORT replays). */
	public final List<Integer> arena = new ArrayList<Integer>();
	public final List<ArenaHandlers.Challenge> challenges = new ArrayList<ArenaHandlers.Challenge>();
	public final Map<String, ArenaHandlers.Report> reports = new HashMap<String, ArenaHandlers.Report>();
	/** Mail: every role's mails, oldest first (MailHandlers). */
	public final List<MailHandlers.Mail> mails = new ArrayList<MailHandlers.Mail>();
	public int nextMailId = 1;
	public int nextLegionId = 1;
	public final List<FarmBattle> farmBattles = new ArrayList<FarmBattle>();
	public final List<RegionBattle> regionBattles = new ArrayList<RegionBattle>();
	/** Group battles by battle ("farm &lt;id&gt;", "siege &lt;attack&gt; &lt;defence&gt; &lt;time&gt;"): start, ready rooms, inspires, result (GroupHandlers). */
	public final Map<String, GroupHandlers.Group> groups = new LinkedHashMap<String, GroupHandlers.Group>();
	/** World farms held by legions: farm id (plist farm) to legion id. */
	public final Map<Integer, Integer> farmOwners = new HashMap<Integer, Integer>();
	public int nextFarmBattleId = 1;
	/** Region resources by resource id, made when their section is first looked at. */
	public final Map<Integer, Resource> resources = new LinkedHashMap<Integer, Resource>();

	public GameState(GameData data) {
		this.data = data;
		this.epoch = now();
		servers.add(new Server(1, "特洛伊", 1, true, "登录失败，请重新选择服务器"));
		servers.add(new Server(2, "斯巴达", 0, false, "斯巴达服务器维护中，请选择其他服务器"));
		servers.add(new Server(3, "雅典", 4, true, "登录失败，请重新选择服务器"));
		for (Map<String, String> row : data.rows("region")) {
			Region r = new Region();
			r.id = GameData.num(row, "id");
			r.sectionCount = GameData.num(row, "init_count") + 1;
			Map<String, String> tile = data.plist("region").get(String.valueOf(r.id));
			r.country = tile == null ? 0 : Math.max(0, COUNTRY_CATEGORIES.indexOf(tile.get("category")));
			regions.put(r.id, r);
		}
	}

	// ---- clock ----

	public long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	/** Game year digits followed by the season digit 1..4 (1 spring .. 4 winter), e.g. 11. */
	public int gameTime() {
		long seasons = Math.max(0, now() - epoch) / seasonMillis;
		return (int) ((1 + seasons / 4) * 10 + 1 + seasons % 4);
	}

	public int season() {
		return gameTime() % 10;
	}

	/** A cooldown as the client reads it: remaining ms * 10 + flag digit; 0 = none. */
	public long cdValue(Cd cd) {
		long left = cd.end - now();
		return left <= 0 ? 0 : left * 10 + (cd.locked ? 1 : 0);
	}

	/** Remaining ms of a clock time, without flag digit (hero training, invest, migrate). */
	public long left(long end) {
		return Math.max(0, end - now());
	}

	// ---- look-ups ----

	public Server server(int id) {
		for (Server s : servers) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	public Role roleOfUser(int userId) {
		for (Role r : roles.values()) {
			if (r.userId == userId) {
				return r;
			}
		}
		return null;
	}

	public Role roleByName(String name) {
		for (Role r : roles.values()) {
			if (r.name.equals(name)) {
				return r;
			}
		}
		return null;
	}

	/** Roles whose castle stands in a region section. */
	public List<Role> rolesIn(int regionId, int sectionId) {
		List<Role> list = new ArrayList<Role>();
		for (Role r : roles.values()) {
			if (r.regionId == regionId && r.sectionId == sectionId) {
				list.add(r);
			}
		}
		return list;
	}

	/** The DB region row's init_count: sections 1..initCount are silver mines, players' sections follow. */
	public int initCount(int regionId) {
		return GameData.num(data.row("region", "id", regionId), "init_count");
	}

	/** Puts the role's castle on the first free position of the region's players' sections. */
	public void placeCastle(Role role, int regionId) {
		role.regionId = regionId;
		for (int section = initCount(regionId) + 1;; section++) {
			boolean[] taken = new boolean[SECTION_SIZE + 1];
			for (Role r : rolesIn(regionId, section)) {
				if (r != role && r.sectionPos >= 1 && r.sectionPos <= SECTION_SIZE) {
					taken[r.sectionPos] = true;
				}
			}
			for (int pos = 1; pos <= SECTION_SIZE; pos++) {
				if (!taken[pos]) {
					role.sectionId = section;
					role.sectionPos = pos;
					Region region = regions.get(regionId);
					if (region != null && region.sectionCount < section) {
						region.sectionCount = section;
					}
					return;
				}
			}
		}
	}

	/** The role's progress in a force, made from the DB's force_npc rows when first reached. */
	public ForceState force(Role role, int forceId) {
		ForceState fs = role.forces.get(forceId);
		if (fs == null) {
			fs = new ForceState();
			fs.forceId = forceId;
			// The enemies are met in the order the game data lists them (force 10: 100101, 100102,
			// 100203, 100104 ..., the order the client's guide walks).
			for (Map<String, String> row : data.where("force_npc", "force_id", forceId)) {
				EnemyState e = new EnemyState();
				e.enemyId = GameData.num(row, "id");
				e.category = GameData.num(row, "category");
				e.contribution = GameData.num(row, "contribution");
				e.amount = GameData.num(row, "init_amount");
				e.order = fs.enemies.size() + 1;
				fs.enemies.add(e);
			}
			role.forces.put(forceId, fs);
		}
		return fs;
	}

	/** The next building upgrade's DB row (building_upgrade for level + 1), or null at the top level. */
	public Map<String, String> nextUpgrade(Building b) {
		for (Map<String, String> row : data.where("building_upgrade", "building_id", b.bid)) {
			if (GameData.num(row, "building_level") == b.level + 1) {
				return row;
			}
		}
		return null;
	}

	// ---- accounts and roles ----

	public GameUser newGameUser(Account account, int serverId) {
		GameUser u = new GameUser();
		u.gameId = nextGameId++;
		u.account = account != null ? account.account : null;
		u.serverId = serverId;
		users.put(u.gameId, u);
		if (account != null) {
			account.users.put(serverId, u);
		}
		return u;
	}

	/** Creates the role of a game user with what every new role starts with, in the newbie region. */
	public Role newRole(GameUser user, String name, int shape) {
		Role r = new Role();
		r.roleId = nextRoleId++;
		r.userId = user.gameId;
		r.name = name;
		r.banner = name.substring(0, 1);
		r.shape = shape;
		r.image = shape;
		r.level = START_LEVEL;
		r.gold = START_GOLD;
		r.silver = START_SILVER;
		r.silverLimit = START_SILVER_LIMIT;
		r.forage = START_FORAGE;
		r.forageLimit = START_FORAGE_LIMIT;
		r.troop = START_TROOP;
		r.troopLimit = START_TROOP_LIMIT;
		r.command = COMMAND_MAX;
		r.trainLimit = START_TRAIN_LIMIT;
		r.stockLimit = START_STOCK_LIMIT;
		for (int[] b : START_BUILDINGS) {
			r.buildings.put(b[0], new Building(b[0], b[1]));
		}
		for (int i = 0; i < START_BUILD_LIMIT; i++) {
			r.buildQueues.add(new Cd());
		}
		Hero own = new Hero();
		own.heroId = OWN_HERO_BASE + r.image;
		own.maxTroop = START_HERO_TROOP;
		own.troop = START_HERO_TROOP;
		r.heroes.put(own.heroId, own);
		Formation f = new Formation();
		f.arrayId = START_ARRAY;
		f.validPos = START_ARRAY_POSITIONS;
		f.isDefault = true;
		f.units[START_HERO_POSITION] = own.heroId;
		r.formations.put(f.arrayId, f);
		roles.put(r.roleId, r);
		placeCastle(r, NEWBIE_REGION);
		force(r, FIRST_FORCE);
		return r;
	}
}
