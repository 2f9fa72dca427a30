package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.MainActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import cn.ralnevan.g13000145.R;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegionJobsTest {
	private Host host;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Enters the game with a role past the newbie guide (the guide step the client keeps for this game user). */
	private MainActivity enter(String uid) {
		GameState st = host.server.state;
		RuntimeEnvironment.getApplication().getSharedPreferences("kinght_android", Context.MODE_PRIVATE).edit()
				.putInt("gameid", st.nextGameId).putInt("serverid", st.servers.get(st.servers.size() - 1).id)
				.putInt("guidestep", 7).commit();
		main = host.enterGame(uid);
		return main;
	}

	/** A role of another player, made on the server. */
	private GameState.Role role(String name) {
		GameState st = host.server.state;
		return st.newRole(st.newGameUser(null, 3), name, 2);
	}

	/** A legion led by the role, with these members (job 0). */
	private GameState.Legion legion(GameState.Role leader, String name, GameState.Role... members) {
		GameState st = host.server.state;
		GameState.Legion l = new GameState.Legion();
		l.legionId = st.nextLegionId++;
		l.name = name;
		l.foundTime = 11;
		l.leaderRoleId = l.creatorRoleId = leader.roleId;
		st.legions.put(l.legionId, l);
		GameState.Role[] all = Arrays.copyOf(members, members.length + 1);
		all[members.length] = leader;
		for (GameState.Role r : all) {
			l.members.add(r.roleId);
			r.legionId = l.legionId;
			r.legionJob = r == leader ? 6 : 0;
		}
		return l;
	}

	/** Clicks the tab of a legion page (a radio button: its click reports no listener). */
	private void page(int id) {
		View tab = main.findViewById(id);
		assertTrue(tab.isShown());
		tab.performClick();
		host.settle();
	}

	private View oper(int i) {
		return ((ViewGroup) main.findViewById(R.id.armygroup_oper_linearlayout)).getChildAt(i);
	}

	/** The text a view shows (a StrokeText shows its last layer on top). */
	private String text(int id) {
		View v = main.findViewById(id);
		v = v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(1) : v;
		return ((TextView) v).getText().toString();
	}

	private void pick(int gridId, int pos) {
		GridView g = (GridView) main.findViewById(gridId);
		g.performItemClick(g.getChildAt(pos), pos, pos);
		host.settle();
	}

	private View member(int i) {
		return ((ViewGroup) main.findViewById(R.id.member_oper_linearlayout)).getChildAt(i);
	}

	/** Types into the input dialog on top and confirms it. */
	private void input(String s) {
		Dialog d = Host.dialog();
		((EditText) d.findViewById(R.id.dialog_input_edit)).setText(s);
		host.click(d.findViewById(R.id.dialog_input_confrim));
	}

	@Test
	public void browseApplyCancelAndCreate() throws Exception {
		GameState st = host.server.state;
		legion(role("鹰王"), "雄鹰");
		GameState.Legion lion = legion(role("狮王"), "狮心");
		enter("30001");
		GameState.Role me = st.roleByName("骑士30001");
		host.click(main.findViewById(R.id.corpsMenu));
		GridView grid = (GridView) main.findViewById(R.id.armygroup_gridview);
		assertEquals(2, grid.getChildCount());
		assertEquals("狮", ((TextView) grid.getChildAt(1).findViewById(R.id.legion_item_text)).getText().toString());
		pick(R.id.armygroup_gridview, 1);
		assertEquals("狮心 1级", text(R.id.armygroup_selected_grade));
		assertEquals("狮王", text(R.id.armygroup_selected_legionleader));
		File dir = new File("/tmp/legion-snaps");
		host.snap(dir, "44-list");
		host.click(oper(0));
		input("请收下我");
		synchronized (st) {
			assertEquals("请收下我", lion.applicants.get(me.roleId));
		}
		host.snap(dir, "44-applied");
		host.click(oper(0));
		synchronized (st) {
			assertTrue(lion.applicants.isEmpty());
		}
		host.click(oper(1));
		input("铁骑");
		host.snap(dir, "44-created");
		synchronized (st) {
			assertEquals("铁骑", st.legions.get(me.legionId).name);
			assertEquals(6, me.legionJob);
		}
		assertEquals("铁", text(R.id.armygroup_selected_item));
		assertTrue(main.findViewById(22).isShown() && main.findViewById(25).isShown());
	}

	@Test
	public void leadTheLegion() throws Exception {
		GameState st = host.server.state;
		GameState.Role a = role("阿甲"), b = role("阿乙"), c = role("阿丙"), d = role("阿丁");
		enter("30002");
		GameState.Role me = st.roleByName("骑士30002");
		GameState.Legion l = legion(me, "铁骑", a);
		l.applicants.put(b.roleId, "求入团");
		l.applicants.put(c.roleId, "我也来");
		File dir = new File("/tmp/legion-snaps");
		host.click(main.findViewById(R.id.corpsMenu));
		host.snap(dir, "45-leader");
		host.click(oper(1));
		input("同生共死");
		assertEquals("同生共死", text(R.id.armygroup_selected_slogan));
		page(25);
		host.snap(dir, "45-apply");
		assertEquals("求入团", text(R.id.apply_message));
		host.click(main.findViewById(R.id.apply_allow));
		assertEquals("我也来", text(R.id.apply_message));
		host.click(main.findViewById(R.id.apply_deny));
		synchronized (st) {
			assertEquals("同生共死", l.content);
			assertEquals(Arrays.asList(a.roleId, me.roleId, b.roleId), l.members);
			assertTrue(l.applicants.isEmpty());
		}
		page(22);
		pick(R.id.member_gridview, 2);
		host.click(member(1));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		synchronized (st) {
			assertEquals(Arrays.asList(a.roleId, me.roleId), l.members);
		}
		host.snap(dir, "45-kicked");
		pick(R.id.member_gridview, 0);
		host.click(member(0));
		host.snap(dir, "45-mail");
		assertEquals("全体军团成员", ((TextView) main.findViewById(R.id.mail_title_eidttext)).getText().toString());
		main.findViewById(R.id.menutab_radiogroup).findViewById(2).performClick();
		host.settle();
		host.snap(dir, "45-back");
		page(22);
		pick(R.id.member_gridview, 1);
		host.click(member(0));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		host.snap(dir, "45-handedover");
		synchronized (st) {
			assertEquals(a.roleId, l.leaderRoleId);
		}
	}
}
