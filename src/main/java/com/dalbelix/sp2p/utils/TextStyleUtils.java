/*
 * Builds one styled text by appending pieces in order: plain, colored, or colored and resized. The
 * color and size are fixed at construction, and getText returns the builder itself.
 */
package com.dalbelix.sp2p.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 一段文字中部分文字变色（变大）
 */
public class TextStyleUtils {

	public static class TextStyle {

		private final SpannableStringBuilder builder = new SpannableStringBuilder();
		private final int color;
		private final int size;

		public TextStyle(int color) {
			this(color, 0);
		}

		/** size 为 spanColorAndSize 文字的字号(dp) */
		public TextStyle(int color, int size) {
			this.color = color;
			this.size = size;
		}

		public TextStyle span(String text) {
			builder.append(text);
			return this;
		}

		public TextStyle spanColor(String text) {
			// The span covers only the appended text: after "ab", adding "cd" colors indexes 2 to
			// 4. EXCLUSIVE_EXCLUSIVE keeps later appends from taking on the style.
			int start = builder.length();
			builder.append(text);
			builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return this;
		}

		public TextStyle spanColorAndSize(String text) {
			int start = builder.length();
			spanColor(text);
			// true makes the size dip, scaled by screen density. The range starts where spanColor
			// began, so it matches the colored text.
			builder.setSpan(new AbsoluteSizeSpan(size, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return this;
		}

		public CharSequence getText() {
			return builder;
		}
	}
}
