package com.quaronix.meeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.test.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the meeting tests: started intents, results and the texts a screen shows. */
public abstract class MeetingTestBase extends AppTestBase {

    /**
     * Moves the main looper's clock on in small steps and runs what falls due. The pull-to-refresh
     * frame's scroller reposts itself until the clock moves, so the looper is never idled in one go
     * while it scrolls.
     */
    protected void advance(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 4) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(4));
            for (int i = 0; i < 50 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    /** Like waitForRequest, for screens whose lists refresh through the pull-to-refresh frame. */
    protected BackendServer.Request awaitRequest(String path) {
        long end = System.currentTimeMillis() + 8000;
        while (lastRequest(path) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no request to " + path + "; requests: " + backend.getRequests());
            }
            advance(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // the reply comes back on the main looper; the refresh frame then closes
        for (int i = 0; i < 15; i++) {
            advance(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return lastRequest(path);
    }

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

    /** Every non-empty text shown (visible) below a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
