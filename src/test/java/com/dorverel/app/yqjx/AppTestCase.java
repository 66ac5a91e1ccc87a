/*
 * Base for Robolectric tests of the app. Before each test it takes the application and starts a
 * BackendServer on port 18080 with its DATA folder. After each test it drains the main looper,
 * stops the server and resets static state that would otherwise carry into the next test.
 * Subclasses use backendWith to serve edited data, waitFor to pump the main looper until a
 * condition holds, and nextStarted to catch the next activity started.
 */
package com.dorverel.app.yqjx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.dorverel.app.lib_base.util.SharedPreferencesUtils;
import com.youquanyun.lib_component.activity.index.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in, and resets what outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;
    protected BackendServer backend;

    @Before
    public void startBackend() throws IOException {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(18080, BackendServer.DATA);
    }

    /** Restarts the backend on a copy of its data with one file's text replaced. */
    protected void backendWith(String file, String text, String replacement) throws IOException {
        // The old server is stopped first so that the new one can take the same port.
        backend.stop();
        Path data = Files.createTempDirectory("backend");
        for (File f : BackendServer.DATA.listFiles(File::isFile)) {
            Files.writeString(data.resolve(f.getName()), Files.readString(f.toPath()));
        }
        // Only top-level files are copied. The img folder is linked rather than copied, so the new
        // data folder still serves the same images.
        Files.createSymbolicLink(data.resolve("img"), BackendServer.DATA.toPath().resolve("img").toAbsolutePath());
        // Replaces every occurrence of text in that one file; if text is absent, the file is
        // written back unchanged.
        Files.writeString(data.resolve(file), Files.readString(data.resolve(file)).replace(text, replacement));
        backend = BackendServer.start(18080, data.toFile());
    }

    protected void stopBackend() {
        backend.stop();
    }

    @After
    public void reset() throws Exception {
        // An always-true condition idles the main looper once, so posted callbacks such as request
        // results run before state is torn down.
        waitFor(() -> true);
        backend.stop();
        // Glide keeps a process-wide instance; tearing it down makes the next test build a fresh
        // one.
        Glide.tearDown();
        MainFragment.bottomTabBean = null;
        MainFragment.welcomeImg = null;
        MyApplication.wxAppId = null;
        // ARouter keeps its init flags and route tables in static fields. Clearing hasInit in both
        // launcher classes and emptying Warehouse through reflection lets the next test's
        // application initialise it again.
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(name).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        }
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    protected Object pref(String key, Object defaultValue) {
        return SharedPreferencesUtils.get(app, key, defaultValue);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected void waitFor(BooleanSupplier condition) {
        // Ten seconds in nanoseconds. The condition is checked after each idle, so one that
        // already holds returns without sleeping.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                fail("timed out");
            }
            try {
                // The short pause gives other threads, such as network callbacks, time to post
                // their results to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity started, and returns its intent. */
    protected Intent nextStarted() {
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it polled, because getNextStartedActivity
        // removes each intent it returns.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
