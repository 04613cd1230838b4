/*
 * Shows the three bundled drawables in a three-column grid built in code. A tap decodes the chosen
 * drawable into GlobalVariables together with its position. It then starts SetWallpaperActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and finishes the grid.
 */
package com.android.displayingbitmaps.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.cymevel.activity.SetWallpaperActivity;
import com.cymevel.customclass.GlobalVariables;
import com.cymevel.starwallpaper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Grid of the bundled pictures. A tap hands the picture over through GlobalVariables and brings
 * back a new crop screen in place of the old one.
 */
public class ImageGridActivity extends Activity {

	/**
	 * Indexed by grid position, because the adapter lists them in this same order; position 1 is
	 * background_forest.
	 */
	private static final int[] PICTURES = { R.drawable.background,
			R.drawable.background_forest, R.drawable.background_dusk };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Map<String, Integer>> items = new ArrayList<Map<String, Integer>>();
		for (int picture : PICTURES) {
			items.add(Collections.singletonMap("picture", picture));
		}
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new SimpleAdapter(this, items, R.layout.grid_item,
				new String[] { "picture" }, new int[] { R.id.picture }));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GlobalVariables.currentPosition = position;
				// Both fields are set before startActivity, so the picture is already in place
				// when the next screen opens.
				GlobalVariables.currenPictureShow = BitmapFactory.decodeResource(getResources(),
						PICTURES[position]);
				// CLEAR_TOP removes whatever sits above an existing SetWallpaperActivity in the
				// task, and finish() then closes this grid as well.
				startActivity(new Intent(ImageGridActivity.this, SetWallpaperActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
		setContentView(grid);
	}
}
