/*
 * Shows the merchant's messages as a paged list with pull-down refresh and pull-up loading, and
 * marks them read locally. Each request goes through MessageManager, and its reply arrives on one
 * of the Handlers. listHandler merges pages into the shared messages list, which MessageAdapter
 * displays. markReadHandler flags every loaded message as read. A tapped item is routed by its
 * type: types 0 and 3 open another activity. Types 1 and 2 fetch details into detailHandler, which
 * opens a task dialog whose buttons send accept or reject requests answered on operateHandler. The
 * messageType field carries the tapped type from the click to the dialog and its reply handler.
 */
package com.ixlara.pos.ui.personalinf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.MessageListBean;
import com.ixlara.pos.dataset.bean.MsgBaseBean;
import com.ixlara.pos.logic.channel.MessageManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util.StringUtil;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Navigator;
import com.fenvenix.framework.ui.BaseTitleActivity;
import com.fenvenix.framework.util.MoneyFormatter;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseTitleActivity implements View.OnClickListener {

    private Context context;
    /**
     * Sends every list, detail and task request; each reply is delivered to the Handler passed
     * with the call.
     */
    private MessageManager messageLogic;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View completeBar;

    public static final String EXTRA_MESSAGE_ID = "messageID";
    public static final String EXTRA_MESSAGE_TITLE = "messageTitle";

    /**
     * The same list instance is given to MessageAdapter, so adding or clearing here changes what
     * the adapter shows once it is notified.
     */
    private ArrayList<MessageListBean> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;

    private Dialog taskDialog;

    /**
     * Set on each item click and read later by showTaskDialog and operateHandler, so it always
     * reflects the most recently tapped item, not necessarily the one whose reply is arriving.
     */
    private int messageType; // 0 普通消息 1 券推广消息 2 推广市场任务消息 3推广额度申请消息

    /**
     * Last page merged into messages; pull-up asks for pageIndex + 1 and listHandler advances it
     * only when that reply arrives.
     */
    private int pageIndex;
    /**
     * Starts true, so the first reply from loadPage(1) in onCreate is treated as a refresh: it
     * clears the list and sets pageIndex to 1.
     */
    private boolean isRefresh = true;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        messageLogic = new MessageManager(context);

        // 加载对话框
        loadingDialog = new LoadingDialog.Builder(this)
                .setTitle(getString(R.string.dialog_oper_title))
                .setMessage(getString(R.string.dialog_wait_msg))
                .setCancelable(false).create();
        // 布局初始化
        initView();
        // 加载第一页消息
        loadPage(1);
    }

    // 分页查询消息

    private void loadPage(int i) {
        // 加载数据
        messageLogic.requestMessageList(i, listHandler);
        // The loading dialog is dismissed by listHandler whatever the reply is, so every list
        // request needs a reply to close it.
        loadingDialog.show();

    }

    /**
     * Despite its name, this runs the all-read action: the request's reply goes to
     * markReadHandler, which marks the loaded items read.
     */
    private void initTitleBar() {
        // 全部消息已读
        messageLogic.requestMessageCount(markReadHandler);
        loadingDialog.show();
    }

    private void initView() {
        setTitle("消息中心");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View leftView = inflater.inflate(R.layout.view_bar_back, null);
        leftView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(leftView);

        // Kept as a field because listHandler hides this "all read" bar when the list is empty and
        // shows it again when items exist.
        completeBar = inflater.inflate(R.layout.view_bar_complete, null);
        ((TextView)completeBar.findViewById(R.id.complete_btn)).setText("全部已读");
        completeBar.findViewById(R.id.complete_btn).setOnClickListener(this);
        rightLayout.addView(completeBar);

        refreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) findViewById(R.id.lv_msg_list);
        // BOTH enables pull-down (reload page 1) and pull-up (next page) on the same list.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isRefresh selects how listHandler merges the reply: pull-down clears the list
                // and pull-up appends to it.
                messageLogic.requestMessageList(1, listHandler);
                isRefresh = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pageIndex 2 this requests page 3, and a successful reply then
                // raises pageIndex to 3.
                messageLogic.requestMessageList(pageIndex + 1, listHandler);
                isRefresh = false;
            }
        });

        listView = refreshListView.getRefreshableView();
        messageAdapter = new MessageAdapter(context, messages);
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.trackEvent("detail_massage_account_click");
                // Positions include the pull-to-refresh list's header row, so the first message is
                // at position 1 and maps to index 0.
                MessageListBean messageListBean = messages.get(position - 1);

                Intent intent = null;
                // Stored in the field rather than a local because the task dialog and
                // operateHandler need the type after the asynchronous detail reply.
                messageType = messageListBean.getMessageType();
                if (messageType == 0) {   // 普通消息
                    intent = new Intent(context, MessageDetialNormalActivity.class);
                    intent.putExtra(EXTRA_MESSAGE_ID, messageListBean.getMessageID());
                    intent.putExtra(EXTRA_MESSAGE_TITLE, messageListBean.getMessageTitle());
                } else if (messageType == 1) {    // 券推广消息
                    loadDetail(messageListBean.getMessageID());
                } else if (messageType == 2) {    // 推广市场任务消息
                    loadTaskDetail(messageListBean.getMessageID());
                } else if (messageType == 3) {    // 推广额度申请消息
                    AppUtils.trackEvent("massage_pushlimitapply_click");
                    intent = new Intent(context, ApplyMessageInfoActivity.class);
                    intent.putExtra(EXTRA_MESSAGE_ID, messageListBean.getMessageID());
                }


                // The item is marked read locally before any server reply, so its unread icon
                // disappears as soon as it is tapped.
                messageListBean.setReadState(1);
                // Passing the same list back only triggers notifyDataSetChanged, which redraws the
                // row without the unread icon.
                messageAdapter.setData(messages);

                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_center;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // 全部已读
            case R.id.complete_btn:
                initTitleBar();
                break;
        }

    }

    /**
     * Empty IDs are ignored; unlike loadTaskDetail, this path shows no loading dialog, though
     * detailHandler dismisses it either way.
     */
    private void loadDetail(String messageID) {
        if (!TextUtils.isEmpty(messageID)) {
            messageLogic.requestCouponTaskDetail(messageID, detailHandler);
        }
    }

    /**
     * Type 2 messages use requestCouponTaskAck but share detailHandler, so both types end in the
     * same expiry check and task dialog.
     */
    private void loadTaskDetail(String messageID) {
        if (!TextUtils.isEmpty(messageID)) {
            messageLogic.requestCouponTaskAck(messageID, detailHandler);
            loadingDialog.show();
        }
    }

    /**
     * Receives every list page reply; it also ends the pull-to-refresh animation and dismisses the
     * loading dialog before looking at the result.
     */
    private Handler listHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            refreshListView.onRefreshComplete();
            loadingDialog.dismiss();
            switch (msg.what) {
                case 12346:
                    // Example: refresh → pageIndex becomes 1 and the list empties; a pull-up reply
                    // with pageIndex 1 → it becomes 2. The page count advances even when msg.obj
                    // is null.
                    if (isRefresh) {
                        pageIndex = 1;
                        messages.clear();
                    } else {
                        pageIndex++;
                    }
                    // New items are appended after any earlier pages, so an empty parsed page
                    // leaves the list unchanged apart from the empty-state check.
                    if (msg.obj != null) {
                        ArrayList<MessageListBean> tempList = messageLogic
                                .parseMessageList(msg.obj.toString());
                        messages.addAll(tempList);
                        messageAdapter.setData(messages);

                        // An empty list hides both the list and the all-read bar and shows the
                        // no-data text; any items reverse this.
                        if(messages.size() == 0){
                            refreshListView.setVisibility(View.GONE);
                            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                            completeBar.setVisibility(View.GONE);
                        }else{
                            refreshListView.setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                            completeBar.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // With a payload, a failed refresh empties the screen and shows the server text,
                // while a failed pull-up only reports that there is nothing more. Without a
                // payload, the no-network message is shown.
                case 12347:
                    if (msg.obj != null) {
                        if(isRefresh){
                            refreshListView.setVisibility(View.GONE);
                            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                            completeBar.setVisibility(View.GONE);
                            Toast.makeText(context, msg.obj.toString(),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, R.string.no_more,Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, R.string.no_wifi,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12348:
                    Toast.makeText(context, msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });


    /**
     * Handles the all-read reply; on the 12346 reply it only updates items already loaded and
     * sends no further request.
     */
    private Handler markReadHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            refreshListView.onRefreshComplete();
            loadingDialog.dismiss();
            switch (msg.what) {
                case 12346:
                    // The adapter holds the same list as messages, so flagging its beans also
                    // flags the activity's copies.
                    if(messageAdapter.getData() != null && messageAdapter.getData().size() > 0) {
                        for (MessageListBean bean : messageAdapter.getData()) {
                            bean.setReadState(1);
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                    break;
                case 12347:
                    if (msg.obj != null) {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12348:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    /**
     * The dialog is dismissed before the null check, so even a null message clears a spinner that
     * loadTaskDetail left open.
     */
    private Handler detailHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (loadingDialog !=null)
                loadingDialog.dismiss();

            if (msg == null) {
                return false;
            }
            switch (msg.what) {
                case 12346:
                    if (msg.obj != null) {
                        MsgBaseBean bean = messageLogic.parseMsgBase(msg.obj.toString());
                        // A task with zero or fewer remaining days only shows an expiry toast, and
                        // no dialog is opened.
                        if (bean.getRemainingDays() <= 0) {
                            Toast.makeText(context, "此任务已过期", Toast.LENGTH_SHORT).show();
                        } else {
                            showTaskDialog(bean);
                        }
                    }
                    break;
                case 12347:
                    if (msg.obj != null) {
                        Toast.makeText(MessageCenterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MessageCenterActivity.this, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12348:
                    Toast.makeText(MessageCenterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    /**
     * Handles replies to accept and reject. A successful reply shows the returned text as a toast;
     * a market task's reply is its share content, so it shows "已领取".
     */
    private Handler operateHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (loadingDialog != null)
                loadingDialog.dismiss();

            if (msg == null) {
                return false;
            }
            switch (msg.what) {
                case 12346:
                    if (msg.obj != null) {
                        // messageType is read when the reply arrives, so a tap on another item in
                        // the meantime changes which text is shown.
                        Toast.makeText(MessageCenterActivity.this, messageType == 2 ? "已领取" : msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12347:
                    if (msg.obj != null) {
                        Toast.makeText(MessageCenterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MessageCenterActivity.this, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12348:
                    Toast.makeText(MessageCenterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    /**
     * Builds a fresh Dialog on each call and keeps it in taskDialog; the button listeners close it
     * before acting.
     */
    protected void showTaskDialog(final MsgBaseBean bean) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.dialog_channel_task, null);
        taskDialog = new Dialog(this, R.style.dialog);
        taskDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(bean.getItemTitle());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("佣金:￥" + MoneyFormatter.format(bean.getCommission().doubleValue()) + "/张");

        // Settlement 0 describes billing by claimed count, and any other value billing by redeemed
        // count; item type 2 is counted in 组, every other type in 张.
        if (bean.getSettlement() == 0) {
            ((TextView) convertView.findViewById(R.id.tv_explain)).setText("按领取量计费，剩余" + bean.getRemainingDays() + "天，" + bean.getRemainingCount() + (bean.getItemType() == 2 ? "组" : "张"));
        } else {
            ((TextView) convertView.findViewById(R.id.tv_explain)).setText("按核销量计费，剩余" + bean.getRemainingDays() + "天，" + bean.getRemainingCount() + (bean.getItemType() == 2 ? "组" : "张"));
        }
        // Deal state 0 shows the action row; 1 shows the accepted label; any other value shows the
        // rejected label.
        if (bean.getDealState() == 0) {
            convertView.findViewById(R.id.ll_deal_no).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.ll_deal_yes).setVisibility(View.GONE);
        } else if (bean.getDealState() == 1) {
            convertView.findViewById(R.id.ll_deal_no).setVisibility(View.GONE);
            convertView.findViewById(R.id.ll_deal_yes).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_deal_yes)).setText("已接受");
        } else {
            convertView.findViewById(R.id.ll_deal_no).setVisibility(View.GONE);
            convertView.findViewById(R.id.ll_deal_yes).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_deal_yes)).setText("已拒绝");
        }

        taskDialog.setContentView(convertView);
        taskDialog.setCanceledOnTouchOutside(true);
        taskDialog.show();
        // Only coupon promotion tasks relabel the cancel button as a reject; for type 2 it just
        // closes the dialog.
        if (messageType == 1) {
            ((TextView) convertView.findViewById(R.id.tv_cancle)).setText("拒绝");
        }

        convertView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (taskDialog != null && taskDialog.isShowing()) {
                    taskDialog.dismiss();
                }
                // For type 1 the cancel button sends state 2 to dealWithCouponTask, while the
                // confirm button sends state 1.
                if (messageType == 1) {
                    messageLogic.dealWithCouponTask(bean.getFromBusinessGuid(), bean.getChannelDetailGuid(), bean.getCouponID(), 2,
                            operateHandler);
                }
            }
        });


        //预览券
        convertView.findViewById(R.id.ll_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskDialog != null && taskDialog.isShowing()) {
                    taskDialog.dismiss();
                }
                if (!TextUtils.isEmpty(bean.getPreviewUrl())) {
                    // The flag is joined with '&', not '?', so the preview URL is expected to
                    // already contain a query string.
                    String url = bean.getPreviewUrl() + "&hideTitleBar=true";
                    Navigator.startWebViewActivity(MessageCenterActivity.this, url, "预览优惠券", true);
                }
            }
        });

        convertView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (taskDialog != null && taskDialog.isShowing()) {
                    taskDialog.dismiss();
                }

                // Type 1 accepts through dealWithCouponTask and type 2 claims through
                // requestPromotionMarketTask; both replies go to operateHandler.
                if (messageType == 1) {
                    messageLogic.dealWithCouponTask(bean.getFromBusinessGuid(), bean.getChannelDetailGuid(), bean.getCouponID(), 1,
                            operateHandler);
                } else if (messageType == 2) {
                    messageLogic.requestPromotionMarketTask(bean.getFromBusinessGuid(), bean.getChannelRecordGuid(), bean.getCouponID(),
                            operateHandler);
                }

                // Shown after either request; operateHandler dismisses it when the reply comes
                // back.
                loadingDialog.show();
            }
        });
    }

    /**
     * Caches a row's child views in the row's tag so reused rows skip findViewById.
     */
    public class MessageViewHolder {
        ImageView unreadIcon;
        TextView titleView;
        TextView typeView;
        TextView timeView;
    }

    /**
     * Adapts the activity's message list to rows; because it holds the same list, callers must
     * notify it after changing the list.
     */
    public class MessageAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private ArrayList<MessageListBean> messages;

        public MessageAdapter(Context context, ArrayList<MessageListBean> messages) {
            this.context = context;
            this.messages = messages;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * Replaces the reference and redraws; with the activity's own list this is just a refresh.
         */
        public void setData(ArrayList<MessageListBean> messages) {
            this.messages = messages;
            this.notifyDataSetChanged();
        }

        public ArrayList<MessageListBean> getData() {
            return messages;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the ListView shows no rows instead of failing.
            return messages != null ? messages.size() : 0;
        }

        @Override
        public Object getItem(int paramInt) {
            return getMessageAt(paramInt);
        }

        public MessageListBean getMessageAt(int pos) {
            return messages != null ? messages.get(pos) : null;
        }

        @Override
        public long getItemId(int paramInt) {
            // The position doubles as the ID, so IDs are not stable across refreshes.
            return paramInt;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup paramViewGroup) {
            MessageViewHolder viewHolder;
            // Only new rows inflate and look up their child views; recycled rows take the holder
            // from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_msg_list, null);

                viewHolder = new MessageViewHolder();
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_msg_time);
                viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_msg_type);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_msg_title);
                viewHolder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_unread_msg);
            } else {
                // This relies on the tag set below when the row was first bound.
                viewHolder = (MessageViewHolder) convertView.getTag();
            }

            MessageListBean msgItem = messages.get(position);
            viewHolder.timeView.setText(StringUtil.trimLastNineChars(msgItem.getSendTime()));
            if (msgItem.getMessageType() == 0) {
                viewHolder.typeView.setText("普通消息");
            } else if (msgItem.getMessageType() == 1) {
                viewHolder.typeView.setText("券推广消息");
            } else if (msgItem.getMessageType() == 2) {
                viewHolder.typeView.setText("推广市场任务消息");
            }else if (msgItem.getMessageType() == 3) {
                viewHolder.typeView.setText("推广额度申请消息");
            }

            // A read state of 0 shows the unread dot, and any other value hides it.
            if (msgItem.getReadState() == 0) {
                viewHolder.unreadIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unreadIcon.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(msgItem.getMessageTitle());

            // Set on every bind, which covers newly inflated rows before they are first recycled.
            convertView.setTag(viewHolder);
            return convertView;
        }

	}

}
