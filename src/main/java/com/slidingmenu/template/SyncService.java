/*
 * Runs one sync per intent on IntentService's worker thread, reporting progress as integer states
 * through BroadcastNotifier. SYNC_ACTION 3 downloads an update, while any other value loads
 * settings, channels and videos, then checks for updates. SYNC_BACKGROUND false adds start states
 * 0 to 3 and ends with 4; true ends with 5 only. SYNC_DONE is set once last_update_date_time is
 * non-empty and the database holds at least one channel, and MainActivity reads it to pick a
 * foreground or background sync.
 */
package com.slidingmenu.template;

import android.app.IntentService;
import android.content.Intent;

import com.db.DatabaseHelper;
import com.slidingmenu.template.utils.ApiManager;
import com.slidingmenu.template.utils.BroadcastNotifier;
import com.slidingmenu.template.utils.SLMSettings;

public class SyncService extends IntentService {

	public static final String LOG_TAG = "SyncService";


	/**
	 * Reports the sync status to the activity.
	 */
	private BroadcastNotifier mBroadcaster;  


	public SyncService() {
		// IntentService uses this name for its worker thread.
		super(LOG_TAG);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Built in onCreate, once the service has its Context, and then used from onHandleIntent
		// on the worker thread.
		mBroadcaster = new BroadcastNotifier(this);


	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	@Override
	protected void onHandleIntent(Intent workIntent) {
		boolean sync_bg = workIntent.getBooleanExtra("SYNC_BACKGROUND", false);
		// Type 3 runs only downloadUpdate. Every other value, including the default 1, runs
		// registerFirstRun, loadAppSettings, loadChannelsAndVideos and checkForUpdate in that order.
		final int sync_type = workIntent.getIntExtra("SYNC_ACTION", 1);
		// Status 33 goes out first; in a foreground type 3 run the 0 that follows makes the
		// activity replace the upgrade spinner with a cancelable one.
		if(sync_type == 3)
			mBroadcaster.broadcastIntentWithState(33);
		if (! sync_bg) {                       
			mBroadcaster.broadcastIntentWithState(0);
			mBroadcaster.broadcastIntentWithState(1);
			mBroadcaster.broadcastIntentWithState(2);
			mBroadcaster.broadcastIntentWithState(3);
		}

		// An exception in any step skips the remaining steps and leaves SYNC_DONE unchanged; it is
		// only printed, and the final status below is still sent so the activity closes its
		// spinner.
		try
		{
			if(sync_type == 3) {
				ApiManager.getInstance(this).downloadUpdate(null);
			} else {
						ApiManager.getInstance(this).registerFirstRun();
						ApiManager.getInstance(this).loadAppSettings(null);
						ApiManager.getInstance(this).loadChannelsAndVideos(null);
						ApiManager.getInstance(this).checkForUpdate(null);
			} 

			if( SLMSettings.getInstance(this).getStringValue("last_update_date_time").length()>0 )
					if(DatabaseHelper.getInstance(this).countChannel() > 0)
			{
				SLMSettings.getInstance(this).setBoolValue("SYNC_DONE", true);

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// 4 marks the end of a foreground sync and 5 the end of a background one; MainActivity
		// treats both as finished.
		if (! sync_bg) {                       
			mBroadcaster.broadcastIntentWithState(4);
		} else {
			mBroadcaster.broadcastIntentWithState(5);

		}
	}
}
