/*
 * Finds the launcher activity and the live wallpaper service by querying the package manager for
 * this package, as a home screen would, and builds each with Robolectric. The activity's decor
 * view is drawn into a bitmap. The wallpaper engine is then shown a BitmapSurfaceHolder of that
 * same size, and a frame from its third post is kept. Both images go out as PNG files through
 * write.
 */
package com.cymevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: plays the host, opening the launcher activity and the live wallpaper as the manifest
 * declares them, and writes what each shows to target/screen.png and target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// get(0) takes the first match, and an empty result throws, so the manifest must declare a
		// launcher activity in this package.
		String activityName = pm.queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(
				Class.forName(activityName).asSubclass(Activity.class), launcher).setup().get();
		View screen = activity.getWindow().getDecorView();
		// The decor view has a size only after setup() has taken the activity through layout; a
		// zero width or height makes createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		write(shot, "target/screen.png");

		Intent wallpaper = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		String serviceName = pm.queryIntentServices(wallpaper, 0).get(0).serviceInfo.name;
		WallpaperService service = Robolectric.buildService(
				Class.forName(serviceName).asSubclass(WallpaperService.class), wallpaper).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		BitmapSurfaceHolder holder = BitmapSurfaceHolder.show(engine, screen.getWidth(), screen.getHeight());
		// Waiting for three posts lets the engine get past its first frame; awaitFrame gives up
		// after ten seconds.
		Bitmap frame = holder.awaitFrame(3);
		// Tells the engine its surface is gone before the test ends.
		engine.onSurfaceDestroyed(holder);
		write(frame, "target/wallpaper.png");
	}

	private static void write(Bitmap bitmap, String path) throws IOException {
		// Paths are relative to the working directory, so the target folder must already exist or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless and ignores the quality argument, which compress still requires.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + path);
	}
}
