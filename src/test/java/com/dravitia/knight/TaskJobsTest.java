/*
 * Checks the task menu's three tabs (main tasks, the activity and daily tasks) through a Host,
 * against the role kept in the server's GameState. enterTasks seeds the role under the state's
 * lock, signs in and opens the menu, so the client's first requests already see the seeded values.
 * Tabs are radio buttons with ids 31, 32 and 33, and each switch is followed by settle so its
 * request completes before assertions. A test can replace the handler of one protocol with
 * host.server.on, and TaskHandlers.register puts the standard task handlers back.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitia.knight.server.GameState;
import com.dravitia.knight.server.Refusal;
import com.dravitia.knight.server.TaskHandlers;
import com.dravitia.knight.ui.activity.MainActivity;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.ralnevan.g13000145.R;

/** The task menu: main tasks, the activity, daily tasks. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskJobsTest {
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

	/**
	 * Enters the game as a level-41 role past the newbie guide with its castle in 雅典 (a region of
	 * scale 2), made on the server before its player signs in, and opens the task menu.
	 */
	private void enterTasks(Consumer<GameState.Role> seed) {
		synchronized (st) {
			role = host.account("50001", 1);
			role.level = 41;
			st.placeCastle(role, 100002);
			// Runs inside the lock and before sign-in, so nothing on the client can read a
			// half-seeded role.
			seed.accept(role);
		}
		main = host.enterGame("50001");
		host.click(main.findViewById(R.id.taskMenu));
	}

	private void tab(int id) {
		View tab = ((RadioGroup) main.findViewById(R.id.multipage_menubase_radiogroup)).findViewById(id);
		// performClick fires even on a hidden view, so visibility is asserted first.
		assertTrue(tab.isShown());
		tab.performClick();
		// Lets the tab's request and the resulting redraw finish.
		host.settle();
	}

	/** The text a view shows (a StrokeText shows its last layer on top). */
	private String text(int id) {
		View v = main.findViewById(id);
		// For a layered view with two children, child 1 is read, because the last layer is drawn
		// on top.
		v = v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1) : v;
		return ((TextView) v).getText().toString();
	}

	/** A row of the task list. */
	private View row(int i) {
		return ((ViewGroup) main.findViewById(R.id.target_linearLayout)).getChildAt(i);
	}

	private int rows() {
		return ((ViewGroup) main.findViewById(R.id.target_linearLayout)).getChildCount();
	}

	private void confirm(int button) {
		host.click(main.findViewById(button));
		// Every confirm-style button opens a dialog whose clear_confirm button carries out the
		// action.
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
	}

	@Test
	public void claimAFinishedMainTask() throws Exception {
		enterTasks(r -> r.building(100001).level = 10);
		// Six main tasks are listed and the first is not yet done, so its claim button is inert.
		// Row 5 is met by the seeded level-10 building 100001.
		assertEquals(6, rows());
		assertEquals("初战告捷", text(R.id.name_value));
		assertFalse(main.findViewById(R.id.receive_btn).isClickable());

		host.click(row(5));
		assertEquals("市政厅十级", text(R.id.name_value));
		assertEquals("银币+8000", text(R.id.reward_value));
		// The difficulty is drawn as one child view per step, three here.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.difficult_value)).getChildCount());
		host.click(main.findViewById(R.id.receive_btn));
		assertEquals("领取奖励成功", ShadowToast.getTextOfLatestToast());
		// A claimed task leaves the list, so 6 rows become 5.
		assertEquals(5, rows());
		host.click(main.findViewById(R.id.multipage_menubase_close));
		// 10000 is the 2000 a new role holds plus the 8000 reward.
		assertEquals("10000/10000", text(R.id.roleinfo_silver));
		synchronized (st) {
			assertEquals(10000, role.silver);
			assertTrue(role.tasks.claimed.contains(6));
		}
	}

	@Test
	public void claimingTheLastMainTaskLeavesNoTask() throws Exception {
		enterTasks(r -> {
			r.building(100001).level = 10;
			// With tasks 1 to 5 already claimed, task 6 is the only one shown; claiming it leaves
			// a single no_task row.
			r.tasks.claimed.addAll(Arrays.asList(1, 2, 3, 4, 5));
		});
		assertEquals("市政厅十级", text(R.id.name_value));
		host.click(main.findViewById(R.id.receive_btn));
		assertEquals("领取奖励成功", ShadowToast.getTextOfLatestToast());
		assertFalse(main.findViewById(R.id.receive_btn).isClickable());
		assertEquals(1, rows());
		assertEquals(main.getString(R.string.no_task), ((TextView) row(0)).getText().toString());
	}

	@Test
	public void theTaskListIsAskedForAgainWhenItsTabReturnsAfterAFailedRequest() throws Exception {
		// Every task-list request on protocol 100010 is refused, so the first open shows no rows.
		enterTasks(r -> host.server.on(100010, (req, out) -> {
			throw new Refusal(1002);
		}));
		assertEquals(0, rows());
		tab(32);
		TaskHandlers.register(host.server);
		// Returning to the tab after a failure requests the list again, now answered by the
		// restored handlers.
		tab(31);
		assertEquals(6, rows());
	}

	@Test
	public void claimTheActivityRewardOnceReached() throws Exception {
		enterTasks(r -> {
			r.tasks.activityRun = 0;
			r.tasks.score = 100;
			// With 150 points this role outranks the signed-in one at 100, so it heads the ranking
			// and the player is 2nd.
			GameState.Role other = st.newRole(st.newGameUser(null, 3), "阿甲", 2);
			other.tasks.activityRun = 0;
			other.tasks.score = 150;
		});
		tab(32);
		assertEquals("100分", text(R.id.dabiaofen_value));
		assertEquals("100分", text(R.id.dangqianjf_value));
		assertEquals("2名", text(R.id.jifenpm_value));
		assertEquals("银币+1000", text(R.id.kehuojl_value));
		ViewGroup ranking = (ViewGroup) main.findViewById(R.id.paiming_layout);
		assertEquals("阿甲", ((TextView) ((ViewGroup) ranking.getChildAt(0)).getChildAt(1)).getText().toString());
		host.click(main.findViewById(R.id.lingqujl_btn));
		assertEquals("领取奖励成功", ShadowToast.getTextOfLatestToast());
		assertFalse(main.findViewById(R.id.lingqujl_btn).isClickable());
		host.click(main.findViewById(R.id.multipage_menubase_close));
		// 3000 is 2000 plus the 1000 activity reward.
		assertEquals("3000/10000", text(R.id.roleinfo_silver));
		synchronized (st) {
			assertTrue(role.tasks.awardTaken);
		}
	}

	@Test
	public void acceptGiveUpFinishWithGoldClaimAndRefreshDailyTasks() throws Exception {
		enterTasks(r -> { });
		tab(33);
		assertEquals("今日完成：0/6", text(R.id.everyday_complete));
		assertEquals(4, rows());
		assertEquals("每日征收", text(R.id.name_value));
		assertEquals("军功+205", text(R.id.reward_value));
		host.click(main.findViewById(R.id.accept_btn));
		// Accepting and then giving up sets the task's daily value back to 0.
		host.click(main.findViewById(R.id.cancle_btn));
		synchronized (st) {
			assertEquals(0, (int) role.tasks.daily.get(101));
		}
		host.click(main.findViewById(R.id.accept_btn));
		assertFalse(main.findViewById(R.id.accept_btn).isShown());
		// Finishing with gold turns the accept button into a claim button once confirmed.
		confirm(R.id.directly_btn);
		assertTrue(main.findViewById(R.id.receive_btn).isShown());
		host.click(main.findViewById(R.id.receive_btn));
		assertEquals("领取奖励成功", ShadowToast.getTextOfLatestToast());
		assertEquals("今日完成：1/6", text(R.id.everyday_complete));
		confirm(R.id.refresh_btn);
		synchronized (st) {
			assertEquals(205, role.contribution);
			assertEquals(80, role.gold);
			// Key order is compared, so refresh must put 106 first and keep 101, 102 and 103 in
			// order; the first row then names the new task.
			assertEquals(Arrays.asList(106, 101, 102, 103), Arrays.asList(role.tasks.daily.keySet().toArray()));
		}
		assertEquals("每日占矿", text(R.id.name_value));
	}

	@Test
	public void acceptIsDisabledWhileOneIsTakenOrSixAreDoneAndGoldIsCheckedToTheLastCoin() {
		enterTasks(r -> {
			r.gold = 5;
			r.tasks.day = 0;
			// A daily value of 1 marks an accepted task, and finishing it sets 2. While 102 is
			// taken, row 1's accept button shows but is disabled.
			r.tasks.daily.put(102, 1);
		});
		tab(33);
		host.click(row(1));
		assertTrue(main.findViewById(R.id.accept_btn).isShown());
		assertFalse(main.findViewById(R.id.accept_btn).isClickable());
		host.click(row(0));
		confirm(R.id.directly_btn);
		// Five gold is refused and leaves the task as it was.
		assertEquals("对不起，您的金币不足", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals(1, (int) role.tasks.daily.get(102));
			role.gold = 10;
		}
		// With exactly 10 gold the finish goes through and the display then shows 0, so the price
		// is spent to the last coin.
		confirm(R.id.directly_btn);
		assertTrue(main.findViewById(R.id.receive_btn).isShown());
		synchronized (st) {
			assertEquals(2, (int) role.tasks.daily.get(102));
			role.tasks.daily.put(102, 0);
			// Six done a day is the limit, so after reopening, the accept button stays disabled
			// even with nothing taken.
			role.tasks.dailyDone = 6;
		}
		host.click(main.findViewById(R.id.multipage_menubase_close));
		assertEquals("0", text(R.id.roleinfo_gold));
		host.click(main.findViewById(R.id.taskMenu));
		tab(33);
		assertEquals("今日完成：6/6", text(R.id.everyday_complete));
		assertFalse(main.findViewById(R.id.accept_btn).isClickable());
	}
}
