package com.lanritro.libbanner;

import java.util.List;

// Type token used to deserialize the cached banner list.
class BannerListTypeToken extends c.c.a.c.a_2<List<String>> {

}
