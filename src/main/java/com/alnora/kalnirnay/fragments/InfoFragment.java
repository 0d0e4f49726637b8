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
 * About the app, in the stored language.
 */
public class InfoFragment extends Fragment {

    private static final String[] INFO_TEXTS = {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        ((TextView) view.findViewById(R.id.info_text)).setText(INFO_TEXTS[AppSettings.getLanguageIndex(getActivity())]);
        return view;
    }
}
