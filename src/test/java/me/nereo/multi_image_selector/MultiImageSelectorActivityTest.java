/*
 * Opens the picker with two pictures already chosen, taps commit without changing the choice, and
 * checks the result the activity sets for its caller.
 */
package me.nereo.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The picture picker as the photo helper and the web pages open it: pictures already chosen come
 * back as the result's "select_result" when the user is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiImageSelectorActivityTest {

    @Test
    public void doneReturnsTheChosenPictures() {
        Intent intent = new Intent();
        intent.putExtra("max_select_count", 8);
        // A limit of 8 and a select_count_mode of 1 are passed, the camera tile is left out, and
        // default_list supplies the chosen paths.
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("show_camera", false);
        intent.putStringArrayListExtra("default_list", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        Activity activity = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();

        // Committing right away must hand back the default list as it stands.
        activity.findViewById(R.id.mis_commit).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The paths come back under select_result in the order they were given, together with
        // RESULT_OK.
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"),
                shadow.getResultIntent().getStringArrayListExtra("select_result"));
    }
}
