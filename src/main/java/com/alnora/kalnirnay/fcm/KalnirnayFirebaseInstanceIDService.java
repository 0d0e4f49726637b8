package com.alnora.kalnirnay.fcm;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.utils.NetworkUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class KalnirnayFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // Saves the refreshed token before sending, because registerDevice is given only the
        // context and not the token.
        AppSettings.saveFcmToken(getApplicationContext(), token);
        NetworkUtils.registerDevice(getApplicationContext());
    }

}
