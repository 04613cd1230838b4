// Stand-in for the ad service's banner view: it serves no ads. The layout inflates it, and loadAd
// only shows a plain grey slot where the banner would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The real AdView requests and shows a banner; this one only paints grey.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.GRAY);
	}
}
