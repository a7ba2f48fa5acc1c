/*
 * Runs a coupon management list screen: the layout depends on login state and role type, and pages
 * of coupons are requested with a tab flag (0 for tabIndex 0, otherwise 1) plus channel filters.
 * Replies are parsed into dataList by parseCount, and the channel list reply fills a popup whose
 * selection resets paging and reloads. TicketAdapter draws each coupon with a stats row and an
 * action row from buildTicketActions. Those actions start editing or copying, open the push
 * channel list, toggle the send state through TicketSearchManager, share, or copy a link. Every
 * step reads inherited state: tabIndex, offset, roleType, storeId, channelId, filterKeyword,
 * pageNo and pageSize.
 */
package com.ixlara.pos.ui.coupons.search;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.TicketStateOrOperationBean;
import com.ixlara.pos.dataset.http.response.QueryChannelBusAndStoreBean;
import com.ixlara.pos.dataset.http.response.QueryChannelBusAndStoreResp;
import com.ixlara.pos.dataset.http.response.TicketSearchBackBean;
import com.ixlara.pos.logic.channel.TicketSearchManager;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.ui.WebViewActivity;
import com.ixlara.pos.ui.coupons.flow.TicketPublishStepActivity;
import com.ixlara.pos.ui.promotionmarket.SelectionPopupWindow;
import com.ixlara.pos.ui.view.TicketCommonView;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.Navigator;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表
 */

public class LoginStoreRoleActivity extends StoreBaseSearchActivity implements SelectionPopupWindow.ChannelClickListener {


    /**
     * 子类实现初始化元素
     */
    @Override
    protected void initViews() {
        // The base setup runs first; the layouts and list styled below are only touched after it
        // returns.
        super.initViews();
        listLayout.setBackgroundColor(ControlApplication.appContext.getResources().getColor(R.color.promotion_market_gray_f7));
        listView.setBackgroundColor(ControlApplication.appContext.getResources().getColor(R.color.promotion_market_gray_f7));
        // ListView takes the divider height in pixels, so cards are spaced by 20 pixels whatever
        // the screen density.
        listView.setDividerHeight(20);

        // The store name and channel rows are hidden for a logged-out user or roleType 2, and
        // shown otherwise. For example, a logged-in roleType 1 user sees both.
        if (!this.isUserLogin() || getRoleType("") == 2) {
            storeNameLayout.setVisibility(View.GONE);
            allChannelLayout.setVisibility(View.GONE);
        } else {
            storeNameLayout.setVisibility(View.VISIBLE);
            allChannelLayout.setVisibility(View.VISIBLE);
        }

        // getRoleType("") is evaluated again for each test. Role 0 gets the ticket type filter and
        // no tabs. Role 1 and every other value, 2 included, get the tabs and no type filter.
        if (getRoleType("") == 0) {
            ticketTypeLayout.setVisibility(View.VISIBLE);
            searchTabLayout.setVisibility(View.GONE);
        } else if (getRoleType("") == 1) {
            ticketTypeLayout.setVisibility(View.GONE);
            searchTabLayout.setVisibility(View.VISIBLE);
        } else {
            //显示为代理角色
            ticketTypeLayout.setVisibility(View.GONE);
            searchTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 子类实现初始化数据
     *
     * @param savedInstanceState 当前活动界面状态Bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title is set once here. The rest of this method adjusts the visibilities that
        // initViews already set, before anything is loaded.
        super.onActivityCreated(savedInstanceState);
        setTitle("管理优惠券");

        // This test reads the roleType field, while initViews calls getRoleType(""). Role 0 shows
        // the store name, or the business name if it is empty, in titleView.
        if (roleType == 0) {

            searchTabLayout.setVisibility(View.GONE);
            storeNameLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(storeName)) {
                titleView.setText(storeName);
            } else {
                titleView.setText(getBusinessName(""));
            }

        } else {
            searchTabLayout.setVisibility(View.VISIBLE);
            // Both branches hide storeNameLayout, so a VISIBLE value set in initViews does not
            // survive to the shown screen.
            storeNameLayout.setVisibility(View.GONE);
        }

        // Same visibility rule for allChannelLayout as in initViews.
        if (!this.isUserLogin() || getRoleType("") == 2) {
            allChannelLayout.setVisibility(View.GONE);
        } else {
            allChannelLayout.setVisibility(View.VISIBLE);
        }

        // This is set before the first request below, so the first page and every later page ask
        // for 5 coupons.
        pageSize = 5;

        // If the tabs are visible, performClick runs the tab's own click handling and no direct
        // load happens here. If they are hidden, tab 0 loads through loadSelfTickets and any other
        // index through finishRefreshing.
        if (searchTabLayout.getVisibility() == View.VISIBLE) {
            if (0 == tabIndex) {
                mySearchTab.performClick();
            } else {
                elseSearchTab.performClick();
            }

        } else {
            if (0 == tabIndex) {
                this.loadSelfTickets();
            } else {
                this.finishRefreshing();
            }
        }

        // The dialog stays up until channelListHandler receives the channel reply, which dismisses
        // it before anything else.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The channel list result is delivered to channelListHandler.
        showNetError();
    }

