/*
 * A request from start is queued to the IntentService worker thread, where onHandleIntent calls
 * uploadData and then onDone. uploadData reads a bundled text asset line by line, splits each line
 * on tabs and packs twelve consecutive lines into one RashiRecord, one column-five text per sign
 * field. The language, date and title fields of that record come from the same lines through
 * languageName, parseYear, parseMonth and formatTitle. Each finished record is converted to JSON
 * with Gson and written to the debug log under the tag "calendar"; nothing is returned or stored.
 */
package com.alnora.kalnirnay.uploaddata;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnora.kalnirnay.dbmodels.Rashi;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.OkHttpClient;

/**
 * An {@link IntentService} that reads the bundled rashi bhavishya file on a
 * separate handler thread and logs each group of predictions as JSON.
 */
public class UploadDataService extends IntentService {

    OkHttpClient client = new OkHttpClient();

    /**
     * Intent extra key for the boolean flag that start sets to true and onHandleIntent reads with
     * a default of false.
     */
    private static final String EXTRA_PARAM1 = "com.alnora.kalnirnay.uploaddata.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.alnora.kalnirnay.uploaddata.extra.PARAM2";

    /**
     * The string passed to the IntentService constructor names the worker thread on which
     * onHandleIntent runs.
     */
    public UploadDataService() {
        super("UploadDataService");
    }

    /**
     * Starts this service to read the bundled rashi data. If the service is
     * already performing a task this request will be queued.
     *
     * @see IntentService
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UploadDataService.class);
        intent.putExtra(EXTRA_PARAM1, true);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent skips both the read and onDone.
        if (intent != null) {
            final boolean param1 = intent.getBooleanExtra(EXTRA_PARAM1,false);
            if (param1) {
                uploadData();
            } else {
                uploadData();
            }
            onDone();
        }
    }

    private void uploadData() {
        BufferedReader br = null;

        String line;

        try {

            Log.d("calendar", " starting 1");

            // The asset is decoded as UTF-8, and each line is expected to hold at least six
            // tab-separated fields: year, month, language id, then two name fields and the text
            // that goes into the record.
            br = new BufferedReader(new InputStreamReader(getAssets().open("rashibhavishya2017.txt"), "UTF-8"));
            // count is the position of the next line within the current group of twelve, from 0 to
            // 11, and reaches 12 once a group is full.
            int count = 0;
            RashiRecord rashi = new RashiRecord();

            Log.d("calendar", " starting ");

            while ((line = br.readLine()) != null) {

                if (count > 11) {
                    // Gson leaves fields that are still null out of the JSON by default.
                    Gson gson = new Gson();
                    Log.d("calendar", " ========================== ");
                    Log.d("calendar", gson.toJson(rashi));
                    count = 0;
                    rashi = new RashiRecord();
                    // the line read after a full group of twelve is skipped
                    continue;
                }

                // A line with fewer than six tab-separated fields makes one of the s[n] reads
                // below throw ArrayIndexOutOfBoundsException, which the IOException handler does
                // not catch.
                String[] s = line.split("\t");

                Rashi rashiTemp = new Rashi();
                rashiTemp.year = s[0].trim();
                rashiTemp.month = s[1].trim();
                // parseInt is given the field untrimmed, so a padded or non-numeric language
                // column throws NumberFormatException, which is also not caught here.
                rashiTemp.language = Integer.parseInt(s[2]);
                rashiTemp.signEnglish = s[3].trim();
                rashiTemp.rashi = s[4].trim();
                rashiTemp.bhavishya = s[5].trim();

                // These three fields are overwritten on every line of a group, so the record keeps
                // the values from its last line.
                rashi.language = languageName(Integer.parseInt(s[2]));
                // The year and month are joined with no separator, so year "2017" and month "3"
                // give "20173".
                rashi.date = s[0].trim() + s[1].trim();
                rashi.shake = formatTitle(Integer.parseInt(s[2]), parseYear(s[0].trim()), parseMonth(s[1].trim()));
                // The post-increment means the switch sees the position before the increment: the
                // first line of a group matches case 0 and leaves count at 1.
                switch (count++) {
                    case 0:
                        rashi.aries = s[5].trim();
                        break;
                    case 1:
                        rashi.taurus = s[5].trim();
                        break;
                    case 2:
                        rashi.gemini = s[5].trim();
                        break;
                    case 3:
                        rashi.cancer = s[5].trim();
                        break;
                    case 4:
                        rashi.leo = s[5].trim();
                        break;
                    case 5:
                        rashi.virgo = s[5].trim();
                        break;
                    case 6:
                        rashi.libra = s[5].trim();
                        break;
                    case 7:
                        rashi.scorpio = s[5].trim();
                        break;
                    case 8:
                        rashi.sagittarius = s[5].trim();
                        break;
                    case 9:
                        rashi.capricorn = s[5].trim();
                        break;
                    case 10:
                        rashi.aquarius = s[5].trim();
                        break;
                    case 11:
                        rashi.pisces = s[5].trim();
                        break;

                }

            }
            // A file that ends right after a group's twelfth line still logs that group.
            if (count > 11) {
                Log.d("calendar", " ========================== ");
                Log.d("calendar", new Gson().toJson(rashi));
            }
        } catch (IOException e) {
            // An IOException, such as a missing asset, ends the read; the finally block below
            // still logs the end and closes the reader.
            e.printStackTrace();
        } finally {
            Log.d("calendar", " ending ");
            // br stays null when opening the asset failed, so there is no reader to close.
            if (br != null) {
                try {
                    // An error while closing is ignored, so it cannot replace an exception already
                    // thrown in the try block.
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public class RashiRecord {
        @Expose
        @SerializedName(value = "Language")
        public String language;

        @Expose
        @SerializedName(value = "Date")
        public String date;

        @Expose
        @SerializedName(value = "Shake")
        public String shake;

        @Expose
        @SerializedName(value = "Aries")
        public String aries;

        @Expose
        @SerializedName(value = "Taurus")
        public String taurus;

        @Expose
        @SerializedName(value = "Gemini")
        public String gemini;

        @Expose
        @SerializedName(value = "Cancer")
        public String cancer;

        @Expose
        @SerializedName(value = "Leo")
        public String leo;

        @Expose
        @SerializedName(value = "Virgo")
        public String virgo;

        @Expose
        @SerializedName(value = "Libra")
        public String libra;

        @Expose
        @SerializedName(value = "Scorpio")
        public String scorpio;

        @Expose
        @SerializedName(value = "Sagittarius")
        public String sagittarius;

        @Expose
        @SerializedName(value = "Capricorn")
        public String capricorn;

        @Expose
        @SerializedName(value = "Aquarius")
        public String aquarius;

        @Expose
        @SerializedName(value = "Pisces")
        public String pisces;
    }


    /**
     * Any text containing "2016" maps to 2016 and every other input, including an empty string,
     * maps to 2017, so formatTitle only ever receives one of these two years from here.
     */
    private int parseYear(String s) {
        if (s.contains("2016")) {
            return 2016;
        }

        return 2017;
    }

