/*
 * Picks an avatar image from the gallery or the camera and posts it to the server. The caller
 * starts a pick with getPhotoFromAlbum or getPhotoFromCamera and must forward its own
 * onActivityResult here. The bitmap is JPEG-compressed, Base64-encoded and sent as a form POST
 * together with the user id. On success a BusUser event is posted on the default EventBus; on
 * failure a toast is shown.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.utils.T;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 头像：从相册或相机取图，上传到服务器
 */
public class UploadManager {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_ALBUM = 201, REQUEST_CAMERA = 202;

	/** 头像上传地址，接在服务器根地址之后 */
	public static final String UPLOAD_PATH = "/app/upload";

	public static void getPhotoFromAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	public static void getPhotoFromCamera(Activity activity) {
		// No output Uri is given, so the camera app returns only a small thumbnail in the "data"
		// extra.
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	/**
	 * 相册返回图片地址，相机返回缩略图；取到后上传
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Cancelled picks and results without data are ignored.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			// A gallery result carries a content Uri, and the stream is decoded at full size.
			if (requestCode == REQUEST_ALBUM && data.getData() != null) {
				Uri uri = data.getData();
				InputStream in = activity.getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
				bitmap = (Bitmap) data.getExtras().get("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			upload(activity, bitmap);
		}
	}

	private static void upload(final Activity activity, Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// Quality is 80 of 100. NO_WRAP keeps the Base64 text on one line, so it travels as a
		// single form field.
		final String photo = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		StringRequest request = new StringRequest(Request.Method.POST, ServiceConfig.getRootUrl() + UPLOAD_PATH,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EventBus.getDefault().post(new BusUser());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						T.showToast(activity, "头像上传失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", BaseApplication.getInstance().getUserId_2());
				params.put("photo", photo);
				return params;
			}
		};
		BaseApplication.getInstance().getRequestQueue().add(request);
	}
}
