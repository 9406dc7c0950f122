/*
 * Limits a text field's value to one of its "choices" from Settings. The choices are read once in
 * initField. While the field is editable, a tap opens an AlertDialog listing them and writes the
 * picked label into the value. The EditText is kept unfocusable both at init and on every editable
 * change.
 */
package com.obvizo.v2.core.users.v1.profile.fields;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.data.Settings;

/**
 * A field whose value is one of its "choices", picked from a list when editable.
 */
public class GBProfileFieldDropdown extends GBProfileFieldBasic {

    public GBProfileFieldDropdown(Context context) {
        super(context);
    }

    @Override
    public void initField(String sectionId, int fieldIndex, boolean editable, GBProfileFieldBaseUIParemeters params) {
        super.initField(sectionId, fieldIndex, editable, params);
        // Same section resolution as the base initField, so the choices belong to the same field
        // definition as the title and type.
        final String profileSectionId = Settings.getProfileSectionId() != null ? Settings.getProfileSectionId() : sectionId;
        final String[] choices = Settings.getGbsettingsSectionsFieldsChoices(profileSectionId, fieldIndex);
        mValueView.setFocusable(false);
        mValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while the field is read only or when Settings returned no
                // choices array.
                if (!mEditable || choices == null) {
                    return;
                }
                new AlertDialog.Builder(getContext()).setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the same array given to setItems, so the tapped
                        // label is copied verbatim.
                        mValueView.setText(choices[which]);
                    }
                }).show();
            }
        });
    }

    @Override
    protected void setValueEditable(boolean editable) {
        super.setValueEditable(editable);
        // Re-applied after the base call, which would otherwise make the field focusable again
        // when it becomes editable.
        mValueView.setFocusable(false);
    }
}