    /**
     * 获取自己的优惠券列表
     */
    @Override
    protected void loadSelfTickets() {
        // The second argument 0 selects the user's own coupons. Paging comes from pageNo and
        // pageSize, and the channel filter from channelId and filterKeyword. The reply goes to the
        // inherited handler.
        ticketLogic.requestTicketSearch(
                this.getRoleType(""), 0, offset, storeId, channelId, filterKeyword, pageNo, pageSize, handler);
    }

    /**
     * 获取他人的优惠券列表
     */
    @Override
    protected void finishRefreshing() {
        // Identical to loadSelfTickets except that the second argument is 1, which is the request
        // used whenever tabIndex is not 0.
        ticketLogic.requestTicketSearch(
                this.getRoleType(""), 1, offset, storeId, channelId, filterKeyword, pageNo, pageSize, handler);
    }

    /**
     * 查询推广渠道列表，结果交给Handler处理
     */
    @Override
    protected void showNetError() {
        // Asks for the channels of the current storeId. channelListHandler handles the reply, not
        // the list handler.
        ticketLogic.requestChannelBusAndStore(storeId, channelListHandler);
    }

    /**
     * 解析Json返回数据bean集合对象
     *
     * @param jsonStr Json字符串
     * @return 新增数据总数
     */
    @Override
    protected int parseCount(String jsonStr) {
        // Page 1 replaces the list and later pages append. For example, page 1 with 5 items leaves
        // 5 and returns 5, and then page 2 with 3 items leaves 8 and returns 3. A null or empty
        // parse returns 0, and on page 1 it also leaves the list empty.
        int count = 0;
        if (pageNo == 1) {
            //只有第一页的时候才清空数据
            dataList.clear();
        }
        List<TicketSearchBackBean> list = ticketLogic.parseTicketSearchBack(jsonStr);
        if (null != list && list.size() > 0) {
            dataList.addAll(list);
            count = list.size();
        }
        return count;
    }

    /**
     * 没有数据
     */
    @Override
    protected void showNoData() {
        // The base no-data display runs first, so the dialog opens over the empty-state view.
        super.showNoData();
        // The prompt appears only on tab 1 in offset 0, and never on a finishing activity. It
        // cannot be cancelled, so one of the two buttons must be chosen.
        if (!getActivity().isFinishing() && 1 == tabIndex && offset == 0) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_oper_title).setCancelable(false);
            builder.setMessage("您还没有推广任务\n去推广市场领任务赚钱吧");
            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // The positive button switches tabs when the host is MainActivity. In any other host
            // it finishes with RESULT_OK, so the launching screen learns of the choice through its
            // result.
            builder.setPositiveButton("马上去", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).selectPromotionTab();
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * 创建adapter
     *
     * @return BaseListAdapter
     */
    @Override
    protected BaseListAdapter createAdapter() {
        // The adapter gets the type value 2, which it stores in adapterType.
        return new TicketAdapter(getActivity(), 2);
    }

