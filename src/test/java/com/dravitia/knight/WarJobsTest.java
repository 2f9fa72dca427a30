/*
 * Tests the war page through a Host: opening enemies of a force, attacking, switching force,
 * claiming a cleared force's reward, and the battle playback. enterWar clears DataManager's static
 * force caches, seeds the role under the server state's lock, writes the shared preferences the
 * client reads at start, then signs in and opens the war page. Battles show a Knight_BattleView
 * whose player runs on its own thread, so tests use host.endBattle or host.await rather than
 * reading the view straight after a click. Server-side checks hold the GameState lock.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.BattlePlayer.Sprite;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.ralnevan.g13000145.R;

/** The war page: fighting the enemies of a force, changing force and its reward, the battle playback. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarJobsTest {
	private Host host;
	private GameState st;
	private GameState.Role role;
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

	/** Enters the war page with a role of the newbie region past the guide, made on the server before its player signs in. */
	private void enterWar(Consumer<GameState.Role> seed) {
		// a new process starts with no force cached
		DataManager.setForceDetailInfo(null);
		// An empty map, not null, stands for no cached force details.
		DataManager.setForceDetailInfos(new HashMap<Integer, TZForceDetailInfo>());
		synchronized (st) {
			role = host.account("50001", 1);
			seed.accept(role);
		}
		// commit writes synchronously, so the values are in place before enterGame starts the
		// activity.
		RuntimeEnvironment.getApplication().getSharedPreferences("kinght_android", Context.MODE_PRIVATE).edit()
				.putInt("gameid", role.userId).putInt("serverid", 3).putInt("guidestep", 7).commit();
		main = host.enterGame("50001");
		host.click(main.findViewById(R.id.warMenu));
	}

	/** Marks the first n enemies of force 10 defeated. */
	private static void defeat(GameState.Role r, int n) {
		for (int i = 0; i < n; i++) {
			// Marks indices 0..n-1 of force 10; n larger than its enemy count fails with an index
			// error.
			r.forces.get(10).enemies.get(i).defeated = true;
		}
	}

	/** The image of the i-th enemy on the map (the one a player taps). */
	private View enemy(int i) {
		// Each enemy is a group in warFrameLayout whose first child is the image carrying the
		// click.
		return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.warFrameLayout)).getChildAt(i)).getChildAt(0);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private Knight_BattleView battle() {
		return Host.find(main.getWindow().getDecorView(), Knight_BattleView.class);
	}

	@Test
	public void fightAnOpenEnemyAndWatchTheBattle() throws Exception {
		enterWar(r -> { });
		assertEquals("特洛伊之战", text(main.getWindow().getDecorView(), R.id.forceChangeText));
		host.click(enemy(0));
		Dialog d = Host.dialog();
		assertEquals("前哨部队一(普通) Lv.1", text(d.getWindow().getDecorView(), R.id.war_dialog_title));
		assertEquals("10军功", text(d.getWindow().getDecorView(), R.id.war_dialog_text1));
		assertEquals("无掉落", text(d.getWindow().getDecorView(), R.id.war_dialog_text3));
		host.click(d.findViewById(R.id.war_dialog_gongji));

		Knight_BattleView b = battle();
		assertNotNull(b);
		synchronized (st) {
			assertTrue(role.forces.get(10).enemies.get(0).defeated);
			// One attack spends one command, 40 to 39, and pays the 10 contribution the dialog
			// showed. It also starts a command cooldown that ends in the future.
			assertEquals(39, role.command);
			assertEquals(10, role.contribution);
			assertEquals(2800, role.silver);
			assertTrue(role.commandCd.end > st.now());
		}
		host.endBattle(b);
		assertNull(battle());
		assertEquals("军令：39/40", text(main.getWindow().getDecorView(), R.id.roleinfo_command));
		// the map now opens the next enemy
		host.click(enemy(1));
		assertEquals("前哨部队二(普通) Lv.1", text(Host.dialog().getWindow().getDecorView(), R.id.war_dialog_title));
	}

	@Test
	public void changeForceAndClaimTheRewardOfAClearedOne() throws Exception {
		enterWar(r -> {
			r.level = 10;
			r.building(100001).level = 10;
			// All 20 enemies of force 10 are defeated before switching to force 11, so force 10
			// counts as cleared.
			st.placeCastle(r, 100002);
			defeat(r, 20);
			st.force(r, 11);
		});
		assertEquals("温泉关之战", text(main.getWindow().getDecorView(), R.id.forceChangeText));
		host.click(main.findViewById(R.id.forceChangeImgBtn));
		Dialog d = Host.dialog();
		assertEquals("特洛伊之战", ((TextView) d.findViewById(110)).getText().toString());
		// In the force dialog, 109 claims the reward, 110 picks force 10 and 111 picks a force
		// that is not open; a refused pick keeps the current force.
		host.click(d.findViewById(111));
		assertEquals("势力未开放", ShadowToast.getTextOfLatestToast());
		assertEquals("温泉关之战", text(main.getWindow().getDecorView(), R.id.forceChangeText));

		host.click(main.findViewById(R.id.forceChangeImgBtn));
		host.click(Host.dialog().findViewById(110));
		assertEquals("特洛伊之战", text(main.getWindow().getDecorView(), R.id.forceChangeText));
		host.click(main.findViewById(R.id.forceChangeImgBtn));
		host.click(Host.dialog().findViewById(109));
		assertEquals("领取奖励成功", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertTrue(role.forces.get(10).rewardReceived);
			assertTrue(role.items.values().stream().anyMatch(i -> i.itemId == 112042));
		}
	}

	@Test
	public void lockedEnemiesDoNotOpenAndAnEliteWithoutAttemptsTakesAForcedAttack() throws Exception {
		enterWar(r -> {
			defeat(r, 3);
			// Enemies 0..2 are defeated, so 3 is the next open one and 4 stays locked: its click
			// has no listener and returns false. Enemy 2 has no attempts left.
			r.forces.get(10).enemies.get(2).amount = 0;
			r.gold = 10;
		});
		assertFalse(enemy(4).performClick());
		assertNull(Host.dialog());
		host.click(enemy(2));
		Dialog d = Host.dialog();
		assertEquals("墨涅拉奥斯(精英) Lv.2", text(d.getWindow().getDecorView(), R.id.war_dialog_title));
		assertEquals("0", text(d.getWindow().getDecorView(), R.id.war_dialog_text2));
		// With no attempts, only the forced attack is offered. It costs all 10 seeded gold and
		// leaves the attempts at 0.
		assertFalse(d.findViewById(R.id.war_dialog_gongji).isEnabled());
		host.click(d.findViewById(R.id.war_dialog_qianggong));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		Knight_BattleView b = battle();
		synchronized (st) {
			assertEquals(0, role.gold);
			assertEquals(0, role.forces.get(10).enemies.get(2).amount);
		}
		host.endBattle(b);

		host.click(enemy(2));
		host.click(Host.dialog().findViewById(R.id.war_dialog_qianggong));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		// With 0 gold, a second forced attack is refused and no battle view appears.
		assertEquals("对不起，您的金币不足", ShadowToast.getTextOfLatestToast());
		assertNull(battle());
	}

	@Test
	public void battlePlaysItsReportShowsUnitsAndResultAndReplays() throws Exception {
		enterWar(r -> {
			GameState.Hero healer = new GameState.Hero();
			healer.heroId = 400023;
			healer.troop = healer.maxTroop = 100;
			r.heroes.put(healer.heroId, healer);
			// Slot 1 of formation 10001 gets the 100-troop healer, which becomes sprite 0;
			// children 0 to 3 are sprites and child 4 is not.
			r.formations.get(10001).units[1] = healer.heroId;
			defeat(r, 4);
		});
		host.click(enemy(4));
		host.click(Host.dialog().findViewById(R.id.war_dialog_gongji));
		Knight_BattleView b = battle();
		Sprite healer = (Sprite) b.getChildAt(0), own = (Sprite) b.getChildAt(1), archers = (Sprite) b.getChildAt(2);
		assertTrue(b.getChildAt(3) instanceof Sprite && !(b.getChildAt(4) instanceof Sprite));
		// Tapping a sprite's first child adds an info view as the battle view's last child. That
		// view keeps updating while the report plays.
		host.click(healer.getChildAt(0));
		View toast = b.getChildAt(b.getChildCount() - 1);
		assertEquals("马西尼萨", text(toast, R.id.heroName));
		assertEquals("100/100", text(toast, R.id.hpText));

		// the whole report plays: blows, morale, the healer's tactic and the hero's tactic
		host.await(() -> Host.result(b) != null);
		ViewGroup box = Host.result(b);
		assertEquals("99/100", text(toast, R.id.hpText));
		assertEquals("0", text(toast, R.id.moraleText));
		assertEquals(0, healer.getMorale());
		assertEquals(100, (int) own.getCurrentHealth());
		assertTrue(archers.getCurrentHealth() <= 0);
		// The box's children 1 and 2 hold the attacker's and the defender's losses.
		assertEquals("进攻方损失：1", ((TextView) box.getChildAt(1)).getText().toString());
		assertEquals("防守方损失：500", ((TextView) box.getChildAt(2)).getText().toString());

		// The second-to-last child of the box replays: the box goes away and the archers start
		// again at 250 health.
		host.click(box.getChildAt(box.getChildCount() - 2));
		assertNull(Host.result(b));
		assertEquals(250, (int) ((Sprite) b.getChildAt(2)).getCurrentHealth());
		host.endBattle(b);
		assertNull(battle());
		synchronized (st) {
			assertEquals(5, role.building(100007).level);
			assertEquals(4000, role.silver);
		}
	}
}
