/*
 * Wraps the app's default SharedPreferences in one shared instance that reads and writes typed
 * values under string keys, and also holds the selected Channel and Video in memory only. Most
 * setters open their own editor and commit at once. setStringValue instead writes into a shared
 * editor opened by getPreferenceEditor, and that write stays pending until commitPreferenceEditor.
 * To batch string writes, call getPreferenceEditor, then the setters, then commitPreferenceEditor.
 * onResetExcept wipes every stored key and then writes back a chosen set of values.
 */
package com.slidingmenu.template.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.db.models.Channel;
import com.db.models.Video;

import java.util.Iterator;
import java.util.Map;

public class SLMSettings {
    private SharedPreferences.Editor mEditor;
    private SharedPreferences prefs;
    private Video mVideo;
    
    /**
     * Created lazily by the first getInstance call, which keeps that call's Context; the context
     * passed to any later call is ignored.
     */
    private static SLMSettings appSettingSingleton = null;
    /**
     * True from getPreferenceEditor until commitPreferenceEditor, so repeated getPreferenceEditor
     * calls share one editor and its pending writes.
     */
    private boolean mEditorOpened = false;
    private Channel mChannel;
    private Context mContext;
    
    private SLMSettings(Context context) {
        mContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    }
    
    public static SLMSettings getInstance(Context context) {
        if (appSettingSingleton==null) {
            appSettingSingleton = new SLMSettings(context);
        }
        return appSettingSingleton;
    }
    
    public SharedPreferences getPreference() {
        return prefs;
    }
    
    public SharedPreferences.Editor getPreferenceEditor() {
        if (mEditorOpened) {
            return mEditor;
        } else {
            this.mEditorOpened = true;
            mEditor = prefs.edit();
            return mEditor;
        }
    }
    
    /**
     * Any commit exception is swallowed, including the one thrown when no editor is open and
     * mEditor is null. The open state is still reset, so the next getPreferenceEditor starts a
     * fresh editor.
     */
    public void commitPreferenceEditor() {
        try {
            mEditor.commit();
        } catch (Exception e) {
            // DO NOTHING
        }
        this.mEditorOpened = false;
        mEditor = null;
    }
    
    public void setStringValue(String key, String val) {
        try {
            // Goes into the shared editor and is saved only on commitPreferenceEditor. If no
            // editor is open, mEditor is null, and the catch writes and commits the value at once
            // instead.
            mEditor.putString(key, val);
        } catch (Exception e) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, val);
            editor.commit();
        }
    }
    
    public String getStringValue(String key) {
        return prefs.getString(key, "");
    }
    
    public String getStringValue(String key, String defaultstring) {
        return prefs.getString(key, defaultstring);
    }
    
    public int getIntValue(String key) {
        return prefs.getInt(key, 0);
    }
    
    public int getIntValue(String key, int defaultvalue) {
        return prefs.getInt(key, defaultvalue);
    }
    
    public void setIntValue(String key, int val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.commit();
    }
    
    public long getLongValue(String key) {
        return prefs.getLong(key, 0);
    }
    
    public void setLongValue(String key, long val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        editor.commit();
    }
    
    public float getFloatValue(String key) {
        // A missing key reads as -1, not 0 as in getIntValue and getLongValue.
        return prefs.getFloat(key, -1);
    }
    
    public void setFloatValue(String key, float val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, val);
        editor.commit();
    }
    
    /**
     * Values are stored and returned as float, so precision is lost: setDoubleValue(k, 1.23456789)
     * reads back as about 1.2345679.
     */
    public float getDoubleValue(String key) {
        return prefs.getFloat(key, -1);
    }
    
    public void setDoubleValue(String key, double val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, (float) val);
        editor.commit();
    }
    
    public void setBoolValue(String key, boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, b);
        editor.commit();
    }
    
    public void onResetExcept(Map<String, Object> data) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // clear before restoring, so the kept values are not wiped afterwards
        editor.commit();
        
        if (data != null) {
            // Only Integer, String, Boolean, Long and Double values are restored; others, such as
            // a Float, are dropped but still printed and removed. Strings go through
            // setStringValue, so while an editor is open they stay pending until
            // commitPreferenceEditor.
            Iterator<Map.Entry<String, Object>> it = data.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> pair = it.next();
                Object itemObject = pair.getValue();
                if (itemObject instanceof Integer) {
                    setIntValue(pair.getKey(), (Integer) itemObject);
                } else if (itemObject instanceof String) {
                    setStringValue(pair.getKey(), (String) itemObject);
                } else if (itemObject instanceof Boolean) {
                    setBoolValue(pair.getKey(), (Boolean) itemObject);
                } else if (itemObject instanceof Long) {
                    setLongValue(pair.getKey(), (Long) itemObject);
                } else if (itemObject instanceof Double) {
                    setDoubleValue(pair.getKey(), (Double) itemObject);
                }
                System.out.println(pair.getKey() + " = " + pair.getValue());
                // Each entry is removed from the caller's map, so the map is empty when this
                // returns.
                it.remove();
            }
        }
    }
    
    public boolean getBoolValue(String key) {
        return prefs.getBoolean(key, false);
    }
    
    public boolean getBoolValue(String key, boolean defaultvalue) {
        return prefs.getBoolean(key, defaultvalue);
    }

    /**
     * Kept only in this instance, never written to preferences; getSelectedChannel returns null
     * until this is called.
     */
    public void setSelectedChannel(Channel mChannel) {
        this.mChannel = mChannel;
    }

    public Channel getSelectedChannel() {
        return mChannel;
    }

    public void setSelectedVideo(Video mVideo) {
        this.mVideo = mVideo;
    }

    public Video getSelectedVideo() {
        return mVideo;
    }
}
