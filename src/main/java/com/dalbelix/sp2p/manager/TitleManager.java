/*
 * Wraps the title bar views found in a layout. The constructors look up each view once by id. The
 * setters show the left or right area and fill in its text, icon and click handling. The Activity
 * constructor also keeps the activity so the left area can close it; when built from a plain View,
 * the left click does nothing.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

/**
 * 标题栏管理：页面布局中 include 的 activity_title
 */
public class TitleManager {

	/**
	 * Callback run when the right area of the title bar is tapped.
	 */
	public interface RightLayoutListener {
		public void rightOnListener();
	}

	private Activity activity;
	private View leftLayout, rightLayout;
	private ImageView leftImg, rightImg;
	private TextView leftTxt, titleTxt, rightTxt;

	public TitleManager(Activity activity) {
		// Searches the whole window, so setContentView must already have run or every lookup
		// returns null.
		this(activity.getWindow().getDecorView());
		this.activity = activity;
	}

	public TitleManager(View view) {
		leftLayout = view.findViewById(R.id.left_layout);
		rightLayout = view.findViewById(R.id.right_layout);
		leftImg = view.findViewById(R.id.left_img);
		rightImg = view.findViewById(R.id.right_img);
		leftTxt = view.findViewById(R.id.left_txt);
		titleTxt = view.findViewById(R.id.title_txt);
		rightTxt = view.findViewById(R.id.right_txt);
	}

	public void setTitleTxt(int resId) {
		titleTxt.setText(resId);
	}

	public void setTitleTxt(String title) {
		titleTxt.setText(title);
	}

	/**
	 * 左侧返回：文字和图标，点击关闭当前页面
	 */
	public void setLeftLayout(int txtId, int imgId) {
		setLeftTxt(txtId);
		setLeftImg(imgId);
		// activity is null when built through the View constructor, and the tap is then ignored.
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity != null) {
					activity.finish();
				}
			}
		});
	}

	public void setLeftTxt(int txtId) {
		leftLayout.setVisibility(View.VISIBLE);
		leftTxt.setText(txtId);
	}

	public void setLeftImg(int imgId) {
		leftLayout.setVisibility(View.VISIBLE);
		leftImg.setImageResource(imgId);
	}

	/**
	 * 右侧按钮：文字、图标（0 为不显示）和点击监听
	 */
	public void setRightLayout(int txtId, int imgId, RightLayoutListener listener) {
		// 0 means no resource: that text or icon is left as the layout has it. The icon view is
		// made visible only when an icon is given, while the right area itself is always shown.
		if (txtId != 0) {
			setRightTxt(txtId);
		}
		if (imgId != 0) {
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource(imgId);
		}
		rightLayout.setVisibility(View.VISIBLE);
		setRightLayoutListener(listener);
	}

	public void setRightTxt(int txtId) {
		rightLayout.setVisibility(View.VISIBLE);
		rightTxt.setText(txtId);
	}

	public void setRightLayoutListener(final RightLayoutListener listener) {
		rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.rightOnListener();
			}
		});
	}
}
