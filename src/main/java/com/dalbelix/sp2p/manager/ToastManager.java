/*
 * Shows a short Android toast with the given text, created and shown in one call.
 */
package com.dalbelix.sp2p.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * toast弹窗
 * 
 */
public class ToastManager {

	public static void showShort(Context context,String msg){
		  Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
}
