/*
 * Loads a list of banks through OpenAccountApi and hands the bank the user taps back to the
 * calling activity. onCreate builds the title bar and list, shows a loading dialog, then sends the
 * request with messageHandler as the reply target. The handler closes the dialog, parses a 12346
 * reply into bankList and installs a BankAdapter that reads that same list. Replies 12347 and
 * 12348 show their text and close the screen. Tapping a row reads the bank name cached in that
 * row's view holder and finishes with result code 1.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.OpenAccountListResponseBean;
import com.ixlara.pos.logic.channel.OpenAccountApi;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.List;

public class OpenAccountListActivity extends BaseTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Set only by messageHandler, and BankAdapter reads this field directly, so the adapter is
	 * installed only after the list holds at least one entry.
	 */
	private List<OpenAccountListResponseBean> bankList; // 银行列表
	private LoadingDialog loadingDialog;

	private LayoutInflater inflater;

	/**
	 * Receives every reply from OpenAccountApi.requestApplyBlank, whatever its code; obj carries
	 * the list text for 12346 and a message for 12347 and 12348.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
			case 12346:
				try {
					bankList = OpenAccountApi.parseOpenAccountList(msg.obj
							.toString());

					// A null or empty list installs no adapter, so the screen stays open but shows
					// no rows.
					if (bankList != null && bankList.size() > 0) {
						listView.setAdapter(new BankAdapter());// 列表适配器
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(OpenAccountListActivity.this,
							"银行列表加载失败", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			case 12347:
			case 12348:
				if (msg != null)
					Toast.makeText(OpenAccountListActivity.this,
							msg.obj.toString(), Toast.LENGTH_LONG).show();
				finish();
				break;
			default:
				break;
			}

			// Returning false lets the Handler's own handleMessage run too; it is not overridden
			// here, so nothing more happens.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();

		showLoadingDialog();
		// showLoadingDialog must come first because the handler dismisses loadingDialog on any
		// reply.
		OpenAccountApi.requestApplyBlank(messageHandler);
	}

	private void initTitleBar() {

		setTitle("开户银行");// 页面标题

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_bar_back, null);
		View backBtn = (View) view.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		// leftLayout is not declared in this class, so it is inherited from BaseTitleActivity; the
		// back button goes into it.
		leftLayout.addView(view);

		listView = (ListView) this.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_open_account_list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getView sets this tag on every row, so the holder's bankName is the name of the bank
		// last bound to the tapped row.
		BankAdapter.BankViewHolder holder = (BankAdapter.BankViewHolder) view.getTag();
		// The check mark is drawn just before the screen closes, so it is only brief feedback.
		holder.selectView.setBackgroundResource(R.drawable.cb_yes);

		Intent i = new Intent();
		i.putExtra("openBankName", holder.bankName);
		// The caller gets result code 1 and reads the bank name from the "openBankName" extra.
		setResult(1, i);
		finish();

	}

	/**
	 * Keeps no list of its own; every call reads the activity's bankList field.
	 */
	private class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bankList.size();
		}

		@Override
		public Object getItem(int position) {
			return bankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BankViewHolder holder = null;
			// New rows are inflated and their child views cached in a holder; recycled rows reuse
			// the holder stored in their tag.
			if (convertView == null) {
				holder = new BankViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.open_account_list_item,
						parent, false);

				holder.logoView = (ImageView) convertView
						.findViewById(R.id.open_account_icon);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.open_account_name);
				holder.selectView = (ImageView) convertView
						.findViewById(R.id.open_account_select_icon);
				convertView.setTag(holder);
			} else {
				holder = (BankViewHolder) convertView.getTag();
			}

			OpenAccountListResponseBean b = bankList.get(position);
			ImageLoader.getInstance().displayImage(b.getSmallLogoUrl(),
					holder.logoView);

			holder.nameView.setText(b.getBankName());
			// Cached so that onItemClick can get the name from the view's tag without indexing
			// bankList.
			holder.bankName = b.getBankName();

			return convertView;
		}

		public class BankViewHolder {
			TextView nameView;
			ImageView logoView;
			ImageView selectView;
			String bankName;
		}

	}

	private void showLoadingDialog() {
		// Assigns the field that messageHandler dismisses. Being cancelable, it can be closed by
		// the user before the reply arrives.
		loadingDialog = new LoadingDialog.Builder(OpenAccountListActivity.this)
				.setTitle(getString(R.string.dialog_oper_title))
				.setMessage(
						getString(R.string.dialog_wait_msg))
				.setCancelable(true).create();
		loadingDialog.show();

	}

}
