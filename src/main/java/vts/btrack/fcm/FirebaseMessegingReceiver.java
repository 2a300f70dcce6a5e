/*
 * Turns incoming FCM data messages into a posted notification, a stored record and a broadcast.
 * onCreate builds the AppPrefs and NotificationHelper that onMessageReceived and showNotification
 * read, so both fields must be set before any message is handled. Each accepted message takes its
 * text from the "title" and "body" data keys. It posts the notification, stores the message in
 * CacheManager with date and time strings, and then sends the "notificationData" broadcast.
 */
package vts.btrack.fcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import vts.btrack.db.CacheManager;
import vts.btrack.extra.AppPrefs;

/**
 * Receives FCM messages and, only for a logged-in user with notifications enabled, shows a
 * notification, keeps it in CacheManager and sends the "notificationData" broadcast.
 */
public class FirebaseMessegingReceiver extends FirebaseMessagingService {

    private AppPrefs sessionManager;
    private NotificationHelper notificationHelper;

    /**
     * Holds the id of the latest posted notification, taken from the clock in showNotification.
     */
    public static int notificationId = 0;


    /**
     * Sends an implicit broadcast with action "notificationData" and no extras, so receivers must
     * reload any data themselves.
     */
    static void broadcastNotificationData(Context context){
        Intent notifyData = new Intent("notificationData");
        context.sendBroadcast(notifyData);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        super.onMessageReceived(remoteMessage);
        Log.e("FCM","Call onMessageReceived"+"\n"+remoteMessage);

        String strTitle = remoteMessage.getData().get("title");
        String strMessage = remoteMessage.getData().get("body");

        if(sessionManager.isLoggedIn() && sessionManager.getSwitchState()){
            showNotification(strTitle,strMessage);
            // One Date feeds both formats, so the stored day ("dd-MM-yyyy") and time ("HH:mm:ss")
            // describe the same instant.
            Date now = new Date();
            new CacheManager(this).addNotification(strTitle, strMessage,
                    new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(now),
                    new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(now));
            broadcastNotificationData(getApplicationContext());
        }
    }

    @Override
    public void onCreate(){
        super.onCreate();
        sessionManager = new AppPrefs(FirebaseMessegingReceiver.this);
        notificationHelper = new NotificationHelper(FirebaseMessegingReceiver.this);
    }


    public void showNotification(String strTitle, String strMessage) {
        try {
            NotificationCompat.Builder notificationBuilder = notificationHelper.buildNotification(sessionManager,strTitle,strMessage);
            // Using the current time as the id gives each notification its own slot instead of
            // replacing the last one. The cast keeps only the low 32 bits of the millisecond
            // count, so the id can be negative.
            notificationId  = (int) System.currentTimeMillis();
            notificationHelper.getNotificationManager().notify(notificationId,notificationBuilder.build() );
        }catch (Exception e){
            Log.e("e","e"+e.getMessage());
        }

    }
}
