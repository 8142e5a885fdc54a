/*
 * Process-wide Application that keeps itself in a static field on creation and initialises
 * Firebase; it also holds the current activity so exit can finish it.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.FirebaseApp;

public class MyApplication extends Application {
    private static MyApplication instance;
    private Activity activity;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs setActivity to have been called first, as AppActivity.onCreate does.
     */
    public void exit() {
        activity.finish();
    }
}
