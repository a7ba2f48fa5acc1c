/*
 * Posts a JSON query to the saved service address plus "getItems" and reports the result to a
 * Handler through Message codes. The URL is built once in the constructor. search only dispatches
 * the request and returns, and the asynchronous callback later decodes the UTF-8 reply into a
 * ResposeBean. State 0 yields 304222482 carrying the content. Any other state, a null body or a
 * parsing exception yields 304222486. A failed request yields 304222485 with the error text.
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

/**
 * 查询项目信息
 *
 */
public class SearchProjectInter {
    private String TAG="SearchProjectInter";
    private String mUrl;
    private LoginControl mLoginControl ;
    private Context mContext;
    public SearchProjectInter(Context context){
        // A null context leaves mUrl unset, so a real Context is required before search can reach
        // an address.
        if(context!=null){
            String serverString =ServerUrls.getSavedServiceAddr(context,"");
            this.mUrl=serverString+"getItems";
            Logger.info(TAG,"LoginInterface>>Login>>"+mUrl);
        }
    }

    /**
     * The boolean only says whether dispatch started: true once post returns, false if creating
     * the entity or the client call throws.
     */
    public boolean search(String inputBean,final Handler handler){
        boolean result=false;
        try {
            Logger.info(TAG,"LoginInterface>>Login>>"+inputBean);
            StringEntity entity=new StringEntity(inputBean, Xml.Encoding.UTF_8.toString());

            AsyncHttpClient client=new AsyncHttpClient();
            // Read and connect timeouts are each 15 * 1000 = 15000 ms, and apply only to this
            // call's client.
            client.setTimeout(15 * 1000);
            client.setConnectTimeout(15 * 1000);
            client.post(mContext,mUrl, entity, "application/json", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                    try {
                        if(arg2!=null){
                            String data = new String(arg2,Xml.Encoding.UTF_8.toString());
                            Logger.info(TAG,"LoginInterface>>Login==>>"+data);
                            ResposeBean destBean=JsonUtil.fromJson(data,ResposeBean.class);
                            if(destBean!=null){
                                // Only state 0 counts as success, and its content object is passed
                                // through unconverted as obj.
                                if(destBean.getState()==0){
                                Message message =new Message();
                                message.what = 304222482;
                                message.obj=destBean.getContent();
                                handler.sendMessage(message);
                            }else{
                                    Message message =new Message();
                                    message.what = 304222486;
                                    message.obj=destBean.getMsg();
                                    handler.sendMessage(message);
                                }
                            }

                        }else {
                            // An absent body is reported with the rejection code and a null obj.
                            Message message =new Message();
                            message.what = 304222486;
                            handler.sendMessage(message);
                        }

                    }catch (Exception e){
                        // Decoding or parsing errors are logged and sent under the rejection code,
                        // with the exception message as obj.
                        Logger.error(TAG,"analysis return data",e);
                        Message message =new Message();
                        message.what = 304222486;
                        message.obj=e.getMessage();
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    Logger.error(TAG,"LoginInterface>>onFailure>>",arg3);
                    // Nothing is sent when handler is null, but the failure is still logged above.
                    if(handler!=null){
                        Message message =new Message();
                        message.what = 304222485;
                        message.obj=arg3!=null?arg3.getMessage():"";
                        handler.sendMessage(message);
                    }

                }
            });
            // Reached as soon as post returns, before either callback has run.
            result=true;
        }catch (Exception e){
            Logger.error(TAG,"LoginInterface>>Login>>",e);
            result=false;
        }
        return result;
    }
}
