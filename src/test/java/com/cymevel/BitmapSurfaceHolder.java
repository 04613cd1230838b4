package com.cymevel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

/** The host's wallpaper surface: a bitmap that each posted frame is copied from. */
public class BitmapSurfaceHolder implements SurfaceHolder {
	public final Bitmap surface;
	private Bitmap posted;
	private int frames;

	public BitmapSurfaceHolder(int width, int height) {
		// ARGB_8888 keeps full colour per pixel, which share() compares.
		surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** Plays the host: gives the engine a new surface of this size and shows it. */
	public static BitmapSurfaceHolder show(WallpaperService.Engine engine, int width, int height) {
		return show(engine, new BitmapSurfaceHolder(width, height));
	}

	/**
	 * Same order as the host: created, then sized, then made visible.
	 */
	public static BitmapSurfaceHolder show(WallpaperService.Engine engine, BitmapSurfaceHolder holder) {
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, holder.surface.getWidth(), holder.surface.getHeight());
		engine.onVisibilityChanged(true);
		return holder;
	}

	/** The share of the bitmap's pixels that are close to the colour rgb. */
	public static double share(Bitmap bitmap, int rgb) {
		int near = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				int p = bitmap.getPixel(x, y);
				// Alpha is ignored and the three channel differences are summed; for example,
				// 0x0A1030 against 0x0A1040 differs by 16, which counts as near.
				if (Math.abs(Color.red(p) - Color.red(rgb)) + Math.abs(Color.green(p) - Color.green(rgb))
						+ Math.abs(Color.blue(p) - Color.blue(rgb)) < 40) {
					near++;
				}
			}
		}
		return near / (double) (bitmap.getWidth() * bitmap.getHeight());
	}

	/** Waits until at least count frames have been posted, then gives a copy of the last one. */
	public synchronized Bitmap awaitFrame(int count) throws InterruptedException {
		// The wait is capped at 10 seconds. On timeout the last frame is returned anyway, or null
		// if none was posted, so callers see no error.
		long end = System.currentTimeMillis() + 10000;
		while (frames < count && System.currentTimeMillis() < end) {
			// wait() releases the lock so unlockCanvasAndPost can post and notify; the 100 ms
			// bound rechecks the deadline.
			wait(100);
		}
		return posted;
	}

	public synchronized int frames() {
		return frames;
	}

	/**
	 * Every lock draws onto the same bitmap and never returns null, so each frame starts from the
	 * previous one's pixels.
	 */
	@Override public Canvas lockCanvas() { return new Canvas(surface); }
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }

	@Override
	public synchronized void unlockCanvasAndPost(Canvas canvas) {
		// A copy, so a frame already handed out is not changed by later drawing.
		posted = surface.copy(Bitmap.Config.ARGB_8888, false);
		frames++;
		notifyAll();
	}

	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, surface.getWidth(), surface.getHeight()); }
	@Override public Surface getSurface() { return null; }
	@Override public void addCallback(Callback callback) { }
	@Override public void removeCallback(Callback callback) { }
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) { }
	@Override public void setFixedSize(int width, int height) { }
	@Override public void setSizeFromLayout() { }
	@Override public void setFormat(int format) { }
	@Override public void setKeepScreenOn(boolean screenOn) { }
}
