/*
 * Loads a network image into an ImageView through the application's shared Volley queue. The
 * longer overload first shows a placeholder resource and stores the url under a preference key;
 * both overloads then call load, which sets the bitmap when the response arrives.
 */
package com.dalbelix.sp2p.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.utils.SpUtils;

/**
 * 网络图片：先显示默认图，取到后显示服务器的图片
 */
public class LogoManager {

	public static void setImageViewBitmap(Context context, String url, ImageView imageView) {
		load(url, imageView);
	}

	/**
	 * key 下记住最后显示的地址，defaultRes 为取到之前显示的图片
	 */
	public static void setImageViewBitmap(Context context, String url, ImageView imageView, String key, int defaultRes) {
		imageView.setImageResource(defaultRes);
		// The url is stored before the request finishes, so the key holds the last requested
		// address even when loading fails.
		SpUtils.put(context, key, url);
		load(url, imageView);
	}

	private static void load(String url, final ImageView imageView) {
		// maxWidth and maxHeight of 0 ask Volley for the image at full size, and RGB_565 uses two
		// bytes per pixel. On error the view keeps what it already shows, which is the placeholder
		// in the longer overload.
		BaseApplication.getInstance().getRequestQueue().add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}));
	}
}
