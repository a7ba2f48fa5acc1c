/*
 * Rebuilds a vertical layout from two arrays: data cells inflated from one layout and filled with
 * an icon, title and value, placed in horizontal rows of columns cells, then optionally one row
 * with a button per operation. Every cell has equal weight, so cells in a row share its width. A
 * cell or button gets a click handler calling the bean's itemClick only when its canClick flag is
 * set.
 */
package com.ixlara.pos.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.TicketStateOrOperationBean;

/**
 * 券的数据格子（图标、名称、数值），每行 columns 个；下方一排操作按钮（可为空）
 */
public class TicketCommonView extends LinearLayout {

    public TicketCommonView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TicketCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initView(Context context, int columns, TicketStateOrOperationBean[] items,
                         TicketStateOrOperationBean[] operations) {
        // initView may be called again with new data; old rows are removed first so they don't
        // pile up.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        for (int i = 0; i < items.length; i++) {
            // A new row starts at each multiple of columns: with 5 items and 3 columns, rows hold
            // items 0-2 and 3-4, and the short last row's two cells split its whole width.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final TicketStateOrOperationBean item = items[i];
            // Inflating against row without attaching lets the layout resolve its parameters; the
            // weighted params given to addView below replace them.
            View cell = inflater.inflate(R.layout.adapter_store_login_item_ticket, row, false);
            ((ImageView) cell.findViewById(R.id.store_info_item1_img)).setImageResource(item.imgRes);
            ((TextView) cell.findViewById(R.id.ticket_useful_item1_tv1)).setText(item.mTitle);
            ((TextView) cell.findViewById(R.id.ticket_useful_item1_tv2)).setText(item.mValue);
            if (item.canClick) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.itemClick(v);
                    }
                });
            }
            // Width 0 with weight 1 divides the row evenly among its cells.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Without operations no button row is added.
        if (operations == null || operations.length == 0) {
            return;
        }
        LinearLayout operationRow = new LinearLayout(getContext());
        operationRow.setOrientation(HORIZONTAL);
        addView(operationRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (final TicketStateOrOperationBean operation : operations) {
            View cell = inflater.inflate(R.layout.adapter_store_item_ticket_btn, operationRow, false);
            TextView button = (TextView) cell.findViewById(R.id.ticket_operation_btn);
            button.setText(operation.mTitle);
            // Operations that can't be clicked still appear, disabled and without a listener.
            button.setEnabled(operation.canClick);
            if (operation.canClick) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operation.itemClick(v);
                    }
                });
            }
            operationRow.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
