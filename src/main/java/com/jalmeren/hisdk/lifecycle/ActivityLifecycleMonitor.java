/*
 * Singleton that, once registered on the Application, logs each activity lifecycle step with the
 * activity's package and class name. It also reports each step as an event through EventReporter,
 * with status "Success" and no data. It receives configuration and memory callbacks too, but only
 * logs them. Nothing is reported until register has been called with the Application.
 */
package com.jalmeren.hisdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jalmeren.hisdk.network.EventReporter;
import com.jalmeren.hisdk.util.Logger;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public final static String TAG= "ActivityLifecycleMonitor";
    public static ActivityLifecycleMonitor instance;

    /**
     * Double-checked creation: the lock is taken only while instance is still null, so later calls
     * return without locking.
     */
    public static ActivityLifecycleMonitor getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleMonitor.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Hooks this one instance into the Application for both activity and component callbacks.
     * Until this runs, none of the callbacks below fire.
     */
    public void register(Application application) {
        /**
         *activity生命周期相关监听
         */
        application.registerActivityLifecycleCallbacks(this);
        /**
         *当Application级别的内存紧张的时候会触发
         */
        application.registerComponentCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug(TAG,activity.getPackageName()+" "+activity.getLocalClassName()+" onActivityCreated");
        // Each callback sends its own fixed event name. The names are sent exactly as written,
        // including ACTIVITY_STARTE and ACTIVITY_DESTROYE, so whatever consumes them must match
        // that spelling.
        EventReporter.getInstance().reportEventWithData("ACTIVITY_CREATE", "Success", null);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug(TAG,activity.getPackageName()+" "+activity.getLocalClassName()+" onActivityStarted");
        EventReporter.getInstance().reportEventWithData("ACTIVITY_STARTE", "Success", null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug(TAG,activity.getPackageName()+" "+activity.getLocalClassName()+" onActivityResumed");
        EventReporter.getInstance().reportEventWithData("ACTIVITY_RESUME", "Success", null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug(TAG,activity.getPackageName()+" "+activity.getLocalClassName()+" onActivityPaused");
        EventReporter.getInstance().reportEventWithData("ACTIVITY_PAUSE", "Success", null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug(TAG,activity.getPackageName()+" "+activity.getLocalClassName()+" onActivityStopped");
        EventReporter.getInstance().reportEventWithData("ACTIVITY_STOP", "Success", null);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug(TAG,activity.getPackageName()+" "+activity.getLocalClassName()+" onActivitySaveInstanceState");
        EventReporter.getInstance().reportEventWithData("ACTIVITY_SAVEINSTANCESTATE", "Success", null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(TAG,activity.getPackageName()+" "+activity.getLocalClassName()+" onActivityDestroyed");
        EventReporter.getInstance().reportEventWithData("ACTIVITY_DESTROYE", "Success", null);

    }
    //ComponentCallbacks2 接口方法
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the orientation value of the new configuration is logged.
        Logger.debug(TAG,"onConfigurationChanged  newConfig:"+ newConfig.orientation);
    }

    @Override
    public void onLowMemory() {
        // Logs the same text as onTrimMemory, so the log cannot tell the two callbacks apart.
        Logger.debug(TAG,"onTrimMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        // level is ignored and nothing is released.
        Logger.debug(TAG,"onTrimMemory");
    }
}
