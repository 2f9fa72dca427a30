/*
 * Robolectric tests that drive the government pages of the main city through the real screens and
 * then check both the views and the role held by the in-process server. Each test first calls
 * enter to seed a role and sign in. It then calls open to reach a building's page, and from there
 * clicks buttons, drags seek bars with drag or dragToEnd, and reads text views and toasts. The
 * server's GameState is one object shared with host.server, so every seed and every read of role
 * fields is done under its lock. The looper is paused, so drag calls host.settle to run queued
 * work before anything is asserted.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.MainActivity;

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

/** The government menu: levy, forage trade at the market, office and salary, vassals. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GovernmentJobsTest {
	private Host host;
	private GameState st;
	/**
	 * Set by each call to enter and null before it; main is likewise only usable after enter has
	 * signed in.
	 */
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
	 * Enters the game as a level-10 role past the newbie guide (town hall 10, castle in 别失八里,
	 * a region of scale 4, granary and market built), made on the server before its player signs in.
	 */
	private void enter(Consumer<GameState.Role> seed) {
		// Seeding happens under st's lock, as every server read in these tests does, because the
		// server works on the same GameState object.
		synchronized (st) {
			role = host.account("40001", 1);
			role.level = 10;
			// Both the role level and the level of building 100001 are set to 10; the class's own
			// description gives building 100001 as the town hall.
			role.building(100001).level = 10;
			st.placeCastle(role, 100006);
			role.buildings.put(100003, new GameState.Building(100003, 1));
			role.buildings.put(100006, new GameState.Building(100006, 1));
			// The seed runs after the defaults, so a test can override any of them; for example,
			// levyTimes = 12 leaves no levies.
			seed.accept(role);
		}
		// Sign-in happens after the lock is released, so the role already exists on the server
		// when the player signs in.
		main = host.enterGame("40001");
	}

	/** Clicks a building of the main city, then the n-th button of its dialog. */
	private void open(int bid, int button) {
		ViewGroup map = (ViewGroup) main.findViewById(R.id.mainCityFrameLayout);
		// The child index used on the map is bid's position in the iteration order of
		// role.buildings; if bid is absent, i ends equal to the map's size.
		int i = 0;
		for (int each : role.buildings.keySet()) {
			if (each == bid) {
				break;
			}
			i++;
		}
		host.click(map.getChildAt(i));
		// Button 0 of the building dialog leads to the levy or market page, and button 1 to the
		// office and vassal page, as the tests below use them.
		host.click(((ViewGroup) Host.dialog().findViewById(R.id.buliding_operlayout)).getChildAt(button));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Drags a bar to its right end as the player's finger would. */
	private void dragToEnd(int id) {
		drag(id, 1);
	}

	/** Drags a bar to the given part (0..1) of its width as the player's finger would. */
	private void drag(int id, float part) {
		SeekBar bar = (SeekBar) main.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// The (width - 1) factor puts part 1 on the bar's last pixel rather than its outer edge;
		// for example, width 200 with part 0.5 gives x = 99.5. The y value is half the bar's
		// height.
		float x = (bar.getWidth() - 1) * part, y = bar.getHeight() / 2f;
		// Down and up are sent at the same point 50 ms apart with no move in between, so the bar
		// jumps to the tapped spot as it does for a tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.settle();
	}

	@Test
	public void levyAndForcedLevyAddSilverAndCountDownTheLevies() throws Exception {
		enter(r -> { });
		open(100001, 0);
		// A fresh role has 12 of 12 levies, and each levy is worth 1070 silver.
		assertEquals("12/12", text(R.id.government_collect_tv01));
		assertEquals("1070", text(R.id.government_collectsilver));

		host.click(main.findViewById(R.id.government_collent_btn01));
		assertEquals("成功获得1070银币", ShadowToast.getTextOfLatestToast());
		assertEquals("11/12", text(R.id.government_collect_tv01));
		// Once a levy is spent, the cooldown-clear button becomes visible.
		assertEquals(View.VISIBLE, main.findViewById(R.id.government_collent_btncdclear).getVisibility());

		host.click(main.findViewById(R.id.government_collent_btn02));
		assertEquals("花费2金币强征一次？", ((TextView) Host.dialog().findViewById(R.id.clear_text)).getText().toString());
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertEquals("10/12", text(R.id.government_collect_tv01));
		synchronized (st) {
			// Starting silver of 2000 plus two levies of 1070 gives 4140. Gold falls from 100 to
			// 98 for the forced levy. levyTimes counts both levies, while levyTimesGold counts
			// only the forced one.
			assertEquals(2000 + 2 * 1070, role.silver);
			assertEquals(98, role.gold);
			assertEquals(2, role.levyTimes);
			assertEquals(1, role.levyTimesGold);
		}
	}

	@Test
	public void noLeviesLeftDisablesTheLevyAndTheServerRefusesTheForcedOne() {
		// Setting levyTimes to 12 spends every levy, so the page shows 0/12.
		enter(r -> r.levyTimes = 12);
		open(100001, 0);
		assertEquals("0/12", text(R.id.government_collect_tv01));
		assertEquals("今日征收次数已用完", text(R.id.government_collect_tv02));
		assertFalse(main.findViewById(R.id.government_collent_btn01).isClickable());

		// The forced-levy button still opens its confirmation; it is the server that refuses,
		// leaving gold at 100 and silver at 2000.
		host.click(main.findViewById(R.id.government_collent_btn02));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertEquals("没有征收次数了，请稍后再征", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals(100, role.gold);
			assertEquals(2000, role.silver);
		}
	}

	@Test
	public void forageIsSoldBoughtAndBoughtOnTheBlackMarketWithinTheDailyLimit() throws Exception {
		enter(r -> { });
		open(100006, 0);
		// The price is 1.2 silver per unit of forage, and 1000 units can be traded per day.
		assertEquals("当前粮价：每单位粮草1.2银币，价格上涨中", text(R.id.menupage_pro_statetext));
		assertEquals("0/1000", text(R.id.menupage_pro_todaytrade));

		dragToEnd(R.id.menupage_seekbar_maiculs);
		assertEquals("500粮草", text(R.id.menupage_textview_gmcostls));
		host.click(main.findViewById(R.id.menuapge_btn_maiculs));
		assertEquals("500/1000", text(R.id.menupage_pro_todaytrade));

		dragToEnd(R.id.menupage_seekbar_goumails);
		// 500 forage at 1.2 silver each costs 600 silver.
		assertEquals("600银币", text(R.id.menupage_textview_gmcost));
		host.click(main.findViewById(R.id.menuapge_btn_goumails));
		assertEquals("交易成功，获得500粮草", ShadowToast.getTextOfLatestToast());
		// Sales and purchases share the one daily limit: 500 sold plus 500 bought reaches 1000, so
		// both trade buttons stop being clickable.
		assertEquals("1000/1000", text(R.id.menupage_pro_todaytrade));
		assertFalse(main.findViewById(R.id.menuapge_btn_goumails).isClickable());
		assertFalse(main.findViewById(R.id.menuapge_btn_maiculs).isClickable());

		// The black-market purchase is not counted in the daily limit; forageTraded stays at 1000
		// after it.
		dragToEnd(R.id.menupage_seekbar_hsgoumails);
		host.click(main.findViewById(R.id.menupage_btn_hsgoumails));
		host.click(main.findViewById(R.id.multipage_menubase_close));
		// The header shows silver and forage against their caps, 10000 and 5000.
		assertEquals("1/10000", text(R.id.roleinfo_silver));
		assertEquals("1333/5000", text(R.id.roleinfo_pro));
		synchronized (st) {
			assertEquals(1, role.silver);
			assertEquals(500 + 833, role.forage);
			assertEquals(1000, role.forageTraded);
		}
	}

	@Test
	public void aTradeButtonPressedAgainWithoutDraggingTradesNothing() throws Exception {
		enter(r -> { });
		open(100006, 0);
		// At half the bar the purchase comes to 500 forage.
		drag(R.id.menupage_seekbar_goumails, 0.5f);
		assertEquals("500粮草", text(R.id.menupage_textview_getpro));
		host.click(main.findViewById(R.id.menuapge_btn_goumails));
		// A completed trade resets the selection to 0 forage, which is why the second click below
		// trades nothing.
		assertEquals("0粮草", text(R.id.menupage_textview_getpro));
		assertEquals("500/1000", text(R.id.menupage_pro_todaytrade));

		host.click(main.findViewById(R.id.menuapge_btn_goumails)); // again, with the bars at 0
		assertEquals("500/1000", text(R.id.menupage_pro_todaytrade));
		synchronized (st) {
			assertEquals(500, role.forageTraded);
		}
	}

	@Test
	public void withSilverAboveItsLimitNoForageCanBeSold() throws Exception {
		enter(r -> r.silver = 12000); // of 10000: no room for the silver a sale would bring
		open(100006, 0);
		dragToEnd(R.id.menupage_seekbar_maiculs);
		// With silver over its cap of 10000, dragging the sell bar fully still selects 0 forage
		// and 0 silver.
		assertEquals("0粮草", text(R.id.menupage_textview_gmcostls));
		assertEquals("0银币", text(R.id.menupage_textview_getsivler));
	}

	@Test
	public void theOfficeShowsAndItsSalaryIsAddedOnce() throws Exception {
		enter(r -> {
			r.country = 1;
			r.officeLevel = 2;
			r.prestige = 1500;
		});
		open(100001, 1);
		// Office level 2 shows as 千夫长. The next office, 骑士, needs 3000 prestige against the role's
		// 1500.
		assertEquals("千夫长", text(R.id.shenggua_currentgz));
		assertEquals("1500", text(R.id.shenggua_currnetww));
		assertEquals("骑士", text(R.id.shenggua_nextgz));
		assertEquals("3000", text(R.id.shenggua_needww));
		assertEquals("速不台", text(R.id.shenggua_getwj));

		host.click(main.findViewById(R.id.shengguan_getsalary));
		assertEquals("成功获得1000银币", ShadowToast.getTextOfLatestToast());
		assertFalse(main.findViewById(R.id.shengguan_getsalary).isClickable());
		synchronized (st) {
			// 2000 starting silver plus a salary of 1000 gives 3000, and salaryReceived is now
			// set.
			assertEquals(3000, role.silver);
			assertTrue(role.salaryReceived);
		}
	}

	@Test
	public void aSalaryTakenElsewhereIsRefusedAndNoOfficeHasNoSalaryButton() {
		enter(r -> {
			r.country = 1;
			r.officeLevel = 1;
		});
		open(100001, 1);
		// salaryReceived is set after the page has opened, so the button is still shown; what is
		// tested is the server's refusal, and silver stays at 2000.
		synchronized (st) {
			role.salaryReceived = true;
		}
		host.click(main.findViewById(R.id.shengguan_getsalary));
		assertEquals("俸禄已经领取，不能再领了", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals(2000, role.silver);
			role.officeLevel = 0;
		}
		// The page is closed first so that open can click the map again; with office level 0 the
		// salary button is made invisible.
		host.click(main.findViewById(R.id.multipage_menubase_close));
		open(100001, 1);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.shengguan_getsalary).getVisibility());
	}

	@Test
	public void vassalsAreListedAndGivenUpOneByOneAndWithNoneSelectedTheButtonDoesNothing() throws Exception {
		// The roles are held in an array because the seed lambda cannot assign to local variables.
		GameState.Role[] vassals = new GameState.Role[2];
		enter(r -> {
			for (int i = 0; i < 2; i++) {
				// Names 属臣甲 and 属臣乙 get levels 12 and 13 and paid silver 300 and 301. Both are
				// lords of the seeded role, with castles in the region of scale 4 where enter
				// places the player.
				vassals[i] = st.newRole(st.newGameUser(null, 3), i == 0 ? "属臣甲" : "属臣乙", 2 + i);
				st.placeCastle(vassals[i], 100006);
				vassals[i].lordId = r.roleId;
				vassals[i].level = 12 + i;
				vassals[i].officeLevel = 1;
				vassals[i].paidSilver = 300 + i;
			}
		});
		open(100001, 1);
		ViewGroup row = (ViewGroup) main.findViewById(R.id.shucheng_arr_linearlayout);
		assertEquals(2, row.getChildCount());
		// Opening the page selects the first vassal.
		assertEquals("属臣甲", text(R.id.menupage_shucheng_selectname));
		assertEquals("12", text(R.id.menupage_shucheng_selectLevel));
		assertEquals("百夫长", text(R.id.menupage_shucheng_selectgz));
		assertEquals("别失八里第4区", text(R.id.menupage_shucheng_selectpostion));
		assertEquals("300", text(R.id.menupage_shucheng_silver));

		host.click(row.getChildAt(1));
		assertEquals("属臣乙", text(R.id.menupage_shucheng_selectname));
		// Giving up the selected second vassal removes its row, and the selection falls back to
		// the first vassal.
		host.click(main.findViewById(R.id.menupage_shucheng_giveup));
		assertEquals(1, row.getChildCount());
		assertEquals("属臣甲", text(R.id.menupage_shucheng_selectname));
		host.click(main.findViewById(R.id.menupage_shucheng_giveup));
		// Once the last vassal is given up, the name field is empty and both lordId values are 0.
		assertEquals("", text(R.id.menupage_shucheng_selectname));
		synchronized (st) {
			assertEquals(0, vassals[0].lordId);
			assertEquals(0, vassals[1].lordId);
		}

		// With no vassal selected, the give-up button shows no toast; the toast count is compared
		// before and after the click.
		int toasts = ShadowToast.shownToastCount();
		host.click(main.findViewById(R.id.menupage_shucheng_giveup));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void theFirstVassalGivenUpThenTheOtherAfterAnotherTabLeavesNoPicture() throws Exception {
		enter(r -> {
			for (int i = 0; i < 2; i++) {
				GameState.Role v = st.newRole(st.newGameUser(null, 3), "属臣" + i, 2 + i);
				st.placeCastle(v, 100006);
				v.lordId = r.roleId;
			}
		});
		open(100001, 1);
		host.click(main.findViewById(R.id.menupage_shucheng_giveup)); // the first, selected on opening
		// 71 and 73 are raw view ids, clicked with performClick followed by settle.
		for (int tab : new int[] { 71, 73 }) { // the levy tab, and back to the vassals (tabs answer checks)
			main.findViewById(tab).performClick();
			host.settle();
		}
		assertEquals("属臣1", text(R.id.menupage_shucheng_selectname));
		host.click(main.findViewById(R.id.menupage_shucheng_giveup));
		ViewGroup row = (ViewGroup) main.findViewById(R.id.shucheng_arr_linearlayout);
		assertEquals(1, row.getChildCount());
		// After both vassals are given up, the row still holds one image view, and its drawable's
		// bitmap is null.
		assertNull("no picture of the given-up vassal", ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap());
	}
}
