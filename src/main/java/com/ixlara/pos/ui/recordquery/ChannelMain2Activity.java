/*
 * Shows the home overview screen for coupon operations: a notice line, a certification banner, an
 * advert banner, two swipeable statistics pages and two single-item promotion sections.
 * refreshData sends three requests, and each reply arrives on its own Handler. All three handlers
 * share pendingCount, so the loading indicator closes once three replies have been counted. The
 * overview reply stores operateInfo and authUrl, which later clicks read. All clicks go through
 * one onClick switch that checks login and certifyState before opening other screens, and a
 * promotion card's share button starts a separate request whose reply opens the share dialog.
 */
package com.ixlara.pos.ui.recordquery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixlara.pos.R;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.pos.util.PromotionMarketControl;
import com.ixlara.pos.dataset.http.response.DealWithMarketChannelTaskResponseBean;
import com.ixlara.pos.dataset.http.response.PromotionMarketResponseBean;
import com.ixlara.pos.dataset.http.response.QueryOperateInfoResp;
import com.ixlara.pos.util2.DateFormats;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.Navigator;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.logic.channel.StatisticManager;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.ui.WebViewActivity;
import com.ixlara.pos.ui.coupons.flow.TicketPublishStepActivity;
import com.ixlara.pos.ui.coupons.statistics.TicketDaifaSalesStatisticsActivity;
import com.ixlara.pos.ui.coupons.statistics.TicketZijiaSalesStatisticsActivity;
import com.ixlara.pos.ui.personalinf.FinanceManagerActivity;
import com.ixlara.pos.ui.personalinf.TicketRevenueActivity;
import com.ixlara.pos.ui.view.BannerLayout;
import com.fenvenix.framework.ui.BaseTitleFragment;
import com.fenvenix.framework.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs as a fragment through BaseTitleFragment: it relies on getActivity, isAdded and
 * onActivityCreated. It is its own click listener, so every wired view is told apart by its id in
 * onClick.
 */
public class ChannelMain2Activity extends BaseTitleFragment implements View.OnClickListener {
    private View rootView;
    private Context context;
    private TextView zijiaCountText; //自家券
    private TextView daifaCountText; //代发券
    private PullToRefreshScrollView refreshLayout;
    private ScrollView refreshScrollView;
    private TextView noticeText;
    private ViewPager viewPager;
    private RelativeLayout authLayout;
    private TextView authText;
    private LinearLayout tabZijia;
    private LinearLayout tabDaifa;
    /**
     * 0 means the own-coupon page (pageOne) and 1 means the issued-coupon page (pageTow). Tab
     * clicks and onPageSelected keep it in sync. It decides which statistics screen opens, because
     * both pages use the same child ids.
     */
    private int selectedTab;
    /**
     * Index 0 and index 1 are the ViewPager positions. The list is filled once in initViews and
     * never changes after that.
     */
    private List<View> pageViews; //自获客,渠道券页面
    private TextView saleIncomeText, saleIncomeLabel, gotCountText, useCountText;
    private TextView channelIncomeText, channelIncomeLabel, channelGotCountText, channelUseCountText;

    private TextView merchantCountText; //合作的商户数

    /**
     * Read once from getRoleType("") in onActivityCreated and not updated by overview replies.
     * onClick branches on 0, -1, 1 and 2, and 2 opens the certification prompt instead of the
     * target screen.
     */
    private int certifyState;//认证状态
    /**
     * Set from the overview's platUrl, then set again or cleared to null by updateAuthState. The
     * certify dialog and the banner click read it when they are clicked, so they use the latest
     * value.
     */
    private String authUrl;
    private StatisticManager couponDataService;
    /**
     * Stays null until an overview reply parses successfully. The create-coupon click treats null
     * as "not loaded" and shows the no_wifi toast.
     */
    private QueryOperateInfoResp operateInfo;

    private LinearLayout highMoneyLayout;
    private LinearLayout highMoneyItems; //爆款券
    private BannerLayout banner;

    private LinearLayout freeLayout;
    private LinearLayout freeItems; //免费领策略

    /**
     * Every message reaching any of the three refresh handlers counts, whatever its what value, so
     * error replies count as well. At 3 the counter hides loading and resets to 0.
     */
    private int pendingCount = 0; //请求返回计数器，三个请求都返回后关闭加载
    private Dialog createTicketDialog;

