package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.BattlePlayer.Sprite;
import com.dravitia.knight.server.GameState;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.customview.GuideDialog;
import com.dravitia.knight.ui.view.customview.KRangeClickableView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import cn.ralnevan.g13000145.R;

/** The newbie guide of a new role: steps 1 to 7 and the step a login resumes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideJobsTest {
	private static final File SNAPS = new File("target/guide-snaps");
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

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("kinght_android", Context.MODE_PRIVATE);
	}

	/** The top dialog still showing. */
	private static Dialog top() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The text the guide dialog on top shows, or null. */
	private static String says() {
		Dialog d = top();
		return d instanceof GuideDialog ? ((TextView) d.findViewById(R.id.tv_content)).getText().toString() : null;
	}

	/** Taps the guide's text (its next page, or on the last page its end). */
	private void next() {
		host.click(top().findViewById(R.id.tv_content));
	}

	/** The guide's overlay (a window of its own over the screen) while it shows its target. */
	private static KRangeClickableView overlay() {
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object global = g.getMethod("getInstance").invoke(null);
			java.lang.reflect.Field f = g.getDeclaredField("mViews");
			f.setAccessible(true);
			for (Object v : (List<?>) f.get(global)) {
				if (v instanceof KRangeClickableView && ((View) v).getVisibility() == View.VISIBLE) {
					return (KRangeClickableView) v;
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Touches the middle of the circle the guide shows (down, then up), as the player does. */
	private void touchTarget() {
		KRangeClickableView o = overlay();
		assertNotNull("no guide target", o);
		Rect r = new Rect(o.mTargetRect);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0);
			o.dispatchTouchEvent(e);
			e.recycle();
			host.settle();
		}
	}

	private Knight_BattleView battle() {
		return find(main.getWindow().getDecorView(), Knight_BattleView.class);
	}

	private static <T> T find(View v, Class<T> type) {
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

	/** Fast-forwards the battle on screen, waits for its result and goes back to the war page. */
	private void endBattle() {
		Knight_BattleView b = battle();
		assertNotNull("no battle", b);
		int i = 0;
		while (b.getChildAt(i) instanceof Sprite) {
			i++;
		}
		host.click(b.getChildAt(i));
		for (long end = System.currentTimeMillis() + 30000; resultBack(b) == null; ) {
			assertTrue("battle timed out", System.currentTimeMillis() < end);
			SystemClock.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		host.click(resultBack(b));
	}

	private static View resultBack(Knight_BattleView b) {
		View last = b.getChildAt(b.getChildCount() - 1);
		if (last instanceof ViewGroup && ((ViewGroup) last).getChildAt(1) instanceof TextView
				&& ((TextView) ((ViewGroup) last).getChildAt(1)).getText().toString().startsWith("进攻方损失")) {
			return ((ViewGroup) last).getChildAt(((ViewGroup) last).getChildCount() - 1);
		}
		return null;
	}

	/** Fights the enemy the guide points at: its unit, then the attack the guide's release makes. */
	private void fightTarget() {
		touchTarget();
		touchTarget();
		endBattle();
	}

	private static String under(View v, int x, int y) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		if (!v.isShown() || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
			return null;
		}
		for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
			String s = under(((ViewGroup) v).getChildAt(i), x, y);
			if (s != null) {
				return s;
			}
		}
		return v.getClass().getSimpleName() + "#" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "" + v.getId()) + " clickable=" + v.isClickable();
	}

	private void log(String what) {
		System.out.println("GUIDE " + what + " | says=" + says() + " | overlay=" + (overlay() != null ? overlay().mTargetRect : null)
				+ " | step=" + prefs().getInt("guidestep", -1));
	}

	@Test
	public void explore() throws Exception {
		main = host.enterGame("70001");
		Rect last = null;
		int same = 0;
		for (int n = 0; n < 400; n++) {
			if (says() != null) {
				log(n + " next");
				next();
			} else if (battle() != null) {
				log(n + " battle");
				endBattle();
			} else if (overlay() != null) {
				Rect now = new Rect(overlay().mTargetRect);
				if (now.equals(last) && ++same >= 3) {
					log(n + " repeats; under=" + under(main.getWindow().getDecorView(), now.centerX(), now.centerY()));
					host.snap(SNAPS, "repeat");
					break;
				}
				if (!now.equals(last)) {
					same = 0;
				}
				last = now;
				log(n + " touch");
				touchTarget();
			} else {
				host.pass(600);
				if (says() == null && battle() == null && overlay() == null) {
					log(n + " stuck; top=" + top() + " page=" + main.getToPage());
					host.snap(SNAPS, "stuck");
					break;
				}
			}
		}
	}
}
