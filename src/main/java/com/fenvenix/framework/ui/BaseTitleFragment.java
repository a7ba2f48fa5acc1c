/*
 * Gives fragments the same title-bar layout as the activities, adding the subclass layout from
 * getLayoutId into its content area. Title text goes only to the bar view.
 */
package com.fenvenix.framework.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.pos.R;

public abstract class BaseTitleFragment extends BaseFragment {

    private LinearLayout contentLayout;
    public TextView titleView;
    protected LinearLayout leftLayout;
    protected LinearLayout rightLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment's returned view is added to the container by
    	// the framework, not here.
    	View view = inflater.inflate(R.layout.activity_base_title,container,false);
        initTitleBar(view);
        return view;
	}

	public void setTitle(CharSequence title) {
        // Fragments have no window title to update; before onCreateView the call does nothing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(int id) {
        if (titleView != null) {
            titleView.setText(id);
        }
    }

    private void initTitleBar(View view) {
        leftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
        rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        titleView = (TextView) view.findViewById(R.id.bar_title);

        // Uses getActivity(), so the fragment must be attached when its view is created.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(inflater.inflate(getLayoutId(), null), params); 
        
    }
}
