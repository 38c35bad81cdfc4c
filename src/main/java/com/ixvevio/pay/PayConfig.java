/*
 * Keeps the merchant id and secret in static fields for the pay screen and the detail loader, and
 * signs requests with them. Both callers pass the secret together with the values they send. The
 * server address is read from the system property on every call, so a change takes effect on the
 * next request.
 */
package com.ixvevio.pay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The merchant account that pay requests are made for, set by the app with init before the pay
 * screen starts. The pay server's address comes from the system property "pay.baseUrl".
 */
public final class PayConfig {
    private static String merchantId;
    private static String secret;

    private PayConfig() {
    }

    public static void init(String merchantId, String secret) {
        // Plain static fields with no locking, so init must run before PaymentActivity or
        // DetailLoader reads them.
        PayConfig.merchantId = merchantId;
        PayConfig.secret = secret;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static String getSecret() {
        return secret;
    }

    /**
     * The pay server's address, ending with "/".
     */
    public static String getServer() {
        return System.getProperty("pay.baseUrl", "http://pay.example/");
    }

    /**
     * The request signature: lower-case hex MD5 of the given values joined, then the secret.
     */
    public static String sign(String secret, String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            // A null value is appended as "null". For example, values "m1" and "o9" with secret
            // "s" hash the text "m1o9s".
            text.append(value);
        }
        text.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each of MD5's 16 bytes becomes two hex digits, so the signature is always 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
