/*
 * Process-wide mutable statics: default screen size, a URL, the picture shown and its position.
 */
package com.cymevel.customclass;

import android.graphics.Bitmap;

public class GlobalVariables {
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static String URL = "";
	public static Bitmap currenPictureShow = null;
	public static int currentPosition = 0;
}
