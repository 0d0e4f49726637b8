/*
 * Runs the app inside Robolectric as a scripted first launch and saves screenshots of what it
 * shows. main runs Start through JUnitCore, and Start.start sets up the scene. serve answers
 * release downloads with zips built by releaseFromStubs. The app is launched at SplashScreen, its
 * queued services are run on this thread, the language dialog is awaited and answered, and the app
 * is followed to its next activity. launch and follow share the controllers map, so the screen
 * being left can be paused and stopped around the new one. serve has to come first so that
 * SyncDataService.releasesUrl already points at the local server when the app's services run.
 */
package com.alnora.kalnirnay.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.alnora.kalnirnay.SplashScreen;
import com.alnora.kalnirnay.services.SyncDataService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start. Robolectric plays the phone; this class does the host's part and no more: it serves the
 * releases in stubs/data from this machine and points the app's data URL at them, starts the app at its
 * launcher screen, answers the first-run language dialog, runs the services that the app starts (a phone
 * would), follows the app to MainActivity and saves a PNG of each screen it shows under target/.
 * The release files hold one month of daily rows dated "@YM@dd"; they are served as the current month.
 */
public class Launcher {

    public static void main(String[] args) {
        // Set before the runner starts, because Robolectric reads this property while it sets up
        // the test environment.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed, so a calling script can check the outcome;
        // System.exit also ends the JVM even if threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            // The "language" system property picks a row of the dialog's list; without it the
            // first row (index 0) is picked.
            int language = Integer.parseInt(System.getProperty("language", "0"));
            // Started before the app so the releases URL is in place before any service it starts
            // can read it.
            MockWebServer server = serve(Launcher::releaseFromStubs);
            Activity splash = launch(SplashScreen.class, null);
            System.out.println("Started SplashScreen");
            // Runs the services queued while SplashScreen was created; the dialog is awaited only
            // after their work is done.
            runStartedServices();
            AlertDialog dialog = (AlertDialog) awaitDialog();
            render(splash, "1-language-dialog");
            ListView list = dialog.getListView();
            // The same index serves as the child view, the position and the id of the click.
            list.performItemClick(list.getChildAt(language), language, language);
            System.out.println("Picked language " + list.getItemAtPosition(language));
            // A second pass runs the services that the language pick started.
            runStartedServices();
            // Whatever activity the splash screen started becomes the current screen; the first
            // screenshot is taken before this step.
            Activity main = follow(splash);
            System.out.println("Now at " + main.getClass().getSimpleName() + " with "
                    + server.getRequestCount() + " request(s) served");
            render(main, "2-main");
            // Stopped only after the last screenshot, so every request made during setup has been
            // answered.
            server.shutdown();
        }
    }

    /** The release for a file name such as cal_0_1 from stubs/data, dated in the current month. */
    public static String releaseFromStubs(String name) {
        try {
            // The name comes from the request path, so "cal_0_1" reads stubs/data/cal_0_1.json
            // relative to the working directory.
            File file = new File("stubs/data/" + name + ".json");
            if (!file.exists()) {
                // null is the "no such release" answer; serve turns it into a 404.
                return null;
            }
            // The placeholder is replaced as text before parsing, so a row dated "@YM@05" becomes
            // the 5th of the current month.
            String month = new SimpleDateFormat("yyyyMM").format(new Date());
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("@YM@", month);
            JsonObject release = new JsonParser().parse(json).getAsJsonObject();
            JsonArray days = release.getAsJsonArray("dailyDataToPublish");
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            // Non-lenient parsing makes a day past the month's end fail instead of rolling over
            // into the next month.
            day.setLenient(false);
            // The loop walks backwards so that removing row i does not shift the indexes still to
            // be visited.
            for (int i = days.size() - 1; i >= 0; i--) {
                try {
                    day.parse(days.get(i).getAsJsonObject().get("Date").getAsString());
                } catch (java.text.ParseException e) {
                    days.remove(i); // the 29th to 31st of a shorter month
                }
            }
            // The tree is serialized again, with only the rows that hold real dates of this month.
            return release.toString();
        } catch (java.io.IOException e) {
            // Wrapped because the method is used as a Function, whose apply cannot throw checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Serves the data server on this machine: GET releases/NAME.zip answers a zip holding NAME.json (the
     * JSON that releases gives for NAME, 404 for null); any other request gets 200. Points the app at it.
     */
    public static MockWebServer serve(Function<String, String> releases) throws java.io.IOException {
        MockWebServer server = new MockWebServer();
        // The dispatcher runs for every request, so each download rebuilds its zip from the files
        // as they are at that moment.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // getPath includes any query string, so "/releases/x.zip?v=1" does not end in
                // ".zip" and gets the plain answer.
                if (!path.startsWith("/releases/") || !path.endsWith(".zip")) {
                    return new MockResponse();
                }
                // Strips the 10-character "/releases/" prefix and the 4-character ".zip" suffix:
                // "/releases/cal_0_1.zip" gives "cal_0_1".
                String name = path.substring("/releases/".length(), path.length() - 4);
                String json = releases.apply(name);
                if (json == null) {
                    return new MockResponse().setResponseCode(404);
                }
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Closing the zip writes its central directory, which has to happen before the
                    // bytes are copied into the response.
                    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                        zip.putNextEntry(new ZipEntry(name + ".json"));
                        zip.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    return new MockResponse().setBody(new Buffer().write(bytes.toByteArray()));
                } catch (java.io.IOException e) {
                    // A failure while building the zip is answered with a 500 status.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        // server.url carries the port the server chose, so this can only be set after start.
        SyncDataService.releasesUrl = server.url("/releases/").toString();
        return server;
    }

    /** Runs each service that the app started, as the phone would: an IntentService's work runs here. */
    public static void runStartedServices() throws Exception {
        Intent intent;
        // The loop ends when the queue is empty, and services started by a running service are
        // picked up by this same call.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // create() runs the service's onCreate before any work is handed to it.
            Service service = Robolectric.buildService(cls, intent).create().get();
            System.out.println("Running " + cls.getSimpleName());
            if (service instanceof IntentService) {
                // getDeclaredMethod looks only at cls itself, so onHandleIntent must be declared
                // by that class and not just inherited. The method is protected, which is why it
                // is made accessible.
                Method work = cls.getDeclaredMethod("onHandleIntent", Intent.class);
                work.setAccessible(true);
                // The work runs right here on this thread instead of IntentService's worker, so it
                // is finished when invoke returns.
                work.invoke(service, intent);
            } else {
                // Non-IntentService services get the call the system would make, with flags 0 and
                // start id 1.
                service.onStartCommand(intent, 0, 1);
            }
            // Lets anything the service posted to the main thread run before the next service
            // starts.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits for the app's worker threads until a dialog shows. */
    public static Dialog awaitDialog() throws InterruptedException {
        // At most 200 tries 25 ms apart, so the wait is about 5 seconds plus the time spent
        // idling.
        for (int i = 0; i < 200; i++) {
            // Idling each round runs the work that background threads posted to the main looper,
            // which is where a dialog gets shown.
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no dialog showed");
    }

    /**
     * Keyed weakly by activity, so activities that are never followed do not keep their
     * controllers alive; follow removes the entries it uses.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    /** Starts an activity as the phone would (created, started, resumed). */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        // Runs work the activity posted during setup before its instance is handed back.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Starts the activity that the given one started and moves the given one to the background, as the phone would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // Idled first so that a startActivity call posted to a handler has been made and recorded.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        // Removing the entry means an activity is followed only once; activities not started
        // through launch give null and are left as they are.
        ActivityController<? extends Activity> previous = controllers.remove(from);
        if (previous != null) {
            // The old screen is paused before the new one starts and stopped after it resumes, the
            // same order the platform uses when a new activity covers an old one.
            previous.pause();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = launch(cls, next);
        if (previous != null) {
            previous.stop();
        }
        return activity;
    }

    /** Draws the activity's window (with a showing dialog on top) into target/NAME.png. */
    public static File render(Activity activity, String name) throws java.io.IOException {
        // A fixed 720×1280 surface, independent of any display configuration.
        int w = 720, h = 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, w, h, View.MeasureSpec.EXACTLY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Dims the screen behind the dialog with black at alpha 0x99, about 60 percent.
            canvas.drawColor(0x99000000);
            View root = dialog.getWindow().getDecorView();
            // Measured without drawing, at exactly 648 px wide (720 × 9 / 10) and up to the full
            // height, so the dialog gets its own height. It is then centred: a dialog 400 px high
            // is shifted down (1280 − 400) / 2 = 440 px.
            draw(root, null, w * 9 / 10, h, View.MeasureSpec.AT_MOST);
            canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            root.draw(canvas);
        }
        File out = new File("target", name + ".png");
        // Creates target/ under the working directory if it is missing.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Saved " + out);
        return out;
    }

    private static void draw(View root, Canvas canvas, int w, int h, int mode) {
        // The second measure and layout pass picks up changes that the first layout posted and
        // that the looper idle then ran.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, mode));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            ShadowLooper.idleMainLooper();
        }
        // A null canvas means measure and layout only; render uses this to learn the dialog's size
        // before it translates the canvas.
        if (canvas != null) {
            root.draw(canvas);
        }
    }
}
