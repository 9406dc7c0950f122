package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A comment on an item (type "comment"): author, avatar and date as every item, its text as content.
 */
public class GBComment extends GBItem {

	private String content;

	public GBComment(JSONObject commentObject) {
		super(commentObject);
		// A missing "content" gives an empty text, never null.
		this.content = commentObject.optString("content", "");
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.COMMENT;
	}

	public String getContent() {
		return content;
	}
}
