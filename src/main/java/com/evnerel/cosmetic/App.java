package com.evnerel.cosmetic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnerel.base.DataControl;
import com.evnerel.cosmetic.data.DataPool;
import com.evnerel.cosmetic.data.preferences.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the process-wide context, the screen density, and the stack of live
 * activities (kept here through the activity lifecycle callbacks, newest last).
 */
public class App extends Application {
    private static App instance;
    /**
     * getResources().getDisplayMetrics().density, set in onCreate.
     */
    public static float screenDensity;

    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        screenDensity = getResources().getDisplayMetrics().density;
        registerActivityLifecycleCallbacks(new ActivityStack());
        // The preferences are opened here on the main thread: the first requests read the token
        // from them on several network threads at once, and SPHelper's cache is not synchronized.
        SPHelper.getDefaultInstance();
        // ActivityT binds events through DataControl.getInstance(), which is null until set.
        DataControl.setInstance(new DataPool());
        ARouter.init(this);
    }

    /**
     * The activity opened last that is still alive, or null when there is none.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Whether an activity of exactly this class is alive.
     */
    public boolean hasActivityOfClass(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) return true;
        }
        return false;
    }

    /**
     * Finishes the count top-most activities, e.g. to go back past the pages of an order flow.
     */
    public void finishTopActivities(int count) {
        for (int i = activities.size() - 1; i >= 0 && count > 0; i--, count--) {
            activities.get(i).finish();
        }
    }

    private class ActivityStack implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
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

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
