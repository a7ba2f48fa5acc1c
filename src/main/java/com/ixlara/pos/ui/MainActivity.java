package com.ixlara.pos.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.fenvenix.framework.ui.BaseActivity;
import com.ixlara.pos.R;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页：底部四个标签（首页、管理优惠券、推广市场、我的），一次显示一个标签页
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    private final Map<Integer, Fragment> tabs = new HashMap<Integer, Fragment>();
    private Fragment currentTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("exit", false)) {
            finish();
            return;
        }
        tabGroup = (RadioGroup) findViewById(R.id.rg);
        tabGroup.setOnCheckedChangeListener(this);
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
        // 重新登录后角色可能变化，标签页重新创建
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : tabs.values()) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        tabs.clear();
        currentTab = null;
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
        if (newTab != null && tab != null) {
            transaction.remove(tab);
            if (tab == currentTab) {
                currentTab = null;
            }
            tab = null;
        }
        if (tab == null) {
            tab = newTab != null ? newTab : createTab(tabId);
            if (tab == null) {
                return;
            }
            tabs.put(tabId, tab);
            transaction.add(R.id.id_content, tab);
        }
        if (currentTab != null && currentTab != tab) {
            transaction.hide(currentTab);
        }
        transaction.show(tab);
        transaction.commitAllowingStateLoss();
        currentTab = tab;
    }

    private Fragment createTab(int tabId) {
        switch (tabId) {
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
