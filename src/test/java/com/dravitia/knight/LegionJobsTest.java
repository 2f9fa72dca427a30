/*
 * Exercises the legion menu against the in-process server. Tests build other players' roles and
 * legions straight into GameState, then enter the game as a fresh user whose guide step is preset
 * in the client's preferences. They drive the legion pages (list, members, tech, info, applicants)
 * through their tabs and buttons, and check both the views and the server's legion and role
 * fields. A legion that includes the player is built after entering but before the legion menu
 * opens, so the menu loads it from the server. Tab ids 21 to 25 are the legion pages: 22 members,
 * 23 tech, 24 info, 25 applicants.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitia.knight.server.GameState;
import com.dravitia.knight.server.MailHandlers;
import com.dravitia.knight.ui.activity.MainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import cn.ralnevan.g13000145.R;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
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
	private void enter(String uid) {
		GameState st = host.server.state;
		// The client reads these keys at start; nextGameId is the id the server will give the game
		// user made at this sign-in, and the server id is the last one, the one the login uses.
		RuntimeEnvironment.getApplication().getSharedPreferences("kinght_android", Context.MODE_PRIVATE).edit()
				.putInt("gameid", st.nextGameId).putInt("serverid", st.servers.get(st.servers.size() - 1).id)
				.putInt("guidestep", 7).commit();
		main = host.enterGame(uid);
	}

	/** A role of another player, made on the server. */
	private GameState.Role role(String name) {
		GameState st = host.server.state;
		// The game user has no account, so nobody signs in as this role; the other arguments are
		// passed as they stand.
		return st.newRole(st.newGameUser(null, 3), name, 2);
	}

	/** A legion led by the role, with these members (job 0). */
	private GameState.Legion legion(GameState.Role leader, String name, GameState.Role... members) {
		GameState st = host.server.state;
		GameState.Legion l = new GameState.Legion();
		// Advancing the server's counter keeps these ids apart from those of legions the client
		// creates later.
		l.legionId = st.nextLegionId++;
		l.name = name;
		l.foundTime = 11;
		l.leaderRoleId = l.creatorRoleId = leader.roleId;
		st.legions.put(l.legionId, l);
		// Appends the leader after the members, so members lists the given roles first and the
		// leader last: legion(me, "铁骑", a) gives [a, me].
		GameState.Role[] all = Arrays.copyOf(members, members.length + 1);
		all[members.length] = leader;
		for (GameState.Role r : all) {
			l.members.add(r.roleId);
			r.legionId = l.legionId;
			// The leader gets job 6, the same job a role has after creating a legion in the UI.
			r.legionJob = r == leader ? 6 : 0;
		}
		return l;
	}

	/** Clicks the tab of a legion page (a radio button: its click reports no listener). */
	private void page(int id) {
		View tab = main.findViewById(id);
		// The radio tab's performClick returns false, so Host.click would throw; the check keeps a
		// hidden tab from being clicked silently.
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
		// A StrokeText is a ViewGroup whose child 1 is the layer drawn on top; a plain TextView is
		// read directly.
		v = v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(1) : v;
		return ((TextView) v).getText().toString();
	}

	private void pick(int gridId, int pos) {
		GridView g = (GridView) main.findViewById(gridId);
		// Item clicks bypass Host.click, so the answer is settled here.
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
	public void browseApplyCancelCreateAndDisband() {
		GameState st = host.server.state;
		// Twenty legions fill the first list page exactly, so the lion legion lands alone on page
		// 2.
		for (int i = 0; i < 20; i++) {
			legion(role("鹰王" + i), "雄鹰" + i);
		}
		GameState.Legion lion = legion(role("狮王"), "狮心");
		// The country number selects the country name checked below.
		lion.country = 1;
		enter("30001");
		GameState.Role me = st.roleByName("骑士30001");
		host.click(main.findViewById(R.id.corpsMenu));
		GridView grid = (GridView) main.findViewById(R.id.armygroup_gridview);
		assertEquals(20, grid.getAdapter().getCount());
		// Each list cell shows only the first character of the legion's name.
		assertEquals("雄", ((TextView) grid.getChildAt(0).findViewById(R.id.legion_item_text)).getText().toString());
		host.click(main.findViewById(R.id.armygroup_nextpage));
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("狮心 1级", text(R.id.armygroup_selected_grade));
		assertEquals("狮王", text(R.id.armygroup_selected_legionleader));
		assertEquals("蒙古", text(R.id.armygroup_selected_countryname));
		host.click(oper(0));
		input("请收下我");
		synchronized (st) {
			assertEquals("请收下我", lion.applicants.get(me.roleId));
		}
		// The same first button now cancels the application, emptying the applicants.
		host.click(oper(0));
		synchronized (st) {
			assertTrue(lion.applicants.isEmpty());
		}
		// Outside a legion the second button creates one with the typed name, making the player
		// its leader (job 6).
		host.click(oper(1));
		input("铁骑");
		GameState.Legion mine;
		synchronized (st) {
			mine = st.legions.get(me.legionId);
			assertEquals("铁骑", mine.name);
			assertEquals(6, me.legionJob);
		}
		assertEquals("铁", text(R.id.armygroup_selected_item));
		assertEquals("欢迎加入铁骑军团！", text(R.id.armygroup_selected_slogan));
		// The member and applicant tabs appear once the player is in a legion.
		assertTrue(main.findViewById(22).isShown() && main.findViewById(25).isShown());
		// As leader, the first button disbands the legion after the confirm dialog, and the member
		// tab goes away.
		host.click(oper(0));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		synchronized (st) {
			assertEquals(null, st.legions.get(mine.legionId));
			assertEquals(0, me.legionId);
		}
		assertEquals(null, main.findViewById(22));
	}

	@Test
	public void leadTheLegion() {
		GameState st = host.server.state;
		GameState.Role a = role("阿甲"), b = role("阿乙"), c = role("阿丙");
		enter("30002");
		GameState.Role me = st.roleByName("骑士30002");
		GameState.Legion l;
		synchronized (st) {
			// Built after entering but before the menu opens, so the menu loads the player as
			// leader of this legion.
			l = legion(me, "铁骑", a);
			l.applicants.put(b.roleId, "求入团");
			l.applicants.put(c.roleId, "我也来");
		}
		host.click(main.findViewById(R.id.corpsMenu));
		// For the leader the second button edits the slogan, saved as the legion's content.
		host.click(oper(1));
		input("同生共死");
		assertEquals("同生共死", text(R.id.armygroup_selected_slogan));
		page(25);
		assertEquals("阿乙", text(R.id.apply_selected_name));
		assertEquals("求入团", text(R.id.apply_message));
		// Applicants are shown in insertion order: b is accepted, then c's message shows and c is
		// denied.
		host.click(main.findViewById(R.id.apply_allow));
		assertEquals("我也来", text(R.id.apply_message));
		host.click(main.findViewById(R.id.apply_deny));
		synchronized (st) {
			assertEquals("同生共死", l.content);
			// a from the setup, the leader appended last by legion(), then the accepted b.
			assertEquals(Arrays.asList(a.roleId, me.roleId, b.roleId), l.members);
			assertTrue(l.applicants.isEmpty());
		}
		page(22);
		// Position 2 is b, the member just accepted.
		pick(R.id.member_gridview, 2);
		assertEquals("阿乙 9级", text(R.id.member_selected_grade));
		// Button 1 on another member's card kicks them after the confirm dialog.
		host.click(member(1));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		synchronized (st) {
			assertEquals(Arrays.asList(a.roleId, me.roleId), l.members);
			assertEquals(0, b.legionId);
		}
		assertEquals(2, ((GridView) main.findViewById(R.id.member_gridview)).getAdapter().getCount());
		pick(R.id.member_gridview, 1);
		// Button 0 confirmed here makes a the leader with job 6.
		host.click(member(0));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		synchronized (st) {
			assertEquals(a.roleId, l.leaderRoleId);
			assertEquals(6, a.legionJob);
		}
		pick(R.id.member_gridview, 0);
		assertEquals("成员", text(R.id.member_selected_position));
	}

	@Test
	public void kickOnTheThirdMemberPage() {
		GameState st = host.server.state;
		// Forty-three soldiers plus the leader give 44 members, with the limit raised to 50 so an
		// applicant can still join.
		GameState.Role[] soldiers = new GameState.Role[43];
		for (int i = 0; i < soldiers.length; i++) {
			soldiers[i] = role("兵" + i);
		}
		GameState.Role recruit = role("新兵");
		enter("30008");
		GameState.Legion l;
		synchronized (st) {
			l = legion(st.roleByName("骑士30008"), "铁骑", soldiers);
			l.memberLimit = 50;
			l.applicants.put(recruit.roleId, "求入团");
		}
		host.click(main.findViewById(R.id.corpsMenu));
		page(22);
		// Two next-page clicks reach the third member page.
		host.click(main.findViewById(R.id.member_nextpage));
		host.click(main.findViewById(R.id.member_nextpage));
		assertEquals("兵41 9级", text(R.id.member_selected_grade));
		host.click(member(1));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		// After the kick the page holds one member, and the card moves to the next in the list.
		assertEquals(1, ((GridView) main.findViewById(R.id.member_gridview)).getAdapter().getCount());
		assertEquals("兵42 9级", text(R.id.member_selected_grade));
		// kicking the page's last member finds the list's end (42); an accepted applicant makes 43
		host.click(member(1));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		page(25);
		host.click(main.findViewById(R.id.apply_allow));
		page(22);
		host.click(main.findViewById(R.id.member_nextpage));
		// With 43 members after the acceptance, the list again has a page past the current one.
		assertTrue(main.findViewById(R.id.member_nextpage).isShown());
	}

	@Test
	public void legionMailFromTheLeadersCard() {
		GameState st = host.server.state;
		enter("30003");
		synchronized (st) {
			legion(st.roleByName("骑士30003"), "铁骑", role("阿甲"));
		}
		host.click(main.findViewById(R.id.corpsMenu));
		page(22);
		// Button 0 on the leader's own card opens a mail addressed to all legion members.
		host.click(member(0));
		assertEquals("全体军团成员", text(R.id.mail_title_eidttext));
		((EditText) main.findViewById(R.id.mail_content_edittext)).setText("明日集合");
		host.click(main.findViewById(R.id.send_btn));
		assertEquals(main.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals(1, st.mails.size());
			assertEquals("明日集合", st.mails.get(0).content);
			// The mail is stored with the leader's flag, not as a plain player mail.
			assertEquals(MailHandlers.LEADER_FLAG, st.mails.get(0).flag);
		}
	}

	@Test
	public void mistakesChangeNothing() {
		GameState st = host.server.state;
		legion(role("狮王"), "狮心");
		enter("30007");
		host.click(main.findViewById(R.id.corpsMenu));
		host.click(oper(1));
		// A name already taken is refused with a toast, and no legion is created.
		input("狮心");
		assertEquals("对不起，您的名字和其他玩家重复了，请更换一个", ShadowToast.getTextOfLatestToast());
		host.click(oper(1));
		input("铁骑");
		host.click(oper(0));
		// Cancelling the disband dialog keeps both legions and the member tab.
		host.click(Host.dialog().findViewById(R.id.clear_cancel));
		synchronized (st) {
			assertEquals(2, st.legions.size());
		}
		assertTrue(main.findViewById(22).isShown());
	}

	@Test
	public void actAsAMember() {
		GameState st = host.server.state;
		GameState.Role a = role("阿甲");
		enter("30004");
		GameState.Role me = st.roleByName("骑士30004");
		GameState.Legion l;
		synchronized (st) {
			l = legion(a, "铁骑", me);
			// Job 4 shows as the position text checked next.
			me.legionJob = 4;
		}
		host.click(main.findViewById(R.id.corpsMenu));
		page(22);
		assertEquals("营长", text(R.id.member_selected_position));
		// On the player's own card button 1 edits the player's own slogan, stored in the role's
		// content.
		host.click(member(1));
		input("誓死效忠");
		assertEquals("誓死效忠", text(R.id.member_selected_slogan));
		// Button 0 raises the player's job to 5 and changes the card's position text and button
		// image.
		host.click(member(0));
		assertEquals("都军", text(R.id.member_selected_position));
		assertEquals(R.drawable.btn_dingtijuntuanzhang, shadowOf(((ImageView) member(0)).getDrawable()).getCreatedFromResId());
		synchronized (st) {
			assertEquals("誓死效忠", me.content);
			assertEquals(5, me.legionJob);
		}
		page(21);
		// On the list page, a member's first button leaves the legion, which removes the member
		// tab.
		host.click(oper(0));
		synchronized (st) {
			assertEquals(0, me.legionId);
			assertEquals(Arrays.asList(a.roleId), l.members);
		}
		assertEquals(null, main.findViewById(22));
	}

	@Test
	public void aNewLegionAfterTheListsEnd() {
		for (int i = 0; i < 20; i++) {
			legion(role("鹰王" + i), "雄鹰" + i);
		}
		enter("30009");
		host.click(main.findViewById(R.id.corpsMenu));
		// With exactly 20 legions there is no second page, so next-page hides.
		host.click(main.findViewById(R.id.armygroup_nextpage));
		assertFalse(main.findViewById(R.id.armygroup_nextpage).isShown());
		host.click(oper(1));
		input("铁骑");
		// The newly created legion is a 21st entry, so next-page shows again.
		assertTrue(main.findViewById(R.id.armygroup_nextpage).isShown());
	}

	@Test
	public void contributionBeforeTheTechListDoesNothing() {
		GameState st = host.server.state;
		enter("30010");
		GameState.Role me = st.roleByName("骑士30010");
		GameState.Legion l;
		synchronized (st) {
			l = legion(role("阿甲"), "铁骑", me);
		}
		host.click(main.findViewById(R.id.corpsMenu));
		synchronized (st) {
			// The player is removed on the server after the menu has loaded, so the client still
			// shows the tech tab.
			l.members.remove(Integer.valueOf(me.roleId));
			me.legionId = 0;
		}
		page(23);
		// The server refuses the tech list; the contribution button then opens no dialog.
		assertEquals("不是军团成员", ShadowToast.getTextOfLatestToast());
		host.click(main.findViewById(R.id.tech_contribution));
		assertEquals(null, Host.dialog());
	}

	@Test
	public void legionTechDefaultAndDonation() {
		GameState st = host.server.state;
		enter("30005");
		GameState.Role me = st.roleByName("骑士30005");
		GameState.Legion l;
		synchronized (st) {
			l = legion(role("阿甲"), "铁骑", me);
		}
		host.click(main.findViewById(R.id.corpsMenu));
		page(23);
		assertEquals("军团征收", text(R.id.tech_selected_name));
		// Cell 1 is the second tech; setting it as default stores its id on the legion.
		pick(R.id.tech_gridview, 1);
		assertEquals("军团练兵", text(R.id.tech_selected_name));
		host.click(main.findViewById(R.id.tech_setdefault));
		synchronized (st) {
			assertEquals(100002, l.defaultTech);
		}
		assertEquals("军团练兵", text(R.id.tech_selected_name));
		host.click(main.findViewById(R.id.tech_contribution));
		Dialog d = Host.dialog();
		// The dialog offers 1800 of 1800, and confirming gives all of it.
		assertEquals("1800/1800", ((TextView) d.findViewById(R.id.dialog_contribution_can)).getText().toString());
		host.click(d.findViewById(R.id.dialog_contribution_confirm));
		assertEquals("800/2000", text(R.id.tech_selected_progress));
		synchronized (st) {
			// 2000 - 1800 leaves 200 silver; the donation adds 800 to the tech's progress and 1800
			// to the role's contribution.
			assertEquals(200, me.silver);
			assertEquals(800, l.techs.get(100002)[1]);
			assertEquals(1800, me.legionCon);
		}
		host.click(main.findViewById(R.id.tech_contribution));
		d = Host.dialog();
		assertEquals("1800", ((TextView) d.findViewById(R.id.dialog_contribution_had)).getText().toString());
		// With 200 silver left, nothing more can be given.
		assertEquals("0/0", ((TextView) d.findViewById(R.id.dialog_contribution_can)).getText().toString());
	}

	@Test
	public void legionInfoAndEmblemUpgrade() {
		GameState st = host.server.state;
		enter("30006");
		GameState.Role me = st.roleByName("骑士30006");
		GameState.Legion l;
		synchronized (st) {
			l = legion(role("阿甲"), "铁骑", me);
			l.country = 3;
		}
		host.click(main.findViewById(R.id.corpsMenu));
		page(24);
		assertEquals("阿甲", text(R.id.info_creatorname));
		assertEquals("埃及", text(R.id.info_country));
		// The level-2 upgrade costs 100 gold and adds 5 to the member limit, so 20 becomes the 25
		// checked below.
		assertEquals("升至2级需100金币，成员上限增加5", text(R.id.info_nextleveldes));
		host.click(main.findViewById(R.id.info_upgradelevel));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertEquals("2级", text(R.id.info_emblemLevel));
		synchronized (st) {
			assertEquals(0, me.gold);
			assertEquals(2, l.emblem);
			assertEquals(25, l.memberLimit);
		}
		host.click(main.findViewById(R.id.info_upgradelevel));
		// The next level costs 200 gold, which the player lacks, so the dialog offers the charge
		// page instead.
		assertEquals("升级军徽需要200金币，您的金币不足", ((TextView) Host.dialog().findViewById(R.id.clear_text)).getText().toString());
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		// Confirming that dialog opens the charge page, and the emblem stays at level 2.
		assertTrue(main.findViewById(R.id.btn_charge).isShown());
		synchronized (st) {
			assertEquals(2, l.emblem);
		}
	}
}
