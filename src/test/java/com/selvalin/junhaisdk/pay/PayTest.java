/*
 * Tests Pay: doPay sends an order map with a fixed trade number, product, fee and rate, and
 * reports one answer map through a callback. generateAlipayOrderInfo turns a server order JSON
 * into the Alipay order string. The stub AliPay's static paid flag decides which status comes
 * back, and the @After method resets it between tests.
 */
package com.selvalin.junhaisdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.android.app.sdk.AliPay;
import com.selvalin.junhaisdk.oauth.ScreenTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PayTest extends ScreenTest {
    /**
     * Collects every answer from every doPay call in the test, in order; pay() returns only the
     * one its own call added.
     */
    private final List<HashMap<String, Object>> answers = new ArrayList<>();

    @After
    public void unpaid() {
        AliPay.setPaid(false);
    }

    /**
     * Records the answer count before the call and waits for it to grow, so repeated calls within
     * one test each return their own answer.
     */
    private HashMap<String, Object> pay(String accessToken) throws Exception {
        HashMap<String, Object> order = new HashMap<>();
        order.put(Pay.ACCESS_TOKEN, accessToken);
        order.put(Pay.CP_TRADE_NO, "cp-42");
        order.put(Pay.PRODUCT, "60 gems");
        order.put(Pay.TOTAL_FEE, 600);
        order.put(Pay.EXCHANGE_RATE, 10);
        int before = answers.size();
        Pay.doPay(Robolectric.setupActivity(Activity.class), order, answers::add);
        await(() -> answers.size() > before);
        return answers.get(before);
    }

    @Test
    public void orderFromTheServerThenAlipayResult() throws Exception {
        // An unpaid stub gives status "6001" and a paid one gives "9000". An empty access token
        // makes the answer GENERATE_ORDER_FAIL in place of an Alipay status.
        assertEquals("6001", pay("token-1").get(PayStatus.ALIPAY_RESULT_STATUS));
        AliPay.setPaid(true);
        assertEquals("9000", pay("token-1").get(PayStatus.ALIPAY_RESULT_STATUS));
        assertEquals(PayStatus.GENERATE_ORDER_FAIL, pay("").get(PayStatus.ALIPAY_RESULT_STATUS));
    }

    @Test
    public void alipayOrderInfoIsTheContentOfAnAcceptedOrder() throws Exception {
        // A ret of 1 marks the order as accepted. Its content becomes the order info, and its JH
        // trade number is kept where getJHTradeNo reads it.
        JSONObject order = new JSONObject().put("ret", 1).put("content", "subject=\"gems\"")
                .put(Pay.JH_TRADE_NO, "JH7").put(Pay.CP_TRADE_NO, "cp-7");
        assertEquals("subject=\"gems\"", Pay.generateAlipayOrderInfo(order));
        assertEquals("JH7", Pay.getJHTradeNo());
        // A ret of 0 and a null order both give null.
        assertNull(Pay.generateAlipayOrderInfo(order.put("ret", 0)));
        assertNull(Pay.generateAlipayOrderInfo(null));
    }
}
