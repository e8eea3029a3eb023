package com.quaronix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.app.android.application.MyApplicationLike;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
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
