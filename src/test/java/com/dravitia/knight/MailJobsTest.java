/*
 * Robolectric tests of the mail menu: system, legion, player and battle-report pages, and the page
 * for writing a new mail. Mails are put straight into the server state with `MailHandlers.deliver`
 * or `fightReport` under the state's lock. The tests then open the menu as the signed-in player,
 * click through tabs, rows and confirmation dialogs, and check both the screen and the server's
 * mail list. `openMail` must run before `tab`, `pick`, `list` or `text`, because they all read the
 * `main` it sets.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.server.Battle;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.server.MailHandlers;
import com.dravitia.knight.ui.activity.MainActivity;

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

/** The mail menu: system, legion, player and battle-report mails; a new mail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailJobsTest {
	private Host host;
	private GameState st;
	/**
	 * `me` is the role that signs in; `other` is a second player's role, used as sender and
	 * recipient.
	 */
	private GameState.Role me, other;
	private MainActivity main;

	/** A level-10 role past the newbie guide (castle in 雅典), made on the server, and another player's. */
	@Before
	public void setUp() throws Exception {
		host = new Host();
		st = host.server.state;
		synchronized (st) {
			me = host.account("50002", 1);
			me.level = 10;
			st.placeCastle(me, 100002);
			other = st.newRole(st.newGameUser(null, 3), "阿甲", 2);
		}
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Signs in and opens the mail menu on the given page. */
	private void openMail(int page) {
		main = host.enterGame("50002");
		host.click(main.findViewById(R.id.messageBtn));
		// Page 1 is the tab the menu opens on, so it needs no click.
		if (page != 1) {
			tab(page);
		}
	}

	private void tab(int id) {
		// Tab ids are the page numbers used directly as view ids inside the radio group (1 to 5
		// here, 22 in the legion menu); the isShown check fails the test if a tab is hidden.
		View tab = ((RadioGroup) main.findViewById(R.id.multipage_menubase_radiogroup)).findViewById(id);
		assertTrue(tab.isShown());
		// Under the paused looper the click's queued work only runs on settle.
		tab.performClick();
		host.settle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.mail_ListView);
	}

	private void pick(int pos) {
		// Passes the row position as both position and id.
		list().performItemClick(list().getChildAt(pos), pos, pos);
		host.settle();
	}

	private void confirm(int button) {
		host.click(main.findViewById(button));
		// Every delete asks first, and only the confirm button in that dialog carries it out.
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
	}

	/** The role's mails of one page, oldest first. */
	private List<MailHandlers.Mail> mails(GameState.Role r, int category) {
		// Copies the matches under the state's lock, so the assertions later read a fixed list in
		// the server's own order.
		List<MailHandlers.Mail> found = new ArrayList<MailHandlers.Mail>();
		synchronized (st) {
			for (MailHandlers.Mail m : st.mails) {
				if (m.roleId == r.roleId && m.category == category) {
					found.add(m);
				}
			}
		}
		return found;
	}

	private void send(String to, String content) {
		((EditText) main.findViewById(R.id.mail_title_eidttext)).setText(to);
		((EditText) main.findViewById(R.id.mail_content_edittext)).setText(content);
		host.click(main.findViewById(R.id.send_btn));
	}

	@Test
	public void readAndDeleteSystemMails() throws Exception {
		synchronized (st) {
			MailHandlers.deliver(st, me, MailHandlers.SYSTEM, 0, null, "", "15#今晚八点维护");
			// System mail contents are a code and a text joined by "#": code 15 shows as a system
			// notice with its text, code 13 as a mine upgrade naming the mine. The screen lists
			// the newest first, so row 0 is the 13 mail.
			MailHandlers.deliver(st, me, MailHandlers.SYSTEM, 0, null, "", "13#银矿二");
		}
		openMail(1);
		assertEquals(2, list().getCount());
		assertEquals("矿山收益", text(R.id.mail_title_textview));
		// Each shown content ends with the game-calendar time in brackets.
		assertEquals("您的矿山银矿二等级提升了(1年 春)", text(R.id.mail_content_textview));
		pick(1);
		assertEquals("系统公告", text(R.id.mail_title_textview));
		assertEquals("今晚八点维护(1年 春)", text(R.id.mail_content_textview));
		// Deletes only the picked row 1, the 15 mail, so the 13 mail is what remains on the
		// server.
		confirm(R.id.delete_sys_btn);
		assertEquals("邮件已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list().getCount());
		assertEquals("13#银矿二", mails(me, MailHandlers.SYSTEM).get(0).content);
		confirm(R.id.delete_allsys_btn);
		assertEquals(0, list().getCount());
		assertTrue(mails(me, MailHandlers.SYSTEM).isEmpty());
		// Once the page is empty, the delete-all button stops taking clicks.
		assertFalse(main.findViewById(R.id.delete_allsys_btn).isClickable());
	}

	@Test
	public void readAndDeleteAllLegionMails() throws Exception {
		synchronized (st) {
			MailHandlers.deliver(st, me, MailHandlers.LEGION, MailHandlers.LEADER_FLAG, other, "HELLO", "明日攻城");
		}
		openMail(2);
		assertEquals("军团邮件", text(R.id.mail_title_textview));
		assertEquals("明日攻城(1年 春)", text(R.id.mail_content_textview));
		// On the legion page the same delete-all button clears the legion mails.
		confirm(R.id.delete_allsys_btn);
		assertEquals("邮件已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list().getCount());
		assertTrue(mails(me, MailHandlers.LEGION).isEmpty());
	}

	@Test
	public void readAndAnswerAPlayersMail() throws Exception {
		synchronized (st) {
			MailHandlers.deliver(st, me, MailHandlers.PLAYER, 0, other, "HELLO", "借我五百银币");
		}
		openMail(3);
		assertEquals("阿甲", text(R.id.mail_title_textview));
		assertEquals("借我五百银币(1年 春)", text(R.id.mail_content_textview));
		// Answering pre-fills the recipient field with the sender's name.
		host.click(main.findViewById(R.id.answer_btn));
		assertEquals("阿甲", text(R.id.mail_title_eidttext));
		send("阿甲", "好的");
		assertEquals("邮件发送成功", ShadowToast.getTextOfLatestToast());
		List<MailHandlers.Mail> got = mails(other, MailHandlers.PLAYER);
		assertEquals(1, got.size());
		// The stored sender is the sending role's name.
		assertEquals("骑士50002", got.get(0).sender);
		assertEquals("好的", got.get(0).content);
	}

	@Test
	public void replayABattleReport() throws Exception {
		String id;
		boolean held;
		synchronized (st) {
			Battle b = Battle.fight(Battle.ofRole(st, other), Battle.ofRole(st, me));
			// The battle's outcome is not fixed by the test, so the expected report text is built
			// from whichever side won.
			held = b.winSide == Battle.DEFENDER;
			id = MailHandlers.fightReport(st, b, other, me);
		}
		openMail(4);
		assertEquals("城市战报", text(R.id.mail_title_textview));
		assertEquals("骑士50002遭到进攻，防守" + (held ? "胜利" : "失败") + "。战报：" + id + "(1年 春)",
				text(R.id.mail_content_textview));
		host.click(main.findViewById(R.id.review_btn));
		// Replay puts a battle view into the window; endBattle has to remove it again.
		Knight_BattleView battle = Host.find(main.getWindow().getDecorView(), Knight_BattleView.class);
		assertNotNull(battle);
		host.endBattle(battle);
		assertNull(Host.find(main.getWindow().getDecorView(), Knight_BattleView.class));
	}

	@Test
	public void newMailToAPlayerAndToTheWholeLegion() throws Exception {
		GameState.Role third;
		synchronized (st) {
			third = st.newRole(st.newGameUser(null, 3), "阿乙", 3);
			GameState.Legion l = new GameState.Legion();
			l.legionId = st.nextLegionId++;
			l.name = "铁骑";
			l.foundTime = 11;
			// `me` is both founder and leader, and holds legion job 6, before the legion menu is
			// opened.
			l.leaderRoleId = l.creatorRoleId = me.roleId;
			st.legions.put(l.legionId, l);
			for (GameState.Role r : new GameState.Role[] { other, third, me }) {
				l.members.add(r.roleId);
				r.legionId = l.legionId;
			}
			me.legionJob = 6;
		}
		openMail(5);
		send("阿乙", "速来");
		assertEquals("邮件发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("速来", mails(third, MailHandlers.PLAYER).get(0).content);
		host.click(main.findViewById(R.id.multipage_menubase_close));

		host.click(main.findViewById(R.id.corpsMenu));
		// Tab 22 of the legion menu; its first member operation writes to the whole legion.
		tab(22);
		host.click(((ViewGroup) main.findViewById(R.id.member_oper_linearlayout)).getChildAt(0));
		assertEquals("全体军团成员", text(R.id.mail_title_eidttext));
		((EditText) main.findViewById(R.id.mail_content_edittext)).setText("集合");
		host.click(main.findViewById(R.id.send_btn));
		assertEquals("邮件发送成功", ShadowToast.getTextOfLatestToast());
		for (GameState.Role r : new GameState.Role[] { other, third }) {
			MailHandlers.Mail m = mails(r, MailHandlers.LEGION).get(0);
			assertEquals("集合", m.content);
			// A legion-wide mail reaches every other member with LEADER_FLAG set.
			assertEquals(MailHandlers.LEADER_FLAG, m.flag);
		}
		// The sender gets no copy.
		assertTrue(mails(me, MailHandlers.LEGION).isEmpty());
	}

	@Test
	public void wrongRecipientOrTextIsRefusedAndAnEmptyPageOffersNoButtons() {
		openMail(4);
		// An empty battle-report page leaves its review and delete buttons unclickable.
		assertFalse(main.findViewById(R.id.review_btn).isClickable());
		assertFalse(main.findViewById(R.id.delete_sys_btn).isClickable());
		tab(5);
		send("无名氏", "你好");
		assertEquals("角色不存在", ShadowToast.getTextOfLatestToast());
		// A "#" in the text is refused before anything is sent.
		send("阿甲", "a#b");
		assertEquals("输入内容包含非法字符，请重试", ShadowToast.getTextOfLatestToast());
		// Neither refused send delivered a mail.
		assertTrue(mails(other, MailHandlers.PLAYER).isEmpty());
	}
}
