/*
 * Robolectric tests of group battles, meaning sieges of the player's region and farm battles
 * between legions, seen through the entrance list, the ready room and the battle playback. The
 * helpers build server state under st's lock: role places castles, legion links members, and siege
 * and farm each add a battle record, get its GroupHandlers.Group and set its start relative to
 * st.now(). Each test then signs in as "g", taps the horn, picks an entrance row, and checks
 * views, toasts and the Group and role fields on the server.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitia.knight.BattlePlayer.BattleUnit;
import com.dravitia.knight.BattlePlayer.Knight_GroupPlayerActivity;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.server.GroupHandlers;
import com.dravitia.knight.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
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

/** Group battles: the entrance list, the ready room (inspire, reinforce, countdown), the fight and its playback. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupJobsTest {
	/**
	 * One minute in milliseconds; it is used for battle start offsets, where a negative value
	 * means a battle that has already started.
	 */
	private static final long MINUTE = 60 * 1000L;
	/** The player's region, and the region that besieges it (of country 3). */
	private static final int HOME = 100003, FOE = 100004;
	private Host host;
	private GameState st;
	private GameState.Role me;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		st = host.server.state;
		// The player role "g" is made before each test, in the home region and so in country 1.
		me = role("g", HOME);
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** A role of country 1 past the guide, with its castle in a region; "骑士g" signs in. */
	private GameState.Role role(String uid, int regionId) {
		synchronized (st) {
			GameState.Role r = host.account(uid, 1);
			r.level = 30;
			// The country follows from the region: HOME gives 1 and any other region gives 3,
			// matching the countries the siege sets.
			r.country = regionId == HOME ? 1 : 3;
			st.placeCastle(r, regionId);
			return r;
		}
	}

	/** A siege of the player's region fought in the given time; the horn shows for it. */
	private GroupHandlers.Group siege(long in) {
		synchronized (st) {
			GameState.RegionBattle siege = new GameState.RegionBattle();
			siege.attackRegion = FOE;
			siege.defenceRegion = HOME;
			siege.attackCountry = 3;
			siege.defenceCountry = 1;
			siege.battleTime = "11 20:00";
			// leftTime holds the delay in milliseconds as text, and battleTime is a fixed label.
			siege.leftTime = String.valueOf(in);
			st.regionBattles.add(siege);
			GroupHandlers.Group g = GroupHandlers.group(st, siege);
			// start is an absolute time on the server clock st.now(), so a negative in gives a
			// battle that has already begun.
			g.start = st.now() + in;
			return g;
		}
	}

	/** A farm battle of two legions, fought in the given time. */
	private GroupHandlers.Group farm(String attack, String defence, long in) {
		synchronized (st) {
			GameState.FarmBattle f = new GameState.FarmBattle();
			// The id is taken from the post-incremented counter, so each farm battle gets a new
			// one.
			f.farmBattleId = String.valueOf(st.nextFarmBattleId++);
			f.farmId = 1;
			f.attackLegion = attack;
			f.defenceLegion = defence;
			f.battleTime = "11 20:00";
			f.startCd = String.valueOf(in);
			st.farmBattles.add(f);
			GroupHandlers.Group g = GroupHandlers.group(st, f);
			g.start = st.now() + in;
			return g;
		}
	}

	private GameState.Legion legion(String name, GameState.Role... members) {
		synchronized (st) {
			GameState.Legion l = new GameState.Legion();
			l.legionId = st.nextLegionId++;
			l.name = name;
			// The first member becomes both leader and creator, so at least one member must be
			// passed.
			l.leaderRoleId = l.creatorRoleId = members[0].roleId;
			st.legions.put(l.legionId, l);
			for (GameState.Role r : members) {
				l.members.add(r.roleId);
				r.legionId = l.legionId;
			}
			return l;
		}
	}

	/** Signs in, taps the horn and picks a row of the entrance list. */
	private void enterRow(int row) {
		main = host.enterGame("g");
		View horn = main.findViewById(R.id.btn_groupfight);
		// Checking the horn before clicking makes a missing battle fail here rather than at the
		// entrance dialog.
		assertTrue(horn.isShown());
		host.click(horn);
		row(row);
	}

	/** Picks a row of the entrance list. */
	private void row(int row) {
		ListView rows = (ListView) Host.dialog().findViewById(R.id.lv_group);
		// The row's child view is passed as the clicked item, with row used both as its position
		// and as its id.
		rows.performItemClick(rows.getChildAt(row), row, row);
		host.settle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The name under the slot of the ready room's side row (0 attackers, 1 defenders). */
	private String slot(int side, int i) {
		// Child 0 of parentView is the attacker row and child 1 the defender row. An empty slot is
		// hidden, so it yields null.
		ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.parentView)).getChildAt(side);
		ViewGroup slot = (ViewGroup) row.getChildAt(i);
		return slot.isShown() ? ((TextView) slot.getChildAt(1)).getText().toString() : null;
	}

	@Test
	public void farmBattleReadyRoom() throws Exception {
		GameState.Role foe = role("foe", FOE);
		legion("狮心团", me);
		legion("铁壁团", foe);
		siege(60 * MINUTE);
		GroupHandlers.Group g = farm("狮心团", "铁壁团", 10 * MINUTE);
		synchronized (st) {
			g.defenders.add(foe.roleId);
			// A contribution of 30 pays for one contribution inspire, which leaves 10 as checked
			// below.
			me.contribution = 30;
		}
		enterRow(0);
		assertTrue(main.findViewById(R.id.groupReadyView).isShown());
		assertFalse(main.findViewById(R.id.main_viewparentlayout).isShown());
		assertEquals("骑士g", slot(0, 0));
		assertEquals("骑士foe", slot(1, 0));
		assertEquals(null, slot(0, 1));
		// The countdown is allowed to read 9 or 10 minutes, since some time passes on the clock
		// while signing in.
		assertTrue(text(R.id.btn_timer).matches("00:(09|10):\\d\\d"));
		assertEquals("进攻鼓舞：0", text(R.id.attackInspireCount));

		host.click(main.findViewById(R.id.ib_gold));
		assertEquals("鼓舞成功", ShadowToast.getTextOfLatestToast());
		assertEquals("进攻鼓舞：1", text(R.id.attackInspireCount));
		host.click(main.findViewById(R.id.ib_contribution));
		// A gold inspire and a contribution inspire each add 1 to the attack inspire count, and
		// the buff icon then shows btn_buff_1.
		assertEquals("进攻鼓舞：2", text(R.id.attackInspireCount));
		assertEquals(R.drawable.btn_buff_1, shadowOf(((ImageView) main.findViewById(R.id.ib_buff1)).getDrawable()).getCreatedFromResId());

		host.click(main.findViewById(R.id.ib_waitSoldier));
		host.click(Host.dialog().findViewById(R.id.troop_zmconfrim)); // 200 free recruits
		host.click(Host.dialog().findViewById(R.id.troop_close));
		assertEquals("当前兵力：700", text(R.id.currentSoldierNum));
		synchronized (st) {
			// Entering the ready room enlisted the player as the only attacker, and gold fell by
			// one INSPIRE_GOLD.
			assertEquals(Arrays.asList(me.roleId), g.attackers);
			assertEquals(2, (int) g.inspires.get(me.roleId));
			assertEquals(GameState.START_GOLD - GroupHandlers.INSPIRE_GOLD, me.gold);
			assertEquals(10, me.contribution);
			assertEquals(700, me.troop);
		}

		host.click(main.findViewById(R.id.ib_exit));
		assertFalse(main.findViewById(R.id.groupReadyView).isShown());
		assertTrue(main.findViewById(R.id.main_viewparentlayout).isShown());
	}

	@Test
	public void siegeIsFoughtAndWatched() throws Exception {
		GroupHandlers.Group g = siege(60 * MINUTE);
		// a1 and a2 attack from FOE, while d2 and the player both defend HOME.
		GameState.Role a1 = role("a1", FOE), a2 = role("a2", FOE), d2 = role("d2", HOME);
		synchronized (st) {
			g.attackers.addAll(Arrays.asList(a1.roleId, a2.roleId));
			g.defenders.add(d2.roleId);
		}
		main = host.enterGame("g");
		synchronized (st) {
			g.start = st.now() + 8000; // the countdown runs 5 s more
		}
		host.click(main.findViewById(R.id.btn_groupfight));
		row(0);
		// Slot 1 on each side holds a2 and g respectively.
		assertEquals("骑士a2", slot(0, 1));
		assertEquals("骑士g", slot(1, 1));
		// When the countdown ends, the playback activity is opened.
		host.await(() -> host.current instanceof Knight_GroupPlayerActivity);
		assertTrue(host.current instanceof Knight_GroupPlayerActivity);
		host.pass(500);
		ViewGroup view = (ViewGroup) ((ViewGroup) host.current.findViewById(android.R.id.content)).getChildAt(0);
		// The lanes pair the attackers and defenders in order: a2 against g, then a1 against d2.
		assertEquals(Arrays.asList("骑士a2/骑士g", "骑士a1/骑士d2"), lanes(view));
		host.pass(3000); // the lanes come in; each fight then plays a blow about every 2 s
		// The result panel is added as the last child of the playback view.
		host.await(() -> view.getChildCount() >= 5);
		ViewGroup result = (ViewGroup) view.getChildAt(view.getChildCount() - 1);
		synchronized (st) {
			// winSide 1 means the attackers won; in that case the siege record is gone and HOME
			// passes to country 3, otherwise HOME stays with country 1.
			assertEquals(g.winSide == 1 ? R.drawable.attacker_win : R.drawable.defencer_win,
					shadowOf(result.getChildAt(0).getBackground()).getCreatedFromResId());
			assertTrue(st.regionBattles.isEmpty());
			assertEquals(g.winSide == 1 ? 3 : 1, st.regions.get(HOME).country);
		}
		host.click(result.getChildAt(1)); // replay
		assertEquals(2, lanes(view).size());
		// Child 2 of the playback view is the fast-end button, and it brings the result panel
		// back.
		View fastEnd = view.getChildAt(2);
		host.click(fastEnd);
		result = (ViewGroup) view.getChildAt(view.getChildCount() - 1);
		host.click(result.getChildAt(2)); // back
		assertTrue(host.current.isFinishing());
	}

	/** "attacker/defender" of each lane the group battle plays now. */
	private static List<String> lanes(ViewGroup view) {
		// Only the direct children and their own children are searched, and each BattleUnit found
		// adds one "attacker/defender" entry.
		List<String> lanes = new ArrayList<String>();
		for (int i = 0; i < view.getChildCount(); i++) {
			View v = view.getChildAt(i);
			for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++) {
				if (((ViewGroup) v).getChildAt(j) instanceof BattleUnit) {
					BattleUnit u = (BattleUnit) ((ViewGroup) v).getChildAt(j);
					lanes.add(u.getAttackerName() + "/" + u.getDefenderName());
				}
			}
		}
		return lanes;
	}

	@Test
	public void closedEntrancesRefused() throws Exception {
		GameState.Role foe = role("foe", FOE);
		legion("狮心团", me);
		legion("铁壁团", foe);
		// This farm started a minute ago. The later farm starts in two hours with the player's
		// legion defending, and the siege also started a minute ago.
		GroupHandlers.Group closed = farm("狮心团", "铁壁团", -MINUTE);
		GroupHandlers.Group later = farm("铁壁团", "狮心团", 120 * MINUTE);
		siege(-MINUTE);
		// Rows 0, 1 and 2 are the closed farm, the later farm and the siege, and each one is
		// refused with its own toast.
		enterRow(0);
		assertEquals(main.getString(R.string.farm_entrance_close_tip), ShadowToast.getTextOfLatestToast());
		row(1);
		assertEquals(main.getString(R.string.farm_battle_not_start), ShadowToast.getTextOfLatestToast());
		row(2);
		assertEquals(main.getString(R.string.region_entrance_close_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(main.findViewById(R.id.groupReadyView).isShown());
		synchronized (st) {
			// None of the refusals enlisted the player on either farm battle.
			assertTrue(closed.attackers.isEmpty() && later.defenders.isEmpty());
		}
	}
}
