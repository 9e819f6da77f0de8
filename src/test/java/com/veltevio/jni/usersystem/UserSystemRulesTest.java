/*
 * Checks two rules: getSupportPayType always returns eight ints, filling unused slots with -1, and
 * ProductInfo.parse reads numbers given as text but throws when a key is missing.
 */
package com.veltevio.jni.usersystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.veltevio.jni.usersystem.UserSystemConfig.USPayType;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** getSupportPayType's padding and ProductInfo.parse. */
@RunWith(RobolectricTestRunner.class)
public class UserSystemRulesTest {
	@Test
	public void payTypesArePaddedWithMinusOne() {
		// Swaps in a user system with two pay types; the finally block restores the previous one
		// so other tests keep the real static instance.
		UserSystemBase previous = UserSystemManager.mUserSystem;
		UserSystemManager.mUserSystem = new com.veltevio.jni.usersystem.implement.UserSystem() {
			@Override
			public USPayType[] getSupportPayType() {
				return new USPayType[] { USPayType.kPayTypeDefault, USPayType.kPayTypeUnionPay };
			}
		};
		try {
			// kPayTypeDefault maps to 0 and kPayTypeUnionPay to 7, then six -1 values fill the
			// array up to eight.
			assertArrayEquals(new int[] { 0, 7, -1, -1, -1, -1, -1, -1 }, UserSystemManager.getSupportPayType());
		} finally {
			UserSystemManager.mUserSystem = previous;
		}
	}

	@Test
	public void productNeedsEveryKeyAndTakesNumbersAsText() throws Exception {
		// rolelevel as the string "12" still parses to the int 12. Removing the gold key makes
		// parse throw JSONException.
		String product = com.velrobex.jxy.chs.welleno.GameTest.PRODUCT.replace("\"rolelevel\":12", "\"rolelevel\":\"12\"");
		ProductInfo info = ProductInfo.parse(product);
		assertEquals(12, info.roleInfo.roleLevel);
		assertEquals(6, info.itemInfo.amount);
		try {
			ProductInfo.parse(product.replace("\"gold\":60,", ""));
			fail();
		} catch (JSONException expected) {
		}
	}
}
