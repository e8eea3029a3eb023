package com.quaronix.meeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quaronix.test.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the meeting tests: the screens a screen opens for a result, and their results. */
public abstract class MeetingTestBase extends AppTestBase {

    /** Starts the screen an activity opened for a result and returns it set up. */
    protected <T extends Activity> T open(Activity from, Class<T> target) {
        return Robolectric.buildActivity(target, nextStarted(from, target)).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that opened it for a result. */
    protected void deliverResult(Activity opener, Activity finished) {
        ShadowActivity done = shadowOf(finished);
        ShadowActivity.IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
        shadowOf(opener).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
    }
}
