// Stand-in for the game and account servers: tasks and the activity (PROTOCOL 100010, 2903, 2905-2908, 2911, 2913).
package com.dravitia.knight.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tasks. 100010 (client code 16001) gives the main tasks, the daily tasks and the running
 * activity. Main tasks (DB task category 1) are listed until their silver is claimed (2903); one
 * is finished (status 2) when the role's state shows it done, else it is open (status 1). Daily
 * tasks (category 2): {@link #OFFERED} are offered at a time (status 0), one may be taken (2905,
 * status 1), given up (2906), finished with {@link #GOLD_COST} gold (2913, status 2) and claimed
 * (2907: merit = medals × level and its item; {@link #DAILY_LIMIT} a day); 2908 offers the next
 * ones in place of those not taken, for {@link #GOLD_COST} gold. The activity: the DB activities
 * run one after another, each for its ACTIVITY_TIME from the start of the server; a role gains
 * {@link #WIN_POINTS} points for each enemy beaten in the fighting activity (1); reaching the
 * base score, it may claim {@link #AWARD_PER_POINT} silver a point of the base score once (2911).
 */
public class TaskHandlers {
	public static final int OFFERED = 4, DAILY_LIMIT = 6, GOLD_COST = 10;
	public static final int WIN_POINTS = 10, AWARD_PER_POINT = 10, RANKED = 10;
	public static final long DAY = 24 * 3600 * 1000L;
	/**
	 * Main tasks, finished when: the first force-10 enemy is beaten, an item strengthened, a hero
	 * in training, every force-10 enemy beaten, the castle in 雅典, the town hall at level 10.
	 */
	public static final int FIRST_WIN = 1, STRENGTHEN = 2, TRAIN = 3, TROY = 4, ATHENS = 5, TOWN_HALL = 6;
	public static final int ATHENS_REGION = 100002, TOWN_HALL_LEVEL = 10;

	/** A role's tasks: main tasks claimed, daily tasks offered (id → status), the activity run scored. */
	public static class Tasks {
		public final Set<Integer> claimed = new HashSet<Integer>();
		public final Map<Integer, Integer> daily = new LinkedHashMap<Integer, Integer>();
		public int dailyDone, offeredFrom;
		public long day = -1;
		public int activityRun = -1, score;
		public boolean awardTaken;
	}

	public static void register(GameServer s) {
		s.on(100010, TaskHandlers::tasks);
		s.on(2903, TaskHandlers::mainAward);
		s.on(2911, TaskHandlers::activityAward);
		s.on(2908, TaskHandlers::refresh);
		s.on(2905, TaskHandlers::accept);
		s.on(2906, TaskHandlers::cancel);
		s.on(2907, TaskHandlers::dailyAward);
		s.on(2913, TaskHandlers::finish);
	}

	static boolean done(GameState.Role r, int taskId) {
		GameState.ForceState troy = r.forces.get(10);
		switch (taskId) {
		case FIRST_WIN:
			return troy != null && troy.enemies.get(0).defeated;
		case STRENGTHEN:
			for (GameState.Item it : r.items.values()) {
				if (it.level > 1) {
					return true;
				}
			}
			return false;
		case TRAIN:
			for (GameState.Hero h : r.heroes.values()) {
				if (h.trainType > 0) {
					return true;
				}
			}
			return false;
		case TROY:
			if (troy == null) {
				return false;
			}
			for (GameState.EnemyState e : troy.enemies) {
				if (!e.defeated) {
					return false;
				}
			}
			return true;
		case ATHENS:
			return r.regionId == ATHENS_REGION;
		default:
			GameState.Building hall = r.building(100001);
			return hall != null && hall.level >= TOWN_HALL_LEVEL;
		}
	}

	static List<Map<String, String>> taskRows(GameState st, int category) {
		return st.data.where("task", "task_category", category);
	}

	/** The DB activity running now (its row), and the run number (activities run in turn). */
	static Map<String, String> activity(GameState st, long[] run) {
		List<Map<String, String>> rows = st.data.rows("activity");
		long start = st.epoch;
		for (long n = 0;; n++) {
			Map<String, String> row = rows.get((int) (n % rows.size()));
			long end = start + Long.parseLong(row.get("activity_time"));
			if (st.now() < end) {
				run[0] = n;
				run[1] = end;
				return row;
			}
			start = end;
		}
	}

	/** The role's score in the running activity (0 again when a new one starts). */
	static Tasks scored(GameState st, GameState.Role r) {
		long[] run = new long[2];
		activity(st, run);
		if (r.tasks.activityRun != run[0]) {
			r.tasks.activityRun = (int) run[0];
			r.tasks.score = 0;
			r.tasks.awardTaken = false;
		}
		return r.tasks;
	}

	/** Points for an enemy beaten (fights call it): counted while the fighting activity runs. */
	public static void enemyBeaten(GameState st, GameState.Role r) {
		if (GameData.num(activity(st, new long[2]), "activity_id") == 1) {
			scored(st, r).score += WIN_POINTS;
		}
	}

	/** The role's daily tasks, offered anew (and the count of the day cleared) on a new day. */
	static Tasks daily(GameState st, GameState.Role r) {
		Tasks t = r.tasks;
		long day = (st.now() - st.epoch) / DAY;
		if (t.day != day) {
			t.day = day;
			t.dailyDone = 0;
			t.daily.clear();
		}
		List<Map<String, String>> rows = taskRows(st, 2);
		for (int i = 0; t.daily.size() < OFFERED && i < rows.size(); i++) {
			int id = GameData.num(rows.get(t.offeredFrom++ % rows.size()), "task_id");
			if (!t.daily.containsKey(id)) {
				t.daily.put(id, 0);
			}
		}
		return t;
	}

	static void tasks(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		mainTasks(out.node("MAIN_TASK_INFO"), r, st);
		taskInfo(out.node("EVERYDAY_TASK_INFO"), st, r, 0);
		long[] run = new long[2];
		Map<String, String> act = activity(st, run);
		Tasks t = scored(st, r);
		int base = GameData.num(act, "activity_basescore");
		List<GameState.Role> ranking = new ArrayList<GameState.Role>();
		for (GameState.Role o : st.roles.values()) {
			if (scored(st, o).score > 0) {
				ranking.add(o);
			}
		}
		ranking.sort((a, b) -> b.tasks.score - a.tasks.score);
		ranking = ranking.subList(0, Math.min(RANKED, ranking.size()));
		int index = ranking.indexOf(r);
		Reply.Node info = out.node("ACTIVITY_INFO").add("ACTIVITY_ID", act.get("activity_id"))
				.add("MY_SCORE", t.score).add("MY_INDEX", index < 0 ? -1 : index + 1)
				.add("ACTIVITY_ISACCEPT", t.awardTaken).add("ACTIVITY_ISCOMPLIANCE", t.score >= base)
				.add("ACTIVITY_TIME", run[1] - st.now()).add("ACTIVITY_AWARD", base * AWARD_PER_POINT)
				.add("ROLE_SILVER", r.silver);
		for (int i = 0; i < ranking.size(); i++) {
			info.node("SORT").add("SORT_NUMBER", i + 1).add("SCORE", ranking.get(i).tasks.score)
					.add("ROLE_NAME", ranking.get(i).name);
		}
	}

	static void mainTasks(Reply.Node node, GameState.Role r, GameState st) {
		for (Map<String, String> row : taskRows(st, 1)) {
			int id = GameData.num(row, "task_id");
			if (!r.tasks.claimed.contains(id)) {
				node.node("TASK_ITEM").add("TASK_ID", id).add("TASK_STATUS", done(r, id) ? 2 : 1).add("COMPLETE_COUNT", 0);
			}
		}
	}

	/** TASK_INFO fields (silver, merit and gold totals, the day's count) and the daily tasks. */
	static Reply.Node taskInfo(Reply.Node node, GameState st, GameState.Role r, int hard) {
		Tasks t = daily(st, r);
		node.add("SLIVER", r.silver).add("SLIVER_LIMIT", r.silverLimit).add("CONTRIBUTION", r.contribution)
				.add("GOLD", r.gold).add("TASK_HARD", hard).add("TASK_EVERYDAYCOUNT", t.dailyDone);
		for (Map.Entry<Integer, Integer> e : t.daily.entrySet()) {
			node.node("TASK_ITEM").add("TASK_ID", e.getKey()).add("TASK_STATUS", e.getValue()).add("COMPLETE_COUNT", 0);
		}
		return node;
	}

	/** TASK_ID: a finished main task; its silver. TASK_INFO with the main tasks left. 15100 not a main task, 1515 claimed, 10230 not finished. */
	static void mainAward(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int id = req.num("TASK_ID");
		Map<String, String> row = st.data.row("task", "task_id", id);
		if (row == null || GameData.num(row, "task_category") != 1) {
			throw new Refusal(15100);
		}
		if (r.tasks.claimed.contains(id)) {
			throw new Refusal(1515);
		}
		if (!done(r, id)) {
			throw new Refusal(10230);
		}
		r.tasks.claimed.add(id);
		r.silver = Math.max(r.silver, Math.min(r.silverLimit, r.silver + GameData.num(row, "task_silveraward")));
		Reply.Node info = out.node("TASK_INFO").add("SLIVER", r.silver).add("SLIVER_LIMIT", r.silverLimit)
				.add("CONTRIBUTION", r.contribution).add("GOLD", r.gold).add("TASK_HARD", GameData.num(row, "task_hard"))
				.add("TASK_EVERYDAYCOUNT", daily(st, r).dailyDone);
		mainTasks(info, r, st);
	}

	/** ACTIVITY_ID: the running activity, its base score reached. ROLE_SLIVER. 1517 not running, 1515 taken, 10230 not reached. */
	static void activityAward(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		Map<String, String> act = activity(st, new long[2]);
		Tasks t = scored(st, r);
		int base = GameData.num(act, "activity_basescore");
		if (req.num("ACTIVITY_ID") != GameData.num(act, "activity_id")) {
			throw new Refusal(1517);
		}
		if (t.awardTaken) {
			throw new Refusal(1515);
		}
		if (t.score < base) {
			throw new Refusal(10230);
		}
		t.awardTaken = true;
		r.silver = Math.max(r.silver, Math.min(r.silverLimit, r.silver + base * AWARD_PER_POINT));
		out.add("ROLE_SLIVER", r.silver);
	}

	/** The daily task TASK_ID in this status; 1526 not offered. */
	static int offered(Request req, int status, int refusal) {
		Tasks t = daily(req.state, req.role());
		int id = req.num("TASK_ID");
		Integer s = t.daily.get(id);
		if (s == null) {
			throw new Refusal(1526);
		}
		if (s != status) {
			throw new Refusal(refusal);
		}
		return id;
	}

	static void gold(GameState.Role r) {
		if (r.gold < GOLD_COST) {
			throw new Refusal(1100);
		}
		r.gold -= GOLD_COST;
	}

	/** Offers the next daily tasks in place of those not taken. TASK_INFO. 1100 gold. */
	static void refresh(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		Tasks t = daily(st, r);
		gold(r);
		t.daily.values().removeIf(s -> s == 0);
		taskInfo(out.node("TASK_INFO"), st, r, 0);
	}

	/** Takes an offered task. TASK_INFO. 1511 one is taken, 1514 the day's tasks are done, 1526 not offered. */
	static void accept(Request req, Reply out) {
		GameState.Role r = req.role();
		int id = offered(req, 0, 1511);
		Tasks t = r.tasks;
		if (t.daily.containsValue(1) || t.daily.containsValue(2)) {
			throw new Refusal(1511);
		}
		if (t.dailyDone >= DAILY_LIMIT) {
			throw new Refusal(1514);
		}
		t.daily.put(id, 1);
		taskInfo(out.node("TASK_INFO"), req.state, r, 0);
	}

	/** Gives up the task taken. TASK_INFO. 1512 not taken. */
	static void cancel(Request req, Reply out) {
		GameState.Role r = req.role();
		r.tasks.daily.put(offered(req, 1, 1512), 0);
		taskInfo(out.node("TASK_INFO"), req.state, r, 0);
	}

	/** Finishes the task taken for gold. GOLD (the gold left). 1512 not taken, 1100 gold. */
	static void finish(Request req, Reply out) {
		GameState.Role r = req.role();
		int id = offered(req, 1, 1512);
		gold(r);
		r.tasks.daily.put(id, 2);
		out.add("GOLD", r.gold);
	}

	/** Claims a finished task: merit (medals × level) and its item; another is offered. TASK_INFO. 10230 not finished. */
	static void dailyAward(Request req, Reply out) {
		GameState st = req.state;
		GameState.Role r = req.role();
		int id = offered(req, 2, 10230);
		Map<String, String> row = st.data.row("task", "task_id", id);
		int item = GameData.num(row, "task_equipment");
		if (item != 0) {
			ItemHandlers.giveItem(st, r, item);
		}
		r.contribution += GameData.num(row, "task_medals") * r.level;
		r.tasks.daily.remove(id);
		r.tasks.dailyDone++;
		taskInfo(out.node("TASK_INFO"), st, r, GameData.num(row, "task_hard"));
	}
}
