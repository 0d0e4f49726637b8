/*
 * Holds every text the user sees as static arrays picked by a language index, along with an enum
 * whose ordinals are those indexes. Callers index an array with the value from
 * AppSettings.getLanguageIndex, so SAVE_TEXTS[3] is the English label, and every array must keep
 * the order Marathi, Hindi, Gujarati, English. Adding a language means widening every array and
 * the enum together. Some arrays are two-level, first by language and then by position, as for
 * months, signs, groups and panchang labels. The drawer constants at the end are aliases of the
 * screen title arrays.
 */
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
        /**
         * Reordering these values changes their ordinals and so every lookup by language id.
         */
        APPLY_LANGUAGE_MARATHI,
        APPLY_LANGUAGE_HINDI,
        APPLY_LANGUAGE_GUJARATI,
        /**
         * English is last, ordinal 3, which matches the last entry of every array.
         */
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
    /**
     * Each weekday has its own array indexed by language; the day is chosen by which array is
     * read.
     */
    public static final String[] MONDAY_SHORT = {"सोम", "सोम", "સોમ", "Mon"};
    public static final String[] TUESDAY_SHORT = {"मंगळ", "मंगल", "મંગળ", "Tue"};
    public static final String[] WEDNESDAY_SHORT = {"बुध", "बुध", "બુધ", "Wed"};
    public static final String[] THURSDAY_SHORT = {"गुरु", "गुरु", "ગુરુ", "Thu"};
    public static final String[] FRIDAY_SHORT = {"शुक्र", "शुक्र", "શુક્ર", "Fri"};
    /**
     * Saturday closes the set of seven short names, one array per day.
     */
    public static final String[] SATURDAY_SHORT = {"शनि", "शनि", "શનિ", "Sat"};

    // Full weekday names
    public static final String[] SUNDAY_NAME = {"रविवार", "रविवार", "રવિવાર", "Sunday"};
    /**
     * Full names follow the same one-array-per-weekday pattern as the short ones.
     */
    public static final String[] MONDAY_NAME = {"सोमवार", "सोमवार", "સોમવાર", "Monday"};
    public static final String[] TUESDAY_NAME = {"मंगळवार", "मंगलवार", "મંગળવાર", "Tuesday"};
    public static final String[] WEDNESDAY_NAME = {"बुधवार", "बुधवार", "બુધવાર", "Wednesday"};
    public static final String[] THURSDAY_NAME = {"गुरुवार", "गुरुवार", "ગુરુવાર", "Thursday"};
    public static final String[] FRIDAY_NAME = {"शुक्रवार", "शुक्रवार", "શુક્રવાર", "Friday"};
    public static final String[] SATURDAY_NAME = {"शनिवार", "शनिवार", "શનિવાર", "Saturday"};

    /** Zodiac sign names per language, Aries to Pisces. */
    public static final String[][] SIGN_NAMES = {
            {"मेष", "वृषभ", "मिथुन", "कर्क", "सिंह", "कन्या", "तूळ", "वृश्चिक", "धनु", "मकर", "कुंभ", "मीन"},
            {"मेष", "वृषभ", "मिथुन", "कर्क", "सिंह", "कन्या", "तुला", "वृश्चिक", "धनु", "मकर", "कुंभ", "मीन"},
            {"મેષ", "વૃષભ", "મિથુન", "કર્ક", "સિંહ", "કન્યા", "તુલા", "વૃશ્ચિક", "ધન", "મકર", "કુંભ", "મીન"},
            {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius",
                    "Capricorn", "Aquarius", "Pisces"}};

    // Screen titles
    public static final String[] PANCHANG_TITLES = {"पंचांग", "पंचांग", "પંચાંગ", "Panchang"};
    /**
     * The shorter horoscope text serves the drawer's third item; the page title below is the
     * longer form.
     */
    public static final String[] horoscopeHeaders = {"भविष्य", "राशिफल", "ભવિષ્ય", "Horoscope"};
    public static final String[] horoscopeTitles = {"मासिक भविष्य", "मासिक राशिफल", "માસિક ભવિષ્ય", "Monthly Horoscope"};
    public static final String[] VIVAH_MAHURAT_TITLES = {"विवाह मुहूर्त", "विवाह मुहूर्त", "લગ્ન મુહૂર્ત", "Vivah Mahurat"};
    /**
     * Also the title YearViewFragment sets again when its group list comes back, and the drawer's
     * fifth item.
     */
    public static final String[] datesTitles = {"महत्त्वाच्या तारखा", "महत्वपूर्ण तिथियाँ", "મહત્વની તારીખો", "Important Dates"};
    public static final String[] REMINDER_LIST_TITLES = {"स्मरणपत्रे", "अनुस्मारक", "રિમાઇન્ડર", "Reminders"};
    public static final String[] EDIT_REMINDER_TITLE = {"स्मरणपत्र", "अनुस्मारक", "રિમાઇન્ડર", "Reminder"};
    public static final String[] REMINDER_SETTINGS_TITLES = {"स्मरणपत्र सेटिंग्ज", "अनुस्मारक सेटिंग्स", "રિમાઇન્ડર સેટિંગ્સ", "Reminder Settings"};
    /**
     * Reused as DRAWER_SEVENTH_ITEM_TITLES, so changing it renames the drawer item too.
     */
    public static final String[] NOTES_TITLES = {"वैयक्तिक यादी", "व्यक्तिगत सूची", "વ્યક્તિગત યાદી", "Personal List"};
    public static final String[] NOTE_SCREEN_TITLES = {"नोंद", "नोट", "નોંધ", "Note"};
    public static final String[] iotTitles = {"आजचे महत्त्व", "आज का महत्व", "આજનું મહત્વ", "Importance of Today"};
    /**
     * Labels both the settings button of ReminderListFragment and the drawer's ninth item.
     */
    public static final String[] SETTINGS_TITLES = {"सेटिंग्ज", "सेटिंग्स", "સેટિંગ્સ", "Settings"};
    public static final String[] infoTitles = {"माहिती", "जानकारी", "માહિતી", "Information"};
    public static final String[] helpTitles = {"मदत", "सहायता", "મદદ", "Help"};
    public static final String[] SHARE_TITLES = {"शेअर करा", "शेयर करें", "શેર કરો", "Share"};

    /**
     * Groups of the important dates screen. The positions are the groups ImportantDateListFragment
     * lists (0 festivals, 1 holidays, 2 fast days); position 3 is the next year's events.
     */
    public static final String[][] IMPORTANT_DATE_GROUP_TITLES = {
            {"सण", "सुट्ट्या", "उपवासाचे दिवस", "पुढील वर्षातील महत्त्वाचे दिवस"},
            {"त्योहार", "छुट्टियाँ", "व्रत के दिन", "अगले वर्ष की प्रमुख तिथियाँ"},
            {"તહેવારો", "રજાઓ", "ઉપવાસના દિવસો", "આવતા વર્ષની મહત્વની તારીખો"},
            {"Festivals", "Holidays", "Fast days", "Next year's events"}};

    // Setting titles (reminder settings, location)
    public static final String[] REMINDERS_ON_TITLES = {"स्मरणपत्रे सुरू", "अनुस्मारक चालू", "રિમાઇન્ડર ચાલુ", "Reminders on"};
    /**
     * Together with REMINDERS_ON_TITLES and VIBRATION_TITLES, these are the switch titles
     * ReminderFragment2 sets in onCreate over the XML titles.
     */
    public static final String[] SOUND_TITLES = {"आवाज", "ध्वनि", "અવાજ", "Sound"};
    public static final String[] VIBRATION_TITLES = {"कंपन", "कंपन", "કંપન", "Vibration"};
    /**
     * With LONGITUDE_TITLES, these are the titles and dialog titles of PreferencesFragment's two
     * location entries.
     */
    public static final String[] LATITUDE_TITLES = {"अक्षांश", "अक्षांश", "અક્ષાંશ", "Latitude"};
    public static final String[] LONGITUDE_TITLES = {"रेखांश", "देशांतर", "રેખાંશ", "Longitude"};

    // Messages
    public static final String[] OFFLINE_MESSAGES = {
            "इंटरनेट कनेक्शन उपलब्ध नाही. कृपया आपले कनेक्शन तपासा.",
            "इंटरनेट कनेक्शन उपलब्ध नहीं है. कृपया अपना कनेक्शन जांचें.",
            "ઇન્ટરનેટ કનેક્શન ઉપલબ્ધ નથી. કૃપા કરીને તમારું કનેક્શન તપાસો.",
            "No internet connection. Please check your connection."};
    /**
     * Empty-state text for the horoscope of a month, as the English entry reads.
     */
    public static final String[] emptyMessages = {
            "या महिन्याचे भविष्य उपलब्ध नाही",
            "इस महीने का राशिफल उपलब्ध नहीं है",
            "આ મહિનાનું ભવિષ્ય ઉપલબ્ધ નથી",
            "No horoscope available for this month"};
    /**
     * Empty-state text for a month with no vivah mahurat list.
     */
    public static final String[] NO_MAHURAT_MESSAGES = {
            "या महिन्यात विवाह मुहूर्त नाहीत",
            "इस महीने कोई विवाह मुहूर्त नहीं है",
            "આ મહિનામાં લગ્ન મુહૂર્ત નથી",
            "No vivah mahurat this month"};
    public static final String[] thankYouMessages = {"धन्यवाद!", "धन्यवाद!", "આભાર!", "Thank you!"};
    public static final String[] EXIT_MESSAGES = {"तुम्हाला बाहेर पडायचे आहे का?", "क्या आप बाहर निकलना चाहते हैं?",
            "શું તમે બહાર નીકળવા માંગો છો?", "Do you want to exit?"};
    public static final String[] NO_DATES_MESSAGES = {
            "कोणतीही तारीख उपलब्ध नाही",
            "कोई तिथि उपलब्ध नहीं है",
            "કોઈ તારીખ ઉપલબ્ધ નથી",
            "No dates available"};
    /**
     * Matches position 3 of IMPORTANT_DATE_GROUP_TITLES, the next year's events group.
     */
    public static final String[] NO_NEXT_YEAR_EVENTS_MESSAGES = {
            "पुढील वर्षाची माहिती उपलब्ध नाही",
            "अगले वर्ष की जानकारी उपलब्ध नहीं है",
            "આવતા વર્ષની માહિતી ઉપલબ્ધ નથી",
            "Next year's events are not available"};
    /**
     * Empty-state text for a month whose data is not stored.
     */
    public static final String[] NO_MONTH_DATA_MESSAGES = {
            "या महिन्याची माहिती उपलब्ध नाही",
            "इस महीने की जानकारी उपलब्ध नहीं है",
            "આ મહિનાની માહિતી ઉપલબ્ધ નથી",
            "No data for this month"};
    public static final String[] NO_EVENTS_MESSAGES = {"या महिन्यात कार्यक्रम नाहीत", "इस महीने कोई कार्यक्रम नहीं", "આ મહિને કોઈ કાર્યક્રમ નથી", "No events this month"};
    /**
     * Shown by NotesListFragment when no notes are stored.
     */
    public static final String[] NO_NOTES_MESSAGES = {"नोंदी नाहीत", "कोई नोट नहीं", "કોઈ નોંધ નથી", "No notes"};
    /**
     * Shown by ReminderListFragment when no reminders are stored.
     */
    public static final String[] NO_REMINDERS_MESSAGES = {"स्मरणपत्रे नाहीत", "कोई अनुस्मारक नहीं", "કોઈ રિમાઇન્ડર નથી", "No reminders"};

    // Labels
    /** Panchang labels of a day, in the order tithi, nakshatra, karan, yog, rashtriya date, rashi. */
    public static final String[][] PANCHANG_FIELD_TITLES = {
            {"तिथी", "नक्षत्र", "करण", "योग", "राष्ट्रीय दिनांक", "राशी"},
            {"तिथि", "नक्षत्र", "करण", "योग", "राष्ट्रीय दिनांक", "राशि"},
            {"તિથિ", "નક્ષત્ર", "કરણ", "યોગ", "રાષ્ટ્રીય તારીખ", "રાશિ"},
            {"Tithi", "Nakshatra", "Karan", "Yog", "Rashtriya date", "Rashi"}};
    /**
     * With DAYS_BEFORE_TEXTS, labels the time picker and the days-before spinner of
     * ReminderFragment.
     */
    public static final String[] TIME_TEXTS = {"वेळ", "समय", "સમય", "Time"};
    public static final String[] DAYS_BEFORE_TEXTS = {"किती दिवस आधी", "कितने दिन पहले", "કેટલા દિવસ પહેલાં", "Days before"};
    public static final String[] NOTE_HINT_TEXTS = {"येथे नोंद लिहा", "यहाँ नोट लिखें", "અહીં નોંધ લખો", "Write your note here"};

    // Button texts (save and delete on both the reminder and the note screen)
    public static final String[] YES_TEXTS = {"होय", "हाँ", "હા", "Yes"};
    public static final String[] NO_TEXTS = {"नाही", "नहीं", "ના", "No"};
    /**
     * With DELETE_TEXTS, the button labels of ReminderFragment, where delete is hidden for a new
     * reminder.
     */
    public static final String[] SAVE_TEXTS = {"जतन करा", "सहेजें", "સાચવો", "Save"};
    public static final String[] DELETE_TEXTS = {"हटवा", "हटाएं", "કાઢી નાખો", "Delete"};
    /**
     * With ADD_REMINDER_TEXTS, the add button labels of NotesListFragment and
     * ReminderListFragment.
     */
    public static final String[] ADD_NOTE_TEXTS = {"नोंद जोडा", "नोट जोड़ें", "નોંધ ઉમેરો", "Add note"};
    public static final String[] ADD_REMINDER_TEXTS = {"स्मरणपत्र जोडा", "अनुस्मारक जोड़ें", "રિમાઇન્ડર ઉમેરો", "Add reminder"};
    public static final String[] REMIND_ME_TEXTS = {"आठवण करून द्या", "याद दिलाएं", "યાદ અપાવો", "Remind me"};

    // Texts of the help and information screens
    public static final String[] HELP_TEXTS = {
            "• महिना बदलण्यासाठी दिनदर्शिका वर-खाली सरकवा किंवा मेनूमधून महिना निवडा.\n"
                    + "• तारखेवर टॅप करा: ती तारीख मोठी दिसेल; पुन्हा टॅप केल्यावर त्या दिवसाची संपूर्ण माहिती दिसेल.\n"
                    + "• दिवसाच्या माहितीत डावीकडे-उजवीकडे सरकवून मागचा-पुढचा दिवस पाहा.\n"
                    + "• शोध चिन्हावर टॅप करून सण किंवा कार्यक्रम शोधा.\n"
                    + "• मेनूमधून भाषा, वर्ष, पंचांग, राशीभविष्य, विवाह मुहूर्त, टिपा आणि स्मरणपत्रे उघडा.",
            "• महीना बदलने के लिए कैलेंडर को ऊपर-नीचे सरकाएँ या मेनू से महीना चुनें।\n"
                    + "• तारीख पर टैप करें: वह तारीख बड़ी दिखेगी; फिर टैप करने पर उस दिन की पूरी जानकारी दिखेगी।\n"
                    + "• दिन की जानकारी में बाएँ-दाएँ सरकाकर पिछला-अगला दिन देखें।\n"
                    + "• खोज चिह्न पर टैप करके त्योहार या कार्यक्रम खोजें।\n"
                    + "• मेनू से भाषा, वर्ष, पंचांग, राशिफल, विवाह मुहूर्त, नोट और रिमाइंडर खोलें।",
            "• મહિનો બદલવા કેલેન્ડરને ઉપર-નીચે સરકાવો અથવા મેનુમાંથી મહિનો પસંદ કરો.\n"
                    + "• તારીખ પર ટેપ કરો: તે તારીખ મોટી દેખાશે; ફરી ટેપ કરવાથી તે દિવસની પૂરી માહિતી દેખાશે.\n"
                    + "• દિવસની માહિતીમાં ડાબે-જમણે સરકાવીને પાછલો-આગલો દિવસ જુઓ.\n"
                    + "• શોધ ચિહ્ન પર ટેપ કરીને તહેવાર કે કાર્યક્રમ શોધો.\n"
                    + "• મેનુમાંથી ભાષા, વર્ષ, પંચાંગ, રાશિફળ, લગ્ન મુહૂર્ત, નોંધો અને રિમાઇન્ડર ખોલો.",
            "• Scroll the calendar up and down, or pick a month from the menu, to change the month.\n"
                    + "• Tap a date to zoom it; tap it again to see the full details of that day.\n"
                    + "• In the day details, swipe left or right for the previous or next day.\n"
                    + "• Tap the search icon to find a festival or event.\n"
                    + "• Open the language, year, panchang, horoscope, vivah mahurat, notes and reminders "
                    + "from the menu."};
    /**
     * Each entry is one paragraph built from joined pieces, while the help texts above separate
     * their bullet lines with \n.
     */
    public static final String[] INFO_TEXTS = {
            "हे दिनदर्शिका ॲप मराठी, हिंदी, गुजराती आणि इंग्रजीत वर्षाचे सर्व महिने दाखवते: "
                    + "प्रत्येक दिवसाची तिथी, नक्षत्र, सण, सुट्ट्या आणि पंचांग, तसेच राशीभविष्य, विवाह मुहूर्त "
                    + "आणि महत्त्वाच्या तारखा. माहिती एकदा डाउनलोड झाल्यावर इंटरनेटशिवायही पाहता येते. "
                    + "स्वतःच्या टिपा आणि स्मरणपत्रेही ठेवता येतात.",
            "यह कैलेंडर ऐप मराठी, हिंदी, गुजराती और अंग्रेज़ी में वर्ष के सभी महीने दिखाता है: "
                    + "हर दिन की तिथि, नक्षत्र, त्योहार, छुट्टियाँ और पंचांग, साथ ही राशिफल, विवाह मुहूर्त "
                    + "और प्रमुख तिथियाँ। जानकारी एक बार डाउनलोड होने के बाद बिना इंटरनेट के भी देखी जा सकती है। "
                    + "आप अपने नोट और रिमाइंडर भी रख सकते हैं।",
            "આ કેલેન્ડર એપ મરાઠી, હિન્દી, ગુજરાતી અને અંગ્રેજીમાં વર્ષના બધા મહિના બતાવે છે: "
                    + "દરેક દિવસની તિથિ, નક્ષત્ર, તહેવારો, રજાઓ અને પંચાંગ, સાથે રાશિફળ, લગ્ન મુહૂર્ત "
                    + "અને મહત્વની તારીખો. માહિતી એક વાર ડાઉનલોડ થયા પછી ઇન્ટરનેટ વગર પણ જોઈ શકાય છે. "
                    + "તમે તમારી નોંધો અને રિમાઇન્ડર પણ રાખી શકો છો.",
            "This calendar app shows every month of the year in Marathi, Hindi, Gujarati and English: "
                    + "each day's tithi, nakshatra, festivals, holidays and panchang, along with the horoscope, "
                    + "vivah mahurat and important dates. Once downloaded, the data can be viewed offline. "
                    + "You can also keep your own notes and reminders."};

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
    // 8 nav_settings, 9 nav_more, whose submenu holds nav_share, nav_info and nav_help.
    public static final String[] DRAWER_SECOND_ITEM_TITLES = PANCHANG_TITLES;
    /**
     * Each alias is the same array object as its source, so a change to a source array shows in
     * both places; the drawer's first item has no array because its title is the month and year.
     */
    public static final String[] DRAWER_THIRD_ITEM_TITLES = horoscopeHeaders;
    public static final String[] DRAWER_FOURTH_ITEM_TITLES = VIVAH_MAHURAT_TITLES;
    public static final String[] DRAWER_FIFTH_ITEM_TITLES = datesTitles;
    /**
     * The sixth and seventh items are the reminder list and the personal list.
     */
    public static final String[] DRAWER_SIXTH_ITEM_TITLES = REMINDER_LIST_TITLES;
    public static final String[] DRAWER_SEVENTH_ITEM_TITLES = NOTES_TITLES;
    public static final String[] DRAWER_EIGHTH_ITEM_TITLES = iotTitles;
    public static final String[] DRAWER_NINTH_ITEM_TITLES = SETTINGS_TITLES;
    /**
     * Only the More entry has its own texts here; the submenu titles below reuse infoTitles and
     * helpTitles, and no DRAWER_ alias is declared for the share item, although SHARE_TITLES
     * exists.
     */
    public static final String[] DRAWER_LAST_ITEM_TITLES = {"इतर", "अन्य", "અન્ય", "More"};
    public static final String[] DRAWER_SUBMENU_SECOND_TITLES = infoTitles;
    /**
     * The third submenu title, for nav_help.
     */
    public static final String[] DRAWER_SUBMENU_THIRD_TITLES = helpTitles;
}
