/*
 * Robolectric tests of the game's side screens: chat, arena, charging and VIP, help, feedback and
 * logout, web charging, and the harbour's caravans. Each test first builds its roles on the server
 * through `role`, which sets level, buildings and castle under the state's lock and then applies a
 * per-test seeding callback. Then it signs in as 30001, drives the screen through host clicks,
 * dialogs and clock moves, and checks the toasts, the views and the server state. `text` and
 * `view` read from the host's current activity, while the battle helper and the map lookups use
 * the `main` set on sign-in.
 */
package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.Core.Config;
import com.dravitia.knight.server.ChatHandlers;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.server.TradeHandlers;
import com.dravitia.knight.ui.activity.ChargeActivity;
import com.dravitia.knight.ui.activity.MainActivity;
import com.ralnevan.android.bank.Debit;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Chat, arena, charging and VIP, help, feedback, the web charge, the harbour's caravans. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiscJobsTest {
	private Host host;
	private GameState st;
	/**
	 * Set by each test when it signs in; the battle and map helpers read it.
	 */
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

	/** A level-10 role past the newbie guide, its castle in 哈拉和林, made on the server before its player signs in. */
	private GameState.Role role(String uid, Consumer<GameState.Role> seed) {
		synchronized (st) {
			GameState.Role r = host.account(uid, 2);
			r.level = 10;
			r.building(100001).level = 10;
			st.placeCastle(r, 100003);
			// The seeding callback runs inside the same lock, so it may change the role and the
			// state directly.
			seed.accept(r);
			return r;
		}
	}

	/** The text of a TextView, or of the top layer of a StrokeText. */
	private String text(int id) {
		View v = host.current.findViewById(id);
		// A StrokeText is a group of stacked text layers; its last child is drawn on top and holds
		// the text shown.
		if (v instanceof ViewGroup) {
			v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
		}
		return ((TextView) v).getText().toString();
	}

	/** Closes the menu on the screen. */
	private void closeMenu() {
		host.click(view(R.id.multipage_menubase_close));
	}

	private View view(int id) {
		return host.current.findViewById(id);
	}

	/** Fast-forwards the battle on the screen to its result box and leaves it by the box's last button. */
	private void watchBattle() {
		host.endBattle(Host.find(main.getWindow().getDecorView(), Knight_BattleView.class));
		assertNull(Host.find(main.getWindow().getDecorView(), Knight_BattleView.class));
	}

	@Test
	public void chatInEveryChannelAndReadTheNewWords() throws Exception {
		// Both roles share country 1 and, just below, a legion, so the country and legion channels
		// each reach a second player.
		GameState.Role other = role("30002", r -> r.country = 1);
		GameState.Role me = role("30001", r -> r.country = 1);
		synchronized (st) {
			GameState.Legion l = new GameState.Legion();
			l.legionId = 1;
			l.members.add(me.roleId);
			l.members.add(other.roleId);
			st.legions.put(1, l);
		}
		main = host.enterGame("30001");
		host.click(main.findViewById(R.id.maincity_chat));
		EditText content = (EditText) view(R.id.chat_content);
		for (int tab : new int[] { R.id.chat_world, R.id.chat_country, R.id.chat_region, R.id.chat_group }) {
			host.click(view(tab));
			content.setText("你好");
			host.click(view(R.id.chat_send));
			// Each of the four public channels sends "你好" and must answer with the success toast.
			assertEquals(main.getString(R.string.send_chat_success), ShadowToast.getTextOfLatestToast());
		}
		host.click(view(R.id.chat_private));
		content.setText("密语");
		host.click(view(R.id.chat_send));
		((EditText) Host.dialog().findViewById(130)).setText("骑士30002"); // the recipient is asked first
		// After 131 the channel label holds the recipient's name, cut to four characters plus
		// "...".
		host.click(Host.dialog().findViewById(131));
		assertEquals("骑士3...", text(R.id.chat_category_text));
		host.click(view(R.id.chat_send));
		// The private list shows only the private word.
		assertEquals("[私聊]      骑士30001:密语", rows());
		synchronized (st) {
			// The word types follow the send order world, country, region, legion, private, which
			// gives 2, 3, 4, 6 and 1; word 4 is the private one and targets the other role.
			assertEquals("[2, 3, 4, 6, 1]", st.words.stream().map(w -> w.type).collect(Collectors.toList()).toString());
			assertEquals(other.roleId, st.words.get(4).targetId);
			ChatHandlers.Word w = new ChatHandlers.Word(); // the other player speaks
			// Id 6 follows the five words already sent.
			w.id = 6;
			w.type = ChatHandlers.WORLD;
			w.sender = other.name;
			w.content = "欢迎";
			st.words.add(w);
		}
		host.pass(30000); // the next poll
		host.click(view(R.id.chat_world));
		assertEquals("[世界]      骑士30001:你好[国家]      骑士30001:你好[地区]      骑士30001:你好[军团]      骑士30001:你好"
				+ "[世界]      骑士30002:欢迎", rows()); // the world list shows every channel but the private one
		host.click(view(R.id.chat_closeImg));
		// The city's two chat lines show the two latest non-private words: the legion word, then
		// the other player's world word.
		assertEquals("[军团]骑士30001:你好", text(R.id.maincity_chat_line01));
		assertEquals("[世界]骑士30002:欢迎", text(R.id.maincity_chat_line02));
	}

	@Test
	public void chatRefusesEmptyTextAndAPrivateWordWithoutRecipient() {
		role("30001", r -> { });
		main = host.enterGame("30001");
		host.click(main.findViewById(R.id.maincity_chat));
		host.click(view(R.id.chat_send));
		// Sending with no text only toasts; nothing reaches the server.
		assertEquals(main.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
		host.click(view(R.id.chat_private));
		((EditText) view(R.id.chat_content)).setText("密语");
		host.click(view(R.id.chat_send));
		assertEquals(main.getString(R.string.input_name), ((TextView) Host.dialog().findViewById(R.id.pleaseStr)).getText());
		// Without a recipient the name dialog stays up; 132 closes it without sending, and no word
		// is stored.
		host.click(Host.dialog().findViewById(132));
		assertNull(Host.dialog());
		synchronized (st) {
			assertTrue(st.words.isEmpty());
		}
	}

	/** The rows of the chat list: category and time line, then "name:text". */
	private String rows() {
		// Joins each row's category-and-time text with its "name:text" line, with no separator, so
		// one string compares every row at once.
		StringBuilder b = new StringBuilder();
		ViewGroup list = (ViewGroup) view(R.id.chatlinearlayout);
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			b.append(((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText())
					.append(((TextView) row.getChildAt(1)).getText());
		}
		return b.toString();
	}

	private void openArena() {
		ViewGroup map = (ViewGroup) main.findViewById(R.id.mainCityFrameLayout);
		// The arena is the last child of the city map.
		host.click(map.getChildAt(map.getChildCount() - 1));
	}

	@Test
	public void arenaChallengeReplayAndClearTheCooldown() throws Exception {
		// The rival's first hero drops to 20 troops; the test expects the challenge to be won.
		GameState.Role rival = role("30002", r -> r.heroes.values().iterator().next().troop = 20);
		synchronized (st) {
			st.arena.add(rival.roleId);
		}
		GameState.Role me = role("30001", r -> { });
		main = host.enterGame("30001");
		openArena();
		// The rival holds rank 1, so the own role is shown at rank 2 and its row offers no fight
		// button.
		assertEquals("2", text(R.id.tv_crt_content));
		ListView ranks = (ListView) view(R.id.list_rank);
		assertEquals(View.INVISIBLE, ranks.getChildAt(1).findViewById(R.id.btn_fight).getVisibility()); // the own row
		host.click(ranks.getChildAt(0).findViewById(R.id.btn_fight));
		watchBattle();
		assertEquals("1", text(R.id.tv_crt_content));
		ListView history = (ListView) view(R.id.list_history);
		// The history row has the season on its first line and the result with the rank change
		// below.
		assertEquals("1年春\n您挑战骑士30002胜利，排名变化1", ((TextView) history.getChildAt(0).findViewById(R.id.tv_content)).getText());
		assertEquals("骑士30001击败了骑士30002，取得1连胜",
				((TextView) ((ListView) view(R.id.list_notice)).getChildAt(0).findViewById(R.id.tv_content)).getText());
		history.performItemClick(history.getChildAt(0), 0, 0); // the replay
		host.settle();
		watchBattle();
		host.await(() -> view(R.id.btn_cd_clear).isShown()); // the page's next one-second tick
		host.click(view(R.id.btn_cd_clear));
		// Clearing the cooldown left by one challenge costs 2 gold.
		assertEquals("花费2金币清除挑战冷却时间？", ((TextView) Host.dialog().findViewById(R.id.clear_text)).getText());
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertEquals(View.INVISIBLE, view(R.id.btn_cd_clear).getVisibility());
		synchronized (st) {
			// The win swaps the two places. Silver goes from 2000 to 2500 and gold from 100 to 98
			// after paying 2, and the cooldown reads 0.
			assertEquals("[" + me.roleId + ", " + rival.roleId + "]", st.arena.toString());
			assertEquals(2500, me.silver);
			assertEquals(98, me.gold);
			assertEquals(0, st.cdValue(me.arenaCd));
		}
	}

	@Test
	public void arenaCooldownRefusesAChallengeAndWithoutGoldOffersTheChargePage() {
		GameState.Role rival = role("30002", r -> { });
		synchronized (st) {
			st.arena.add(rival.roleId);
		}
		GameState.Role me = role("30001", r -> {
			r.gold = 1;
			// A cooldown ending 30 minutes after the server's clock.
			r.arenaCd.end = st.now() + 30 * 60000;
		});
		main = host.enterGame("30001");
		openArena();
		host.click(((ListView) view(R.id.list_rank)).getChildAt(0).findViewById(R.id.btn_fight));
		assertEquals("竞技时间等待中", ShadowToast.getTextOfLatestToast());
		host.await(() -> view(R.id.btn_cd_clear).isShown());
		host.click(view(R.id.btn_cd_clear));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		// Clearing now needs 5 gold and the role has 1, so the dialog offers charging; confirming
		// it opens the charge page.
		assertEquals("清除竞技冷却需要5金币，您的金币不足，是否前往充值？", ((TextView) Host.dialog().findViewById(R.id.clear_text)).getText());
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertTrue(view(R.id.btn_charge).isShown());
		synchronized (st) {
			// Nothing changed: the order is unchanged, the gold stays at 1 and no challenge was
			// recorded.
			assertEquals("[" + rival.roleId + ", " + me.roleId + "]", st.arena.toString());
			assertEquals(1, me.gold);
			assertTrue(st.challenges.isEmpty());
		}
	}

	@Test
	public void chargeUnpaidBringsNoGoldAndAPaidPackRaisesTheVip() {
		GameState.Role me = role("30001", r -> {
			r.vip = 1;
			r.totalPay = 50;
		});
		main = host.enterGame("30001");
		host.click(main.findViewById(R.id.czBtn));
		assertEquals("累计充值：50金币", text(R.id.tv_crt_charge_content));
		// The gold still needed for the next VIP level is shown with its price in M coins at ten
		// gold per coin: 50 and 5 here, 450 and 45 after the charge below.
		assertEquals("50金币(5M币)", text(R.id.tv_charage_aga_content));
		host.click(view(R.id.btn_charge));
		host.click(((ViewGroup) Host.dialog().findViewById(R.id.select_dialog_group)).getChildAt(3)); // 500 gold
		host.click(Host.dialog().findViewById(R.id.select_dialog_confirm));
		// With no paid transaction on the server the charge fails. The platform was still asked
		// and an unpaid order recorded, and gold stays at 100.
		assertEquals("充值失败，请重试.", ShadowToast.getTextOfLatestToast());
		synchronized (st) { // the platform was asked, the player paid nothing
			assertEquals(1, st.denaTokens.size());
			assertFalse(st.orders.get(0).paid);
			assertEquals(100, me.gold);
		}
		assertEquals("累计充值：50金币", text(R.id.tv_crt_charge_content));

		host.click(view(R.id.btn_charge));
		host.click(((ViewGroup) Host.dialog().findViewById(R.id.select_dialog_group)).getChildAt(3));
		synchronized (st) {
			// Keys the payment by the id the next debit will take, "T" plus the count so far plus
			// one, so that debit reads as paid with 500.
			st.paidTransactions.put("T" + (Debit.transactions + 1), 500);
		}
		host.click(Host.dialog().findViewById(R.id.select_dialog_confirm));
		assertEquals("充值成功,若金币未刷新请尝试退出当前界面重新进入", ShadowToast.getTextOfLatestToast());
		// Total pay 50 + 500 = 550 reaches VIP3. Gold 100 + 500 = 600 is shown once the menu is
		// closed.
		assertEquals("累计充值：550金币", text(R.id.tv_crt_charge_content));
		assertEquals("VIP3", text(R.id.tv_crt_vip_content));
		assertEquals("450金币(45M币)", text(R.id.tv_charage_aga_content));
		closeMenu();
		assertEquals("600", text(R.id.roleinfo_gold));
		synchronized (st) {
			assertEquals(600, me.gold);
			assertEquals(3, me.vip);
			assertTrue(st.orders.get(1).paid);
		}
	}

	@Test
	public void vipPerksListThePerksUpToTheRolesLevel() {
		role("30001", r -> r.vip = 2);
		main = host.enterGame("30001");
		host.click(main.findViewById(R.id.czBtn));
		host.click(view(R.id.btn_vip_ex));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup perks = (ViewGroup) popup.getContentView().findViewById(R.id.select_dialog_group);
		// VIP 2 lists seven perks, the last being HELP_VIP_2_5.
		assertEquals(7, perks.getChildCount());
		assertEquals(main.getString(R.string.HELP_VIP_2_5), ((TextView) perks.getChildAt(6)).getText());
		host.click(popup.getContentView().findViewById(R.id.btn_close));
		assertTrue(!popup.isShowing());
	}

	@Test
	public void helpShowsTheBundledHelpPage() throws Exception {
		role("30001", r -> { });
		main = host.enterGame("30001");
		host.click(main.findViewById(R.id.helpBtn));
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) view(R.id.help_webview)).getLastLoadedUrl());
		try (InputStream in = main.getAssets().open("help.html")) {
			// Reads the bundled page itself, so the check is on the asset's content and not only
			// on the URL.
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("商队"));
		}
	}

	@Test
	public void feedbackMailsWithTheRoleNameAndLogoutEndsAutoLogin() {
		role("30001", r -> { });
		main = host.enterGame("30001");
		SharedPreferences prefs = main.getSharedPreferences("knight_android", Context.MODE_PRIVATE);
		// Turns auto-login on; logout must turn it off again.
		prefs.edit().putBoolean("auto", true).commit();
		host.click(main.findViewById(R.id.czBtn));
		view(R.id.btn_feedback).performClick();
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + Config.feecback, mail.getDataString());
		// The feedback mail goes to Config.feecback, with the role's name in its subject.
		assertEquals("骑士问题反馈：骑士30001", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		host.click(view(R.id.btn_logout));
		assertTrue(!prefs.getBoolean("auto", true));
	}

	@Test
	public void webChargeLoadsTheTradePageAndBackSaysTheGoldComesLater() throws Exception {
		role("30001", r -> { });
		main = host.enterGame("30001");
		main.startActivity(new Intent(main, ChargeActivity.class).putExtra(ChargeActivity.STATIC_NUMS, 100)
				.putExtra(ChargeActivity.STATIC_CODE, "1001_order"));
		host.settle();
		String url = shadowOf((WebView) view(R.id.charge_web)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Config.GS_URL + "?method=CreateTrade&account=30001"));
		// 100 gold is charged as a total fee of 10.0, and the order code is passed through as
		// order_id.
		assertTrue(url, url.endsWith("&total_fee=10.0&order_id=1001_order"));
		// Fetches the same URL directly: the server answers "0" and records a CreateTrade order
		// that is still unpaid.
		try (InputStream in = new URL(url).openStream()) { // the page the web view shows
			assertEquals("0", new String(in.readAllBytes(), "UTF-8"));
		}
		synchronized (st) {
			assertEquals("CreateTrade", st.orders.get(0).method);
			assertTrue(!st.orders.get(0).paid);
		}
		host.click(view(R.id.btn_charge_back));
		assertTrue(host.current.isFinishing());
		// Back finishes the charge screen with a toast saying the gold arrives later.
		assertEquals("金币将会在您充值成功后到账，\n稍后请重新进入游戏查看.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the caravan page of the role 30001, which has a harbour (3 trades a day) and 2 caravans,
	 * with 骑士30002 (3 caravans) applying to trade with it.
	 */
	private GameState.Role[] harbour(Consumer<GameState.Role> seed) {
		GameState.Role me = role("30001", r -> {
			r.buildings.put(TradeHandlers.HARBOUR, new GameState.Building(TradeHandlers.HARBOUR, 3));
			r.caravan = 2;
			seed.accept(r);
		});
		GameState.Role applicant = role("30002", r -> {
			r.buildings.put(TradeHandlers.HARBOUR, new GameState.Building(TradeHandlers.HARBOUR, 1));
			r.caravan = 3;
			r.tradeTarget = me.roleId;
		});
		main = host.enterGame("30001");
		ViewGroup map = (ViewGroup) main.findViewById(R.id.mainCityFrameLayout);
		// Map children follow the order of the role's building keys, so the harbour's index among
		// the keys is its view.
		host.click(map.getChildAt(new ArrayList<Integer>(me.buildings.keySet()).indexOf(TradeHandlers.HARBOUR)));
		// The harbour's first operation opens the caravan page.
		host.click(((ViewGroup) Host.dialog().findViewById(R.id.buliding_operlayout)).getChildAt(0));
		return new GameState.Role[] { me, applicant };
	}

	@Test
	public void harbourApprovesAndRefusesApplicantsAndForcesTheOwnTrade() throws Exception {
		GameState.Role lord = role("30003", r -> { });
		GameState.Role refused = role("30004", r -> r.caravan = 1);
		GameState.Role[] roles = harbour(r -> {
			// The owner is already trading with `lord`, and `refused` applies to it, so there are
			// two applicants: 30004 and 30002.
			r.tradeTarget = lord.roleId;
			refused.tradeTarget = r.roleId;
		});
		assertEquals("商队：0/2", text(R.id.trade_count_text));
		assertEquals("今日剩余派遣：3/3", text(R.id.surplus_trade_count_text));
		assertEquals("正在与骑士30003通商（商队2，收益400银币）", text(R.id.trade_caravan_info_text));
		assertEquals("申请数：2", text(R.id.applyfor_trade_count));
		ViewGroup rows = (ViewGroup) view(R.id.apply_trade_layout);
		// 30004 is row 0; once it is refused, 30002 moves up to row 0.
		assertEquals("骑士30004 10级", ((TextView) rows.getChildAt(0).findViewById(R.id.apply_trade_name)).getText());
		host.click(rows.getChildAt(0).findViewById(R.id.btn_jujie));
		assertEquals("已拒绝骑士30004的通商申请", ShadowToast.getTextOfLatestToast());
		host.click(rows.getChildAt(0).findViewById(R.id.btn_tongguo));
		assertEquals("已同意骑士30002的通商申请", ShadowToast.getTextOfLatestToast());
		assertEquals("申请数：0", text(R.id.applyfor_trade_count));
		// Forcing the own trade needs confirmation and uses one of the three daily dispatches.
		host.click(view(R.id.compel_trade));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		assertEquals("通商成功 +400银币", ShadowToast.getTextOfLatestToast());
		assertEquals("商队：2/2", text(R.id.trade_count_text));
		assertEquals("今日剩余派遣：2/3", text(R.id.surplus_trade_count_text));
		assertEquals(View.INVISIBLE, view(R.id.cancle).getVisibility());
		synchronized (st) {
			assertEquals(0, refused.tradeTarget);
			assertEquals(0, roles[1].tradeTarget);
			// From 2000 silver and 100 gold, the values the refusal test finds untouched: the
			// applicant ends 600 silver up, the owner 700 silver up and 10 gold down, and the lord
			// 200 silver up.
			assertEquals(2600, roles[1].silver);
			assertEquals(0, roles[0].tradeTarget);
			assertEquals(2700, roles[0].silver);
			assertEquals(90, roles[0].gold);
			assertEquals(2200, lord.silver);
		}
	}

	@Test
	public void harbourRefusalsAreToasts() {
		GameState.Role lord = role("30003", r -> { });
		GameState.Role[] roles = harbour(r -> r.tradeTarget = lord.roleId);
		// Cancelling hides the button, and the count stays 2/2.
		host.click(view(R.id.cancle));
		assertEquals(View.INVISIBLE, view(R.id.cancle).getVisibility());
		assertEquals("商队：2/2", text(R.id.trade_count_text));
		host.click(view(R.id.compel_trade));
		host.click(Host.dialog().findViewById(R.id.clear_confirm));
		// With its own trade cancelled, forcing is refused by toast.
		assertEquals("您未申请商队", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			roles[1].tradeTarget = 0; // the applicant takes its application back meanwhile
		}
		host.click(((ViewGroup) view(R.id.apply_trade_layout)).getChildAt(0).findViewById(R.id.btn_tongguo));
		// Approving an application that was taken back is refused by toast.
		assertEquals("未在申请列表中", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertEquals(0, roles[0].tradeTarget);
			// None of the refusals moved silver or gold.
			assertEquals(2000, roles[0].silver);
			assertEquals(100, roles[0].gold);
		}
	}
}
