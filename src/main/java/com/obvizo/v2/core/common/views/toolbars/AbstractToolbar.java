package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the detail screens' toolbars: a row of CommonToolbarItem whose clicks go to the listener.
 */
public abstract class AbstractToolbar extends FrameLayout {

	/** Told of each click on an item of the toolbar. */
	public interface CommonToolbarListener {
		void notifyToolbarButtonClicked(CommonToolbarItem item);
	}

	protected CommonToolbarListener mListener;
	/**
	 * Filled by the subclasses in initUI. The setters below act only on items in this list.
	 */
	protected List<CommonToolbarItem> itemsList = new ArrayList<>();

	public AbstractToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbstractToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractToolbar(Context context) {
		super(context);
	}

	/**
	 * The subclass builds its items, adds them to itemsList and keeps the listener.
	 */
	public abstract void initUI(Context context, String sectionUid, CommonToolbarListener listener);

	/** The favourite items show selected when the item is in the bookmarks. */
	public void setFavoriteSelected(boolean selected) {
		// Changes every item of that type; nothing happens if the toolbar has none.
		for (CommonToolbarItem item : itemsList) {
			if (item.getType() == CommonToolbarItem.ItemType.FAVORITE) {
				item.setSelected(selected);
			}
		}
	}

	public void setShareEnabled(boolean enabled) {
		for (CommonToolbarItem item : itemsList) {
			if (item.getType() == CommonToolbarItem.ItemType.SHARE) {
				item.setEnabled(enabled);
			}
		}
	}

	/** Comment items with the count in their badge; hidden ones keep their place. */
	public void showCommentButton(boolean show, int nbComments) {
		showCommentItems(show, nbComments, INVISIBLE);
	}

	/** Comment items with the count in their badge; hidden ones leave their place. */
	public void showCommentButtonUsingVisibilityGone(boolean show, int nbComments) {
		showCommentItems(show, nbComments, GONE);
	}

	public void showPurchaseButtonUsingVisibilityGone(boolean show) {
		for (CommonToolbarItem item : itemsList) {
			if (item.getType() == CommonToolbarItem.ItemType.PURCHASE) {
				item.setVisibility(show ? VISIBLE : GONE);
			}
		}
	}

	/**
	 * hiddenVisibility is INVISIBLE or GONE. INVISIBLE keeps the other items in place, while GONE
	 * lets them move up.
	 */
	private void showCommentItems(boolean show, int nbComments, int hiddenVisibility) {
		for (CommonToolbarItem item : itemsList) {
			if (item.getType() == CommonToolbarItem.ItemType.COMMENT) {
				item.setVisibility(show ? VISIBLE : hiddenVisibility);
				// The badge is set only on items that have one. Hidden items get 0 so that an old
				// count does not come back when they are shown again.
				if (item.mNumBadge != null) {
					item.setBadgeNumber(show ? nbComments : 0);
				}
			}
		}
	}
}
