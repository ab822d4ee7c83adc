/*
 * Checks PayActivity. payInit opens it with the user and goods as JSON in the page address. The
 * page's bridge then reports success, failure or cancel to the game's listener and finishes the
 * page. The tests also cover the PayTask result with its page call and back-key answer, the
 * gateway order whose token reaches the pay plugin, and createSign.
 */
package com.peltatix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.peltatix.sdk.activity.PayActivity;
import com.peltatix.sdk.js.PayWebAppInterface;
import com.peltatix.sdk.model.Goods;
import com.peltatix.sdk.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {
    private final List<Object> answers = new ArrayList<>();
    private PayActivity pay;
    private PayWebAppInterface page;

    /** The game pays for goods; the page's bridge is what PayActivity registered. */
    private void openPay() {
        Activity game = game();
        User user = new User();
        user.setUser_id("u1");
        user.setNickname("A&B #1+2");
        // Only the order number and game id of these goods are checked, at the start of the goods
        // JSON.
        sdk.payInit(game, user, new Goods("order-1", "77", "s1", "6.00"), (code, msg) -> {
            answers.add(code);
            answers.add(msg);
        });
        Intent intent = shadowOf(game).getNextStartedActivity();
        pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        page = (PayWebAppInterface) shadowOf(pay.webView).getJavascriptInterface("SdkPayJS");
    }

    private String pageUrl() {
        // The pay page is loaded with GET, so its address is the last loaded URL; after a result,
        // that becomes the javascript call sent to the page.
        return shadowOf(pay.webView).getLastLoadedUrl();
    }

    @Test
    public void payPageCarriesUserAndGoodsAndItsAnswersFinishThePay() {
        int[] codes = {0, -1, -2};
        for (int code : codes) {
            answers.clear();
            openPay();
            Uri url = Uri.parse(pageUrl());
            assertTrue(pageUrl(), pageUrl().startsWith("https://pay.sdkhost.example/index.php?m=pay&a=index&user="));
            // The nickname with &, # and + reads back whole, so the user JSON is encoded in the
            // query.
            assertEquals("A&B #1+2", new Gson().fromJson(url.getQueryParameter("user"), User.class).getNickname());
            assertTrue(url.getQueryParameter("goods").startsWith("{\"cp_out_trade_no\":\"order-1\",\"game_id\":\"77\""));
            if (code == 0) {
                page.paySucess("ok");
            } else if (code == -1) {
                page.payFail("ok");
            } else {
                page.payCancel("ok");
            }
            assertTrue(pay.isFinishing());
            assertEquals(List.of(code, "ok"), answers);
        }
    }

    @Test
    public void alipayAnswerReachesListenerPageAndBackKey() throws Exception {
        // resultStatus set by the test (null: the stand-in's unpaid answer), listener, page call, back key
        Object[][] cases = {
                {null, -1, "支付失败4000", "javascript:androidSetPayFail()", -1, "支付失败"},
                {"9000", 0, "支付成功", "javascript:androidSetPaySucess()", 0, "支付成功"},
                {"6001", -2, "取消支付", "javascript:androidSetPayCancel()", -2, "关闭支付"},
        };
        for (Object[] c : cases) {
            answers.clear();
            openPay();
            // Set before sdkAlipay so that the PayTask run in this case returns this status.
            PayTask.setResultStatus((String) c[0]);
            page.sdkAlipay("alipay-order");
            // sdkAlipay answers from another thread, so the main looper runs until the listener
            // has heard back.
            await(() -> !answers.isEmpty());
            assertEquals(List.of(c[1], c[2]), answers);
            // The page also learns the outcome, as a javascript call.
            assertEquals(c[3], pageUrl());

            answers.clear();
            pay.onBackPressed();
            assertTrue(pay.isFinishing());
            // A back press after the result finishes the page and reports the last two columns;
            // for a cancelled pay that is "关闭支付", not "取消支付".
            assertEquals(List.of(c[4], c[5]), answers);
        }
    }

    @Test
    public void weixinOrderGoesToTheGatewayAndItsTokenToPayPlugin() throws Exception {
        ServerStandIn gateway = new ServerStandIn(true);
        try {
            openPay();
            // A status of 0 with a token_id counts as a placed order, here with values inside
            // CDATA sections.
            gateway.answer = "<xml><status><![CDATA[0]]></status><token_id><![CDATA[tok-1]]></token_id></xml>";
            page.sdkWeiXinpay("<xml><out_trade_no>order-1</out_trade_no></xml>", "wx-app");
            await(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("/pay/gateway <xml><out_trade_no>order-1</out_trade_no></xml>", gateway.requests.get(0));
            List<ShadowLog.LogItem> plugin = ShadowLog.getLogsForTag("PayPlugin");
            // The token reaches the pay plugin together with the weixin app trade type and the
            // given app id.
            assertTrue(plugin.get(0).msg, plugin.get(0).msg.contains("token_id=tok-1&trade_type=pay.weixin.app&appid=wx-app"));

            // A status other than 0 gives the failed-order toast.
            gateway.answer = "<xml><status>400</status></xml>";
            page.sdkWeiXinpay("order-2", "wx-app");
            await(() -> "下单失败".equals(ShadowToast.getTextOfLatestToast()));

            // No reply gives "支付失败", and the plugin log count stays at one, so neither failure
            // reaches the plugin.
            gateway.answer = null;
            page.sdkWeiXinpay("order-3", "wx-app");
            await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, ShadowLog.getLogsForTag("PayPlugin").size());
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void signIsUpperCaseMd5OfSortedPairsAndKey() {
        // The reversed comparator makes the map iterate "b" before "a"; the expected value is the
        // fixed signature for key "k" and these two pairs.
        Map<String, String> params = new TreeMap<>((a, b) -> b.compareTo(a));
        params.put("a", "1");
        params.put("b", "2");
        assertEquals("F8F06AFA2E241A36469B9DAC959B3474", sdk.createSign("k", params));
    }
}
