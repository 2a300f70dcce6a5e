// Stand-in for Firebase (Google's push service, which needs Google Play services): no network;
// a run or a test delivers messages itself.
package com.google.firebase;

public final class FirebaseOptions {

    public static final class Builder {

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions();
        }
    }
}
