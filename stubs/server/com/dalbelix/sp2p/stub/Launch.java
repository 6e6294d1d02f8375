package com.dalbelix.sp2p.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * 替身：宿主（设备与它的启动器）的一方，README 的启动命令
 * {@code mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false [-Dlaunch.returning=true]}。
 * 在空闲端口上启动平台服务器的替身并让 app 指向它，在 Robolectric 下启动清单所指的启动页，跟随 app 自己打开的每个页面，
 * 然后打印最后一页显示的文字，并把它画成 PNG（打印其路径）。launch.returning=true 时如同 app 已运行过的设备
 * （first_enter 存为 false），经欢迎页进入主界面。类名不合 surefire 默认的测试类名，mvn test 不运行它。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class Launch {

	@Test
	public void launch() throws Exception {
		System.setProperty("sp2p.rootUrl", PlatformServer.start(0).baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		if (Boolean.getBoolean("launch.returning")) {
			SpUtils.put(app, "first_enter", false);
		}
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		while (next != null && next.getComponent() != null) {
			// Unlike a device, each page the app starts is built here from its intent while the
			// page before it is neither paused nor finished; only the last page reached is printed
			// and drawn.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			System.out.println("screen: " + screen.getClass().getName());
			next = settle(screen);
		}
		View root = screen.getWindow().getDecorView();
		DisplayMetrics dm = screen.getResources().getDisplayMetrics();
		root.measure(MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(dm.heightPixels, MeasureSpec.EXACTLY));
		root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		System.out.println("texts of " + screen.getClass().getSimpleName() + ":");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// 放在构建目录（默认 target/）下：test_config.properties 所指的资源包旁
		Properties config = new Properties();
		try (InputStream in = Launch.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
			config.load(in);
		}
		File png = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "launch.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("png: " + png);
	}

	/** 让 app 运行约两秒（Volley 的回复、欢迎页 1 秒后的跳转），返回它打开的下一个页面，没有则为 null */
	private static Intent settle(Activity screen) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 100; i++) {
			looper.idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
