package com.slidingmenu.template;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.template.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the image loader and Parse once per process, and keeps fragment states across
 * activity instances (ContainerFragment saves its own here in onPause).
 */
public class GlobalApplication extends Application {

    /**
     * Entries last as long as the process and are never removed. A later put under the same key
     * replaces the earlier state.
     */
    private final Map<String, Fragment.SavedState> mFragmentSavedStates = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any ImageLoader.getInstance().displayImage call, such as in
        // CategoryFragment.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Utils.ParseUtils.registerParse(this);
    }

    /**
     * Returns null when nothing was saved under key.
     */
    public Fragment.SavedState getFragmentSavedState(String key) {
        return mFragmentSavedStates.get(key);
    }

    public void setFragmentSavedState(String key, Fragment.SavedState savedState) {
        mFragmentSavedStates.put(key, savedState);
    }
}
