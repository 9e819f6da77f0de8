/*
 * Checks that the Condition taken from a Gate reads the gate's state at each check, not when it
 * was taken: false at first, true after setOpen(true) and false again after setOpen(false).
 */
package com.dorrevik.widget.gate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorrevik.widget.common.Condition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GateTest {

	@Test
	public void conditionFollowsGate() {
		Gate gate = new Gate();
		Condition condition = gate.getCondition();
		assertFalse(condition.check());
		gate.setOpen(true);
		assertTrue(condition.check());
		gate.setOpen(false);
		assertFalse(condition.check());
	}
}
