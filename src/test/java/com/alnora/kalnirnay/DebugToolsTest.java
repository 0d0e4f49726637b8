package com.alnora.kalnirnay;

import android.app.Activity;
import android.os.Environment;

import com.alnora.kalnirnay.activity.TestActivity;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.launcher.Launcher;
import com.alnora.kalnirnay.uploaddata.UploadDataService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

/** J20 and J21: the debug tools that read the bundled rashi file and dump the stored days. */
public class DebugToolsTest extends AppTestCase {

    @Test
    public void uploadDataServiceLogsEachRashiGroupOfTheBundledFileAsJson() throws Exception {
        UploadDataService.start(RuntimeEnvironment.getApplication());
        Launcher.runStartedServices();
        List<JsonObject> groups = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("calendar")) {
            if (item.msg.startsWith("{")) {
                groups.add(new JsonParser().parse(item.msg).getAsJsonObject());
            }
        }
        assertEquals(3, groups.size());
        JsonObject first = groups.get(0);
        assertEquals("English", first.get("Language").getAsString());
        assertEquals("201701", first.get("Date").getAsString());
        assertEquals("PAUSH - MAGH SHAKE 1938", first.get("Shake").getAsString());
        assertEquals("Good month for new work.", first.get("Aries").getAsString());
        assertEquals("Spend wisely this month.", first.get("Pisces").getAsString());
        assertEquals("Marathi", groups.get(1).get("Language").getAsString());
    }

    @Test
    public void testActivityDumpsEveryStoredDayAsJson() throws Exception {
        for (String date : new String[]{"20170101", "20170102"}) {
            DailyDataToPublish day = new DailyDataToPublish();
            day.localId = date;
            day.date = date;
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
        assertEquals("Holiday", second.getAsJsonArray("events").get(1).getAsString());
    }
}
