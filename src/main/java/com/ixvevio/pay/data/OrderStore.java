/*
 * Keeps the list as one JSON array string under "orders". Each add reads the whole array, prepends
 * the new number and writes it back. Both methods are synchronized on the single instance, so
 * concurrent adds within one process are not lost.
 */
package com.ixvevio.pay.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbers of the orders this app asked to pay, newest first, in the "pay_orders" preferences.
 */
public class OrderStore {
    private static OrderStore instance;
    private final SharedPreferences prefs;

    private OrderStore(Context context) {
        prefs = context.getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
    }

    public static synchronized OrderStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to the first
            // caller's activity.
            instance = new OrderStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Adds an order number once; a number already stored keeps its place.
     */
    public synchronized void add(String orderNo) {
        List<String> orders = getOrders();
        if (orderNo != null && !orders.contains(orderNo)) {
            // Inserting at index 0 puts the newest order first.
            orders.add(0, orderNo);
            // apply writes to disk in the background, while the in-memory preferences already hold
            // the new value.
            prefs.edit().putString("orders", new JSONArray(orders).toString()).apply();
        }
    }

    public synchronized List<String> getOrders() {
        List<String> orders = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString("orders", "[]"));
            for (int i = 0; i < array.length(); i++) {
                orders.add(array.getString(i));
            }
        } catch (JSONException e) {
            // If a stored entry is bad, the orders read before the error are still returned. An
            // array that cannot be parsed at all gives an empty list.
            e.printStackTrace();
        }
        return orders;
    }
}
