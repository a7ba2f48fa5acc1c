/*
 * Gives activities a shared title bar, inflating each subclass layout into its content area. The
 * same activity also owns a loading dialog that it creates lazily and dismisses on destroy.
 */
package com.fenvenix.framework.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.logic.dialog.LoadingDialog;

public abstract class BaseTitleActivity extends BaseActivity {

    private LinearLayout contentLayout;
    public TextView titleView;
    protected RelativeLayout titleBar;
    protected LinearLayout leftLayout;
    protected LinearLayout rightLayout;
    private LoadingDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before initTitleBar, because findViewById looks up views
        // inside it.
        setContentView(R.layout.activity_base_title);
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView stays null until initTitleBar has run, so an early call only sets the window
        // title.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int id) {
        super.setTitle(id);
        if (titleView != null) {
            titleView.setText(id);
        }
    }

    private void initTitleBar() {
        titleBar = (RelativeLayout) this.findViewById(R.id.title_bar);
        leftLayout = (LinearLayout) this.findViewById(R.id.left_layout);
        rightLayout = (LinearLayout) this.findViewById(R.id.right_layout);
        contentLayout = (LinearLayout) this.findViewById(R.id.content_layout);
        titleView = (TextView) this.findViewById(R.id.bar_title);

        LayoutInflater inflater = getLayoutInflater();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The subclass layout fills the whole content area beneath the title bar.
        contentLayout.addView(inflater.inflate(getLayoutId(), null), params);
    }

    /**
     * 显示loading进度框Dialog。
     */
    @Override
    public void showLoading() {
        // Created on first use and reused afterwards.
        if (null == waitDialog) {
            waitDialog = new LoadingDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_oper_title))
                    .setMessage(getString(R.string.dialog_wait_msg))
                    .setCancelable(false)
                    .create();
        }
        // Nothing is shown for a finishing activity, and a dialog already showing is not shown
        // again.
        if (!this.isFinishing() && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * 隐藏loading进度框Dialog。
     */
    @Override
    public void hideLoading() {
        if (null != waitDialog && !this.isFinishing()) {
            waitDialog.dismiss();
        }
    }

}
