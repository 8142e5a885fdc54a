/* Stand-in for Firebase's app: keeps the app's context for the other Firebase stand-ins. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context context;

    public static void initializeApp(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
