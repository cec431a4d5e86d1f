package com.selbetia.kerala;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selbetia.kerala.api.AppHomeData;
import com.selbetia.kerala.datamanager.DbWrapper;
import com.selbetia.kerala.rss.NewsRssFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server replacement, started once on a free local
 * port, with the app's address settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("kerala.server.url", server.baseUrl());
        System.setProperty("kerala.feed.url", server.feedUrl());
        System.setProperty("kerala.weather.url", server.weatherUrl());
    }

    @Before
    public void serverUp() {
        server.setFailing(false);
    }

    /**
     * The app keeps its database helper and home data in static fields; each test gets fresh ones.
     */
    @After
    public void forgetStaticState() throws Exception {
        Field instance = DbWrapper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppHomeData.clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the main looper and the app's background work run until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the services the app started, as the system would.
     */
    protected static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            runService(intent);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void runService(Intent intent) {
        try {
            Class type = Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void setOnline(boolean online) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED) : null);
    }
}
