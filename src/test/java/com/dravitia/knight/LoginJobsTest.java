package com.dravitia.knight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dravitia.knight.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import cn.ralnevan.g13000145.R;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginJobsTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void newAccountCreatesItsRoleAndEntersTheGame() {
		MainActivity main = host.enterGame("20001");
		assertEquals("骑士20001", ((TextView) main.findViewById(R.id.lefttop_palyername)).getText().toString());
		assertTrue(host.server.state.roles.size() == 1);
	}
}
