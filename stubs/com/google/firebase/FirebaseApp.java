// Stand-in for Firebase's FirebaseApp (com.google.firebase; not served here): the default app, which
// only holds the application context it was started with (none if nothing started it).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null || instance.applicationContext == null) instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) instance = new FirebaseApp(null);
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
