/*
 * Gives list screens an adapter base over a shared ArrayList, leaving row views to subclasses; a
 * null or empty list shows no rows.
 */
package com.fenvenix.framework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected ArrayList<?> dataList;

	public BaseListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy, and redraws the list at once.
	 */
	public void setData(ArrayList<?> dataList){
		this.dataList = dataList;
		
		notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount() {
		// Returns 0 for both null and empty lists.
		return (dataList != null && dataList.size() > 0) ? dataList.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Null or empty gives null; otherwise ArrayList.get, which throws for a position out of
		// range.
		return (dataList != null && dataList.size() > 0) ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
