package com.lanritro.libbanner;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Stores the banner list from a successful response, or clears it otherwise.
class BannerCallback implements Callback<BannerResponse> {
    final BannerManager owner;

    BannerCallback(BannerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
        // When response.isSuccessful() is false nothing is written, so the cached list is kept.
        if (response.isSuccessful()) {
            BannerResponse body = response.body();
            Log.d("AppActivity", "onResponse: body " + (body == null ? "null" : body.code));
            if (body != null)
                Log.d("AppActivity", "onResponse: body class" + body.getClass().getName());
            // Only a body with code 200 stores data. Any other code, or a null body, clears the
            // cached list.
            if (body != null && body.code == 200) {
                Log.d("AppActivity", "onResponse: size > 0");
                BannerCache.getInstance().saveBannerList(body.data);
            } else {
                Log.d("AppActivity", "onResponse: null");
                BannerCache.getInstance().saveBannerList(null);
            }
        }
    }

    /**
     * This overload does nothing, so the cached list stays as it was.
     */
    @Override
    public void onFailure(Call<BannerResponse> call, Throwable t) {
    }
}
