/*
 * Feeds a list a fixed set of label and value pairs, matched by index across two arrays, each
 * shown as one two-line row.
 */
package com.ralretia.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * ViewNote's details: one two-line row a label, with its value under it.
 */
public class ListViewAdapter extends BaseAdapter {

	private final Context context;
	private final String[] labels;
	private final String[] values;

	public ListViewAdapter(Context context, String[] labels, String[] values) {
		this.context = context;
		this.labels = labels;
		this.values = values;
	}

	@Override
	public int getCount() {
		// The row count comes from labels alone, so values needs at least as many entries or
		// getView fails on the extra positions.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and both of its texts are overwritten below.
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
				android.R.layout.simple_list_item_2, parent, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(labels[position]);
		((TextView) row.findViewById(android.R.id.text2)).setText(values[position]);
		return row;
	}
}
