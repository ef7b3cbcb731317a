/*
 * Runs Robolectric job tests against a local backend server. Before each test the server is
 * started and its address is set as the wardrobe.server property, before any app request is made.
 * After each test the main looper is pumped until OkHttp has no call running. waitFor is the loop
 * every helper uses: it advances the main looper so Retrofit callbacks posted from OkHttp threads
 * are delivered. login chains two Net calls through one reply slot and stores the session so
 * activities launched afterwards start logged in.
 */
package com.lorvario.wardrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.lorvario.wardrobe.acache.ACacheHelper;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.model.User;
import com.lorvario.wardrobe.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubs.backend.BackendServer;

/**
 * Base of the job tests: the backend stand-in runs on a free loopback port (fresh data for each
 * test) and the app is pointed at it; helpers wait for replies on the main looper and log in as
 * the login screen does.
 */
@RunWith(JobTest.Runner.class)
public abstract class JobTest {

    /** Keeps the backend stand-in out of Robolectric's sandboxes: one server and store per JVM. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Classes under stubs.backend are then loaded outside the instrumenting class loader,
            // so their statics, such as the running server, are not reloaded for each sandbox.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubs.backend").build();
        }
    }

    @Before
    public void startBackend() throws Exception {
        // start gets 0 and returns the address to use. The property must be set before the app
        // makes any request in this test.
        System.setProperty("wardrobe.server", BackendServer.start(0));
        // Code that checks the external storage state will see it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs the main looper until no request of the app is in flight: a reply that came later would
     * be posted to the next test, against its new application. (ButterKnife also re-enables clicks
     * from a runnable on the main looper.)
     */
    @After
    public void idleMainLooper() throws Exception {
        // The array lets the lambda keep a counter. The counter resets to 0 whenever an OkHttp
        // thread is alive and must reach 5 quiet polls in a row. That gives a callback posted just
        // as its thread ended a few more looper turns to run.
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = requestInFlight() ? 0 : quiet[0] + 1) == 5);
    }

    /** OkHttp names the thread that runs a call after its URL for as long as the call runs. */
    private static boolean requestInFlight() {
        // Every live thread is scanned, and only the name prefix is matched, so a call to any URL
        // counts.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"));
    }

    /**
     * Runs the main looper, its clock going on 10 ms a turn, until the condition holds (replies
     * arrive from the server thread).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is ten seconds of wall-clock time. The looper clock that idleFor advances is
        // separate, so the limit holds however far simulated time runs.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before the check, so even waitFor(() -> true) runs one turn.
            // Callers use that to flush pending posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting");
            }
            // The real sleep gives the server and OkHttp threads time to answer before the next
            // turn.
            Thread.sleep(10);
        }
    }

    /** Logs a phone in through the app's own Net calls and stores the session as the login screen does. */
    public static User login(final String phone) throws Exception {
        // The slot holds either a body or a Throwable from Reply. It is cleared between the two
        // calls so the second wait cannot pass on the first answer.
        final Object[] reply = new Object[1];
        Net.verifyCode(phone, new Reply<Boolean>(reply));
        waitFor(() -> reply[0] != null);
        reply[0] = null;
        // The code is read only after verifyCode has replied.
        Net.login(phone, BackendServer.lastCode(phone), "", new Reply<User>(reply));
        waitFor(() -> reply[0] != null);
        // If the call failed, the slot holds a Throwable and this cast throws, so the test errors
        // instead of logging in.
        User user = ((BaseResponse<User>) reply[0]).data;
        Config config = new Config(RuntimeEnvironment.getApplication());
        config.setKeySsessionId(user.userToken);
        config.setKeyPhone(phone);
        config.setUserId(user.id);
        ACacheHelper.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** The activity that the given one started last. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The launcher activity as Android resolves it from the manifest, created and shown. */
    public static Activity launchApp() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by name, so the test follows whatever the manifest declares
        // as launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Opens the activity that the given one started last, which must be of the expected class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = started(from);
        // The check fails before any activity is built if the intent targets another class.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static class Reply<T> implements Callback<BaseResponse<T>> {
        private final Object[] slot;

        Reply(Object[] slot) {
            this.slot = slot;
        }

        @Override
        public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
            // Retrofit gives a null body for an unsuccessful status. The slot then stays null and
            // the waiting loop times out.
            slot[0] = response.body();
        }

        @Override
        public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
            slot[0] = t;
        }
    }
}