    /**
     * 频道点击事件
     *
     * @param parent   父级View
     * @param view     选中View
     * @param position 索引
     * @param id       选中BeanID
     * @param beans    频道数据集合对象
     */
    @Override
    public void onChannelItemClick(AdapterView<?> parent, View view, int position, long id, List<QueryChannelBusAndStoreBean> beans) {
        // The chosen entry's business guid becomes channelId and its store guid becomes
        // filterKeyword. The synthetic first entry holds empty guids, so choosing it clears both
        // filters.
        channelId = beans.get(position).getChannelBusinessGuid();
        filterKeyword = beans.get(position).getChannelStoreGuid();
        // channelType 0 labels the filter with the business name, and any other type uses the
        // store name.
        if (beans.get(position).getChannelType() == 0) {
            channelNameText.setText(beans.get(position).getBussinessName());
        } else {
            channelNameText.setText(beans.get(position).getStoreName());
        }
        // Resetting to page 1 makes parseCount clear dataList, so the filtered reply replaces the
        // old rows instead of being appended.
        pageNo = 1;
        if (0 == tabIndex) {
            this.loadSelfTickets();
        } else {
            this.finishRefreshing();
        }
    }

    /**
     * 弹窗关闭事件
     */
    @Override
    public void onChannelPopupDismissed() {
        // The arrow goes back to its down icon however the popup was closed.
        arrowImage.setImageResource(R.drawable.icon_arrow_down_new);
    }

