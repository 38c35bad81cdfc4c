/*
 * Declares one Retrofit GET request, keyed by an appId query parameter.
 */
package com.lanritro.libbanner;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerApi {
    @GET("carousel/api/game/carousel")
    Call<BannerResponse> fetchBanners(@Query("appId") String appId);
}
