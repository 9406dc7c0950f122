/*
 * Holds one purchasable variant of a product parsed from JSON, with its price, stock and the
 * option values that tell it apart. The constructor sorts the option values and then caches their
 * display text in optionsText, so that text follows the sorted order. The other methods build
 * strings from the same fields: a share link, the option text reversed for right-to-left layouts,
 * and a template with price and media tags filled in. The stock checks treat -1 as unlimited.
 */
package com.obvizo.v2.core.data.commerce.models;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GBVariant extends AbsCommerceBaseModel {

    public int media_id;
    public double price;
    public double compareAt;
    public double weight;
    public int product_id;
    public int stock;
    public int position;
    public String sku;
    public GBProduct product;
    public GBMedia media;
    public List<GBVariantSelectedOption> option_values;

    public String optionsText;

    public GBVariant() {

    }

    /**
     * A null object leaves every field at its default, including null option_values and
     * optionsText. Missing keys give price 0, compareAt -1 and stock 0, and "--" is passed as the
     * fallback for sku. product is always built, while media is set only when its key holds an
     * object.
     */
    public GBVariant(JSONObject json) {
        super(json);
        if (json != null) {
            price = json.optDouble("price", 0);
            compareAt = json.optDouble("compare_at", -1);
            weight = json.optDouble("weight", 0);
            stock = json.optInt("stock", 0);
            position = json.optInt("position", 0);
            sku = Utils.retrieveStringValueFromJsonObject(json, "sku", "--");
            product = new GBProduct(json.optJSONObject("product"));
            if (null != json.optJSONObject("media"))
                media = new GBMedia(json.optJSONObject("media"));

            option_values = new ArrayList<>();
            JSONArray optionValues = json.optJSONArray("option_values");
            if (optionValues != null)
                for (int i = 0; i < optionValues.length(); i++) {
                    option_values.add(new GBVariantSelectedOption(optionValues.optJSONObject(i)));
                }

            // Sort option_values by their natural order
            Collections.sort(option_values);

            // Must run after the sort above, since the text lists options in list order.
            optionsText = getSelectedOptionsText();
        }
    }

    /**
     * Joins the mobile URL, or the app base URL when that is not a valid string, with /products/,
     * the product slug, then # and this id. For example, base B, slug shirt and id 12 give
     * B/products/shirt#12. It reads product.slug, so product must be set, as the JSON constructor
     * does.
     */
    public String getVariantShareUrl(String title) {
        StringBuilder builder = new StringBuilder();

        builder.append(!Utils.isStringValid(Settings.getMobileUrl()) ? GBLinksManager.getAppBaseURL() : Settings.getMobileUrl());
        builder.append("/products/").append(product.slug).append("#").append(this.id);

        return builder.toString();
    }

    /**
     * Writes each option as its name passed through Utils.upperCaseFirstLetter, then " : " and its
     * label, joined with " | ". For example, Color red and Size M give "Color : red | Size : M";
     * no options give an empty string.
     */
    private String getSelectedOptionsText() {
        StringBuilder text = new StringBuilder();

        if (option_values != null && !option_values.isEmpty()) {
            for (int i = 0 ; i < option_values.size() ; i++) {
                if (i > 0) {
                    text.append(" | ");
                }
                GBVariantSelectedOption selectedOption = option_values.get(i);
                text.append(Utils.upperCaseFirstLetter(selectedOption.option.name)).append(" : ").append(selectedOption.label);
            }
        }
        return text.toString();
    }

    /**
     * Walks the list from the end and puts the separator before every entry except the first one
     * written, so the example above becomes "Size : M | Color : red".
     */
    public String getSelectedOptionsTextInRTL() {
        StringBuilder text = new StringBuilder();

        if (option_values != null && !option_values.isEmpty()) {
            for (int i = option_values.size()-1 ; i >= 0 ; i--) {
                if (i < option_values.size()-1) {
                    text.append(" | ");
                }
                GBVariantSelectedOption selectedOption = option_values.get(i);
                text.append(Utils.upperCaseFirstLetter(selectedOption.option.name)).append(" : ").append(selectedOption.label);
            }
        }
        return text.toString();
    }

    /**
     * Builds the same text as optionsText for the current list, but recomputes it on each call.
     */
    public String getOptionsTextStats() {
        StringBuilder text = new StringBuilder();

        if (option_values != null && !option_values.isEmpty()) {
            for (int i = 0 ; i < option_values.size() ; i++) {
                if (i > 0) {
                    text.append(" | ");
                }
                GBVariantSelectedOption selectedOption = option_values.get(i);
                text.append(Utils.upperCaseFirstLetter(selectedOption.option.name)).append(" : ").append(selectedOption.label);
            }
        }

        return text.toString();
    }

    /**
     * Null or invalid input gives an empty string. [PRODUCT_PRICE] takes String.valueOf(price),
     * e.g. 10 becomes "10.0". [PRODUCT_MEDIA_ORIGINAL_LARGE] takes the large original media URL,
     * or an empty string when there is no media.
     */
    public String replaceTagsInString(String str) {
        if (!Utils.isStringValid(str))
            return "";

        return str.replace("[PRODUCT_PRICE]", String.valueOf(price))
                .replace("[PRODUCT_MEDIA_ORIGINAL_LARGE]", media != null ? media.thumbnails.originals.large : "");
    }

    public GBProduct getProduct() {
        return product;
    }

    public boolean hasStock() {
        return hasStock(1);
    }

    /**
     * Stock of -1 means unlimited and passes any request; otherwise stock must cover the quantity.
     * For example, stock 3 passes a request for 3 but fails one for 4, and hasStock() asks for 1,
     * so stock 0 fails.
     */
    public boolean hasStock(int quantityRequested) {
        return stock >= quantityRequested || stock == -1;
    }

    public int getStock() {
        return stock;
    }

}
