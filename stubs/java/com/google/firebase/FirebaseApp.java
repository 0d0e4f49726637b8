// Stand-in for Firebase's FirebaseApp (Firebase is not served): keeps the application context
// that the other Firebase stand-ins need.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Called once from Application.onCreate, before any other Firebase use. */
    public static FirebaseApp initializeApp(Context context) {
        // Each call replaces the instance, unlike Firebase, which returns the existing default
        // app.
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
