/*
 * Singleton holder for the platform's bizid and addresses. Before init they read as 0 and null.
 */
package com.dorverel.app.lib_base.url;

/**
 * The platform's bizid and addresses, set at start-up, for every request.
 */
public class UrlConstants {
    private static final UrlConstants INSTANCE = new UrlConstants();
    private int bizid;
    private String baseUrl;
    private String htmlBaseUrl;

    public static UrlConstants getInstance() {
        return INSTANCE;
    }

    /**
     * Each call overwrites all three values, so a second init fully replaces the first.
     */
    public void init(int bizid, String baseUrl, String htmlBaseUrl) {
        this.bizid = bizid;
        this.baseUrl = baseUrl;
        this.htmlBaseUrl = htmlBaseUrl;
    }

    public int getBizid() {
        return bizid;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
