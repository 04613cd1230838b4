/*
 * Runs a SnowService engine on BitmapSurfaceHolder surfaces and judges its frames by colour share.
 * The checks cover the background, the star colour for each CHANGE_ICON value, a saved crop in the
 * storage folder, and a surface that is missing, refuses a canvas or outlives the engine. Each
 * test gets a new engine from startEngine. Tests that show a surface keep it in holder, so
 * removeSurface tears it down. Settings reach the engine only through ACTION_CHANGE broadcasts,
 * which are delivered once the main looper is idled.
 */
package com.cymevel.service;

import static com.cymevel.BitmapSurfaceHolder.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.cymevel.BitmapSurfaceHolder;
import com.cymevel.customclass.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SnowServiceTest {
	static final int NIGHT = 0x0A1030, PALE = 0xFFF8C0, BLUE = 0x4080FF, PURPLE = 0xA040FF;

	private WallpaperService.Engine engine;
	private BitmapSurfaceHolder holder;

	@Before
	public void startEngine() {
		engine = Robolectric.buildService(SnowService.class).create().get().onCreateEngine();
	}

	@After
	public void removeSurface() {
		// Null when a test never showed a surface.
		if (holder != null) {
			engine.onSurfaceDestroyed(holder);
		}
	}

	/** Sends ACTION_CHANGE as the crop screen does and returns a frame drawn after it. */
	private Bitmap change(Integer icon) throws InterruptedException {
		Intent intent = new Intent(Constants.ACTION_CHANGE).putExtra(Constants.CHANGE_BACKGROUND, true);
		if (icon != null) {
			intent.putExtra(Constants.CHANGE_ICON, icon);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, so idling hands the intent over before
		// frames are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// Two frames past the current count ensures at least one whole frame was drawn after the
		// change; with 5 already posted it waits for 7.
		return holder.awaitFrame(holder.frames() + 2);
	}

	@Test
	public void drawsBackgroundWithTwinklingStarsWhileVisible() throws Exception {
		holder = BitmapSurfaceHolder.show(engine, 200, 340);
		Bitmap first = holder.awaitFrame(1);
		Bitmap later = holder.awaitFrame(3);
		assertTrue(share(first, NIGHT) > 0.5);
		assertTrue(share(first, PALE) > 0.01);
		// Reads the engine's private flakes set, which must hold 150 stars.
		assertEquals(150, ((java.util.Set<?>) field(engine, "flakes")).size());
		// A zero delta means any difference between the pale shares of frames 1 and 3 passes, as
		// twinkling requires.
		assertNotEquals(share(first, PALE), share(later, PALE), 0);

		engine.onVisibilityChanged(false);
		// The first sleep lets a frame already in flight land; after that the count must hold
		// still over 400 ms.
		Thread.sleep(400);
		int frames = holder.frames();
		Thread.sleep(400);
		assertEquals(frames, holder.frames());
	}

	@Test
	public void broadcastReloadsStarsInTheChosenColourAndOtherStylesArePurple() throws Exception {
		holder = BitmapSurfaceHolder.show(engine, 200, 340);
		holder.awaitFrame(1);
		Bitmap blue = change(2);
		assertTrue(share(blue, BLUE) > 0.01);
		// Icon 2 must replace the pale stars completely, icon 9 must draw purple, and a broadcast
		// with no icon must bring pale back.
		assertEquals(0, share(blue, PALE), 0);

		Bitmap purple = change(9);
		assertTrue(share(purple, PURPLE) > 0.01);
		assertEquals(0, share(purple, BLUE), 0);
		assertTrue(share(change(null), PALE) > 0.01);
	}

	@Test
	public void drawsTheSavedCropWhenThereIsOneElseTheBundledBackground() throws Exception {
		holder = BitmapSurfaceHolder.show(engine, 200, 340);
		assertTrue(share(holder.awaitFrame(1), NIGHT) > 0.5);

		File folder = new File(Environment.getExternalStorageDirectory(), Constants.folderName);
		folder.mkdirs();
		Bitmap crop = Bitmap.createBitmap(50, 85, Bitmap.Config.ARGB_8888);
		crop.eraseColor(Color.RED);
		// The crop is written under the name the test expects the engine to read; JPEG at quality
		// 90 keeps flat red within share's threshold of 40.
		try (FileOutputStream out = new FileOutputStream(new File(folder, "fileNameVertical.jpg"))) {
			crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Bitmap frame = change(1);
		assertTrue(share(frame, 0xFF0000) > 0.5);
		assertEquals(0, share(frame, NIGHT), 0);
	}

	@Test
	public void engineOutlivesASurfaceThatIsGoneOrNotReadyAndStopsListeningOnDestroy() throws Exception {
		BitmapSurfaceHolder unseen = new BitmapSurfaceHolder(200, 340);
		// A surface that is created and destroyed without ever being shown must not break the
		// engine.
		engine.onSurfaceCreated(unseen);
		engine.onSurfaceDestroyed(unseen);

		holder = BitmapSurfaceHolder.show(engine, new BitmapSurfaceHolder(200, 340) {
			private int locks;

			@Override
			public Canvas lockCanvas() {
				// The first lockCanvas returns null, as a surface that is not ready may; the
				// engine must still draw on later tries.
				return locks++ == 0 ? null : super.lockCanvas();
			}
		});
		assertTrue(share(holder.awaitFrame(1), NIGHT) > 0.5);

		engine.onDestroy();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constants.ACTION_CHANGE).putExtra(Constants.CHANGE_ICON, 2));
		shadowOf(Looper.getMainLooper()).idle();
		// After onDestroy the icon 2 broadcast must go unheard, so numberIcon stays at 1.
		assertEquals(1, field(engine, "numberIcon"));
	}

	public static Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the object's own class, not its superclasses;
		// setAccessible then opens private fields.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
