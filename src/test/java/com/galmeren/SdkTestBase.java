/*
 * Shared Robolectric setup. The first test to run reads the port from the channel config, launches
 * the account server source file in a separate JVM and waits for its start line; later tests reuse
 * that server through static state. Each test then gets the Application and a fresh plain Activity
 * as the game. Helpers drive the main looper until a condition holds, post to the server directly,
 * read SMS codes from its output, build valid ID numbers, and type into or click SDK views by
 * resource name.
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the account server stand-in once, on the port the channel config names, and gives the
 * tests a game activity and a few steps a player takes. The app's Application makes the plugin.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * A StringBuffer, because a reader thread appends every server line while tests read it. It is
     * never cleared, so searches see the output of every test run so far.
     */
    protected static final StringBuffer serverLog = new StringBuffer();
    /**
     * Static and set only after the launch, so the server starts once per JVM. Null means no
     * server has been started yet.
     */
    private static String baseUrl;

    protected Application app;
    protected Activity game;

    @Before
    public void startServerAndPlugin() throws Exception {
        if (baseUrl == null) {
            String config = new String(Files.readAllBytes(Paths.get("src/main/assets/dkmpsdk_Channel.json")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"JY_SDK_URL\": \"(http://127.0.0.1:(\\d+)/)\"").matcher(config);
            m.find();
            // Runs the source file with the current JDK's java launcher. stderr is merged into
            // stdout, so startup errors also land in serverLog.
            Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "stubs/server/AccountServer.java", m.group(2)).redirectErrorStream(true).start();
            // Without this hook the server would outlive the test JVM and keep the port taken.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
            new Thread(() -> out.lines().forEach(line -> serverLog.append(line).append('\n'))).start();
            baseUrl = m.group(1);
            // Without waiting for the start line, the first request could reach a server that is
            // not yet listening.
            await(() -> serverLog.indexOf("account server on") >= 0);
        }
        app = RuntimeEnvironment.getApplication();
        // A bare, fully set-up Activity serves as the game screen for SDK calls.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper, its clock too, until the condition holds (requests answer from another thread). */
    protected static void await(BooleanSupplier condition) {
        // The deadline is 15 s of real time. Each round advances the main looper's clock by 50 ms,
        // so delayed posts and HttpUtil answers run, then sleeps 20 ms so background threads can
        // progress.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The test's own call to the server. */
    protected static String post(String action, String form) throws Exception {
        // Goes straight to the server, bypassing the SDK, to set up accounts. With doOutput set,
        // HttpURLConnection sends a POST.
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + action).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The last code the server's SMS stand-in printed for the phone. */
    protected static String smsCode(String phone) {
        // Matches lines of the form "SMS <phone> <word> <six digits>". The loop keeps the last
        // match, so a resent code wins; null means that phone never got a code.
        Matcher m = Pattern.compile("SMS " + phone + " \\w+ (\\d{6})").matcher(serverLog);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    protected static String unique(String prefix) {
        // Appends up to 8 digits from nanoTime, e.g. "u" + 12345678, so names differ between tests
        // that share one server.
        return prefix + (System.nanoTime() % 100000000);
    }

    /** An 18-digit ID number with its check digit. */
    protected static String idNumber(String birth) {
        // The body is 17 digits: a fixed prefix, the 8-digit birth date and a fixed sequence.
        // Example for "19900101": the weighted sum is 126, 126 % 11 = 5, and character 5 of the
        // table is '7', giving 110101199001011237.
        String body = "110101" + birth + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** Opens the activity that was started last, asserting its class. */
    protected <T extends Activity> T open(Class<T> cls) {
        // Activity starts can come from a main-looper callback after a server reply, so wait until
        // one is recorded.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The started screen is built with its own Intent, so extras such as pageType reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected int id(String name) {
        // Ids are resolved by name, as the SDK screens do. The result is 0 for an unknown name.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    protected void type(Activity activity, String view, String text) {
        ((TextView) activity.findViewById(id(view))).setText(text);
    }

    protected void click(Activity activity, String view) {
        activity.findViewById(id(view)).performClick();
    }
}
