/*
 * Settings screen offering feedback, rating, about and, until it is bought, ad removal through an
 * in-app purchase. onCreate binds to the AppCoins billing service, fills the list from
 * SettingAdaptor, and loads a banner and an interstitial ad. The "addview" preference serves as
 * the purchase flag. When it is true, the banner is hidden, no interstitial is shown on leaving,
 * and the adapter leaves out the "Remove Ad" row. Choosing that row asks mService for SKU details
 * and a buy intent. onActivityResult with request code 10001 then records a successful purchase.
 */
package com.fenlenex.hotspot.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appcoins.billing.AppcoinsBilling;
import com.appcoins.migrator.Utils;
import com.appcoins.sdk.billing.helpers.AppcoinsBillingStubHelper;
import com.appcoins.sdk.billing.helpers.IBinderWalletNotInstalled;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Setting extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView list;
	SettingAdaptor adptr;
	Context context;
	AppcoinsBilling mService;
	ServiceConnection connection;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private ImageButton backimg;
	/**
	 * Product id for the ad-free purchase; it is the only id placed in the SKU query.
	 */
	String InappId = "hotspot.wifi.remove.ad";
	private RelativeLayout settinglayout;
	private String model, androidVersion;
	private SystemBarTintManager mTintManager;
	private TextView title;
	private AdView adview;
	InterstitialAd interstitialAd;
	/**
	 * Static so that the static startWalletWhenNotInstalled can reach the connection built in the
	 * latest onCreate.
	 */
	private static volatile ServiceConnection serviceConnectionInstance;

	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only API 21 uses this layout, whose back control is a RelativeLayout; every other
		// version uses an ImageButton, and both handlers do the same work.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
			setContentView(R.layout.activity_setting_21);
			settinglayout = (RelativeLayout) findViewById(R.id.backlayout);
			settinglayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					// pref is assigned further down in onCreate, but this code only runs on a
					// click, after onCreate is done; the ad shows only while the flag is false and
					// loading has finished.
					boolean chk = pref.getBoolean("addview", false);
					if (!chk) {
						if (interstitialAd != null
								&& interstitialAd.isLoaded()) {

							interstitialAd.show();
						}
					}
				}
			});

		} else {
			setContentView(R.layout.activity_setting);
			backimg = (ImageButton) findViewById(R.id.backlay);

			backimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					boolean chk = pref.getBoolean("addview", false);
					if (!chk) {
						if (interstitialAd != null
								&& interstitialAd.isLoaded()) {

							interstitialAd.show();
						}
					}
				}
			});
		}
		context = this;

		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();

		// Must be set before bindServiceProxyWallet, because with no wallet installed that call
		// delivers a binder through serviceConnectionInstance straight away.
		connection = serviceConnectionInstance = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// mService stays null until this runs and goes back to null on disconnect; the
				// purchase row uses it directly.
				mService = (AppcoinsBillingStubHelper.Stub.asInterface(service));
			}
		};

		Intent serviceIntent = new Intent(
				"com.appcoins.wallet.iab.action.BIND");
		serviceIntent.setPackage(Utils.getBillingServicePackageProxy());
		// The result is ignored; a failed bind just leaves mService null.
		bindServiceProxyWallet(this, serviceIntent, connection,
				Context.BIND_AUTO_CREATE);

		list = (ListView) findViewById(R.id.settinglist);
		adptr = new SettingAdaptor(context);
		list.setAdapter(adptr);
		title = (TextView) findViewById(R.id.textView1);
		// Static typeface loaded in TextRoboto.onCreate, which runs before any activity is
		// created.
		title.setTypeface(TextRoboto.regularRobto);

		adview = (AdView) findViewById(R.id.Ads);
		AdRequest requeste = new AdRequest.Builder().build();
		adview.loadAd(requeste);

		interstitialAd = new InterstitialAd(Setting.this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

		list.setOnItemClickListener(this);

		// Tinting needs API 19; the navigation colour has zero alpha, so that bar stays
		// transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			mTintManager.setNavigationBarTintColor(Color
					.parseColor("#00ffffff"));

			mTintManager.setTintColor(Color.parseColor("#0fc6dc"));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backlay:

			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The ad is shown only if the ad-free flag is false and an interstitial has loaded.
		boolean chk = pref.getBoolean("addview", false);
		if (chk) {

		} else {
			if (interstitialAd != null && interstitialAd.isLoaded()) {

				interstitialAd.show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow SettingAdaptor.addItems: 0 Feedback, 1 Rate Us, 2 About Us, 3 Remove
		// Ad, which exists only while the flag is false.
		switch (position) {
		case 0:
			try {
				androidVersion = Build.VERSION.RELEASE;
				model = Build.MODEL;

				// The subject ends with "[model-release]" built from Build.MODEL and
				// Build.VERSION.RELEASE; if no app can take the intent, the catch shows a toast.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "support@mail.example" });
				i.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.feedbacktext) + "[" + model + "-"
								+ androidVersion + "]");
				i.putExtra(Intent.EXTRA_TEXT, "");

				context.startActivity(i);
			} catch (Exception e) {
				Toast.makeText(context, "Plz Install app for email",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			Intent rateUs = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.fenlenex.hotspot.wifi"));
			context.startActivity(rateUs);
			break;
		case 2:
			Intent i = new Intent(this, AboutUs.class);
			startActivity(i);
			break;
		case 3:

			EasyTracker easyTracker = EasyTracker.getInstance(this);
			// The analytics event is sent before the billing query, so it is logged even if the
			// purchase fails.
			easyTracker.send(MapBuilder.createEvent("Clicks", // category
					"List item", // action
					"Remove ad", // label
					null) // value
					.build());
			ArrayList<String> skuList = new ArrayList<String>();
			skuList.add(InappId);
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

			try {
				// Billing API version 3 with type "inapp"; a RESPONSE_CODE other than 0 skips the
				// purchase with no message.
				Bundle skuDetails = mService.getSkuDetails(3,
						context.getPackageName(), "inapp", querySkus);

				int response = skuDetails.getInt("RESPONSE_CODE");
				if (response == 0) {
					ArrayList<String> responseList = skuDetails
							.getStringArrayList("DETAILS_LIST");

					for (String thisResponse : responseList) {
						JSONObject object = new JSONObject(thisResponse);
						String sku = object
								.getString("productId");
						String price = object.getString("price");

						if (sku.equals("premiumUpgrade")) {
						}

						System.out.println("price :" + price);
						String packageName = getPackageName();

						Bundle buyIntentBundle = mService.getBuyIntent(
								3,
								packageName,
								sku,
								"inapp",
								appendPayload("bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ"));

						Utils.addEventPurchaseIntent(packageName, sku);
						PendingIntent pendingIntent = buyIntentBundle
								.getParcelable("BUY_INTENT");
						// Request code 10001 is the one onActivityResult matches.
						startIntentSenderForResult(
								pendingIntent.getIntentSender(), 10001,
								new Intent(), 0, 0, 0);
					}
				}
			} catch (RemoteException e) {
				// These exceptions are only printed, so a failure leaves the screen unchanged and
				// tells the user nothing.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled purchase flow may deliver no result data
		if (requestCode == 10001 && data != null) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			if (resultCode == RESULT_OK) {

				try {
					// A malformed payload or a missing productId throws here, and the catch then
					// stores the flag as false.
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");
					adview.setVisibility(View.GONE);
					// Index 3 is the "Remove Ad" row; the adapter reads this static list directly,
					// so removing from it and notifying updates the view.
					SettingAdaptor.listitem.remove(3);
					adptr.notifyDataSetChanged();
					// commit writes at once; onResume, onBackPressed, both back handlers and
					// SettingAdaptor.addItems read this flag.
					editor.putBoolean("addview", true);
					editor.commit();
					Toast.makeText(
							getApplicationContext(),
							"Purchase Successful. You now have the ad free version of the app ",
							Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(),
							"Failed to parse Purchase data ", Toast.LENGTH_LONG)
							.show();
					editor.putBoolean("addview", false);
					editor.commit();
					e.printStackTrace();
				}

			}

		}

	}

	@Override
	protected void onResume() {
		// Runs on each return to the screen, so banner visibility follows the stored flag.
		boolean chk = pref.getBoolean("addview", false);
		if (chk) {
			adview.setVisibility(View.GONE);
		} else {
			adview.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	/**
	 * Shows a title-less dialog with a transparent background, built from alert_aboutus; its
	 * button only cancels it.
	 */
	public void dialog() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.alert_aboutus, null);
		TextView FirstText = (TextView) promptsView.findViewById(R.id.textView2);
		TextView textView4 = (TextView) promptsView.findViewById(R.id.textView4);
		RelativeLayout okbtn = (RelativeLayout) promptsView
				.findViewById(R.id.dialogButton);

		okbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();

			}
		});

		dialog.setContentView(promptsView);

		dialog.show();

	}

	/**
	 * Builds the appcoins URI used as payload: the address query, plus "&payload=" and the
	 * argument when that is non-null and non-empty, so "abc" ends in "&payload=abc".
	 */
	private static String appendPayload(String extradata) {
		String data = "";
		if (extradata != null && !extradata.isEmpty()) {
			data = "appcoins://appcoins.io?" + "address="
					+ "0x0000000000000000000000000000000000000000"
					+ "&payload=" + extradata;
		} else {
			data = "appcoins://appcoins.io?" + "address="
					+ "0x0000000000000000000000000000000000000000";
		}
		return data;
	}

	/**
	 * If no wallet is installed, the connection receives an IBinderWalletNotInstalled binder and
	 * the method returns true without binding; otherwise it returns bindService's result. An
	 * exception is printed and yields false.
	 */
	private static boolean bindServiceProxyWallet(Context mContext,
			Intent serviceIntent, ServiceConnection serviceConnection,
			int bindAutoCreate) {
		boolean result = false;

		try {
			if (!WalletUtils.hasWalletInstalled()) {
				result = true;
				startWalletWhenNotInstalled();
			} else {
				result = mContext.bindService(serviceIntent,
						serviceConnection, bindAutoCreate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static void startWalletWhenNotInstalled() {
		ComponentName name = new ComponentName("", "");
		IBinderWalletNotInstalled mock = new IBinderWalletNotInstalled();
		// Calling onServiceConnected directly sets mService exactly as a real connection would.
		serviceConnectionInstance.onServiceConnected(name, mock);
	}

}
