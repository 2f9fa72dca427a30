/*
 * Drives MainActivity's region page through a Host and checks both what the screens show and what
 * the server's GameState holds. Lords are seeded straight into GameState with role() before
 * enterRegion signs in a country-1 lord and opens the page. Castles take places in the order they
 * are placed, so a lord seeded first is unit(0) and the signed-in lord unit(1). Dialog buttons are
 * found by numeric ids, and battles started here open a Knight_BattleView that endBattle runs to
 * its end. Every read or write of GameState holds its lock.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.MainActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.ralnevan.g13000145.R;

/** The region page: sections, mines and fields, castles, attack, conquest, caravans, messages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegionJobsTest {
	private Host host;
	/**
	 * Shared with the Host's server, so tests lock it before touching it.
	 */
	private GameState st;
	private GameState.Role me;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		st = host.server.state;
		// DataManager keeps the section page in static state that outlives a test, so clearing it
		// makes the page be fetched anew.
		DataManager.setSectionInfo(null); // the process's cache of the region page
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * A lord of the given country with its castle in section 4 of 别失八里 (100006, scale 4, three
	 * mine sections), past the newbie guide, whose hero leads 3000 troops.
	 */
	private GameState.Role role(String uid, int country) {
		synchronized (st) {
			// The second argument cycles through 1..4 with the number of existing roles: with no
			// roles it is 1, with 3 it is 4, and with 4 it is 1 again.
			GameState.Role r = host.account(uid, 1 + st.roles.size() % 4);
			r.level = 10;
			r.country = country;
			st.placeCastle(r, 100006);
			for (GameState.Hero h : r.heroes.values()) {
				h.level = 40;
				// Troop equals maxTroop, so every hero starts at full strength.
				h.troop = h.maxTroop = 3000;
			}
			return r;
		}
	}

	/** Signs in as a new country-1 lord (after the other castles were placed) and opens the region page. */
	private void enterRegion(String uid) {
		// Placed after any lords a test seeded, so this castle follows theirs in the section.
		me = role(uid, 1);
		main = host.enterGame(uid);
		host.click(main.findViewById(R.id.regionMenu));
	}

	/** The unit (castle or resource) at a place of the shown section. */
	private View unit(int index) {
		// Index follows the order of the frame layout's children, which is the castles' placing
		// order.
		return ((ViewGroup) main.findViewById(R.id.regionFrameLayout)).getChildAt(index);
	}

	private int units() {
		return ((ViewGroup) main.findViewById(R.id.regionFrameLayout)).getChildCount();
	}

	private String sectionText() {
		return ((TextView) main.findViewById(R.id.regionChangeText)).getText().toString();
	}

	private static View inDialog(int id) {
		return Host.dialog().findViewById(id);
	}

	/** Opens the region-change dialog and clicks one of its buttons (114..119). */
	private void change(int button) {
		host.click(main.findViewById(R.id.regionChangeImgBtn));
		// The dialog's buttons have ids set in code, so they are looked up by number rather than
		// through R.
		host.click(inDialog(button));
	}

	private static String texts(View v) {
		// A TextView is checked first, so its own text is returned and no children are visited.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder b = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup contributes an empty string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	private Knight_BattleView battle() {
		// Returns null once no battle view remains under the decor view.
		return Host.find(main.getWindow().getDecorView(), Knight_BattleView.class);
	}

	/** Fast-forwards the battle shown, waits (the player runs on its own thread) for its result and goes back. */
	private void endBattle() {
		host.endBattle(battle());
		assertNull(battle());
	}

	@Test
	public void browseTheSections() throws Exception {
		enterRegion("30001");
		assertEquals("第4区", sectionText());
		// The home section shows only this lord's castle, while the mine and farm sections each
		// fill all SECTION_SIZE places.
		assertEquals(1, units());
		change(116); // silver
		assertEquals("矿区", sectionText());
		assertEquals(GameState.SECTION_SIZE, units());
		change(115); // next
		// Next moves from mine section 1 to 2, and previous goes back to 1.
		assertEquals(2, DataManager.getSectionInfo().getSectionInfo().getSectionId());
		change(114); // previous
		assertEquals(1, DataManager.getSectionInfo().getSectionInfo().getSectionId());
		change(117); // farm
		assertEquals("农田", sectionText());
		assertEquals(GameState.SECTION_SIZE, units());
		change(119); // back
		assertEquals("第4区", sectionText());
		host.click(main.findViewById(R.id.regionChangeImgBtn));
		host.click(inDialog(118)); // close
		assertNull(Host.dialog());
	}

	@Test
	public void occupyAndAbandonASilverMine() throws Exception {
		enterRegion("31001");
		change(116);
		host.click(unit(0));
		host.click(inDialog(121));
		assertNotNull(battle());
		GameState.Resource mine;
		synchronized (st) {
			// The first place of the silver section is keyed as the region id times 100 plus
			// SECTION_SIZE plus 1. The owner and the spent command are already recorded while the
			// battle still plays.
			mine = st.resources.get(100006 * 100 + GameState.SECTION_SIZE + 1);
			assertEquals(me.roleId, mine.ownerRoleId);
			assertEquals(GameState.COMMAND_MAX - 1, me.command);
		}
		endBattle();
		assertTrue(texts(unit(0)).contains("骑"));
		host.click(unit(0));
		assertTrue(texts(Host.dialog().getWindow().getDecorView()).contains("骑士31001 Lv.10"));
		synchronized (st) {
			// Advancing the server clock an hour gives the mine time to produce, and abandoning it
			// pays out the product.
			st.clockOffset += 3600 * 1000L;
		}
		host.click(inDialog(122));
		assertEquals("获得" + mine.product + "银币", ShadowToast.getTextOfLatestToast());
		assertFalse(texts(unit(0)).contains("骑"));
		synchronized (st) {
			assertEquals(0, mine.ownerRoleId);
			// The payout lands on top of the starting silver and clears the owner.
			assertEquals(GameState.START_SILVER + mine.product, me.silver);
		}
	}

	@Test
	public void ownCastle() throws Exception {
		enterRegion("32001");
		host.click(unit(0));
		// In the own-castle dialog, 124 edits the banner and 125 the content; both use input 130
		// and submit 131.
		host.click(inDialog(124));
		((EditText) inDialog(130)).setText("王");
		host.click(inDialog(131));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(unit(0)).contains("王"));
		host.click(unit(0));
		host.click(inDialog(125));
		((EditText) inDialog(130)).setText("守土安民");
		host.click(inDialog(131));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals("王", me.banner);
			assertEquals("守土安民", me.content);
		}
		host.click(unit(0));
		assertTrue(texts(Host.dialog().getWindow().getDecorView()).contains("守土安民"));
		host.click(inDialog(126));
		// Button 126 leads to the page holding this layout.
		assertNotNull(main.findViewById(R.id.shucheng_arr_linearlayout));
	}

	@Test
	public void attackAForeignLord() throws Exception {
		GameState.Role foe = role("33002", 2);
		enterRegion("33001");
		host.click(unit(0));
		host.click(inDialog(127));
		assertNotNull(battle());
		synchronized (st) {
			// Prestige grows by 10 per level of the attacked lord, and the attack gives the foe
			// protection.
			assertEquals(10 * foe.level, me.prestige);
			assertTrue(foe.protectEnd > st.now());
		}
		endBattle();
		// After the battle ends, the client's prestige display shows the same 10 × level value.
		assertEquals(String.valueOf(10 * foe.level), ((TextView) main.findViewById(R.id.roleinfo_prestige)).getText().toString());
	}

	@Test
	public void conquerALordOfTheSameCountry() throws Exception {
		GameState.Role other = role("34002", 1);
		enterRegion("34001");
		host.click(unit(0));
		host.click(inDialog(129));
		assertNotNull(battle());
		synchronized (st) {
			// Conquest makes the signed-in lord the other lord's lord. Opening its own castle,
			// unit(1), then lists the conquered lord.
			assertEquals(me.roleId, other.lordId);
		}
		endBattle();
		host.click(unit(1));
		assertTrue(texts(Host.dialog().getWindow().getDecorView()).contains("骑士34002"));
	}

	@Test
	public void applyForACaravan() throws Exception {
		GameState.Role other = role("35002", 1);
		enterRegion("35001");
		synchronized (st) {
			// Seeded before the castle dialog opens, so the caravan button is offered.
			me.caravan = 2;
		}
		host.click(unit(0));
		host.click(inDialog(133));
		assertEquals("通商成功", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals(other.roleId, me.tradeTarget);
		}
	}

	@Test
	public void writeToALord() throws Exception {
		role("36002", 1);
		enterRegion("36001");
		host.click(unit(0));
		host.click(inDialog(128));
		// Button 128 opens mail with the target lord's name already in the title.
		assertEquals("骑士36002", ((TextView) main.findViewById(R.id.mail_title_eidttext)).getText().toString());
	}

	@Test
	public void harmlessMistakes() throws Exception {
		GameState.Role foe = role("37002", 2);
		synchronized (st) {
			// 600 seconds is ten minutes of protection; once some of it passes, the dialog's
			// countdown reads 00:09:xx.
			foe.protectEnd = st.now() + 600 * 1000L;
		}
		enterRegion("37001");
		// an empty banner is refused on the spot
		host.click(unit(1));
		Dialog castle = Host.dialog();
		host.click(inDialog(124));
		// Submitting with input 130 left empty is refused by the client, and no request changes
		// the banner.
		host.click(inDialog(131));
		assertEquals("请输入旗号", ShadowToast.getTextOfLatestToast());
		host.click(inDialog(132));
		// 132 cancels the input dialog and 113 closes the castle dialog beneath it.
		host.click(castle.findViewById(113));
		// a protected lord cannot be attacked
		host.click(unit(0));
		assertTrue(texts(Host.dialog().getWindow().getDecorView()).contains("00:09:"));
		assertFalse(inDialog(127).isEnabled());
		synchronized (st) {
			// Neither mistake reached the server: no command was spent, and the banner keeps its
			// default.
			assertEquals(GameState.COMMAND_MAX, me.command);
			assertEquals("骑", me.banner);
		}
	}
}
