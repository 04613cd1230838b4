/*
 * Drives SetWallpaperActivity under Robolectric and checks what each control leaves behind. The
 * checks cover the crop frame's settings read by reflection, the cropped bitmap's shape and
 * colour, files in the backgroundHD folder, started intents and the last broadcast. Each test
 * starts from a fresh activity built in open(), with the shared picture cleared. Taps are followed
 * by idling the main looper so queued work runs before asserting. One test runs a SnowService
 * engine to see the crop drawn, and Media plays the gallery's content provider.
 */
package com.cymevel.activity;

import static com.cymevel.BitmapSurfaceHolder.share;
import static com.cymevel.service.SnowServiceTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.displayingbitmaps.ui.ImageGridActivity;
import com.cymevel.BitmapSurfaceHolder;
import com.cymevel.customclass.GlobalVariables;
import com.cymevel.service.SnowService;
import com.cymevel.starwallpaper.R;
import com.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {
	/**
	 * Colours are 0xRRGGBB with no alpha; share compares only red, green and blue, and pictures
	 * built here OR in 0xFF000000 to make them opaque.
	 */
	static final int NIGHT = 0x0A1030, FOREST = 0x103820, GREEN = 0x00FF00;

	private Activity activity;
	private File folder;

	@Before
	public void open() {
		// Saved crops are looked for here; the folder name is written out rather than read from
		// Constants.
		folder = new File(Environment.getExternalStorageDirectory(), "backgroundHD");
		// The field is static, so a bitmap left by an earlier test would carry over; clearing it
		// makes the screen open on its own picture.
		GlobalVariables.currenPictureShow = null;
		activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private void tap(int id) {
		view(id).performClick();
		// Runs what the click queued on the main looper, so the asserts that follow see its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A setting that the cropper keeps in its crop frame. */
	private Object frame(String field) throws ReflectiveOperationException {
		// Two reflective reads: the CropImageView's private mCropOverlayView, then the named field
		// on that overlay; renaming either in the cropper library fails here with
		// NoSuchFieldException.
		return field(field(view(R.id.CropImageView), "mCropOverlayView"), field);
	}

	/** The share of the crop, as the cropper shows it once laid out, that is close to rgb. */
	private double cropShare(int rgb) {
		shadowOf(Looper.getMainLooper()).idle();
		return share(((CropImageView) view(R.id.CropImageView)).getCroppedImage(), rgb);
	}

	private double cropRatio() {
		Bitmap crop = ((CropImageView) view(R.id.CropImageView)).getCroppedImage();
		// Width over height of the crop; for a 10:17 frame this is about 0.588, and callers allow
		// a tolerance because the crop is whole pixels.
		return crop.getWidth() / (double) crop.getHeight();
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the newest broadcast is looked at; with none sent, get throws.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void opensWithItsOwnPictureAFixedFrameAndGuidelinesOnTouch() throws Exception {
		// The leading space is part of the label text the screen shows.
		assertEquals(" 10", ((TextView) view(R.id.aspectRatioX)).getText());
		assertEquals(" 17", ((TextView) view(R.id.aspectRatioY)).getText());
		assertTrue(((ToggleButton) view(R.id.fixedAspectRatioToggle)).isChecked());
		assertTrue(view(R.id.aspectRatioXSeek).isEnabled() && view(R.id.aspectRatioYSeek).isEnabled());
		assertEquals(true, frame("mFixAspectRatio"));
		assertEquals("Lines on touch", ((Spinner) view(R.id.showGuidelinesSpin)).getSelectedItem());
		assertEquals(1, frame("mGuidelines"));
		// The opening crop is checked against the screen proportions in GlobalVariables, within
		// 0.02.
		assertEquals(GlobalVariables.screenWidth / (double) GlobalVariables.screenHeight, cropRatio(), 0.02);
		assertEquals(1, cropShare(NIGHT), 0.01);
		assertTrue(((ToggleButton) view(R.id.doubleTabScreenOffToggle)).isChecked());
		// A background is there only once loadAd has run on the banner, since AdView sets its
		// colour there.
		assertTrue(view(R.id.ad_view).isShown());
		assertNotNull(view(R.id.ad_view).getBackground());
	}

	@Test
	public void frameControlsShapeTheCropperAndAZeroIsDropped() throws Exception {
		// Unchecking frees the frame and disables the X seek bar; the second tap fixes it again so
		// the seek bar changes below take effect.
		tap(R.id.fixedAspectRatioToggle);
		assertEquals(false, frame("mFixAspectRatio"));
		assertFalse(view(R.id.aspectRatioXSeek).isEnabled());
		tap(R.id.fixedAspectRatioToggle);

		((SeekBar) view(R.id.aspectRatioXSeek)).setProgress(5);
		assertEquals(" 5", ((TextView) view(R.id.aspectRatioX)).getText());
		assertEquals(5 / 17.0, cropRatio(), 0.02);
		((SeekBar) view(R.id.aspectRatioXSeek)).setProgress(0);
		assertEquals(" 5", ((TextView) view(R.id.aspectRatioX)).getText());
		assertEquals(5 / 17.0, cropRatio(), 0.02);

		((Spinner) view(R.id.showGuidelinesSpin)).setSelection(2);
		// setSelection is not a click, so the looper is idled by hand before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, frame("mGuidelines"));
		tap(R.id.btnRotateScreen);
		// One rotate tap turns the cropper by 90 degrees, read from its private mDegreesRotated.
		assertEquals(90, field(view(R.id.CropImageView), "mDegreesRotated"));
	}

	@Test
	public void switchFlipsLabelAndFrame() {
		// The switch flips the frame to 17:10, about 1.7, checked with a wider 0.05 tolerance, and
		// the choose button's label toggles with it; a second tap returns to 10:17.
		tap(R.id.imgSwitchScreen);
		assertEquals(activity.getString(R.string.set_vertical_screen), ((Button) view(R.id.btnChooseWallpaper)).getText());
		assertEquals(17 / 10.0, cropRatio(), 0.05);
		tap(R.id.imgSwitchScreen);
		assertEquals(activity.getString(R.string.set_horizontal_screen), ((Button) view(R.id.btnChooseWallpaper)).getText());
		assertEquals(10 / 17.0, cropRatio(), 0.02);
	}

	@Test
	public void savingWritesPortraitThenLandscapeCrops() {
		// The first press must save a portrait crop, show it in croppedImageView and set the label
		// to set_vertical_screen; the second press must save a landscape one.
		tap(R.id.btnChooseWallpaper);
		Bitmap preview = ((BitmapDrawable) ((ImageView) view(R.id.croppedImageView)).getDrawable()).getBitmap();
		assertEquals(1, share(preview, NIGHT), 0.01);
		Bitmap portrait = BitmapFactory.decodeFile(new File(folder, "fileNameVerticalTemp.jpg").getPath());
		assertTrue(portrait.getWidth() < portrait.getHeight());
		assertEquals(activity.getString(R.string.set_vertical_screen), ((Button) view(R.id.btnChooseWallpaper)).getText());

		tap(R.id.btnChooseWallpaper);
		// The name must match exactly, spelling included, or decodeFile returns null and the next
		// line throws.
		Bitmap landscape = BitmapFactory.decodeFile(new File(folder, "fileNameHorizoltalTemp.jpg").getPath());
		assertTrue(landscape.getWidth() > landscape.getHeight());
		assertEquals(activity.getString(R.string.set_horizontal_screen), ((Button) view(R.id.btnChooseWallpaper)).getText());
	}

	@Test
	public void oneTapSetsTheCropAsTheRunningWallpaper() throws Exception {
		// The engine runs first on a 200 by 340 surface, and awaitFrame(1) confirms it is drawing
		// before the activity changes anything.
		WallpaperService.Engine engine = Robolectric.buildService(SnowService.class).create().get().onCreateEngine();
		BitmapSurfaceHolder holder = BitmapSurfaceHolder.show(engine, 200, 340);
		try {
			holder.awaitFrame(1);
			// A 100 by 170 picture, the 10:17 shape, filled with FOREST and handed over through
			// the static field before the activity is built, so the activity opens on it.
			Bitmap forest = Bitmap.createBitmap(100, 170, Bitmap.Config.ARGB_8888);
			forest.eraseColor(0xFF000000 | FOREST);
			GlobalVariables.currenPictureShow = forest;
			activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
			// One tap must write fileNameVertical.jpg, start the live wallpaper change for
			// SnowService, and broadcast CHANGE_ICON 1.
			tap(R.id.btnSetWallPaper);

			assertTrue(new File(folder, "fileNameVertical.jpg").exists());
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
			assertEquals(new ComponentName(activity, SnowService.class),
					started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
			assertEquals(1, lastBroadcast().getIntExtra("CHANGE_ICON", 0));
			// Waits for two frames past the current count, so at least one was drawn after the
			// broadcast; over half of it must be FOREST.
			assertTrue(share(holder.awaitFrame(holder.frames() + 2), FOREST) > 0.5);
		} finally {
			// Releases the surface even when an assertion fails, so the engine is not left
			// drawing.
			engine.onSurfaceDestroyed(holder);
		}
	}

	/** The media provider's answer to the picked URI: the file behind it. */
	public static class Media extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; it is set before
		 * setupContentProvider and read by each query.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row holding only the DATA column, the file path; projection, selection and order
			// are ignored.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** A picture of one colour, written as a PNG file to the cache. */
	private File picture(String name, int rgb) throws Exception {
		File picture = new File(activity.getCacheDir(), name);
		// A 60 by 60 PNG is lossless, so every pixel decodes back to exactly rgb.
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF000000 | rgb);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return picture;
	}

	/**
	 * Opens the chooser dialog, presses the given button in it and returns the intent that button
	 * started, or null if none.
	 */
	private Intent pickFromDialog(int button) {
		tap(R.id.btnChooseAnotherImage);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void galleryPickIsDecodedIntoTheCropperAndACancelKeepsThePicture() throws Exception {
		Intent chooser = pickFromDialog(R.id.btnGallery);
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// A cancelled result with null data must leave the crop on the opening picture.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertEquals(1, cropShare(NIGHT), 0.01);

		Media.path = picture("picked.png", GREEN).getPath();
		Robolectric.setupContentProvider(Media.class, "media");
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(1, cropShare(GREEN), 0.01);

		// A document provider that answers no path gives the picture as a stream.
		Uri document = Uri.parse("content://documents/document/7");
		// No provider answers for this authority, only the registered stream, so the picture can
		// come only from reading that stream.
		shadowOf(activity.getContentResolver()).registerInputStream(document,
				new FileInputStream(picture("document.png", FOREST)));
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));
		assertEquals(1, cropShare(FOREST), 0.01);
	}

	@Test
	public void aBundledPictureTappedInTheGridOpensInANewCropScreen() {
		Intent grid = pickFromDialog(R.id.btnCollected);
		assertEquals(new ComponentName(activity, ImageGridActivity.class), grid.getComponent());
		Activity gridActivity = Robolectric.buildActivity(ImageGridActivity.class, grid).setup().get();
		// The grid was set as the content view with no layout file, so it is the first child of
		// android.R.id.content.
		GridView pictures = (GridView) ((ViewGroup) gridActivity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, pictures.getAdapter().getCount());
		// Position 1 is background_forest, so the new crop screen must then be mostly FOREST.
		pictures.performItemClick(null, 1, 1);

		Intent back = shadowOf(gridActivity).getNextStartedActivity();
		assertEquals(new ComponentName(activity, SetWallpaperActivity.class), back.getComponent());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(gridActivity.isFinishing());
		// Built from the returned intent, with the shared picture as the tap left it.
		activity = Robolectric.buildActivity(SetWallpaperActivity.class, back).setup().get();
		assertEquals(1, cropShare(FOREST), 0.01);
	}

	@Test
	public void starColourPickerSetsTheIconAndBroadcastsTheStyle() {
		// imgStyle opens the style row; picking imgStyle3 must hide the row again, recolour the
		// icon (checked at pixel 10,10) and broadcast CHANGE_ICON 3.
		tap(R.id.imgStyle);
		assertEquals(View.VISIBLE, view(R.id.linearStyle).getVisibility());
		tap(R.id.imgStyle3);
		assertEquals(View.GONE, view(R.id.linearStyle).getVisibility());
		Bitmap icon = ((BitmapDrawable) ((ImageView) view(R.id.imgStyle)).getDrawable()).getBitmap();
		assertEquals(0xFFFF3030, icon.getPixel(10, 10));
		assertEquals(3, lastBroadcast().getIntExtra("CHANGE_ICON", 0));
	}

	@Test
	public void backgroundChangeSettingIsBroadcastAndRestoredOnTheNextLaunch() {
		// Turning the toggle off broadcasts CHANGE_BACKGROUND false, and a later style pick must
		// carry the same value; a new activity must then open with the toggle still off.
		tap(R.id.doubleTabScreenOffToggle);
		assertFalse(lastBroadcast().getBooleanExtra("CHANGE_BACKGROUND", true));
		tap(R.id.imgStyle2);
		assertFalse(lastBroadcast().getBooleanExtra("CHANGE_BACKGROUND", true));
		activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		assertFalse(((ToggleButton) view(R.id.doubleTabScreenOffToggle)).isChecked());
	}
}
