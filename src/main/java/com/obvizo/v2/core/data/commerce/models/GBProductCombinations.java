package com.obvizo.v2.core.data.commerce.models;

import com.obvizo.v2.core.common.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds every purchasable combination of a product's option values, each with its own price and
 * stock, and answers which combinations match a given selection.
 */
public class GBProductCombinations implements Serializable {

    private List<GBProductCombination> listCombinations;

    /**
     * Leaves listCombinations null, so every lookup below fails with a NullPointerException until
     * a list is set.
     */
    public GBProductCombinations() {

    }

    public GBProductCombinations(JSONArray jsonArray) {
        listCombinations = new ArrayList<>();

        // A null array gives an empty list, not a null one, so the lookups return nothing instead
        // of failing.
        if(null != jsonArray) {
            for (int index = 0 ; index < jsonArray.length(); index++) {
                JSONObject jsonCombination = jsonArray.optJSONObject(index);
                // A non-object entry reaches the combination constructor as null, which fails
                // there when it reads price.
                GBProductCombination productCombination = new GBProductCombination(jsonCombination);
                listCombinations.add(productCombination);
            }
        }
    }

    /**
     * Returns the list of combinations that are valid for the selected option (option + value).
     * Returns an empty list if the product does not have this option (option + value).
     * @param option option (with its selected value) to check
     */
    public List<GBProductCombination> getCombinationsForAnOptionValue(GBVariantSelectedOption option) {
        List<GBProductCombination> combinations = new ArrayList<>();

        // An empty or invalid label matches nothing, so the method returns the empty list before
        // scanning.
        if(!Utils.isStringValid(option.label)) return combinations;

        for(GBProductCombination productCombination : listCombinations) {
            String selectedValue = productCombination.optionidToValueMap.get(option.option.id);
            // The comparison is case-sensitive; a combination that lacks this option id is
            // skipped.
            if (Utils.isStringValid(selectedValue) && option.label.contentEquals(selectedValue)) {
                combinations.add(productCombination);
            }
        }

        return combinations;
    }

    /**
     * Returns all combinations that are valid for the list of options passed as a parameter.
     * If only one option is passed as a parameter, this function returns the same list as the function
     * getCombinationsForAnOptionValue
     * @param options List of option+selected value made by the user
     *                Can be incomplete (in this case this function returns all combinations that match)
     * @return a list of combinations matching with the options selected in parameter
     */
    public List<GBProductCombination> getCombinationsForOptionsSelection(List<GBVariantSelectedOption> options) {

        List<GBProductCombination> validCombinations = new ArrayList<>();
        boolean combinationFit;

        // A null or empty selection returns no combinations rather than all of them.
        if(null==options || options.isEmpty()) return validCombinations;

        for(GBProductCombination productCombination : listCombinations) {
            combinationFit = true;
            for (GBVariantSelectedOption selectedOption : options) {
                // Once one option fails, later options are not checked, though the loop still
                // walks the whole list.
                if (combinationFit && !productCombination.hasOptionSelection(selectedOption.option.id, selectedOption.label)) {
                    combinationFit = false;
                }
            }
            if (combinationFit) validCombinations.add(productCombination);
        }

        return validCombinations;
    }

    public List<GBProductCombination> getListCombinations() {
        return listCombinations;
    }

    /**
     * Get the first combination that is valid for all options_id + value mapped by optionsMap
     * Stops at the first combination that is valid for all options
     */
    public GBProductCombination getFirstCombinationMatchOptionSelection(Map<String,String> optionsMap) {
        //Loop through all combinations available and find the first that is valid for all options
        for(GBProductCombination productCombination : listCombinations) {
            boolean isCombinationMatching = true;
            // An empty map matches the first combination, so the method returns the first entry,
            // or null if there are none.
            for (String optionId : optionsMap.keySet()) {
                if (!productCombination.hasOptionSelection(optionId, optionsMap.get(optionId))) {
                    isCombinationMatching = false;
                    break;
                }
            }
            if(isCombinationMatching) {
                return productCombination;
            }
        }
        // Null means no combination carries every requested option id with the requested value.
        return null;
    }

    /**
     * One purchasable combination: a price, a stock count and the option values that define it.
     */
    public static class GBProductCombination implements Serializable {

        private double price;
        private int stock;
        private Map<String, String> optionidToValueMap;

        public GBProductCombination() {

        }

        /**
         * Create a combination object from JSONObject
         * Every other properties of type option_id:selected_option are stored in a map for further comparison
         */
        public GBProductCombination(JSONObject jsonObj) {
            // A missing price gives NaN and a missing stock gives 0, following the JSONObject opt
            // defaults.
            price = jsonObj.optDouble("price");
            stock = jsonObj.optInt("stock");

            optionidToValueMap = new HashMap<>();

            // names() is null for an object with no keys, so an empty JSON object fails here.
            JSONArray names = jsonObj.names();
            for(int index=0; index<names.length(); index++) {
                String propertyName = names.optString(index);
                // Every key except price and stock, matched case-insensitively, is treated as an
                // option id, so any extra field also becomes an option.
                if (!propertyName.equalsIgnoreCase("price") && !propertyName.equalsIgnoreCase("stock")) {
                    optionidToValueMap.put(propertyName, jsonObj.optString(propertyName));
                }
            }
        }

        /**
         * Checks whether the combination contains the option described in parameters
         * @param optionId id of the option to verify
         * @param value selected value
         * @return true if the combination contains a field with the option id and that the value of this field equals to value in parameters
         */
        public boolean hasOptionSelection(String optionId, String value) {
            // A missing option id gives false, and a null value never matches.
            return (null!=optionidToValueMap && null!=optionidToValueMap.get(optionId)  ) && optionidToValueMap.get(optionId).equals(value);
        }

        public Map<String, String> getOptionidToValueMap() {
            return optionidToValueMap;
        }
    }

}
