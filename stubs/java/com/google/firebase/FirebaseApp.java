// Stand-in for Firebase (Google's push service, which needs Google Play services): no network;
// a run or a test delivers messages itself.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        return new FirebaseApp();
    }
}
