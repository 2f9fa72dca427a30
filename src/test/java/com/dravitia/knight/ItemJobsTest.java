package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Util.MD5;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.server.ItemHandlers;
import com.dravitia.knight.ui.activity.MainActivity;

import java.io.File;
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
	private static final File SNAPS = new File("/tmp/items-snap");
	private Host host;
	private MainActivity main;
	private GameState st;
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
		synchronized (st) {
			GameState.Account a = new GameState.Account();
			a.account = "40001" + Config.ANDROID_SOURCE;
			a.password = MD5.GetMD5(a.account);
			st.accounts.put(a.account, a);
			role = st.newRole(st.newGameUser(a, 3), "骑士40001", 1);
			role.level = level;
			role.vip = vip;
			role.gold = gold;
			st.placeCastle(role, 100002);
			for (int id : itemIds) {
				ItemHandlers.giveItem(st, role, id);
			}
		}
		main = host.enterGame("40001");
	}

	/** Opens the exchange (100007) on the main city and clicks its n-th button: 0 shop, 1 storage, 2 strengthen, 3 explore. */
	private void exchange(int button) {
		List<View> buildings = new ArrayList<View>();
		find(main.getWindow().getDecorView(), R.id.building_image, buildings);
		int index = new ArrayList<Integer>(role.buildings.keySet()).indexOf(100007);
		View building = buildings.get(index);
		while (!building.hasOnClickListeners()) {
			building = (View) building.getParent();
		}
		host.click(building);
		host.click(((ViewGroup) Host.dialog().findViewById(R.id.buliding_operlayout)).getChildAt(button));
	}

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

	private void click(int id) {
		host.click(main.findViewById(id));
	}

	/** Confirms the dialog on top. */
	private void confirm() {
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
	}

	/** Clicks the n-th cell of the page's item grid. */
	private void cell(int n) {
		List<View> grids = new ArrayList<View>();
		find(main.findViewById(R.id.store_grid_layout), View.NO_ID, grids);
		for (View g : grids) {
			if (g instanceof GridView && g.isShown()) {
				GridView grid = (GridView) g;
				grid.performItemClick(grid.getChildAt(n), n, n);
				host.settle();
				return;
			}
		}
		throw new AssertionError("no grid");
	}

	@Test
	public void shopBuysAnItemAndAStorageSlot() throws Exception {
		enter(10, 0, 60);
		exchange(0);
		assertEquals("铜剑", text(R.id.item_nameid));
		assertEquals("500银币", text(R.id.item_price_value));
		click(R.id.item_buy_btn);
		confirm();
		assertEquals("1/20", text(R.id.store_position_value));
		click(R.id.item_addpositon_btn);
		confirm();
		host.snap(SNAPS, "shop");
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
		host.click(Host.dialog().findViewById(R.id.clear_cancel));
		synchronized (st) {
			assertEquals(21, role.stockLimit);
		}
		// the storage shows the bought item; the city's header the silver and gold left
		click(41);
		assertEquals("铜剑", text(R.id.item_nameid));
		click(R.id.multipage_menubase_close);
		assertEquals("1500/10000", text(R.id.roleinfo_silver));
		assertEquals("10", text(R.id.roleinfo_gold));
	}
}