    /**
     * The checks run from 12 down to 1 because contains matches substrings: "12" also contains "2"
     * and "1", and "10" contains "1", so testing the two-digit months first makes "12" give 12
     * instead of 2. Text with no digit from 1 to 9 gives 0.
     */
    private int parseMonth(String s) {
        if (s.contains("12")) {
            return 12;
        }
        if (s.contains("11")) {
            return 11;
        }
        if (s.contains("10")) {
            return 10;
        }
        if (s.contains("9")) {
            return 9;
        }
        if (s.contains("8")) {
            return 8;
        }
        if (s.contains("7")) {
            return 7;
        }
        if (s.contains("6")) {
            return 6;
        }
        if (s.contains("5")) {
            return 5;
        }
        if (s.contains("4")) {
            return 4;
        }
        if (s.contains("3")) {
            return 3;
        }
        if (s.contains("2")) {
            return 2;
        }
        if (s.contains("1")) {
            return 1;
        }
        return 0;
    }

    // language ids: 0 Marathi, 1 Hindi, 2 Gujarati, 3 English
    public static String formatTitle(int language, int year, int month) {
        // Each language builds two twelve-entry tables, one per year, and the result is the entry
        // at month - 1, so January maps to index 0 and December to index 11. month must lie
        // between 1 and 12: the 0 that parseMonth returns for a month with no digit would index -1
        // and throw ArrayIndexOutOfBoundsException.
        switch (language) {
            case 0:
                // The tables are local, so they are rebuilt on every call.
                final String mShakeTitleMar17[] = {"पौष / माघशके १९३८", "माघ / फाल्गुनशके १९३८", "फाल्गुन शके १९३८चैत्र शके १९३९", "चैत्र / वैशाखशके १९३९"
                        , "वैशाख / ज्येष्ठशके १९३९", "ज्येष्ठ / आषाढशके १९३९", "आषाढ / श्रावणशके १९३९", "श्रावण / भाद्रपदशके १९३९",
                        "भाद्रपद / आश्विनशके १९३९", "आश्विन / कार्तिकशके १९३९"
                        , "कार्तिक/मार्गशीर्षशके १९३९", "मार्गशीर्ष / पौषशके १९३९"};
                final String mShakeTitleMar16[] = {"मार्गशीर्ष / पौषशके १९३७", "पौष / माघशके १९३७", "माघ / फाल्गुनशके १९३७", "फाल्गुन शके १९३७चैत्र शके १९३८"
                        , "चैत्र / वैशाखशके १९३८", "वैशाख / ज्येष्ठशके १९३८", "ज्येष्ठ / आषाढशके १९३८", "आषाढ / श्रावणशके १९३८",
                        "श्रावण / भाद्रपदशके १९३८", "आश्विन / कार्तिकशके १९३८"
                        , "कार्तिक/मार्गशीर्षशके १९३८", "मार्गशीर्ष / पौषशके १९३८"};
                if (year == 2016) {
                    return mShakeTitleMar16[month - 1];
                } else if (year == 2017) {
                    return mShakeTitleMar17[month - 1];
                }
                // Reaching here means the year was neither 2016 nor 2017. The empty string below
                // is the result.
                break;
            case 1:
                final String mShakeTitleHin17[] = {"पौष / माघशक 1938", "माघ / फाल्गुनशक 1938", "फाल्गुन शक 1938चैत्र शक 1939", "चैत्र / वैशाखशक 1939"
                        , "वैशाख / ज्येष्ठशक 1939", "ज्येष्ठ\u2009/\u2009आषाढशक 1939", "आषाढ\u2009/\u2009श्रावणशक 1939", "श्रावण\u2009/\u2009भाद्रपदशक 1939",
                        "भाद्रपद\u2009/\u2009आश्विनशक 1939", "आश्विन\u2009/\u2009कार्तिकशक 1939"
                        , "कार्तिक\u2009/\u2009मार्गशीर्षशक 1939", "मार्गशीर्ष\u2009/\u2009पौषशक 1939"};
                final String mShakeTitleHin16[] = {"पौष / माघशक 1937", "माघ / फाल्गुनशक 1937", "फाल्गुन शक 1937चैत्र शक 1938", "चैत्र / वैशाखशक 1938"
                        , "वैशाख / ज्येष्ठशक 1938", "ज्येष्ठ\u2009/\u2009आषाढशक 1938", "आषाढ\u2009/\u2009श्रावणशक 1938", "श्रावण\u2009/\u2009भाद्रपदशक 1938",
                        "भाद्रपद\u2009/\u2009आश्विनशक 1938", "आश्विन\u2009/\u2009कार्तिकशक 1938"
                        , "कार्तिक\u2009/\u2009मार्गशीर्षशक 1938", "मार्गशीर्ष\u2009/\u2009पौषशक 1938"};
                if (year == 2016) {
                    return mShakeTitleHin16[month - 1];
                } else if (year == 2017) {
                    return mShakeTitleHin17[month - 1];
                }
                // As in case 0, a year other than 2016 or 2017 falls through to the empty-string
                // return.
                break;
            case 2:
                final String mShakeTitleGu17[] = {"વિક્રમ સંવત ૨૦૭૩ પોષ / માઘ ૧૯૩૮", "વિક્રમ સંવત ૨૦૭૩ માઘ / ફાલ્ગુન ૧૯૩૮", "વિક્રમ સંવત ૨૦૭૩ ફાલ્ગુન ૧૯૩૮ / ચૈત્ર ૧૯૩૯",
                        "વિક્રમ સંવત ૨૦૭૩ ચૈત્ર / વૈશાખ ૧૯૩૯", "વિક્રમ સંવત ૨૦૭૩ વૈશાખ / જ્યેષ્ઠ ૧૯૩૯", "વિક્રમ સંવત ૨૦૭૩ જ્યેષ્ઠ / આષાઢ ૧૯૩૯",
                        "વિક્રમ સંવત ૨૦૭૩ આષાઢ / શ્રાવણ ૧૯૩૯", "વિક્રમ સંવત ૨૦૭૩ શ્રાવણ / ભાદ્રપદ ૧૯૩૯",
                        "વિક્રમ સંવત ૨૦૭૩ ભાદ્રપદ / આશ્વિન ૧૯૩૯", "વિક્રમ સંવત ૨૦૭૩ / ૭૪ આશ્વિન / કાર્તિક ૧૯૩૯",
                        "વિક્રમ સંવત ૨૦૭૪ કાર્તિક / માર્ગશીર્ષ ૧૯૩૯", "વિક્રમ સંવત ૨૦૭૪ માર્ગશીર્ષ  / પોષ ૧૯૩૯"};
                final String mShakeTitleGu16[] = {"વિક્રમ સંવત ૨૦૭૨ માર્ગશીર્ષ / પોષ ૧૯૩૭", "વિક્રમ સંવત ૨૦૭૨ પોષ / માઘ ૧૯૩૭", "વિક્રમ સંવત ૨૦૭૨ માઘ / ફાલ્ગુન ૧૯૩૭",
                        "વિક્રમ સંવત ૨૦૭૨ ફાલ્ગુન ૧૯૩૭ / ચૈત્ર ૧૯૩૮", "વિક્રમ સંવત ૨૦૭૨ ચૈત્ર / વૈશાખ ૧૯૩૮", "વિક્રમ સંવત ૨૦૭૨ વૈશાખ / જ્યેષ્ઠ ૧૯૩૮",
                        "વિક્રમ સંવત ૨૦૭૨ જ્યેષ્ઠ / આષાઢ ૧૯૩૮", "વિક્રમ સંવત ૨૦૭૨ આષાઢ / શ્રાવણ ૧૯૩૮",
                        "વિક્રમ સંવત ૨૦૭૨ શ્રાવણ / ભાદ્રપદ ૧૯૩૮", "વિક્રમ સંવત ૨૦૭૨/૭૩  આશ્વિન / કાર્તિક ૧૯૩૮",
                        "વિક્રમ સંવત ૨૦૭૩ કાર્તિક / માર્ગશીર્ષ ૧૯૩૮", "વિક્રમ સંવત ૨૦૭૩ માર્ગશીર્ષ  / પોષ ૧૯૩૮"};
                if (year == 2016) {
                    return mShakeTitleGu16[month - 1];
                } else if (year == 2017) {
                    return mShakeTitleGu17[month - 1];
                }
                break;

            case 3:
                final String mShakeTitleEn17[] = {"PAUSH - MAGH SHAKE 1938", "MAGH - PHALGUN SHAKE 1938", "PHALGUN - SAKE 1938, CHAITRA SHAKE 1939",
                        "CHAITRA - VAISHAKH  SHAKE 1939", "VAISHAKH - JYESHTHA SHAKE 1939", "JYESHTHA - ADHIK ASHADHA SHAKE 1939",
                        "ASHADHA - SHRAVAN SHAKE 1939", "SHRAVAN - BHADRAPAD SHAKE 1939", "BHADRAPAD - ASHWIN SHAKE 1939", "ASHWIN - KARTIK SHAKE 1939",
                        "KARTIK - MARGASHIRSHA SHAKE 1939", "MARGASHIRSHA - PAUSH SHAKE 1939"};
                final String mShakeTitleEn16[] = {"PAUSH - MAGH SHAKE 1937", "MAGH - PHALGUN SHAKE 1937", "PHALGUN - SAKE 1937, CHAITRA SHAKE 1938",
                        "CHAITRA - VAISHAKH  SHAKE 1938", "VAISHAKH - JYESHTHA SHAKE 1938", "JYESHTHA - ADHIK ASHADHA SHAKE 1938",
                        "ASHADHA - SHRAVAN SHAKE 1938", "SHRAVAN - BHADRAPAD SHAKE 1938", "BHADRAPAD - ASHWIN SHAKE 1938", "ASHWIN - KARTIK SHAKE 1938",
                        "KARTIK - MARGASHIRSHA SHAKE 1938", "MARGASHIRSHA - PAUSH SHAKE 1938"};
                if (year == 2016) {
                    return mShakeTitleEn16[month - 1];
                } else if (year == 2017) {
                    return mShakeTitleEn17[month - 1];
                }
                break;
        }
        // A language id outside 0 to 3 also ends here, so unknown input yields "" rather than an
        // exception.
        return "";
    }

    /**
     * Maps the same ids formatTitle accepts to language names and returns "" for any other id, so
     * a record with an unknown language gets an empty Language value.
     */
    private String languageName(int languageId) {
        String language = "";
        switch (languageId) {
            case 0:
                language = "Marathi";
                break;
            case 1:
                language = "Hindi";
                break;
            case 2:
                language = "Gujarati";
                break;
            case 3:
                language = "English";
                break;

        }
        return language;
    }

    private void onDone() {
    }
}
