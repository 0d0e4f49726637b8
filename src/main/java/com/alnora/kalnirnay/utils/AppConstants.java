package com.alnora.kalnirnay.utils;

/**
 * Texts shown to the user. Every array is indexed by language id (0 Marathi, 1 Hindi,
 * 2 Gujarati, 3 English), so each one holds exactly four entries in that order.
 */
public class AppConstants {

    /**
     * Declared in language id order: the ordinal of each value is its language id.
     */
    public enum LanguageId {
        APPLY_LANGUAGE_MARATHI,
        APPLY_LANGUAGE_HINDI,
        APPLY_LANGUAGE_GUJARATI,
        APPLY_LANGUAGE_ENGLISH
    }

    /** Each language named in its own script, in id order (a list position is a language id). */
    public static final String[] LANGUAGE_NAMES = {"मराठी", "हिंदी", "ગુજરાતી", "English"};

    /** Month names per language, January first (index = Calendar.MONTH). */
    public static final String[][] monthNames = {
            {"जानेवारी", "फेब्रुवारी", "मार्च", "एप्रिल", "मे", "जून",
                    "जुलै", "ऑगस्ट", "सप्टेंबर", "ऑक्टोबर", "नोव्हेंबर", "डिसेंबर"},
            {"जनवरी", "फ़रवरी", "मार्च", "अप्रैल", "मई", "जून",
                    "जुलाई", "अगस्त", "सितंबर", "अक्टूबर", "नवंबर", "दिसंबर"},
            {"જાન્યુઆરી", "ફેબ્રુઆરી", "માર્ચ", "એપ્રિલ", "મે", "જૂન",
                    "જુલાઈ", "ઑગસ્ટ", "સપ્ટેમ્બર", "ઑક્ટોબર", "નવેમ્બર", "ડિસેમ્બર"},
            {"January", "February", "March", "April", "May", "June",
                    "July", "August", "September", "October", "November", "December"}
    };

    // Short weekday names (weekday header of the month grid, zoomed date cell)
    public static final String[] SUNDAY_SHORT = {"रवि", "रवि", "રવિ", "Sun"};
    public static final String[] MONDAY_SHORT = {"सोम", "सोम", "સોમ", "Mon"};
    public static final String[] TUESDAY_SHORT = {"मंगळ", "मंगल", "મંગળ", "Tue"};
    public static final String[] WEDNESDAY_SHORT = {"बुध", "बुध", "બુધ", "Wed"};
    public static final String[] THURSDAY_SHORT = {"गुरु", "गुरु", "ગુરુ", "Thu"};
    public static final String[] FRIDAY_SHORT = {"शुक्र", "शुक्र", "શુક્ર", "Fri"};
    public static final String[] SATURDAY_SHORT = {"शनि", "शनि", "શનિ", "Sat"};

    // Full weekday names
    public static final String[] SUNDAY_NAME = {"रविवार", "रविवार", "રવિવાર", "Sunday"};
    public static final String[] MONDAY_NAME = {"सोमवार", "सोमवार", "સોમવાર", "Monday"};
    public static final String[] TUESDAY_NAME = {"मंगळवार", "मंगलवार", "મંગળવાર", "Tuesday"};
    public static final String[] WEDNESDAY_NAME = {"बुधवार", "बुधवार", "બુધવાર", "Wednesday"};
    public static final String[] THURSDAY_NAME = {"गुरुवार", "गुरुवार", "ગુરુવાર", "Thursday"};
    public static final String[] FRIDAY_NAME = {"शुक्रवार", "शुक्रवार", "શુક્રવાર", "Friday"};
    public static final String[] SATURDAY_NAME = {"शनिवार", "शनिवार", "શનિવાર", "Saturday"};

