/*
 * Robolectric tests drive the main city of MainActivity against Host's game server: buildings and
 * their upgrades, barracks recruiting, the cooldown panel, buying military orders and the header.
 * Each test seeds a role under the GameState lock through enterCity, signs in, clicks views and
 * dialogs, and then checks the shown text and the server fields under the same lock. Helpers find
 * a building's view by its place in the role's building map, read text from plain TextViews or
 * layered stroke text, and open the sliding cooldown panel to reach one row. setUp and tearDown
 * give every test its own Host.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.CdInfoListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.ralnevan.g13000145.R;

/** The main city: buildings and their upgrade, the barracks, the cooldown panel, military orders, the header. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CityJobsTest {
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
	 * Enters the game as a level-10 role past the newbie guide (town hall 10, castle in 哈拉和林,
	 * granary and barracks built), made on the server before its player signs in.
	 */
	private void enterCity(Consumer<GameState.Role> seed) {
		// Seeding runs under the lock before sign-in, so the city loads with these buildings and
		// values.
		synchronized (st) {
			role = host.account("30001", 2);
			role.level = 10;
			role.building(100001).level = 10;
			st.placeCastle(role, 100003);
			role.buildings.put(100003, new GameState.Building(100003, 1));
			role.buildings.put(100012, new GameState.Building(100012, 1));
			seed.accept(role);
		}
		main = host.enterGame("30001");
	}

	/**
	 * The child index on the city map is assumed to match the iteration order of role.buildings'
	 * keys, one child per building. It throws if the id is absent.
	 */
	private View building(int bid) {
		ViewGroup map = (ViewGroup) main.findViewById(R.id.mainCityFrameLayout);
		int i = 0;
		for (int each : role.buildings.keySet()) {
			if (each == bid) {
				return map.getChildAt(i);
			}
			i++;
		}
		throw new AssertionError("no building " + bid);
	}

	/** The text of a TextView, or of the top layer of a StrokeText. */
	private static String text(View parent, int id) {
		View v = parent.findViewById(id);
		// A StrokeText is a ViewGroup whose last child is drawn on top, so its text is read from
		// there.
		if (v instanceof ViewGroup) {
			v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
		}
		return ((TextView) v).getText().toString();
	}

	private String header(int id) {
		return text(main.getWindow().getDecorView(), id);
	}

	/** Opens the cooldown panel and returns the row of a cooldown type. */
	private View cdRow(int type) {
		// Opens the panel only when hidden, and passes 500 ms so that its slide finishes.
		// setSelection scrolls the row into view, and the child index is the row index minus the
		// first visible position.
		ListView list = (ListView) main.findViewById(R.id.listView);
		if (!list.isShown()) {
			host.click(main.findViewById(R.id.panelHandle));
			host.pass(500);
		}
		// It throws when no row has the type, so calling it alone checks that the row exists.
		ArrayList<CdInfoListAdapter.cdinfo> rows = ((CdInfoListAdapter) list.getAdapter()).getData();
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).cdtype == type) {
				list.setSelection(i);
				host.pass(100);
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no cooldown row " + type);
	}

	@Test
	public void upgradeRaisesTheBuildingSpendsSilverAndTakesABuildQueue() {
		enterCity(r -> { });
		View barracks = building(100012);
		assertEquals("[170, 200]", Arrays.toString(new int[] { barracks.getLeft(), barracks.getTop() })); // plist x 1.3125
		assertEquals("等级10", text(building(100001), R.id.building_title));
		assertEquals("等级1", text(building(100002), R.id.building_title));
		host.click(building(100002));
		Dialog d = Host.dialog();
		assertEquals("帐房等级1", text(d.getWindow().getDecorView(), R.id.building_nameandlevel));
		// The upgrade costs 320 silver, so the default 2000 becomes 1680.
		assertEquals("升级消耗：320银币", text(d.getWindow().getDecorView(), R.id.building_levelupcost));
		host.click(d.findViewById(R.id.building_btn_upgrade));

		assertEquals("等级2", text(building(100002), R.id.building_title));
		assertTrue(((AnimationDrawable) building(100002).findViewById(R.id.building_anim).getBackground()).isRunning());
		assertEquals("1680/10000", header(R.id.roleinfo_silver));
		// Cooldown type 11 is the build-queue row; its clear button shows while the queue is
		// locked.
		assertEquals(View.VISIBLE, cdRow(11).findViewById(R.id.cdinfo_clear).getVisibility());
		synchronized (st) {
			assertEquals(2, role.building(100002).level);
			assertEquals(1680, role.silver);
			assertTrue(role.buildQueues.get(0).locked && st.cdValue(role.buildQueues.get(0)) > 0);
		}
	}

	@Test
	public void upgradeIsRefusedWithoutSilverOrAFreeBuildQueue() {
		enterCity(r -> {
			// Every build queue is locked for ten minutes.
			for (GameState.Cd q : r.buildQueues) {
				q.end = st.now() + 600000;
				q.locked = true;
			}
		});
		host.click(building(100002));
		host.click(Host.dialog().findViewById(R.id.building_btn_upgrade));
		assertEquals(main.getString(R.string.DIALOG_UPGRADE_CD), ShadowToast.getTextOfLatestToast());
		// The town hall gets the silver message even though the queues are still locked, so for it
		// the silver check comes before the queue check.
		host.click(building(100001));
		host.click(Host.dialog().findViewById(R.id.building_btn_upgrade));
		assertEquals(main.getString(R.string.DIALOG_UPGRADE_SILVER_NO), ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals(1, role.building(100002).level);
			assertEquals(10, role.building(100001).level);
			assertEquals(2000, role.silver);
		}
	}

	@Test
	public void barracksRecruitsForFreeAndForForage() {
		enterCity(r -> { });
		host.click(building(100012));
		// The barracks' first operation button opens the recruit dialog.
		host.click((View) ((ViewGroup) Host.dialog().findViewById(R.id.buliding_operlayout)).getChildAt(0));
		Dialog troops = Host.dialog();
		assertEquals("今日剩余免费征兵：5次", text(troops.getWindow().getDecorView(), R.id.troop_todayFreetimes));
		// a look at the paid tab first: its bar goes to the maximum, and stays there when the
		// free tab is back; the free recruit below then changes what the paid tab must show
		troops.findViewById(R.id.troop_shibing).performClick();
		host.settle();
		assertEquals("500/500", text(troops.getWindow().getDecorView(), R.id.troop_zhengbingNum));
		// The paid tab prices troops at 3 forage per 100: 500 for 15 here, and 300 for 9 below.
		assertEquals("15", text(troops.getWindow().getDecorView(), R.id.troop_needls));
		troops.findViewById(R.id.troop_yibing).performClick();
		host.settle();
		host.click(troops.findViewById(R.id.troop_zmconfrim));
		assertEquals("今日剩余免费征兵：4次", text(troops.getWindow().getDecorView(), R.id.troop_todayFreetimes));
		// The free recruit adds 200 troops, so 500 becomes 700.
		assertEquals("700/1000", header(R.id.roleinfo_troop));

		troops.findViewById(R.id.troop_shibing).performClick(); // a radio button: no click listener of its own
		host.settle();
		// After the free recruit only 300 of the 1000 cap is left. Paying 9 forage takes 500 to
		// 491.
		assertEquals("300/300", text(troops.getWindow().getDecorView(), R.id.troop_zhengbingNum));
		assertEquals("9", text(troops.getWindow().getDecorView(), R.id.troop_needls));
		host.click(troops.findViewById(R.id.troop_zmconfrim));
		assertEquals("1000/1000", header(R.id.roleinfo_troop));
		assertEquals("491/5000", header(R.id.roleinfo_pro));
		synchronized (st) {
			assertEquals(1000, role.troop);
			assertEquals(491, role.forage);
			assertEquals(4, role.freeRaiseTimes);
		}
	}

	@Test
	public void freeRecruitWithoutTimesLeftIsRefused() {
		// No free recruits are left today, so the confirm is refused and the troop count stays at
		// 500.
		enterCity(r -> r.freeRaiseTimes = 0);
		host.click(building(100012));
		host.click((View) ((ViewGroup) Host.dialog().findViewById(R.id.buliding_operlayout)).getChildAt(0));
		host.click(Host.dialog().findViewById(R.id.troop_zmconfrim));
		assertEquals("没有征兵次数了，请稍后再征", ShadowToast.getTextOfLatestToast());
		assertEquals("500/1000", header(R.id.roleinfo_troop));
		synchronized (st) {
			assertEquals(500, role.troop);
		}
	}

	@Test
	public void cooldownPanelClearsABuildQueueWithGoldAndBuysAnotherQueue() {
		enterCity(r -> {
			// The other cooldowns run five minutes each, and build queue 0 runs twenty.
			long now = st.now();
			r.command = 30;
			r.commandCd.end = now + 300000;
			r.levyCd.end = now + 300000;
			r.trainCd.end = now + 300000;
			r.techCd.end = now + 300000;
			r.buildQueues.get(0).end = now + 1200000;
			r.buildQueues.get(0).locked = true;
		});
		View row = cdRow(11);
		// Every other cooldown type is looked up once, which fails the test if its row is missing.
		for (int type : new int[] { 1, 2, 3, 4, 12 }) {
			cdRow(type);
		}
		assertTrue(text(row, R.id.cdinfo_text).startsWith(main.getString(R.string.INFO_BUILD_CD)));
		host.click(row.findViewById(R.id.cdinfo_clear));
		Dialog d = Host.dialog();
		// Clearing twenty minutes of build queue costs 1 gold, taking 100 to 99.
		assertEquals("确定花费1金币清除冷却时间吗？", text(d.getWindow().getDecorView(), R.id.clear_text));
		host.click(d.findViewById(R.id.clear_confirm));
		assertEquals("99", header(R.id.roleinfo_gold));
		assertEquals(main.getString(R.string.INFO_BUILD_NO_CD), text(cdRow(11), R.id.cdinfo_text));

		// Row 100 buys a build queue for 50 gold, 99 to 49. That makes three queues, and a row of
		// type 13 must then be there.
		host.click(cdRow(100).findViewById(R.id.cdinfo_clear));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertEquals("49", header(R.id.roleinfo_gold));
		cdRow(13);
		synchronized (st) {
			assertEquals(49, role.gold);
			assertEquals(0, st.cdValue(role.buildQueues.get(0)));
			assertEquals(3, role.buildQueues.size());
		}
	}

	@Test
	public void buyingMilitaryOrdersRaisesOrdersAndPrice() {
		enterCity(r -> {
			// With vip 2 and four orders already bought, the next order costs 5 gold and the one
			// after costs 10. Gold goes 100, 95, 85, and orders go past the 40 cap to 42.
			r.vip = 2;
			r.buyCommand = 4;
		});
		host.click(main.findViewById(R.id.roleinfo_buycommand));
		assertEquals("花费5金币购买一个军令？", text(Host.dialog().getWindow().getDecorView(), R.id.clear_text));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertEquals("军令：41/40", header(R.id.roleinfo_command));
		assertEquals("95", header(R.id.roleinfo_gold));
		host.click(main.findViewById(R.id.roleinfo_buycommand));
		assertEquals("花费10金币购买一个军令？", text(Host.dialog().getWindow().getDecorView(), R.id.clear_text));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertEquals("军令：42/40", header(R.id.roleinfo_command));
		synchronized (st) {
			assertEquals(42, role.command);
			assertEquals(6, role.buyCommand);
			assertEquals(85, role.gold);
		}
	}

	@Test
	public void withoutGoldClearingAndBuyingOffersTheChargePage() {
		enterCity(r -> {
			// With 0 gold, the clear dialog asks about charging, and confirming opens the charge
			// page.
			r.gold = 0;
			r.buildQueues.get(0).end = st.now() + 1200000;
			r.buildQueues.get(0).locked = true;
		});
		host.click(cdRow(11).findViewById(R.id.cdinfo_clear));
		Dialog d = Host.dialog();
		assertEquals("清除冷却需要1金币，您的金币不足，是否前往充值？", text(d.getWindow().getDecorView(), R.id.clear_text));
		host.click(d.findViewById(R.id.clear_confirm));
		assertTrue(main.findViewById(R.id.tv_crt_vip_content).isShown());
		host.click(main.findViewById(R.id.multipage_menubase_close));

		host.click(main.findViewById(R.id.roleinfo_buycommand));
		// Buying an order shows the price dialog first. Its confirm leads to a second dialog,
		// about charging.
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertEquals("购买军令需要5金币，您的金币不足，是否前往充值？", text(Host.dialog().getWindow().getDecorView(), R.id.clear_text));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertTrue(main.findViewById(R.id.tv_crt_vip_content).isShown());
		synchronized (st) {
			assertEquals(0, role.buyCommand);
			// Neither refused purchase changed the order count or the build cooldown.
			assertTrue(st.cdValue(role.buildQueues.get(0)) > 0);
		}
	}

	@Test
	public void headerShowsTheRoleAndTheSeason() {
		enterCity(r -> {
			r.contribution = 120;
			r.prestige = 35;
			r.freeCommand = 0x10;
		});
		// The other header values are the defaults an account starts with here: 100 gold, 2000
		// silver, 500 forage and 500 troops.
		assertEquals("骑士30001", header(R.id.lefttop_palyername));
		assertEquals("LV.10", header(R.id.lefttop_palyerlevel));
		assertEquals("100", header(R.id.roleinfo_gold));
		assertEquals("2000/10000", header(R.id.roleinfo_silver));
		assertEquals("500/5000", header(R.id.roleinfo_pro));
		assertEquals("500/1000", header(R.id.roleinfo_troop));
		assertEquals("120", header(R.id.roleinfo_contr));
		assertEquals("35", header(R.id.roleinfo_prestige));
		assertEquals("军令：40/40", header(R.id.roleinfo_command));
		assertEquals("1年", header(R.id.pub_yeartext));
		// Castle 100003 selects the shape_city2 image, and the season tile starts in spring.
		assertEquals(R.drawable.shape_city2, shadowOf(((ImageView) main.findViewById(R.id.roleinfo_shape)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.spring, shadowOf(main.findViewById(R.id.rightBottomMenu).getBackground()).getCreatedFromResId());
		host.click(main.findViewById(R.id.rightBottomMenu));
		assertEquals("当前时间：1年春\n春季：征收银币增加", ShadowToast.getTextOfLatestToast());
		host.click(main.findViewById(R.id.roleinfo_freecomm_01));
		assertEquals(main.getString(R.string.HEAD_COMMAND_ZHAN), ShadowToast.getTextOfLatestToast());
	}
}
