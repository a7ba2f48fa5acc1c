// Stand-in for the Alipay SDK's PayTask (not served by Maven Central): Alipay is never reached, so every payment comes back cancelled (resultStatus 6001); only a test may set another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {

    /** The status every payment answers with. */
    public static String resultStatus = "6001";

    /** Every order string paid so far, newest last. */
    public static final List<String> orders = new ArrayList<String>();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the real SDK (call it off the main thread) and returns "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        synchronized (orders) {
            orders.add(orderInfo);
        }
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
