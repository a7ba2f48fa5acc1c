/*
 * Hosts the coupon search screen. It reads the tab flag, store id and store name from the
 * launching intent and copies them into the arguments of a new LoginStoreRoleActivity fragment.
 * That fragment goes into the store_layout container. Activity results are also passed on to the
 * Umeng share API.
 */
package com.ixlara.pos.ui.coupons.search;

import android.content.Intent;
import android.os.Bundle;

import com.ixlara.pos.R;
import com.ixlara.pos.util2.Logger;
import com.umeng.socialize.UMShareAPI;
import com.fenvenix.framework.ui.BaseActivity;

public class StoreRoleActivity extends BaseActivity {
    public static final String EXTRA_FLAG_TYPE = "flag_type";
    public static final String EXTRA_STORE_ID = "store_id";
    public static final String EXTRA_STORE_NAME = "store_name";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flagType = getIntent().getIntExtra(EXTRA_FLAG_TYPE, 0);
        String storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        String storeName = getIntent().getStringExtra(EXTRA_STORE_NAME);

        LoginStoreRoleActivity fragment = new LoginStoreRoleActivity();
        Bundle args = new Bundle();
        args.putInt(EXTRA_FLAG_TYPE, flagType);
        args.putString(EXTRA_STORE_ID, storeId);
        args.putString(EXTRA_STORE_NAME, storeName);
        fragment.setArguments(args);

        // On recreation the fragment manager restores the earlier fragment itself, so a second one
        // is added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.store_layout, fragment).commit();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debugDefault("StoreRoleActivity onActivityResult");
        // The Umeng share API needs these results to finish its share and login callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
