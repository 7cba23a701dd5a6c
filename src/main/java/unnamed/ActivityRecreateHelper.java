/*
 * Resolves private framework members of Activity and ActivityThread by reflection, once at class
 * load, and keeps them in static finals. Every lookup that fails yields null instead of throwing,
 * so callers must null-check each member before use.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The reflective members used to relaunch an activity on releases before API 28, looked up once
 * (null where the platform lacks them).
 */
public final class ActivityRecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Initialised before the method lookups below, because static fields run in declaration order;
     * when this is null those lookups return null.
     */
    public static final Class<?> activityThreadClass = find("android.app.ActivityThread");
    public static final Field tokenField = field(Activity.class, "mToken");
    public static final Field activityThreadField = field(Activity.class, "mMainThread");
    public static final Method stopActivityMethod = method(activityThreadClass, "performStopActivity");
    public static final Method stopActivityLegacyMethod = null;
    public static final Method requestRelaunchMethod = method(activityThreadClass, "requestRelaunchActivity");

    static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    static Field field(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    static Method method(Class<?> cls, String name) {
        if (cls == null) {
            return null;
        }
        // Matches by name only, so where there are overloads, whichever declared method the
        // runtime lists first is returned.
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }
}
