/*
 * Builds a signed detail request for one order and runs it on a new thread. It parses the JSON
 * reply into an OrderInfo and posts either onResult or onError to the main looper. The signature
 * covers merchantId and then orderNo, the same values the URL sends. Server errors arrive with the
 * reply's code and msg. Every local failure, from the network to JSON parsing, arrives as code -1
 * with the exception.
 */
package com.ixvevio.pay.api;

import android.os.Handler;
import android.os.Looper;

import com.ixvevio.pay.PayConfig;
import com.ixvevio.pay.core.OrderInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches an order's detail from the pay server off the main thread and answers on the main
 * thread.
 */
public final class DetailLoader {

    public interface DetailCallback {
        void onResult(Object result);

        void onError(int errorCode, String errorMsg, Throwable throwable);
    }

    private DetailLoader() {
    }

    public static void load(String orderNo, String merchantId, String secret, DetailCallback callback) {
        // Bound to the main looper rather than the calling thread, so load can be called from any
        // thread and its callbacks still run on the UI thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // A null merchantId or orderNo makes encode throw, which ends up as onError(-1).
                String url = PayConfig.getServer() + "pay/detail?merchantId=" + URLEncoder.encode(merchantId, "UTF-8")
                        + "&orderNo=" + URLEncoder.encode(orderNo, "UTF-8")
                        + "&sign=" + PayConfig.sign(secret, merchantId, orderNo);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // A non-2xx response makes getInputStream throw, which is also reported as -1.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                JSONObject reply = new JSONObject(out.toString("UTF-8"));
                int code = reply.getInt("code");
                // A nonzero code from the server is passed on with its msg, and no data is read.
                if (code != 0) {
                    main.post(() -> callback.onError(code, reply.optString("msg"), null));
                    return;
                }
                // A missing or mistyped field throws JSONException, so a partly filled OrderInfo
                // never reaches onResult.
                JSONObject data = reply.getJSONObject("data");
                OrderInfo info = new OrderInfo();
                info.title = data.getString("title");
                info.price = data.getString("price");
                info.status = data.getInt("status");
                info.amount = data.getDouble("amount");
                info.time = data.getString("time");
                info.orderNo = data.getString("orderNo");
                // The result arrives typed as Object, so callers cast it to OrderInfo.
                main.post(() -> callback.onResult(info));
            } catch (Exception e) {
                // String.valueOf turns a null exception message into "null".
                main.post(() -> callback.onError(-1, String.valueOf(e.getMessage()), e));
            }
        }).start();
    }
}
