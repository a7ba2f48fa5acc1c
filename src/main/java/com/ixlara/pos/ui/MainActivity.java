/*
 * Hosts the four bottom-tab pages as fragments in one container and shows one page at a time.
 * createTab builds each page only when it is first needed. The page is stored in tabs under its
 * radio button id and added with that id as its tag, so after recreation onCreate can find the
 * restored pages by tag and hide them. showTab hides the current page and shows the chosen one;
 * when it is given a new fragment, that fragment replaces the stored page. An intent carrying exit
 * finishes the activity, and onNewIntent rebuilds every page, because the user's role may have
 * changed.
 */
package com.ixlara.pos.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.fenvenix.framework.ui.BaseActivity;
import com.ixlara.pos.R;
import com.ixlara.pos.ui.coupons.search.LoginGroupRoleActivity;
import com.ixlara.pos.ui.coupons.search.LoginStoreRoleActivity;
import com.ixlara.pos.ui.coupons.search.StoreRoleActivity;
import com.ixlara.pos.ui.personalinf.MineActivity;
import com.ixlara.pos.ui.promotionmarket.PromotionMarketActivity;
import com.ixlara.pos.ui.recordquery.ChannelMain2Activity;
import com.ixlara.pos.util.LoginControl;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页：底部四个标签（首页、管理优惠券、推广市场、我的），一次显示一个标签页
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    /**
     * Pages keyed by radio button id; the same id, as a string, is the fragment tag.
     */
    private final Map<Integer, Fragment> tabs = new HashMap<Integer, Fragment>();
    /**
     * The page now shown; null when nothing is shown yet, so showTab has nothing to hide.
     */
    private Fragment currentTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before push setup and before the tab listener is set, so none of the remaining
        // setup runs.
        if (getIntent().getBooleanExtra("exit", false)) {
            finish();
            return;
        }
        // 启动推送，绑定结果由 BaiduPushMessageReceiver 上传到服务器
        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_PUSH_API_KEY");
        tabGroup = (RadioGroup) findViewById(R.id.rg);
        // After a restore the fragment manager has already re-added the old pages; registering and
        // hiding them here stops showTab from adding duplicates under the same tag.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int tabId : new int[]{R.id.channel_ticket, R.id.search_ticket, R.id.promotion_market, R.id.my_tab}) {
                Fragment tab = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
                if (tab != null) {
                    tabs.put(tabId, tab);
                    transaction.hide(tab);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        tabGroup.setOnCheckedChangeListener(this);
        // The listener is registered first, so this check calls onCheckedChanged whenever it
        // changes the selection.
        tabGroup.check(R.id.channel_ticket);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("exit", false)) {
            finish();
            return;
        }
        // 重新登录后用新用户的 token 重新绑定推送
        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_PUSH_API_KEY");
        // 重新登录后角色可能变化，标签页重新创建
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removes every page, because the search tab's page depends on the role read when it was
        // created.
        for (Fragment fragment : tabs.values()) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        tabs.clear();
        currentTab = null;
        // Shows the tab that was selected again, now built fresh by createTab.
        int checked = tabGroup.getCheckedRadioButtonId();
        showTab(checked, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showTab(checkedId, null);
    }

    /**
     * 显示标签页；newTab 不为空时替换该标签原来的页面
     */
    private void showTab(int tabId, Fragment newTab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment tab = tabs.get(tabId);
        // When a page is replaced, the old page is removed in the same transaction, and currentTab
        // is cleared if it was that page so it is not hidden after removal.
        if (newTab != null && tab != null) {
            transaction.remove(tab);
            if (tab == currentTab) {
                currentTab = null;
            }
            tab = null;
        }
        if (tab == null) {
            tab = newTab != null ? newTab : createTab(tabId);
            // For an unknown tab id nothing is committed, and the page already shown stays.
            if (tab == null) {
                return;
            }
            tabs.put(tabId, tab);
            // The tag equals the tab id so that onCreate can find this page after recreation.
            transaction.add(R.id.id_content, tab, String.valueOf(tabId));
        }
        if (currentTab != null && currentTab != tab) {
            transaction.hide(currentTab);
        }
        transaction.show(tab);
        // commitAllowingStateLoss lets a tab switch run even after state is saved, but the switch
        // is lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
    }

    private Fragment createTab(int tabId) {
        switch (tabId) {
            case R.id.channel_ticket:
                return new ChannelMain2Activity();
            // Role "0" gets the group page; any other role, including the empty default, gets the
            // store page. The role is read again each time the page is created.
            case R.id.search_ticket:
                // 总部管理各门店的券，其他角色管理自己的券
                return "0".equals(new LoginControl(this).getRoleType("")) ? new LoginGroupRoleActivity() : new LoginStoreRoleActivity();
            case R.id.promotion_market:
                // The promotion tab starts with sort 4; switchTab rebuilds it with another sort.
                return PromotionMarketActivity.newInstance(4);
            case R.id.my_tab:
                return new MineActivity();
            default:
                return null;
        }
    }

    /**
     * 切换到推广市场标签，按 sort 排序（新建市场页面）
     */
    public void switchTab(int sort) {
        // The new page is installed first; check then calls onCheckedChanged, whose showTab finds
        // the stored page and simply shows it again.
        showTab(R.id.promotion_market, PromotionMarketActivity.newInstance(sort));
        tabGroup.check(R.id.promotion_market);
    }

    /**
     * 切换到管理优惠券标签：0 我的优惠券，1 代发券（新建该标签页面）
     */
    public void selectSearchTab(int flagType) {
        // Builds a fresh search page for the current role and gives it flagType as an argument
        // before it is shown.
        Fragment tab = createTab(R.id.search_ticket);
        Bundle args = new Bundle();
        args.putInt(StoreRoleActivity.EXTRA_FLAG_TYPE, flagType);
        tab.setArguments(args);
        showTab(R.id.search_ticket, tab);
        tabGroup.check(R.id.search_ticket);
    }

    /**
     * 切换到推广市场标签
     */
    public void selectPromotionTab() {
        // Reuses the existing market page, whereas switchTab always builds a new one.
        tabGroup.check(R.id.promotion_market);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the sharing library so that share flows started from the
        // pages can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
