/*
 * Provides a navigation-bar search field: an EditText with a search icon and a clear cross,
 * inflated by every constructor and then styled and wired by initUI with a section id and a
 * listener. Focus changes, taps, the Enter key and the cross all report back to the
 * OnSearchListener, while executeSearch records the query with RecentSearchManager before
 * notifying it. initUI must run before typing or searching, since the section id, the listener and
 * all input handlers are set there.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.searchv4.UtilsSearch;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.data.Settings;

public class NavbarSearchView extends RelativeLayout implements View.OnClickListener{
	
	/**
	 * Callbacks to the host: onSearchPressed receives the trimmed, non-empty query;
	 * onSearchFocusChanged fires on a focus change, on a tap in the field, on a cross tap and when
	 * a hardware keyboard is hidden.
	 */
	public interface OnSearchListener {
		public void onSearchPressed(String searchedText);
		public void onSearchFocusChanged(boolean hasFocus);
	}
	
	private static final int LAYOUT_ID = R.layout.search_navbar_view;

	private GBRelativeLayout mContainer;
	private EditText mEditText;
	private ImageView mSearchImage;
	private ImageView mCrossImage; 
	private OnSearchListener mOnSearchListener;
	private String mSectionId;
	
	public NavbarSearchView(Context context) {
		super(context);
		inflateLayout();
	}
	

	public NavbarSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	
	public NavbarSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout();
	}
	
	/**
	 * Children are looked up only after inflating into this view with attachToRoot true, so the
	 * ids resolve among this view's own children.
	 */
	private void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
		mSearchImage = findViewById(R.id.iv_search_icon);
		mEditText = findViewById(R.id.et_search_navbar);
		mCrossImage = findViewById(R.id.iv_search_cross);
		mContainer = findViewById(R.id.search_navbar_container);

	}
	
	public void initUI(String sectionId, OnSearchListener listener) {
		mSectionId = sectionId;
		mOnSearchListener = listener;

		// Text and both icons use the section tint, and the placeholder uses the same color at 70%
		// opacity.
		int color = Settings.getGbsettingsSectionsSearchSearchbarTintcolor(sectionId);
		int colorPlaceholder = UiUtils.addOpacity(color, 0.7f);
		
		

		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the soft keyboard, and the listener is told about both gains
				// and losses.
				if (!hasFocus) {
					UtilsSearch.hideKeyboard(v);
				}
				if(mOnSearchListener != null) {
					mOnSearchListener.onSearchFocusChanged(hasFocus);
				}
			}
		});
		mEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnSearchListener != null) {
					mOnSearchListener.onSearchFocusChanged(v.hasFocus());
				}
			}
		});
		
		mEditText.setHintTextColor(colorPlaceholder);
		mEditText.setHint(Languages.getSearchPlaceholder());
		mEditText.setTextColor(color);
		mEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter is consumed and starts a search. Its key-down and every
				// other key return false and go on to default handling.
				if( (keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
					executeSearch();
					return true;
				} else {
					return false;
				}
			}
		});
		
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// nothing to do here
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// nothing to do here
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The cross shows while the field holds any text, even spaces. INVISIBLE keeps its
				// slot in the layout, so the field does not shift.
				boolean enable = ! s.toString().isEmpty();
				 if (enable) {
					mCrossImage.setVisibility(View.VISIBLE);
				} else {
					mCrossImage.setVisibility(View.INVISIBLE);
				}
			}
		});
	    GBIcon data = new GBIcon("close", color);
	    mCrossImage.setImageBitmap(DataManager.instance().getSettingsIcon(data));
	    mCrossImage.setContentDescription(Languages.getAccessibilityCustomSearchClearButton());
	    mCrossImage.setOnClickListener(this);
	    // Hidden at start because the field begins empty and the watcher only reacts to later
	    // edits.
	    mCrossImage.setVisibility(View.INVISIBLE);

	    data = new GBIcon("search", color);
	    mSearchImage.setImageBitmap(DataManager.instance().getSettingsIcon(data));

		mContainer.setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionId));

	}
	
	/**
	 * Stores the trimmed text as a recent search under mSectionId. The listener is notified and
	 * the keyboard hidden only when that text is non-empty, and input of only spaces trims to an
	 * empty string.
	 */
	public void executeSearch() {
		String searchKeyword = getSearchedText();
		RecentSearchManager.getInstance().putSearch(mSectionId, searchKeyword);
		if(mOnSearchListener != null && ! getSearchedText().isEmpty()) {
			mOnSearchListener.onSearchPressed(searchKeyword);
			UtilsSearch.hideKeyboard(this);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the cross is registered with this listener. Clearing the text also hides the cross
		// through the text watcher, and focus is then reported as gained.
		if(view == mCrossImage) {
			mEditText.setText("");
			mEditText.requestFocus();
			mEditText.setSelected(true);
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			if(mOnSearchListener != null) {
				mOnSearchListener.onSearchFocusChanged(true);
			}
		}
	}

	public String getSearchedText() {
		return mEditText.getText().toString().trim();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// When the hardware keyboard becomes hidden, the search is reported as unfocused.
		if(mOnSearchListener != null && newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			mOnSearchListener.onSearchFocusChanged(false);
		}
	}
	
	public void setSearchKeyword(String searchKeyword) {
		mEditText.setText(searchKeyword);
		// Puts the cursor after the last character, so searchKeyword must be non-null because its
		// length is read.
		mEditText.setSelection(searchKeyword.length());
	}

	public EditText getEditText(){
		return mEditText;
	}

	/**
	 * Clears the field the same way a cross tap does, but forces the soft keyboard without a hide
	 * flag and does not notify the listener.
	 */
	public void resetEditTextWithFocus(){
		mEditText.setText("");
		mEditText.requestFocus();
		mEditText.setSelected(true);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
}
