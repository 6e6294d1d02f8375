/*
 * Builds and shows the app's modal prompts. Most methods create a P2pAlertDialog, set the shared
 * title, a message and OK/Cancel buttons, and show it at once; the button listeners capture the
 * final dialog and context to dismiss it and run the chosen action, such as logging out, exiting,
 * opening account or card binding, starting the download service or finishing the Activity. Two
 * methods instead inflate a layout into a plain Dialog, size it and return it unshown, so the
 * caller must call show().
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.service.DownloadService;
import com.dalbelix.sp2p.ui.gesture.UnlockGesturePasswordActivity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TextStyleUtils;
import com.dalbelix.sp2p.utils.Utils;
import com.dalbelix.sp2p.widget.P2pAlertDialog;

/**
 * 弹窗管理类
 * 
 */

public class DialogManager {

	/**
	 * Shared labels: the alert title ("Notice"), and below it the OK and Cancel button texts.
	 */
	public static final String alert = "提示";
	
	public static final String confirm = "确定";
	
	public static final String cancel = "取消";

	/**
	 * 退出登陆窗口
	 * 
	 */
	public static void logoutDialog(final Context context) {

		final P2pAlertDialog dialog = new P2pAlertDialog(context);

		dialog.builder().setTitle(alert);

		dialog.setMsg("退出后下次将需要重新登录，确定退出？");

		dialog.setPositiveButton(confirm,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logout receives the dialog's own context; the dialog is dismissed after
						// it returns.
						BaseApplication.getInstance().Logout(context);
						dialog.dismiss();
					}
				}).setNegativeButton(cancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();

					}
				}).show();
	}
	
	/**
	 * timeout窗口
	 * 
	 */
	public static void timeOutDialog(final Context context,String msg){
		final P2pAlertDialog dialog = new P2pAlertDialog(context);
		dialog.builder().setTitle(alert);
		dialog.setMsg(msg);
		dialog.setPositiveButton(confirm,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Steps run in this order: exit() first, then the dialog is dismissed,
						// then UiManager opens the gesture-password unlock screen with the same
						// context.
						BaseApplication.getInstance().exit();
						dialog.dismiss();
						UiManager.switcher(context, UnlockGesturePasswordActivity.class);//跳转到手势密码登陆

					}
				}).setNegativeButton(cancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();

					}
				}).show();
	}
	/**
	 * 托管账户显示窗口
	 * 
	 */
	public static void openAccountDialog(final Activity context,String msg){
		final P2pAlertDialog dialog = new P2pAlertDialog(context);
		dialog.builder().setTitle(alert);
		dialog.setMsg(msg);
		dialog.setPositiveButton(confirm,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 未实名认证
						WebDataManager.openPaymentAccount(context);
						dialog.dismiss();

					}
				}).setNegativeButton(cancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				}).show();
	}
	/**
	 * 绑卡显示窗口
	 * 
	 */
	public static void bindCardDialog(final Activity context,String msg){
		final P2pAlertDialog dialog = new P2pAlertDialog(context);
		dialog.builder().setTitle(alert);
		dialog.setMsg(msg);
		dialog.setPositiveButton(confirm,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed right after the request is sent; the binding
						// page, if any, opens later from the request callback.
						WebDataManager.bidBankCard(context); // 绑卡

						dialog.dismiss();

					}
				}).setNegativeButton(cancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				}).show();
	}
	
	/**
	 * 升级窗口
	 * 
	 */
	public static void updateDialog(final Activity context,final boolean promotionType) {

		final P2pAlertDialog dialog = new P2pAlertDialog(context);

		dialog.builder().setTitle(alert);

		dialog.setMsg("检测到新版本，是否升级？");

		dialog.setPositiveButton("确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The Intent carries an empty Bundle and names DownloadService by class,
						// so the service gets no parameters from here.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						intent.setClass(context, DownloadService.class);
						context.startService(intent);
						dialog.dismiss();

					}
				}).setNegativeButton("取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// With promotionType true, Cancel calls exit() instead of dismissing; with
						// false it only closes the dialog.
						if (promotionType) {
							BaseApplication.getInstance().exit();
						} else {
							dialog.dismiss();
						}

					}
				}).show();
	}
	
	
	/**
	 * 网络数据异常结束当前页面
	 * 
	 */
	public static void webInfoErrorDialog(final Activity context,String msg) {

		final P2pAlertDialog dialog = new P2pAlertDialog(context);

		dialog.builder().setTitle(alert);

		dialog.setMsg(msg);

		dialog.setPositiveButton("确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both buttons finish the Activity without calling dismiss, so either
						// choice closes the current page.
						context.finish();
					}
				}).setNegativeButton("取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						 context.finish();
					}
				}).show();
	}
	
	/**
	 * 显示推广二维码下载连接
	 * 
	 */
	public static Dialog CpsDownAppDialog(Context context, String url) {
		final Dialog dialog = new Dialog(context, R.style.dialog_float_base);
		View view = View.inflate(context, R.layout.view_cps_dialog, null);
		ImageView c_cps_img = view.findViewById(R.id.c_cps_img);
		// QRCodeManager encodes the url into a bitmap, with 500 passed as its size argument.
		Bitmap bitmap = QRCodeManager.createQRCode(url, 500);
		c_cps_img.setImageBitmap(bitmap);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is the screen width minus 50dp converted to pixels and cast to int; if dp2px(50)
		// returns 150, a 1080 screen gives 930.
		lp.width = Utils.getScreenWidth(context) - (int)Utils.dp2px(50);
		window.setGravity(Gravity.CENTER_VERTICAL);
		return dialog;
	}

	/**
	 * 红包弹框
	 * 
	 * 
	 */
	public static Dialog getRedPacketDialog(final Context context,
			String redName, double money, final View.OnClickListener l) {
		final Dialog dialog = new Dialog(context,
				R.style.dialog_trans_float_base);
		View view = View.inflate(context, R.layout.view_red_dialog, null);
		TextView v_name_tv = view.findViewById(R.id.v_name_tv);
		TextView v_money_tv = view.findViewById(R.id.v_money_tv);
		v_name_tv.setText(redName);
		// TextStyle holds red and size 20; the formatted amount is added with span and the 元
		// (yuan) unit with spanColorAndSize, and getText returns the combined text.
		TextStyleUtils.TextStyle ts = new TextStyleUtils.TextStyle(context
				.getResources().getColor(R.color.red), 20);
		v_money_tv
				.setText(ts
						.span(StringUtils.formatDouble0(money))
						.spanColorAndSize("元")
						.getText());
		view.findViewById(R.id.v_sure_btn_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismisses before calling the optional listener, so l runs after the
						// dialog is closed; a null l is allowed and the button then only closes
						// it.
						dialog.dismiss();
						if(l!=null){
							l.onClick(v);
						}
					}
				});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = Utils.getScreenWidth(context) - (int)Utils.dp2px(50);
		window.setGravity(Gravity.CENTER_VERTICAL);
		return dialog;
	}
}
