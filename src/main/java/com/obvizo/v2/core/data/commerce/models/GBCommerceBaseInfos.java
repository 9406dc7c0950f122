package com.obvizo.v2.core.data.commerce.models;

/**
 * The shop's base infos given by the commerce module: currency, weight unit, legal name and
 * address.
 */
public class GBCommerceBaseInfos {

    /**
     * These are plain fields with no parsing. Each stays null until it is set.
     */
    public String currency;
    public String weight_unit;
    public String legal_name;
    public String commerce_address;
}
