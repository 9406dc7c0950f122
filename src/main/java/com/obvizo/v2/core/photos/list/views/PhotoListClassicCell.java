/*
 * Classic photo list cell. Each constructor first lets CommonCell2 build the cell, then inflates
 * the photo layout into the container with id cell_content. It has no setup method of its own.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class PhotoListClassicCell extends CommonCell2 {
	/** The layout id to use in this class */
	private final static int ID = R.layout.photo_listclassic_cell;
	
	public PhotoListClassicCell(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The inflate call comes after super(), so it depends on the parent constructor having
		// already created the cell_content container.
		LayoutInflater.from(context).inflate(ID, (ViewGroup) findViewById(R.id.cell_content), true);
	}
	
	public PhotoListClassicCell(Context context,AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, (ViewGroup) findViewById(R.id.cell_content), true);
	}
	
	public PhotoListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, (ViewGroup) findViewById(R.id.cell_content), true);
	}

}