    // Screen titles
    public static final String[] PANCHANG_TITLES = {"पंचांग", "पंचांग", "પંચાંગ", "Panchang"};
    public static final String[] horoscopeHeaders = {"भविष्य", "राशिफल", "ભવિષ્ય", "Horoscope"};
    public static final String[] horoscopeTitles = {"मासिक भविष्य", "मासिक राशिफल", "માસિક ભવિષ્ય", "Monthly Horoscope"};
    public static final String[] VIVAH_MAHURAT_TITLES = {"विवाह मुहूर्त", "विवाह मुहूर्त", "લગ્ન મુહૂર્ત", "Vivah Mahurat"};
    public static final String[] datesTitles = {"महत्त्वाच्या तारखा", "महत्वपूर्ण तिथियाँ", "મહત્વની તારીખો", "Important Dates"};
    public static final String[] REMINDER_LIST_TITLES = {"स्मरणपत्रे", "अनुस्मारक", "રિમાઇન્ડર", "Reminders"};
    public static final String[] EDIT_REMINDER_TITLE = {"स्मरणपत्र", "अनुस्मारक", "રિમાઇન્ડર", "Reminder"};
    public static final String[] REMINDER_SETTINGS_TITLES = {"स्मरणपत्र सेटिंग्ज", "अनुस्मारक सेटिंग्स", "રિમાઇન્ડર સેટિંગ્સ", "Reminder Settings"};
    public static final String[] NOTES_TITLES = {"वैयक्तिक यादी", "व्यक्तिगत सूची", "વ્યક્તિગત યાદી", "Personal List"};
    public static final String[] NOTE_SCREEN_TITLES = {"नोंद", "नोट", "નોંધ", "Note"};
    public static final String[] iotTitles = {"आजचे महत्त्व", "आज का महत्व", "આજનું મહત્વ", "Importance of Today"};
    public static final String[] SETTINGS_TITLES = {"सेटिंग्ज", "सेटिंग्स", "સેટિંગ્સ", "Settings"};
    public static final String[] infoTitles = {"माहिती", "जानकारी", "માહિતી", "Information"};
    public static final String[] helpTitles = {"मदत", "सहायता", "મદદ", "Help"};
    public static final String[] SHARE_TITLES = {"शेअर करा", "शेयर करें", "શેર કરો", "Share"};

    // Messages
    public static final String[] OFFLINE_MESSAGES = {
            "इंटरनेट कनेक्शन उपलब्ध नाही. कृपया आपले कनेक्शन तपासा.",
            "इंटरनेट कनेक्शन उपलब्ध नहीं है. कृपया अपना कनेक्शन जांचें.",
            "ઇન્ટરનેટ કનેક્શન ઉપલબ્ધ નથી. કૃપા કરીને તમારું કનેક્શન તપાસો.",
            "No internet connection. Please check your connection."};
    public static final String[] emptyMessages = {
            "या महिन्याचे भविष्य उपलब्ध नाही",
            "इस महीने का राशिफल उपलब्ध नहीं है",
            "આ મહિનાનું ભવિષ્ય ઉપલબ્ધ નથી",
            "No horoscope available for this month"};
    public static final String[] NO_MAHURAT_MESSAGES = {
            "या महिन्यात विवाह मुहूर्त नाहीत",
            "इस महीने कोई विवाह मुहूर्त नहीं है",
            "આ મહિનામાં લગ્ન મુહૂર્ત નથી",
            "No vivah mahurat this month"};
    public static final String[] thankYouMessages = {"धन्यवाद!", "धन्यवाद!", "આભાર!", "Thank you!"};

    /** Shown under the founder picture in the drawer header. */
    public static final String[] FOUNDER_NAMES = {"संस्थापक", "संस्थापक", "સ્થાપક", "Founder"};

    /**
     * Text of the Dainik button: characters 0-4 are the first word, character 5 a space, and
     * the rest is drawn superscript, so every entry keeps that shape.
     */
    public static final String[] DAINIK_BUTTON_TEXTS = {"दैनिक भविष्य", "दैनिक राशिफल", "દૈનિક ભવિષ્ય", "Daily Horoscope"};

    // Drawer titles by position in R.menu.activity_main_drawer: 0 is nav_home (titled with the
    // month and year), 1 nav_panchang, 2 nav_horoscope (with the Dainik action view),
    // 3 nav_vivahmahurat, 4 nav_importantdates, 5 nav_reminder, 6 nav_personallist, 7 nav_iot,
    // 8 nav_settings, 9 a group whose submenu holds nav_share, nav_info and nav_help.
    public static final String[] DRAWER_SECOND_ITEM_TITLES = PANCHANG_TITLES;
    public static final String[] DRAWER_THIRD_ITEM_TITLES = horoscopeHeaders;
    public static final String[] DRAWER_FOURTH_ITEM_TITLES = VIVAH_MAHURAT_TITLES;
    public static final String[] DRAWER_FIFTH_ITEM_TITLES = datesTitles;
    public static final String[] DRAWER_SIXTH_ITEM_TITLES = REMINDER_LIST_TITLES;
    public static final String[] DRAWER_SEVENTH_ITEM_TITLES = NOTES_TITLES;
    public static final String[] DRAWER_EIGHTH_ITEM_TITLES = iotTitles;
    public static final String[] DRAWER_NINTH_ITEM_TITLES = SETTINGS_TITLES;
    public static final String[] DRAWER_LAST_ITEM_TITLES = {"इतर", "अन्य", "અન્ય", "More"};
    public static final String[] DRAWER_SUBMENU_SECOND_TITLES = infoTitles;
    public static final String[] DRAWER_SUBMENU_THIRD_TITLES = helpTitles;
}
