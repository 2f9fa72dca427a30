/*
 * Robolectric tests of the way into the game: signing in opens the loading screen, the agreement
 * dialog follows, and the server list, login button, registration form and game screen come after.
 * Each test seeds or changes `host.server.state` under its lock before driving the UI, and it
 * checks both the screens and the server's records. In paused looper mode nothing queued runs
 * until the host moves the clock with `pass` or `settle`. One test also starts a second server on
 * a fixed port and must stop it itself.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitia.knight.server.GameServer;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.LoadingActivity;
import com.dravitia.knight.ui.activity.Login;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.activity.RegisterActivity;
import com.dravitia.knight.ui.view.customview.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralnevan.g13000145.R;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginJobsTest {
	/**
	 * A new host for each test, closed in tearDown, so every test starts from its own server state
	 * and activity stack.
	 */
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * Reads from whichever activity the host currently tracks, so the same call keeps working
	 * after a test navigates to another screen.
	 */
	private String text(int id) {
		return ((TextView) host.current.findViewById(id)).getText().toString();
	}

	/** Launches, waits for the agreement and answers it with the given button. */
	private void answerAgreement(String userId, int button) {
		host.launch(userId);
		// Four seconds of simulated time is what the tests allow the loading screen before the
		// agreement dialog is read from the host.
		host.pass(4000);
		host.click(Host.dialog().findViewById(button));
	}

	private void pickServer(int serverId) {
		host.click(host.current.findViewById(R.id.btn_server_choose));
		// Server rows carry their server id as tag, so a row is picked by id and not by position.
		host.click(host.current.findViewById(R.id.linearLayout_server_list).findViewWithTag(serverId));
	}

	@Test
	public void signInLeadsToTheAgreementAndAcceptingShowsTheServerList() {
		host.launch("20001");
		assertTrue(host.current instanceof LoadingActivity);
		// The platform user id reaches the loading screen as the "mobageuserid" extra.
		assertEquals("20001", host.current.getIntent().getStringExtra("mobageuserid"));
		host.pass(4000);
		host.click(Host.dialog().findViewById(R.id.argeement_accpect));
		assertEquals("雅典", text(R.id.tv_crt_server));
		assertEquals(3, ((ViewGroup) host.current.findViewById(R.id.linearLayout_server_list)).getChildCount());
		// Acceptance is stored in the "knight_android" preferences under the key spelled
		// "agreeement"; the deny test checks that the same key stays false.
		assertTrue(host.current.getSharedPreferences("knight_android", Context.MODE_PRIVATE).getBoolean("agreeement", false));
	}

	@Test
	public void denyingTheAgreementFinishesTheScreen() {
		answerAgreement("20001", R.id.argeement_deny);
		assertTrue(host.current.isFinishing());
		assertFalse(host.current.getSharedPreferences("knight_android", Context.MODE_PRIVATE).getBoolean("agreeement", false));
	}

	@Test
	public void aClosedServerAnswersWithItsToastAndAnOpenOneLogsIn() {
		answerAgreement("20002", R.id.argeement_accpect);
		pickServer(2);
		assertEquals("斯巴达", text(R.id.tv_crt_server));
		// Server 2 is closed, so login answers with its maintenance toast and the loading screen
		// stays.
		host.click(host.current.findViewById(R.id.btn_login));
		assertEquals("斯巴达服务器维护中，请选择其他服务器", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current instanceof LoadingActivity);

		pickServer(1);
		host.click(host.current.findViewById(R.id.btn_login));
		// A platform user with no role on the open server is sent to registration.
		assertTrue(host.current instanceof RegisterActivity);
		synchronized (host.server.state) {
			// Accounts are keyed by the platform user id with an "_android" suffix.
			GameState.Account account = host.server.state.accounts.get("20002_android");
			assertEquals(host.server.state.lastLoginUser.intValue(), account.users.get(1).gameId);
		}
	}

	@Test
	public void registerRefusesAnEmptyOrTakenNameThenTheGameOpensOnTheWarPage() {
		GameState st = host.server.state;
		synchronized (st) {
			// Seeds a role whose name is exactly the bare name tried below, so that name is
			// already taken.
			st.newRole(st.newGameUser(null, 3), "骑士", 1);
		}
		answerAgreement("20003", R.id.argeement_accpect);
		host.click(host.current.findViewById(R.id.btn_login));
		EditText name = (EditText) host.current.findViewById(R.id.register_name);
		// An empty name is refused on the form's own message line, while a taken name below is
		// refused by toast.
		host.click(host.current.findViewById(R.id.btn_register));
		assertEquals("昵称不能为空", text(R.id.register_message));
		name.setText("骑士");
		host.click(host.current.findViewById(R.id.btn_register));
		assertEquals("对不起，您的名字和其他玩家重复了，请更换一个", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current instanceof RegisterActivity);

		name.setText("骑士20003");
		host.click(host.current.findViewById(R.id.btn_register));
		MainActivity main = (MainActivity) host.current;
		// A fresh role opens on page 2, with the starting values asserted below: level 9, 100
		// gold, 2000 silver and 500 troops.
		assertEquals(2, main.getToPage());
		assertEquals("骑士20003", text(R.id.lefttop_palyername));
		assertEquals("LV.9", text(R.id.lefttop_palyerlevel));
		assertEquals("100", text(R.id.roleinfo_gold));
		assertEquals("2000/10000", text(R.id.roleinfo_silver));
		assertEquals("500/1000", text(R.id.roleinfo_troop));
		synchronized (st) {
			// Two roles: the one seeded above and the one just registered.
			assertEquals(2, st.roles.size());
			assertNotNull(st.roleByName("骑士20003"));
		}
	}

	@Test
	public void serverNoticesShowInTheNoticeDialogAfterEnteringTheGame() {
		synchronized (host.server.state) {
			// Each row shows the notice's first argument followed by its third in brackets; an
			// empty third argument still gives "()", as the second row checks.
			host.server.state.notices.add(new GameState.Notice("今晚维护", "", "12-17"));
			host.server.state.notices.add(new GameState.Notice("停服补偿", "", ""));
		}
		host.enterGame("20004");
		NoticeDialog notice = null;
		// Keeps the last shown NoticeDialog that is still on screen.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof NoticeDialog && d.isShowing()) {
				notice = (NoticeDialog) d;
			}
		}
		ListView list = (ListView) notice.findViewById(R.id.lv_notice);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("今晚维护(12-17)", ((TextView) row.findViewById(R.id.tv_notice_content)).getText().toString());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("停服补偿()", ((TextView) row.findViewById(R.id.tv_notice_content)).getText().toString());
		host.click(notice.findViewById(R.id.btn_close));
		assertFalse(notice.isShowing());
	}

	@Test
	public void theTestLoginReachesTheMainCityOnTheTestServerOfThisMachine() throws Exception {
		host.launch("20005");
		// Opens the test login screen over the loading screen; settle lets the new activity come
		// up.
		host.current.startActivity(new Intent(host.current, Login.class));
		host.settle();
		// Before the test server runs the login fails, and a user id that is no number is refused;
		// the button still answers afterwards.
		EditText userId = (EditText) host.current.findViewById(R.id.userId);
		userId.setText("1001");
		host.click(host.current.findViewById(R.id.loginBtn));
		assertTrue(host.current instanceof Login);
		userId.setText("abc");
		host.click(host.current.findViewById(R.id.loginBtn));
		assertTrue(host.current instanceof Login);

		// The test server (port 12080) with a role of level 10 outside the newbie region.
		GameServer testServer = GameServer.start(12080);
		try {
			GameState st = testServer.state;
			synchronized (st) {
				GameState.Role r = st.newRole(st.newGameUser(null, 3), "测试员", 2);
				r.level = 10;
				st.placeCastle(r, 100002);
			}
			userId.setText("1001");
			host.click(host.current.findViewById(R.id.loginBtn));

			MainActivity main = (MainActivity) host.current;
			// This existing role opens on page 1, while the newly registered role in the test
			// above opens on page 2.
			assertEquals(1, main.getToPage());
			assertEquals("测试员", text(R.id.lefttop_palyername));
			assertEquals("LV.10", text(R.id.lefttop_palyerlevel));
			synchronized (st) {
				assertEquals(1001, st.lastLoginUser.intValue());
			}
			synchronized (host.server.state) {
				// The main server got no users, so this login went only to the test server.
				assertTrue(host.server.state.users.isEmpty());
			}
		} finally {
			testServer.stop();
		}
	}

	@Test
	public void aRoleWithoutAnyForceEntersTheGame() {
		synchronized (host.server.state) {
			GameState.Role r = host.account("20007", 1);
			r.level = 10;
			host.server.state.placeCastle(r, 100002);
			// Leaves the role with no forces at all before it signs in.
			r.forces.clear();
		}
		host.enterGame("20007");
		assertTrue(host.current instanceof MainActivity);
		assertEquals("骑士20007", text(R.id.lefttop_palyername));
	}

	@Test
	public void anEmptyServerListAnswersWithItsToastAndStaysOnTheLoadingScreen() {
		synchronized (host.server.state) {
			// With no servers the agreement step answers with a toast and leaves the loading
			// screen open rather than finishing it.
			host.server.state.servers.clear();
		}
		answerAgreement("20008", R.id.argeement_accpect);
		assertEquals("用户信息获取失败，请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current instanceof LoadingActivity);
		assertFalse(host.current.isFinishing());
	}

	@Test
	public void backAsksToExitAndAReloginRebuildsTheGameScreen() {
		MainActivity main = host.enterGame("20006");
		// The exit question is a dialog raised by back; settle lets it show.
		main.onBackPressed();
		host.settle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("确定要退出游戏吗？", shadowOf(exit).getTitle().toString());
		// The negative button closes the question and keeps the game running, as the later
		// assertions on the same activity show.
		host.click(exit.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(exit.isShowing());

		// Keeps the current page view so the relogin can be shown to replace it.
		View page = ((ViewGroup) main.findViewById(R.id.main_viewparentlayout)).getChildAt(0);
		// The relogin extra makes the same MainActivity instance take the intent and rebuild its
		// page, which then lands on page 2.
		main.startActivity(new Intent(main, MainActivity.class).putExtra(MainActivity.KNIGHT_KEY_RELOGIN, true));
		host.settle();
		assertSame(main, host.current);
		assertNotSame(page, ((ViewGroup) main.findViewById(R.id.main_viewparentlayout)).getChildAt(0));
		assertEquals(2, main.getToPage());
		assertEquals("骑士20006", text(R.id.lefttop_palyername));
	}
}
