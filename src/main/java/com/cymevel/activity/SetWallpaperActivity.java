/*
 * Lets the user load an image, crop it to screen proportions in either orientation, save the crops
 * as JPEG files in a folder on external storage, and then ask the system to apply SnowService as
 * the live wallpaper. onCreate looks up every widget, attaches the listeners, measures the display
 * into GlobalVariables.screenWidth and screenHeight, and shows GlobalVariables.currenPictureShow
 * when it is set. The text on btnChooseWallpaper is the shared orientation state.
 * getOutputMediaFile and the switch-screen listener both read it to pick the temp file and ratio,
 * then flip it. The background flag and chosen icon number reach other components only as
 * Constants.ACTION_CHANGE broadcasts, and the flag is also kept in shared preferences.
 */
package com.cymevel.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.displayingbitmaps.ui.ImageGridActivity;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cymevel.customclass.Constants;
import com.cymevel.customclass.GlobalVariables;
import com.cymevel.customclass.SharedPreferencesUtility;
import com.cymevel.service.SnowService;
import com.cymevel.starwallpaper.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SetWallpaperActivity extends Activity {

	/**
	 * Application context used for string resources, broadcasts and preferences. It is set in
	 * onCreate, so no handler may use it before that.
	 */
	private Context context;
	private CropImageView cropImageView;
	private SeekBar aspectRatioXSeek, aspectRatioYSeek;
	private ToggleButton fixedAspectRatioToggle, doubleTabScreenOffToggle;
	private Spinner showGuidelinesSpin;
	private Button btnChooseWallpaper, btnRotateScreen;
	private TextView aspectRatioX, aspectRatioY;
	/**
	 * Last crop taken from cropImageView. Each save reassigns it and shows it in croppedImageView.
	 */
	private Bitmap croppedImage;
	private ImageView croppedImageView, imgSwitchScreen;
	private Button btnSetWallpaper, btnChooseAnotherImage;
	private ImageButton imgStyle, imgStyle1, imgStyle2, imgStyle3, imgStyle4,
			imgStyle5, imgStyle6;
	private LinearLayout linearStyle;
	private AdView mAdView;
	/**
	 * Starting 10:10 ratio. onCreate replaces it with the display's pixel size through
	 * setScreenWidth before the cropper first reads it.
	 */
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	private static final int ROTATE_NINETY_DEGREES = 90;
	/**
	 * Equal to SELECT_PICTURE only by value: this one is a spinner position, that one a request
	 * code.
	 */
	private static final int ON_TOUCH = 1;
	private static final int SELECT_PICTURE = 1;
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
	private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
	/**
	 * Icon choice 1 to 6, set by the six style buttons and sent as Constants.CHANGE_ICON. The
	 * initial 1 matches imgStyle1.
	 */
	private int numberIcon = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_wallpaper);
		this.context = getApplicationContext();
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		aspectRatioXSeek = (SeekBar) findViewById(R.id.aspectRatioXSeek);
		aspectRatioYSeek = (SeekBar) findViewById(R.id.aspectRatioYSeek);
		fixedAspectRatioToggle = (ToggleButton) findViewById(R.id.fixedAspectRatioToggle);
		doubleTabScreenOffToggle = (ToggleButton) findViewById(R.id.doubleTabScreenOffToggle);
		showGuidelinesSpin = (Spinner) findViewById(R.id.showGuidelinesSpin);
		btnChooseWallpaper = (Button) findViewById(R.id.btnChooseWallpaper);
		btnRotateScreen = (Button) findViewById(R.id.btnRotateScreen);
		aspectRatioX = (TextView) findViewById(R.id.aspectRatioX);
		btnSetWallpaper = (Button) findViewById(R.id.btnSetWallPaper);
		btnChooseAnotherImage = (Button) findViewById(R.id.btnChooseAnotherImage);
		imgSwitchScreen = (ImageView) findViewById(R.id.imgSwitchScreen);
		aspectRatioY = (TextView) findViewById(R.id.aspectRatioY);
		croppedImageView = (ImageView) findViewById(R.id.croppedImageView);
		imgStyle = (ImageButton) findViewById(R.id.imgStyle);
		imgStyle1 = (ImageButton) findViewById(R.id.imgStyle1);
		imgStyle2 = (ImageButton) findViewById(R.id.imgStyle2);
		imgStyle3 = (ImageButton) findViewById(R.id.imgStyle3);
		imgStyle4 = (ImageButton) findViewById(R.id.imgStyle4);
		imgStyle5 = (ImageButton) findViewById(R.id.imgStyle5);
		imgStyle6 = (ImageButton) findViewById(R.id.imgStyle6);
		linearStyle = (LinearLayout) findViewById(R.id.linearStyle);
		imgStyle.setOnClickListener(imgStyleOnClick);
		imgStyle1.setOnClickListener(imgStyle1OnClick);
		imgStyle2.setOnClickListener(imgStyle2OnClick);
		imgStyle3.setOnClickListener(imgStyle3OnClick);
		imgStyle4.setOnClickListener(imgStyle4OnClick);
		imgStyle5.setOnClickListener(imgStyle5OnClick);
		imgStyle6.setOnClickListener(imgStyle6OnClick);

		// Must run after the seek bars, labels and cropImageView are looked up, since it writes to
		// all of them. It runs before the seek bar listeners are attached, so here the cropper
		// keeps the raw pixel width and height. It also stores the display size that
		// setScreenHeight later reads.
		setScreenWidth();
		createFolder();
		aspectRatioXSeek.setEnabled(false);
		aspectRatioYSeek.setEnabled(false);
		showGuidelinesSpin.setSelection(ON_TOUCH);
		btnRotateScreen.setOnClickListener(btnRotateOnClick);
		// The listener is attached before setChecked(true). If the toggle starts unchecked, that
		// call runs the listener, which fixes the cropper's ratio and enables the seek bars
		// disabled just above.
		fixedAspectRatioToggle
				.setOnCheckedChangeListener(fixedAspectRatioToggleOnCheckedChange);
		fixedAspectRatioToggle.setChecked(true);
		doubleTabScreenOffToggle
				.setOnCheckedChangeListener(doubleTabScreenOffToggleOnCheckedChange);
		// The saved flag defaults to true. If it changes the toggle state, the listener fires and
		// broadcasts the value, then saves it again.
		doubleTabScreenOffToggle.setChecked(SharedPreferencesUtility
				.getBooleanPreferences("CHANGE_BACKGROUND", true, context));
		// Reapplies the pixel ratio from setScreenWidth. For example, a 1080x1920 display gives
		// 1080:1920.
		cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
		aspectRatioXSeek
				.setOnSeekBarChangeListener(aspectRatioXSeekBarChangeListener);
		aspectRatioYSeek
				.setOnSeekBarChangeListener(aspectRatioYSeekBarChangeListener);
		showGuidelinesSpin
				.setOnItemSelectedListener(showGuidelinesSpinItemSelected);
		btnSetWallpaper.setOnClickListener(btnSetWallpaperOnClick);
		btnChooseWallpaper.setOnClickListener(btnChooseWallpaperOnClick);
		btnChooseAnotherImage.setOnClickListener(btnChooseAnotherImageClick);
		imgSwitchScreen.setOnClickListener(imgSwitchScreenOnClick);

		// A bitmap left in the static field is shown only when non-null. Otherwise the cropper
		// keeps its layout image.
		if (GlobalVariables.currenPictureShow != null) {
			cropImageView.setImageBitmap(GlobalVariables.currenPictureShow);
		}
		// The ad request is built and loaded last, after all cropper setup.
		mAdView = (AdView) findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Broadcasts only the background-change setting. The overload without parameters also sends the
	 * icon index.
	 */
	private void sendBroadCastMessage(boolean changeBackground) {
		Intent intent = new Intent();
		intent.setAction(Constants.ACTION_CHANGE);
		intent.putExtra(Constants.CHANGE_BACKGROUND, changeBackground);
		context.sendBroadcast(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for the gallery request is handled. A cancelled pick leaves the
		// current image in place.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				if (data != null) {
					Uri selectedImageUri = data.getData();
					// Decodes from the MediaStore DATA path; a provider that gives no path is read
					// as a stream instead.
					String path = getPath(selectedImageUri);
					Bitmap bitmapImage = null;
					if (path != null) {
						bitmapImage = BitmapFactory.decodeFile(path);
					} else {
						// If opening or reading the stream throws, the exception is dropped and
						// bitmapImage stays null.
						try (InputStream stream = getContentResolver()
								.openInputStream(selectedImageUri)) {
							bitmapImage = BitmapFactory.decodeStream(stream);
						} catch (IOException e) {
						}
					}
					// Both decode routes return null for undecodable data, and that null is passed
					// on unchanged.
					cropImageView.setImageBitmap(bitmapImage);
				}
			}
		}
	}

	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// Reads the first row only; null when there is no cursor, DATA column or row.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}

	/**
	 * Walks the view tree recursively. EditText and Button are TextView subclasses, so the first
	 * test covers all three, and only groups that are not TextViews are descended.
	 */
	public void setFont(ViewGroup group, Typeface font) {
		int count = group.getChildCount();
		View v;
		for (int i = 0; i < count; i++) {
			v = group.getChildAt(i);
			if (v instanceof TextView || v instanceof EditText
					|| v instanceof Button) {
				((TextView) v).setTypeface(font);
			} else if (v instanceof ViewGroup)
				setFont((ViewGroup) v, font);
		}
	}

	/**
	 * Writes at JPEG quality 90 to the file chosen by getOutputMediaFile, which also flips the
	 * orientation. If that file is null because the folder can't be made, nothing is written. I/O
	 * exceptions are dropped, so the caller can't tell whether the file was written, while the
	 * orientation has already flipped.
	 */
	private void saveBitmapToJPG(Bitmap image) {

		File pictureFile = getOutputMediaFile();
		if (pictureFile != null) {
			try {
				FileOutputStream fos = new FileOutputStream(pictureFile);
				image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();

			} catch (FileNotFoundException e) {

			} catch (IOException e) {
			}
		}
	}

	/**
	 * Picks the temp file from the button's current text, then flips that text and the aspect
	 * ratio. For example, a label of set_horizontal_screen returns the vertical temp file, sets
	 * the label to set_vertical_screen and calls setScreenHeight. Two saves in a row therefore
	 * give one vertical and one horizontal file.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private File getOutputMediaFile() {
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory() + "/" + Constants.folderName);
		File mediaFile = null;
		// Null is returned only when the folder is missing and mkdirs fails.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		if (btnChooseWallpaper
				.getText()
				.toString()
				.equals(context.getResources().getString(
						R.string.set_horizontal_screen))) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ Constants.fileNameVerticalTemp);
			btnChooseWallpaper
					.setText(context.getResources().getString(
							R.string.set_vertical_screen));
			setScreenHeight();
		} else {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ Constants.fileNameHorizontalTemp);
			btnChooseWallpaper.setText(context.getResources().getString(
					R.string.set_horizontal_screen));
			setScreenWidth();
		}
		return mediaFile;
	}

	private void setLiveWallpaper() {
		File fileTemp = new File(Environment.getExternalStorageDirectory()
				+ "/" + Constants.folderName + "/" + Constants.fileNameVerticalTemp);
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/" + Constants.folderName + "/" + Constants.fileNameVertical);
		// If no vertical temp file exists, the current crop is saved there first, and that save
		// flips the orientation. The temp file is then renamed to the name used for the vertical
		// wallpaper.
		if (!fileTemp.exists()) {
			croppedImage = cropImageView.getCroppedImage();
			croppedImageView.setImageBitmap(croppedImage);
			saveBitmapToJPG(croppedImage);
		}
		// If the move succeeds, the temp name no longer exists, so the next call saves a fresh
		// crop first.
		fileTemp.renameTo(file);
		// From API 16 the intent names SnowService, so the system shows that wallpaper directly.
		// Older versions get the generic live wallpaper chooser action instead.
		Intent intent = new Intent(
				WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(getApplicationContext(),
							SnowService.class));
		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		startActivity(intent);
		// Sent after the picker starts. It carries the toggle state and the icon number current at
		// that moment.
		sendBroadCastMessage();
	}

	/**
	 * Reuses the size stored by setScreenWidth without measuring again, so setScreenWidth must
	 * have run first; onCreate makes sure of this. Once the listeners are attached, each
	 * setProgress that changes a value runs the seek bar listener. That listener overwrites
	 * mAspectRatioX and Y with the progress. Going from 10/17 to 17/10, for example, leaves the
	 * cropper at 17:10, not the pixel sizes.
	 */
	private void setScreenHeight() {
		mAspectRatioX = GlobalVariables.screenWidth;
		mAspectRatioY = GlobalVariables.screenHeight;
		aspectRatioXSeek.setProgress(17);
		aspectRatioYSeek.setProgress(10);
		aspectRatioX.setText(" " + 17);
		aspectRatioY.setText(" " + 10);
	}

	private void setScreenWidth() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The chained assignment stores the measured size both in GlobalVariables and in the
		// fields.
		mAspectRatioY = GlobalVariables.screenHeight = displaymetrics.heightPixels;
		mAspectRatioX = GlobalVariables.screenWidth = displaymetrics.widthPixels;
		// After onCreate these calls can run the seek bar listeners. Going from 17/10 to 10/17
		// sets mAspectRatioX to 10 and mAspectRatioY to 17, so the next line applies 10:17.
		aspectRatioXSeek.setProgress(10);
		aspectRatioYSeek.setProgress(17);
		aspectRatioX.setText(" " + 10);
		aspectRatioY.setText(" " + 17);
		cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
	}

	/**
	 * Creates the app folder at startup if it is missing, ignoring the result. getOutputMediaFile
	 * checks again before each save and acts on failure.
	 */
	private void createFolder() {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/" + Constants.folderName);
		if (!myDir.exists()) {
			myDir.mkdirs();
		}
	}

	/**
	 * Offers two sources. The collected images screen opens without a result request. The gallery
	 * route uses SELECT_PICTURE, so onActivityResult loads the chosen image. Each route dismisses
	 * the dialog after starting.
	 */
	private void dialogChooseImage() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_choose_image);
		dialog.setTitle(getResources().getString(R.string.choose_picture));
		ImageButton btnCollected = (ImageButton) dialog
				.findViewById(R.id.btnCollected);
		ImageButton btnGallery = (ImageButton) dialog
				.findViewById(R.id.btnGallery);

		btnCollected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ImageGridActivity.class));
				dialog.dismiss();
			}
		});

		btnGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(
						Intent.createChooser(intent, "Select Picture"),
						SELECT_PICTURE);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sends CHANGE_BACKGROUND as the toggle is set, along with the icon index.
	 */
	private void sendBroadCastMessage() {
		Intent intent = new Intent();
		intent.setAction(Constants.ACTION_CHANGE);
		intent.putExtra(Constants.CHANGE_BACKGROUND, doubleTabScreenOffToggle.isChecked());
		intent.putExtra(Constants.CHANGE_ICON, numberIcon);
		context.sendBroadcast(intent);
	}

	/**
	 * The seek bars set the fixed ratio, so they are enabled only while the cropper keeps one.
	 */
	private CompoundButton.OnCheckedChangeListener fixedAspectRatioToggleOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			cropImageView.setFixedAspectRatio(isChecked);
			if (isChecked) {
				aspectRatioXSeek.setEnabled(true);
				aspectRatioYSeek.setEnabled(true);
			} else {
				aspectRatioXSeek.setEnabled(false);
				aspectRatioYSeek.setEnabled(false);
			}
		}
	};

	/**
	 * Broadcasts the flag without the icon number, then saves it under the same
	 * "CHANGE_BACKGROUND" key that onCreate reads.
	 */
	private CompoundButton.OnCheckedChangeListener doubleTabScreenOffToggleOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			sendBroadCastMessage(isChecked);
			SharedPreferencesUtility.savePreferences("CHANGE_BACKGROUND",
					isChecked, context);
		}
	};

	private OnClickListener btnRotateOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each click turns the image 90 degrees, so four clicks bring it back to the start.
			cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
		}
	};

	private SeekBar.OnSeekBarChangeListener aspectRatioXSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar aspectRatioXSeek, int progress,
				boolean fromUser) {
			// Progress 0 can make setAspectRatio throw. That case is dropped before mAspectRatioX
			// is updated.
			try {
				cropImageView.setAspectRatio(progress, mAspectRatioY);
				mAspectRatioX = progress;
				aspectRatioX.setText(" " + progress);
			} catch (IllegalArgumentException e) {

			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	private SeekBar.OnSeekBarChangeListener aspectRatioYSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar aspectRatioYSeek, int progress,
				boolean fromUser) {
			// Same as the X handler. A zero value that the cropper rejects is not stored.
			try {
				cropImageView.setAspectRatio(mAspectRatioX, progress);
				mAspectRatioY = progress;
				aspectRatioY.setText(" " + progress);
			} catch (IllegalArgumentException e) {

			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	private Spinner.OnItemSelectedListener showGuidelinesSpinItemSelected = new Spinner.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// The spinner position is passed straight through as the guideline mode. The spinner
			// entries must therefore follow the cropper's numbering, and onCreate's
			// setSelection(ON_TOUCH) selects position 1.
			cropImageView.setGuidelines(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private OnClickListener imgStyleOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shows the row of style choices. Each style button below hides it again.
			linearStyle.setVisibility(View.VISIBLE);

		}
	};
	/**
	 * Each of the six style handlers sets numberIcon to its own number from 1 to 6. It then hides
	 * the row, shows the matching icon on imgStyle and broadcasts the icon with the current toggle
	 * state.
	 */
	private OnClickListener imgStyle1OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			numberIcon = 1;
			linearStyle.setVisibility(View.GONE);
			imgStyle.setImageResource(R.drawable.icon6);
			sendBroadCastMessage();
		}
	};

	private OnClickListener imgStyle2OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			numberIcon = 2;
			linearStyle.setVisibility(View.GONE);
			imgStyle.setImageResource(R.drawable.icon_blue6);
			sendBroadCastMessage();
		}
	};

	private OnClickListener imgStyle3OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			numberIcon = 3;
			linearStyle.setVisibility(View.GONE);
			imgStyle.setImageResource(R.drawable.icon_red6);
			sendBroadCastMessage();
		}
	};
	private OnClickListener imgStyle4OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			numberIcon = 4;
			linearStyle.setVisibility(View.GONE);
			imgStyle.setImageResource(R.drawable.icon_green6);
			sendBroadCastMessage();
		}
	};
	private OnClickListener imgStyle5OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			numberIcon = 5;
			linearStyle.setVisibility(View.GONE);
			imgStyle.setImageResource(R.drawable.icon_pink6);
			sendBroadCastMessage();
		}
	};
	private OnClickListener imgStyle6OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			numberIcon = 6;
			linearStyle.setVisibility(View.GONE);
			imgStyle.setImageResource(R.drawable.icon_purple6);
			sendBroadCastMessage();
		}
	};

	private OnClickListener btnSetWallpaperOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Applies the stored vertical image, cropping and saving the current image first if no
			// vertical temp file exists.
			setLiveWallpaper();
		}
	};

	private OnClickListener btnChooseWallpaperOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every click saves a crop, and the button's label names the orientation this save
			// writes. After saving, the label and aspect ratio move to the other orientation, so
			// the next click saves the other file.
			croppedImage = cropImageView.getCroppedImage();
			croppedImageView.setImageBitmap(croppedImage);
			saveBitmapToJPG(croppedImage);
		}
	};
	private OnClickListener btnChooseAnotherImageClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialogChooseImage();
		}
	};
	private OnClickListener imgSwitchScreenOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Does the same flip as getOutputMediaFile without saving, so the label and the aspect
			// ratio stay in step.
			if (btnChooseWallpaper
					.getText()
					.toString()
					.equals(context.getResources().getString(
							R.string.set_horizontal_screen))) {
				btnChooseWallpaper.setText(context.getResources().getString(
						R.string.set_vertical_screen));
				setScreenHeight();
			} else {
				btnChooseWallpaper.setText(context.getResources().getString(
						R.string.set_horizontal_screen));
				setScreenWidth();
			}
		}
	};

}
