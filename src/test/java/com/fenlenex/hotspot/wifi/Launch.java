/*
 * Starts the app under Robolectric the way the launcher would, then prints what the first screen
 * shows. start() asks the package manager for the package's launch intent, loads the activity
 * class that intent names and runs it through a full setup; MainActivityTest and SettingTest reuse
 * start() for their own launches. printFirstScreen then walks the window's view tree depth first,
 * printing fields with their hints, other text views with their text, and image or ad views by
 * resource name.
 */
package com.fenlenex.hotspot.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app under Robolectric as the Android launcher does and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** The manifest's MAIN/LAUNCHER activity, started under the manifest's Application. */
	static ActivityController<? extends Activity> start() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when no activity handles MAIN/LAUNCHER for the
		// package, and the next line would then throw NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher class is not an
		// Activity.
		Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the returned activity
		// already has its views inflated and attached.
		return Robolectric.buildActivity(activity, launch).setup();
	}

	@Test
	public void printFirstScreen() throws ClassNotFoundException {
		Activity activity = start().get();
		System.out.println(activity.getApplication().getClass().getSimpleName() + " started "
				+ activity.getClass().getSimpleName() + "; its first screen shows:");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree, because the
		// recursion below is never reached.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is tested before TextView because it extends TextView; in the other order,
		// fields would print without their hint.
		if (view instanceof EditText) {
			System.out.println("  field [" + ((EditText) view).getHint() + "]: " + ((EditText) view).getText());
		} else if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView || view.getClass().getName().contains(".ads.")) {
			System.out.println("  " + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
