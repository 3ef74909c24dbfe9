/*
 * Static helpers for an Android app. They cover network checks, starting a sync service,
 * scheduling a daily alarm and reading JSON fields with defaults. They also build share intents
 * for social apps, copy files, load cross-promotion entries from settings into a shared list, and
 * handle Parse push registration in a nested class. Shared state is small: one image option set
 * used by every image preload, one secure random source for session strings, and a cached list of
 * installed package names that the promotion loader consults. The sync helpers check
 * isNetworkPresent before starting the service, and scheduleAlarm clears any earlier alarm before
 * it sets a new repeating one.
 */
package com.slidingmenu.template.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.welvavan.chotoderBanglaChoraVideo.R;
import com.google.android.gms.plus.PlusShare;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;
import com.slidingmenu.template.SyncService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Utils {
    /**
     * Image options used by every loadImage call here, so preloaded images land in both the memory
     * and disk caches. RGB_565 stores two bytes per pixel with no alpha, half the memory of
     * ARGB_8888, and EXIF orientation is applied while decoding.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    private static String TAG = Utils.class.getSimpleName();
    /**
     * One generator is shared by every getRandomSessionString call rather than being created per
     * call.
     */
    private static SecureRandom random = new SecureRandom();
    /**
     * Shared cache of installed package names, filled and returned by getPkgAppsList; callers hold
     * this same list object, not a copy.
     */
    private static List<String> installedPackages = new ArrayList<>();

    /**
     * Returns the versionCode of this app's own package, or 0 when the package manager cannot find
     * it.
     */
    public static int getVersion(Context context) {
        int i = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            i = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            i = 0;
        }
        return i;
    }

    /**
     * Registers a one-shot pre-draw listener, so the runnable runs once on the next draw pass,
     * after layout, when the view's size is known.
     */
    public static void runJustBeforeBeingDrawn(final View view, final Runnable runnable) {
        final ViewTreeObserver vto = view.getViewTreeObserver();
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                runnable.run();
                // The observer is fetched again because the one captured at registration can stop
                // being alive; removing a listener through a dead observer throws
                // IllegalStateException.
                final ViewTreeObserver vto = view.getViewTreeObserver();
                vto.removeOnPreDrawListener(this);
                // Returning true lets the frame that triggered the callback draw as usual.
                return true;
            }
        };
        vto.addOnPreDrawListener(preDrawListener);
    }

    /**
     * Rebuilds SLMConstants.mActivePromoItems from numbered settings keys that start at 1. With
     * CROSS_PROMO_COUNT 2 it reads promo_value_1, promo_img_1 and so on, then promo_value_2 and
     * its keys.
     */
    public static void onLoadCrossPromotion(Context mContext) {
        // The global promo image is preloaded only when its setting is non-empty.
        if (SLMSettings.getInstance(mContext).getStringValue("GLOBAL_PROMOIMG").length() > 0)
            ImageLoader.getInstance().loadImage(SLMSettings.getInstance(mContext).getStringValue("GLOBAL_PROMOIMG"), options, null);

        final int crosscount = SLMSettings.getInstance(mContext).getIntValue("CROSS_PROMO_COUNT");
        // A count of zero returns early and leaves any earlier list in place instead of clearing
        // it.
        if (crosscount != 0) {
            SLMConstants.mActivePromoItems.clear();
            for (int i = 0; i < crosscount; i++) {
                String promo_value = "promo_value_" + (i + 1);
                String img_tag = "promo_img_" + (i + 1);
                String title_tag = "promo_title_" + (i + 1);
                String action_tag = "promo_action_" + (i + 1);
                String download_tag = "promo_download_" + (i + 1);
                String desc_tag = "promo_desc_" + (i + 1);
                // A value containing "http" is treated as a ready link and stored unchanged.
                if (SLMSettings.getInstance(mContext).getStringValue(promo_value).contains("http")) {
                    SLMConstants.mActivePromoItems.add(new PromoItem(SLMSettings.getInstance(mContext).getStringValue(title_tag), SLMSettings.getInstance(mContext).getStringValue(action_tag),
                            SLMSettings.getInstance(mContext).getStringValue(promo_value), SLMSettings.getInstance(mContext).getStringValue(img_tag), SLMSettings.getInstance(mContext).getStringValue(download_tag),
                            SLMSettings.getInstance(mContext).getStringValue(desc_tag)));
                    // Preloading with no listener only warms the cache, so the promo view can show
                    // the image without waiting later.
                    ImageLoader.getInstance().loadImage(SLMSettings.getInstance(mContext).getStringValue(img_tag), options, null);
                } else if (!Utils.getPkgAppsList(mContext, false).contains(SLMSettings.getInstance(mContext).getStringValue(promo_value))) {
                    PromoItem mPromoItem = new PromoItem(SLMSettings.getInstance(mContext).getStringValue(title_tag), SLMSettings.getInstance(mContext).getStringValue(action_tag),
                            "market://details?id=" + SLMSettings.getInstance(mContext).getStringValue(promo_value), SLMSettings.getInstance(mContext).getStringValue(img_tag),
                            SLMSettings.getInstance(mContext).getStringValue(download_tag), SLMSettings.getInstance(mContext).getStringValue(desc_tag));
                    SLMConstants.mActivePromoItems.add(mPromoItem);
                    ImageLoader.getInstance().loadImage(SLMSettings.getInstance(mContext).getStringValue(img_tag), options, null);
                }
            }
        }
    }

    /**
     * Starts SyncService in foreground mode with the given sync type as SYNC_ACTION; when offline
     * it shows a toast and starts nothing.
     */
    public static void startSync(Context mContext, int sync_type) {
        if (isNetworkPresent(mContext)) {
            Intent mServiceIntent = new Intent(mContext, SyncService.class);
            mServiceIntent.putExtra("SYNC_ACTION", sync_type);
            mServiceIntent.putExtra("SYNC_BACKGROUND", false);
            mContext.startService(mServiceIntent);
        } else {
            Toast.makeText(mContext, "Data connection not available, please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Background twin of startSync: SYNC_BACKGROUND is true, and nothing is shown when offline.
     */
    public static void startSyncBackground(Context mContext, int sync_type) {
        if (isNetworkPresent(mContext)) {
            Intent mServiceIntent = new Intent(mContext, SyncService.class);
            mServiceIntent.putExtra("SYNC_ACTION", sync_type);
            mServiceIntent.putExtra("SYNC_BACKGROUND", true);
            mContext.startService(mServiceIntent);
        }
    }

    /**
     * Draws 130 random bits and writes them in base 32, five bits per digit, so at most 26
     * characters; leading zero digits are dropped, so the string can be shorter.
     */
    public static String getRandomSessionString() {
        return new BigInteger(130, random).toString(32);
    }

    /**
     * A network that is still connecting counts as available here. A failing active-network lookup
     * is logged and leaves the result false, so the Wi-Fi check below still runs.
     */
    public static boolean isNetworkPresent(Context context) {
        boolean isNetworkAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null) {
                    isNetworkAvailable = netInfo.isConnectedOrConnecting();
                }
            } catch (Exception ex) {
                Log.e("Network Avail Error", ex.getMessage());
            }
        }
        // Wi-Fi is checked as a second chance when the active network check failed or threw.
        // Without a ConnectivityManager, Wi-Fi hardware or a WifiManager there is no network.
        if (!isNetworkAvailable && cm != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Unlike the first check, Wi-Fi counts only when the radio is enabled and its state
            // name is exactly CONNECTED; CONNECTING is not enough.
            NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifiManager != null && wifiManager.isWifiEnabled()
                    && wifiState.toString().equalsIgnoreCase("CONNECTED")) {

                isNetworkAvailable = true;
            } else {

                isNetworkAvailable = false;
            }
        }
        return isNetworkAvailable;
    }

    /**
     * Null or empty input is rejected before the platform email pattern is matched against the
     * whole text.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Returns a value from min to max inclusive. For min 3 and max 5, nextInt(3) gives 0 to 2, so
     * the result is 3 to 5. max must be at least min, or nextInt gets a bound of zero or less and
     * throws.
     */
    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    /**
     * Cancelling works by rebuilding a PendingIntent equal to the one scheduleAlarm set: same
     * receiver component, request code 0 and no flags. If either side's intent or request code
     * changes, the cancel no longer matches.
     */
    public static void deScheduleAlarm(Context mContext) {
        Log.e("deScheduleAlarm", "deScheduleAlarm");
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent iAlarm = new Intent(mContext, AlarmReciever.class);
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, iAlarm, 0);
        try {
            // Failure to cancel is logged and not rethrown, so scheduling can go on.
            am.cancel(pi);
        } catch (Exception e) {
            Log.e("scheduleAlarm", "AlarmManager update was not canceled. " + e.toString());
        }
    }

    /**
     * Called on the 10th with hour 21 and min 30, the alarm first fires on the 11th at 21:30:00
     * and then about every INTERVAL_DAY. Milliseconds keep their current value because only
     * seconds are zeroed.
     */
    public static void scheduleAlarm(Context mContext, int hour, int min) {
        deScheduleAlarm(mContext);

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent iAlarm = new Intent(mContext, AlarmReciever.class);
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, iAlarm, 0);
        try {
            am.cancel(pi);
        } catch (Exception e) {
            Log.e("scheduleAlarm", "AlarmManager update was not canceled. " + e.toString());
        }
        // First run is tomorrow at the given hour and minute, then repeats daily
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so day 31 plus one rolls into the next month, for
        // example January 31 becomes February 1.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        // RTC_WAKEUP fires on wall-clock time and wakes the device; on newer API levels repeating
        // alarms are delivered inexactly.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }


    /**
     * isNull is true both for a missing key and for JSON null, and both give an empty string.
     * getString turns numbers and booleans into text, and any other failure is swallowed, leaving
     * "".
     */
    public static String getStringFromJson(JSONObject mJSONObject, String key) {
        String value = "";
        if (mJSONObject.isNull(key)) {
            value = "";
        } else {
            try {
                value = mJSONObject.getString(key);
            } catch (Exception ex) {
            }
        }
        return value;
    }

    /**
     * A missing or null key gives 0. getLong also parses numeric strings such as "42", while text
     * like "abc" throws and also leaves 0.
     */
    public static long getLongFromJson(JSONObject mJSONObject, String key) {
        long value = 0;
        if (mJSONObject.isNull(key)) {
            value = 0;
        } else {
            try {
                value = mJSONObject.getLong(key);
            } catch (Exception ex) {
            }
        }
        return value;
    }

    /**
     * Reads an int and returns it widened to long. getInt truncates doubles, so 3.9 gives 3; a
     * missing, null or unparsable value gives 0.
     */
    public static long getIntFromJson(JSONObject mJSONObject, String key) {
        int value = 0;
        if (mJSONObject.isNull(key)) {
            value = 0;
        } else {
            try {
                value = mJSONObject.getInt(key);
            } catch (Exception ex) {
            }
        }
        return value;
    }

    /**
     * getBoolean accepts a real boolean or the strings "true" and "false" in any case; anything
     * else, or a missing key, gives false.
     */
    public static boolean getBoolFromJson(JSONObject mJSONObject, String key) {
        boolean value = false;
        if (mJSONObject.isNull(key)) {
            value = false;
        } else {
            try {
                value = mJSONObject.getBoolean(key);
            } catch (Exception ex) {
            }
        }
        return value;
    }

    /**
     * Formats the shareapptext resource with the G+ URL setting, or its resource default, and then
     * appends the tag setting. A format of "Try %s " with tag "#quiz" yields "Try <url> #quiz".
     */
    public static String getShareAppText(Activity mActivity) {
        return String.format(mActivity.getResources().getString(R.string.shareapptext), SLMSettings.getInstance(mActivity).getStringValue("GPLUS_URL", mActivity.getResources().getString(R.string.app_url_gplus))) +
                SLMSettings.getInstance(mActivity).getStringValue("GPLUS_TAG", mActivity.getResources().getString(R.string.defaulttag));
    }

    /**
     * With a file, the intent shares the image plus the Facebook URL text; without one it shares
     * only the text. It then pins the first resolving activity whose package starts with
     * com.facebook.katana.
     */
    public static void onFBShare(Activity mActivity, File outfile) {
        Intent fbintent;
        if (outfile != null) {
            fbintent = new Intent(android.content.Intent.ACTION_SEND);
            fbintent.setType("image/*");
            fbintent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outfile));
            fbintent.putExtra(Intent.EXTRA_TEXT, mActivity.getResources().getString(R.string.app_url_fb));
        } else {
            fbintent = new Intent(android.content.Intent.ACTION_SEND);
            fbintent.setType("text/plain");
            fbintent.putExtra(Intent.EXTRA_TEXT, mActivity.getResources().getString(R.string.app_url_fb));
        }

        boolean facebookAppFound = false;
        List<ResolveInfo> matches = mActivity.getPackageManager().queryIntentActivities(fbintent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                fbintent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

        // With no Facebook app, the intent is replaced by a browser view of the web sharer page,
        // so any image is dropped and only the URL is shared.
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + mActivity.getResources().getString(R.string.app_url_fb);
            fbintent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        mActivity.startActivity(fbintent);

    }

    /**
     * The image share uses the sharehelptxt text, while the text-only share uses shareapptext;
     * both are formatted with the Twitter URL setting. Only default-category activities are
     * searched, and a match pins the exact activity class.
     */
    public static void onTwitterShare(Activity mActivity, File outfile) {
        Intent tweetIntent;

        if (outfile != null) {
            tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT,
                    String.format(mActivity.getResources().getString(R.string.sharehelptxt), SLMSettings.getInstance(mActivity).getStringValue("TWITTER_URL", mActivity.getResources().getString(R.string.app_url_twt))));
            tweetIntent.setType("image/*");
            tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outfile));
        } else {
            tweetIntent = new Intent(android.content.Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, String.format(mActivity.getResources().getString(R.string.shareapptext), SLMSettings.getInstance(mActivity).getStringValue("TWITTER_URL", mActivity.getResources().getString(R.string.app_url_twt))));
            tweetIntent.setType("text/plain");
        }

        PackageManager packManager = mActivity.getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean resolved = false;
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                tweetIntent.setClassName(
                        resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                resolved = true;
                break;
            }
        }
        // There is no web fallback: without the Twitter app only a toast is shown.
        if (resolved) {
            mActivity.startActivity(tweetIntent);
        } else {
            Toast.makeText(mActivity, "Twitter app isn't found", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * With a file, the post carries the formatted help text and the image stream. Without one, it
     * is a text post with a PLAY call-to-action and a content URL, both from the G+ URL setting.
     */
    public static void onGplusShare(Activity mActivity, File outfile) {
        try {
            Intent plusIntent;
            if (outfile != null) {
                plusIntent = new PlusShare.Builder(mActivity)
                        .setText(String.format(mActivity.getResources().getString(R.string.sharegplushelptxt), SLMSettings.getInstance(mActivity).getStringValue("GPLUS_URL", mActivity.getResources().getString(R.string.app_url_gplus))))
                        .addStream(Uri.fromFile(outfile))
                        .setType("image/*")
                        .getIntent();
            } else {
                plusIntent = new PlusShare.Builder(mActivity)
                        .setType("text/plain")
                        .addCallToAction(
                                "PLAY",
                                Uri.parse(SLMSettings.getInstance(mActivity).getStringValue("GPLUS_URL", mActivity.getResources().getString(R.string.app_url_gplus))),
                                "")
                        .setText(String.format(mActivity.getResources().getString(R.string.shareapptext), SLMSettings.getInstance(mActivity).getStringValue("GPLUS_URL", mActivity.getResources().getString(R.string.app_url_gplus))) + SLMSettings.getInstance(mActivity).getStringValue("GPLUS_TAG", mActivity.getResources().getString(R.string.defaulttag)))
                        .setContentUrl(Uri.parse(SLMSettings.getInstance(mActivity).getStringValue("GPLUS_URL", mActivity.getResources().getString(R.string.app_url_gplus))))
                        .getIntent();
            }
            mActivity.startActivityForResult(plusIntent, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(mActivity, "Google+ app isn't found", Toast.LENGTH_SHORT).show();
        }
    }

    public static int getAppIconId() {
        // The launcher icon id is read through cn.pedant.SweetAlert's resource class, not the
        // app's own.
        return cn.pedant.SweetAlert.R.drawable.ic_launcher;
    }

    /**
     * Decodes the launcher icon and writes it as quizicon.png in the external storage root,
     * overwriting any earlier copy. PNG is lossless, so the quality value 100 has no effect. The
     * File is returned even when writing failed.
     */
    public static File getIconFile(Activity mActivity) {
        Bitmap bitmap = BitmapFactory.decodeResource(
                mActivity.getResources(), getAppIconId());


        File cacheDir = Environment.getExternalStorageDirectory();
        String fileName = "quizicon.png";
        File outPutFile = new File(cacheDir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(
                    outPutFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                out.close();
            } catch (IOException ex) {
            }
        }
        return outPutFile;
    }

    /**
     * Copies mFile under the given name into the app's external files directory and returns the
     * new file, or null after an IOException.
     */
    public static File copyScreenShot(Activity mActivity, String filename, File mFile) {
        File outPutFile = null;
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new FileInputStream(mFile);
            outPutFile = new File(mActivity.getExternalFilesDir(null), filename);
            try {
                // An existing copy is deleted and a new empty file created, so the copy always
                // starts from an empty file.
                if (outPutFile.exists()) {
                    outPutFile.delete();
                }
            } catch (Exception ex) {
            }
            outPutFile.createNewFile();

            out = new FileOutputStream(outPutFile);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + filename, e);
            // no file rather than an empty or partly written one
            outPutFile = null;
            try {
                if(in != null) in.close();
                if(out != null) out.close();
            } catch (IOException ex) {
            }
        }
        return outPutFile;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed or flushed here; the
     * caller owns both.
     */
    public static void copyFile(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static String getAppName(Context mContext) {
        // Same string resource as getNotifiContentTitle, so notification titles show the app name.
        return mContext.getResources().getString(cn.pedant.SweetAlert.R.string.app_name);
    }

    public static CharSequence getNotifiContentTitle(Context mContext) {
        return mContext.getResources().getString(cn.pedant.SweetAlert.R.string.app_name);
    }

    /**
     * The Parse app id and client key come from string resources; verifyParseConfiguration checks
     * that neither is empty.
     */
    public static String getParseAppId(Context mContext) {
        return mContext.getResources().getString(R.string.parse_app_id);
    }

    public static String getParseClientKey(Context mContext) {
        return mContext.getResources().getString(R.string.parse_client_key);
    }


    /**
     * Builds a random UUID plus the current time in milliseconds. It then replaces every
     * occurrence of rnd1, a number from 0 to 10, with rnd2, a number from 10 to 19. With rnd1 "7"
     * and rnd2 "15", each "7" in the string becomes "15".
     */
    public static String getDeviceUID() {
        String rnd1 = "" + (int) (Math.random() * 11);
        String rnd2 = "" + ((int) (Math.random() * 10) + 10);

        String uuid = "";
        try {
            uuid = UUID.randomUUID().toString();
            // If the UUID text is empty or generating it throws, a random session string takes its
            // place.
            if (uuid.length() <= 0) {
                uuid = Utils.getRandomSessionString();
            }
        } catch (Exception ex) {
            uuid = Utils.getRandomSessionString();
        }
        uuid = uuid + System.currentTimeMillis();
        return uuid.replace(rnd1, rnd2);
    }

    /**
     * Any exception from the platform check counts as an invalid number.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        boolean ret = false;
        try {
            ret = PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber);
        } catch (Exception ex) {
        }
        return ret;
    }

    public static boolean isEmailValid(String email) {
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(EMAIL_STRING);
        Matcher m = p.matcher(email);
        boolean check = m.matches();
        return check;
    }

    /**
     * reload true clears the cache and queries again. Otherwise the cache is reused once it holds
     * more than one name, and with fewer names the query runs and appends to it. Exceptions are
     * swallowed, so the list may be partial.
     */
    public static List<String> getPkgAppsList(Context _mContext, boolean reload) {
        try {
            if (reload) {
                installedPackages.clear();
            }
            if (installedPackages.size() > 1) {
                return installedPackages;
            }
            final PackageManager pm = _mContext.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo packageInfo : packages) {
                installedPackages.add(packageInfo.packageName);
            }
        } catch (Exception ex) {
        }
        return installedPackages;
    }

    /**
     * Tries the store app through the market scheme first, and opens the store web page only when
     * no activity handles that scheme.
     */
    public static void onRateTheApp(Context _mContext) {
        final String appPackageName = _mContext.getApplicationContext().getPackageName();
        try {
            _mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            _mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * True on API level 11 and above.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Uses the system display density and truncates. At density 1.5, 10 dp gives 15 px, and 3 dp
     * gives 4.5, which becomes 4.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Inverse of dpToPx with the same truncation: 10 px at density 1.5 is 6.67, which becomes 6.
     */
    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density);
    }

    /**
     * Takes seconds since the epoch, multiplies by 1000 for Date, and formats in the default time
     * zone and locale. Input 0 in UTC gives "01/01/1970 12:00 AM". A null argument fails when it
     * is unboxed.
     */
    public static String ConvertSecondToHHMMString(Long secondtTime) {
        TimeZone tz = TimeZone.getDefault();
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        df.setTimeZone(tz);
        String time = df.format(new Date(secondtTime * 1000));
        return time;
    }

    /**
     * True when any bit of flag is set in the mask. Mask 0b0110 with flag 0b0100 is true, a flag
     * of 0 is always false, and a multi-bit flag needs only one matching bit.
     */
    public static boolean bitMaskContainsFlag(int bitMask, int flag) {
        return (bitMask & flag) != 0;
    }

    /**
     * Parse push helpers. The save methods work on the current installation, which Parse provides
     * after initialization, as done in registerParse.
     */
    public static class ParseUtils {
        /**
         * When either credential is empty, it shows a toast and finishes the activity. With a
         * non-Activity context the cast throws and is swallowed, so only the toast appears.
         */
        public static void verifyParseConfiguration(Context context) {
            try {
                if (TextUtils.isEmpty(getParseAppId(context)) || TextUtils.isEmpty(getParseClientKey(context))) {
                    Toast.makeText(context,
                            "Please configure your Parse Application ID and Client Key in AppConfig.java",
                            Toast.LENGTH_LONG).show();
                    ((Activity) context).finish();
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Initializes Parse with the resource credentials, saves the current installation, and
         * subscribes to a push channel, all in the background; any exception is swallowed.
         */
        public static void registerParse(Context context) {
            try {
                Parse.initialize(context, getParseAppId(context), getParseClientKey(context));
                ParseInstallation.getCurrentInstallation().saveInBackground();
                ParsePush.subscribeInBackground("", new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        Log.e(TAG, "Successfully subscribed to Parse!");

                    }
                });
            } catch (Exception ex) {
            }
        }

        /**
         * Sets one string field on the current installation and saves it in the background;
         * failures, such as calling before initialization, are swallowed.
         */
        public static void onSaveDataWithParse(String key, String value) {
            try {
                ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                installation.put(key, value);
                installation.saveInBackground();
            } catch (Exception ex) {
            }
        }

        /**
         * Integer overload of the string version, with the same background save and swallowed
         * failures.
         */
        public static void onSaveDataWithParse(String key, int value) {
            try {
                ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                installation.put(key, value);
                installation.saveInBackground();
            } catch (Exception ex) {
            }
        }
    }
}
