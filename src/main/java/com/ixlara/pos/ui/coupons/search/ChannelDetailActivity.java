/*
 * Shows a paged, pull-to-refresh list of the promotion targets under one channel record, with each
 * row's state, received and redeemed counts and a dial button. onCreate reads ChannelRecordGuid
 * from the intent and asks for page 1. Pulling down reloads page 1, and pulling up asks for the
 * page after the last one that loaded. loadPage stores the page in requestPage before calling
 * ChannelManager.queryChannelDetail, and the handler reads requestPage to decide whether to
 * replace or extend details, which DetailAdapter reads directly. Only one page number is kept, so
 * each reply is matched to the most recent loadPage call.
 */
package com.ixlara.pos.ui.coupons.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.QueryChannelDetailResp;
import com.ixlara.pos.logic.channel.ChannelManager;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;

/**
 * 渠道详情：一个渠道下各推广对象的接单状态及领取、核销数量（extras：ChannelRecordGuid、CouponID）
 */
public class ChannelDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    private PullToRefreshListView detailListView;
    private ChannelManager channelLogic;
    private String channelRecordGuid;
    /**
     * Shared by the handler, which fills it, and DetailAdapter, which reads it, so the list must
     * be changed only before notifyDataSetChanged is called.
     */
    private ArrayList<QueryChannelDetailResp> details = new ArrayList<QueryChannelDetailResp>();
    private DetailAdapter adapter;
    /** 已加载的最后一页 */
    private int pageIndex;
    /** 正在请求的页 */
    private int requestPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelLogic = new ChannelManager(this);
        channelRecordGuid = getIntent().getStringExtra("ChannelRecordGuid");

        setTitle(R.string.channel_detail);
        View backView = LayoutInflater.from(this).inflate(R.layout.view_bar_back, null);
        backView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(backView);

        detailListView = (PullToRefreshListView) findViewById(R.id.channel_detail_list);
        // BOTH enables pull-down and pull-up, which map to reload and next page in the listener
        // below.
        detailListView.setMode(PullToRefreshBase.Mode.BOTH);
        detailListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex moves only when a page brings rows, so after pages 1 and 2 it is 2 and
                // this asks for 3; if page 3 comes back empty, the next pull asks for 3 again.
                loadPage(pageIndex + 1);
            }
        });
        adapter = new DetailAdapter(this);
        detailListView.getRefreshableView().setAdapter(adapter);

        // The handler hides this loading view on every reply, whatever its code.
        showLoading();
        loadPage(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_detail;
    }

    private void loadPage(int page) {
        // Must be set before the request, because the handler has no other way to know which page
        // a reply belongs to.
        requestPage = page;
        channelLogic.queryChannelDetail(channelRecordGuid, page, handler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both run before the switch, so the spinner and refresh header stop for any message
            // code, including codes the switch ignores.
            hideLoading();
            detailListView.onRefreshComplete();
            switch (msg.what) {
                case 12346:
                    // A null payload gives a null list, which the checks below treat like an empty
                    // page.
                    ArrayList<QueryChannelDetailResp> list = msg.obj == null ? null : channelLogic.parseChannelDetailList(msg.obj.toString());
                    // Page 1 clears even when its reply is empty, so a refresh that finds nothing
                    // leaves an empty list rather than stale rows.
                    if (requestPage == 1) {
                        details.clear();
                    }
                    if (list != null && list.size() > 0) {
                        details.addAll(list);
                        pageIndex = requestPage;
                    } else if (requestPage > 1) {
                        Toast.makeText(ChannelDetailActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 12347:
                    // Without a message from the reply, the no-network string is shown instead.
                    Toast.makeText(ChannelDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.no_wifi), Toast.LENGTH_SHORT).show();
                    break;
                case 12348:
                    Toast.makeText(ChannelDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, which this Handler
            // does not override.
            return false;
        }
    });

    /** DealState：0 未确认，1 推广中，2 已拒绝；SendState 1 已停发 */
    private String stateText(QueryChannelDetailResp detail) {
        // Stopped sending is checked first, so it wins over any deal state; any deal state other
        // than 0 or 1 reads as rejected.
        if (detail.getSendState() == 1) {
            return "已停发";
        }
        switch (detail.getDealState()) {
            case 0:
                return "未确认";
            case 1:
                return "推广中";
            default:
                return "已拒绝";
        }
    }

    class DetailAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        DetailAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every field below is set on each bind, including the call
            // button's visibility.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.channel_detail_item, parent, false);
            }
            final QueryChannelDetailResp detail = details.get(position);
            ((TextView) convertView.findViewById(R.id.channel_detail_name)).setText(detail.getChannelNote());
            ((TextView) convertView.findViewById(R.id.channel_detail_state)).setText(stateText(detail) + "　"
                    + getString(R.string.channel_detail_count_fmt, detail.getGotCount(), detail.getUseCount()));
            View callView = convertView.findViewById(R.id.iv_call_phone);
            // Rows without a mobile number hide the dial button.
            callView.setVisibility(TextUtils.isEmpty(detail.getMobile()) ? View.GONE : View.VISIBLE);
            // The listener is replaced on each bind so a reused row dials its current target's
            // number, not the one it showed before.
            callView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getMobile())));
                }
            });
            return convertView;
        }
    }
}
