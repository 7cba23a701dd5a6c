/*
 * Checks under Robolectric that a string resource resolves to its packaged text, and that the
 * second package's R class gives the same resource id as the app's own R.
 */
package com.valvanor.player;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build packs the app's resources and writes R for the app's package and for the name the tree reads them by. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void appResourcesAreReachableUnderBothPackageNames() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Valvanor Player", context.getString(R.string.app_name));
        // The ids are compared, not the strings, so the check shows that both R classes name the
        // same packed resource and not merely two entries with equal text.
        assertEquals(R.string.app_name, com.karumi.dexter.R.string.app_name);
    }
}
