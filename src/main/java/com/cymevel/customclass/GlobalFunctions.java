package com.cymevel.customclass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public class GlobalFunctions {

	/**
	 * Decodes a file from the backgroundHD folder on external storage; null if it can't be read.
	 */
	public static Bitmap getBitmapFromSDCard(String fileName) {
		// No sampling options are passed, so the file is decoded at full size.
		return BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/"
				+ Constants.folderName + "/" + fileName);
	}
}
