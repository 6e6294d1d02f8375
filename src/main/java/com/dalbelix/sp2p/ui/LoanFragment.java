/*
 * Hosts three loan pages in a ViewPager under a row of radio tabs, with a cursor image that slides
 * beneath the selected tab. A tap on a tab moves the pager through onCheckedChanged, and a swipe
 * reaches onPageSelected, which checks the matching tab and animates the cursor from the previous
 * tab, so each listener drives the other and the two stay in step. onCreateView must run setupView
 * before setupFragment, because the adapter is set on the pager that setupView finds.
 */
package com.dalbelix.sp2p.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FragmentAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.ui.loan.CarLoanFragment;
import com.dalbelix.sp2p.ui.loan.EnterpriseLoanFragment;
import com.dalbelix.sp2p.ui.loan.SchoolLoanFragment;
import com.dalbelix.sp2p.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanFragment extends BaseFragment implements OnCheckedChangeListener, OnPageChangeListener {

	/**
	 * 各贷款标签页序号
	 */
	public static final int TAB_CAR_LOAN = 0, TAB_ENTERPRISE = 1, TAB_SCHOOL_LOAN = 2;
	/**
	 * fragments
	 */
	private List<Fragment> frags;
	/**
	 * 标题滚动
	 */
	private ImageView cursor;

	/**
	 * 标签组
	 */
	private RadioGroup group;

	/**
	 * ViewPager
	 */
	private ViewPager mViewPager;

	/**
	 * These four hold pixel sizes set once in initCursorAnim: the cursor width, its centring
	 * margin, and the cursor shifts used for tabs 1 and 2.
	 */
	private int bmpW;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量

	/**
	 * Tab shown before the current selection; onPageSelected reads it to choose where the cursor
	 * animation starts.
	 */
	private int currIndex = 0;// 当前页卡编号
	Animation animation;// 动画
	private int one;
	private int two;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater
				.inflate(R.layout.activity_main_loan, container, false);
		setupView(view);
		setupFragment();
		return view;
	}

	/**
	 * 初始化View
	 */
	private void setupView(View view) {
		TitleManager titleManager = new TitleManager(view);
		titleManager.setTitleTxt(R.string.main_tab_loan);
		cursor = find(R.id.cursor, view);
		group = find(R.id.financial_group, view);
		mViewPager = find(R.id.financial_viewpager, view);
		mViewPager.setOnPageChangeListener(this);
		group.setOnCheckedChangeListener(this);
		initCursorAnim();
	}

	/**
	 * 初始化填充Fragment
	 */
	private void setupFragment() {
		CarLoanFragment mCarLoanFragment = new CarLoanFragment();
		EnterpriseLoanFragment mEnterpriseFragment = new EnterpriseLoanFragment();
		SchoolLoanFragment mSchoolLoanFragment = new SchoolLoanFragment();
		// List order must follow the TAB_ constants, since pager positions index this list and
		// onPageSelected maps those positions back to tabs.
		frags = new ArrayList<Fragment>();
		frags.add(mCarLoanFragment);
		frags.add(mEnterpriseFragment);
		frags.add(mSchoolLoanFragment);

		// The child fragment manager is used because these pages live inside this fragment.
		FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), frags);
		mViewPager.setAdapter(adapter);
	}

	/**
	 * （标题）动画图片初始化
	 */
	private void initCursorAnim() {
		Bitmap bmp = BitmapFactory.decodeResource(rs, R.drawable.cursor);
		bmpW = bmp.getWidth();
		int screenW = ScreenUtil.getScreenWidth(ac);
		// Example: a 720 px screen and a 60 px cursor give each tab 240 px and offset (240 - 60) /
		// 2 = 90, centring the cursor in the first tab; one = 90 * 2 + 60 = 240, a full tab width,
		// and two = 480.
		offset = (screenW / 3 - bmpW) / 2;// 居中
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置初始化位置
		one = offset * 2 + bmpW;
		two = one * 2;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.car_loan_rbn:
			mViewPager.setCurrentItem(TAB_CAR_LOAN);
			break;
		case R.id.enterprise_loan_rbn:
			mViewPager.setCurrentItem(TAB_ENTERPRISE);
			break;
		case R.id.school_loan_rbn:
			mViewPager.setCurrentItem(TAB_SCHOOL_LOAN);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		switch (page) {
		case TAB_CAR_LOAN:
			// Animation X values are shifts from the position set by the image matrix: 0 for tab
			// 0, one for tab 1, two for tab 2.
			if (currIndex == TAB_ENTERPRISE) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == TAB_SCHOOL_LOAN) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
			group.check(R.id.car_loan_rbn);
			break;
		 case TAB_ENTERPRISE:
		 if (currIndex == TAB_CAR_LOAN) {
		 animation = new TranslateAnimation(offset, one, 0, 0);
		 } else if (currIndex == TAB_SCHOOL_LOAN) {
		 animation = new TranslateAnimation(two, one, 0, 0);
		 }
		 group.check(R.id.enterprise_loan_rbn);
		 break;
		case TAB_SCHOOL_LOAN:
			if (currIndex == TAB_CAR_LOAN) {
				animation = new TranslateAnimation(offset, two, 0, 0);
			} else if (currIndex == TAB_ENTERPRISE) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			group.check(R.id.school_loan_rbn);
			break;
		}
		// Updated only after the animation is built, since its start point depends on the tab
		// being left.
		currIndex = page;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
