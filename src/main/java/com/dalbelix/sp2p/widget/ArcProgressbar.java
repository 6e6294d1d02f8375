package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度条：灰色底弧上画出百分比对应的彩色弧，中间写百分数
 */
public class ArcProgressbar extends View {

	private int mProgress;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public ArcProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 进度，0-100 */
	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = Math.min(getWidth(), getHeight()), stroke = w / 12;
		mOval.set(stroke, stroke, w - stroke, w - stroke);
		mOval.offset((getWidth() - w) / 2, (getHeight() - w) / 2);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mOval, 135, 270, false, mPaint);
		mPaint.setColor(Color.rgb(0xf3, 0x6c, 0x21));
		canvas.drawArc(mOval, 135, 270 * mProgress / 100f, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(w / 5);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(mProgress + "%", mOval.centerX(), mOval.centerY() + w / 14, mPaint);
	}
}
