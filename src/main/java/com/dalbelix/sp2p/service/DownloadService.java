/*
 * A started service that downloads the installer from the server root into the app's external
 * files directory on a background thread, then stops itself.
 */
package com.dalbelix.sp2p.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalbelix.sp2p.common.ServiceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 升级：下载新版本安装包到应用的外部文件目录
 */
public class DownloadService extends Service {

	public static final String APK_PATH = "/download/sp2p.apk";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread() {
			@Override
			public void run() {
				// try-with-resources closes both streams even when the copy fails part way.
				try (InputStream in = new URL(ServiceConfig.getRootUrl() + APK_PATH).openStream();
						OutputStream out = new FileOutputStream(new File(getExternalFilesDir(null), "sp2p.apk"))) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// stopSelf(startId) stops the service only if no newer start request has arrived
				// since this one.
				stopSelf(startId);
			}
		}.start();
		// NOT_STICKY: if the process is killed, the download is not restarted.
		return START_NOT_STICKY;
	}
}
