package com.quaronix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.app.android.service.MessageService;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Starts the app under Robolectric with the backend stand-in and prints the screen it lands on:
 * it launches the manifest's launcher activity, follows the screens it opens, and prints the last
 * one (activity class and visible texts). Not part of the test run (pom.xml excludes it); run it with
 *
 *     mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Options: -Dstart.data=&lt;folder&gt; the backend's data folder (one reply file per path, see
 * stubs/backend), -Dstart.user=&lt;token&gt;:&lt;userId&gt;:&lt;type&gt; a user stored before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** How long a screen gets to open the next one (the splash navigates after at most 4 s). */
    private static final Duration SCREEN_TIME = Duration.ofSeconds(5);
    private static final int MAX_SCREENS = 6;

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        String data = System.getProperty("start.data", "");
        File dir = data.isEmpty() ? Files.createTempDirectory("start-data").toFile() : new File(data);
        backend = new BackendServer(0, dir).start();
        // the app's base-URL setting
        System.setProperty("backend.base_url", backend.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        storeUser(System.getProperty("start.user", ""));

        Application app = RuntimeEnvironment.getApplication();
        bindServices(app);
        Intent launch = launcherIntent(app);
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException notBuilt) {
            throw new AssertionError("the launcher activity " + launch.getComponent().getClassName()
                    + " is not in the build (pom.xml build.excludes)");
        }
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        List<String> path = new ArrayList<>();
        path.add(screen.getClass().getName());
        for (int i = 0; i < MAX_SCREENS; i++) {
            Intent next = runScreen(app, screen);
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
            path.add(cls.getName());
        }
        settle();

        StringBuilder out = new StringBuilder();
        out.append("\n== Started: ").append(TextUtils.join(" -> ", path)).append('\n');
        out.append("== Landed on: ").append(screen.getClass().getName()).append('\n');
        out.append("== Visible texts:\n");
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            out.append("   ").append(text).append('\n');
        }
        out.append("== Requests to the backend: ").append(backend.getRequests().size()).append('\n');
        for (BackendServer.Request r : backend.getRequests()) {
            out.append("   ").append(r.method).append(' ').append(r.path).append('\n');
        }
        System.out.println(out);
    }

    /**
     * -Dstart.user=token:userId:type stores that user the way the app keeps it, with the e-mail and
     * follow parts the backend's user always holds (the "my" tab shows them).
     */
    private static void storeUser(String spec) {
        if (spec.isEmpty()) {
            return;
        }
        String[] parts = spec.split(":");
        UserInfo user = new UserInfo();
        user.setAccessToken(parts[0]);
        user.setUserId(parts.length > 1 ? parts[1] : "");
        user.setType(parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        user.setVerified(UserInfo.STATUS_REVIEWED);
        user.setEmailVerify(user.new EmailVerify());
        user.setFocusInfo(user.new FocusInfo());
        AppContext.getApplicationLike().setUserInfo(user);
    }

    /** On a phone Android creates the service MainActivity binds; under Robolectric the host hands its binder on. */
    private static void bindServices(Application app) {
        Service service = Robolectric.buildService(MessageService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MessageService.class), service.onBind(new Intent()));
    }

    /** The manifest's MAIN/LAUNCHER activity. */
    private static Intent launcherIntent(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
        if (found.isEmpty()) {
            throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
        }
        return main.setClassName(app.getPackageName(), found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Lets the screen run on Robolectric's clock (with the backend's replies coming in) until it opens another one. */
    private static Intent runScreen(Application app, Activity screen) {
        long stepMillis = 100;
        for (long t = 0; t < SCREEN_TIME.toMillis(); t += stepMillis) {
            idle(Duration.ofMillis(stepMillis));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Advances the main looper's clock; a short real pause lets replies from the backend arrive. */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets requests still in flight reach the backend and their replies reach the screen (real time). */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            idle(Duration.ofMillis(50));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (!TextUtils.isEmpty(text)) {
                texts.add(text.toString());
            } else if (!TextUtils.isEmpty(hint)) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
