// Stand-in for Google's ads SDK, which can't be had here: the banner's place on the screen,
// a grey strip. There is no ad network, so no ad ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xffe0e0e0);
	}

	public void loadAd(AdRequest request) {
	}
}
