package com.obvizo.v2.core.data.commerce.models;

import java.io.Serializable;

/**
 * An order placed through the commerce module, as the stats read it: its number, total,
 * promo code and pricing details.
 */
public class GBOrder implements Serializable {

    private static final long serialVersionUID = 1945823005829113456L;

    public String orderNumber;
    public double total;
    public String promoCode;
    /**
     * This starts non-null so both amounts read 0 before they are set.
     */
    public PricingDetails pricingDetails = new PricingDetails();

    /**
     * The shipping part of the total (0 without pricing details).
     */
    public double getShippingCost() {
        // The field is public and can be set to null later, so the check stays.
        return pricingDetails != null ? pricingDetails.shippingCost : 0.0;
    }

    /**
     * The amounts an order total is made of.
     */
    public static class PricingDetails implements Serializable {

        private static final long serialVersionUID = -4750719206117934425L;

        public double taxAmount;
        public double shippingCost;
    }
}
