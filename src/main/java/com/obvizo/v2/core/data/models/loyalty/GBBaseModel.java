package com.obvizo.v2.core.data.models.loyalty;

import java.io.Serializable;

/**
 * Base of the loyalty models that LoyaltyManager hands to its listeners (punch card, club card of
 * the user, rewards of the user). They are Serializable so that screens can pass them on.
 */
public abstract class GBBaseModel implements Serializable {

    /**
     * Changing this breaks reading loyalty models serialized with the current value.
     */
    private static final long serialVersionUID = 5275389121396785812L;
}
