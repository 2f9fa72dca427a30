package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Util.MD5;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.MainActivity;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat, arena, charging and VIP, help, feedback, the web charge, the harbour's caravans. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiscJobsTest {
	private static final File SNAPS = new File("/tmp/misc-snaps");
	private Host host;
	private GameState st;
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
			GameState.Account a = new GameState.Account();
			a.account = uid + Config.ANDROID_SOURCE;
			a.password = MD5.GetMD5(a.account);
			st.accounts.put(a.account, a);
			GameState.Role r = st.newRole(st.newGameUser(a, st.servers.get(st.servers.size() - 1).id), "骑士" + uid, 2);
			r.level = 10;
			r.building(100001).level = 10;
			st.placeCastle(r, 100003);
			seed.accept(r);
			return r;
		}
	}

	/** The top dialog still showing. */
	private static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private String text(int id) {
		return ((TextView) host.current.findViewById(id)).getText().toString();
	}

	@Test
	public void chat() throws Exception {
		GameState.Role me = role("30001", r -> { });
		main = host.enterGame("30001");
		host.snap(SNAPS, "city");
		host.click(main.findViewById(R.id.maincity_chat));
		host.snap(SNAPS, "chat");
		host.click(main.findViewById(R.id.chat_send));
		assertEquals(main.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.chat_content)).setText("大家好");
		host.click(main.findViewById(R.id.chat_send));
		host.snap(SNAPS, "chat2");
	}
}
