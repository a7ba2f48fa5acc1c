/*
 * Lists the stores handed over by ChannelTicketInfoActivity. onCreate reads the in-store flag to
 * choose the title. initTitleBar then reads the serializable store list and binds it through
 * StoreAdapter, which inflates one name row per store.
 */
package com.ixlara.pos.ui.recordquery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ChannelInfoStoreBean;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;

public class StoreMoreActivity extends BaseTitleActivity implements
        View.OnClickListener {
    /**
     * Set to the activity in onCreate, before initTitleBar passes it to the adapter.
     */
    private Context context;
    public static final String EXTRA_STORE_LIST = "storeList";

    public static final String EXTRA_IN_STORE_FLAG = "InStoreFlag";
    private ListView listView;
    private StoreAdapter adapter;

    private ArrayList<ChannelInfoStoreBean> storeList;
    private int inStoreFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getIntent() != null) {
            // A missing extra defaults to 0, which gives the store title. Any non-zero flag picks
            // the venue title, whereas the ticket screen switches its labels only on 1.
            inStoreFlag = getIntent().getIntExtra(EXTRA_IN_STORE_FLAG, 0);
        }
        initTitleBar();
    }

    private void initTitleBar() {
        if (inStoreFlag == 0)
            setTitle("门店列表");
        else
            setTitle("场地列表");

        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View title = inflate.inflate(R.layout.view_bar_back, null);
        ((View) title.findViewById(R.id.back_btn)).setOnClickListener(this);
        leftLayout.addView(title);
        // A missing list leaves storeList null, which the adapter shows as zero rows.
        if (getIntent() != null)
            storeList = (ArrayList<ChannelInfoStoreBean>) getIntent()
                    .getSerializableExtra(EXTRA_STORE_LIST);

        listView = (ListView) findViewById(R.id.lv_more_store);
        adapter = new StoreAdapter(context, storeList);
        listView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_store;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        }
    }

    /**
     * Stored in each row's tag, so recycled rows skip the findViewById lookup.
     */
    public class ViewHolder {
        TextView nameView;
        CheckBox checkBox;
    }

    public class StoreAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<ChannelInfoStoreBean> stores;

        public StoreAdapter(Context c,
                            ArrayList<ChannelInfoStoreBean> stores) {
            context = c;
            this.stores = stores;
            inflater = LayoutInflater.from(c);
        }

        /**
         * Replaces the backing list and notifies the ListView so it redraws.
         */
        public void setStores(ArrayList<ChannelInfoStoreBean> stores) {
            this.stores = stores;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getView is not asked for any rows.
            return stores == null ? 0 : stores.size();
        }

        public ChannelInfoStoreBean getStore(int position) {
            return stores == null ? null : stores.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getStore(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so the layout params of the row layout's root are not
                // applied.
                convertView = inflater.inflate(R.layout.item_select_store, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_store_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads stores without a null check. Rows are requested only when getCount is above
            // zero, which a null list never gives.
            ChannelInfoStoreBean store = stores.get(position);
            holder.nameView.setText(store.getStoreName());
            return convertView;
        }
    }

}
