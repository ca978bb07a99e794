// Stand-in for Firebase Messaging's service (com.google.firebase.messaging; not served here): the
// base of the app's push service. No push server reaches this machine; a message or a new token
// is delivered by calling the callbacks directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
