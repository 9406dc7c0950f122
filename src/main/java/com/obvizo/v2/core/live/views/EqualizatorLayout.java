/*
 * Builds a row of equalizer columns from the asset text file equalizatordata.txt and drives them
 * together. On construction it reads the file, splits it into lines of "/"-separated fields, and
 * computes a per-line maximum. It then transposes the data so each column gets one field position
 * from every line. It creates as many EqualizatorColumnLayout children as fit the screen width,
 * capped by the number of fields. setColorEqualizator must be called before start, because that is
 * where each column gets its drawable and layout params; start and stop forward to every child.
 */
package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EqualizatorLayout extends LinearLayout {
    private static final String TAG = "EqualizatorLayout";
 	private Context context; 
	/**
	 * Set true in init before createEqualizator runs, and set again inside it.
	 */
	boolean isEqualizatorSet = false;
 	private int screenWidth, nColumn;
 	
 	//data 
 	private ArrayList<ArrayList<String>> result;
 	private String fileNameTxt = "equalizatordata.txt";
 	/**
 	 * Holds one maximum per line of the file, computed before the data is transposed.
 	 */
 	ArrayList<Integer> maxList;

    public EqualizatorLayout(Context context) {
        super(context);
        init(context);
    }

    public EqualizatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EqualizatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
 
    private void init(Context context) {
    	setGravity(Gravity.BOTTOM | Gravity.CENTER);
    	this.context = context;
    	screenWidth = getResources().getDisplayMetrics().widthPixels;
    	
        // The order matters: getMaxList reads result while it still holds file lines, and only
        // then is result replaced by the per-column lists.
        result = getArrayFromFile(readFromFile());
        maxList = getMaxList();
        result = getArrayForColumn(result);
        if (!isEqualizatorSet)
        {
        	isEqualizatorSet = true;
	      	createEqualizator();
        }
    }
    
    public int getNumberColumn()
    {
    	return nColumn;
    }
    
    /**
     * Rebuilds all children from scratch; any earlier columns and their animation state are
     * discarded.
     */
    public void createEqualizator()
    {
    	int margin = (int)getResources().getDimension(R.dimen.equalizator_column_margin);
    	int colWidth = (int) getResources().getDimension(R.dimen.equalizator_square_dimen_width);
    	// Example: a 1080 px screen, an 8 px margin and a 40 px column give (1080 - 8) / 48 + 1 =
    	// 22 + 1 = 23 columns.
    	nColumn = (screenWidth - margin) / (colWidth + margin) + 1;

    	removeAllViews();
     	// The weight sum stays nColumn even when fewer columns are added, so the fewer columns
     	// then cover only part of the width.
     	this.setWeightSum(nColumn);
    	
    	for(int i=0; i<nColumn; i++)
    	{ 
    		// Caps the children at the number of columns in the data; beyond that, getChildAt
    		// returns null, which the loops below skip.
    		if ( i>=0 && i<result.size())
    		{   			
    			addView(new EqualizatorColumnLayout(context, result.get(i), maxList),i);
    		}
    	}
    	
    	isEqualizatorSet = true;
    }
    
    /**
     * Each column computes its size here and shows its first value; this must happen before
     * startAnimationFromFile.
     */
    public void setColorEqualizator(int color)
    {
    	for(int i=0;i<nColumn;i++)
    	{
	    	EqualizatorColumnLayout column = (EqualizatorColumnLayout)getChildAt(i);
 	    	if (column != null)
	    	{		  
			    column.setColorColumn(color);
 	    	}
    	}
    }
   
    
    public void startAnimationFromFile() {
    	
    	for (int i=0;i<nColumn;i++)
    	{
	    	EqualizatorColumnLayout column = (EqualizatorColumnLayout)getChildAt(i);
 	    	if (column != null)
	    	{		  
			    column.startAnimation();
 	    	}
    	 
     	}
	}
     
    /**
     * Splits the text into lines on "\n", then each line into fields on "/"; trailing empty lines
     * are dropped by String.split.
     */
    private ArrayList<ArrayList<String>> getArrayFromFile(String txt)
    {
     	ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
    	//split doc in array by line return
    	String[] byligne = txt.split("\\n");

    	//split doc in array by split
    	for(int i=0; i<byligne.length;i++)
    	{
	    	String[] bysplit = byligne[i].split("/");
	    										 
	    	//for each line save the information
	    	ArrayList<String> line = new ArrayList<String>();

	    	for(int j=0; j<bysplit.length;j++)
	    	{
		    	line.add(bysplit[j]);
	    	}
	    		
	    	//add line to result array
	    	result.add(line);
    	}
    	return result;
    }
    
    /**
     * Transposes the data: output list k holds field k of every line, in file order. The number of
     * columns comes from the first line, so a shorter later line throws IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<String>> getArrayForColumn(ArrayList<ArrayList<String>> arrays)
    {
    	ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
     
     	//save per column, line number
     	for(int nLine=0; nLine<arrays.get(0).size();nLine++)
    	{
	   		ArrayList<String> column = new ArrayList<String>();
	    	//for each line get position of Nline 
	    	for (int nArray=0; nArray<arrays.size(); nArray++)
	    	{
	    		column.add(arrays.get(nArray).get(nLine));
	    	}
	    	result.add(column);
    	}
     	return result;
    }
    
   
    
    /**
     * Gives each line the largest integer among its fields, starting from 0, so a line of negative
     * or non-numeric values yields 0.
     */
    private ArrayList<Integer> getMaxList()
    {
    	ArrayList<Integer> maxList = new ArrayList<Integer>();
    	
    	int max;
    	for(int i=0; i<result.size(); i++)
    	{
    		max = 0;
	    	for(int j=0; j<result.get(i).size(); j++)
 	    	{
    			try
    			{
 	    			if ( Integer.valueOf(result.get(i).get(j)) > max )
	    			{
	    				max = Integer.valueOf(result.get(i).get(j)) ;
	    			}
    			}
    			catch(NumberFormatException e)
    			{
    				// A non-numeric field is logged and skipped instead of aborting the whole
    				// line.
    				GBLog.e(TAG, e.getMessage(), e);
    			}
    			
    		}
    		maxList.add(max);
    	}
    	
    	
    	return maxList;
    }
    
    private String readFromFile() {

		InputStream inputStream = null;
 		try {
			inputStream = context.getAssets().open(fileNameTxt);
		} catch (IOException e) {
			e.printStackTrace();
		}

		System.out.println(inputStream);
        // Copies the asset one byte at a time until read() returns -1.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int i;
        try {
            i = inputStream.read();
            while ( i != -1) {
                byteArrayOutputStream.write(i); 
                i = inputStream.read();
            }

            inputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

       // Decodes the bytes with the platform default charset.
       return byteArrayOutputStream.toString();        
    }
    
    /**
     * Stops the columns after their current step; the bars are not cleared.
     */
    private void resetFromFile()
    {
    	for (int i=0;i<nColumn; i++)
    	{
	    	EqualizatorColumnLayout column = (EqualizatorColumnLayout)getChildAt(i);
 	    	if (column != null)
	    	{		  
			    column.stopAnimation();
 	    	}
     	}

    }

	public void start() {
		startAnimationFromFile();
	}
	
	public void stop() {
		resetFromFile();
	}
}
