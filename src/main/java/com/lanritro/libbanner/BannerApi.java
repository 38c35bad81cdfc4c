package com.lanritro.libbanner;

import g.b.p;

public interface BannerApi {
    /**
     * The path has no leading slash, and the base address in BannerManager ends with "/".
     */
    @g.b.d_2("carousel/api/game/carousel")
    g.b_2<BannerResponse> fetchBanners(@p("appId") String appId);
}
