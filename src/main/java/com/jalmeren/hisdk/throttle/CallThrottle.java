package com.jalmeren.hisdk.throttle;

public class CallThrottle {
    public static final BoundedQueue<ThrottleEntry> recentCalls = new BoundedQueue<>(20);

    public CallThrottle() {
    }

    // Returns true if the key (or, for null, the calling method's name) was let through less than a second ago.
    public static boolean isThrottled(Object key) {
        String name;
        // Null keys throttle by method name only, so same-named methods in different classes share
        // one entry.
        if (key == null) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            name = stackTrace[2].getMethodName();
        } else {
            name = key.toString();
        }

        for (ThrottleEntry entry : recentCalls.snapshot()) {
            if (entry.getKey().equals(name)) {
                return entry.isThrottled();
            }
        }

        // An unseen key starts with time 0, so its first call always passes; a 21st key evicts the
        // oldest one.
        ThrottleEntry newEntry = new ThrottleEntry(name);
        recentCalls.add(newEntry);
        return newEntry.isThrottled();
    }
}
