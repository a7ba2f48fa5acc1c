package com.ixlara.pos.ui.coupons.search;

import android.os.Bundle;
import android.view.View;

import com.fenvenix.framework.ui.BaseTitleActivity;
import com.ixlara.pos.R;

/**
 * Has no behaviour of its own: it shows an empty acticity_search_channel_code and clicks are ignored.
 */
public class SearchChannelCodeActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.acticity_search_channel_code;
    }

    @Override
    public void onClick(View v) {

    }
}
