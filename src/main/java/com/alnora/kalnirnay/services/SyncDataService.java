/*
 * Downloads calendar data releases and merges them into the local database. startSync queues an
 * intent with the action and a notify flag, and onHandleIntent unpacks it on the IntentService
 * worker thread and calls syncData. syncData compares the stored data version for the selected
 * calendar and language with the version published in Firebase Remote Config. It fetches each
 * newer release as a zip from releasesUrl, parses its JSON entry with Gson into CalendarData, and
 * upserts the day, horoscope, shake and vivah rows by LOCAL_ID before recording the release's
 * version. Afterwards it posts EventBus events for a still-empty store and, when asked, for
 * completion.
 */
package com.alnora.kalnirnay.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.dbmodels.CalendarData;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.dbmodels.HoroscopeToPublish;
import com.alnora.kalnirnay.dbmodels.NextYearEventsToPublish;
import com.alnora.kalnirnay.dbmodels.ShakeToPublish;
import com.alnora.kalnirnay.dbmodels.VivahMahuratToPublish;
import com.alnora.kalnirnay.events.DataSyncEvent;
import com.alnora.kalnirnay.events.InternetConnectivityEvent;
import com.google.common.io.ByteStreams;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SyncDataService extends IntentService {

    /** Base address of the data releases; a release is fetched from releasesUrl + filename + ".zip". */
    public static String releasesUrl = "https://data.cdn.example/releases/";

    public SyncDataService() {
        super("SyncDataService");
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startSync(Context context, boolean isNotifyOnCompletion) {
        Intent intent = new Intent(context, SyncDataService.class);
        // onHandleIntent ignores any intent whose action differs from this string.
        intent.setAction("com.alnora.kalnirnay.services.action.FOO");
        intent.putExtra("extra_notify_on_completion", isNotifyOnCompletion);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            if ("com.alnora.kalnirnay.services.action.FOO".equals(action)) {
                // startSync puts neither of these two extras, so on that path both are null.
                final String version = intent.getStringExtra("extra_new_version");
                final String serverIp = intent.getStringExtra("extra_server_ip");
                final boolean isNotifyOnCompletion = intent.getBooleanExtra("extra_notify_on_completion", false);
                syncData(version, serverIp, isNotifyOnCompletion);
            }
        }
    }

    private void syncData(String version, String serverIp, boolean isNotifyOnCompletion) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Applies values from an earlier Remote Config fetch; no fetch is started here, so the
        // version read below is whatever was last fetched.
        remoteConfig.activateFetched();

        // The data name prefixes the remote-config key, the file names and the stored-version key.
        String dataName = CalendarDataLoader.getDataName(this, AppSettings.getSelectedCalendar(this));
        // The language is keyed by its index as text, for example "1".
        String lang = String.valueOf(AppSettings.getLanguageIndex(this));
        int curver = AppSettings.getDataVersion(this, dataName, lang);
        // With a data name of "abc" and language "1", the key is "abc_1_version"; the long from
        // Remote Config is cast to int.
        int newver = (int) remoteConfig.getLong(String.format("%s_%s_version", dataName, lang));
        // A missing key reads as 0; raising it to 1 makes release 1 the minimum a device should
        // hold.
        if (newver == 0) {
            newver = 1;
        }
        System.out.println("curver = " + curver + " , newver = " + newver);
        // When the stored version already equals or exceeds the published one, nothing is
        // downloaded and only the events at the end are posted.
        if (curver < newver) {
            // One client serves every release in the loop.
            OkHttpClient client = new OkHttpClient();

            // Fetches each missing release in turn. For example, curver 3 and newver 5 fetch
            // releases 4 and 5. An unsuccessful response skips that release and the loop moves on;
            // a network or file error stops the loop, so the next sync fetches that release again.
            for (int i = curver + 1; i <= newver; i++) {
                // For data name "abc", language "1" and i 4, this gives "abc_1_4", fetched from
                // releasesUrl + "abc_1_4.zip" and expected to hold an entry named "abc_1_4.json".
                String filename = dataName + "_" + lang + "_" + i;
                String url = releasesUrl + filename + ".zip";
                Request request = new Request.Builder().get().url(url).build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        // The archive goes to the app's private files directory under the same
                        // name, replacing any leftover copy with that name.
                        File zipFile = new File(this.getFilesDir().getAbsolutePath() + "/" + filename + ".zip");
                        // The whole body is read into memory, and try-with-resources closes the
                        // stream before ZipFile opens the file.
                        try (FileOutputStream out = new FileOutputStream(zipFile)) {
                            out.write(response.body().bytes());
                        }

                        if (zipFile != null && zipFile.exists()) {
                            ZipFile zip = new ZipFile(zipFile);
                            // The entry name must match the zip's base name exactly. With no such
                            // entry, nothing is applied and the stored version stays as it was,
                            // but the loop still moves on to the next release.
                            ZipEntry entry = zip.getEntry(filename + ".json");
                            if (entry != null) {
                                InputStream stream = zip.getInputStream(entry);
                                // Bytes are decoded with the platform default charset, which is
                                // UTF-8 on Android.
                                String json = new String(ByteStreams.toByteArray(stream));
                                if (!TextUtils.isEmpty(json)) {
                                    // Gson maps the JSON onto CalendarData's fields; the lists
                                    // read below come straight from it.
                                    CalendarData calendarData = new Gson().fromJson(json, CalendarData.class);
                                    // Saves a fresh row whose only set field is localId
                                    // "initializer", before any day rows, once for every release
                                    // that reaches this point.
                                    DailyDataToPublish initializer = new DailyDataToPublish();
                                    initializer.localId = "initializer";
                                    initializer.save();
                                    for (DailyDataToPublish dailyDataToPublish : calendarData.dailyDataToPublish) {
                                        String dataLocalId = dailyDataToPublish.localId;
                                        // Days are matched on LOCAL_ID, passed as a bound
                                        // argument; a match means update, and no match means
                                        // insert.
                                        List<DailyDataToPublish> result = DailyDataToPublish.findWithQuery(DailyDataToPublish.class, "SELECT * FROM DAILY_DATA_TO_PUBLISH WHERE LOCAL_ID = ?", String.valueOf(dataLocalId));
                                        if (result.isEmpty()) {
                                            // The string lists are flattened with joinList into
                                            // the Array fields; for example, festival ["a", "b"]
                                            // becomes "a==b".
                                            dailyDataToPublish.festivalArray = joinList(dailyDataToPublish.festival);
                                            dailyDataToPublish.indianHolidayArray = joinList(dailyDataToPublish.indianHoliday);
                                            dailyDataToPublish.redEventArray = joinList(dailyDataToPublish.redEvent);
                                            dailyDataToPublish.eventsEnglishArray = joinList(dailyDataToPublish.eventsEnglish);
                                            dailyDataToPublish.eventsArray = joinList(dailyDataToPublish.events);
                                            dailyDataToPublish.searchKeysArray = joinList(dailyDataToPublish.searchKeys);
                                            dailyDataToPublish.save();
                                        } else {
                                            // Updates copy each field onto the stored row and save
                                            // that row rather than the parsed one, so the row is
                                            // updated in place instead of duplicated. A field
                                            // added to DailyDataToPublish must also be copied
                                            // here, or updates leave its old value.
                                            DailyDataToPublish tempPublish = result.get(0);
                                            tempPublish.localId = dailyDataToPublish.localId;
                                            tempPublish.language = dailyDataToPublish.language;
                                            tempPublish.date = dailyDataToPublish.date;
                                            tempPublish.markAsHoliday = dailyDataToPublish.markAsHoliday;
                                            tempPublish.dayOfWeek = dailyDataToPublish.dayOfWeek;
                                            tempPublish.tithi = dailyDataToPublish.tithi;
                                            tempPublish.tithiEnds = dailyDataToPublish.tithiEnds;
                                            tempPublish.nakshatra = dailyDataToPublish.nakshatra;
                                            tempPublish.nakshatraEnds = dailyDataToPublish.nakshatraEnds;
                                            tempPublish.yog = dailyDataToPublish.yog;
                                            tempPublish.yogEnds = dailyDataToPublish.yogEnds;
                                            tempPublish.karan = dailyDataToPublish.karan;
                                            tempPublish.karanEnds = dailyDataToPublish.karanEnds;
                                            tempPublish.rashtriya = dailyDataToPublish.rashtriya;
                                            tempPublish.rashi = dailyDataToPublish.rashi;
                                            tempPublish.backgroundColor = dailyDataToPublish.backgroundColor;
                                            tempPublish.headerLeft = dailyDataToPublish.headerLeft;
                                            tempPublish.headerRight = dailyDataToPublish.headerRight;
                                            tempPublish.v = dailyDataToPublish.v;
                                            tempPublish.festivalArray = joinList(dailyDataToPublish.festival);
                                            tempPublish.indianHolidayArray = joinList(dailyDataToPublish.indianHoliday);
                                            tempPublish.redEventArray = joinList(dailyDataToPublish.redEvent);
                                            tempPublish.eventsEnglishArray = joinList(dailyDataToPublish.eventsEnglish);
                                            tempPublish.eventsArray = joinList(dailyDataToPublish.events);
                                            tempPublish.searchKeysArray = joinList(dailyDataToPublish.searchKeys);
                                            tempPublish.save();
                                        }
                                    }

                                    // Horoscope, shake and vivah entries follow the same LOCAL_ID
                                    // lookup, inserting the parsed object or copying the listed
                                    // fields onto the first match.
                                    for (HoroscopeToPublish horoscopeToPublish : calendarData.horoscopeToPublish) {
                                        String localId = horoscopeToPublish.localId;
                                        List<HoroscopeToPublish> result = HoroscopeToPublish.findWithQuery(HoroscopeToPublish.class, "SELECT * FROM HOROSCOPE_TO_PUBLISH WHERE LOCAL_ID = ?", String.valueOf(localId));
                                        if (result.isEmpty()) {
                                            horoscopeToPublish.save();
                                        } else {
                                            HoroscopeToPublish tempPublish = result.get(0);
                                            tempPublish.language = horoscopeToPublish.language;
                                            tempPublish.date = horoscopeToPublish.date;
                                            tempPublish.v = horoscopeToPublish.v;
                                            tempPublish.aries = horoscopeToPublish.aries;
                                            tempPublish.taurus = horoscopeToPublish.taurus;
                                            tempPublish.gemini = horoscopeToPublish.gemini;
                                            tempPublish.cancer = horoscopeToPublish.cancer;
                                            tempPublish.leo = horoscopeToPublish.leo;
                                            tempPublish.virgo = horoscopeToPublish.virgo;
                                            tempPublish.libra = horoscopeToPublish.libra;
                                            tempPublish.scorpio = horoscopeToPublish.scorpio;
                                            tempPublish.sagittarius = horoscopeToPublish.sagittarius;
                                            tempPublish.capricorn = horoscopeToPublish.capricorn;
                                            tempPublish.aquarius = horoscopeToPublish.aquarius;
                                            tempPublish.pisces = horoscopeToPublish.pisces;
                                            tempPublish.save();
                                        }
                                    }

                                    for (ShakeToPublish shakeToPublish : calendarData.shakeToPublish) {
                                        String localId = shakeToPublish.localId;
                                        List<ShakeToPublish> result = ShakeToPublish.findWithQuery(ShakeToPublish.class, "SELECT * FROM SHAKE_TO_PUBLISH WHERE LOCAL_ID = ?", String.valueOf(localId));
                                        if (result.isEmpty()) {
                                            shakeToPublish.save();
                                        } else {
                                            ShakeToPublish tempPublish = result.get(0);
                                            tempPublish.date = shakeToPublish.date;
                                            tempPublish.language = shakeToPublish.language;
                                            tempPublish.v = shakeToPublish.v;
                                            tempPublish.shake = shakeToPublish.shake;
                                            tempPublish.save();
                                        }
                                    }

                                    for (VivahMahuratToPublish vivahMahuratToPublish : calendarData.vivahMahuratToPublish) {
                                        String localId = vivahMahuratToPublish.localId;
                                        List<VivahMahuratToPublish> result = VivahMahuratToPublish.findWithQuery(VivahMahuratToPublish.class, "SELECT * FROM VIVAH_MAHURAT_TO_PUBLISH WHERE LOCAL_ID = ?", String.valueOf(localId));
                                        if (result.isEmpty()) {
                                            vivahMahuratToPublish.save();
                                        } else {
                                            VivahMahuratToPublish tempPublish = result.get(0);
                                            tempPublish.date = vivahMahuratToPublish.date;
                                            tempPublish.language = vivahMahuratToPublish.language;
                                            tempPublish.vivahmahurat = vivahMahuratToPublish.vivahmahurat;
                                            tempPublish.save();
                                        }
                                    }

                                    // These rows are saved without a LOCAL_ID lookup, so each
                                    // applied release inserts them afresh.
                                    if (calendarData.nextYearEventsToPublish != null) {
                                        for (NextYearEventsToPublish nextYearEventsToPublish : calendarData.nextYearEventsToPublish) {
                                            nextYearEventsToPublish.save();
                                        }

                                    }
                                    // The stored version comes from the release's own version
                                    // field, not from the loop counter, and is left unchanged when
                                    // that field is null or 0. The data name and language are read
                                    // again from AppSettings rather than reused.
                                    if (calendarData.version != null && calendarData.version != 0) {
                                        AppSettings.setDataVersion(this, CalendarDataLoader.getDataName(this, AppSettings.getSelectedCalendar(this)), "" + AppSettings.getLanguageIndex(this), calendarData.version);
                                    }

                                }
                            }
                            // Runs whether or not the JSON entry was found or non-empty.
                            zip.close();
                            zipFile.delete();
                        }

                    }
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }

        }
        // Read again after the loop, so it reflects any version stored during this run.
        int storedVersion = AppSettings.getDataVersion(this, dataName, lang);
        if (storedVersion == 0) {
            // A stored version still at 0 means no release has been applied yet; the second
            // argument true sets this event apart from NetworkReceiver's.
            EventBus.getDefault().post(new InternetConnectivityEvent(false, true));
        }
        if (isNotifyOnCompletion) {
            // Posted whenever requested, whether or not any release was fetched.
            EventBus.getDefault().post(new DataSyncEvent(true));
        }
    }

    // Joins the entries with "==" between them; null gives an empty string.
    private String joinList(List<String> mList) {
        String s = "";
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                String value = mList.get(i);
                // For [a, b, c], s grows as "a", "a==b", then "a==b==c"; a null entry appends the
                // text "null".
                s += (i == 0 ? "" : "==") + value;
            }
        }
        return s;
    }

}
