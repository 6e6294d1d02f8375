/*
 * List-backed base for adapters. Subclasses supply getView, while count, items and ids come from
 * the list. addData and clearAdapter change the list and then call notifyDataSetChanged so the
 * bound view redraws.
 */
package com.dalbelix.sp2p.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseP2pAdapter<T> extends BaseAdapter {

	protected Context ct;

	protected List<T> list;

	protected LayoutInflater inflater;

	public BaseP2pAdapter(Context ct, List<T> list) {
		this.ct = ct;
		// A null list becomes an empty one, so getCount returns 0. A non-null list is stored as
		// given, so changes the caller makes to it show up here.
		this.list = list == null ? new ArrayList<T>() : list;
		this.inflater = LayoutInflater.from(ct);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id shifts when items before it are added or removed.
		return position;
	}

	public List<T> getData() {
		return list;
	}

	public void addData(List<T> data) {
		// Appends to the end. A null data argument throws from addAll.
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		list.clear();
		notifyDataSetChanged();
	}
}
