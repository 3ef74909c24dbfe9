/*
 * Talks to a remote server over HTTP with OkHttp and mirrors the answers into local storage. Most
 * calls post a multipart form carrying the package name and an AppNDK value to a URL joined from
 * two AppNDK strings, then parse the JSON reply through the null-tolerant getXFromJson helpers
 * into SLMSettings or DatabaseHelper. checkForUpdate stores download_link and the compulsory flag
 * that downloadUpdate later reads, downloads, checks with hasOwnSignature and hands to the package
 * installer. Every call except reportPopularity runs execute() and so blocks the calling thread;
 * results come back through a RequestCompletionListener, a Handler or a thrown exception.
 */
package com.slidingmenu.template.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;

import com.norradex.everyone.AppNDK;
import com.db.DatabaseHelper;
import com.db.models.Channel;
import com.db.models.Video;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiManager {
	private final static String TAG = "ApiManager";
	private Context mContext;
	/**
	 * Shared instance created by the first getInstance call; it keeps the Context passed at that
	 * time, and contexts passed on later calls are ignored.
	 */
	private static ApiManager mAppManager;

	ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
			.tlsVersions(TlsVersion.TLS_1_2)
			.cipherSuites(
					CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
					CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
					CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256).build();

	/**
	 * Base client; each request builds a client from it with newBuilder(), which in OkHttp shares
	 * this client's connection pool and dispatcher.
	 */
	private final OkHttpClient client = getOkHttpClient();


	private ApiManager(Context _mContext) {
		this.mContext = _mContext;
	}

	private static OkHttpClient getOkHttpClient() {
		return new OkHttpClient.Builder().build();
	}

	/**
	 * Returns true only when the archive's signature set equals the installed app's signature set;
	 * comparing HashSets ignores order and duplicates. A missing archive or package info, a null
	 * signature array, an empty archive signature list or any exception all give false.
	 */
	private boolean hasOwnSignature(String archivePath) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The network check runs on every call, before the cached instance is returned, so with no
	 * network the caller gets an Exception even when an instance already exists.
	 */
	public static ApiManager getInstance(Context _mContext) throws Exception {
		if (!Utils.isNetworkPresent(_mContext))
			throw new Exception("No network");

		if (mAppManager == null)
			mAppManager = new ApiManager(_mContext);

		return mAppManager;
	}

	/**
	 * A missing key or JSON null gives the empty string; getString turns a non-string value such
	 * as 5 into "5", and any other failure also leaves the empty string.
	 */
	public String getStringFromJson(JSONObject mJSONObject, String key) {
		String retString = "";
		if (mJSONObject.isNull(key)) {
			retString = "";
		} else {
			try {
				retString = mJSONObject.getString(key);
			} catch (Exception e) {
			}
		}
		return retString;
	}

	/**
	 * A missing or null key gives 0; getLong also accepts a numeric string such as "42", while a
	 * non-numeric value leaves 0.
	 */
	public long getLongFromJson(JSONObject mJSONObject, String key) {
		long retLong = 0;
		if (mJSONObject.isNull(key)) {
			retLong = 0;
		} else {
			try {
				retLong = mJSONObject.getLong(key);
			} catch (Exception e) {
			}
		}
		return retLong;
	}

	/**
	 * A missing or null key gives false; getBoolean also accepts the strings "true" and "false" in
	 * any case, and any other value leaves false.
	 */
	public boolean getBoolFromJson(JSONObject mJSONObject, String key) {
		boolean retBool = false;
		if (mJSONObject.isNull(key)) {
			retBool = false;
		} else {
			try {
				retBool = mJSONObject.getBoolean(key);
			} catch (Exception e) {
			}
		}
		return retBool;
	}

	public void registerFirstRun() throws Exception {
		// FIRST_RUN false or unset means registration has not yet succeeded, so the request is
		// repeated on each call until a success reply arrives.
		boolean isFirstRun = !SLMSettings.getInstance(mContext).getBoolValue("FIRST_RUN");
		if (isFirstRun) {
			RequestBody requestBody = new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(1), mContext.getApplicationContext().getPackageName())
					.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(2), AppNDK.loadLibrariesOnce(null).getVString(1))
					.build();
			Request request = new Request.Builder().url(AppNDK.loadLibrariesOnce(null).getMString(1) + AppNDK.loadLibrariesOnce(null).getMString(2)).post(requestBody).build();
			final OkHttpClient copy = client.newBuilder().build();

			Response mResponse = copy.newCall(request).execute();
			if (!mResponse.isSuccessful()) {
				// A non-2xx status aborts with IOException before FIRST_RUN is touched, so the
				// next call tries again.
				throw new IOException("Unexpected code " + mResponse);
			}

			JSONObject response = new JSONObject(mResponse.body().string());
			if (response != null) {
				if (getBoolFromJson(response, "success")) {
					// This branch is reached only while the flag is false, so the toggle sets it
					// to true and later calls skip the request.
					SLMSettings.getInstance(mContext).setBoolValue("FIRST_RUN",
							!SLMSettings.getInstance(mContext).getBoolValue("FIRST_RUN"));
				}
			}
		}
	}


	/**
	 * Posts the same two form fields to another endpoint and copies every key of each object in
	 * the "message" array into SLMSettings. An HTTP failure throws; a missing array or unparsable
	 * body reports false to the listener instead.
	 */
	public void loadAppSettings(final RequestCompletionListener<Boolean> boolObjectRequestCompletionListener) throws Exception {
		String app_data_url = AppNDK.loadLibrariesOnce(null).getMString(1) + AppNDK.loadLibrariesOnce(null).getMString(3);

		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(1), mContext.getApplicationContext().getPackageName())
				.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(2), AppNDK.loadLibrariesOnce(null).getVString(1))
				.build();

		Request request = new Request.Builder().url(app_data_url).post(requestBody).build();
		final OkHttpClient copy = client.newBuilder().build();
		Response mResponse = copy.newCall(request).execute();
		if (!mResponse.isSuccessful()) {
			throw new IOException("Unexpected code " + mResponse);
		} else {
			try {
				JSONObject jObj = new JSONObject(mResponse.body().string());
				JSONArray jsonArray = jObj.getJSONArray("message");
				int jsonArrayLen = jsonArray.length();
				for (int i = 0; i < jsonArrayLen; i++) {
					// A bad entry is skipped without stopping the remaining entries or the final
					// true callback.
					try {
						JSONObject settingsObject = jsonArray.getJSONObject(i);

						for (Iterator<String> iter1 = settingsObject.keys(); iter1.hasNext();) {
							String key = iter1.next();
							// store each value in settings under its own key and type
							Object item = settingsObject.get(key);
							// The setter follows the parsed runtime type: 5 is stored with
							// setIntValue, 5000000000 with setLongValue, 1.5 with setDoubleValue;
							// nested objects, arrays and JSON null match no branch and are not
							// stored.
							if (item instanceof Integer) {
								SLMSettings.getInstance(mContext).setIntValue(key, settingsObject.getInt(key));
							} else if (item instanceof String) {
								SLMSettings.getInstance(mContext).setStringValue(key, settingsObject.getString(key));
							} else if (item instanceof Boolean) {
								SLMSettings.getInstance(mContext).setBoolValue(key, settingsObject.getBoolean(key));
							} else if (item instanceof Long) {
								SLMSettings.getInstance(mContext).setLongValue(key, settingsObject.getLong(key));
							} else if (item instanceof Double) {
								SLMSettings.getInstance(mContext).setDoubleValue(key, settingsObject.getDouble(key));
							}
						}
					} catch (Exception e) {
					}

				}
				if (boolObjectRequestCompletionListener != null)
					boolObjectRequestCompletionListener.requestComplete(true);
			} catch (Exception e) {
				e.printStackTrace();
				if (boolObjectRequestCompletionListener != null)
					boolObjectRequestCompletionListener.requestComplete(false);
			}
		}
	}

	/**
	 * Replaces the stored channels and adds the videos from one reply. A false "success" gives the
	 * listener null, success gives it the whole reply, and an HTTP failure throws.
	 */
	public void loadChannelsAndVideos(
			final RequestCompletionListener<JSONObject> jsonObjectRequestCompletionListener) throws Exception {
		String app_data_url = AppNDK.loadLibrariesOnce(null).getMString(1) + AppNDK.loadLibrariesOnce(null).getMString(4);

		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(1), mContext.getApplicationContext().getPackageName())
				.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(2), AppNDK.loadLibrariesOnce(null).getVString(1))
				.build();

		Request request = new Request.Builder().url(app_data_url).post(requestBody).build();
		final OkHttpClient copy = client.newBuilder().build();
		Response mResponse = copy.newCall(request).execute();
		if (!mResponse.isSuccessful()) {
			throw new IOException("Unexpected code " + mResponse);
		} else {
			JSONObject mainModel = new JSONObject(mResponse.body().string());
			if (mainModel != null) {
				if (getBoolFromJson(mainModel, "success")) {
					JSONArray mCategoryArray = mainModel
							.getJSONArray("Channel");
					int mCategoryArraySize = mCategoryArray.length();
					// The channels table is erased only when the reply has at least one channel,
					// so an empty list keeps the old rows.
					if (mCategoryArraySize > 0) {

						DatabaseHelper.getInstance(mContext)
								.eraseAllRecordsFromTable("channels");
						for (int i = 0; i < mCategoryArraySize; i++) {
							JSONObject mCategory = mCategoryArray
									.getJSONObject(i);
							// An "smpk" title yields one channel per URL: id 5 with url "a:::b"
							// gives IDs 20005 and 20006, and title "smpkNews" gives "News0" and
							// "News1".
							if(getStringFromJson(mCategory, "title").contains("smpk")){
								// one channel per ":::"-separated url
								String[] splittedurl = getStringFromJson(mCategory, "url").split(":::");
								for(int j = 0; j < splittedurl.length; j++) {
									Channel mChannel = new Channel();
									// A missing numeric field comes back from getStringFromJson as
									// "", which Long.parseLong rejects with NumberFormatException;
									// that ends the method and reaches the caller after the table
									// has already been erased.
									mChannel.ID = Long
											.parseLong(getStringFromJson(
													mCategory, "id")) + 20000 + j;
									mChannel.APPLICATION_ID = Long
											.parseLong(getStringFromJson(
													mCategory,
													"application_id"));
									mChannel.TITLE =getStringFromJson(mCategory, "title").replace("smpk","")+j;
									mChannel.LOGO = getStringFromJson(
											mCategory, "logo");
									mChannel.URL = splittedurl[j];
									mChannel.HAS_MANY_VIDEOS = "" + getBoolFromJson(mCategory,
											"has_many_videos");
									mChannel.SORT_ORDER = Long
											.parseLong(getStringFromJson(
													mCategory, "sort_order"));
									DatabaseHelper.getInstance(mContext).addChannel(mChannel);
								}



							}else{
								Channel mChannel = new Channel();
								mChannel.ID = Long
										.parseLong(getStringFromJson(
												mCategory, "id"));
								mChannel.APPLICATION_ID = Long
										.parseLong(getStringFromJson(
												mCategory, "application_id"));
								mChannel.TITLE = getStringFromJson(mCategory,
										"title");
								mChannel.LOGO = getStringFromJson(mCategory,
										"logo");
								mChannel.URL = getStringFromJson(mCategory, "url");
								mChannel.HAS_MANY_VIDEOS = "" + getBoolFromJson(mCategory,
										"has_many_videos");
								mChannel.SORT_ORDER = Long
										.parseLong(getStringFromJson(mCategory,
												"sort_order"));
								DatabaseHelper.getInstance(mContext).addChannel(
										mChannel);
							}


						}
					}

					// getJSONArray throws JSONException when "Video" is absent, and that exception
					// reaches the caller; video rows are added without erasing existing ones
					// first.
					JSONArray mVideoArray = mainModel.getJSONArray("Video");
					int mVideoArraySize = mVideoArray.length();
					if (mVideoArraySize > 0) {
						for (int i = 0; i < mVideoArraySize; i++) {
							JSONObject mVideoObject = mVideoArray
									.getJSONObject(i);
							Video mVideo = new Video();
							mVideo.ID = Long.parseLong(getStringFromJson(
									mVideoObject, "id"));
							mVideo.CHANNEL_ID = Long
									.parseLong(getStringFromJson(mVideoObject,
											"channel_id"));
							mVideo.TITLE = getStringFromJson(mVideoObject,
									"title");
							mVideo.URL = getStringFromJson(mVideoObject,
									"url");
							mVideo.TOTAL_VIEW = Long
									.parseLong(getStringFromJson(mVideoObject,
											"total_view"));
							mVideo.TOTAL_LIKE = Long
									.parseLong(getStringFromJson(mVideoObject,
											"total_like"));
							mVideo.TOTAL_SHARE = Long
									.parseLong(getStringFromJson(mVideoObject,
											"total_share"));

							DatabaseHelper.getInstance(mContext).addVideo(
									mVideo);
						}
					}

					// getString throws if this key is missing, so neither the settings update nor
					// the listener call happens in that case.
					SLMSettings.getInstance(mContext).setStringValue(
							"last_update_date_time",
							mainModel.getString(AppNDK.loadLibrariesOnce(null).getKString(6)));

					if (jsonObjectRequestCompletionListener != null)
						jsonObjectRequestCompletionListener
					.requestComplete(mainModel);
			}

				else {
					if (jsonObjectRequestCompletionListener != null)
						jsonObjectRequestCompletionListener.requestComplete(null);
				}
			} else {
				if (jsonObjectRequestCompletionListener != null)
					jsonObjectRequestCompletionListener.requestComplete(null);
			}
		}
	}

	/**
	 * Sends the app version and stores the server's update info. This info is read later by
	 * downloadUpdate, which uses download_link.
	 */
	public void checkForUpdate(final RequestCompletionListener<Boolean> boolObjectRequestCompletionListener) throws Exception {
		// The form carries a third field holding the installed version, so the server can compare
		// it with its own.
		String app_data_url = AppNDK.loadLibrariesOnce(null).getMString(1) + AppNDK.loadLibrariesOnce(null).getMString(6);
		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(1), mContext.getApplicationContext().getPackageName())
				.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(2), AppNDK.loadLibrariesOnce(null).getVString(1))
				.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(3), "" + Utils.getVersion(mContext))
				.build();

		Request request = new Request.Builder().url(app_data_url).post(requestBody).build();
		final OkHttpClient copy = client.newBuilder().build();
		Response mResponse = copy.newCall(request).execute();
		if (!mResponse.isSuccessful()) {
			throw new IOException("Unexpected code " + mResponse);
		} else {

				JSONObject response = new JSONObject(mResponse.body().string());
				if (response != null) {
					if (getBoolFromJson(response, "success")) {

						// These three values stay stored until downloadUpdate clears the
						// compulsory flag and the link after an install prompt.
						SLMSettings.getInstance(mContext).setLongValue("version_code",
								getLongFromJson(response, "version_code"));

						SLMSettings.getInstance(mContext).setBoolValue("is_update_compulsory",
								getBoolFromJson(response, "is_update_compulsory"));

						SLMSettings.getInstance(mContext).setStringValue("download_link",
								getStringFromJson(response, "download_link"));

						if (boolObjectRequestCompletionListener != null)
							boolObjectRequestCompletionListener.requestComplete(true);
					} else {
						if (boolObjectRequestCompletionListener != null)
							boolObjectRequestCompletionListener.requestComplete(false);
					}
				} else {
					if (boolObjectRequestCompletionListener != null)
						boolObjectRequestCompletionListener.requestComplete(false);
				}
			}
		}

	/**
	 * Installs an update APK kept at a fixed path in the app's private files folder, where no
	 * other app can replace it. A file already there is reused before any download is attempted.
	 */
	public void downloadUpdate(final RequestCompletionListener<Boolean> boolObjectRequestCompletionListener) throws Exception {

			// getFilesDir already exists, so mkdirs normally does nothing and its result is not
			// checked.
			File filesFolder = mContext.getFilesDir();
			filesFolder.mkdirs();
			final String filenameandpath = filesFolder.getPath() + File.separator + "livetv.apk";
			File apkfile = new File(filenameandpath);
			// an already downloaded apk of another version is offered for install directly
			if (apkfile != null && apkfile.exists() && hasOwnSignature(filenameandpath)) {
				PackageManager pm = mContext.getPackageManager();
				// Only a different version code triggers the install prompt here; an archive with
				// the installed version falls through to a fresh download that overwrites it.
				int versionCode = pm.getPackageArchiveInfo(filenameandpath, 0).versionCode;
				if (versionCode != Utils.getVersion(mContext)) {
					Intent promptInstall = new Intent(
							Intent.ACTION_VIEW)
							.setDataAndType(
									Uri.fromFile(new File(filenameandpath)),
									"application/vnd.android.package-archive");
					promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(promptInstall);

					// Clearing the flag and link stops the stored update from being treated as
					// pending once the installer has been shown.
					SLMSettings.getInstance(mContext).setBoolValue("is_update_compulsory", false);
					SLMSettings.getInstance(mContext).setStringValue("download_link", "");

					if (boolObjectRequestCompletionListener != null)
						boolObjectRequestCompletionListener.requestComplete(true);

					return;
				}
			}

			// download_link holds a Base64-encoded URL, decoded here with the default flags before
			// the GET request.
			String app_data_url = new String(Base64.decode(SLMSettings.getInstance(mContext).getStringValue("download_link"), Base64.DEFAULT));
			final OkHttpClient copy = client.newBuilder().build();

			Response response = copy.newCall(new Request.Builder().url(app_data_url).get().build()).execute();
			try {
				// Only status 200 proceeds; any other code, including other 2xx codes, reports
				// false.
				if (response.code() == 200) {
					InputStream inputStream = null;
					FileOutputStream fileOutputStream = null;
				try {
					int count;
					byte buff[] = new byte[4096];
					response.body().contentLength();

					inputStream = response.body().byteStream();
					fileOutputStream = new FileOutputStream(new File(filenameandpath));
					// Copies the body in 4096-byte chunks, overwriting any earlier file at the
					// same path.
					while ((count = inputStream.read(buff)) != -1) {
						fileOutputStream.write(buff, 0, count);
					}
					fileOutputStream.flush();
					// The signature is checked only after the whole file is written; a mismatched
					// archive is deleted so the reuse branch above never picks it up.
					if (!hasOwnSignature(filenameandpath)) {
						new File(filenameandpath).delete();
						if (boolObjectRequestCompletionListener != null)
							boolObjectRequestCompletionListener.requestComplete(false);
						return;
					}
					// readable, not writable, by the installer, which runs as another user
					new File(filenameandpath).setReadable(true, false);
					SLMSettings.getInstance(mContext).setBoolValue("is_update_compulsory", false);
					SLMSettings.getInstance(mContext).setStringValue("download_link", "");

					PackageManager pm = mContext.getPackageManager();
					int versionCode = pm
							.getPackageArchiveInfo(filenameandpath, 0).versionCode;
					// When the downloaded version equals the installed one no installer opens, yet
					// the listener still receives true.
					if (versionCode != Utils.getVersion(mContext)) {
						Intent promptInstall = new Intent(
								Intent.ACTION_VIEW)
								.setDataAndType(
										Uri.fromFile(new File(
												filenameandpath)),
										"application/vnd.android.package-archive");
						promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(promptInstall);

					}

					if (boolObjectRequestCompletionListener != null)
						boolObjectRequestCompletionListener.requestComplete(true);
				} catch (IOException e) {
					if (boolObjectRequestCompletionListener != null)
						boolObjectRequestCompletionListener.requestComplete(false);
				}finally {
					// Streams are closed here; an IOException from close escapes the inner catch
					// and is handled by the outer one, which reports false.
					if(inputStream != null) inputStream.close();
					if(fileOutputStream != null) fileOutputStream.close();
				}


				} else {
					if (boolObjectRequestCompletionListener != null)
						boolObjectRequestCompletionListener.requestComplete(false);
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (boolObjectRequestCompletionListener != null)
					boolObjectRequestCompletionListener.requestComplete(false);
			}

		}

	/**
	 * Runs the report on a new thread and answers only through mHandler: message 1 on a success
	 * reply, message 0 on a false or unparsable reply. A non-2xx status or network error is caught
	 * by the outer catch and sends no message.
	 */
	public void reportPopularity(final Context _mContext, final Handler mHandler, final String ch_id, final String vid_id, final String popularity_type) throws Exception {
		Thread th = new Thread() {
			public void run() {
				try {
					String app_data_url = AppNDK.loadLibrariesOnce(null).getMString(1) + AppNDK.loadLibrariesOnce(null).getMString(7);
					RequestBody requestBody = new MultipartBody.Builder()
							.setType(MultipartBody.FORM)
							.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(1), mContext.getApplicationContext().getPackageName())
							.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(2), AppNDK.loadLibrariesOnce(null).getVString(1))
							.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(8), ch_id)
							.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(7), vid_id)
							.addFormDataPart(AppNDK.loadLibrariesOnce(null).getKString(9), popularity_type)
							.build();

					Request request = new Request.Builder().url(app_data_url).post(requestBody).build();
					final OkHttpClient copy = client.newBuilder().build();
					Response mResponse = copy.newCall(request).execute();
					if (!mResponse.isSuccessful()) {
						throw new IOException("Unexpected code " + mResponse);
					} else {
						try {
							JSONObject response = new JSONObject(mResponse.body().string());
							if (response != null) {
								if (getBoolFromJson(response, "success")) {
									if (mHandler != null) {
										// A popularity_type containing "like" is confirmed at
										// once; any other type is confirmed after a 200 ms delay.
										if(popularity_type.contains("like")){
											mHandler.sendEmptyMessage(1);
										}else
											mHandler.sendEmptyMessageDelayed(1,200);
									}

								} else {
									if (mHandler != null)
										mHandler.sendEmptyMessage(0);
								}
							} else {
								if (mHandler != null)
									mHandler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (mHandler != null)
								mHandler.sendEmptyMessage(0);
						}
					}
				} catch (Exception e) {
				}
				super.run();
			}
		};
		th.start();
	}
}
