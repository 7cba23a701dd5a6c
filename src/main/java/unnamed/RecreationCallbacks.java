/*
 * Lifecycle callback that tracks one activity by identity. started is set when that activity
 * starts; destroyed is set and the reference cleared when it is destroyed. Other activities and
 * other lifecycle events are ignored, and neither flag is ever reset.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated: notes when it is started and destroyed.
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object activity;
    public boolean started;
    public boolean destroyed;

    public RecreationCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            started = true;
        }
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
        if (this.activity == activity) {
            destroyed = true;
            // Clearing the reference lets go of the destroyed activity and stops later callbacks
            // from matching it.
            this.activity = null;
        }
    }
}
