/*
 * Fetches the user's past feedback through MainApi and lists each record's subject, reply and
 * submit time. onCreate creates the MainApi, sets up the title bar and list in initViews, and then
 * initTitleBar sends the list request with an inline handler. That handler hides the loading
 * indicator. On 12346 it parses the reply into feedbackItems and binds a FeedbackLogAdapter; when
 * there is nothing to show, or on 12347, it swaps the list for an empty-state text. On 12348 it
 * only shows a toast.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.logic.channel.FeedbackRecord;
import com.ixlara.pos.logic.channel.MainApi;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.List;

public class ProblemFeedBackLogActivity extends BaseTitleActivity implements View.OnClickListener {
	private MainApi feedbackLogic;
	/**
	 * Parsed records; the adapter is given this same list when it is built.
	 */
	private List<FeedbackRecord> feedbackItems;
	private ListView listView;
	private FeedbackLogAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		feedbackLogic = new MainApi(this);
		// initViews runs before the request is sent, so listView is already set when the handler
		// uses it.
		initViews();
		initTitleBar();
	}
	private void initTitleBar() {
		// Sends the feedback-list request; the reply is handled by the callback below.
		feedbackLogic.requestFeedbackList(new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				hideLoading();
				if (msg != null) {
					switch (msg.what) {
					case 12346:
						// A reply with no body is treated the same as an empty list.
						if (msg.obj != null ) {
							feedbackItems = feedbackLogic.parseFeedbackList(msg.obj.toString());
							if (feedbackItems == null || feedbackItems.isEmpty()) {
								showEmptyView();
							} else {
								adapter = new FeedbackLogAdapter(ProblemFeedBackLogActivity.this, feedbackItems);
								listView.setAdapter(adapter);
							}
						} else {
							showEmptyView();
						}
						break;
					// Shows the reply text, or the no_wifi string when there is none, and then
					// switches to the empty view.
					case 12347:
						if (msg.obj != null) {
							Toast.makeText(ProblemFeedBackLogActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ProblemFeedBackLogActivity.this, R.string.no_wifi, Toast.LENGTH_SHORT).show();
						}
						showEmptyView();
						break;
					// Only shows the text. The list and the empty view are left unchanged.
					case 12348:
						if (msg.obj != null) {
							Toast.makeText(ProblemFeedBackLogActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				}
				// False lets the Handler's default handleMessage run as well, and that does
				// nothing.
				return false;
			}
		}));
	}
	/**
	 * Reveals tv_no_msg and removes the list from layout with GONE; nothing in this class makes
	 * the list visible again.
	 */
	private void showEmptyView() {
		findViewById(R.id.tv_no_msg).setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	private void initViews() {
		setTitle("反馈记录");
		View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_bar_back, null);
		view.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(view);
		listView= (ListView) findViewById(R.id.lv_feedback_log);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_problem_feedback_log;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows the fixed list it was given when constructed. A null list counts as zero rows.
	 */
	public class FeedbackLogAdapter extends BaseAdapter{
		private List<FeedbackRecord> items;
		private Context context;
		private LayoutInflater inflater;
		public FeedbackLogAdapter(Context context,List<FeedbackRecord> items){
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.items=items;
		}
		
		@Override
		public int getCount() {
			return items==null?0:items.size();
		}
		/**
		 * Typed accessor that getItem delegates to; an out-of-range position throws from List.get.
		 */
		public FeedbackRecord getItemAt(int position){
			return items.get(position);
		}
		
		
		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FeedbackViewHolder holder;
			// The first use of a row inflates it and caches its three text views in a tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				holder = new FeedbackViewHolder();
				convertView = inflater.inflate(R.layout.adapter_problem_feedback_log_item, null);
				holder.problemView= (TextView) convertView.findViewById(R.id.tv_problem);
				holder.answerView = (TextView)convertView.findViewById(R.id.tv_answer);
				holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			} else {

				holder = (FeedbackViewHolder) convertView.getTag();
			}
			FeedbackRecord record = items.get(position);
			holder.problemView.setText(record.getSubject());//问题
			holder.answerView.setText(record.getReplyContent());//答复
			holder.dateView.setText(record.getSubmitTime());//时间
			return convertView;
		}
		
		public class FeedbackViewHolder {
			TextView problemView;
			TextView answerView;
			TextView dateView;
		}
		
	}

}
