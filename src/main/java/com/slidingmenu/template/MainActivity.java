/*
 * Hosts one container fragment in a title-less screen and asks for coarse location and external
 * storage access; only when every requested permission is granted does doThings start the
 * database, the receiver, the sync and an alarm. Status codes arriving by local broadcast are
 * turned by the inner receiver into a progress spinner, a category list reload, and then the
 * update prompt or info dialog. State is shared through SLMSettings keys such as SYNC_DONE,
 * download_link, is_update_compulsory and INFO_DIALOG, and through the static CURRENT_FRAGMENT.
 * Back presses go to the container fragment, and close shows an exit or cross-promotion dialog.
 */
package com.slidingmenu.template;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Window;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.db.DatabaseHelper;
import com.welvavan.chotoderBanglaChoraVideo.R;
import com.parse.ParseInstallation;
import com.slidingmenu.template.utils.ActionCompletionListener;
import com.slidingmenu.template.utils.DeviceUtils;
import com.slidingmenu.template.utils.DialogHelper;
import com.slidingmenu.template.utils.PromoItem;
import com.slidingmenu.template.utils.RequestCompletionListener;
import com.slidingmenu.template.utils.SLMConstants;
import com.slidingmenu.template.utils.SLMSettings;
import com.slidingmenu.template.utils.Utils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends FragmentActivity  {

	/**
	 * Request code passed to requestPermissions in onCreate and matched again in
	 * onRequestPermissionsResult.
	 */
	public static final int MY_REQUIRED_PERMISSIONS = 111;
	/**
	 * Each entry is checked in onCreate, and the ones not yet granted are requested together in a
	 * single call.
	 */
	private static final List<String> REQUIRED_DANGEROUS_PERMISSIONS;
	static {
		REQUIRED_DANGEROUS_PERMISSIONS = new ArrayList<>();
		REQUIRED_DANGEROUS_PERMISSIONS.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		REQUIRED_DANGEROUS_PERMISSIONS.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * At most one spinner exists at a time: onStartProgressDialog replaces it,
	 * onStopProgressDialog clears it, and onDestroy stops it so no dialog outlives the activity.
	 */
	private ProgressDialog _progressDialog = null;

	/**
	 * The receiver passes false for the upgrade status (33), so that spinner cannot be dismissed
	 * by the user, and true for the checking status (0).
	 */
	public void onStartProgressDialog(String start_msg, boolean m_cancelable) {
		// In case there is an existing ProgressDialog, dismiss/cancel before
		// creating a new one
		if (_progressDialog != null) {
			_progressDialog.dismiss();
			_progressDialog = null;
		}
		_progressDialog = new ProgressDialog(MainActivity.this);
		_progressDialog.setMessage(start_msg);
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setCancelable(m_cancelable);
		_progressDialog.show();
	}

	/**
	 * With no dialog showing this does nothing, so the receiver and onDestroy can call it without
	 * checking first.
	 */
	public void onStopProgressDialog() {
		if (_progressDialog != null) {
			_progressDialog.dismiss();
			_progressDialog = null;
		}
	}

	/**
	 * Created and registered only in doThings, so it stays null when permissions are refused;
	 * onDestroy checks for null before unregistering.
	 */
	DownloadStateReceiver mDownloadStateReceiver;

	private final static String CLASS_TAG = MainActivity.class.getSimpleName(); 

	/**
	 * Not assigned in this class; the receiver reloads it only when it holds a CategoryFragment.
	 */
	public static Fragment CURRENT_FRAGMENT;
	public ContainerFragment containerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		// Android requires window features to be requested before setContentView; calling this
		// after it would throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fragment_stack);

		// After recreation the fragment manager restores the container itself, so no replace is
		// done. containerFragment then stays null and onBackPressed falls back to the default
		// behaviour.
		if(savedInstanceState == null) {			
			// Seeds the new container with whatever state the application object holds under
			// ContainerFragment.SAVED_STATE_KEY.
			containerFragment = ContainerFragment.newInstance(((GlobalApplication)getApplication()).getFragmentSavedState(ContainerFragment.SAVED_STATE_KEY));
			switchFragment(containerFragment);

		}

		// Only permissions not yet granted are collected; for example, with storage granted and
		// location denied the array holds one entry. If nothing is missing, doThings runs at once;
		// otherwise it runs later from onRequestPermissionsResult.
		List<String> permissionsToBeRequested = new ArrayList<>();
		for (String permission : REQUIRED_DANGEROUS_PERMISSIONS) {
			if (!DeviceUtils.isPermissionGranted(this, permission)) {
				permissionsToBeRequested.add(permission);
			}
		}
		if (!permissionsToBeRequested.isEmpty()) {
			ActivityCompat.requestPermissions(this, permissionsToBeRequested.toArray(new String[permissionsToBeRequested.size()]), MY_REQUIRED_PERMISSIONS);
		} else {
			doThings();
		}
	}

	/**
	 * The receiver is registered before the sync starts so status broadcasts from that sync are
	 * not missed. Clearing is_update_compulsory and download_link here means onShowInfoDialog
	 * offers no update unless those keys are set again afterwards.
	 */
	public void doThings() {

		// Called only for what getInstance does; its return value is discarded.
		DatabaseHelper.getInstance(this);

		IntentFilter statusIntentFilter = new IntentFilter(
				"com.welvavan.chotoderBanglaChoraVideo.BROADCAST");        
		statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		mDownloadStateReceiver = new DownloadStateReceiver();

		LocalBroadcastManager.getInstance(this).registerReceiver(
				mDownloadStateReceiver,
				statusIntentFilter);

		SLMSettings.getInstance(MainActivity.this).setBoolValue("is_update_compulsory", false);
		SLMSettings.getInstance(MainActivity.this).setStringValue("download_link", "");
		// Start the sync: in the foreground until the first one succeeds, otherwise in the background
		if(Utils.isNetworkPresent(this) && !SLMSettings.getInstance(this).getBoolValue("SYNC_DONE"))
			Utils.startSync(MainActivity.this, 1);
		else		
			Utils.startSyncBackground(MainActivity.this, 2);

		// PARSE_PUSH is a one-shot flag, cleared before the dialog so the push message is shown
		// once.
		if(SLMSettings.getInstance(this).getBoolValue("PARSE_PUSH", false)) {
			SLMSettings.getInstance(this).setBoolValue("PARSE_PUSH", false);

			// Replies fb, twt and google open the matching share; any other reply, including null,
			// only clears PUSH_MESSAGE.
			DialogHelper.showRateShareDialog(this, SLMSettings.getInstance(MainActivity.this).getStringValue("PUSH_MESSAGE", ""), new ActionCompletionListener<String>() {
				@Override
				public void requestComplete(String object, String... objects) {

					SLMSettings.getInstance(MainActivity.this).setStringValue("PUSH_MESSAGE", "");
					if(object != null && object.length() > 0) {
						if(object.equalsIgnoreCase("fb")) {
							Utils.onFBShare(MainActivity.this, null);
						} else if(object.equalsIgnoreCase("twt")) {
							Utils.onTwitterShare(MainActivity.this, null);
						} else if(object.equalsIgnoreCase("google")) {
							Utils.onGplusShare(MainActivity.this, null);							
						} 
					}
				}
			});

		}



		/**
		 * SCHEDULE FOR ALARM
		 */
		Calendar calendar = Calendar.getInstance();
		// Uses the current hour and minute; a launch at 14:05 calls scheduleAlarm with 14 and 5.
		Utils.scheduleAlarm(MainActivity.this,calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));


	}

	/**
	 * An empty result (request cancelled) or any denied entry finishes the activity, so doThings
	 * runs only with every requested permission granted. Other request codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case MY_REQUIRED_PERMISSIONS: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0) {  
				for(int i=0;i<grantResults.length;i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						finish();
						return;
					}
				}
				doThings();

			} 
			else  {
				finish();
			}
			return;
		}

		default: {
		}

		}
	}


	/**
	 * Nothing is added to the back stack, so the system back action does not undo the replace.
	 * commitAllowingStateLoss lets the commit go through even after state has been saved, at the
	 * cost of the change possibly not being restored.
	 */
	public void switchFragment(Fragment fragment) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.simple_fragment, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override  
	protected void onNewIntent(Intent intent) {  
		super.onNewIntent(intent);  
		Log.e(CLASS_TAG, "onNewIntent");  

	} 

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Any exception while picking a random promo leaves mPromoItem null, which, like having no
	 * network, falls through to the plain exit dialog.
	 */
	public void close() {
		Utils.onLoadCrossPromotion(this);
		PromoItem mPromoItem = null;
		try {
			mPromoItem = SLMConstants.mActivePromoItems.get(Utils.randInt(0, SLMConstants.mActivePromoItems.size() - 1));
		} catch (Exception e) {

		}
		if(Utils.isNetworkPresent(this) && mPromoItem != null) {

			DialogHelper.showExitCrossPromoDialog(this, mPromoItem, new ActionCompletionListener<String>() {
				@Override
				public void requestComplete(String object, String... objects) {                

					if(object != null && object.length() > 0) {
						if(object.equalsIgnoreCase("yes")) {
							// Only a "yes" reply exits; any other reply leaves the cross-promo
							// dialog's outcome to DialogHelper.
							containerFragment.popBackStack();
							MainActivity.this.finish();
						} 
					}
				}
			});

		} else {

			DialogHelper.showExitDialog(this, new ActionCompletionListener<String>(){

				@Override
				public void requestComplete(String object, String... objects) {
					if(object != null && object.length() > 0) {
						if(object.equalsIgnoreCase("yes")) {
							containerFragment.popBackStack(); 
							MainActivity.this.finish();
						} else if(object.equalsIgnoreCase("rate")) {
							// The market: link opens a store app; when none can handle it,
							// ActivityNotFoundException triggers the web URL instead.
							final String appPackageName =  MainActivity.this.getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}
						}
					}            
				}    

			});
		}
	}


	/**
	 * A non-empty download_link means an update is on offer: if compulsory, a type 3 sync starts
	 * without asking; otherwise an OK/Cancel prompt starts it only on OK. The compulsory path
	 * leaves showingUpdatePrompt false, so the info dialog can still appear.
	 */
	public void onShowInfoDialog() {
		boolean showingUpdatePrompt = false;
		if(SLMSettings.getInstance(MainActivity.this).getStringValue("download_link").length() > 0)
		{
			if(SLMSettings.getInstance(this).getBoolValue("is_update_compulsory", false))
			{
				Utils.startSyncBackground(MainActivity.this, 3);
			}
			else
			{
				showingUpdatePrompt = true;
				DialogHelper.showOkCancelDialog(MainActivity.this,
						SLMSettings.getInstance(MainActivity.this).getStringValue("DOWNLOAD_APKSTRING",getResources().getString(R.string.download_apkstring)),
						new RequestCompletionListener<Boolean>() {
					@Override
					public void requestComplete(Boolean object) {

						if(object != null && object == true) {
							Utils.startSyncBackground(MainActivity.this, 3);
						}
					}
				});
			}
		}
		// showingUpdatePrompt keeps the info dialog from stacking on top of the update prompt. It is
		// shown when SHOW_TIME is set, or when INFO_DIALOG is non-empty, differs from the last
		// recorded I_DIALOG (default "in1"), and INFO_TEXT is non-empty.
		if(!showingUpdatePrompt &&
				(SLMSettings.getInstance(MainActivity.this).getBoolValue("SHOW_TIME") ||
						(SLMSettings.getInstance(MainActivity.this).getStringValue("INFO_DIALOG").length() > 0 &&
						!SLMSettings.getInstance(MainActivity.this).getStringValue("INFO_DIALOG").equalsIgnoreCase(SLMSettings.getInstance(MainActivity.this).getStringValue("I_DIALOG", "in1")) &&
						SLMSettings.getInstance(MainActivity.this).getStringValue("INFO_TEXT", "").length() > 0)
						)
				)
		{
			// Recording INFO_DIALOG as I_DIALOG makes each info dialog show once; for example,
			// INFO_DIALOG "in2" against I_DIALOG "in1" shows, then I_DIALOG becomes "in2" and the
			// condition fails next time. SHOW_TIME dialogs skip this and show every time.
			if(!SLMSettings.getInstance(MainActivity.this).getBoolValue("SHOW_TIME"))					
				SLMSettings.getInstance(MainActivity.this).setStringValue("I_DIALOG", SLMSettings.getInstance(MainActivity.this).getStringValue("INFO_DIALOG"));

			DialogHelper.showInfoDialog(MainActivity.this,
					SLMSettings.getInstance(MainActivity.this).getStringValue("INFO_TEXT", ""),
					new ActionCompletionListener<String>() {
				@Override
				public void requestComplete(String object,
						String... objects) {
					if(object != null && object.length() > 0) {
						if(object.equalsIgnoreCase("fb")) {
							Utils.onFBShare(MainActivity.this, null);
						} else if(object.equalsIgnoreCase("twt")) {
							Utils.onTwitterShare(MainActivity.this, null);
						} else if(object.equalsIgnoreCase("google")) {
							Utils.onGplusShare(MainActivity.this, null);

						} else if(object.equalsIgnoreCase("rate")) {
							String appPackageName =  MainActivity.this.getApplicationContext().getPackageName();
							// Under SHOW_TIME or CROSS_TIME, "rate" opens the store page of the
							// package in ACTION_VALUE rather than this app's.
							if(SLMSettings.getInstance(MainActivity.this).getBoolValue("SHOW_TIME") || SLMSettings.getInstance(MainActivity.this).getBoolValue("CROSS_TIME"))
							{
								appPackageName = SLMSettings.getInstance(MainActivity.this).getStringValue("ACTION_VALUE");
							}
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}
						}
					}
				}    

			});
		}
	}


	@Override
	public void onBackPressed() 
	{
		// Let the container fragment handle navigation back
		if (containerFragment != null) 
		{
			containerFragment.showPreviousScreen();
		}
		else
		{
			super.onBackPressed();            
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onDestroy() {
		// Unregistered here because doThings registers it for the activity's whole lifetime.
		if (mDownloadStateReceiver!=null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mDownloadStateReceiver);
			mDownloadStateReceiver=null;
		}
		// Failures while closing the database are swallowed so the rest of teardown still runs.
		try {
			DatabaseHelper.getInstance(this).closeConnecion();
		} catch (Exception e) {
		}
		onStopProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The package list and cross promotion are refreshed on every resume, so close has current
		// promo items to choose from.
		Utils.getPkgAppsList(MainActivity.this, true);
		Utils.onLoadCrossPromotion(MainActivity.this);
		
		// Any failure reading or logging the time zone is swallowed so it cannot stop the resume.
		try {
			String mTimeZone = ParseInstallation.getCurrentInstallation().getString("timeZone");
			Answers.getInstance().logCustom(new CustomEvent("TimeZone")
	        .putCustomAttribute("Zone", mTimeZone)); 
			
		} catch (Exception e) {
		}
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	

	/**
	 * Statuses 4 and 5 are handled the same way: reload a visible category list, drop the spinner,
	 * then show the update prompt or info dialog. 33 and 0 start spinners; any other status, such
	 * as 1 to 3, is ignored. An intent without the extra counts as 4.
	 */
	private class DownloadStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch(intent.getIntExtra("com.welvavan.chotoderBanglaChoraVideo.STATUS", 4)) {
			case 4:
				if(CURRENT_FRAGMENT != null && CURRENT_FRAGMENT instanceof CategoryFragment)
				{
					((CategoryFragment)CURRENT_FRAGMENT).reloadList();
				}
				onStopProgressDialog();
				onShowInfoDialog();

				break;
			case 5:
				if(CURRENT_FRAGMENT != null && CURRENT_FRAGMENT instanceof CategoryFragment)
				{
					((CategoryFragment)CURRENT_FRAGMENT).reloadList();
				}
				onStopProgressDialog();
				onShowInfoDialog();

				break;        
			case 33:
				onStartProgressDialog(getResources().getString(R.string.upgrade_bn), false);
				break;   
			case 0:
				onStartProgressDialog(getResources().getString(R.string.checkingnew_bn), true);
				break;                

			}
		}

	}

}
