/*
 * Holds one shipping method parsed from a JSON object and turns it into display strings for
 * checkout. The JSON constructor and the Parcel constructor fill the same fields, and
 * writeToParcel must write them in the order the Parcel constructor reads them. getTitleWithPrice
 * and getDescriptionWithDelivery read the commerce module singleton for price formatting and shop
 * details. The description also calls getShippingDelaySentence, which reads the enum views of the
 * raw type strings. The nested enums map those strings to constants, and ShippingTypeComparator
 * orders shipping types for display.
 */
package com.obvizo.v2.core.data.commerce.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GBShippingMethod extends AbsCommerceBaseModel implements Parcelable {

    private static final String TAG = GBShippingMethod.class.getSimpleName();
    private static final long serialVersionUID = 306431427749447156L;

    public String name;
    public String description;
    public String deliveryTime;
    public double price;
    public double stripeTotal;
    public boolean isLocalPickup;
    public int freeShippingMin;
    private String pricingType;
    private String shippingType;
    private String deliveryTimeType;
    private int deliveryTimeMin;
    private int deliveryTimeMax;
    public List<GBDeliverySlots> deliverySlots;


    public GBShippingMethod(JSONObject json) {
        super(json);
        name = json.optString("name");
        description = json.optString("description");
        deliveryTime = json.optString("delivery_time");
        price = json.optDouble("price");
        isLocalPickup = json.optBoolean("is_local_pickup");
        // -1 when the key is absent; getDescriptionWithDelivery shows the free-from line only for
        // values above 0.
        freeShippingMin = json.optInt("free_shipping_min", -1);
        stripeTotal = json.optDouble("stripe_total");
        pricingType = json.optString("pricing_type");
        shippingType = json.optString("shipping_type");
        // Any stored string other than "HOURS" reads as DAYS in getDeliveryTimeType, so this
        // default gives the same result as an unknown value.
        deliveryTimeType = json.optString("delivery_time_type", "DAYS");
        // -1 marks a bound that was not sent; getShippingDelaySentence picks its sentence by which
        // of the two bounds are -1.
        deliveryTimeMin = json.optInt("delivery_time_min", -1);
        deliveryTimeMax = json.optInt("delivery_time_max", -1);

        deliverySlots = new ArrayList<>();
        // A missing or empty array leaves an empty list, so slots read from JSON are never null.
        JSONArray deliverySlotsJSON = json.optJSONArray("delivery_slots");
        if (deliverySlotsJSON != null && deliverySlotsJSON.length() > 0)
            for (int index = 0 ; index < deliverySlotsJSON.length(); index ++)
                deliverySlots.add(new GBDeliverySlots(deliverySlotsJSON.optJSONObject(index)));
    }

    /**
     * Builds the name plus a bracketed price. A method that is not local pickup and costs more
     * than 0 gets the formatted price, but only while the commerce module is activated; otherwise
     * nothing is added. Local pickup or a price of 0 or less gets the localized free label
     * instead, e.g. a 0-priced method named Standard yields "Standard (" plus the free label plus
     * ")".
     */
    public String getTitleWithPrice() {
        StringBuilder delivery = new StringBuilder();
        if(Utils.isStringValid(name)) {
            delivery.append(name);
        }
        if(!isLocalPickup && price > 0) {
            if (price > 0 && GBCommerceModuleManager.getInstance().isModuleActivated()) {
                delivery.append(" (");
                delivery.append(GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceUtils().getFormattedPrice(price));
                delivery.append(")");
            }
        } else {
            delivery.append(" (").append(Languages.getCommerceCheckoutFree()).append(")");
        }
        return delivery.toString();
    }

    public String getDescriptionWithDelivery() {
        StringBuilder deliveryDescription = new StringBuilder();

        if (!isLocalPickup) {
            if (Utils.isStringValid(description))
                deliveryDescription.append(description);

            // Any exception in this block, such as from the module singleton, is logged, and the
            // text built up to that point is returned.
            try {
                if (deliveryDescription.length() > 0)
                    deliveryDescription.append(" ");
                deliveryDescription.append(getShippingDelaySentence());

                if (freeShippingMin > 0) {
                    // Without an activated module or base infos the threshold line is skipped.
                    if (GBCommerceModuleManager.getInstance().isModuleActivated() && GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceBaseInfos() != null) {
                        if (deliveryDescription.length() > 0)
                            deliveryDescription.append("\n");

                        // freeShippingMin is read as a weight for BY_WEIGHT, a price for BY_PRICE
                        // and a bare number otherwise, e.g. BY_WEIGHT with 5 fills [VALUE] with "5
                        // " followed by the shop's weight unit.
                        switch (getPricingType()) {
                            case BY_WEIGHT:
                                deliveryDescription.append(Languages.getCommerceCheckoutFreeFrom().replace("[VALUE]", freeShippingMin + " " + GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceBaseInfos().weight_unit));
                                break;
                            case BY_PRICE:
                                deliveryDescription.append(Languages.getCommerceCheckoutFreeFrom().replace("[VALUE]", GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceUtils().getFormattedPrice((double) freeShippingMin)));
                                break;
                            default:
                                deliveryDescription.append(Languages.getCommerceCheckoutFreeFrom().replace("[VALUE]", String.valueOf(freeShippingMin)));
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                GBLog.e(TAG, e.getMessage(), e);
            }
        } else if (GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceBaseInfos() != null) {
            deliveryDescription.append(GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceBaseInfos().legal_name)
                    .append(", ")
                    .append(GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceBaseInfos().commerce_address);
        }

        return deliveryDescription.toString();
    }

    /**
     * -1 means unset: only a min gives the minimum sentence, only a max gives the maximum
     * sentence, and both set give the range sentence after ordering them. For example, min 5 and
     * max 2 become 2 to 5, while equal bounds such as 3 and 3 give nothing. PICKUP types get no
     * sentence. A non-empty result is wrapped in parentheses, and an empty one is returned as is.
     */
    private String getShippingDelaySentence() {
        StringBuilder deliveryDescription = new StringBuilder();

        if (getShippingType() != ShippingType.PICKUP) {
            if (deliveryTimeMin != -1 && deliveryTimeMax == -1) {
                deliveryDescription.append(Languages.getCommerceCheckoutDeliveryMinShipping(deliveryTimeMin, getDeliveryTimeType()));
            } else if (deliveryTimeMin == -1 && deliveryTimeMax != -1) {
                deliveryDescription.append(Languages.getCommerceCheckoutDeliveryMaxShipping(deliveryTimeMax, getDeliveryTimeType()));
            } else if (deliveryTimeMin != -1) {
                int min = Math.min(deliveryTimeMin, deliveryTimeMax);
                int max = Math.max(deliveryTimeMin, deliveryTimeMax);
                if (max > min) {
                    deliveryDescription.append(Languages.getCommerceCheckoutDeliveryMinMaxShipping(min, max, getDeliveryTimeType()));
                }
            }
        }
        if (!deliveryDescription.toString().isEmpty()) {
            return "(" + deliveryDescription.toString() + ")";
        }
        return deliveryDescription.toString();
    }

    public enum PricingType {
        BY_WEIGHT, BY_PRICE, UNKNOWN;

        /**
         * Matches exactly and case-sensitively; an empty or unknown string gives UNKNOWN.
         */
        public static PricingType getType(String pricingType) {
            switch (pricingType) {
                case "BY_WEIGHT":
                    return PricingType.BY_WEIGHT;
                case "BY_PRICE":
                    return PricingType.BY_PRICE;
                default:
                    return PricingType.UNKNOWN;
            }
        }
    }

    public enum DeliveryTimeType {
        DAYS, HOURS;

        public static DeliveryTimeType getType(String deliveryTimeType) {
            switch (deliveryTimeType) {
                case "HOURS":
                    return DeliveryTimeType.HOURS;
                default:
                    return DeliveryTimeType.DAYS;
            }
        }
    }

    public PricingType getPricingType() {
        return PricingType.getType(pricingType);
    }

    /**
     * Upper-cases with the default locale before matching, so "pickup" maps to PICKUP, while
     * pricing and delivery time types must already be upper case.
     */
    public ShippingType getShippingType() {
        return ShippingType.getType(shippingType.toUpperCase(Locale.getDefault()));
    }

    public DeliveryTimeType getDeliveryTimeType() {
        return DeliveryTimeType.getType(deliveryTimeType);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one without the other shifts every later value.
     */
    protected GBShippingMethod(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        deliveryTime = in.readString();
        price = in.readDouble();
        stripeTotal = in.readDouble();
        // The boolean travels as one byte, 1 for true.
        isLocalPickup = in.readByte() != 0;
        freeShippingMin = in.readInt();
        pricingType = in.readString();
        shippingType = in.readString();
        deliveryTimeType = in.readString();
        deliveryTimeMin = in.readInt();
        deliveryTimeMax = in.readInt();
        deliverySlots = in.createTypedArrayList(GBDeliverySlots.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(deliveryTime);
        dest.writeDouble(price);
        dest.writeDouble(stripeTotal);
        dest.writeByte((byte) (isLocalPickup ? 1 : 0));
        dest.writeInt(freeShippingMin);
        dest.writeString(pricingType);
        dest.writeString(shippingType);
        dest.writeString(deliveryTimeType);
        dest.writeInt(deliveryTimeMin);
        dest.writeInt(deliveryTimeMax);
        dest.writeTypedList(deliverySlots);
    }

    public static final Creator<GBShippingMethod> CREATOR = new Creator<GBShippingMethod>() {
        @Override
        public GBShippingMethod createFromParcel(Parcel in) {
            return new GBShippingMethod(in);
        }

        @Override
        public GBShippingMethod[] newArray(int size) {
            return new GBShippingMethod[size];
        }
    };

    public enum ShippingType {
        PICKUP, ZIPCODE, TRANSPORT, UNKNOWN;

        public static ShippingType getType(String shippingType) {
            switch (shippingType) {
                case "PICKUP":
                    return PICKUP;
                case "ZIPCODE":
                    return ZIPCODE;
                case "TRANSPORT":
                    return TRANSPORT;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * Display rank: TRANSPORT 0, ZIPCODE 1, PICKUP 2, and -1 for UNKNOWN.
         */
        public int getIndexPosition() {
            switch (this) {
                case TRANSPORT:
                    return 0;
                case ZIPCODE:
                    return 1;
                case PICKUP:
                    return 2;
                default:
                    return -1;
            }
        }

        public static class ShippingTypeComparator implements Comparator<ShippingType> {

            @Override
            public int compare(ShippingType t1, ShippingType t2) {
                // Sorts by rank ascending, so PICKUP, UNKNOWN, TRANSPORT becomes UNKNOWN,
                // TRANSPORT, PICKUP; the ranks are small, so the subtraction cannot overflow.
                return t1.getIndexPosition() - t2.getIndexPosition();
            }
        }
    }
}
