/*
 * Turns one saved form answer, given as a JSON string keyed by field id, into a label and display
 * text. The label is looked up in Settings for the section and field. The value is flattened to
 * text by field type: a checkbox array becomes newline-separated lines, an address object becomes
 * a postal block of several lines, and any other type uses the value's string form. JSON that
 * cannot be parsed or has no keys yields an UNKNOWN entry with empty strings. isValidData lets
 * callers skip entries that lack either a label or content.
 */
package com.obvizo.v2.core.forms;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.forms.utils.LocalizedCountries;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GBFormFieldData implements Serializable {

    private static final String TAG = GBFormData.class.getSimpleName();
    public GBFormFieldData(String sectionId, SettingsConstants.FormsFieldType formsFieldType, String fieldData) {
        mFieldType = formsFieldType;

        // A parse failure is logged and leaves jsonFieldData null. The code then takes the empty
        // UNKNOWN branch below instead of throwing.
        JSONObject jsonFieldData = null;
        String result = "";
        try {
            jsonFieldData = new JSONObject(fieldData);
        } catch (JSONException e) {
            GBLog.e(TAG, e.getMessage(), e);
        }

        if (jsonFieldData != null && jsonFieldData.keys().hasNext()) {
            // Only the first key returned by keys() is used; any other keys in the object are
            // ignored.
            mFieldId = jsonFieldData.keys().next();

            // The title is preferred, and the placeholder is used as the label only when the title
            // is not a non-null string. Both lookups pass the field's required flag.
            mLabel = Settings.getGbsettingsSectionsFieldsTitle(sectionId, mFieldId, Settings.getGbsettingsSectionsFieldsRequired(sectionId, mFieldId));
            if (!Utils.isStringNonNull(mLabel)) {
                mLabel = Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, mFieldId, Settings.getGbsettingsSectionsFieldsRequired(sectionId, mFieldId));
            }

            // All three forms of the value are read up front, but only the one matching the field
            // type is used. optString gives the value's string form, so the default branch always
            // has a string.
            String value = jsonFieldData.optString(mFieldId);
            JSONObject valueObject = jsonFieldData.optJSONObject(mFieldId);
            JSONArray valueArray = jsonFieldData.optJSONArray(mFieldId);

            switch (formsFieldType) {
                case CHECKBOXES:
                    // Example: ["Red","Blue","Green"] gives "Red\nBlue\nGreen", with no trailing
                    // newline. When the value is not an array, mContent is left unset.
                    if (valueArray != null) {
                        for (int i = 0; i < valueArray.length(); i++) {
                            result += valueArray.optString(i);
                            if (i != valueArray.length() - 1) {
                                result += "\n";
                            }
                        }
                        mContent = result;
                    }
                    break;
                case ADDRESS:
                    if (valueObject != null) {
                        String address1 = valueObject.optString("address");
                        String address2 = valueObject.optString("address2");
                        String city = valueObject.optString("city");
                        String state = valueObject.optString("state");
                        String zipCode = valueObject.optString("zipCode");
                        String countryCode = valueObject.optString("country");
                        // The stored country code is turned into a localized country name before
                        // it is placed in the text.
                        String country = LocalizedCountries.getInstance().getCountryNameByCode(countryCode);

                        result = "";
                        if (Utils.isStringValid(address1)) {
                            result += address1 + "\n";
                        }
                        if (Utils.isStringValid(address2)) {
                            result += address2 + "\n";
                        }
                        // Example: zipCode "75001" and city "Paris" give "75001 Paris\n". With
                        // only the city it is "Paris\n", and with neither the line is left out.
                        if (Utils.isStringValid(zipCode) && Utils.isStringValid(city)) {
                            result += zipCode + " " + city + "\n";
                        } else if (Utils.isStringValid(zipCode) || Utils.isStringValid(city)) {
                            result += zipCode + city + "\n";
                        }
                        // State and country share the last line, joined with ", " only when both
                        // are valid and otherwise simply concatenated. So state "" and country
                        // "France" give "France". This line has no trailing newline.
                        if (Utils.isStringValid(state) && Utils.isStringValid(country)) {
                            result += state + ", " + country;
                        } else {
                            result += state + country;
                        }

                        mContent = result;
                    }
                    break;
                default:
                    if (value != null) {
                        mContent = value;
                    }
                    break;
            }
        } else {
            // The type passed in is overwritten with UNKNOWN so an entry that could not be parsed
            // can be recognized by its type.
            mFieldId = "";
            mFieldType = SettingsConstants.FormsFieldType.UNKNOWN;
            mLabel = "";
            mContent = "";
        }
    }

    private SettingsConstants.FormsFieldType mFieldType;
    private String mFieldId, mLabel, mContent;

    public boolean isValidData() {
        return (Utils.isStringValid(mLabel) && Utils.isStringValid(mContent));
    }

    public SettingsConstants.FormsFieldType getFieldType() {
        return mFieldType;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getContent() {
        return mContent;
    }


}
