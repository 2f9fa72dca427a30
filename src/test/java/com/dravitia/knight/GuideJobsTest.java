package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Util.MD5;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.activity.RalnevanLogin;
import com.dravitia.knight.ui.view.customview.GuideDialog;
import com.dravitia.knight.ui.view.customview.KRangeClickableView;

import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import cn.ralnevan.g13000145.R;

/** The newbie guide of a new role: steps 1 to 7 and the step a login resumes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideJobsTest {
	private Host host;
	private GameState st;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		st = host.server.state;
	}

	@After
	public void tearDown() {
		host.close();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("kinght_android", Context.MODE_PRIVATE);
	}

	/** The text the guide dialog on top shows, or null. */
	private static String says() {
		Dialog d = Host.dialog();
		return d instanceof GuideDialog ? ((TextView) d.findViewById(R.id.tv_content)).getText().toString() : null;
	}

	/** Taps the guide's text (its next page, or on the last page its end). */
	private void next() {
		host.click(Host.dialog().findViewById(R.id.tv_content));
	}

	/** The guide's overlay (a window of its own over the screen) while it shows its target. */
	private static KRangeClickableView overlay() {
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object global = g.getMethod("getInstance").invoke(null);
			java.lang.reflect.Field f = g.getDeclaredField("mViews");
			f.setAccessible(true);
			KRangeClickableView shown = null;
			for (Object v : (List<?>) f.get(global)) {
				if (v instanceof KRangeClickableView && ((View) v).getVisibility() == View.VISIBLE) {
					shown = (KRangeClickableView) v;
				}
			}
			return shown;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Touches the middle of the circle the guide shows (down, then up), as the player does. */
	private void touchTarget() {
		KRangeClickableView o = overlay();
		assertNotNull("no guide target", o);
		Rect r = new Rect(o.mTargetRect);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0);
			o.dispatchTouchEvent(e);
			e.recycle();
			host.settle();
		}
	}

	private Knight_BattleView battle() {
		return Host.find(main.getWindow().getDecorView(), Knight_BattleView.class);
	}

	/** Fast-forwards the battle on screen, waits for its result and goes back to the war page. */
	private void endBattle() {
		Knight_BattleView b = battle();
		assertNotNull("no battle", b);
		host.endBattle(b);
	}

	/** Reads the guide's dialogs to their end, then fights the enemy it points at (its unit, then the attack its release makes). */
	private void beatNext() {
		while (says() != null) {
			next();
		}
		touchTarget();
		assertTrue(Host.dialog().isShowing() && Host.dialog().findViewById(R.id.war_dialog_gongji) != null);
		touchTarget();
		endBattle();
	}

	private GameState.Role role() {
		synchronized (st) {
			return st.roles.values().iterator().next();
		}
	}

	private String header(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static int stored(String key) {
		return prefs().getInt(key, 0);
	}

	@Test
	public void newRoleIsGuidedFromTheFirstFightsToTheNextForce() throws Exception {
		synchronized (st) {
			st.random.setSeed(17);
		}
		main = host.enterGame("70001");
		assertTrue(says().startsWith("领主大人，据报特洛伊王子帕里斯诱拐了斯巴达王后海伦"));
		assertEquals(1, stored("guidestep"));
		assertTrue(main.findViewById(R.id.warMenu).isShown());
		assertFalse(main.findViewById(R.id.strongMenu).isShown());
		assertFalse(main.findViewById(R.id.mainCityMenu).isShown());
		next();
		next();
		assertNull(says());
		beatNext();
		assertEquals("不堪一击。请主公乘胜追击，不要让前哨部队二逃走！", says());
		assertEquals(100101, stored("foucsnpcid"));
		assertEquals("2800/10000", header(R.id.roleinfo_silver));
		assertEquals(2800, role().silver);
		beatNext(); // 100102
		assertEquals("主公，墨涅拉奥斯因妻子被掳，几近疯癫，不分敌我，请先将他制服吧。", says());
		beatNext(); // 100203
		assertEquals("主公，墨涅拉奥斯为感谢您的恩情，献上铜剑一柄！", says());
		beatNext(); // 100104
		beatNext(); // 100105
		assertEquals(100105, stored("foucsnpcid"));
		assertEquals(5, DataManager.getBuildingInfos().stream().filter(b -> b.getBid() == 100007).findFirst().get().getLevel());
		synchronized (st) {
			assertEquals(5, role().building(100007).level);
			assertEquals(7500, role().silver);
		}
		beatNext(); // 100106
		beatNext(); // 100207
		assertTrue(says().startsWith("主公，强大的装备能增强我们的实力"));
		assertEquals(2, stored("guidestep"));

		// step 2: the strengthen button, its page, the upgrade, the close
		next();
		assertTrue(main.findViewById(R.id.strongMenu).isShown());
		touchTarget();
		assertTrue(main.findViewById(R.id.up_level_btn).isShown());
		assertEquals("我们所有的物品都会在左侧栏位显示，右侧则显示了强化的相关状态。", says());
		next();
		next();
		for (int tries = 0; says() == null && tries < 10; tries++) {
			touchTarget(); // a failed strengthening keeps the target up
		}
		assertEquals("恭喜主公，这件武器现在变的更加强大了。", says());
		synchronized (st) {
			assertEquals(2, role().items.values().stream().filter(i -> i.itemId == 111028).findFirst().get().level);
		}
		next();
		touchTarget();
		assertNull(main.findViewById(R.id.up_level_btn));
		assertEquals(3, stored("guidestep"));
		host.pass(600);
		beatNext(); // 100208, pointed at after the close
		assertEquals("主公，奥德修斯佩服您的武勇，赠送了一件皮甲。", says());
		assertEquals(100208, stored("foucsnpcid"));

		// step 3: Achilles joins, the army button, its pages
		beatNext(); // 100309
		assertTrue(says().startsWith("阿喀琉斯仰慕主公的威名"));
		assertEquals(3, stored("guidestep"));
		next();
		touchTarget();
		assertEquals("主公，您可以训练武将，让他们不断地获得经验，提升实力。当前属下已经为您安排好训练了。", says());
		next();
		touchTarget(); // start training
		assertEquals("主公，已经按照您的要求开始训练。训练不会影响武将的行动。", says());
		next();
		touchTarget(); // the line-up tab
		assertEquals("主公，这里可以设置武将出战阵型，点击指定位置可以进行布阵。", says());
		next();
		touchTarget(); // position 2
		touchTarget(); // its remove button, held back by the guide
		assertEquals("主公，敌军就在眼前，请让我留在阵上继续战斗。", says());
		next();
		touchTarget(); // the equipment tab
		assertEquals("主公，您也可以给武将配上装备，强化他们的防御能力，进一步提升实力。", says());
		next();
		touchTarget(); // the weapon slot
		touchTarget(); // its take-off button, held back
		assertEquals("主公，如果装备被卸下，我的实力将会大大降低。", says());
		next();
		touchTarget(); // the recruit tab
		assertEquals("主公，您可以通过‘招募’来招募武将。属下已经替您将阿喀琉斯招募过来了。", says());
		next();
		touchTarget(); // close
		assertEquals(4, stored("guidestep"));
		host.pass(600);
		for (int i = 0; i < 9; i++) {
			beatNext(); // 100110 … 100218
		}
		assertEquals("恭喜主公，我军大胜，攻陷了特洛伊城，海伦已被夺回。", says());
		beatNext(); // 100319
		beatNext(); // 100320
		assertTrue(says().startsWith("恭喜主公，特洛伊之战我军大胜"));
		synchronized (st) {
			assertEquals(100, role().forces.get(10).finish());
			assertTrue(role().heroes.keySet().containsAll(List.of(400001, 400003, 400006)));
		}

		// step 4: the guide points at the world button
		while (says() != null) {
			next();
		}
		assertEquals(624, overlay().mTargetRect.left);
		assertEquals(4, stored("guidestep"));
		synchronized (st) {
			assertEquals(9, role().level); // a new role's town hall, the newbie region's cap
		}

		// the player leaves (the guide's window goes with the game) and comes back: level 9 as read at login, step 4 resumed
		main.getWindowManager().removeView(overlay());
		signIn("70001");
		assertEquals("LV.9", header(R.id.lefttop_palyerlevel));
		assertEquals(4, stored("guidestep"));
		touchTarget(); // the world button
		assertEquals("这里就是世界地图，场景上的每座城邦代表了一个地区，3个国家各自占据了一方势力。", says());
		next();
		next();
		touchTarget(); // 雅典 on the map
		assertTrue(Host.dialog().findViewById(R.id.iv_migrate) != null);
		touchTarget(); // its migrate button, no confirmation during the guide
		synchronized (st) {
			assertEquals(100002, role().regionId);
		}

		// steps 5 and 6: the main city of 雅典, the town hall to level 10
		assertEquals("恭喜主公顺利进入雅典主城，现在您可以将市政厅等级提升到10级。", says());
		assertEquals(6, stored("guidestep"));
		assertTrue(main.findViewById(R.id.mainCityFrameLayout).isShown());
		next();
		touchTarget(); // the town hall
		assertTrue(Host.dialog().findViewById(R.id.building_btn_upgrade).isShown());
		touchTarget(); // its upgrade
		assertEquals("市政厅升级了！市政厅的等级代表着您的等级，城市内其他建筑的等级不能超过市政厅等级。", says());
		assertEquals("LV.10", header(R.id.lefttop_palyerlevel));
		synchronized (st) {
			assertEquals(10, role().level);
		}
		next();
		next();
		touchTarget(); // the cooldown panel opens
		host.pass(500);
		assertEquals("您可以选择每次升级建筑之后都休息一段时间，也可以连续升级建筑，将冷却时间累计到4个小时后统一休息。", says());
		next();
		touchTarget(); // and closes
		host.pass(500);
		assertEquals("当您主城等级达到一定级别之后，会有更多新的不同功能的建筑出现。", says());
		next();
		touchTarget(); // the task button
		assertTrue(says().startsWith("这里会有一些任务发布出来"));
		next();
		touchTarget(); // the training ground
		assertTrue(says().startsWith("这里是角斗场"));
		next();
		touchTarget(); // the shop
		assertTrue(says().startsWith("这是商店"));
		next();
		touchTarget(); // the houses
		assertTrue(says().startsWith("帐房等级和民居等级越高"));
		next();
		next();
		touchTarget(); // the war button
		assertEquals(121, overlay().mTargetRect.left);
		touchTarget(); // the force change button
		assertNotNull(Host.dialog().findViewById(111));

		// step 7: the next force, the guide's end
		touchTarget(); // its second force, 温泉关之战
		assertEquals("温泉关之战", ((TextView) main.findViewById(R.id.forceChangeText)).getText().toString());
		assertEquals(7, stored("guidestep"));
		assertNull(overlay());
	}

	/** Signs in again as the player would after leaving the game (the agreement accepted before). */
	private void signIn(String uid) {
		RalnevanLogin.isRalnevanLoginOk = false;
		RuntimeEnvironment.getApplication().getSharedPreferences("knight_android", Context.MODE_PRIVATE).edit()
				.putBoolean("agreeement", true).commit();
		host.launch(uid);
		host.pass(4000);
		host.click(host.current.findViewById(R.id.btn_login));
		main = (MainActivity) host.current;
	}

	/**
	 * Signs in with a role made on the server before (its force 10 and place as seeded), the
	 * preferences holding a guide step for the given game (0 = this role's).
	 */
	private GameState.Role login(String uid, int step, int storedGame, Consumer<GameState.Role> seed) {
		GameState.Role r;
		int server;
		synchronized (st) {
			GameState.Account a = new GameState.Account();
			a.account = uid + Config.ANDROID_SOURCE;
			a.password = MD5.GetMD5(a.account);
			st.accounts.put(a.account, a);
			server = st.servers.get(st.servers.size() - 1).id;
			r = st.newRole(st.newGameUser(a, server), "骑士" + uid, 1);
			seed.accept(r);
		}
		prefs().edit().putInt("gameid", storedGame == 0 ? r.userId : storedGame).putInt("serverid", server)
				.putInt("guidestep", step).commit();
		signIn(uid);
		return r;
	}

	private static Consumer<GameState.Role> defeated(int n) {
		return r -> {
			for (int i = 0; i < n; i++) {
				r.forces.get(10).enemies.get(i).defeated = true;
			}
		};
	}

	@Test
	public void loginResumesTheStepFromTheForceAndThePlace() {
		// the first enemies beaten: step 1 again, the story and then the first open enemy
		login("70011", 1, 0, defeated(6));
		assertEquals(1, stored("guidestep"));
		assertEquals(100207, stored("foucsnpcid"));
		assertTrue(says().startsWith("领主大人"));
		next();
		next();
		assertNotNull(overlay());

		// 100207 beaten, the preferences of another game: back to 1, then 2
		login("70012", 5, 999, defeated(7));
		assertEquals(2, stored("guidestep"));
		assertEquals(100208, stored("foucsnpcid"));
		assertTrue(main.findViewById(R.id.strongMenu).isShown());
		assertFalse(main.findViewById(R.id.armyMenu).isShown());

		// 100309 beaten
		login("70013", 2, 0, defeated(9));
		assertEquals(3, stored("guidestep"));
		assertTrue(main.findViewById(R.id.armyMenu).isShown());
		assertFalse(main.findViewById(R.id.worldMenu).isShown());

		// force 10 cleared: step 4, the guide points at the world button
		login("70014", 3, 0, defeated(20));
		assertEquals(4, stored("guidestep"));
		assertTrue(main.findViewById(R.id.worldMenu).isShown());
		assertEquals(624, overlay().mTargetRect.left);

		// out of the newbie region: the main-city tour below level 10, the end from 10 on
		login("70015", 4, 0, r -> {
			st.placeCastle(r, 100002);
			r.level = r.building(100001).level = 9;
		});
		assertEquals(5, stored("guidestep"));
		assertEquals("恭喜主公顺利进入雅典主城，现在您可以将市政厅等级提升到10级。", says());
		assertTrue(main.findViewById(R.id.mainCityMenu).isShown());
		login("70016", 4, 0, r -> {
			st.placeCastle(r, 100002);
			r.level = r.building(100001).level = 10;
		});
		assertEquals(7, stored("guidestep"));
	}
}
