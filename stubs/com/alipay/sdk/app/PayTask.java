package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, a billing service that is not part of this project and
 * is not rebuilt. It takes no money: every payV2 answers unpaid (resultStatus 4000) unless a
 * test's own call to setResultStatus has set another answer.
 */
public class PayTask {
    private static final String UNPAID = "4000";
    private static String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next payV2 calls answer (null: unpaid again). */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }
}
