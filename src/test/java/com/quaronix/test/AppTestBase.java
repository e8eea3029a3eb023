package com.quaronix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.Request;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.application.MyApplicationLike;
import com.quaronix.app.android.service.MessageService;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs on a free port of 127.0.0.1 before the
 * Application starts (the app reads its base URL from the system property backend.base_url), each
 * test starts with no stored replies and no recorded requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public final TestName testName = new TestName();

    /** One server for the whole run; Robolectric creates the Application after @BeforeClass. */
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendServer(0, Files.createTempDirectory("backend").toFile()).start();
        }
        System.setProperty("backend.base_url", backend.getBaseUrl());
    }

    @Before
    public void clearBackend() throws Exception {
        deleteBelow(backend.getDataDir());
        backend.clearRequests();
        // ToastUtil drops a toast shown within 2 s of the last one; its clock is a static that
        // outlives the Application between tests, as it would not across app starts.
        Field lastToastTime = ToastUtil.class.getDeclaredField("lastToastTime");
        lastToastTime.setAccessible(true);
        lastToastTime.setLong(null, 0);
    }

    /**
     * Robolectric keeps the app's statics between tests, while each test starts a new Application:
     * ARouter's tables and context, the database singletons (Robolectric closes their databases
     * after each test), the default EventBus and MainActivity's dialog latch are set up again as
     * on a new start.
     */
    @After
    public void resetStatics() {
        try {
            ARouter.getInstance().destroy();
        } catch (RuntimeException notStarted) {
            // ARouter was not started in this test
        }
        clearStatic(DatabaseManager.class, "instance");
        clearStatic(DetectorInfoManager.class, "instance");
        clearStatic(EventBus.class, "defaultInstance"); // activities of earlier tests stay subscribed otherwise
        MyApplicationLike.globalDialogCounter.set(0);
    }

    /**
     * Checks, as a finger would, every screen still attached (activities, dialogs, pop-ups): each shown
     * view with a click listener is drawn at least 24dp on each side and shows words or an image.
     * tap() runs the same check before each touch, so screens a test opens and closes are checked too.
     */
    @After
    public void checkControls() {
        shadowOf(Looper.getMainLooper()).idle(); // lays out what changed last
        assertControls(testName.getMethodName());
    }

    private static void assertControls(String when) {
        List<String> faults = new ArrayList<>();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            for (Object root : (List<?>) global.getClass().getMethod("getWindowViews").invoke(global)) {
                checkControls((View) root, faults);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        assertTrue(when + ": controls a finger can't hit or read:\n" + String.join("\n", faults), faults.isEmpty());
    }

    private static void checkControls(View view, List<String> faults) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners()) {
            float density = view.getResources().getDisplayMetrics().density;
            float min = 24 * density;
            boolean small = view.getWidth() < min || view.getHeight() < min;
            if (small || !showsWordsOrImage(view)) {
                String id = view.getId() == View.NO_ID ? "no id" : view.getResources().getResourceEntryName(view.getId());
                faults.add(id + " (" + view.getClass().getSimpleName() + ") " + Math.round(view.getWidth() / density)
                        + "x" + Math.round(view.getHeight() / density) + "dp" + (small ? "" : ", no words or image"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkControls(((ViewGroup) view).getChildAt(i), faults);
            }
        }
    }

    /**
     * Words, an image, a picture the code loads from an address (Glide keeps its request as the view's tag)
     * or a picture background (not a plain colour), on the view or a shown view inside it.
     */
    private static boolean showsWordsOrImage(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0
                || view instanceof ImageView && (isImage(((ImageView) view).getDrawable()) || view.getTag() instanceof Request)
                || isImage(view.getBackground())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsWordsOrImage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isImage(Drawable drawable) {
        Drawable shown = drawable == null ? null : drawable.getCurrent();
        return shown != null && !(shown instanceof ColorDrawable);
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Stores the whole reply for a path: {"code":0,"message":"","data":...}. */
    protected void seed(String path, String reply) {
        try {
            backend.seed(path, reply);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Stores a code-0 reply whose data is the given JSON. */
    protected void seedData(String path, String dataJson) {
        seed(path, "{\"code\":0,\"message\":\"\",\"data\":" + dataJson + "}");
    }

    /** The last request made to a path, or null. */
    protected BackendServer.Request lastRequest(String path) {
        return backend.lastRequest(path);
    }

    /**
     * Logs a user in the way the app keeps it (BaseApplicationLike.setUserInfo, read again at start),
     * with the e-mail and follow parts the backend's user always holds (the "my" tab shows them).
     */
    protected UserInfo loginAs(String token, String userId, int type) {
        UserInfo user = new UserInfo();
        user.setAccessToken(token);
        user.setUserId(userId);
        user.setType(type);
        user.setVerified(UserInfo.STATUS_REVIEWED);
        user.setEmailVerify(user.new EmailVerify());
        user.setFocusInfo(user.new FocusInfo());
        AppContext.getApplicationLike().setUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds (replies arrive on it), or fails after 15 s. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within 15 s; requests: " + backend.getRequests());
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the app has sent a request to the path and its reply has been handled; returns the request. */
    protected BackendServer.Request waitForRequest(final String path) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.lastRequest(path) != null;
            }
        });
        idleMainLooper(300);
        return backend.lastRequest(path);
    }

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

    /** A finger's tap at the middle of the control, which must be drawn at a size a finger can hit (48dp). */
    protected static void tap(View control) {
        tap(control, 48);
    }

    /** A tap at the middle of the control, which must be drawn at least fingerDp on each side. */
    protected static void tap(View control, int fingerDp) {
        assertControls("before a tap on " + control);
        float finger = fingerDp * control.getResources().getDisplayMetrics().density;
        assertTrue(control.getWidth() + "x" + control.getHeight() + " px",
                control.isShown() && control.getWidth() >= finger && control.getHeight() >= finger);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the screen until the view is on it, as a finger would, and returns it. */
    protected static View onScreen(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Every view below root (root too) with the id, in layout order, added to found. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> all(View root, int id, List<T> found) {
        if (root.getId() == id) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), id, found);
            }
        }
        return found;
    }

    /** Idles the main looper for a while, so that replies in flight reach their callbacks. */
    protected void idleMainLooper(long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of every TextView below the view (the view too), each followed by '|'. */
    protected static String joinedTexts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(joinedTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Every non-empty text shown (visible) below a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The text of the activity's TextView with the id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every TextView below the view (the view too), in layout order. */
    protected static List<TextView> textViews(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Row i of a list as its adapter draws it. */
    protected static View adapterRow(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The texts of every row the list's adapter draws (joinedTexts of each). */
    protected static String joinedRowTexts(ListView list) {
        StringBuilder out = new StringBuilder();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append(joinedTexts(adapterRow(list, i)));
            }
        }
        return out.toString();
    }

    /** The holder of row i of a recycler list, made and bound by its adapter (with its click listeners). */
    protected static RecyclerView.ViewHolder boundHolder(RecyclerView list, int i) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(holder, i);
        return holder;
    }

    /** The texts of every row the recycler list's adapter binds (joinedTexts of each). */
    protected static String joinedRowTexts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            out.append(joinedTexts(boundHolder(list, i).itemView));
        }
        return out.toString();
    }

    /** The texts of the rows bound by every list below the view (joinedRowTexts of each), lists in pages too. */
    protected static String rows(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof RecyclerView) {
            out.append(joinedRowTexts((RecyclerView) view));
        } else if (view instanceof ListView) {
            out.append(joinedRowTexts((ListView) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The text of the view with the id in each row the list's adapter draws (null where a row has none). */
    protected static List<String> rowTextsById(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView view = adapter.getView(i, null, list).findViewById(id);
            texts.add(view == null ? null : view.getText().toString());
        }
        return texts;
    }

    /** The intent of the next screen the app started. */
    protected static Intent nextStartedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent the activity started next, checked to target the given screen. */
    protected static Intent nextStarted(Activity from, Class<?> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Navigates to an ARouter path the way the app does and returns the intent it started. */
    protected static Intent routed(String path, Bundle extras) {
        ARouter.getInstance().build(path).with(extras).navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(path, started);
        return started;
    }

    /** Starts the main screen as BootActivity does, with its message service bound for real. */
    protected static ActivityController<MainActivity> startMain() {
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        shadowOf(AppContext.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(AppContext.getContext(), MessageService.class), service.onBind(new Intent()));
        return Robolectric.buildActivity(MainActivity.class, new Intent(AppContext.getContext(), MainActivity.class)).setup();
    }

    private static void deleteBelow(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteBelow(f);
            f.delete();
        }
    }
}
