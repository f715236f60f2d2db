/*
 * Robolectric tests of PhotoActivity through a minimal subclass. One test checks the camera
 * request code and that the output uri given to the camera uses the content scheme. The other
 * feeds a successful crop result back and checks that it reaches onCropComplete. FileProvider's
 * static cache is cleared around every test.
 */
package com.ypx.imagepicker.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The photo base screen: what it hands the camera and the crop screen, and what it does with their results.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /** A screen built on PhotoActivity, as the app's screens are. */
    public static class PhotoScreen extends PhotoActivity {
        /**
         * Set only by onCropComplete, so the crop test can see that the hook ran.
         */
        boolean cropped;

        @Override
        protected void onCropComplete() {
            cropped = true;
        }
    }

    /** FileProvider keeps each authority's folders for the process, but every test has folders of its own. */
    @Before
    @After
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        // Reads the private static field by reflection. Running this both before and after each
        // test leaves no stale folders for this suite or the next.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void takePhotoStartsTheCameraWithAContentUri() {
        // Android 7+ refuses to hand another app a file:// uri
        PhotoScreen screen = Robolectric.buildActivity(PhotoScreen.class).setup().get();
        screen.takePhoto();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.REQUEST_CODE_TAKE_PHOTO, camera.requestCode);
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void finishedCropReachesOnCropComplete() {
        PhotoScreen screen = Robolectric.buildActivity(PhotoScreen.class).setup().get();
        screen.cropPhoto("/sdcard/a.jpg");
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // An empty result intent with RESULT_OK is enough for the hook to run.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(screen.cropped);
    }
}
