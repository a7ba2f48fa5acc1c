package com.ixlara.pos.ui.coupons.search;

import android.os.Bundle;
import android.view.View;

import com.fenvenix.framework.ui.BaseTitleActivity;

/**
 * Has no layout or behaviour of its own: getLayoutId returns 0 and clicks are ignored.
 */
public class SearchChannelCodeActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }
}
