package com.obvizo.v2.core.data.models.couponing;
public class GBCoupon {}
