package com.lanritro.libbanner;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token used to deserialize the cached banner list.
class BannerListTypeToken extends TypeToken<List<String>> {

}
