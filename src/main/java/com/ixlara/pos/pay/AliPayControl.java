/*
 * Starts an Alipay payment from a server-supplied order string and reports the outcome back to the
 * thread that built this object. pay runs the SDK call on a new thread, then posts either the raw
 * result string or the thrown exception to the handler. The handler pulls the resultStatus value
 * out of the result and passes it to the registered listener, or shows a toast on failure.
 * setPayListener should be called before pay, or the result is dropped.
 */
package com.ixlara.pos.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixlara.pos.dataset.http.response.AliPayResponseBean;
import com.ixlara.pos.util2.Logger;

public class AliPayControl {
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_PAY_FAILED = 2;

    private Context context;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs
     * AliPayControl. That thread must have a looper, and every listener call and toast happens on
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    String rawResult = (String) msg.obj;
                    if (!TextUtils.isEmpty(rawResult)) {
                        Logger.info("main", "支付完成！");

                        // The result is a ';'-separated list of key={value} segments; if several
                        // segments start with resultStatus, the last one wins.
                        String[] resultParams = rawResult.split(";");
                        String resultStatus = null;
                        for (String resultParam : resultParams) {
                            if (resultParam.startsWith("resultStatus")) {
                                resultStatus = extractResultField(resultParam, "resultStatus");
                            }
                        }

                        // A result without a resultStatus segment produces no callback.
                        if (listener != null && !TextUtils.isEmpty(resultStatus))
                            listener.onPayResult(resultStatus);
                    }
                    break;

                case MSG_PAY_FAILED:
                    // msg.obj here is the exception caught in pay, so the toast shows its text;
                    // the listener is not called on this path.
                    Toast.makeText(context, "支付失败---" + msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private PayResultListener listener;

    public AliPayControl(Context context)
    {
        this.context = context;
    }

    public void setPayListener(PayResultListener listener) {
        this.listener = listener;
    }

    public void pay(final AliPayResponseBean bean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The context given to the constructor must be an Activity for this cast to
                // succeed.
                PayTask alipay = new PayTask((Activity) context);

                if (alipay != null) {
                    try {
                        String result = alipay.pay(bean.getmZFBPaymentStr());
                        Message msg = new Message();
                        msg.what = MSG_PAY_RESULT;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        Message msg = new Message();
                        msg.what = MSG_PAY_FAILED;
                        msg.obj = e;
                        handler.sendMessage(msg);
                    }
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Returns the text between key={ and the last }. For example, resultStatus={42} gives a header
     * length of 14, a start of 14 and an end of 18, so the result is 42. The segment must contain
     * both the header and a closing brace.
     */
    private String extractResultField(String raw, String key) {
        String header = key + "={";
        int startIndex = raw.indexOf(header) + header.length();

        return raw.substring(startIndex, raw.lastIndexOf("}"));
    }

    public interface PayResultListener {
        void onPayResult(String resultInfo);
    }
}
