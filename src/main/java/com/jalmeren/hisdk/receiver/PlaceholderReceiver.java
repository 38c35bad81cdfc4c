/*
 * Broadcast receiver that accepts any intent and does nothing with it.
 */
package com.jalmeren.hisdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlaceholderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
