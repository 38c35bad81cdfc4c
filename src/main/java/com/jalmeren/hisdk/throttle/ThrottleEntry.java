/*
 * Remembers when one key last got through a one-second throttle; isThrottled both checks and
 * updates that time.
 */
package com.jalmeren.hisdk.throttle;

import java.util.Calendar;

public class ThrottleEntry {
    public long lastTime = 0L;
    public final String key;

    public ThrottleEntry(String key) {
        this.key = key;
    }

    public boolean isThrottled() {
        long now = Calendar.getInstance().getTimeInMillis();
        // Blocked calls leave lastTime alone, so a pass at 5000 blocks 5800 and passes 6001; the
        // initial 0 lets the first call through.
        if (now - this.lastTime > 1000L) {
            this.lastTime = now;
            return false;
        } else {
            return true;
        }
    }

    public String getKey() {
        return this.key;
    }
}
