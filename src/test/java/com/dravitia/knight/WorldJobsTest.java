/*
 * Drives the client's world page under Robolectric against the in-process server that Host owns,
 * checking each action on both sides: the server's GameState and the client's views, toasts and
 * DataManager. Each test first builds a role in `st` with `role()`, then signs in with
 * `enterWorld()`, then taps through tiles and dialogs. Helpers locate map tiles by the text they
 * hold or by their order, tap the first clickable picture, and read views of the latest dialog
 * through `Host.dialog()`. Every read or write of server state happens inside `synchronized (st)`.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.server.LegionHandlers;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.world.WorldCity;
import com.dravitia.knight.ui.view.world.WorldFarm;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.ralnevan.g13000145.R;

/** The world page: the map, migration, investment, entering a region, sieges, world farms. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldJobsTest {
	/**
	 * A new Host is made for each test and closed in `tearDown`, so no state carries over between
	 * tests.
	 */
	private Host host;
	private GameState st;
	/**
	 * This is the role signed in by `enterWorld`; tests read its fields afterwards to see what the
	 * server changed.
	 */
	private GameState.Role me;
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

	/** A role past the guide (level 30, 10000 silver) of a country with its castle in a region. */
	private GameState.Role role(String uid, int country, int regionId) {
		// Holding the lock makes the account, its fields and the castle placement a single step on
		// the server state.
		synchronized (st) {
			GameState.Role r = host.account(uid, 1);
			r.level = 30;
			r.silver = 10000;
			r.country = country;
			st.placeCastle(r, regionId);
			return r;
		}
	}

	/** Signs in as the role and opens the world page. */
	private void enterWorld(GameState.Role r) {
		me = r;
		main = host.enterGame(r.name.substring(2));
		host.click(main.findViewById(R.id.worldMenu));
	}

	private ViewGroup map() {
		return (ViewGroup) main.findViewById(R.id.worldFrameLayout);
	}

	/** The world-map tile that shows the region's name. */
	private WorldCity city(String name) {
		// The match uses `contains`, not equality, so the first WorldCity in child order whose
		// collected text includes the name is returned.
		for (int i = 0; i < map().getChildCount(); i++) {
			if (map().getChildAt(i) instanceof WorldCity && texts(map().getChildAt(i)).contains(name)) {
				return (WorldCity) map().getChildAt(i);
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/** Taps the region's picture on the map: its dialog (40002) opens. */
	private void open(String name) {
		WorldCity c = city(name);
		// The picture is taken to be the first child that has a click listener; a tile with none
		// fails the test.
		for (int i = 0; i < c.getChildCount(); i++) {
			if (c.getChildAt(i).hasOnClickListeners()) {
				host.click(c.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no picture to tap on " + name);
	}

	private static View inDialog(int id) {
		return Host.dialog().findViewById(id);
	}

	/**
	 * Each TextView yields its text plus a space, and groups join their children recursively in
	 * tree order. Any other leaf yields "", so a tile with a flag image and a name label gives
	 * "name ".
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/**
	 * Only direct children are checked: an arrow is an ImageView whose background is an
	 * AnimationDrawable.
	 */
	private static boolean hasArrow(ViewGroup tile) {
		for (int i = 0; i < tile.getChildCount(); i++) {
			if (tile.getChildAt(i) instanceof ImageView
					&& ((ImageView) tile.getChildAt(i)).getBackground() instanceof AnimationDrawable) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void worldMapShowsRegionsAndFarms() throws Exception {
		enterWorld(role("w37", 1, 100003));
		WorldCity own = city("哈拉和林");
		FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) own.getLayoutParams();
		// The expected margin is computed as 748 * 1.4 * 0.75 = 785.4, truncated to 785; the top
		// margin is 120 * 1.4 * 0.75 = 126.
		assertEquals((int) (748 * 1.4 * 0.75), at.leftMargin); // plist region pos_x 748, pos_y 120
		assertEquals((int) (120 * 1.4 * 0.75), at.topMargin);
		assertTrue(hasArrow(own));
		assertFalse(hasArrow(city("孟菲斯")));
		// lit (same scale as the own region), picture, flag (country 3), name; 特洛伊: picture, name
		assertEquals(4, city("孟菲斯").getChildCount());
		assertEquals(2, city("特洛伊").getChildCount());
		int tiles = 0, farms = 0, open = 0;
		for (int i = 0; i < map().getChildCount(); i++) {
			View v = map().getChildAt(i);
			// Tiles with no text are left out, so only named tiles are counted against the
			// server's regions.
			tiles += v instanceof WorldCity && texts(v).trim().length() > 0 ? 1 : 0;
			farms += v instanceof WorldFarm ? 1 : 0;
			open += v instanceof WorldFarm && v.hasOnClickListeners() ? 1 : 0;
		}
		assertEquals(st.regions.size(), tiles);
		assertEquals(6, farms);
		assertEquals(2, open); // farms 1 and 2 need level 20 and 30
	}

	@Test
	public void migrateAfterConfirm() throws Exception {
		GameState.Role r = role("w38", 0, 100002);
		synchronized (st) {
			// Every enemy of force 11 is marked defeated before sign-in, so the region can already
			// be migrated to when the world page opens.
			for (GameState.EnemyState e : st.force(r, 11).enemies) {
				e.defeated = true; // 哈拉和林 opens when force 11 is beaten
			}
		}
		enterWorld(r);
		open("哈拉和林");
		assertEquals("哈拉和林", ((TextView) inDialog(R.id.countryName)).getText().toString());
		host.click(inDialog(R.id.iv_migrate));
		host.click(inDialog(103));
		assertEquals(main.getString(R.string.migrate_success), ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			// Migrating moves the role to the target region and also changes its country to that
			// region's country, 1.
			assertEquals(100003, me.regionId);
			assertEquals(1, me.country);
		}
		assertEquals(100003, DataManager.getLocationInfo().getRegionID());
		assertTrue(hasArrow(city("哈拉和林")));
		assertFalse(hasArrow(city("雅典")));
	}

	@Test
	public void investInOwnRegion() throws Exception {
		enterWorld(role("w39", 1, 100003));
		open("哈拉和林");
		host.click(inDialog(R.id.iv_invest));
		host.click(inDialog(2)); // 5 prosperity for 7500 silver
		host.click(inDialog(101));
		assertEquals("投资成功，获得50威望", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			// Silver goes from 10000 to 2500 after paying 7500, and the 50 prestige matches the
			// toast.
			assertEquals(2500, me.silver);
			assertEquals(50, me.prestige);
			assertEquals(5, st.regions.get(100003).prosperity);
		}
		assertEquals(2500, DataManager.getRoleInfo().getCurrentSilver());
	}

	@Test
	public void enterRegionFromWorld() throws Exception {
		GameState.Role lord = role("w40a", 3, 100004);
		enterWorld(role("w40", 1, 100003));
		open("孟菲斯");
		host.click(inDialog(R.id.iv_enterArea));
		// the first players' section of 孟菲斯 (after its 3 mine sections), with the castle there
		assertEquals("第4区", ((TextView) main.findViewById(R.id.regionChangeText)).getText().toString());
		assertEquals(4, lord.sectionId);
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.regionFrameLayout)).getChildCount());
	}

	@Test
	public void startSiege() throws Exception {
		GameState.Role r = role("w41", 1, 100003);
		// The level is raised after `role()`, because `refusedInvestAndSiegeChangeNothing` shows
		// that a level-30 role is refused a siege.
		r.level = 60;
		enterWorld(r);
		View horn = main.findViewById(R.id.btn_groupfight);
		// The horn is hidden until a siege starts, then shown with its animation running.
		assertFalse(horn.isShown());
		open("孟菲斯");
		host.click(inDialog(R.id.iv_regionBattle));
		assertEquals(main.getString(R.string.start_regionbattle_success), ShadowToast.getTextOfLatestToast());
		assertTrue(horn.isShown());
		assertTrue(((AnimationDrawable) horn.getBackground()).isRunning());
		synchronized (st) {
			assertEquals(1, st.regionBattles.size());
			// The attacking region is the role's own; the defending region is the one behind the
			// tapped tile.
			assertEquals(100003, st.regionBattles.get(0).attackRegion);
			assertEquals(100004, st.regionBattles.get(0).defenceRegion);
		}
	}

	/** The world-map tile of a farm (plist farm order). */
	private WorldFarm farm(int index) {
		// The index counts from 1, over WorldFarm children in map order.
		int n = 0;
		for (int i = 0; i < map().getChildCount(); i++) {
			if (map().getChildAt(i) instanceof WorldFarm && ++n == index) {
				return (WorldFarm) map().getChildAt(i);
			}
		}
		throw new AssertionError("no farm " + index);
	}

	private static boolean shown(int id) {
		return inDialog(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void worldFarmAttackHarvestAbandon() throws Exception {
		GameState.Role r = role("w42", 1, 100003);
		GameState.Legion l = new GameState.Legion();
		synchronized (st) {
			// The legion is built directly in state: its id is taken from `nextLegionId`, and `r`
			// is its creator, leader and only member. Setting `legionId` and `legionJob` on `r`
			// links the role back to the legion.
			l.legionId = st.nextLegionId++;
			l.name = "铁骑";
			l.country = 1;
			l.leaderRoleId = l.creatorRoleId = r.roleId;
			l.members.add(r.roleId);
			st.legions.put(l.legionId, l);
			r.legionId = l.legionId;
			r.legionJob = LegionHandlers.LEADER;
		}
		enterWorld(r);
		host.click(farm(1));
		assertEquals("东郊农场", ((TextView) inDialog(R.id.farmName)).getText().toString());
		assertTrue(shown(R.id.farm_gongzhan));
		assertFalse(shown(R.id.farm_fangqi) || shown(R.id.farm_shouhuo));
		host.click(inDialog(R.id.farm_gongzhan));
		assertEquals(main.getString(R.string.start_farmbattle_success), ShadowToast.getTextOfLatestToast());
		assertTrue(main.findViewById(R.id.btn_groupfight).isShown());
		synchronized (st) {
			assertEquals("铁骑", st.farmBattles.get(0).attackLegion);
			assertEquals(1, st.farmBattles.get(0).farmId);
			// the legion wins the farm battle
			st.farmBattles.clear();
			st.farmOwners.put(1, l.legionId);
		}
		host.click(farm(1));
		assertEquals("铁骑", ((TextView) inDialog(R.id.farmOwner)).getText().toString());
		assertFalse(shown(R.id.farm_gongzhan));
		assertTrue(shown(R.id.farm_fangqi) && shown(R.id.farm_shouhuo));
		host.click(inDialog(R.id.farm_shouhuo));
		// The harvest is 3000, so the role's forage was 500 before the harvest.
		assertEquals(main.getString(R.string.achieve_forage) + 3000, ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals(3500, me.forage);
		}
		assertEquals(3500, DataManager.getRoleInfo().getCurrentForage());
		// The tile is kept so the test can check later that abandoning the farm replaced it rather
		// than updating it.
		WorldFarm before = farm(1);
		host.click(before);
		assertFalse(shown(R.id.farm_shouhuo)); // once a season
		host.click(inDialog(R.id.farm_fangqi));
		synchronized (st) {
			assertTrue(st.farmOwners.isEmpty());
		}
		assertTrue(farm(1) != before); // the world was rebuilt from the reply
	}

	@Test
	public void refusedInvestAndSiegeChangeNothing() throws Exception {
		enterWorld(role("w43", 1, 100003));
		open("哈拉和林");
		// Each dialog is kept because `Host.dialog()` then returns the newer one; the invest and
		// city dialogs are closed through these references.
		android.app.Dialog city = Host.dialog();
		host.click(inDialog(R.id.iv_invest));
		android.app.Dialog invest = Host.dialog();
		host.click(inDialog(3)); // 10 prosperity for 15000 silver, with 10000
		host.click(inDialog(101));
		assertEquals("对不起，您的银币不足", ShadowToast.getTextOfLatestToast());
		// A refused investment leaves its dialog open.
		assertTrue(invest.isShowing());
		host.click(invest.findViewById(102));
		host.click(city.findViewById(R.id.btn_closeDialog));
		open("孟菲斯");
		host.click(inDialog(R.id.iv_regionBattle)); // a level-30 lord
		assertEquals("等级没到60级", ShadowToast.getTextOfLatestToast());
		assertFalse(main.findViewById(R.id.btn_groupfight).isShown());
		synchronized (st) {
			// Neither refusal changed anything: silver, prestige and prosperity keep their
			// starting values, and no region battle was recorded.
			assertEquals(10000, me.silver);
			assertEquals(0, me.prestige);
			assertEquals(0, st.regions.get(100003).prosperity);
			assertTrue(st.regionBattles.isEmpty());
		}
	}
}
