package com.obvizo.v2.core.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.GBUserChat;

import java.util.List;

/**
 * Helpers shared by the chat screens and the chat notifications. Callers reach it through
 * {@link #INSTANCE}.
 */
public final class ChatUtils {

	public static final ChatUtils INSTANCE = new ChatUtils();

	private ChatUtils() {
	}

	/**
	 * True when the user id is one of the users in the blocked list. A null list or id blocks
	 * nobody.
	 */
	public boolean isUserBlocked(List<GBUserChat> blockedUsers, String userId) {
		if (blockedUsers == null || userId == null) {
			return false;
		}
		for (GBUserChat blockedUser : blockedUsers) {
			if (blockedUser != null && userId.equals(blockedUser.getUserId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The avatar shown for a chat user without a photo of their own: the profile placeholder as a
	 * bitmap. Every chat section uses the same one.
	 */
	public Bitmap getDefaultIcon(String sectionId) {
		Drawable placeholder = ContextCompat.getDrawable(GBApplication.getAppContext(), R.drawable.userprofile_placeholder);
		if (placeholder == null) {
			return null;
		}
		return UiUtils.drawableToBitmap(placeholder);
	}
}
