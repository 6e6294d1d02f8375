package com.dalbelix.sp2p.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 ViewHolder：按 id 缓存子 view
 */
public class ViewHolderUtil {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
