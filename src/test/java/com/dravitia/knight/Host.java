package com.dravitia.knight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.BattlePlayer.Sprite;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.TZConnection;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.Util.MD5;
import com.dravitia.knight.server.GameServer;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.activity.RalnevanLogin;
import com.dravitia.knight.ui.activity.RegisterActivity;
import com.dravitia.knight.ui.view.WorldView;
import com.dravitia.knight.ui.view.menu.MenuNewMailPage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the host's part for the app under Robolectric: runs the server stand-in, launches the
 * activities the app starts, lets the requests' threads and the main looper run, and shows what
 * is on the screen.
 */
public class Host {
	public final GameServer server;
	public final List<Activity> activities = new ArrayList<Activity>();
	public Activity current;
	private ActivityController<? extends Activity> top;

	public Host() throws Exception {
		freshProcess();
		server = GameServer.start(Config.SERVER_PORT);
	}

	/** The app's static state as a new process has it (the tests share one JVM). */
	private static void freshProcess() throws Exception {
		ScreenAdaptation.dm = null;
		RalnevanLogin.isRalnevanLoginOk = false;
		MenuNewMailPage.playerName = "";
		for (Class<?> c : new Class<?>[] { DataManager.class, TZConnection.class, WorldView.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, f.getType() == boolean.class ? (Object) false : f.getType() == int.class ? (Object) 0 : null);
				}
			}
		}
		DataManager.setForceDetailInfos(new HashMap<Integer, TZForceDetailInfo>());
	}

	/**
	 * A role that the user's account has on the stand-in (the last server) before he signs in, as
	 * for a player who has played before.
	 */
	public GameState.Role account(String userId, int shape) {
		GameState st = server.state;
		synchronized (st) {
			GameState.Account a = new GameState.Account();
			a.account = userId + Config.ANDROID_SOURCE;
			a.password = MD5.GetMD5(a.account);
			st.accounts.put(a.account, a);
			return st.newRole(st.newGameUser(a, st.servers.get(st.servers.size() - 1).id), "骑士" + userId, shape);
		}
	}

	/** Launches the launcher activity as the platform does. */
	public MainActivity launch(String userId) {
		System.setProperty("ralnevan.userid", userId);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		show(c);
		settle();
		return (MainActivity) c.get();
	}

	private void show(ActivityController<? extends Activity> c) {
		top = c;
		current = c.get();
		activities.add(current);
	}

	/**
	 * Runs the main looper, waits for the requests in flight and starts the activities the app
	 * asked for, until nothing more happens.
	 */
	public void settle() {
		for (int quiet = 0, round = 0; quiet < 3 && round < 400; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = requestsRunning();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				start(next);
				busy = true;
			}
			if (busy || !shadowOf(Looper.getMainLooper()).isIdle()) {
				quiet = 0;
				sleep(20);
			} else {
				quiet++;
			}
		}
	}

	/**
	 * Signs in as the given user and goes through the real screens into the game: the
	 * agreement, the server list's login, and a new role named after the user when the server
	 * asks for one. Returns the game's MainActivity.
	 */
	public MainActivity enterGame(String userId) {
		launch(userId);
		pass(4000);
		click(dialog().findViewById(R.id.argeement_accpect));
		click(current.findViewById(R.id.btn_login));
		if (current instanceof RegisterActivity) {
			((EditText) current.findViewById(R.id.register_name)).setText("骑士" + userId);
			click(current.findViewById(R.id.btn_register));
		}
		return (MainActivity) current;
	}

	/** Clicks a view as the player would, and lets the app answer. */
	public void click(View v) {
		if (!v.isShown() || !v.performClick()) {
			throw new AssertionError("cannot click " + v);
		}
		settle();
	}

	/** Lets time pass on the main looper (animations, countdowns), then settles. */
	public void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	/**
	 * Waits (real time: the client's own threads and timers run beside the test) until the
	 * condition holds, letting looper time pass meanwhile; fails after 30 s.
	 */
	public void await(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); ) {
			if (System.currentTimeMillis() >= end) {
				throw new AssertionError("timed out");
			}
			sleep(50);
			pass(50);
		}
		settle();
	}

	/** The first view of the type in the tree, or null. */
	public static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The result box the battle playback shows at its end (its last child while shown), or null. */
	public static ViewGroup result(Knight_BattleView b) {
		View last = b.getChildAt(b.getChildCount() - 1);
		return last instanceof ViewGroup && ((ViewGroup) last).getChildAt(1) instanceof TextView
				&& ((TextView) ((ViewGroup) last).getChildAt(1)).getText().toString().startsWith("进攻方损失") ? (ViewGroup) last : null;
	}

	/** Fast-forwards the battle playback (the button after the units) and waits for its result box. */
	public ViewGroup fastForward(Knight_BattleView b) {
		int i = 0;
		while (b.getChildAt(i) instanceof Sprite) {
			i++;
		}
		click(b.getChildAt(i));
		await(() -> result(b) != null);
		return result(b);
	}

	/** Fast-forwards the battle playback to its result box and goes back by the box's last button. */
	public void endBattle(Knight_BattleView b) {
		ViewGroup box = fastForward(b);
		click(box.getChildAt(box.getChildCount() - 1));
	}

	private void start(Intent intent) {
		String cls = intent.getComponent().getClassName();
		if (top != null && top.get().getClass().getName().equals(cls) && !top.get().isFinishing()) {
			// singleTop: the intent goes to the activity on top
			top.newIntent(intent);
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
			show(Robolectric.buildActivity(c, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean requestsRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().startsWith("com.dravitia.knight.Net.ConnectionTask")) {
					return true;
				}
			}
		}
		return false;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The dialog on top, if one shows. */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Saves what the screen shows (the activity, and the dialog on top) as PNG files. */
	public void snap(File dir, String name) throws Exception {
		dir.mkdirs();
		save(current.getWindow().getDecorView(), new File(dir, name + ".png"));
		Dialog d = dialog();
		if (d != null) {
			save(d.getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
		}
	}

	private static void save(View v, File f) throws Exception {
		if (v.getWidth() == 0 || v.getHeight() == 0) {
			return;
		}
		// Views removed while their animation ran leave at the device's next frame; here, now.
		Field gone = ViewGroup.class.getDeclaredField("mDisappearingChildren");
		gone.setAccessible(true);
		List<?> leaving = (List<?>) gone.get(v.findViewById(android.R.id.content));
		if (leaving != null) {
			leaving.clear();
		}
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public void close() {
		server.stop();
	}
}
