/*
 * Deletes a project item by posting a JSON body to the saved service address plus deleteItemInfo,
 * and reports the reply to a Handler. The URL is built once in the constructor, and delete()
 * queues an asynchronous request and returns immediately. The callbacks then send one of three
 * codes: 304226578 with the content on success, 304226582 on a server error, empty reply or
 * parsing failure, and 304226581 on transport failure.
 */
package com.ixlara.pos.dataset.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.pos.dataset.bean.ResposeBean;
import com.ixlara.pos.util2.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class DeleteProjectInter {
    private String TAG = "DeleteProjectInter";
    private String mUrl;
    private LoginControl mLoginControl;
    private Context mContext;

    /**
     * The endpoint is fixed from the address saved at construction, so changing the saved address
     * needs a new instance.
     */
    public DeleteProjectInter(Context context) {
        if (context != null) {
            mLoginControl = new LoginControl(mContext);

            String mServerPrefix = ServerUrls.getSavedServiceAddr(context, "");
            mUrl = mServerPrefix + "deleteItemInfo";
            Logger.info(TAG, "LoginInterface>>Login>>" + mUrl);
        }
    }

    /**
     * Returns true once the post is queued and false only if entity creation or starting the
     * request throws. A true return does not mean the item was deleted; that comes through the
     * handler.
     */
    public boolean delete(String requestBody, final Handler handler) {
        try {
            Logger.info(TAG, "LoginInterface>>Login>>" + requestBody);
            // The body is turned into a UTF-8 entity before any network work, so encoding problems
            // are caught synchronously.
            StringEntity entity = new StringEntity(requestBody, Xml.Encoding.UTF_8.toString());

            AsyncHttpClient httpClient = new AsyncHttpClient();
            // Requests that take longer than 15 seconds (15 * 1000 ms) to connect or read end in
            // onFailure with the transport code.
            httpClient.setTimeout(15 * 1000);
            httpClient.setConnectTimeout(15 * 1000);
            httpClient.post(mContext, mUrl,
                    entity,
                    "application/json",
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            try {
                                if (response != null) {
                                    String resp = new String(response, Xml.Encoding.UTF_8.toString());
                                    Logger.info(TAG, "LoginInterface>>Login==>>" + resp);

                                    ResposeBean respResult = (ResposeBean) JsonUtil.fromJson(resp, ResposeBean.class);

                                    // A body that parses to null sends the error code with obj
                                    // left null.
                                    if (respResult != null) {
                                        // State 0 means the delete was accepted, and the content
                                        // is forwarded. A non-zero state forwards the server's msg
                                        // under 304226582.
                                        if (respResult.getState() == 0) {//解析服务器返回数据正常
                                            Message msg = new Message();
                                            msg.what = 304226578;
                                            msg.obj = respResult.getContent();

                                            handler.sendMessage(msg);
                                        } else {
                                            Message msg = new Message();
                                            msg.what = 304226582;
                                            msg.obj = respResult.getMsg();

                                            handler.sendMessage(msg);
                                        }
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 304226582;

                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    Message msg = new Message();
                                    msg.what = 304226582;

                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                // A decoding or mapping exception also becomes 304226582, with the
                                // exception message as obj.
                                Logger.error(TAG, "analysis return data", e);
                                Message msg = new Message();
                                msg.what = 304226582;
                                msg.obj = e.getMessage();

                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                              Throwable arg3) {
                            Logger.error(TAG, "LoginInterface>>onFailure>>", arg3);

                            if (handler != null) {
                                Message msg = new Message();

                                msg.what = 304226581;
                                // A missing throwable results in an empty-string obj rather than
                                // null.
                                msg.obj = arg3 != null ? arg3.getMessage() : "";

                                handler.sendMessage(msg);
                            }
                        }
                    });
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "LoginInterface>>Login>>", e);
        }
        return false;
    }
}
