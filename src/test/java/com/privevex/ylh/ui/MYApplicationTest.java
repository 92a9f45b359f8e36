/*
 * Checks that the application Robolectric builds from the manifest is MYApplication, with package
 * com.privevex.ylh. It also checks that the same instance is kept in MYApplication.sContext and is
 * the context that GDTADManager was started with.
 */
package com.privevex.ylh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qq.e.comm.managers.GDTADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MYApplicationTest {
    @Test
    public void theManifestsApplicationStartsTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MYApplication);
        assertEquals("com.privevex.ylh", app.getPackageName());
        assertSame(app, MYApplication.sContext);
        assertSame(app, GDTADManager.getInstance().getAppContext());
    }
}