    //自获客,渠道券,页面适配器
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view as the key, so identity is enough to match a key to
            // its view.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // initViews fills pageViews before it sets this adapter, so the count is 2 by the time
            // the pager asks.
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in pageViews after removal, so instantiateItem can add the same
            // instance again when the page comes back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged would
            // keep the existing pages rather than recreate them.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

    };
    /**
     * Handles the reply to queryOperateInfo. Returning false lets the Handler's own handleMessage
     * run too.
     */
    private Handler overviewHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The counter is incremented before msg is inspected, so every delivery counts toward
            // the three replies.
            pendingCount++;
            if (pendingCount == 3) {
                hideLoading();
                pendingCount = 0;
            }
            if (msg != null) {
                switch (msg.what) {
                    // The 12346 branch parses msg.obj as text. A null body or a failed parse
                    // leaves every view unchanged, but onRefreshComplete still runs.
                    case 12346:
                        if (msg.obj != null) {
                            operateInfo = couponDataService.parseOperateInfo(msg.obj.toString());
                            if (operateInfo != null) {
                                // A certify flag of 1 appends "(审核中)" to the business name. If the
                                // name is empty, the default title is used. This overrides the
                                // title that onResume set before the reply arrived.
                                if (operateInfo.getCertifyFlag() == 1) {
                                    setTitle(!TextUtils.isEmpty(sessionHelper.getBusinessName(""))
                                            ? (sessionHelper.getBusinessName("") + "(审核中)") : "爱发券");
                                }
                                // updateAuthState may replace or clear this value straight away,
                                // depending on the certify flag.
                                authUrl = operateInfo.getPlatUrl();
                                if (operateInfo != null) {
                                    //公告
                                    if (!TextUtils.isEmpty(operateInfo.getNotice())) {
                                        // An empty or null notice hides the whole notice row
                                        // rather than showing blank text.
                                        rootView.findViewById(R.id.ll_notice).setVisibility(View.VISIBLE);
                                        noticeText.setText(operateInfo.getNotice());
                                    } else {
                                        rootView.findViewById(R.id.ll_notice).setVisibility(View.GONE);
                                    }
                                    // Shows or hides the certification banner for flag values 0
                                    // and 1 versus any other value.
                                    updateAuthState(operateInfo.getPlatUrl(), operateInfo.getCertifyFlag());
                                    //banner
                                    setupBanner(operateInfo.getAdsLists());
                                    //选项卡
                                    zijiaCountText.setText("自家的券(" + operateInfo.getSelfCouponCount() + ")");
                                    daifaCountText.setText("代发的券(" + operateInfo.getChanelCouponCount() + ")");
                                    // The sale income goes to page 0 and the channel income goes
                                    // to page 1. Both pages come from the same layout, so their
                                    // labels are set here.
                                    saleIncomeText.setText(MoneyFormatter.format(operateInfo.getSaleInCome()));
                                    saleIncomeLabel.setText("近7日销售额");//近7日销售额
                                    gotCountText.setText(operateInfo.getGotCount() + "");
                                    useCountText.setText(operateInfo.getUseCount() + "");
                                    channelIncomeText.setText(MoneyFormatter.format(operateInfo.getChannelInCome()));
                                    channelIncomeLabel.setText("近7日佣金收入");//近7日佣金收入
                                    channelGotCountText.setText(operateInfo.getChanelGotCount() + "");
                                    channelUseCountText.setText(operateInfo.getChanelUseCount() + "");
                                    // performClick runs the matching onClick tab branch again, so
                                    // the selected states and the pager position match selectedTab
                                    // after a refresh.
                                    if (selectedTab == 0) {
                                        tabZijia.performClick();
                                    } else {
                                        tabDaifa.performClick();
                                    }
                                    //合作的商户数
                                    merchantCountText.setText(operateInfo.getMerchantCount() + "家商户 " +
                                            operateInfo.getStoreCount() + "家门店" + "\n正在使用爱发券");
                                }
                            }
                        }
                        // Ends the pull-to-refresh animation for this reply whether or not parsing
                        // succeeded.
                        refreshLayout.onRefreshComplete();
                        break;
                    case 12347:
                        // Falls back to the no_wifi string when the reply carries no message text.
                        Toast.makeText(context, msg.obj != null ? msg.obj.toString() : getResources().getString(R.string.no_wifi), Toast.LENGTH_SHORT).show();
                        refreshLayout.onRefreshComplete();
                        break;
                    case 12348:
                        // Shows the reply text as given.
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        refreshLayout.onRefreshComplete();
                        break;
                }
            }
            return false;
        }
    });
    /**
     * Handles the queryChannelTaskListForHomePage(false) reply for the high-value coupon section.
     * It shares pendingCount with the other two refresh handlers.
     */
    private Handler highMoneyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            pendingCount++;
            if (pendingCount == 3) {
                hideLoading();
                pendingCount = 0;
            }
            if (msg != null) {
                switch (msg.what) {
                    case 12346:
                        // The reply can arrive after the fragment is detached. Only then is the UI
                        // update skipped, because the layout and resources are not used here while
                        // detached.
                        if (isAdded()) {
                            if (msg.obj != null) {
                                // A non-null body shows the section and fills it with exactly one
                                // card built from the parsed bean. A null body hides the section.
                                highMoneyLayout.setVisibility(View.VISIBLE);
                                PromotionMarketResponseBean info = couponDataService.parsePromotionMarket(msg.obj.toString());
                                // Clearing first makes each refresh replace the card instead of
                                // appending another one.
                                highMoneyItems.removeAllViews();
                                View item = createPromotionItem(info);
                                highMoneyItems.addView(item);
                            } else {
                                highMoneyLayout.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 12347:
                        // The failure toast is shown even when the fragment is no longer added.
                        Toast.makeText(context, msg.obj != null ? msg.obj.toString() : getResources().getString(R.string.no_wifi), Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            return false;
        }
    });
    /**
     * Mirrors highMoneyHandler for the queryChannelTaskListForHomePage(true) reply, filling
     * freeLayout and freeItems instead.
     */
    private Handler freePromotionHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            pendingCount++;
            if (pendingCount == 3) {
                hideLoading();
                pendingCount = 0;
            }
            if (msg != null) {
                switch (msg.what) {
                    case 12346:
                        if (isAdded()) {
                            // A null body hides the free-promotion section. Otherwise a single
                            // card replaces any earlier one.
                            if (msg.obj != null) {
                                freeLayout.setVisibility(View.VISIBLE);
                                PromotionMarketResponseBean info = couponDataService.parsePromotionMarket(msg.obj.toString());
                                freeItems.removeAllViews();
                                View item = createPromotionItem(info);
                                freeItems.addView(item);
                            } else {
                                freeLayout.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 12347:
                        Toast.makeText(context, msg.obj != null ? msg.obj.toString() : getResources().getString(R.string.no_wifi), Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            return false;
        }
    });
    /**
     * Sends the share-task request for a card's share button. Its reply goes to shareHandler.
     */
    private PromotionMarketControl sharePromotionService;
    /**
     * Handles only the share-task reply. It does not touch pendingCount, because refreshData's
     * loading indicator does not cover this request.
     */
    private Handler shareHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 12346:
                    // A null parse result shows the "无分享内容" toast instead of opening the dialog.
                    shareBean = sharePromotionService.parseDealResponse(msg.obj.toString());
                    if (shareBean != null)
                        onShareTaskLoaded();
                    else
                        Toast.makeText(context, "无分享内容", Toast.LENGTH_SHORT).show();
                    break;
                case 12347:
                    // Shows a fixed failure string and ignores any text in the message.
                    Toast.makeText(context, getString(R.string.promotion_market_get_failed), Toast.LENGTH_SHORT).show();
                    break;
                case 12348:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });
    /**
     * Set by shareHandler just before onShareTaskLoaded reads its title, content, logo and URL.
     */
    private DealWithMarketChannelTaskResponseBean shareBean;
    /**
     * Provides the business name used for the title in onResume and in the overview reply.
     */
    private LoginControl sessionHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so initViews and the handlers can look up views. onActivityCreated runs after this
        // and needs rootView to be set.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debugDefault("ChannelMainActivity onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // context has to be set first, because the three helper objects and every later view
        // lookup use it.
        context = getActivity();
        couponDataService = new StatisticManager(context);
        sharePromotionService = new PromotionMarketControl(context);
        sessionHelper = new LoginControl(context);
        // Read before initViews because the title-bar button text depends on it.
        certifyState = getRoleType("");

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_main2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the title on every resume. A later overview reply may add the review suffix.
        setTitle(!TextUtils.isEmpty(sessionHelper.getBusinessName("")) ? sessionHelper.getBusinessName("") : "爱发券");
        // setRefreshing only shows the refreshing state (false keeps the header from scrolling into
        // view); this pull-to-refresh library calls the refresh listener only for a user's pull, so
        // refreshData is called here and runs on every resume.
        refreshLayout.setRefreshing(false);
        refreshData();
    }

    private void initViews() {
        //标题栏
        View layout = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_bar_complete, null);
        TextView btn = (TextView) layout.findViewById(R.id.complete_btn);
        btn.setText(certifyState == 1 ? "营收" : "资产");
        btn.setOnClickListener(this);
        rightLayout.addView(layout);

        //顶部功能区
        rootView.findViewById(R.id.ll_ticket_channel).setOnClickListener(this);
        rootView.findViewById(R.id.ll_ticket_new).setOnClickListener(this);
        rootView.findViewById(R.id.ll_ticket_zijia).setOnClickListener(this);

        refreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
        // A user pull calls refreshData. onResume calls refreshData directly for the first load.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshData();
            }
        });
        refreshScrollView = refreshLayout.getRefreshableView();

        noticeText = (TextView) rootView.findViewById(R.id.tv_notice);

        //待认证
        authLayout = (RelativeLayout) rootView.findViewById(R.id.rl_auth_layout);
        authText = (TextView) rootView.findViewById(R.id.tv_auth);


        //banner
        banner = (BannerLayout) rootView.findViewById(R.id.banner);

        //选项卡
        tabZijia = (LinearLayout) rootView.findViewById(R.id.ll_tab_ticket_zijia);
        tabZijia.setOnClickListener(this);
        zijiaCountText = (TextView) rootView.findViewById(R.id.tv_tab_ticket_zijia);
        tabDaifa = (LinearLayout) rootView.findViewById(R.id.ll_tab_ticket_daifa);
        tabDaifa.setOnClickListener(this);
        daifaCountText = (TextView) rootView.findViewById(R.id.tv_tab_ticket_daifa);


        //页面
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        //首页，自获客，总览页面
        View pageOne = View.inflate(getActivity(), R.layout.layout_channel_main_tongji, null);
        pageOne.findViewById(R.id.ll_sale_total_money).setOnClickListener(this);
        pageOne.findViewById(R.id.ll_got_count).setOnClickListener(this);
        pageOne.findViewById(R.id.ll_channel_count).setOnClickListener(this);
        saleIncomeText = (TextView) pageOne.findViewById(R.id.tv_sale_total_money);
        saleIncomeLabel = (TextView) pageOne.findViewById(R.id.tv_sale_total_money_txt);
        gotCountText = (TextView) pageOne.findViewById(R.id.tv_got_count);
        useCountText = (TextView) pageOne.findViewById(R.id.tv_channel_count);
        //首页，渠道券，总览页面
        View pageTow = View.inflate(getActivity(), R.layout.layout_channel_main_tongji, null);
        pageTow.findViewById(R.id.ll_sale_total_money).setOnClickListener(this);
        pageTow.findViewById(R.id.ll_got_count).setOnClickListener(this);
        pageTow.findViewById(R.id.ll_channel_count).setOnClickListener(this);
        channelIncomeText = (TextView) pageTow.findViewById(R.id.tv_sale_total_money);
        channelIncomeLabel = (TextView) pageTow.findViewById(R.id.tv_sale_total_money_txt);
        channelGotCountText = (TextView) pageTow.findViewById(R.id.tv_got_count);
        channelUseCountText = (TextView) pageTow.findViewById(R.id.tv_channel_count);

        // The order of this list fixes position 0 as the own-coupon page and position 1 as the
        // issued-coupon page.
        pageViews = new ArrayList<>();
        pageViews.add(pageOne);
        pageViews.add(pageTow);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps selectedTab and the tab highlight in step when the user swipes instead of tapping
        // a tab.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float v, int position) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Any position other than 0 counts as the issued-coupon tab. There are only two
                // pages.
                if (arg0 == 0) {
                    selectedTab = 0;
                    tabZijia.setSelected(true);
                    tabDaifa.setSelected(false);
                } else {
                    selectedTab = 1;
                    tabZijia.setSelected(false);
                    tabDaifa.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Opens the introduction page when the overview reply has an introduce link.
        rootView.findViewById(R.id.ll_count_sh_and_store).setOnClickListener(this);
        //合作的商户数
        merchantCountText = (TextView) rootView.findViewById(R.id.tv_count_sh_and_store);

        //高排首页，爆款券区
        highMoneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_ticket_high_money);
        rootView.findViewById(R.id.rl_ticket_high_money).setOnClickListener(this);
        rootView.findViewById(R.id.ll_more_high_money).setOnClickListener(this);
        highMoneyItems = (LinearLayout) rootView.findViewById(R.id.ll_ticket_high_money_item);

        //高排首页，免费领策略区
        freeLayout = (LinearLayout) rootView.findViewById(R.id.ll_ticket_free);
        rootView.findViewById(R.id.rl_ticket_free).setOnClickListener(this);
        rootView.findViewById(R.id.ll_more_free).setOnClickListener(this);
        freeItems = (LinearLayout) rootView.findViewById(R.id.ll_ticket_free_item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ticket_channel://渠道券
                // Request code 10001 is matched in onActivityResult to read the scan result.
                startActivityForResult(new Intent(getActivity(), SearchScanActivity.class), 10001);
                break;
            case R.id.ll_ticket_new://新建券
                // A guest taps into visitorLogin instead of any create flow.
                if (isUserLogin()) {
                    AppUtils.trackEvent("createcoupon_managecoupon_click");
                    // Role type is read fresh here rather than from certifyState. Role 2 goes to
                    // the certification web page when getPlatUrl is non-empty, and otherwise shows
                    // a toast.
                    if (getRoleType("") == 2) {
                        String certifyUrl = getPlatUrl("");
                        if (!TextUtils.isEmpty(certifyUrl))
                            Navigator.startWebViewActivity(getActivity(), certifyUrl, "资质认证", false);
                        else
                            Toast.makeText(getActivity(), "未认证商户去认证的链接为空", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.trackEvent("managecoupon_creatcoupon_click");
                        // Without a loaded overview, create authority cannot be checked, so the
                        // no_wifi toast is shown.
                        if (operateInfo == null) {
                            Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A create authority of 1 blocks store-level accounts from opening the
                        // create dialog.
                        if (operateInfo.getCreateAuthority() ==1)
                        {
                            Toast.makeText(context,"门店权限不可创建券",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showCreateTicketDialog();
                    }

                } else {
                    LoginControl.visitorLogin(getActivity());
                }
                break;
            case R.id.ll_ticket_zijia://自家劵
                AppUtils.trackEvent("mycoupon_homepage_click");
                if (isUserLogin()) {
                    // certifyState 2 shows the certification prompt. Any other value opens search
                    // tab 0, and that cast requires the host activity to be MainActivity.
                    if (certifyState == 2) {
                        showCertifyDialog();
                    } else {
                        ((MainActivity) getActivity()).selectSearchTab(0);
                    }
                } else {
                    LoginControl.visitorLogin(getActivity());
                }
                break;
            case R.id.ll_tab_ticket_zijia://自家券
                // Tapping a tab sets the same state as onPageSelected and moves the pager there.
                // If the page actually changes, onPageSelected runs again with matching values.
                selectedTab = 0;
                tabZijia.setSelected(true);
                tabDaifa.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_tab_ticket_daifa://代发券
                selectedTab = 1;
                tabZijia.setSelected(false);
                tabDaifa.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_count_sh_and_store:
                // Nothing happens until the overview reply has a non-empty introduce link. The
                // whole operateInfo object is put into the intent as an extra.
                if (operateInfo != null && !TextUtils.isEmpty(operateInfo.getIntroduceLink())) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("WebpViewUrl", operateInfo.getIntroduceLink());
                    intent.putExtra("is_show_title", false);
                    intent.putExtra("intent_query_operate_info_resp", operateInfo);
                    intent.putExtra("intent_is_inturduce", true);
                    startActivity(intent);
                }
                break;
            // The high-value section header and its "more" link both go to main tab 0. The free
            // section goes to tab 5.
            case R.id.rl_ticket_high_money:
                openMainTab(0);
                break;
            case R.id.ll_more_high_money:
                openMainTab(0);
                break;
            case R.id.rl_ticket_free:
                openMainTab(5);
                break;
            case R.id.ll_more_free:
                openMainTab(5);
                break;
            // Both pages reach this case through the shared id, so selectedTab picks the
            // own-coupon or issued-coupon sales statistics.
            case R.id.ll_sale_total_money://总销售额
                if (isUserLogin()) {
                    if (certifyState == 2) {
                        showCertifyDialog();
                    } else {
                        if (selectedTab == 0) {
                            startActivity(new Intent(context, TicketZijiaSalesStatisticsActivity.class));
                        } else {
                            startActivity(new Intent(context, TicketDaifaSalesStatisticsActivity.class));
                        }
                    }
                } else {
                    LoginControl.visitorLogin(getActivity());
                }
                break;
            // The claim-count and use-count entries open the same list. They differ only in the
            // tracking event they send.
            case R.id.ll_got_count: //领券用户
                AppUtils.trackEvent("getcoupon_homepage_click");
                openCouponList();
                break;
            case R.id.ll_channel_count: //核销用户
                AppUtils.trackEvent("verifycoupon_homepage_click");
                openCouponList();
                break;
            case R.id.complete_btn: //标题栏，营收
                if (isUserLogin()) {
                    // certifyState 0, -1 and 2 open the finance screen, and 1 opens coupon revenue
                    // for the current business with an empty guid. Any other value does nothing.
                    if (certifyState == 0 || -1 == certifyState) {
                        AppUtils.trackEvent("finance_homepage_click");
                        startActivity(new Intent(context, FinanceManagerActivity.class));
                    } else if (1 == certifyState) {
                        AppUtils.trackEvent("couponrevenue_homepage_click");
                        Intent intent = new Intent(context, TicketRevenueActivity.class);
                        intent.putExtra("UnitName", getBusinessName(""));
                        intent.putExtra("UnitGuid", "");
                        startActivity(intent);
                    } else if (2 == certifyState) {
                        AppUtils.trackEvent("finance_homepage_click");
                        startActivity(new Intent(context, FinanceManagerActivity.class));
                    }
                } else {
                    LoginControl.visitorLogin(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描到的核销码进入核销页查询
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK && data != null) {
            Intent intent = new Intent(getActivity(), ChannelTicketInfoActivity.class);
            intent.putExtra("BARCODE", data.getStringExtra(SearchScanActivity.EXTRA_SCAN_RESULT));
            startActivity(intent);
        }
    }

    /**
     * 切换到主页的指定选项卡，不在主页时返回结果并关闭
     */
    private void openMainTab(int tab) {
        // Outside MainActivity, the host is finished with RESULT_OK and no data, so the tab number
        // is not passed back.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).switchTab(tab);
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * 自家券，领券用户,代发券，核销用户,进入券明细
     */
    private void openCouponList() {
        // Guests go to visitorLogin and certifyState 2 gets the certification prompt. Otherwise
        // selectedTab chooses the charts screen (0) or the issued-coupon screen (1).
        if (isUserLogin()) {
            if (certifyState == 2) {
                showCertifyDialog();
            } else {
                if (selectedTab == 0) {
                    Navigator.startChartsActivity(context);
                } else {
                    Navigator.startTicketDaifaActivity(context);
                }
            }
        } else {
            LoginControl.visitorLogin(getActivity());
        }
    }

    /**
     * 未认证，认证提示，营收跳转
     */
    private void showCertifyDialog() {
        // The positive button reads authUrl when clicked. That is null when the last overview's
        // certify flag was neither 0 nor 1, and then a toast is shown instead.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_oper_title);
        builder.setMessage("您还未进行资质认证，\n完成认证即可推广自己的店铺！");
        builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(authUrl)) {
                    Navigator.startWebViewActivity(context, authUrl, "资质认证", false);
                } else {
                    Toast.makeText(context, "认证的Url链接为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 下拉刷新，获取销售额，高排品，免费领品
     */
    private void refreshData() {
        // The three requests each reply on their own handler. Two refreshes in flight, such as a
        // resume followed by a pull, produce six replies: loading hides at the third, the counter
        // resets, and it hides again at the sixth.
        couponDataService.queryOperateInfo(DateFormats.getStartDate(), DateFormats.getEndDate(), overviewHandler);//获取销售额
        couponDataService.queryChannelTaskListForHomePage(false, highMoneyHandler);//高排爆款券
        couponDataService.queryChannelTaskListForHomePage(true, freePromotionHandler);//免费领爆款券
        // showLoading runs after the requests are sent. hideLoading runs from whichever handler
        // counts the third reply.
        showLoading();
    }

    /**
     * 未认证，去认证提示
     */
    private void updateAuthState(String platUrl, int state) {
        // States 0 and 1 show the banner with onboarding or under-review text. State 2 and any
        // other value hide it and clear authUrl, so later certification prompts see null.
        if (state == 0 || state == 1) {
            authUrl = platUrl;
            authLayout.setVisibility(View.VISIBLE);
            // The click reads the authUrl field when it happens, not the platUrl passed in here.
            authLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.startWebViewActivity(context, authUrl, "资质认证", false);
                }
            });
            String text = "";
            if (state == 0) {
                text = "仅需2步，快速完成开店入驻";
            } else {
                text = "资质审核中，请耐心等待";
            }
            authText.setText(text);
        } else if (state == 2) {
            authUrl = null;
            authLayout.setVisibility(View.GONE);
        } else {
            authUrl = null;
            authLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 推广券条目，分享及预览点击事件
     */
    private View createPromotionItem(final PromotionMarketResponseBean info) {
        // Builds one card for a promotion bean. The name text colours only the number after the
        // two-character prefix.
        View view = View.inflate(context, R.layout.promotion_market_item2, null);

        TextView name = (TextView) view.findViewById(R.id.tv_ticket_name);
        TextView price = (TextView) view.findViewById(R.id.tv_sale_price);
        TextView content = (TextView) view.findViewById(R.id.tv_ticket_content);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_logo);
        TextView businessName = (TextView) view.findViewById(R.id.tv_business_name);
        TextView money = (TextView) view.findViewById(R.id.tv_price_right);
        TextView share = (TextView) view.findViewById(R.id.tv_share);

        String text;
        int index;
        // itemType 1 is a discount and any other type is a face value. index is the length of the
        // number as it appears in the text. For example, value 8 gives "折扣8折,…" with index 1, so
        // the span covers character 2 only.
        if (info.getItemType() == 1) {
            text = "折扣" + info.getItemValue() + "折," + info.getItemTitle();
            index = String.valueOf(info.getItemValue()).length();
        } else {
            text = "面值" + MoneyFormatter.format(info.getItemValue()) + "元," + info.getItemTitle();
            index = MoneyFormatter.format(info.getItemValue()).length();
        }
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.title_bar_bg));
        // The span starts at 2 because "折扣" and "面值" are each two characters. A five-character
        // formatted value is coloured from 2 to 7.
        ss.setSpan(fcs, 2, index + 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置数值的颜色
        name.setText(ss);
        price.setText("售价：￥" + MoneyFormatter.format(info.getItemPrice()));
        // Settlement 0 bills by claims and any other value bills by redemptions.
        String billingMode = info.getSettlement() == 0 ? "按领取量" : "按核销量";
        // The count unit is "组" for itemType 2 and "张" otherwise.
        content.setText(billingMode + "计费，剩余" + info.getRemainingDays() + "天，" + info.getRemainingCount() +
                (info.getItemType() == 2 ? "组" : "张"));
        // With no logo URL the ImageView keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(info.getLogo())) {
            ImageLoader.getInstance().displayImage(info.getLogo(), logo);
        }
        businessName.setText(info.getFromBusinessName());
        money.setText("￥" + info.getCommission());
        share.setTextColor(Color.WHITE);
        share.setText("分享");

        // Guests are sent to visitorLogin. Otherwise the share-task request uses the card's
        // business guid, coupon id and channel record guid, and shareHandler receives the reply.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.trackEvent("task_market_click");
                if (isUserLogin()) {
                    sharePromotionService.dealWithChannelTask(info.getFromBusinessGuid(), info.getCouponID(), info.getChannelRecordGuid(), shareHandler);
                } else {
                    LoginControl.visitorLogin(getActivity());
                }
            }
        });

        // A tap anywhere else on the card opens the preview only when a preview URL exists.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.trackEvent("preview_market_click");
                String previewUrl = info.getPreviewUrl();
                if (!TextUtils.isEmpty(previewUrl)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The flag is appended with "&", so the preview URL is expected to already
                    // contain a query string.
                    intent.putExtra("WebpViewUrl", previewUrl + "&hideTitleBar=true");
                    intent.putExtra("is_show_share_view", true);
                    intent.putExtra("intent_commission", info.getCommission());
                    // The whole bean goes into the intent, together with its commission for the
                    // share view.
                    intent.putExtra("intent_promotion_market_response_bean", info);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    private void onShareTaskLoaded() {
        // Share items are prepared before the base class's share dialog is shown with shareBean's
        // fields.
        initShareItems();
        showShareDialog(shareBean.getShareTitle(), shareBean.getShareContent(), shareBean.getLogo(), shareBean.getItemUrl(), false, true);
    }

    /**
     * Each of the three options maps to ticket type 0, 1 or 2, opens the publish step, and then
     * closes this dialog. Each call creates a new Dialog and replaces the field.
     */
    protected void showCreateTicketDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_create_ticket, null);
        createTicketDialog = new Dialog(getActivity(), R.style.dialog);
        createTicketDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.rl_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPublishStep(0);
                dismissSharePopup();
            }
        });
        view.findViewById(R.id.rl_discount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPublishStep(1);
                dismissSharePopup();
            }
        });
        view.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPublishStep(2);
                dismissSharePopup();
            }
        });
        view.findViewById(R.id.iv_create_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSharePopup();
            }
        });
        createTicketDialog.setContentView(view);
        createTicketDialog.setCanceledOnTouchOutside(true);
        createTicketDialog.show();
    }

    /**
     * 关闭弹出框
     */
    @Override
    protected void dismissSharePopup() {
        // Here this base-class hook closes the create-coupon dialog. The null check covers calls
        // made before showCreateTicketDialog has ever run.
        if (createTicketDialog != null && createTicketDialog.isShowing())
            createTicketDialog.dismiss();
    }

    /**
     * 创建券
     *
     * @param ticketType 券类型
     */
    private void openPublishStep(int ticketType) {
        // Types 0 and 1 get their own events, and any other value logs the group event.
        if (ticketType == 0) {
            AppUtils.trackEvent("createcoupon_cash_click");
        } else if (ticketType == 1) {
            AppUtils.trackEvent("createcoupon_discount_click");
        } else {
            AppUtils.trackEvent("createcoupon_group_click");
        }
        Intent intent = new Intent(getActivity(), TicketPublishStepActivity.class);
        // Operation type 0 is passed to the publish screen together with the chosen ticket type.
        intent.putExtra("key_ticket_type", ticketType);
        intent.putExtra("key_operation_type", 0);
        startActivity(intent);
    }

    /**
     * 顶部banner广告组件
     */
    private void setupBanner(final ArrayList<QueryOperateInfoResp.Advert> adverts) {
        // A null or empty list hides the banner. iv_default is hidden only on the non-empty path,
        // so the placeholder is left as it was.
        if (adverts != null && adverts.size() > 0) {
            rootView.findViewById(R.id.iv_default).setVisibility(View.GONE);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            params.width = screenWidth;
            // Height is width divided by 2.2 and truncated. For example, a 1080 px screen gives
            // 490 px, since 1080 / 2.2 is about 490.9.
            params.height = (int) (screenWidth / 2.2f);
            banner.setLayoutParams(params);
            banner.setVisibility(View.VISIBLE);
            List<String> viewUrls = new ArrayList<>();
            // viewUrls and adService are filled in the same order, so a click position indexes the
            // advert whose image was shown.
            final List<QueryOperateInfoResp.Advert> adService = new ArrayList<>();
            for (QueryOperateInfoResp.Advert advertService : adverts) {
                viewUrls.add(advertService.getAdvertUrl());
                adService.add(advertService);
            }
            banner.setViewUrls(viewUrls);
            banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    Navigator.startAdvertActivity(context, adService.get(position), "文章详情", true, 1);
                    AppUtils.trackEvent("ad_homepage_click");
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }
    }
}
