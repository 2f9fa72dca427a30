package com.dravitia.knight;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The program's start (README): launches MainActivity with the stand-ins and saves a picture of
 * every screen it reaches under target/screens, until the app waits for the player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {
	@Test
	public void start() throws Exception {
		File dir = new File(System.getProperty("screens", "target/screens"));
		Host host = new Host();
		try {
			host.launch(System.getProperty("ralnevan.userid", "10001"));
			String last = null;
			for (int n = 0, still = 0; still < 5; ) {
				String screen = host.current.getClass().getSimpleName()
						+ (Host.dialog() == null ? "" : "-" + Host.dialog().getClass().getSimpleName());
				if (screen.equals(last)) {
					still++;
				} else {
					still = 0;
					last = screen;
					host.snap(dir, (++n) + "-" + screen);
					System.out.println("screen " + n + ": " + screen);
				}
				host.pass(1000);
			}
		} finally {
			host.close();
		}
	}
}
