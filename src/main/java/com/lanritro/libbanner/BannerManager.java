/*
 * Builds one Retrofit client and BannerApi when the class loads, then offers two actions.
 * loadBanners queues an asynchronous request, and BannerCallback writes its result into
 * BannerCache. showDialog shows a BannerDialogFragment with an autoShow flag in its arguments.
 * Because the callback writes through BannerCache, BannerCache.init must have run before a
 * response arrives.
 */
package com.lanritro.libbanner;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class BannerManager {
    /**
     * The banner server; the system property "banner.baseUrl" points it elsewhere, such as at a
     * server on this machine. It ends with "/".
     */
    static final String BASE_URL = System.getProperty("banner.baseUrl", "http://banner.example/");
    private static final BannerManager instance = new BannerManager();
    private Retrofit retrofit;
    private BannerApi api;

    private BannerManager() {
        // buildRetrofit must run first, since createApi reads the retrofit field and would throw
        // NullPointerException while it is null.
        buildRetrofit();
        createApi();
    }

    public static BannerManager getInstance() {
        return instance;
    }

    private void createApi() {
        api = retrofit.create(BannerApi.class);
    }

    private void buildRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path doesn't end in "/"; because this runs in the
        // static instance's constructor, such a failure surfaces as an error initializing
        // BannerManager.
        builder.baseUrl(BASE_URL);
        builder.addConverterFactory(GsonConverterFactory.create());
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(2000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(2000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(2000L, TimeUnit.MILLISECONDS);
        HttpLoggingInterceptor logginInterceptor = new HttpLoggingInterceptor();
        logginInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(logginInterceptor);
        builder.client(clientBuilder.build());
        retrofit = builder.build();
    }

    public void loadBanners() {
        Call<BannerResponse> call = api.fetchBanners("YOUR_APP_ID");
        call.enqueue(new BannerCallback(this));
    }

    public void showDialog(FragmentManager fm, boolean autoShow) {
        DialogFragment fragment = new BannerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("autoShow", autoShow);
        fragment.setArguments(args);
        fragment.show(fm, "BannerDialog");
    }
}
