/*
 * Tests MessageService through the Messenger built from its onBind binder: the test sends it what
 * codes and watches EventBus for the ResponseResult events the service posts. The test object
 * subscribes itself, and onEvent keeps the event for each of codes 4, 3 and 5, which the
 * assertions read as project messages, groups and system notices. The @After method drops the
 * registration so the default bus does not keep the test object between tests.
 */
package com.quaronix.app.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;

import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.model.MessageProject;
import com.quaronix.base.android.model.MessageSystem;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.test.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The message service MainActivity binds: once told to start (message 32) it fetches new project
 * messages, groups and system notices and hands each list on as an event for MainActivity.
 */
public class MessageServiceTest extends AppTestBase {

    /**
     * Each field stays null until an event with its code arrives. The wait treats all three being
     * non-null as the fetch being finished.
     */
    private ResponseResult projects;
    private ResponseResult groups;
    private ResponseResult systems;

    /**
     * Codes other than 4, 3 and 5 are ignored, and a repeated code replaces the earlier event.
     */
    @Subscribe
    public void onEvent(ResponseResult event) {
        if (event.getCode() == 4) {
            projects = event;
        } else if (event.getCode() == 3) {
            groups = event;
        } else if (event.getCode() == 5) {
            systems = event;
        }
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the service without a real bind and wraps the binder it returns, so that send()
     * delivers messages to the service.
     */
    private Messenger bind() {
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        return new Messenger(service.onBind(new Intent()));
    }

    @Test
    public void startFetchesMessagesGroupsAndNoticesAndHandsThemOn() throws Exception {
        EventBus.getDefault().register(this);
        // Registers before logging in. The first loginAs argument is the token the request is
        // later checked to carry as access_token.
        loginAs("tok-m", "5", 2);
        seedData("/s/im_message/getNewMessages", "{\"messages\":[{\"messageId\":11,\"groupId\":3,\"name\":\"Ann\"},"
                + "{\"messageId\":12,\"groupId\":3,\"name\":\"Bob\"}]}");
        seedData("/s/im_message/getGroupList", "{\"groups\":[{\"groupId\":3,\"name\":\"Alpha\"},{\"groupId\":4,\"name\":\"Beta\"}]}");
        seedData("/s/message/getMessages/0", "{\"messages\":[{\"messageId\":21,\"title\":\"Welcome\"},{\"messageId\":20,\"title\":\"Rules\"}]}");

        Messenger service = bind();
        Message start = Message.obtain();
        start.what = 32;
        service.send(start);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return projects != null && groups != null && systems != null;
            }
        });
        assertEquals("tok-m", lastRequest("/s/im_message/getNewMessages").form.get("access_token"));
        List<MessageProject> projectList = projects.getList();
        assertEquals("Bob", projectList.get(1).getName());
        List<MessageGroup> groupList = groups.getList();
        assertEquals("Beta", groupList.get(1).getName());
        List<MessageSystem> systemList = systems.getList();
        assertEquals("Welcome", systemList.get(0).getTitle());

        // the next sync asks only for messages after the newest one seen
        Message refresh = Message.obtain();
        refresh.what = 64;
        backend.clearRequests();
        service.send(refresh);
        // 12 is the higher of the two seeded messageIds, 11 and 12, so the sync sent by what 64
        // carries lastId 12.
        assertEquals("12", waitForRequest("/s/im_message/getNewMessages").form.get("lastId"));
    }

    @Test
    public void withoutALoggedInUserNothingIsFetched() throws Exception {
        // With no loginAs call, the start message must produce no getNewMessages request, even
        // after 300 ms of idling.
        Message start = Message.obtain();
        start.what = 32;
        bind().send(start);
        idleMainLooper(300);
        assertNull(lastRequest("/s/im_message/getNewMessages"));
    }
}
