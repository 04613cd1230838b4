/*
 * Shared string keys and file names: the action and extra keys of the broadcast that restyles the
 * wallpaper, and the external-storage folder and image names the background is read from.
 */
package com.cymevel.customclass;

public class Constants {
	// CONSTANTS FOR WALLPAPER
	public static final String ACTION_CHANGE = "ACTION_CHANGE";
	public static final String CHANGE_BACKGROUND = "CHANGE_BACKGROUND";
	public static final String CHANGE_ICON = "CHANGE_ICON";
	public static final String FILE_NAME_HORIZONTAL = "FILE_NAME_HORIZONTAL";
	public static final String FILE_NAME_VERTICAL = "FILE_NAME_VERTICAL";
	//CONSTANTS
	public static final String folderName = "backgroundHD";
	public static final String fileNameHorizontal = "fileNameHorizoltal.jpg";
	public static final String fileNameVertical = "fileNameVertical.jpg";
	public static final String fileNameHorizontalTemp = "fileNameHorizoltalTemp.jpg";
	public static final String fileNameVerticalTemp = "fileNameVerticalTemp.jpg";
}
