package com.obvizo.v2.core.forms;

import com.obvizo.v2.core.common.utils.network.GBFileToUpload;

import java.util.ArrayList;
import java.util.Map;

/**
 * A filled form kept for the preview: the fields shown, the files to upload by field id and the
 * JSON answers to post.
 */
public class GBFormData {

    private final ArrayList<GBFormFieldData> mFieldsContent;
    private final Map<String, GBFileToUpload> mFieldsMap;
    /**
     * The answers, already serialised as JSON text.
     */
    private final String mJsonDataString;

    public GBFormData(ArrayList<GBFormFieldData> fieldsContent, Map<String, GBFileToUpload> fieldsMap, String jsonDataString) {
        // The fields list is copied, so later changes to the form's list do not reach the preview.
        // The map is kept as given.
        mFieldsContent = new ArrayList<>(fieldsContent);
        mFieldsMap = fieldsMap;
        mJsonDataString = jsonDataString;
    }

    public ArrayList<GBFormFieldData> getFieldsContent() {
        return mFieldsContent;
    }

    public Map<String, GBFileToUpload> getFieldsMap() {
        return mFieldsMap;
    }

    public String getJsonDataString() {
        return mJsonDataString;
    }
}
