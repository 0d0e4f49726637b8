package com.alnora.kalnirnay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;

/**
 * How to use the app, in the stored language.
 */
public class HelpFragment extends Fragment {

    private static final String[] HELP_TEXTS = {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        ((TextView) view.findViewById(R.id.help_text)).setText(HELP_TEXTS[AppSettings.getLanguageIndex(getActivity())]);
        return view;
    }
}
