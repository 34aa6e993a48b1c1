/*
 * Shows the alert_aboutus layout as a screen of its own, and a click on its dialogButton finishes
 * the activity, closing that screen.
 */
package com.fenlenex.hotspot.wifi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_aboutus);
		findViewById(R.id.dialogButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
