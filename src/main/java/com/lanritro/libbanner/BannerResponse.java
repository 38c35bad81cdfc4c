/*
 * Fields are public and unvalidated; a missing data stays null.
 */
package com.lanritro.libbanner;

import java.util.List;

/**
 * The carousel reply: code 200 with the banner image names in data.
 */
public class BannerResponse {
    public int code;
    public List<String> data;
}
