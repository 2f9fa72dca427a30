/*
 * Drives the exchange building's item screens end to end against the in-process game server. Each
 * test seeds a role on the server state, enters the game through Host, and clicks through the real
 * shop, storage, strengthening, explore and VIP market pages. It then checks both what the views
 * show and the role's fields on the server. The server's own threads also touch that state, so
 * every read or write of it here is inside synchronized (st). setUp creates the Host before any
 * test calls enter, and tearDown stops its server so the next test's Host can start one on the
 * same port.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.server.ItemHandlers;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.customview.CountDownView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.ralnevan.g13000145.R;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemJobsTest {
	private Host host;
	private MainActivity main;
	/**
	 * Taken from the Host in setUp; it is the same object the server's handlers change.
	 */
	private GameState st;
	/**
	 * Set by enter; tests read its silver, gold, items and limits back after the UI actions.
	 */
	private GameState.Role role;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		st = host.server.state;
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** A role of user 40001 in Athens, past the newbie guide, with the given level, VIP, gold and items in stock. */
	private void enter(int level, int vip, int gold, int... itemIds) {
		// The server's threads may already read this state, so the whole role setup is done under
		// its lock before the client connects.
		synchronized (st) {
			// Host.account puts the role on the last entry of the server list, the one the login
			// screen signs into.
			role = host.account("40001", 1);
			role.level = level;
			role.vip = vip;
			role.gold = gold;
			st.placeCastle(role, 100002);
			// Items go in before sign-in so the client loads them with its first data; later tests
			// read them back as items 1, 2 and 3 in the order given here.
			for (int id : itemIds) {
				ItemHandlers.giveItem(st, role, id);
			}
		}
		// Signs in as the same user id the account was made for, so the seeded role is the one
		// entered.
		main = host.enterGame("40001");
	}

	/** Opens the exchange (100007) on the main city and clicks its n-th button: 0 shop, 1 storage, 2 strengthen, 3 explore. */
	private void exchange(int button) {
		List<View> buildings = new ArrayList<View>();
		// Collects every building image in tree order, so the list's positions can be matched
		// against the role's building order.
		find(main.getWindow().getDecorView(), R.id.building_image, buildings);
		// The exchange's position in role.buildings' key order is used as its position among the
		// images.
		int index = new ArrayList<Integer>(role.buildings.keySet()).indexOf(100007);
		View building = buildings.get(index);
		// Climbs from the image to the first ancestor that carries the click listener, since
		// clicking a view without one makes Host.click fail.
		while (!building.hasOnClickListeners()) {
			building = (View) building.getParent();
		}
		host.click(building);
		// The building's dialog holds its action buttons in this layout; the index picks the
		// button listed in the javadoc.
		host.click(((ViewGroup) Host.dialog().findViewById(R.id.buliding_operlayout)).getChildAt(button));
	}

	/**
	 * Depth-first and pre-order, collecting every match rather than stopping at the first as
	 * Host.find does.
	 */
	private static void find(View v, int id, List<View> found) {
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * The countdown shown for an item with a destroy time.
	 */
	private CountDownView countdown() {
		return (CountDownView) main.findViewById(R.id.store_destroyvalue);
	}

	private void click(int id) {
		host.click(main.findViewById(id));
	}

	/** Opens a page of the menu by its tab (a radio button, which has no click listener). */
	private void tab(int pageId) {
		// The tab's performClick returns false, so Host.click cannot be used; the isShown check
		// keeps a hidden tab from being clicked silently.
		assertTrue(main.findViewById(pageId).isShown());
		main.findViewById(pageId).performClick();
		host.settle();
	}

	/** Confirms the dialog on top. */
	private void confirm() {
		// Uses the topmost showing dialog; if no dialog is up, this throws instead of passing.
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
	}

	/** Clicks the n-th cell of the page's item grid (the GridView the page adds to store_grid_layout). */
	private void cell(int n) {
		ViewGroup layout = (ViewGroup) main.findViewById(R.id.store_grid_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof GridView) {
				GridView grid = (GridView) layout.getChildAt(i);
				// Position and id are both n, and getChildAt(n) needs the n-th cell to be laid out
				// already.
				grid.performItemClick(grid.getChildAt(n), n, n);
				// An item click does not go through Host.click, so the app's answer has to be
				// settled here.
				host.settle();
				return;
			}
		}
		throw new AssertionError("no grid");
	}

	@Test
	public void shopBuysAnItemAndAStorageSlot() throws Exception {
		// Level 10, no VIP, 60 gold and an empty storage; silver starts at 2000 (2000 - 500 leaves
		// the 1500 checked below).
		enter(10, 0, 60);
		exchange(0);
		assertEquals("铜剑", text(R.id.item_nameid));
		assertEquals("500银币", text(R.id.item_price_value));
		click(R.id.item_buy_btn);
		confirm();
		// One item used out of 20 slots.
		assertEquals("1/20", text(R.id.store_position_value));
		click(R.id.item_addpositon_btn);
		confirm();
		// The first extra slot costs 50 gold: 60 - 50 leaves the 10 gold checked below.
		assertEquals("1/21", text(R.id.store_position_value));
		synchronized (st) {
			assertEquals(1500, role.silver);
			assertEquals(111028, role.items.values().iterator().next().itemId);
			assertEquals(21, role.stockLimit);
			assertEquals(10, role.gold);
		}
		// the next slot costs 50 gold: the charge dialog, nothing bought
		click(R.id.item_addpositon_btn);
		confirm();
		assertEquals("增加仓库位置需要50金币，您的金币不足，是否前往充值？",
				((TextView) Host.dialog().findViewById(R.id.clear_text)).getText().toString());
		// Cancelling the charge dialog must leave the stock limit at 21.
		host.click(Host.dialog().findViewById(R.id.clear_cancel));
		synchronized (st) {
			assertEquals(21, role.stockLimit);
		}
		// the storage shows the bought item; the city's header the silver and gold left
		tab(41);
		assertEquals("铜剑", text(R.id.item_nameid));
		click(R.id.multipage_menubase_close);
		assertEquals("1500/10000", text(R.id.roleinfo_silver));
		assertEquals("10", text(R.id.roleinfo_gold));
	}

	@Test
	public void storageLowersSellsAndKeepsATemporaryItem() throws Exception {
		// Three items are given; item 3 is then made temporary and item 1 is raised to level 3.
		enter(10, 0, 100, 111028, 141001, 131082);
		synchronized (st) {
			GameState.Item sword = role.items.get(1);
			sword.level = 3;
			sword.mainValue = 28;
			sword.viceValue = 8;
			// A destroy time one hour ahead makes item 3 temporary, which shows the countdown.
			role.items.get(3).destroyEnd = st.now() + 3600000;
		}
		exchange(1);
		assertEquals("铜剑", text(R.id.item_nameid));
		assertEquals("2/20", text(R.id.store_position_value));
		// One confirmed lowering takes the level-3 sword down to level 1, returning 75 silver.
		click(R.id.item_jiangyj_btn);
		confirm();
		assertEquals("新兵1阶", text(R.id.item_level_value));
		assertEquals("攻击力+20", text(R.id.item_mainprop_value));
		// a level-1 item cannot be lowered
		click(R.id.item_jiangyj_btn);
		assertEquals("该装备已无法再降级", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Host.dialog());
		// Selling the sword pays 100 silver, so silver ends at 2000 + 75 + 100.
		click(R.id.item_sale_btn);
		confirm();
		assertEquals("出售成功，获得100银币", ShadowToast.getTextOfLatestToast());
		assertEquals("皮甲", text(R.id.item_nameid));
		// With item 1 sold, grid cell 1 is item 3.
		cell(1);
		assertEquals("铜戒指", text(R.id.item_nameid));
		// showing the temporary item again leaves its countdown as it was
		long left = countdown().GetRemainingTimesc();
		cell(1);
		cell(1);
		cell(1);
		assertTrue(left - countdown().GetRemainingTimesc() <= 1);
		// Keeping the temporary item sets its destroyEnd to 0 and uses no extra slot (still 2/20).
		click(R.id.item_fangruck_btn);
		assertEquals("2/20", text(R.id.store_position_value));
		synchronized (st) {
			assertEquals(2000 + 75 + 100, role.silver);
			assertFalse(role.items.containsKey(1));
			assertEquals(0, role.items.get(3).destroyEnd);
		}
	}

	@Test
	public void strengthenRowsStayClickableWhenTheSelectedLastOneIsSold() throws Exception {
		enter(10, 0, 100, 111028, 141001);
		synchronized (st) {
			// The sword is raised to level 3; item 2 stays at its given level.
			role.items.get(1).level = 3;
		}
		exchange(1);
		// Tab 43 is the strengthening list, one row per item.
		tab(43);
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.strenthen_linearLayout);
		// Selects the last row (item 2); it is then sold from the storage page.
		host.click(rows.getChildAt(1));
		assertEquals("皮甲", text(R.id.item_nameid));
		tab(41);
		cell(1);
		click(R.id.item_sale_btn);
		confirm();
		tab(43);
		// Only the sword's row remains, and clicking it must still select it.
		assertEquals(1, rows.getChildCount());
		host.click(rows.getChildAt(0));
		assertEquals("铜剑", text(R.id.item_nameid));
	}

	@Test
	public void strengthenLowersAndClearsTheCooldown() throws Exception {
		enter(10, 0, 100, 111028);
		synchronized (st) {
			// This server value makes the page report 100% and rising.
			st.magicValue = 1001;
		}
		click(R.id.strongMenu);
		assertEquals("当前魔法值100%，处于上升状态", text(R.id.mofazhi_desc));
		assertEquals("50银币", text(R.id.item_charge_value));
		// Two upgrades cost 50 and then 100 silver; the lowerings return 50 and 25, giving 2000 -
		// 50 - 100 + 50 + 25.
		click(R.id.up_level_btn);
		click(R.id.up_level_btn);
		host.await(() -> main.findViewById(R.id.go_btn).isShown()); // the client's one-second timer (a real-time thread)
		assertEquals("新兵3阶", text(R.id.item_level_value));
		assertTrue(main.findViewById(R.id.go_btn).isShown());
		click(R.id.down_level_btn);
		assertEquals("降级成功，返还50银币", ShadowToast.getTextOfLatestToast());
		assertEquals("新兵2阶", text(R.id.item_level_value));
		click(R.id.down_levelone_btn);
		confirm();
		assertEquals("新兵1阶", text(R.id.item_level_value));
		// Clearing the strengthening cooldown costs 2 gold: 100 - 2 = 98.
		click(R.id.go_btn);
		confirm();
		synchronized (st) {
			assertEquals(2000 - 50 - 100 + 50 + 25, role.silver);
			assertEquals(98, role.gold);
			assertEquals(0, st.cdValue(role.strengthCd));
			assertEquals(1, role.items.get(1).level);
		}
		// The button hides only when the client's timer next runs.
		host.await(() -> !main.findViewById(R.id.go_btn).isShown());
		assertFalse(main.findViewById(R.id.go_btn).isShown());
	}

	@Test
	public void strengthenFailsWithoutMagicAndLockNeedsGold() throws Exception {
		// VIP 3 with only 10 gold, so the gold lock cannot be paid.
		enter(10, 3, 10, 111028);
		synchronized (st) {
			st.magicValue = 0;
		}
		click(R.id.strongMenu);
		assertEquals("当前魔法值0%，处于下降状态", text(R.id.mofazhi_desc));
		// locked with gold: 100 gold needed, 10 held
		click(R.id.qianghua_guding_img);
		// With the lock on, the upgrade is refused before any silver is spent.
		click(R.id.up_level_btn);
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals(2000, role.silver);
		}
		// Clicking the lock image again turns it off.
		click(R.id.qianghua_guding_img);
		click(R.id.up_level_btn);
		// With the magic value at 0 the upgrade fails but still costs its 50 silver: 2000 - 50 =
		// 1950.
		assertEquals("强化失败，消耗50银币", ShadowToast.getTextOfLatestToast());
		assertEquals("新兵1阶", text(R.id.item_level_value));
		synchronized (st) {
			assertEquals(1950, role.silver);
			assertEquals(1, role.items.get(1).level);
			assertEquals(10, role.gold);
		}
	}

	@Test
	public void exploreFindsAnItemToSellOrKeep() throws Exception {
		// Level 30 with an empty storage, so the only item afterwards is the one explored and
		// kept.
		enter(30, 0, 100);
		exchange(3);
		assertEquals("马贩", text(R.id.tansuo_name));
		assertEquals("1000银币", text(R.id.tansuo_huafei_value));
		// The explore page reuses the up_level_btn id for its explore action, at 1000 silver each
		// time.
		click(R.id.up_level_btn);
		GameState.Item found;
		synchronized (st) {
			found = role.items.values().iterator().next();
		}
		assertEquals(DBManager.itemByID(found.itemId).name, text(R.id.item_nameid));
		// Keeping the found item closes the result panel.
		click(R.id.fangruck_btn);
		assertFalse(main.findViewById(R.id.explore_layout2).isShown());
		click(R.id.up_level_btn);
		// The second find is sold directly for 100 silver, never entering the storage.
		click(R.id.zhijiemc_btn);
		assertEquals("出售成功，获得100银币", ShadowToast.getTextOfLatestToast());
		// the storage and the strengthening list hold the kept item only
		tab(41);
		assertEquals("1/20", text(R.id.store_position_value));
		tab(43);
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.strenthen_linearLayout)).getChildCount());
		synchronized (st) {
			assertEquals(1, role.items.size());
			assertTrue(role.items.containsKey(found.equipId));
			// Two explorations at 1000 each plus the 100 from the sale: 2000 - 1000 - 1000 + 100.
			assertEquals(2000 - 1000 - 1000 + 100, role.silver);
		}
	}

	@Test
	public void vipMarketSellsForGoldOrOffersTheChargePage() throws Exception {
		// VIP 1 with 60 gold: enough for exactly one 50-gold market item.
		enter(10, 1, 60);
		exchange(0);
		// Tab 45 is the VIP market page; its count shows the server's mall stock.
		tab(45);
		assertEquals("钢剑", text(R.id.item_nameid));
		assertEquals("5", text(R.id.store_count_value));
		click(R.id.item_buy_btn);
		confirm();
		assertEquals("4", text(R.id.store_count_value));
		assertEquals("1/20", text(R.id.store_position_value));
		// 10 gold left: the dialog, nothing bought
		click(R.id.item_buy_btn);
		confirm();
		assertEquals("购买商城物品需要50金币，您的金币不足，是否前往充值？",
				((TextView) Host.dialog().findViewById(R.id.clear_text)).getText().toString());
		// Confirming the charge dialog moves to the charge page instead of buying.
		confirm();
		assertTrue(((android.widget.RadioButton) main.findViewById(11)).isChecked()); // the charge page
		synchronized (st) {
			assertEquals(10, role.gold);
			assertEquals(4, (int) st.mallStock.get(113059));
			assertEquals(113059, role.items.values().iterator().next().itemId);
		}
	}
}
