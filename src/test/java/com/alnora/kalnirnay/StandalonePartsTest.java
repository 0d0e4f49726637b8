/*
 * Tests of three parts the app never starts. UploadDataService is started directly and read back
 * through the "calendar" log, and TestActivity's button writes the stored days to a JSON file.
 * ZoomLayout is driven by hand-built MotionEvents while this instance is registered on EventBus;
 * onZoom and onSwipe append each ZoomStateEvent flag and SwipeDirection to posted in arrival
 * order. touch() builds events from the shared zoom and time fields, so zoom must be laid out
 * before any touch, and pinch() chains touch() calls into one two-finger gesture.
 */
package com.alnora.kalnirnay;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.alnora.kalnirnay.activity.TestActivity;
import com.alnora.kalnirnay.custom.ZoomLayout;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.events.ZoomStateEvent;
import com.alnora.kalnirnay.launcher.Launcher;
import com.alnora.kalnirnay.uploaddata.UploadDataService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;

/** Parts that the app itself never starts: UploadDataService, TestActivity, ZoomLayout. */
public class StandalonePartsTest extends AppTestCase {

    @Test
    public void uploadDataServiceLogsEachGroupOfTheBundledRashiFileAsJson() throws Exception {
        UploadDataService.start(RuntimeEnvironment.getApplication());
        Launcher.runStartedServices();
        // Only messages starting with "{" are JSON groups; other log lines are dropped.
        List<String> groups = ShadowLog.getLogsForTag("calendar").stream()
                .map(log -> log.msg).filter(msg -> msg.startsWith("{")).collect(Collectors.toList());
        assertEquals(3, groups.size());
        JsonObject first = new JsonParser().parse(groups.get(0)).getAsJsonObject();
        assertEquals("English 201701 PAUSH - MAGH SHAKE 1938 Good month for new work. Spend wisely this month.",
                Stream.of("Language", "Date", "Shake", "Aries", "Pisces").map(key -> first.get(key).getAsString())
                        .collect(Collectors.joining(" ")));
        // Index 1 gives Western digits and no prefix, while index 2 gives Gujarati digits after a
        // Vikram Samvat prefix.
        assertEquals("पौष / माघशक 1938", UploadDataService.formatTitle(1, 2017, 1));
        assertEquals("વિક્રમ સંવત ૨૦૭૩ કાર્તિક / માર્ગશીર્ષ ૧૯૩૮", UploadDataService.formatTitle(2, 2016, 11));
    }

    @Test
    public void testActivityDumpsEveryStoredDayAsJson() throws Exception {
        for (String date : new String[]{"20170101", "20170102"}) {
            DailyDataToPublish day = new DailyDataToPublish();
            day.localId = day.date = date;
            day.eventsArray = "New Year==Holiday";
            day.save();
        }
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.checkOldDbPresent).performClick();
        File dump = new File(Environment.getExternalStoragePublicDirectory("/mnt/sdcard/"), "kal_backup.json");
        JsonArray days = new JsonParser().parse(new String(Files.readAllBytes(dump.toPath()), "UTF-8")).getAsJsonArray();
        assertEquals(2, days.size());
        JsonObject second = days.get(1).getAsJsonObject();
        assertEquals("20170102", second.get("Date").getAsString());
        // The stored "New Year==Holiday" is split on "==" into an array, so entry 1 is Holiday.
        assertEquals("Holiday", second.getAsJsonArray("events").get(1).getAsString());
    }

    private final List<Object> posted = new ArrayList<>();
    private ZoomLayout zoom;
    /**
     * Event time, raised by 20 ms on each touch so every event is later than the one before.
     */
    private long time;

    @Subscribe
    public void onZoom(ZoomStateEvent event) {
        posted.add(event.zoomed);
    }

    @Subscribe
    public void onSwipe(ZoomLayout.SwipeDirection direction) {
        posted.add(direction);
    }

    /** Fingers at x (y 500); with two, a down or up is the second finger's. */
    private void touch(int action, float... xs) {
        PointerCoords[] at = new PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            at[i] = new PointerCoords();
            at[i].x = xs[i];
            at[i].y = 500;
        }
        // With two fingers, a DOWN or UP gets pointer index 1 in its action bits, making it the
        // second finger's: e.g. ACTION_POINTER_DOWN 5 | 1 << 8 = 261. A MOVE carries both fingers
        // and stays as it is.
        action |= xs.length > 1 && action != ACTION_MOVE ? 1 << ACTION_POINTER_INDEX_SHIFT : 0;
        // Both pointer ids are always passed; only the first xs.length of them are used.
        zoom.dispatchTouchEvent(obtain(0, time += 20, action, xs.length, new int[]{0, 1}, at, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Two fingers around x 500, from the first span to the last. */
    private void pinch(float... spans) {
        touch(ACTION_DOWN, 500 - spans[0] / 2);
        for (int i = 0; i < spans.length; i++) {
            // With spans 180 and then 240, the fingers go to 410 and 590, then to 380 and 620.
            touch(i == 0 ? ACTION_POINTER_DOWN : ACTION_MOVE, 500 - spans[i] / 2, 500 + spans[i] / 2);
        }
        touch(ACTION_POINTER_UP, 500, 500);
        touch(ACTION_MOVE, 500); // the remaining finger stays put: no drag
        touch(ACTION_UP, 500);
    }

    @Test
    public void pinchZoomsOneToFourTimesDragsWhenZoomedAndSwipesAtOne() {
        EventBus.getDefault().register(this);
        zoom = new ZoomLayout(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        zoom.addView(content);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(zoom);
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        zoom.measure(size, size);
        // A 1000 by 1000 layout puts x 500, the centre of every pinch, in the middle.
        zoom.layout(0, 0, 1000, 1000);

        // The spans grow from 180 to 1000, about 5.6 times, yet the scale ends at 4.
        pinch(180, 240, 600, 960, 1000);
        assertEquals(4f, content.getScaleX(), 0.001f);
        touch(ACTION_DOWN, 500);
        touch(ACTION_MOVE, 600);
        touch(ACTION_UP, 600);
        // A 100 px drag while zoomed moves the content 100 px.
        assertEquals(100f, content.getTranslationX(), 0.001f);

        pinch(1000, 900, 200, 100);
        // The spans shrink tenfold, and the scale stops at 1.
        assertEquals(1f, content.getScaleX(), 0.001f);
        touch(ACTION_DOWN, 100);
        touch(ACTION_MOVE, 400);
        touch(ACTION_UP, 400);
        // Exactly three posts: zoomed on, zoomed off, and the 300 px rightward drag at scale 1
        // reported as a left swipe.
        assertEquals(Arrays.asList(true, false, ZoomLayout.SwipeDirection.SWIPE_DIRECTION_LEFT), posted);
    }
}