    /**
     * Picks the action row from tabIndex, roleType and whether storeId is empty, and returns null
     * when no branch matches (for example tab 1 with a storeId, or tab 0 with roleType 2). Each
     * item's boolean comes from the coupon's send state. The push label carries a count, so 3
     * channels gives "推广(3)".
     */
    private TicketStateOrOperationBean[] buildTicketActions(final TicketSearchBackBean backBean) {

        TicketStateOrOperationBean[] operationList = null;
        // Own coupons, roleType 0, no store: edit's flag is true for send states 0 or 2. Push is
        // false only at state 2. The toggle reads "停发" at state 0 and "启用" otherwise, and is false
        // only at state 3. Copy is always true.
        if (0 == tabIndex && roleType == 0 && TextUtils.isEmpty(storeId)) {

            operationList = new TicketStateOrOperationBean[]{new TicketStateOrOperationBean(
                    2, "修改", "",
                    backBean.getmSendState() == 0
                            || 2 == backBean.getmSendState()) {

                @Override
                public void itemClick(View clickedView) {
                    //修改
                    AppUtils.trackEvent("revise_mycoupon_managecoupon_click");
                    Intent intent = new Intent(getActivity(), TicketPublishStepActivity.class);
                    intent.putExtra("key_ticket_id", backBean.getCouponID());
                    intent.putExtra("key_ticket_type", backBean.getItemType());
                    // Operation type 1 edits and type 2 copies. Both use REQUEST_PUBLISH_TICKET, while
                    // the push list uses REQUEST_REFRESH_TICKET.
                    intent.putExtra("key_operation_type", 1);
                    startActivityForResult(intent, REQUEST_PUBLISH_TICKET);
                }
            },
                    new TicketStateOrOperationBean(1,
                            backBean.getmChannelCount() > 0 ? "推广(" + backBean.getmChannelCount() + ")" : "推广", "",
                            2 != backBean.getmSendState()) {

                        @Override
                        public void itemClick(View clickedView) {
                            //查看推广列表
                            if (offset == 0) {
                                openPushChannelList(backBean.getItemType(), backBean.getCouponID(), backBean.getItemTitle(), true);
                            } else {
                                openPushChannelList(backBean.getItemType(), backBean.getCouponID(), backBean.getItemTitle(), false);
                            }
                        }
                    },
                    new TicketStateOrOperationBean(1,
                            backBean.getmSendState() == 0 ? "停发" : "启用", "",
                            3 != backBean.getmSendState()) {

                        @Override
                        public void itemClick(View clickedView) {
                            // This goes through confirmToggleState, so a coupon at send state 0
                            // asks before it is stopped.
                            confirmToggleState(backBean);
                        }
                    }, new TicketStateOrOperationBean(1, "复制", "",
                    true) {

                @Override
                public void itemClick(View clickedView) {
                    //复制
                    AppUtils.trackEvent("copycoupon_mycoupon_managecoupon_click");
                    Intent intent = new Intent(getActivity(), TicketPublishStepActivity.class);
                    intent.putExtra("key_ticket_id", backBean.getCouponID());
                    intent.putExtra("key_ticket_type", backBean.getItemType());
                    intent.putExtra("key_operation_type", 2);
                    startActivityForResult(intent, REQUEST_PUBLISH_TICKET);
                }
            }};

        } else if (0 == tabIndex && roleType == 0 && !TextUtils.isEmpty(storeId)) {
            //查看网点下的自己优惠券
            operationList = new TicketStateOrOperationBean[]{new TicketStateOrOperationBean(2,
                    backBean.getmChannelCount() > 0 ? "推广(" + backBean.getmChannelCount() + ")" : "推广", "",
                    2 != backBean.getmSendState()) {

                @Override
                public void itemClick(View clickedView) {
                    //查看推广列表
                    openPushChannelList(backBean.getItemType(), backBean.getCouponID(), backBean.getItemTitle(), false);
                }
            }};

        } else if (0 == tabIndex && roleType == 1 && TextUtils.isEmpty(storeId)) {

            // Unlike the roleType 0 branch, edit and toggle are forced false when
            // getMchCreateFlag() is not 0. For example, flag 1 with state 0 gives edit false. Push
            // here is true only for states 0 or 2.
            operationList = new TicketStateOrOperationBean[]{new TicketStateOrOperationBean(2, "修改", "",
                    backBean.getMchCreateFlag() == 0 ? (backBean.getmSendState() == 0
                            || 2 == backBean.getmSendState()) : false) {

                @Override
                public void itemClick(View clickedView) {
                    //修改
                    AppUtils.trackEvent("revise_mycoupon_managecoupon_click");
                    Intent intent = new Intent(getActivity(), TicketPublishStepActivity.class);
                    intent.putExtra("key_ticket_id", backBean.getCouponID());
                    intent.putExtra("key_ticket_type", backBean.getItemType());
                    intent.putExtra("key_operation_type", 1);
                    startActivityForResult(intent, REQUEST_PUBLISH_TICKET);
                }
            },
                    new TicketStateOrOperationBean(1, backBean.getmChannelCount() > 0 ? "推广(" + backBean.getmChannelCount() + ")" : "推广", "",
                            backBean.getmSendState() == 0
                                    || 2 == backBean.getmSendState()) {

                        @Override
                        public void itemClick(View clickedView) {


                            if (offset == 0) {
                                openPushChannelList(backBean.getItemType(), backBean.getCouponID(), backBean.getItemTitle(), true);
                            } else {
                                openPushChannelList(backBean.getItemType(), backBean.getCouponID(), backBean.getItemTitle(), false);
                            }
                        }
                    },
                    new TicketStateOrOperationBean(1,
                            backBean.getmSendState() == 0 ? "停发" : "启用", ""
                            , backBean.getMchCreateFlag() == 0 ? 3 != backBean.getmSendState() : false) {

                        @Override
                        public void itemClick(View clickedView) {
                            confirmToggleState(backBean);
                        }
                    }, new TicketStateOrOperationBean(1, "复制", "",
                    true) {

                @Override
                public void itemClick(View clickedView) {
                    //复制
                    AppUtils.trackEvent("copycoupon_mycoupon_managecoupon_click");
                    Intent intent = new Intent(getActivity(), TicketPublishStepActivity.class);
                    intent.putExtra("key_ticket_id", backBean.getCouponID());
                    intent.putExtra("key_ticket_type", backBean.getItemType());
                    intent.putExtra("key_operation_type", 2);
                    startActivityForResult(intent, REQUEST_PUBLISH_TICKET);
                }
            }};

        } else if (1 == tabIndex && roleType == 0 && TextUtils.isEmpty(storeId)) {
            // Tab 1, roleType 0, no store: forward and copy link are both true only when the send
            // state is 0 or 2.
            operationList = new TicketStateOrOperationBean[]{new TicketStateOrOperationBean(2, "转发", "",
                    backBean.getmSendState() == 0
                            || 2 == backBean.getmSendState()) {

                @Override
                public void itemClick(View clickedView) {

                    shareTicket(backBean);
                }
            },
                    new TicketStateOrOperationBean(1, "复制链接", "",
                            backBean.getmSendState() == 0
                                    || 2 == backBean.getmSendState()) {

                        @Override
                        public void itemClick(View clickedView) {
                            AppUtils.trackEvent("copylink_agentcoupon_managecoupon_click");
                            // The clipboard service is fetched on first use and kept in the field
                            // for later clicks.
                            if (clipboardManager == null) {
                                clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            }
                            clipboardManager.setText(backBean.getItemUrl() + "");
                            Toast.makeText(getActivity(), R.string.change_ticket_copy, Toast.LENGTH_SHORT).show();
                        }
                    }};
        } else if (1 == tabIndex && (roleType == 1 || roleType == 2) && TextUtils.isEmpty(storeId)) {
            // Tab 1 with roleType 1 or 2 and no store: the same two actions as the roleType 0
            // branch, with the same state rule.
            operationList = new TicketStateOrOperationBean[]{new TicketStateOrOperationBean(2, "转发", "",
                    backBean.getmSendState() == 0
                            || 2 == backBean.getmSendState()) {

                @Override
                public void itemClick(View clickedView) {

                    shareTicket(backBean);
                }
            },
                    new TicketStateOrOperationBean(1, "复制链接", "",
                            backBean.getmSendState() == 0
                                    || 2 == backBean.getmSendState()) {

                        @Override
                        public void itemClick(View clickedView) {
                            AppUtils.trackEvent("copylink_agentcoupon_managecoupon_click");
                            if (clipboardManager == null) {
                                clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            }
                            clipboardManager.setText(backBean.getItemUrl());
                            Toast.makeText(getActivity(), R.string.change_ticket_copy, Toast.LENGTH_SHORT).show();
                        }
                    }};
        }
        return operationList;
    }

