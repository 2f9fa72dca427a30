/*
 * Exercises the client's data layer without screens. It checks lookups in the database that
 * DBManager loads from the application, the static parse methods for the account server's
 * delimited text replies, and the XML path from SAXBuilder through ElementHelper into a model. The
 * last two tests start a Host and call GSAction and TZAction against its server. In those tests
 * newAccount must run first, because it fills DataManager's static account, password, server and
 * game fields, which the later calls read. Refusals surface as toasts posted to the paused main
 * looper, so each of those tests idles the looper before reading ShadowToast.
 */
package com.dravitia.knight.Net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.Host;
import com.dravitia.knight.Net.GleeModel.BaseModel.GSGameInfo;
import com.dravitia.knight.Net.GleeModel.GSCreateAction;
import com.dravitia.knight.Net.GleeModel.GSGetServerListAction;
import com.dravitia.knight.Net.GleeModel.GSLoginAction;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.Util.ElementHelper;
import com.dravitia.knight.Util.MD5;

import java.io.StringReader;

import org.jdom.input.SAXBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The bundled database, the account server's replies and the game server's XML replies. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DataLayerTest {

	@Test
	public void lookupsReadTheShippedDatabase() {
		// Loading must come before any lookup, since every DBManager lookup below reads what this
		// call loads.
		DBManager.initDB(RuntimeEnvironment.getApplication());
		assertEquals(100001, DBManager.buildingByID(100001).bid);
		assertEquals(2, DBManager.buildingUpgradeByID(100001, 2).buildingLevel);
		assertEquals(400040, DBManager.heroByID(400040).hid);
		assertEquals(10, DBManager.forceById(10).fid);
		assertEquals(100001, DBManager.regionById(100001).rid);
		// An id absent from the database gives null rather than an exception.
		assertNull(DBManager.buildingByID(1));
	}

	@Test
	public void accountServerRepliesAreParsed() {
		// The part after '|' holds two '^'-separated server entries whose fields are split on '*';
		// the second entry's last field 3 becomes its state.
		GSGetServerListAction list = GSGetServerListAction.parse("1*更新*http://u*0|1*特洛伊*1^2*斯巴达*3");
		assertEquals(2, list.getServers().size());
		assertEquals("斯巴达", list.getServers().get(1).getServerName());
		assertEquals(3, list.getServers().get(1).getServerState());

		// An empty first '|' section leaves the upgrade info null, and in the game section the URL
		// comes before the game id 7.
		GSLoginAction login = GSLoginAction.parse("|公告*http://n*2026-12-17|http://g/*7*99*abc*30*30*提示*1*0");
		assertNull(login.getUpgradeinfo());
		assertEquals("公告", login.getNotices().get(0).getContent());
		assertEquals(7, login.getGame().getGameID());
		assertEquals("http://g/", login.getGame().getGameUrl());

		// An empty notices section yields null notices, not an empty list.
		GSCreateAction created = GSCreateAction.parse("x||http://g/*8*99*abc*30*30**1*0");
		assertNull(created.getNotices());
		assertEquals(8, created.getGame().getGameID());
	}

	/** Makes the account and its game user on the stand-in, as LoadingActivity does. */
	private static GSGameInfo newAccount(String uid) {
		// ToastManager needs a context before any refusal can be shown.
		ToastManager.context = RuntimeEnvironment.getApplication();
		DataManager.setAccount(uid + Config.ANDROID_SOURCE);
		// The password is the MD5 of the account name, so a later login matches unless a test
		// overwrites it.
		DataManager.setPassword(MD5.GetMD5(uid + Config.ANDROID_SOURCE));
		DataManager.setServerId(1);
		// Stores the created game user's info so later TZAction calls can pass its game id, time
		// span and valid code.
		GSGameInfo game = GSAction.createUser(false).getGame();
		DataManager.setGameInfo(game);
		return game;
	}

	@Test
	public void anErrorReplyOfTheAccountServerIsAToast() throws Exception {
		Host host = new Host();
		try {
			newAccount("30001");
			DataManager.setPassword("wrong");
			assertNull(GSAction.login());
			// With the looper paused, the toast is only shown once queued messages run.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("帐号密码不符，请重试", ShadowToast.getTextOfLatestToast());
		} finally {
			// Closing in finally releases the Host even when an assertion fails.
			host.close();
		}
	}

	@Test
	public void gameServerXmlGoesThroughElementHelper() throws Exception {
		String xml = "<RESPONSE><PROTOCOL>100000</PROTOCOL><FORCE>10|50|false</FORCE>"
				+ "<ENEMY_LIST><ENEMY>100101|5|3|true|true</ENEMY><ENEMY>100102|6|3|false|true</ENEMY></ENEMY_LIST></RESPONSE>";
		// getProtocol reads the PROTOCOL child of the wrapped root element.
		ElementHelper root = new ElementHelper(new SAXBuilder().build(new StringReader(xml)).getRootElement());
		assertEquals(100000, root.getProtocol());
		// Each ENEMY element is one '|'-separated record, so two elements give two enemies.
		TZForceDetailInfo info = TZForceDetailInfo.parse(root);
		assertEquals(2, info.getEnemyList().size());
	}

	@Test
	public void aRefusedProtocolCodeIsAToastAndNoResult() throws Exception {
		Host host = new Host();
		try {
			GSGameInfo game = newAccount("30002");
			// For a freshly created account, loginAction returns 1001.
			assertEquals(1001, TZAction.loginAction(game.getGameID(), game.getTimeSpan(), game.getValidCode()));
			assertTrue(TZAction.createRoleAction("骑士", game.getGameID(), 1));
			// A second role for the same game user is refused: the call returns false and the
			// refusal's text is toasted.
			assertFalse(TZAction.createRoleAction("骑士", game.getGameID(), 1));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("角色已创建", ShadowToast.getTextOfLatestToast());
		} finally {
			host.close();
		}
	}
}
