/*
 * Click listener fixed to one key and position at construction. Each click reaches both ViewClick
 * overloads, first without the view and then with it. With a null callback a click does nothing.
 */
package com.raldevex.picture.object;

import android.view.View;

public class OnItemClickListener implements View.OnClickListener
{

	  OnListViewItemCheck mViewClick;

	  private String mKeyValue;
	  
	  private int mPosition;
	  


	  public OnItemClickListener(String key,int position,  OnListViewItemCheck viewClick )
	  {
		this.mKeyValue=key;
		this.mViewClick=viewClick;
		this.mPosition=position;
	  }
	  
	  @Override
	  public void onClick(View v) {
		 
	    if (mViewClick != null) {
	        mViewClick.ViewClick(mKeyValue,mPosition);
	        mViewClick.ViewClick(mKeyValue,mPosition,v);
	    }

	  }


}
