/*
 * Runs under Robolectric and checks two small helpers: OsVersionHelper.have compares against the
 * emulated API level, and PermissionHelper.hasPermission follows permissions granted through the
 * application's shadow.
 */
package aljx.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OsVersionAndPermissionTest {

    @Test
    public void checksTheApiLevelAndGrantedPermissions() {
        // The test expects an emulated SDK level of 35, so have(35) holds and have(36) does not;
        // changing the test SDK changes both results.
        assertTrue(OsVersionHelper.have(35));
        assertFalse(OsVersionHelper.have(36));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts with no permissions granted, so this check must fail before
        // grantPermissions flips it.
        assertFalse(PermissionHelper.hasPermission(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionHelper.hasPermission(app, Manifest.permission.CAMERA));
    }
}