    /**
     * Only send state 0 asks for confirmation, in a dialog that cannot be cancelled. Every other
     * state toggles at once. Cancel leaves the coupon unchanged.
     */
    private void confirmToggleState(final TicketSearchBackBean backBean) {
        if (0 == backBean.getmSendState()) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_oper_title).setCancelable(false);
            builder.setMessage("该优惠券将无法领取，是否修改");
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
                    toggleSendState(backBean);


                }
            });
            builder.create().show();
        } else {
            toggleSendState(backBean);
        }
    }

    /**
     * Requests state 1 when the current state is 0, and 0 for any other state. For example, state
     * 2 asks for 0. A result of 1 flips the local bean the same way and redraws, so the toggle
     * label switches. Any other result only shows a failure toast, and the bean stays as it was.
     */
    private void toggleSendState(final TicketSearchBackBean backBean) {
        loadingDialog.show();
        TicketSearchManager.changeTicketState(backBean.getCouponID(),
                backBean.getmSendState() == 0 ? 1 : 0, new StateChangeCallback() {
                    @Override
                    public void onResult(int newState) {
                        loadingDialog.dismiss();
                        if (1 == newState) {
                            if (backBean.getmSendState() == 0) {
                                AppUtils.trackEvent("stop_mycoupon_managecoupon_click");
                                backBean.setmSendState(1);
                            } else {
                                AppUtils.trackEvent("start_mycoupon_managecoupon_click");
                                backBean.setmSendState(0);
                            }
                            // Redrawing rebuilds each row's actions through buildTicketActions, so
                            // the labels and flags follow the new state without a reload.
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(getActivity(), "修改券状态失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The coupon type, id, edit flag and title go to ChannelListActivity under the key names it
     * reads. The result returns under REQUEST_REFRESH_TICKET.
     */
    private void openPushChannelList(int ticketType, String couponGuid, String couponTitle, boolean isEdit) {
        AppUtils.trackEvent("push_mycoupon_managecoupon_click");
        Intent intent = new Intent(getActivity(), ChannelListActivity.class);
        intent.putExtra("ticket_type", ticketType);
        intent.putExtra("CouponID", couponGuid);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("Coupon_title", couponTitle);
        startActivityForResult(intent, REQUEST_REFRESH_TICKET);
    }

    private void shareTicket(TicketSearchBackBean bean) {
        //转发

        AppUtils.trackEvent("pushcoupon_agentcoupon_managecoupon_click");
        // The share items are set up before the dialog opens with the coupon's share title,
        // content, logo and item URL.
        initShareItems();
        showShareDialog(bean.getmSareTitle(), bean.getmSareContent(), bean.getLogo(),
                bean.getItemUrl(), false, false);
    }


    /**
     * Receives the outcome of changeTicketState. toggleSendState treats 1 as success and any other
     * value as failure.
     */
    public interface StateChangeCallback {
        void onResult(int newState);
    }

    /**
     * Handler回调线程
     */

    private Handler channelListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            if (getActivity() != null && !getActivity().isFinishing()) {
                switch (msg.what) {
                    // Only this message code is parsed. All other codes fall through with nothing
                    // done beyond dismissing the dialog.
                    case 12346:
                        //查看全部推广商家
                        QueryChannelBusAndStoreResp channelBusAndStore = ticketLogic.parseChannelBusAndStore(msg.obj.toString());
                        // A synthetic "all channels" entry with empty guids is added before the
                        // reply's entries, so it sits ahead of them in channelList. It is added
                        // even when the reply has no list.
                        QueryChannelBusAndStoreBean bean = new QueryChannelBusAndStoreBean();
                        bean.setBussinessName("全部推广渠道");
                        bean.setChannelStoreGuid("");
                        bean.setChannelBusinessGuid("");
                        bean.setStoreName("");

                        channelList.add(bean);

                        List<QueryChannelBusAndStoreBean> tempBeans = channelBusAndStore.getChannelBusinessList();
                        // The popup is rebuilt only when the reply has a list. Otherwise
                        // channelPopup keeps its previous value.
                        if (tempBeans != null) {
                            channelList.addAll(tempBeans);
                            channelPopup = new SelectionPopupWindow(getActivity(), channelList);
                            channelPopup.setChannelClickListener(LoginStoreRoleActivity.this);
                        }

                        break;


                    default:
                        break;
                }

            }
        }
    };


    /**
     * Binds dataList rows to the adapter_store_login_item layout, recycling views through
     * TicketViewHolder tags.
     */
    class TicketAdapter extends BaseListAdapter {

        private int adapterType;
        private  Drawable placeholderDrawable;
        private ArrayList<String> stringList;

        public TicketAdapter(Context context, int type) {
            super(context);
            this.adapterType = type;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            TicketViewHolder holder;
            // The view lookups run only when a new row is inflated. Recycled rows get their holder
            // back from the tag.
            if (convertView == null) {
                holder = new TicketViewHolder();
                convertView = inflater.inflate(R.layout.adapter_store_login_item, null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.store_ticket_layout);
                holder.validText = (TextView) convertView.findViewById(R.id.store_info_ticket_useful_tv);
                holder.titleText = (TextView) convertView.findViewById(R.id.store_info_ticket_name_tv);
                holder.storeNameText = (TextView) convertView.findViewById(R.id.store_info_name_tv);
                holder.commonView = (TicketCommonView) convertView.findViewById(R.id.ticket_commonview_layout);
                holder.qrCodeImage = (ImageView) convertView.findViewById(R.id.iv_qrCode);
                convertView.setTag(holder);
            } else {
                holder = (TicketViewHolder) convertView.getTag();
            }

            // The cast holds because parseCount only adds TicketSearchBackBean items to dataList.
            final TicketSearchBackBean ticket = (TicketSearchBackBean) dataList.get(position);
            Logger.info("info", "--------------------------------------------------:>" + ticket.getCouponID() + "mContent.size" + dataList.size());
            // The QR icon is hidden when the coupon has no item URL. On click, qrCodeUrl is set
            // before the dialog is prepared and the code generated, because generateQrCode reads
            // it.
            holder.qrCodeImage.setVisibility(TextUtils.isEmpty(ticket.getItemUrl()) ? View.GONE : View.VISIBLE);
            holder.qrCodeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    //显示二维码
                    AppUtils.trackEvent("selfpush_qrcode_click");
                    qrCodeUrl = ticket.getItemUrl();
                    initQrCodeDialog();
                    setSelectStoreLayoutVisible(true);
                    LoginStoreRoleActivity.this.generateQrCode(qrCodeUrl, "常规渠道专属二维码");
                    showQrCodeDialog();

                }
            });

            // Item type 0 gets the cash icon, 1 the discount icon, and every other value the group
            // icon. setBounds is needed because setCompoundDrawables draws with the bounds as
            // given.
            if (ticket.getItemType() == 0) {
                Drawable drawableNew = getResources().getDrawable(R.drawable.ticket_cash);
                drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight());
                holder.titleText.setCompoundDrawables(drawableNew, null, null, null);
            } else if (ticket.getItemType() == 1) {
                Drawable drawableNew = getResources().getDrawable(R.drawable.ticket_discount);
                drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight());
                holder.titleText.setCompoundDrawables(drawableNew, null, null, null);
            } else {
                Drawable drawableNew = getResources().getDrawable(R.drawable.ticket_group);
                drawableNew.setBounds(0, 0, drawableNew.getMinimumWidth(), drawableNew.getMinimumHeight());
                holder.titleText.setCompoundDrawables(drawableNew, null, null, null);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    AppUtils.trackEvent("previewcoupon_managecoupon_click");
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The preview URL is used when present, and the item URL otherwise.
                    // "&hideTitleBar=true" is appended to either one as is.
                    intent.putExtra("WebpViewUrl", !TextUtils.isEmpty(ticket.getPreviewUrl()) ? ticket.getPreviewUrl() + "&hideTitleBar=true" : ticket.getItemUrl() + "&hideTitleBar=true");
                    intent.putExtra("CouponID", ticket.getCouponID());
                    // Edit is allowed only in offset 0 on tab 0, and never in the roleType 0
                    // store-scoped view. This matches buildTicketActions, which opens that view's
                    // push list read-only.
                    if (offset == 0 && tabIndex == 0 && !(tabIndex == 0 && roleType == 0 && !TextUtils.isEmpty(storeId))) {
                        intent.putExtra("isEdit", true);
                    } else {
                        intent.putExtra("isEdit", false);
                    }
                    intent.putExtra("ticket_type", ticket.getItemType());
                    startActivity(intent);
                }
            });

            // On tab 0 a coupon with getMchCreateFlag() of 1 gets the "[总部]" prefix. The span
            // covers characters 0 to 4, exactly the four prefix characters, so only the prefix is
            // coloured.
            if (tabIndex == 0) {
                if (1 == ticket.getMchCreateFlag()) {
                    String source = "[总部]" + ticket.getItemTitle();
                    SpannableString redString = new SpannableString(source);
                    redString.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.title_bar_bg)),
                            0,
                            4,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.titleText.setText(redString);
                } else {
                    holder.titleText.setText(ticket.getItemTitle());
                }
            } else {
                holder.titleText.setText(ticket.getItemTitle());
            }

            holder.validText.setText("有效期 : " + ticket.getValidNote());
            // The store line shows "门店 : " plus the business name, and is hidden when the name is
            // empty.
            if (!TextUtils.isEmpty(ticket.getFromBusinessName())) {
                holder.storeNameText.setText("门店 : " + ticket.getFromBusinessName());
                holder.storeNameText.setVisibility(View.VISIBLE);
            } else {
                holder.storeNameText.setVisibility(View.GONE);
            }

            // The actions are rebuilt for every bind, so they reflect the bean's current send
            // state and the screen's current tab and role.
            TicketStateOrOperationBean[] operation = buildTicketActions(ticket);

            // The stats row has four items. Tab 0 shows cost and got/sent ("领取/总量" for item type
            // 2). Tab 1 shows current/unit commission and remaining/got. Views and usage come
            // next, and only the second and fourth items have click actions.
            holder.commonView.initView(context, 2,
                    new TicketStateOrOperationBean[]{
                            new TicketStateOrOperationBean(R.drawable.ticket_consume,
                                    0 == tabIndex ? "消费" : "收入/单价",
                                            0 == tabIndex ?
                                            ticket.getmCostSum()
                                            : ticket.getCurrentCommission() + "/" + ticket.getCommission(),
                                            false) {

                        @Override
                        public void itemClick(View clickedView) {
                        }

                    },
                            new TicketStateOrOperationBean(R.drawable.ticket_accepted,
                                    0 == tabIndex ? ticket.getItemType() == 2 ? "领取/总量" : "领取/发放"
                                            : "剩余/领取",
                                            0 == tabIndex ? ticket.getGotCount() + "/" + ticket.getSendCount() :
                                            ticket.getRemainingCount() + "/" + ticket.getGotCount(),
                                            true) {

                        @Override
                        public void itemClick(View clickedView) {
                            if (0 == tabIndex) {
                                AppUtils.trackEvent("getpush_mycoupon_managecoupon_click");
                            } else {
                                AppUtils.trackEvent("leftget_agentcoupon_managecoupon_click");
                            }
                            // Mode 0 opens the receipt records and mode 1 (in the usage item) the
                            // redemption records. Both pass tabIndex through.
                            Navigator.startChannelRecordActivity(
                                    getActivity(), 0, ticket.getCouponID(),
                                    ticket.getFromBusinessGuid(), ticket.getChannelDetailGuid(), null, tabIndex, null);
                        }

                    },
                            new TicketStateOrOperationBean(R.drawable.ticket_span, "浏览量",
                                    ticket.getmReadCount() + "", false) {

                                @Override
                                public void itemClick(View clickedView) {
                                }

                            },
                            new TicketStateOrOperationBean(R.drawable.ticket_used, "核销量",
                                    ticket.getUseCount() + "", true) {

                                @Override
                                public void itemClick(View clickedView) {
                                    if (0 == tabIndex) {
                                        AppUtils.trackEvent("verifycoupon_mycoupon_managecoupon_click");
                                    } else {
                                        AppUtils.trackEvent("verifycoupon_agentcoupon_managecoupon_click");
                                    }
                                    Navigator.startChannelRecordActivity(
                                            getActivity(), 1, ticket.getCouponID(),
                                            ticket.getFromBusinessGuid(), ticket.getChannelDetailGuid(), null, tabIndex, null);
                                }

                            }},
                    operation);

            return convertView;
        }

    }

    /**
     * Caches the six row views that getView fills, so a recycled row skips the findViewById
     * lookups.
     */
    static class TicketViewHolder {
        LinearLayout container;
        TextView validText;
        TextView titleText;
        TextView storeNameText;
        TicketCommonView commonView;
        ImageView qrCodeImage;
    }

}
