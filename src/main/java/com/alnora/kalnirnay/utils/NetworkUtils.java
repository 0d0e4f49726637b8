/*
 * Reports whether a network is up, and posts this device's messaging token, language name and
 * model to the data server's register endpoint. Registration reads everything from AppSettings at
 * call time and returns at once. The request runs on OkHttp's own threads, and its outcome is not
 * passed back to the caller.
 */
package com.alnora.kalnirnay.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.services.SyncDataService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Connectivity and the device's registration with the data server.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Posts the stored messaging token with the stored language to the data server, so that
     * messages reach this device in its language. Sent in the background; nothing is sent
     * while no token is stored.
     */
    public static void registerDevice(Context context) {
        if (!AppSettings.hasFcmToken(context)) {
            return;
        }
        // The language is sent as the name from CalendarDataLoader, not as the numeric index.
        FormBody body = new FormBody.Builder()
                .add("token", AppSettings.getFcmToken(context))
                .add("language", CalendarDataLoader.getLanguageName(context, AppSettings.getLanguageIndex(context)))
                .add("device", Build.MODEL)
                .build();
        Request request = new Request.Builder().url(SyncDataService.releasesUrl + "register").post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed even though its body is never read, which releases its
                // connection; failures are only printed.
                response.close();
            }
        });
    }
}
