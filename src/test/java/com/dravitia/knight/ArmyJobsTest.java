/*
 * Robolectric tests drive the army menu of MainActivity against the game server that Host holds.
 * Each test seeds a role inside a block locked on the server's GameState, enters the game, clicks
 * through the pages and dialogs, and then checks both the shown text and the server-side fields.
 * setUp makes a new Host for every test and tearDown closes it, so no role, item or cooldown
 * carries over from one test to the next. Every read of server state is made under the same
 * GameState lock that the seeding uses.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.MainActivity;

import java.lang.reflect.Field;
import java.util.List;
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

/** Heroes and army (menu 5): training, equipment, recruiting, line-up, technology, washing, the hero card. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArmyJobsTest {
	private Host host;
	private GameState st;
	/**
	 * Set by enterArmy, and read only after it has run; tests inspect its fields under the lock on
	 * st.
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
	 * Enters the game as a level-10 role past the newbie guide (castle in 雅典), made on the
	 * server before its player signs in, and opens the army menu on the given page (51..56).
	 */
	private void enterArmy(int page, Consumer<GameState.Role> seed) {
		// The role is built and seeded under the lock before enterGame signs in, so the client's
		// first view of the account already has these values.
		synchronized (st) {
			role = host.account("40001", 1);
			// The chained assignment sets both the role level and building 100001's level to 10.
			role.level = role.building(100001).level = 10;
			st.placeCastle(role, 100002);
			seed.accept(role);
		}
		main = host.enterGame("40001");
		host.click(main.findViewById(R.id.armyMenu));
		// Page 51 is never clicked; the tests that pass it use whatever the menu shows when it
		// opens.
		if (page != 51) {
			check(main.findViewById(page));
		}
	}

	/** The role's own hero (凯撒, adviser 400041). */
	private static GameState.Hero own(GameState.Role r) {
		// Heroes are keyed by id, and the own hero's id is OWN_HERO_BASE plus the role's image.
		return r.heroes.get(GameState.OWN_HERO_BASE + r.image);
	}

	private View view(int id) {
		return main.getWindow().getDecorView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Picks a tab or radio button (they answer checks, not clicks). */
	private void check(View v) {
		// performClick toggles the button so that its check listener does the work, and
		// host.settle runs before any view is read, as after every action in these tests.
		v.performClick();
		host.settle();
	}

	/** Confirms the dialog on top (CdClearDialog, ConfirmDialog). */
	private void confirm() {
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
	}

	/** The popup window shown last (hero card, equipment and line-up lists). */
	@SuppressWarnings("unchecked")
	private static View popup() throws Exception {
		// WindowManagerGlobal keeps the root view of each added window in mViews in the order they
		// were added, so the last entry is the newest popup; with no window open, index -1 throws.
		Object wm = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		Field f = wm.getClass().getDeclaredField("mViews");
		f.setAccessible(true);
		List<View> views = (List<View>) f.get(wm);
		return views.get(views.size() - 1);
	}

	/**
	 * Uses the first direct GridView child of the layout. It clicks the grid child at the same
	 * index as the position, which holds only while the grid shows its first item at the top. It
	 * throws an AssertionError when there is no grid.
	 */
	private void pickGridItem(int layout, int position) {
		ViewGroup g = (ViewGroup) view(layout);
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof GridView) {
				GridView grid = (GridView) g.getChildAt(i);
				grid.performItemClick(grid.getChildAt(position), position, position);
				host.settle();
				return;
			}
		}
		throw new AssertionError("no grid");
	}

	@Test
	public void trainingStartsAcceleratesClearsStopsBuysASlotAndRebirths() throws Exception {
		// Hero level 51 lets the later rebirth pass, and vip 10 allows a third training slot.
		enterArmy(51, r -> {
			r.gold = 1000;
			r.contribution = 100;
			r.vip = 10;
			own(r).level = 51;
		});
		host.click(view(R.id.training_startBtn));
		// "1/2" means one of the default two training slots is in use.
		assertEquals("1/2", text(R.id.solider_training_posNum_text));
		assertEquals(View.VISIBLE, view(R.id.soldier_is_training_layout).getVisibility());
		assertEquals(Color.RED, ((TextView) view(own(role).heroId)).getCurrentTextColor());
		synchronized (st) {
			assertEquals(1, own(role).trainType);
			assertTrue(own(role).trainEnd - st.now() > 7 * 3600000L);
		}

		host.click(view(R.id.soldier_leapBtn_training));
		// The toast names 84 experience for one leap.
		assertEquals(main.getString(R.string.CASTEL_TRAIN_ADD_EX, 84), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(R.id.clear_leap_btn).getVisibility());
		host.click(view(R.id.clear_leap_btn));
		confirm();
		assertEquals(View.INVISIBLE, view(R.id.clear_leap_btn).getVisibility());
		ViewGroup goldBox = (ViewGroup) view(R.id.training_tufei_layout);
		// Clicks the last option in the gold-leap box, which asks for a confirm.
		host.click(goldBox.getChildAt(goldBox.getChildCount() - 1));
		confirm();
		synchronized (st) {
			// After both leaps, exp is 168, twice the 84 in the toast. Contribution went from 100
			// to 75, and gold lost 5 for the cooldown clear and the gold leap.
			assertEquals(75, role.contribution);
			assertEquals(168, own(role).exp);
			assertEquals(0, role.trainCd.end);
			assertEquals(1000 - 2 - 3, role.gold);
		}

		host.click(view(R.id.soldier_end_training));
		assertEquals("0/2", text(R.id.solider_training_posNum_text));
		// Buying a slot costs the 100 gold seen in aSlotWithoutGoldOffersTheChargePage. Rebirth
		// then leaves gold at 995 - 100 = 895.
		host.click(view(R.id.soldier_add_training_pos));
		confirm();
		assertEquals("0/3", text(R.id.solider_training_posNum_text));
		host.click(view(R.id.soldier_reborn));
		confirm();
		assertEquals("1级", text(R.id.soldier_grade_text));
		// Rebirth drops the hero to level 1 and shows the next rebirth level, 61.
		assertEquals("转生等级：61级", text(R.id.soldier_reborn_grade_text));
		synchronized (st) {
			assertEquals(0, own(role).trainType);
			assertEquals(3, role.trainLimit);
			assertEquals(895, role.gold);
			assertEquals(1, own(role).level);
		}
		host.click(view(R.id.multipage_menubase_close));
		// Closing the menu brings back the header, which shows the server's values.
		assertEquals("1800/10000", text(R.id.roleinfo_silver));
		assertEquals("895", text(R.id.roleinfo_gold));
		assertEquals("75", text(R.id.roleinfo_contr));
	}

	@Test
	public void rebirthBelowItsLevelAndASlotBeyondTheVipLimitAreRefused() {
		// The hero stays at its default level 1, too low for rebirth. trainLimit 3 with the
		// default vip is past the slot limit.
		enterArmy(51, r -> r.trainLimit = 3);
		host.click(view(R.id.soldier_reborn));
		assertEquals(main.getString(R.string.train_rebirthlevel_not), ShadowToast.getTextOfLatestToast());
		host.click(view(R.id.soldier_add_training_pos));
		assertEquals(main.getString(R.string.CASTEL_TRAIN_UNVIP), ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals(1, own(role).level);
			assertEquals(3, role.trainLimit);
		}
	}

	@Test
	public void aSlotWithoutGoldOffersTheChargePage() {
		// 50 gold is below the 100 a slot costs, so the confirm dialog offers the charge page.
		enterArmy(51, r -> r.gold = 50);
		host.click(view(R.id.soldier_add_training_pos));
		assertEquals(main.getString(R.string.train_addtrainpos_needicon, 100), text(Host.dialog().getWindow().getDecorView(), R.id.clear_text));
		confirm();
		assertTrue(((android.widget.RadioButton) main.findViewById(11)).isChecked()); // the charge page
		synchronized (st) {
			assertEquals(2, role.trainLimit);
			assertEquals(50, role.gold);
		}
	}

	@Test
	public void equippingAndTakingOffAHelmet() throws Exception {
		// Made outside the seed lambda so the test can refer to it later. Its equipId is drawn
		// from nextEquipId under the lock so it stays unique, and the popup rows use that id as
		// their view id.
		GameState.Item helmet = new GameState.Item();
		enterArmy(52, r -> {
			helmet.equipId = st.nextEquipId++;
			helmet.itemId = 151123;
			helmet.mainValue = 20;
			r.items.put(helmet.equipId, helmet);
		});
		host.click(view(R.id.hat_equip));
		View list = popup();
		// The first click puts the helmet on the own hero and moves its row to the equipped list.
		// The second click takes it off, setting heroId back to 0.
		host.click(list.findViewById(helmet.equipId));
		assertEquals(1, ((ViewGroup) list.findViewById(R.id.equipped_lis)).getChildCount());
		assertEquals(0, ((ViewGroup) list.findViewById(R.id.unequipped_lis)).getChildCount());
		synchronized (st) {
			assertEquals(own(role).heroId, helmet.heroId);
		}
		host.click(list.findViewById(helmet.equipId));
		assertEquals(0, ((ViewGroup) list.findViewById(R.id.equipped_lis)).getChildCount());
		assertEquals(1, ((ViewGroup) list.findViewById(R.id.unequipped_lis)).getChildCount());
		synchronized (st) {
			assertEquals(0, helmet.heroId);
		}
	}

	@Test
	public void recruitingAndDismissingAHero() throws Exception {
		enterArmy(53, r -> r.silver = 8000);
		// "1/10" counts the own hero only.
		assertEquals("1/10", text(R.id.soldier_show_recruit_text));
		// Grid item 1 is 阿喀琉斯, hero 400001. Recruiting costs 5000 silver, so 8000 becomes 3000.
		pickGridItem(R.id.recruit_grid_layout, 1);
		assertEquals("阿喀琉斯", text(R.id.soldier_name_text));
		host.click(view(R.id.recruit_btn));
		assertEquals("2/10", text(R.id.soldier_show_recruit_text));
		assertEquals(View.VISIBLE, view(R.id.laid_off_btn).getVisibility());
		synchronized (st) {
			assertTrue(role.heroes.containsKey(400001));
			assertEquals(3000, role.silver);
		}
		host.click(view(R.id.laid_off_btn));
		confirm();
		assertEquals("1/10", text(R.id.soldier_show_recruit_text));
		synchronized (st) {
			assertEquals(1, role.heroes.size());
		}
		host.click(view(R.id.multipage_menubase_close));
		// Dismissing gives no silver back: the header still shows 3000.
		assertEquals("3000/10000", text(R.id.roleinfo_silver));
	}

	@Test
	public void lineUpPlacesAndRemovesAHeroAndSetsTheDefaultArray() throws Exception {
		// Seeds hero 400001 and a second formation 10002. Formation 10001, which the line-up below
		// writes to, comes with the account.
		enterArmy(54, r -> {
			GameState.Hero h = new GameState.Hero();
			h.heroId = 400001;
			r.heroes.put(h.heroId, h);
			GameState.Formation f = new GameState.Formation();
			f.arrayId = 10002;
			f.validPos = GameState.START_ARRAY_POSITIONS;
			r.formations.put(f.arrayId, f);
		});
		host.click(view(R.id.thir_soldier_pos));
		View list = popup();
		// Placing the first candidate fills unit slot 1 of formation 10001; taking it off sets
		// that slot back to 0.
		host.click(((ViewGroup) list.findViewById(R.id.unequipped_lis)).getChildAt(0).findViewById(R.id.is_lineup_btn));
		View placed = ((ViewGroup) list.findViewById(R.id.equipped_lis)).getChildAt(0);
		assertEquals("阿喀琉斯", text(placed, R.id.soldier_name));
		synchronized (st) {
			assertEquals(400001, role.formations.get(10001).units[1]);
		}
		host.click(placed.findViewById(R.id.is_lineup_btn));
		assertEquals(0, ((ViewGroup) list.findViewById(R.id.equipped_lis)).getChildCount());
		synchronized (st) {
			assertEquals(0, role.formations.get(10001).units[1]);
		}
		assertTrue(list.isShown());
		host.click(view(R.id.sec_matrix));
		assertFalse("the position list closes when another array is tapped", list.isShown());
		// On this page the slot-buying button's id sets the default array, and it hides once used.
		host.click(view(R.id.soldier_add_training_pos));
		assertEquals(main.getString(R.string.array_setdef_successful, "鱼鳞阵"), ShadowToast.getTextOfLatestToast());
		assertFalse(view(R.id.soldier_add_training_pos).isShown());
		synchronized (st) {
			assertTrue(role.formations.get(10002).isDefault);
		}
	}

	@Test
	public void researchingATechAndAnArrayAndClearingTheCooldown() throws Exception {
		// Building 100013 at level 5 and 1000 contribution allow both researches. The tech costs
		// 50 and the array 200, leaving 750.
		enterArmy(55, r -> {
			r.contribution = 1000;
			r.buildings.put(100013, new GameState.Building(100013, 5));
		});
		assertEquals("步兵强化", text(R.id.technology_name_text));
		host.click(view(R.id.grade_up_btn));
		assertEquals("1级", text(R.id.show_technology_grade_text));
		assertEquals("200", text(R.id.show_medals_need_text));
		// the page's countdown runs on a real one-second timer
		host.await(() -> view(R.id.wait_tec_lay).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, view(R.id.wait_tec_lay).getVisibility());
		host.click(view(R.id.clear_tec_btn));
		confirm();
		assertEquals(View.INVISIBLE, view(R.id.wait_tec_lay).getVisibility());
		// Grid item 7 is 鱼鳞阵, which levels formation 10002.
		pickGridItem(R.id.technology_grid_layout, 7);
		assertEquals("鱼鳞阵", text(R.id.technology_name_text));
		host.click(view(R.id.grade_up_btn));
		assertEquals("1级", text(R.id.show_technology_grade_text));
		synchronized (st) {
			assertEquals(Integer.valueOf(1), role.techs.get(20001));
			assertEquals(1, role.formations.get(10002).level);
			assertEquals(1000 - 50 - 200, role.contribution);
			// Default gold is 100; clearing the tech cooldown cost 1.
			assertEquals(99, role.gold);
			// The array research starts the tech cooldown again.
			assertTrue(st.cdValue(role.techCd) > 0);
		}
		host.click(view(R.id.multipage_menubase_close));
		assertEquals("750", text(R.id.roleinfo_contr));
	}

	@Test
	public void washingRollsNewValuesThatReplaceOrKeepTheOld() throws Exception {
		enterArmy(56, r -> { });
		assertEquals(View.INVISIBLE, view(R.id.pos_btn).getVisibility());
		host.click(view(R.id.reset_property_btn));
		int lead;
		synchronized (st) {
			lead = own(role).tmpLead;
			// One wash cost 40 silver from the default 2000.
			assertEquals(1960, role.silver);
		}
		// lead is read from the first wash only. After the second wash and pos_btn, the shown and
		// stored extra lead still equal it, and tmpLead is back to 0.
		assertEquals("50+" + lead, text(R.id.show_new_tong_text));
		host.click(view(R.id.neg_btn));
		assertEquals("50+" + lead, text(R.id.show_tong_text));
		assertEquals(View.INVISIBLE, view(R.id.neg_btn).getVisibility());
		host.click(view(R.id.reset_property_btn));
		host.click(view(R.id.pos_btn));
		assertEquals("50+" + lead, text(R.id.show_tong_text));
		synchronized (st) {
			assertEquals(lead, own(role).extraLead);
			assertEquals(0, own(role).tmpLead);
		}
	}

	@Test
	public void tappingThePortraitShowsTheHeroCard() throws Exception {
		// Nothing is seeded, so the card shows the own hero's defaults.
		enterArmy(51, r -> { });
		host.click(view(R.id.soldier_photo));
		View card = popup();
		assertEquals("凯撒", text(card, R.id.dialog_soldier_name_text));
		assertEquals("智谋", text(card, R.id.dialog_show_tactics_text));
		assertEquals("轻步兵", text(card, R.id.dialog_show_branch_arm_text));
		assertEquals("50", text(card, R.id.dialog_show_tong_text));
	}
}
