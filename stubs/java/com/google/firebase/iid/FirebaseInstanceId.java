// Stand-in for Firebase (Google's push service, which needs Google Play services): no network;
// a run or a test delivers messages itself.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String installationId = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    // A token for this installation and sender.
    public String getToken(String senderId, String scope) throws IOException {
        return installationId + ":" + senderId;
    }
}
