/*
 * Process-wide application object. On start it stores itself as a static singleton and initializes
 * the shared HTTP client, the common utility and the image loader. It then tracks every live
 * activity through lifecycle callbacks, and exit() finishes all of them to close every screen at
 * once.
 */
package com.alvizo.jiaoshenmamaster.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alvizo.jiaoshenmamaster.http.VolleyHttpClient;
import com.alvizo.jiaoshenmamaster.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class JsmApplication extends Application {

    private static JsmApplication instance;

    private final List<Activity> activities = new ArrayList<>();

    public static JsmApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line runs.
        instance = this;
        // Both singletons are set up here, before any activity is created, because BaseActivity
        // fetches them in its own onCreate.
        VolleyHttpClient.getInstance().init(this);
        CommonUtil.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** 关闭所有页面 */
    public void exit() {
        // Loops over a copy so that removals made by onActivityDestroyed cannot change the list
        // during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
