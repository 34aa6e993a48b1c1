/*
 * Runs the hotspot screen. The user enters an SSID and password, and the connect button moves the
 * static tetherState through 0 (off), 1 (turn-on requested within the current click) and 2 (on).
 * On the way it saves the credentials to the default shared preferences and calls
 * WIFIAP.toggleWiFiAP. While the hotspot is on, getValues reposts itself on the main-thread
 * handler. Each run formats the mobile traffic totals with formatSize and mirrors them into the
 * same preferences, so onResume can restore them; onResume also rebuilds tetherState from the
 * access point state, and onPause stops the polling. On the first launch a bound billing service
 * feeds purchaseChecker, whose "addview" flag hides the banner and suppresses interstitials.
 */
package com.fenlenex.hotspot.wifi;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.appcoins.billing.AppcoinsBilling;
import com.appcoins.migrator.Utils;
import com.appcoins.sdk.billing.helpers.AppcoinsBillingStubHelper;
import com.appcoins.sdk.billing.helpers.IBinderWalletNotInstalled;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
	private ImageButton settingimg;
	private RelativeLayout settinglayout;
	private Button connect;
	private ImageView img;
	private TextView tethtxt;
	private TextView downtxt,uploadtxt,downtxtUnit,uploadtxtUnit,title;
	private EditText passEditTxt, ssidEditText;
	private CheckBox passwordchk;
	private AnimationDrawable frameAnimation;
	/**
	 * Recreated in onResume and before each turn-on; the turn-off branch uses whichever instance
	 * was created last.
	 */
	public WIFIAP wifiAp;
	private WifiManager wifi;
	/**
	 * Overwritten on every WifiStatus call, together with connManager.
	 */
	static NetworkInfo mWifi;
	static ConnectivityManager connManager;
	/**
	 * SKU that must appear in the owned purchase list for purchaseChecker to set "addview".
	 */
	String InappId = "hotspot.wifi.remove.ad";
	/**
	 * Static, so its value outlives any single instance of this activity; onResume resets it from
	 * the real access point state.
	 */
	public static int tetherState = 0;
	private SystemBarTintManager mTintManager;
	SharedPreferences pref;
	/**
	 * Copied from the "firstcheck" preference, which is 0 only until the first onCreate has
	 * started the purchase check.
	 */
	public int first = 0;

	private AdView adview;
	InterstitialAd interstitialAd;
	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	/**
	 * Counts back presses inside the two-second window that the thread in onBackPressed resets.
	 */
	public int checkBack = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Exactly API 21 gets its own layout, whose settings control is a RelativeLayout; every
		// other level uses an ImageButton, and both open Setting.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
			setContentView(R.layout.activity_main_21);
			settinglayout=(RelativeLayout)findViewById(R.id.settinglayout);
			settinglayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), Setting.class));

				}
			});

		}
		else
		{
			setContentView(R.layout.activity_main);
			settingimg=(ImageButton)findViewById(R.id.settinglay);
			settingimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), Setting.class));
				}
			});
		}

		context = this;

		adview =(AdView)findViewById(R.id.Ads);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		passwordchk=(CheckBox)findViewById(R.id.passwordchk);
		passEditTxt = (EditText) findViewById(R.id.et_password);
		ssidEditText = (EditText) findViewById(R.id.et_SSId);
		connect = (Button) findViewById(R.id.connnectbtn);
		img = (ImageView) findViewById(R.id.hotspotimg);
		tethtxt = (TextView) findViewById(R.id.tetheringtxt);
		downtxt=(TextView)findViewById(R.id.downloadtxt);
		downtxtUnit=(TextView)findViewById(R.id.textView4);
		uploadtxt=(TextView)findViewById(R.id.uploadtxt);
		uploadtxtUnit=(TextView)findViewById(R.id.textView5);
		title=(TextView)findViewById(R.id.textView2);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		downtxt.setText("0");
		uploadtxt.setText("0");

		title.setTypeface(TextRoboto.regularRobto);
		downtxtUnit.setTypeface(TextRoboto.lightRobto);
		uploadtxt.setTypeface(TextRoboto.lightRobto);
		tethtxt.setTypeface(TextRoboto.lightRobto);
		downtxt.setTypeface(TextRoboto.lightRobto);
		uploadtxtUnit.setTypeface(TextRoboto.lightRobto);
		connect.setTypeface(TextRoboto.regularRobto);
		connect.setOnClickListener(this);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest2 = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest2);
		// editor writes to the same preferences that pref reads, so values committed here, such as
		// "password" and "ssid", come back in onResume.
		pref= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = pref.edit();
		wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		wifi.getConnectionInfo().getSSID();

		// The listener goes into both the instance field and the static appCoinsConnection,
		// because the static startWalletWhenNotInstalled can only reach the static one.
		connection = appCoinsConnection = new ServiceConnection() {
			@Override public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override public void onServiceConnected(ComponentName name, IBinder service) {
				mService = AppcoinsBillingStubHelper.Stub.asInterface(service);
			}
		};
		Intent serviceIntent = new Intent("com.appcoins.wallet.iab.action.BIND");
		serviceIntent.setPackage(Utils.getBillingServicePackageProxy());
		bindServiceProxyWallet(MainActivity.this, serviceIntent, connection, Context.BIND_AUTO_CREATE);
		// Only while "firstcheck" is 0 does the purchase check run on a background thread; storing
		// 1 makes later launches skip it. The checker sleeps a second before using mService, which
		// the connection callback fills in.
		first = pref.getInt("firstcheck", 0);
		if(first==0) {
			new Thread(purchaseChecker).start();
			editor.putInt("firstcheck",1);
			editor.commit();

		}
		// A stored purchase hides the banner straight away; onResume repeats this check.
		boolean chk = pref.getBoolean("addview", false);
		if (chk) {
			adview.setVisibility(View.GONE);
		} else {
			adview.setVisibility(View.VISIBLE);
		}

		// The connect text turns light only when the password has at least 8 characters and the
		// SSID is not empty, the same limits onClick enforces; a 7-character password keeps it
		// grey.
		passEditTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String passtxt = passEditTxt.getText().toString();
				String ssidtxt = ssidEditText.getText().toString();
				if (passtxt.length() > 7 && ssidtxt.length()>0) {
					connect.setTextColor(Color.parseColor("#fafafa"));
				} else {
					connect.setTextColor(Color.parseColor("#C3C3C3"));
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Runs the same check as the password watcher, so editing either field refreshes the
		// button colour.
		ssidEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String passtxt = passEditTxt.getText().toString();
				String ssidtxt = ssidEditText.getText().toString();
				if (passtxt.length() > 7 && ssidtxt.length()>0) {
					connect.setTextColor(Color.parseColor("#fafafa"));
				} else {
					connect.setTextColor(Color.parseColor("#C3C3C3"));
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {


			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			mTintManager.setNavigationBarTintResource(Color.parseColor("#00ffffff"));
			mTintManager.setTintColor(Color.parseColor("#0fc6dc"));


		}

		passwordchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				// Unchecked masks the password; checked shows it as plain text.
				if (!passwordchk.isChecked()) {

					passEditTxt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());

				} else {
					passEditTxt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}
			}
		});
	}
	/**
	 * Inflates load_dialog into a title-less dialog with a transparent background and sets title
	 * as its text. It returns the dialog already shown, so the caller only has to dismiss it.
	 */
	public static Dialog load(String title, Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));

		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.load_dialog, null);

		TextView content = (TextView) promptsView
				.findViewById(R.id.lodingtxt);
		content.setText(title);
		dialog.setContentView(promptsView);

		dialog.show();
		return dialog;
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {


			case R.id.connnectbtn:

				String passtxt = passEditTxt.getText().toString();
				String ssidtxt = ssidEditText.getText().toString();
				// A valid pair moves state 0 to 1 (turn on) and any other state to 2 (turn off).
				// Invalid input leaves tetherState unchanged and shows a toast only while the
				// hotspot is not on, so a running hotspot can still be turned off after the fields
				// are emptied.
				if (passtxt.length()>=8 && ssidtxt.length()>=1) {
					if (tetherState == 0) {

						tetherState = 1;
					} else {
						tetherState = 2;
					}

				}else if (passtxt.length()<8 && ssidtxt.length()<1) {

					if (tetherState != 2) {
						Toast.makeText(getApplicationContext(), "SSID field cant'be empty and Password field must be contain 8 to 10 characters", Toast.LENGTH_LONG).show();
					}
				}else if (passtxt.length()<8) {
					if (tetherState != 2) {
						Toast.makeText(getApplicationContext(), " Password must be contain 8 to 10 characters", Toast.LENGTH_LONG).show();
					}
				}else if (ssidtxt.length()<1) {
					if (tetherState != 2) {
						Toast.makeText(getApplicationContext(), " SSID field cant'be empty", Toast.LENGTH_LONG).show();
					}
				}
				

				// Turn-on path: it saves the credentials, starts polling after 300 ms and records
				// in "wifistate" whether Wi-Fi was connected (1) or not (2). It then switches the
				// access point on and sets the state to 2, so the next valid click turns it off.
				if (tetherState==1) {

					img.setBackgroundResource(R.drawable.frame_animation);
					frameAnimation = (AnimationDrawable) img.getBackground();
					connect.setText("Turn Off");
					tethtxt.setVisibility(View.VISIBLE);
					connect.setBackgroundResource(R.drawable.clickred);
					frameAnimation.start();


					editor.putString("password", passtxt);
					editor.putString("ssid", ssidtxt);
					editor.commit();
					// The first update comes after 300 ms; getValues then reposts itself every
					// 1000 ms.
					handler.postDelayed(getValues, 300);
					// An interstitial is shown only when ads are not removed and one has loaded.
					for (int i = 0; i < 3; i++)
						if (!pref.getBoolean("addview", false) && interstitialAd != null && interstitialAd.isLoaded()) {
					
							interstitialAd.show();
						}
					new AlertDialogWrapper.Builder(this)
							.setTitle("Status")
							.setMessage("Tethering Enabled")
							.setNegativeButton("Done", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, int which) {
									boolean chk = pref.getBoolean("addview", false);
									if (!chk) {
										if (interstitialAd != null && interstitialAd.isLoaded()) {
											interstitialAd.show();
										}
									}
									dialog.dismiss();
								}
							})
							.show();

					wifiAp = new WIFIAP(getApplicationContext());
					// Wi-Fi is read before the toggle, so "wifistate" records the connection as it
					// was before the hotspot started.
					NetworkInfo info = WifiStatus(getApplicationContext());
					if (info.isConnected()) {
						editor.putInt("wifistate", 1);
						editor.commit();
					} else {
						editor.putInt("wifistate", 2);
						editor.commit();
					}
					wifiAp.toggleWiFiAP(wifi, MainActivity.this, true);
					tetherState=2;


				} else if (tetherState==2) {

					// Turn-off path: it restores the idle image and green button, switches the
					// access point off, stops polling and returns the state to 0.
					img.setBackgroundResource(R.drawable.five_hotspot_fad);
					connect.setText("Turn On");
					tethtxt.setVisibility(View.INVISIBLE);
					for (int i = 0; i < 3; i++)
					if (!pref.getBoolean("addview", false) && interstitialAd != null && interstitialAd.isLoaded()) {
					
						interstitialAd.show();
					}
				    new AlertDialogWrapper.Builder(this)
							.setTitle("Status")
							.setMessage("Tethering Disable")
							.setNegativeButton("Done", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, int which) {
									boolean chk = pref.getBoolean("addview", false);
									if (!chk) {
										if (interstitialAd != null && interstitialAd.isLoaded()) {
											interstitialAd.show();
										}
									}
									dialog.dismiss();
								}
							})
							.show();
					connect.setBackgroundResource(R.drawable.clickgreen);
					// frameAnimation holds the drawable started by the turn-on branch or by
					// onResume.
					frameAnimation.stop();
					wifiAp.toggleWiFiAP(wifi, MainActivity.this, false);
					// Removing the pending callback ends the self-reposting getValues loop.
					handler.removeCallbacks(getValues);
					tetherState=0;
				}
				break;

			default:
				break;
		}

	}

	SharedPreferences.Editor editor;

	/**
	 * Divides by 1024 up to four times, truncating each time, and keeps the matching unit. It then
	 * inserts a comma every three digits from the right. For example, 5,000,000 bytes becomes 4882
	 * KB and then 4 MB, giving "4MB"; 1,048,000 bytes gives 1023 KB, or "1,023KB"; 500 gives "500
	 * Bytes".
	 */
	public static String formatSize(long size) {
		String suffix = " Bytes";
		if (size >= 1024) {
			suffix = "KB";
			size /= 1024;
			if (size >= 1024) {
				suffix = "MB";
				size /= 1024;
				if (size >= 1024) {
					suffix = "GB";
					size /= 1024;
					if (size >= 1024) {
						suffix = "TB";
						size /= 1024;
					}
				}
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		// Commas go in from the right end: for "1023", the offset 1 gives "1,023", and the loop
		// stops once the offset reaches 0 or below.
		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0) {
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}

		if (suffix != null)
			resultBuffer.append(suffix);


		return resultBuffer.toString();
	}






	@Override
	public void onBackPressed() {
		   checkBack++;
		   if (checkBack == 1) {
		   Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
		   }
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					Thread.sleep(2000);
					checkBack = 0;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});

		thread.start();


		if (checkBack==2) {
			checkBack=0;
			boolean chk = pref.getBoolean("addview", false);
			if (!chk) {
					if (interstitialAd != null && interstitialAd.isLoaded()) {
				
							interstitialAd.show();


						}

			}
			super.onBackPressed();
		}
	}


	/**
	 * Unit labels shared across runs of getValues. They start as null and change only for values
	 * in KB to TB, so a plain byte count keeps the previous unit.
	 */
	String dn=null,up=null;
	private Handler handler = new Handler();


	/**
	 * Reads the total mobile bytes received and sent and formats each one. It splits each result
	 * at the unit's first letter, so "1,023KB" becomes "1,023" and "KB", while a byte count is
	 * kept whole. It then updates the four labels, reposts itself one second later and saves the
	 * split values for onResume.
	 */
	Runnable getValues = new Runnable() {
		private String downloadsize;
		private String uploadsize;

		@Override
		public void run() {
			long download = TrafficStats.getMobileRxBytes();
			long upload = TrafficStats.getMobileTxBytes();
			String down=formatSize(download);
			String upld=formatSize(upload);

			if (down.contains("KB")) {
				downloadsize=down.substring(0,down.indexOf("K"));
				dn="KB";
			} else if (down.contains("MB")) {
				downloadsize=down.substring(0,down.indexOf("M"));
				dn="MB";
			} else if (down.contains("GB")) {
				downloadsize=down.substring(0,down.indexOf("G"));
				dn="GB";
			} else if (down.contains("TB")) {
				downloadsize=down.substring(0,down.indexOf("T"));
				dn="TB";
			}else{
				downloadsize=down;
			}



			if (upld.contains("KB")) {
				uploadsize=upld.substring(0,upld.indexOf("K"));
				up="KB";
			} else if (upld.contains("MB")) {
				uploadsize=upld.substring(0,upld.indexOf("M"));
				up="MB";
			} else if (upld.contains("GB")) {
				uploadsize=upld.substring(0,upld.indexOf("G"));
				up="GB";
			} else if (upld.contains("TB")) {
				uploadsize=upld.substring(0,upld.indexOf("T"));
				up="TB";
			}else{
				uploadsize=upld;
			}
			downtxt.setText(downloadsize);
			downtxtUnit.setText(dn);
			uploadtxt.setText(uploadsize);
			uploadtxtUnit.setText(up);
			handler.postDelayed(getValues, 1000);
			editor.putString("downloadtext",downloadsize);
			editor.putString("uploadtext",uploadsize);
			editor.putString("downloadtextunit",dn);
			editor.putString("uploadtextunit",up);
			editor.commit();
		}
	};

	@Override
	protected void onResume() {
		// Ad visibility is checked again here, so a purchase found after onCreate takes effect on
		// the next resume.
		boolean chk = pref.getBoolean("addview", false);
		if (chk) {
			adview.setVisibility(View.GONE);
		} else {
			adview.setVisibility(View.VISIBLE);
		}

		String pass = pref.getString("password", "");
		String id = pref.getString("ssid", "");

		// The saved fields are restored unless both are empty; one non-empty value restores both.
		if (!(pass.equalsIgnoreCase("") && id.equalsIgnoreCase(""))) {
			passEditTxt.setText(pass);
			ssidEditText.setText(id);

		}
		String dnsize= pref.getString("downloadtext", "");
		String upsize= pref.getString("uploadtext", "");
		String dnsizeunit= pref.getString("downloadtextunit", "");
		String upsizeunit= pref.getString("uploadtextunit", "");
		// Only non-empty saved traffic values replace the "0" placeholders set in onCreate.
		if (!dnsize.equalsIgnoreCase("")) {
			downtxt.setText(dnsize);
		}
		if (!upsize.equalsIgnoreCase("")) {
			uploadtxt.setText(upsize);
		}
		if (!dnsizeunit.equalsIgnoreCase("")) {
			downtxtUnit.setText(dnsizeunit);
		}
		if (!upsizeunit.equalsIgnoreCase("")) {
			uploadtxtUnit.setText(upsizeunit);
		}

		wifiAp = new WIFIAP(getApplicationContext());

		int state = wifiAp.getWifiAPState();

		// A state of 12 or 13 is treated as on: the UI shows Turn Off and polling resumes after
		// one second. Any other state resets everything to off.
		if (state == 12 || state == 13) {

			tetherState = 2;

			img.setBackgroundResource(R.drawable.frame_animation);
			frameAnimation = (AnimationDrawable) img.getBackground();
			connect.setText("Turn Off");
			connect.setBackgroundResource(R.drawable.clickred);
			frameAnimation.start();
			handler.postDelayed(getValues, 1000);

		} else {
			tetherState = 0;
			img.setBackgroundResource(R.drawable.five_hotspot_fad);
			connect.setText("Turn On");
			connect.setBackgroundResource(R.drawable.clickgreen);
			handler.removeCallbacks(getValues);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Polling stops while the screen is not in front; onResume restarts it if the hotspot is
		// on.
		handler.removeCallbacks(getValues);
		super.onPause();
	}

	/**
	 * Stores the connectivity manager and the Wi-Fi NetworkInfo in the static fields and returns
	 * the latter.
	 */
	public static NetworkInfo WifiStatus(Context context) {
		connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi;
	}

	/**
	 * Set and cleared by the connection callbacks, so it is null before connecting and after a
	 * disconnect; purchaseChecker reads it.
	 */
	AppcoinsBilling mService;
	Context context;
	ServiceConnection connection;
	/**
	 * Static so that the static stub path can reach the listener. onCreate must assign it before
	 * bindServiceProxyWallet runs.
	 */
	private static volatile ServiceConnection appCoinsConnection;

	private static boolean bindServiceProxyWallet(Context context, Intent serviceIntent,
												  ServiceConnection connection, int flag) {
		// Without an installed wallet it returns true and connects the stub itself; otherwise it
		// returns bindService's result. An exception is printed and the result reached so far,
		// initially false, is returned.
		boolean result = false;
		try {
			if (!WalletUtils.hasWalletInstalled()) {
				result = true;
				startWalletWhenNotInstalled();
			} else {
				result = context.bindService(serviceIntent, connection, flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// Without a wallet, the connection gets a stub binder directly
	private static void startWalletWhenNotInstalled() {
		ComponentName componentName = new ComponentName("", "");
		IBinder ibinder = new IBinderWalletNotInstalled();
		// The callback is called synchronously, so mService already holds the stub when
		// bindServiceProxyWallet returns.
		appCoinsConnection.onServiceConnected(componentName, ibinder);
	}
	Runnable purchaseChecker = new Runnable() {
		@Override
		public void run() {
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				// Asks for in-app purchases. On response code 0, with both lists present and
				// InappId among the owned SKUs, it stores "addview" as true, which hides ads on
				// this and later launches.
				Bundle ownedItems = mService.getPurchases(3,
						getPackageName(), "inapp", null);
				int response = ownedItems.getInt("RESPONSE_CODE");
				if (response == 0) {
					ArrayList<String> ownedSkus =
							ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					ArrayList<String> purchaseDataList =
							ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

					if(ownedSkus != null && purchaseDataList != null
							&& ownedSkus.contains(InappId))
					{
						editor.putBoolean("addview", true);
						editor.commit();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								
								adview.setVisibility(View.GONE);
							}
						});
					}

				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	};

}
