package com.lanritro.libbanner;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import e.F;

import g.M;

import java.util.concurrent.TimeUnit;

/**
 * Eagerly created singleton, so the client and api are built once for the whole process.
 */
public class BannerManager {
    private static final BannerManager instance = new BannerManager();
    private M retrofit;
    private BannerApi api;

    private BannerManager() {
        // Must run before createApi, which reads retrofit and would throw NullPointerException
        // while it is null.
        buildRetrofit();
        createApi();
    }

    public static BannerManager getInstance() {
        return instance;
    }

    private void createApi() {
        api = retrofit.a(BannerApi.class);
    }

    private void buildRetrofit() {
        M.a_2 builder = new M.a_2();
        // The trailing "/" pairs with the slash-free path in BannerApi. BannerPagerAdapter builds
        // image addresses on the same prefix.
        builder.a("http://banner.example/");
        builder.a(g.a.a.a_2.a());
        F.a_2 clientBuilder = new F.a_2();
        clientBuilder.a(2000L, TimeUnit.MILLISECONDS);
        clientBuilder.b(2000L, TimeUnit.MILLISECONDS);
        clientBuilder.c(2000L, TimeUnit.MILLISECONDS);
        e.b.a_2 logginInterceptor = new e.b.a_2();
        logginInterceptor.a(e.b.a_2.a_3.BODY);
        clientBuilder.a(logginInterceptor);
        builder.a(clientBuilder.a());
        retrofit = builder.a();
    }

    /**
     * Nothing is returned; the result reaches BannerCache only through BannerCallback.
     */
    public void loadBanners() {
        g.b_2<BannerResponse> call = api.fetchBanners("YOUR_APP_ID");
        call.a(new BannerCallback(this));
    }

    /**
     * Each call adds a new fragment under the tag "BannerDialog", so two calls stack two dialogs.
     */
    public void showDialog(FragmentManager fm, boolean autoShow) {
        DialogFragment fragment = new BannerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("autoShow", autoShow);
        fragment.setArguments(args);
        fragment.show(fm, "BannerDialog");
    }
}
