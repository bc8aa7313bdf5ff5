/*
 * Keeps the running Application in a static field. At start it sets up the settings store, the
 * image loader and the video cache, then starts the shared config request.
 */
package master.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import master.data.db.download.CacheUtil;
import master.network.impl.RequestConfig;
import master.util.AppSettings;

/**
 * The application: sets up the settings store, the image loader and the video cache before any
 * screen runs, and loads the shared config.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step, so getInstance returns this object to everything that runs
        // afterwards, such as RegionDao and LiveManager.
        instance = this;
        AppSettings.init(this);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .init(ImageLoaderConfiguration.createDefault(this));
        CacheUtil.init(this);
        // the shared config (service phone, exercise switch) that screens read as loaded
        RequestConfig.getInstance().execute();
    }
}
