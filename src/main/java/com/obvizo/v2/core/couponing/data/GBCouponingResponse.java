package com.obvizo.v2.core.couponing.data;

import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.List;

/**
 * Answer of a couponing request as the screens read it: the HTTP code, the coupons of a list (or
 * the single coupon of a details request), and for paged lists the URL they came from, whether it
 * is the first page and the next page to ask for (-1 when there is none).
 */
public class GBCouponingResponse {

    private int mHttpResponseCode;
    private List<GBCoupon> mResponseListObjects;
    private GBCoupon mResponseObject;
    private String mContentUrl;
    /**
     * Stays -1 unless setPaging is called, so a response built without paging reads as having no
     * next page.
     */
    private int mNextPage = -1;
    /**
     * A response never given paging counts as a first page.
     */
    private boolean mIsFirstPage = true;

    GBCouponingResponse(int httpResponseCode) {
        mHttpResponseCode = httpResponseCode;
    }

    /**
     * Each constructor sets either the list or the single coupon; the other stays null.
     */
    GBCouponingResponse(int httpResponseCode, List<GBCoupon> responseListObjects) {
        mHttpResponseCode = httpResponseCode;
        mResponseListObjects = responseListObjects;
    }

    GBCouponingResponse(int httpResponseCode, GBCoupon responseObject) {
        mHttpResponseCode = httpResponseCode;
        mResponseObject = responseObject;
    }

    /**
     * The constructors leave these at no URL, first page and no next page.
     */
    void setPaging(String contentUrl, boolean isFirstPage, int nextPage) {
        mContentUrl = contentUrl;
        mIsFirstPage = isFirstPage;
        mNextPage = nextPage;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public List<GBCoupon> getResponseListObjects() {
        return mResponseListObjects;
    }

    public GBCoupon getResponseObject() {
        return mResponseObject;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public int getNextPage() {
        return mNextPage;
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }
}
