package com.lanritro.libbanner;

import android.util.Log;

import g.K;

// Stores the banner list from a successful response, or clears it otherwise.
class BannerCallback implements g.d_2<BannerResponse> {
    final BannerManager owner;

    BannerCallback(BannerManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(g.b_2<BannerResponse> call, K<BannerResponse> response) {
        // When response.c() is false nothing is written, so the cached list is kept.
        if (response.c()) {
            BannerResponse body = response.a();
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
    public void a(g.b_2<BannerResponse> call, Throwable t) {
    }
}
