/*
 * Shows the distribution channels of one coupon as a paged pull-to-refresh list and lets the user
 * manage them. onCreate reads the coupon id, edit flag and ticket type from the Intent.
 * ChannelManager fetches pages and posts replies to refreshHandler or loadMoreHandler, which fill
 * the shared channelList that ChannelListAdapter renders. In edit mode a header opens
 * ChannelSetActivity per channel type, and rows can have their send count reset, be shared, copied
 * or stopped; a QR dialog draws a row URL as a bitmap. Results that change data set hasChanged,
 * which onBackPressed turns into RESULT_OK for the caller.
 */
package com.ixlara.pos.ui.coupons.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.TicketStateOrOperationBean;
import com.ixlara.pos.dataset.http.response.QueryChannelListResp;
import com.ixlara.pos.logic.channel.ChannelManager;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.ui.view.TicketCommonView;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.BarcodeUtils;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.Navigator;
import com.umeng.socialize.UMShareAPI;
import com.fenvenix.framework.ui.BaseTitleActivity;
import com.fenvenix.framework.util.MoneyFormatter;

import java.util.ArrayList;

/**
 * Implements OnClickListener so one onClick serves the title bar back button, the edit header
 * entries and the controls of the QR dialog built in initTitleBar.
 */
public class ChannelListActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Request codes told apart in onActivityResult: a send-count reset returns a new count for one
     * row, while a channel set reloads the whole list.
     */
    private static final int REQUEST_RESET_NUM = 1;
    private static final int REQUEST_CHANNEL_SET = 2;

    /**
     * Extra keys read in onCreate; EXTRA_TICKET_TYPE and EXTRA_COUPON_ID are also passed on to
     * ChannelSetActivity.
     */
    public static final String EXTRA_COUPON_ID = "CouponID";
    public static final String EXTRA_IS_EDIT = "isEdit";
    public static final String EXTRA_COUPON_TITLE = "Coupon_title";
    public static final String EXTRA_TICKET_TYPE = "ticket_type";

    private PullToRefreshListView pullRefreshList;
    private View headerView;
    private ChannelListAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Number of the last page that brought rows. Each first-page reply sets it to 1 and it rises
     * only when a next page has rows; a pull-up always asks for pageIndex + 1.
     */
    private int pageIndex;
    /**
     * Rows shown by the adapter. refreshHandler replaces this reference with the parsed first
     * page, loadMoreHandler appends to it, and the header observer reads it to decide whether the
     * promoting tag is shown.
     */
    private ArrayList<QueryChannelListResp> channelList;
    private String couponId;

    private ChannelManager channelLogic;
    /**
     * False by default; without it no header is added, rows get no bottom operations and the send
     * count cannot be tapped.
     */
    private boolean isEdit;
    /**
     * Defaults to 0. The value 2 greys out and disables the designated and market header entries
     * and switches the send-count label to an inline text.
     */
    private int ticketType;
    private ListView listView;
    private String couponTitle;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        channelLogic =new ChannelManager(this);
        // Missing extras leave ticketType at 0 and isEdit false; couponId and couponTitle stay
        // null.
        ticketType = getIntent().getIntExtra(EXTRA_TICKET_TYPE, 0);
        couponId = getIntent().getStringExtra(EXTRA_COUPON_ID);
        isEdit = getIntent().getBooleanExtra(EXTRA_IS_EDIT, false);
        couponTitle = getIntent().getStringExtra(EXTRA_COUPON_TITLE);
        // initViews has to run before the first load, because the reply handlers use
        // pullRefreshList and adapter.
        initViews();
        // The list shows its refreshing state while the first page loads. setRefreshing does not
        // call the pull-down listener, so the first page is requested here.
        pullRefreshList.setRefreshing(true);
        loadFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_list;
    }

    private void initViews() {
        setTitle(R.string.channel_resend);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View backView = inflater.inflate(R.layout.view_bar_back, null);
        backView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(backView);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.channel_list);
        // Mode BOTH enables pull-down, which reloads page 1, and pull-up, which appends the next
        // page, through the listener below.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        // The header and adapter go on the inner ListView, not the wrapper, and the header is
        // added before setAdapter below, as older ListView versions require.
        listView = pullRefreshList.getRefreshableView();
        // The header with the three channel entries exists only in edit mode, so headerView stays
        // null otherwise and the observer below returns early.
        if (isEdit) {
            headerView = inflater.inflate(R.layout.channel_list_header, null);
            headerView.findViewById(R.id.designated_channel).setOnClickListener(this);
            headerView.findViewById(R.id.market_channel).setOnClickListener(this);
            headerView.findViewById(R.id.self_channel).setOnClickListener(this);
            listView.addHeaderView(headerView);
            // For ticket type 2 only the self channel entry stays usable: the first two entries
            // get greyed icons and text colour, lose clickability and get a plain white
            // background.
            if (ticketType == 2) {
                Drawable drawable = getResources().getDrawable(R.drawable.channel_designated_icon_no);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView) headerView.findViewById(R.id.tv_channel_1)).setCompoundDrawables(null, drawable, null, null);
                ((TextView) headerView.findViewById(R.id.tv_channel_1)).setCompoundDrawablePadding(10);
                ((TextView) headerView.findViewById(R.id.tv_channel_1)).setTextColor(getResources().getColor(R.color.gray_c2));
                // Must come after the setOnClickListener calls above, since setting a click
                // listener makes a view clickable again.
                headerView.findViewById(R.id.designated_channel).setClickable(false);
                headerView.findViewById(R.id.designated_channel).setBackgroundColor(getResources().getColor(R.color.white));

                Drawable drawable2 = getResources().getDrawable(R.drawable.channel_market_icon_no);
                /// 这一步必须要做,否则不会显示.
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                ((TextView) headerView.findViewById(R.id.tv_channel_2)).setCompoundDrawables(null, drawable2, null, null);
                ((TextView) headerView.findViewById(R.id.tv_channel_2)).setCompoundDrawablePadding(10);
                ((TextView) headerView.findViewById(R.id.tv_channel_2)).setTextColor(getResources().getColor(R.color.gray_c2));
                headerView.findViewById(R.id.market_channel).setClickable(false);
                headerView.findViewById(R.id.market_channel).setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // The list starts empty and the adapter holds the same instance, so rows appear only once
        // a handler hands over a parsed page.
        channelList = new ArrayList<>();
        adapter = new ChannelListAdapter(ChannelListActivity.this, channelList);
        listView.setAdapter(adapter);
        // One non-cancelable loading dialog is built here and reused by every stopChannel call.
        loadingDialog = new LoadingDialog.Builder(this).setTitle(getString(R.string.dialog_oper_title))
                .setMessage(getString(R.string.dialog_wait_msg)).setCancelable(false).create();
        // Runs on each notifyDataSetChanged, including those from setChannels and from stop or
        // send-count updates, and shows the header's promoting tag only while channelList has
        // rows.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (channelList == null || headerView == null) {
                    return;
                }
                headerView.findViewById(R.id.channel_promoting_tag_tv).setVisibility(channelList.size() > 0
                        ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // hasChanged is set after a channel is stopped or ChannelSetActivity returns RESULT_OK;
        // the caller then receives RESULT_OK, otherwise no result is set here.
        if (hasChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first back key event is routed to onBackPressed so the result gets set;
        // auto-repeat events go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two tab cases come from the QR dialog. Each restyles the tab strip and
            // regenerates qrBitmap, the left one from the plain row URL and the right one from the
            // same URL with the &WXPay=QRCode suffix that showCopyDialog also uses.
            case R.id.tv_left_self_store:
                AppUtils.trackEvent("selfpush_qrcodenormal_click");
                qrTabLayout.setBackgroundResource(R.drawable.tabs1);
                tvSelfStore.setTextColor(getResources().getColor(R.color.moren_6));
                tvOtherAddress.setTextColor(getResources().getColor(R.color.white));
                openMessageDetail(qrUrl, "常规渠道专属二维码");
                break;
            case R.id.tv_right_other_address:
                AppUtils.trackEvent("selfpush_qrcodeofficialaccount_click");
                qrTabLayout.setBackgroundResource(R.drawable.tabs2);
                tvSelfStore.setTextColor(getResources().getColor(R.color.white));
                tvOtherAddress.setTextColor(getResources().getColor(R.color.moren_6));
                openMessageDetail(qrUrl + "&WXPay=QRCode", "公众号使用二维码");
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            // Header entries pass channel types 1, 2 and 3 to ChannelSetActivity; these differ
            // from the adapter's view types, which number designated, market and self as 0, 1 and
            // 2.
            case R.id.designated_channel:
                openChannelSet(1);
                AppUtils.trackEvent("assign_push_mycoupon_managecoupon_click");
                break;
            case R.id.market_channel:
                openChannelSet(2);
                AppUtils.trackEvent("market_push_mycoupon_managecoupon_click");
                break;
            case R.id.self_channel:
                openChannelSet(3);
                AppUtils.trackEvent("self_push_mycoupon_managecoupon_click");
                break;
            case R.id.tv_save:
                //保存二维码本地
                AppUtils.trackEvent("selfpush_saveqrcodepic_click");
                // qrBitmap holds the bitmap that the tab selected last produced, so the saved
                // image matches the tab on screen.
                if (qrBitmap != null) {
                    BarcodeUtils.saveToGallery(this, qrBitmap, new BarcodeUtils.ImageSaveCallback() {
                        @Override
                        public void onSuccess(String path) {
                            Toast.makeText(ChannelListActivity.this, "图片已成功保存在" + path,
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(ChannelListActivity.this, "图片保存失败，无SD卡！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(this, "没有二维码图片", Toast.LENGTH_SHORT).show();
                }
                // The dialog is closed in both branches, whether or not a bitmap existed.
                dismissQrDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The first page is always page 1 and goes to refreshHandler, which replaces the list; it runs
     * at start, on pull-down and after ChannelSetActivity returns RESULT_OK.
     */
    private void loadFirstPage() {
        channelLogic.queryChannelList(couponId, 1, refreshHandler);
    }

    /**
     * The next page goes to loadMoreHandler, which appends. Example: after the first load
     * pageIndex is 1, so a pull-up asks for page 2.
     */
    private void loadNextPage() {
        channelLogic.queryChannelList(couponId, pageIndex + 1, loadMoreHandler);
    }

  /**
   * Set by stopChannel's success reply and by a successful channel set result. It is never
   * cleared, so one change is enough for onBackPressed to report RESULT_OK.
   */
  private  boolean hasChanged=false;
    /**
     * Handles replies for page 1. It is built as a field while the activity is created on the main
     * thread, so callbacks run on the UI thread and may touch views. Each of the three handled
     * codes ends the pull-to-refresh animation.
     */
    private Handler refreshHandler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            switch (msg.what) {
                // Code 12346 carries the response text in obj; 12347 shows the no_wifi toast and
                // 12348 shows the text in obj.
                case 12346:
                    if (msg.obj != null) {
                        // channelList is reassigned before setChannels because setChannels
                        // triggers the data set observer, which reads this field to toggle the
                        // header tag.
                        channelList = channelLogic.parseChannelList(msg.obj.toString());
                        adapter.setChannels(channelList);
                        // A page with rows shows the list and hides the no-data view. An empty or
                        // unparsable page swaps in the no-data view only outside edit mode; in
                        // edit mode the list stays, since it carries the header entries.
                        if (channelList != null && channelList.size() > 0) {
                            pullRefreshList.setVisibility(View.VISIBLE);
                            findViewById(R.id.rl_channel_data_no).setVisibility(View.GONE);
                        } else if (!isEdit) {
                            pullRefreshList.setVisibility(View.GONE);
                            findViewById(R.id.rl_channel_data_no).setVisibility(View.VISIBLE);
                        }
                    }
                    pullRefreshList.onRefreshComplete();
                    // pageIndex is reset to 1 even when obj is null, so the next pull-up requests
                    // page 2.
                    pageIndex = 1;
                    break;
                case 12347:
                    Toast.makeText(ChannelListActivity.this, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                    pullRefreshList.onRefreshComplete();
                    break;
                case 12348:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    pullRefreshList.onRefreshComplete();
                    break;
            }
            return false;
        }

    });
    /**
     * Handles next-page replies; it appends to channelList instead of replacing it, so rows from
     * earlier pages stay.
     */
    private Handler loadMoreHandler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            switch (msg.what) {
                case 12346:
                    if (msg.obj != null) {
                        ArrayList<QueryChannelListResp> resp = channelLogic.parseChannelList(msg.obj.toString());
                        if (resp != null && resp.size() > 0) {
                            // pageIndex advances only for a page with rows. Example: with
                            // pageIndex 2, page 3 returns rows and pageIndex becomes 3; if page 3
                            // is empty a no_more toast shows, pageIndex stays 2 and the next
                            // pull-up asks for page 3 again.
                            pageIndex++;
                            channelList.addAll(resp);
                            adapter.setChannels(channelList);
                        } else {
                            Toast.makeText(ChannelListActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
                        }
                    }
                    pullRefreshList.onRefreshComplete();
                    break;
                case 12347:
                    Toast.makeText(ChannelListActivity.this, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                    pullRefreshList.onRefreshComplete();
                    break;
                case 12348:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    pullRefreshList.onRefreshComplete();
                    break;
            }
            return false;
        }

    });

    /**
     * Adapter over channelList that fills one row layout by channel type. Designated rows show
     * counts and, in edit mode, share, copy and stop operations; market and self rows add
     * commission, settlement and agent detail lines with only the stop operation. Rows are
     * recycled, so getView resets visibility, text and listeners on each bind.
     */
    public class ChannelListAdapter extends BaseAdapter {

        /// 0 - 指定渠道; 1 - 市场渠道; 其它渠道
        int viewTypeCount = 0;
        /**
         * Initialisers run in order, so the types get 0, 1 and 2 and viewTypeCount ends at 3.
         */
        int typeDesignated = viewTypeCount++;
        int typeMarket = viewTypeCount++;
        int typeSelf = viewTypeCount++;

        private LayoutInflater inflater;
        private Context context;
        private ArrayList<QueryChannelListResp> channels;

        public ChannelListAdapter(Context context, ArrayList<QueryChannelListResp> channels) {
            this.context = context;
            this.channels = channels;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // setChannels passes on whatever parseChannelList returned, so a null list is counted
            // as zero rows here.
            return channels != null ? channels.size() : 0;
        }

        public void setChannels(ArrayList<QueryChannelListResp> channels) {
            this.channels = channels;
            notifyDataSetChanged();
        }

        /**
         * The channel type from the response is used as the view type unchanged, so the ListView
         * needs it to lie between 0 and getViewTypeCount() - 1, that is 0 to 2.
         */
        @Override
        public int getItemViewType(int position) {
            QueryChannelListResp channel = (QueryChannelListResp) getItem(position);
            return channel.getChannelType();
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * All rows inflate channel_list_item; the type only decides which parts are filled and
         * shown. position is the adapter index, which openResetNum stores so onActivityResult can
         * update the same row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final QueryChannelListResp channel = (QueryChannelListResp) getItem(position);
            int type = getItemViewType(position);
            ViewHolder holder;
            // The ViewHolder kept in the view's tag saves the findViewById lookups when a row view
            // is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.channel_list_item, null);
                holder = new ViewHolder();
                holder.channelName = (TextView) convertView.findViewById(R.id.channel_name);
                holder.commissionLayout = convertView.findViewById(R.id.commission_layout);
                holder.titleTv = (TextView) convertView.findViewById(R.id.title);
                holder.contentTv = (TextView) convertView.findViewById(R.id.content);
                holder.sendCountLayout = convertView.findViewById(R.id.send_count_layout);
                holder.sendCountTv = (TextView) convertView.findViewById(R.id.send_count_tv);
                holder.detailCountLayout = convertView.findViewById(R.id.detail_count_layout);
                holder.detailCountTv = (TextView) convertView.findViewById(R.id.detail_count_tv);
                holder.operationLayout = (TicketCommonView) convertView.findViewById(R.id.operation_layout);
                holder.qrCodeIv = (ImageView) convertView.findViewById(R.id.iv_qrCode);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The QR icon shows only for rows with a non-empty item URL.
            if (!TextUtils.isEmpty(channel.getItemUrl())) {
                holder.qrCodeIv.setVisibility(View.VISIBLE);
            } else {
                holder.qrCodeIv.setVisibility(View.GONE);
            }
            // A new listener is set on every bind so the click uses this row's channel rather than
            // the one the recycled view showed before.
            holder.qrCodeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.trackEvent("selfpush_qrcode_click");
                    qrUrl = channel.getItemUrl();
                    // initTitleBar builds a fresh dialog and binds ivQrCode, which
                    // openMessageDetail draws into, so it must run first; showQrDialog then shows
                    // the new dialog.
                    initTitleBar();
                    openMessageDetail(qrUrl, "常规渠道专属二维码");
                    showQrDialog();
                }
            });

            /// 送券数量
            if (ticketType == 2) {
                // Ticket type 2 uses an inline label; other types format the count through
                // channel_send_count_fmt.
                holder.sendCountTv.setText("开团总量："+ channel.getSendCount() + "组");
            } else {
                holder.sendCountTv.setText(context.getString(R.string.channel_send_count_fmt, channel.getSendCount()));
            }
            // A send state of 1 marks a stopped channel; stopChannel sets it locally after a 12346
            // reply.
            boolean hasStoped = false;
            if (channel.getSendState() == 1) {
                hasStoped = true;
            }

            /// 送券数量-可编辑
            if (isEdit && !hasStoped) {
                // A stopped channel cannot have its count reset: the layout is made unclickable
                // and the arrow hidden. Both branches set the state because the view may be
                // recycled from another row.
                holder.sendCountLayout.setClickable(true);
                holder.sendCountLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openResetNum(channel.getChannelRecordGuid(), channel.getSendCount(), position);
                    }
                });
                holder.sendCountLayout.findViewById(R.id.arrow_icon).setVisibility(View.VISIBLE);
            } else {
                holder.sendCountLayout.setClickable(false);
                holder.sendCountLayout.findViewById(R.id.arrow_icon).setVisibility(View.GONE);
            }

            // Once the channel is stopped, the status item switches to the stopped label and the
            // bean's last argument becomes false.
            String statusStr = "停止推广";
            if (hasStoped) {
                statusStr = "已停发";
            }
            // Built for every row and used by both branches. Clicking it asks for confirmation,
            // and only the positive button calls stopChannel.
            TicketStateOrOperationBean urlItem = new TicketStateOrOperationBean(2, statusStr, null, !hasStoped) {
                @Override
                public void itemClick(View v) {
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(ChannelListActivity.this.context);
                    builder.setTitle(R.string.dialog_oper_title).setCancelable(false);
                    builder.setMessage("确认停止该渠道投放吗?");
                    builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            stopChannel(channel);
                            AppUtils.trackEvent("stop_push_mycoupon_managecoupon_click");
                        }
                    });
                    CustomAlertDialog customDialog = builder.create();
                    customDialog.show();
                }
            };
            if (type == typeDesignated) {

                holder.channelName.setText(getString(R.string.channel_name_designated_fmt, channel.getChannelNote()));
                // Designated rows hide the commission and agent detail layouts, which only the
                // market and self branch fills.
                holder.commissionLayout.setVisibility(View.GONE);

                holder.detailCountLayout.setVisibility(View.GONE);

                // bottomItems stays null outside edit mode. A stopped channel keeps only the
                // status item; an active one also gets share and copy-link operations.
                TicketStateOrOperationBean[] bottomItems = null;
                if (isEdit) {

                    TicketStateOrOperationBean shareItem = new TicketStateOrOperationBean(2, "转发", null, true) {
                        @Override
                        public void itemClick(View v) {
                            AppUtils.trackEvent("pushcoupon_push_mycoupon_managecoupon_click");
                            // initShareItems is called before each showShareDialog; all share data
                            // come from this row's channel.
                            initShareItems();
                            showShareDialog(channel.getShareTitle(), channel.getShareContent(), channel.getLogo(), channel.getItemUrl(), false, false);
                        }
                    };

                    TicketStateOrOperationBean updateItem = new TicketStateOrOperationBean(2, "复制链接", null, true) {
                        @Override
                        public void itemClick(View v) {
                            AppUtils.trackEvent("selfpush_copyurl_click");
                            // The QR dialog is closed first so the copy dialog does not open on
                            // top of it.
                            if (qrDialog != null && qrDialog.isShowing()) {
                                qrDialog.dismiss();
                            }
                            showCopyDialog(channel);
                        }
                    };
                    if (hasStoped) {
                        bottomItems = new TicketStateOrOperationBean[]{urlItem};
                    } else {
                        bottomItems = new TicketStateOrOperationBean[]{shareItem, updateItem, urlItem};
                    }
                }
                // Three stat items: the received count opens ChannelRecordActivity with 0 and the
                // verified count with 1 for this channel record, while the read count has no
                // click.
                holder.operationLayout.initView(context,
                        2,
                        new TicketStateOrOperationBean[]{
                                new TicketStateOrOperationBean(R.drawable.ticket_accepted, "领取量", "" + channel.getGotCount(),true) {
                                    @Override
                                    public void itemClick(View v) {
                                        Navigator.startChannelRecordActivity(ChannelListActivity.this.context, 0, couponId, null, null, channel.getChannelRecordGuid(), 0, null);
                                        AppUtils.trackEvent("get_push_mycoupon_managecoupon_click");
                                    }
                                },
                                new TicketStateOrOperationBean(R.drawable.ticket_span, "浏览量", "" + channel.getReadCount(), true),
                                new TicketStateOrOperationBean(R.drawable.ticket_used, "核销量", "" + channel.getUseCount(), true) {
                                    @Override
                                    public void itemClick(View v) {
                                        Navigator.startChannelRecordActivity(ChannelListActivity.this.context, 1, couponId, null, null, channel.getChannelRecordGuid(), 0, null);
                                        AppUtils.trackEvent("verify_push_mycoupon_managecoupon_click");
                                    }
                                },// three
                        }, bottomItems);
            } else if (type == typeMarket || type == typeSelf) {
                // Market and self rows show a commission block; settlement 0 and 1 choose its
                // content text.
                holder.channelName.setText(getString(R.string.channel_name_fmt, channel.getChannelNote()));
                holder.commissionLayout.setVisibility(View.VISIBLE);
                holder.titleTv.setText("计酬");

                if (channel.getSettlement() == 0) {
                    holder.contentTv.setText("按领取量");
                } else if (channel.getSettlement() == 1) {
                    holder.contentTv.setText("按核销量");
                }
                holder.detailCountLayout.setVisibility(View.VISIBLE);
                // The agent detail layout opens ChannelDetailActivity with the record id, the
                // coupon id and the commission.
                holder.detailCountLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.startChannelDetailActivity(ChannelListActivity.this.context, channel.getChannelRecordGuid(), couponId, channel.getCommission());
                        AppUtils.trackEvent("agents_push_mycoupon_managecoupon_click");
                    }
                });
                // Only positive counts add a piece, so a channel with none of the three hides the
                // detail layout below.
                StringBuilder detailBuilder = new StringBuilder();
                if (channel.getPromotCount() > 0) {
                    detailBuilder.append(getString(R.string.channel_detail_promot_count_fmt, channel.getPromotCount()));
                }
                if (channel.getNoConfirmConut() > 0) {
                    detailBuilder.append(getString(R.string.channel_detail_noConfirm_count_fmt, channel.getNoConfirmConut()));
                }
                if (channel.getRefuseCount() > 0) {
                    detailBuilder.append(getString(R.string.channel_detail_refuse_count_fmt, channel.getRefuseCount()));
                }
                if (detailBuilder.length() > 0) {
                    // Drops the final character of the joined text, which is the last character of
                    // the last appended format string. Example: with only a refuse count, one
                    // formatted piece is shown without its last character.
                    detailBuilder.deleteCharAt(detailBuilder.length() - 1);
                    String detailStr = detailBuilder.toString();
                    holder.detailCountTv.setText(detailStr);
                    holder.detailCountLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.detailCountLayout.setVisibility(View.GONE);
                }

                    /// 停止推广
                TicketStateOrOperationBean[] bottomBeanItems =
                        (isEdit ?
                                new TicketStateOrOperationBean[]{
                                        urlItem,//bottom operation
                                }
                                :
                                null);
                // Four stat items: unit price and total cost formatted with MoneyFormatter and
                // joined by a slash, then the received, read and verified counts, the first and
                // last of these opening ChannelRecordActivity as in designated rows.
                holder.operationLayout.initView(
                        context,
                        2,
                        new TicketStateOrOperationBean[]{//one
                                new TicketStateOrOperationBean(R.drawable.ticket_consume, "单价/消费", MoneyFormatter.format(channel.getCommission())+"/" +MoneyFormatter.format( channel.getCostSum()), true),
                                new TicketStateOrOperationBean(R.drawable.ticket_accepted, "领取量", "" + channel.getGotCount(), true) {
                                    @Override
                                    public void itemClick(View v) {
                                        Navigator.startChannelRecordActivity(ChannelListActivity.this.context, 0, couponId, null, null, channel.getChannelRecordGuid(), 0, null);
                                        AppUtils.trackEvent("get_push_mycoupon_managecoupon_click");
                                    }
                                },//two
                                new TicketStateOrOperationBean(R.drawable.ticket_span, "浏览量", "" + channel.getReadCount(), true),//three
                                new TicketStateOrOperationBean(R.drawable.ticket_used, "核销量", "" + channel.getUseCount(), true) {
                                    @Override
                                    public void itemClick(View v) {
                                        Navigator.startChannelRecordActivity(ChannelListActivity.this.context, 1, couponId, null, null, channel.getChannelRecordGuid(), 0, null);
                                        AppUtils.trackEvent("verify_push_mycoupon_managecoupon_click");
                                    }
                                },// four
                        },
                        bottomBeanItems);
            }
            return convertView;
        }

        /**
         * Holds the looked-up child views of one row; stored as the row view's tag.
         */
        public class ViewHolder {
            public TextView channelName;
            public View commissionLayout;
            public TextView titleTv;
            public TextView contentTv;
            public View sendCountLayout;
            public TextView sendCountTv;
            public View detailCountLayout;
            public TextView detailCountTv;
            public TicketCommonView operationLayout;
            public ImageView qrCodeIv;
        }
    }

    /**
     * Views of the QR dialog, reassigned by every initTitleBar call.
     */
    private TextView tvSelfStore, tvOtherAddress;
    private LinearLayout qrTabLayout;
    private Dialog copyDialog;
    private Dialog qrDialog;
    private TextView tvBicode, tvSave;
    /**
     * Last rendered QR image; the save button writes this one to the gallery.
     */
    private Bitmap qrBitmap;
    private ImageView ivQrCode;
    /**
     * URL of the row whose QR icon was tapped last; the dialog tabs read it to redraw the code.
     */
    private String qrUrl;
    /**
     * Inflates the QR dialog layout into a new untitled Dialog and binds its tabs and save button
     * to this activity's onClick. Callers show it through showQrDialog.
     */
    protected void initTitleBar() {
        View view = LayoutInflater.from(this).inflate(R.layout.selector_dialog, null);
        qrDialog = new Dialog(this, R.style.dialog);
        qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qrTabLayout = (LinearLayout) view.findViewById(R.id.ll_tab_select_store);
        tvSelfStore = (TextView) view.findViewById(R.id.tv_left_self_store);
        tvOtherAddress = (TextView) view.findViewById(R.id.tv_right_other_address);
        tvSelfStore.setOnClickListener(this);
        tvOtherAddress.setOnClickListener(this);
        ivQrCode = (ImageView) view.findViewById(R.id.iv_bicode);
        tvBicode = (TextView) view.findViewById(R.id.tv_bicode);
        tvSave = (TextView) view.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        qrDialog.setContentView(view);
        qrDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Renders imgUrl as an 800 pixel QR code combined with the launcher icon. With a caption,
     * addCaption draws the text at size 50 in grey; without one the icon is overlaid at the
     * centre. Every caller here passes a caption, and ivQrCode must already be bound by
     * initTitleBar.
     */
    private void openMessageDetail(String imgUrl, String captionText) {
        Logger.debugDefault("imgUrl=" + imgUrl);
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        if (TextUtils.isEmpty(captionText)) {
            qrBitmap = BarcodeUtils.overlayCenter(BarcodeUtils.createQrCode(imgUrl, 800), backgroundBitmap);
        } else {
            qrBitmap = BarcodeUtils.addCaption(BarcodeUtils.createQrCode(imgUrl, 800), backgroundBitmap, captionText, 50, Color.GRAY);
        }
        ivQrCode.setImageBitmap(qrBitmap);
    }

    /**
     * Both this and dismissQrDialog skip a dialog that has not been built yet and avoid showing or
     * dismissing it twice.
     */
    protected void showQrDialog() {
        if (qrDialog != null && !qrDialog.isShowing()) {
            qrDialog.show();
        }
    }

    protected void dismissQrDialog() {
        if (qrDialog != null && qrDialog.isShowing()) {
            qrDialog.dismiss();
        }
    }

    /**
     * Shows the loading dialog, asks ChannelManager to invalidate the record and handles the reply
     * on a Handler created on the main thread. On success the row is updated in place rather than
     * reloading the list; each handled reply closes the loading dialog.
     */
    private void stopChannel(final QueryChannelListResp channel) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        channelLogic.setChannelRecordInvalid(channel.getChannelRecordGuid(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 12346:
                    hasChanged=true;
                        // Setting the send state to 1 and notifying makes getView draw the row as
                        // stopped: stopped label, no count editing and, for designated rows, no
                        // share or copy items.
                        channel.setSendState(1);
                        adapter.notifyDataSetChanged();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(ChannelListActivity.this, "该渠道已停止，冻结的推广金也已解冻", Toast.LENGTH_LONG).show();
                        break;
                    // obj carries the text shown to the user for this reply code.
                    case 12348:
                        Toast.makeText(ChannelListActivity.this, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case 12347:
                        Toast.makeText(ChannelListActivity.this, R.string.no_wifi,
                                Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Opens ChannelSetActivity with the ticket type, the coupon id and the tapped header's channel
     * type; a RESULT_OK reply reloads page 1.
     */
    private void openChannelSet(int channelType) {
        Intent intent = new Intent(this, ChannelSetActivity.class);
        intent.putExtra(EXTRA_TICKET_TYPE, ticketType);
        intent.putExtra(EXTRA_COUPON_ID, couponId);
        intent.putExtra("channel_type", channelType);
        startActivityForResult(intent, REQUEST_CHANNEL_SET);
    }

    /**
     * Adapter position of the row whose send count is being reset, or -1 when none is pending. It
     * has to survive until onActivityResult.
     */
    private int pendingPosition = -1;


    /**
     * Stores the row position, then starts ResetChannelNumActivity with the record id and the
     * current count; the reply is handled under REQUEST_RESET_NUM.
     */
    private void openResetNum(String shareRecordGuid, int sendCount, int position) {
        pendingPosition = position;
        Intent intent = new Intent(this, ResetChannelNumActivity.class);
        intent.putExtra("ChannelRecordGuid", shareRecordGuid);
        intent.putExtra("SendCount", sendCount);
        startActivityForResult(intent, REQUEST_RESET_NUM);
    }

    /**
     * Builds a new bottom dialog on each call with two copy buttons and a cancel button. The first
     * copies the plain item URL, the second the URL with the &WXPay=QRCode suffix; each copy
     * closes the dialog, shows a toast and logs an event.
     */
    private void showCopyDialog(final QueryChannelListResp channel) {
        final View dialogView = getLayoutInflater().inflate(
                R.layout.view_copy_dialog, null);
        dialogView.findViewById(R.id.btn_nomral).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (copyDialog != null && copyDialog.isShowing()) {
                            copyDialog.dismiss();
                        }
                        clipboardManager.setText(channel.getItemUrl());
                        Toast.makeText(ChannelListActivity.this.context, R.string.change_ticket_copy,
                                Toast.LENGTH_SHORT).show();
                        AppUtils.trackEvent("selfpush_copynormalurl_click");
                    }
                });
        dialogView.findViewById(R.id.btn_public).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (copyDialog != null && copyDialog.isShowing()) {
                            copyDialog.dismiss();
                        }
                        clipboardManager.setText(channel.getItemUrl() + "&WXPay=QRCode");
                        Toast.makeText(ChannelListActivity.this.context, R.string.change_ticket_copy,
                                Toast.LENGTH_SHORT).show();
                        AppUtils.trackEvent("selfpush_copyurlofficialaccount_click");
                    }
                });
        dialogView.findViewById(R.id.btn_cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (copyDialog != null && copyDialog.isShowing()) {
                            copyDialog.dismiss();
                        }
                    }
                });
        // The window gets an animation style, full width and wrap height, and is moved down by the
        // display height so it opens at the bottom of the screen.
        copyDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        copyDialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = copyDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        lp.y = display.getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        copyDialog.onWindowAttributesChanged(lp);
        copyDialog.setCanceledOnTouchOutside(true);
        copyDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ///分享回调.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Each request code is handled only after the share SDK has seen the result.
        switch (requestCode) {
            case REQUEST_RESET_NUM:
                ///需要刷新列表
                if (resultCode == RESULT_OK) {
                    // -1 is the default when the extra is missing, and any negative count is
                    // ignored.
                    int sendCount = data.getIntExtra("send_count", -1);
                    if (sendCount > -1) {
                        // The row is updated in place through the stored position instead of
                        // reloading the page.
                        QueryChannelListResp item = (QueryChannelListResp) adapter.getItem(pendingPosition);
                        item.setSendCount(sendCount);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Cleared after every REQUEST_RESET_NUM result, whether confirmed or cancelled.
                pendingPosition = -1;
                break;
            case REQUEST_CHANNEL_SET:
                // A new or changed channel needs a reload from page 1, and hasChanged makes
                // onBackPressed report RESULT_OK.
                if (resultCode == RESULT_OK) {
                    loadFirstPage();
                    hasChanged=true;
                }
                break;
        }
    }
}
