/*
 * A labelled text input for a profile form. Each constructor inflates the same layout into the
 * view itself, and the label and edit text are looked up lazily on first access. Callers set the
 * label, direction, input type and text, and read the entered value back through getFieldData.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import com.obvizo.v2.core.data.models.settings.GBIAPSettingsField

class GBUserV3ProfileField : RelativeLayout {

	/**
	 * The lazy lookup runs only after construction has finished, when the inflated children
	 * already exist.
	 */
	val mFieldLabel: GBTextView by lazy { findViewById(R.id.userv3_profile_field_label) }
	val mFieldEditText: GBMatEditText by lazy { findViewById(R.id.userv3_profile_field_edittext) }
	private var mIsRequired: Boolean = false

	constructor(context: Context?) : super(context) {
		LayoutInflater.from(getContext()).inflate(R.layout.userv3_profile_field, this, true)
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.userv3_profile_field, this, true)
	}

	constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		LayoutInflater.from(getContext()).inflate(R.layout.userv3_profile_field, this, true)
	}

	/**
	 * The asterisk depends on mIsRequired at the moment of the call; the label is not rebuilt if
	 * the flag changes afterwards.
	 */
	fun setLabel(label : String) {
		var text = label
		if (mIsRequired)
			text += "*"

		mFieldLabel.text = text
	}

	fun setRTL(isRTL : Boolean){
		// Aligns the label to the end side for right-to-left text and to the start side otherwise;
		// the edit text gets the same flag.
		mFieldLabel.gravity = (if (isRTL) Gravity.END else Gravity.START)

		mFieldEditText.setRTL(isRTL)
	}

	private fun setBorderStyle(field: GBIAPSettingsField?) {
	}

	fun getFieldData() : String {
		return mFieldEditText.text
	}

	fun setText(text: String?) {
		// A null value is ignored, and a value equal to the current text is not written again.
		if (text != null && getFieldData() != text) {
			mFieldEditText.setText(text)
		}
	}

	fun setInputType(inputType : Int) {
		// The type is set on the inner EditText, not on the GBMatEditText wrapper.
		mFieldEditText.getEditText().inputType = inputType
	}

	private fun setBackgroundColor(field: GBIAPSettingsField?) {
	}

}
