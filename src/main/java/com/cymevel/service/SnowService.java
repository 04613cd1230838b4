/*
 * Live wallpaper that draws a scaled background image with 150 twinkling star sprites on top. The
 * engine loads seven frame bitmaps for the chosen colour style, and a drawing thread, started
 * whenever the wallpaper becomes visible, redraws the surface after sleeping 150 ms, stepping each
 * star's frame up and down through those seven images. A broadcast carrying the change action can
 * switch the style and ask for the background and star positions to be rebuilt; the receiver only
 * sets fields, which the drawing thread reads on its next tick. The background comes from an image
 * file on external storage when it exists, otherwise from a bundled resource.
 */
package com.cymevel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.cymevel.customclass.Constants;
import com.cymevel.customclass.GlobalFunctions;
import com.cymevel.starwallpaper.R;

import java.io.File;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Each engine returned here owns its own star set, receiver and drawing thread.
 */
public class SnowService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new SnowEngine();
	}

	/**
	 * Fields are written by main-thread callbacks and the receiver and read by SnowThread; width
	 * and height stay 480 by 800 until the surface reports its size.
	 */
	public class SnowEngine extends Engine { 
		private Random random = new Random();
		/**
		 * Snowflake keeps Object's equals and hashCode, so the set holds all 150 created flakes,
		 * and its iteration order, which is also the draw order, is unspecified.
		 */
		private Set<Snowflake> flakes = new HashSet<Snowflake>();
		private SurfaceHolder holder;
		private SnowThread thread;
		private Bitmap bg;
		private Bitmap flakeImage;
		private Bitmap flakeImage1;
		private Bitmap flakeImage2;
		private Bitmap flakeImage3;
		private Bitmap flakeImage4;
		private Bitmap flakeImage5;
		private Bitmap flakeImage6;
		private int width = 480, height = 800;
		/**
		 * Starts true so the first frame loads the background and creates the flakes; getBitmap
		 * resets it to false after each rebuild.
		 */
		private boolean changeBackground = true;
		private int numberIcon = 1;
		/**
		 * Runs on the main thread; a missing background extra counts as true and a missing icon
		 * extra as style 1, so a bare change broadcast rebuilds the scene in style 1.
		 */
		private BroadcastReceiver onBroadcastMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctxt, Intent i) {
				if(i.getAction().equals(Constants.ACTION_CHANGE)){
					changeBackground = i.getBooleanExtra(Constants.CHANGE_BACKGROUND, true);
					numberIcon = i.getIntExtra(Constants.CHANGE_ICON, 1);
					setStyleStar(numberIcon);
				}
			}
		};
		
		/**
		 * Registers the receiver and loads the style 1 frames before any thread can draw;
		 * onDestroy unregisters it.
		 */
		public SnowEngine(){
			super();
			registerReceiverMessage();
			setStyleStar(numberIcon);
		}


		/**
		 * Styles 1 to 5 pick the matching resource set and any other value, such as 0 or 7, the
		 * purple set. Flakes fetch frames through getFrameBitmap on every update, so a new style
		 * shows from the next tick even without a rebuild.
		 */
		private void setStyleStar(int style){
			switch (style) {
			case 1:
				flakeImage = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon0);
				flakeImage1 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon1);
				flakeImage2 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon2);
				flakeImage3 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon3);
				flakeImage4 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon4);
				flakeImage5 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon5);
				flakeImage6 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon6);	
				break;
			case 2:
				flakeImage = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_blue0);
				flakeImage1 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_blue1);
				flakeImage2 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_blue2);
				flakeImage3 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_blue3);
				flakeImage4 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_blue4);
				flakeImage5 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_blue5);
				flakeImage6 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_blue6);	
				break;
			case 3:
				flakeImage = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_red0);
				flakeImage1 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_red1);
				flakeImage2 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_red2);
				flakeImage3 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_red3);
				flakeImage4 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_red4);
				flakeImage5 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_red5);
				flakeImage6 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_red6);	
				break;
			case 4:
				flakeImage = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_green0);
				flakeImage1 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_green1);
				flakeImage2 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_green2);
				flakeImage3 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_green3);
				flakeImage4 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_green4);
				flakeImage5 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_green5);
				flakeImage6 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_green6);	
				break;
			case 5:
				flakeImage = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_pink0);
				flakeImage1 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_pink1);
				flakeImage2 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_pink2);
				flakeImage3 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_pink3);
				flakeImage4 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_pink4);
				flakeImage5 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_pink5);
				flakeImage6 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_pink6);	
				break;
			default:
				flakeImage = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_purple0);
				flakeImage1 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_purple1);
				flakeImage2 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_purple2);
				flakeImage3 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_purple3);
				flakeImage4 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_purple4);
				flakeImage5 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_purple5);
				flakeImage6 = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_purple6);	
				break;
			}
		}
		
		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

			// Each time the wallpaper becomes visible a fresh thread starts; hiding only clears
			// the old thread's flag, and it ends after its current sleep and frame.
			if (visible) {
				this.thread = new SnowThread();
				this.thread.start();
			} else {
				this.thread.stopSnowing();
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// These sizes are read only when the background is rebuilt, so a size change alone
			// does not rescale the current image.
			this.width = width;
			this.height = height;
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// No thread runs yet if the engine was never shown.
			boolean retry = this.thread != null;
			// join waits until the loop has posted its last frame before the surface goes away; an
			// interrupt just repeats the stop and wait.
			while (retry) {
				try {
					this.thread.stopSnowing();
					this.thread.join();
					retry = false;
				} catch (InterruptedException e) { }
			}
		}

		/**
		 * x and y stay fixed after creation; only the frame index and its direction change.
		 */
		class Snowflake {
			float x;
			float y;
			public Bitmap bitmap;
			int numberBitmap;
			boolean isBright;

			Snowflake(float x, float y, int numberBitmap, boolean isBright, Bitmap bitmap) {
				this.x = x;
				this.y = y;
				this.bitmap = bitmap;
				this.numberBitmap = numberBitmap;
				this.isBright = isBright;
			}

			// Steps the frame index up to 6 and back down to 0 so the star twinkles
			void update(int numberBitmap) {
				// Called with the flake's own index. Trace: bright at 5 moves to 6, the next call
				// at 6 moves to 5 and turns dark; dark at 1 moves to 0, then at 0 moves to 1 and
				// turns bright, so each end frame shows for one tick.
				if(isBright){
					if(numberBitmap == 6){
						this.numberBitmap--;
						isBright = false;
					} else{
						this.numberBitmap++;
					}
					// Both branches pick the frame after the step.
					bitmap = getFrameBitmap(this.numberBitmap);
				} else {
					if(numberBitmap == 0){
						this.numberBitmap++;
						isBright = true;
					} else {
						this.numberBitmap--;
					}
					bitmap = getFrameBitmap(this.numberBitmap);
				}
			}
		}
		
		/**
		 * Maps indices 0 to 6 to the seven loaded frames; anything outside that range falls back
		 * to frame 0.
		 */
		private Bitmap getFrameBitmap(int numberBitmap){
			Bitmap flakeImage;
			switch (numberBitmap) {
			case 0:
				flakeImage = this.flakeImage;
				break;
			case 1:
				flakeImage = this.flakeImage1;
				break;
			case 2:
				flakeImage = this.flakeImage2;
				break;
			case 3:
				flakeImage = this.flakeImage3;
				break;
			case 4:
				flakeImage = this.flakeImage4;
				break;
			case 5:
				flakeImage = this.flakeImage5;
				break;
			case 6:
				flakeImage = this.flakeImage6;
				break;
			default:
				flakeImage = this.flakeImage;
				break;
			}
			return flakeImage;
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Pairs with the registration made in the constructor.
			SnowService.this.unregisterReceiver(this.onBroadcastMessageReceiver);
		}

		private void registerReceiverMessage() {
			IntentFilter theFilter = new IntentFilter();
			theFilter.addAction(Constants.ACTION_CHANGE); 
			SnowService.this.registerReceiver(this.onBroadcastMessageReceiver, theFilter);
		}

		public class SnowThread extends Thread {
			/**
			 * volatile so a stop set from the main thread is seen by the loop at its next check.
			 */
			private volatile boolean isSnowing = true;

			private void update(Canvas c) {
				// The full-size background is drawn first, covering the previous frame, then every
				// flake is stepped and drawn over it.
				c.drawBitmap(bg, 0, 0, null);
				
				for (Snowflake flake: flakes) {
					flake.update(flake.numberBitmap);
					c.drawBitmap(flake.bitmap, flake.x, flake.y, null);
				}
			}

			@Override
			public void run() {
				while (isSnowing) {
					Canvas canvas = null;

					try {
						// Sleeping before locking keeps the canvas unlocked during the pause; 150
						// ms plus drawing time gives at most about six to seven frames a second.
						Thread.sleep(150);
						canvas = holder.lockCanvas();
						// No canvas while the surface is not ready; the next tick tries again.
						if (canvas == null) continue;
						// getBitmap must run before update because bg is null until the first
						// rebuild and update draws it.
						getBitmap(canvas);
						update(canvas);
					} catch (InterruptedException e) { } 
					finally {
						// Reached after continue too, so the canvas is posted only when it was
						// actually locked.
						if (canvas != null)
							holder.unlockCanvasAndPost(canvas);
					}
				}
			}
			
			public void getBitmap(Canvas canvas){
				// The rebuild happens on the drawing thread at the start of a frame, using that
				// canvas's size for the new flake positions.
				if(changeBackground){
					String fileName = Constants.fileNameVertical;
					File file = new File(Environment.getExternalStorageDirectory() + "/" + Constants.folderName + "/" + fileName);
					if(!fileName.equals("") && file.exists()){
						bg = GlobalFunctions.getBitmapFromSDCard(fileName);
					} else {
						bg = BitmapFactory.decodeResource(
								getResources(), R.drawable.background);
					}
					// Scaling to the stored surface size lets update draw the image at 0,0 and
					// fill the screen.
					bg = Bitmap.createScaledBitmap(bg, width, height, true);
					changeBackground = false;
					
					// Old flakes are dropped and 150 new ones made with fresh random positions,
					// frames and directions.
					flakes.clear();
					for (int i = 0; i < 150; i++)
						initSnowflakes(canvas);
				}
			}
			
			public void stopSnowing() {
				this.isSnowing = false;
			}
		}
		
		private void initSnowflakes(Canvas c) {
			// The start frame, 0 to 6, and the direction are random so the flakes twinkle out of
			// step.
			int numberBitmap = random.nextInt(7);
			boolean isBright = random.nextBoolean();
			int y = random.nextInt(c.getHeight());
			// x spans -50 to width-51; with a 480-wide canvas that is -50 to 429, so some stars
			// start partly off the left edge.
			int x = random.nextInt(c.getWidth())-50;

			// The bitmap starts as frame 0, but the first update replaces it with the frame next
			// to the random start index.
			flakes.add(new Snowflake(x, y, numberBitmap, isBright, flakeImage));
		}
	}
}
