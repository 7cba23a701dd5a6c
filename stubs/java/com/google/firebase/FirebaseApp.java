// Stand-in for Firebase (com.google.firebase.FirebaseApp), not on Maven Central and needing Google
// Play services, which this host lacks: there are no Firebase options here, so no app is made.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    /** Returns null: without Firebase options (google-services) no default app is initialised. */
    public static FirebaseApp initializeApp(Context context) {
        return null;
    }
}
