/*
 * Stores the gesture password as the hex SHA-1 of its cell-index string in a private preferences
 * file. A later drawing is checked by hashing it the same way and comparing the results.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbelix.sp2p.widget.LockPatternView;

import java.security.MessageDigest;
import java.util.List;

/**
 * 手势密码存取：格子序号串的 SHA-1 存在 SharedPreferences
 */
public class LockPatternUtils {

	private static final String KEY = "lock_pattern";
	private final SharedPreferences sp;

	public LockPatternUtils(Context context) {
		sp = context.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
	}

	/** 图案转为格子序号串（0-8） */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell c : pattern)
			sb.append(c.row * 3 + c.column);
		return sb.toString();
	}

	private static String hash(List<LockPatternView.Cell> pattern) {
		try {
			StringBuilder sb = new StringBuilder();
			// The string holds only ASCII digits, so the platform charset does not change the
			// bytes. Each digest byte becomes two lowercase hex digits, 40 characters in all.
			for (byte b : MessageDigest.getInstance("SHA-1").digest(patternToString(pattern).getBytes()))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			// Without SHA-1 the plain index string is used, for both saving and checking, so the
			// two stay consistent.
			return patternToString(pattern);
		}
	}

	public boolean savedPatternExists() {
		return sp.contains(KEY);
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		sp.edit().putString(KEY, hash(pattern)).apply();
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		// Returns false when nothing is saved, because the null default never equals a hash.
		return pattern != null && hash(pattern).equals(sp.getString(KEY, null));
	}

	public void clearLock() {
		sp.edit().remove(KEY).apply();
	}
}
