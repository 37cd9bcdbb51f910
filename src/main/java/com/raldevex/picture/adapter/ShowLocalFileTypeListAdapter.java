/*
 * Backs a checkbox list of file types, each with a name, a file count and a selected flag, stored
 * under consecutive keys from 0. insertType appends under the next key and clear empties the map,
 * and both refresh the list. getView inflates a new row on every call. In each row the checkbox
 * writes its state back into the item, and the button forwards the type name and position to the
 * callback given to the constructor.
 */
package com.raldevex.picture.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldevex.picture.R;
import com.raldevex.picture.object.OnItemClickListener;
import com.raldevex.picture.object.OnListViewItemCheck;

import java.util.HashMap;

public class ShowLocalFileTypeListAdapter extends BaseAdapter {

	Context            mContext;
	OnListViewItemCheck mOnListItemClick;
	private HashMap<Integer,TFileTypeInfo>   mMap = new HashMap<Integer,TFileTypeInfo>();

	
	public class TFileTypeInfo{
		public String  mTypeName;
		public Integer mFileCount;
		public boolean isSelected = false;
	}
	
	public ShowLocalFileTypeListAdapter(Context context,OnListViewItemCheck onItemClick) {
		mContext       = context;
		mOnListItemClick = onItemClick;
	}

	@Override
	public int getCount() {
		return mMap.size();
	}

	
	public void insertType(String typeName,Integer fileCount){
		TFileTypeInfo ftti = new TFileTypeInfo();
		ftti.isSelected    = false;
		ftti.mFileCount    = fileCount;
		ftti.mTypeName     = typeName;
		// The key is the current size, so keys stay 0..n-1 as long as only insertType and clear
		// change the map; getItem and getView rely on that.
		mMap.put(mMap.size(), ftti);
		this.notifyDataSetChanged();
	}
	
	public void clear(){
		for(int i = 0;i < mMap.size();i++){
			if(mMap.get(i)!= null){
				mMap.put(i, null);
			}
		}
		mMap.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public TFileTypeInfo getItem(int position) {
		return mMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = LayoutInflater.from(mContext).inflate(R.layout.file_local_type_list_layout, null);
		TFileTypeInfo mFileType = mMap.get(position);
		TextView      typeCount = (TextView)  vi.findViewById(R.id.file_local_type_count);
		CheckBox      ck        = (CheckBox) vi.findViewById(R.id.file_local_type_checkbox);
		ImageButton   im        = (ImageButton)vi.findViewById(R.id.file_local_type_button);
	
		if(mFileType != null){
		   ck.setText("  " + mFileType.mTypeName);
		   // Rows with a count below 1 keep the label only: the count and the button are hidden
		   // and no listeners are attached.
		   if(mFileType.mFileCount >= 1){
			   typeCount.setText(String.valueOf(mFileType.mFileCount));
			   ck.setChecked(mFileType.isSelected);
			   // The selection lives in mMap, not in the row view, so the checked state survives
			   // rows being inflated again.
			   ck.setOnClickListener(new OnItemClickListener(mFileType.mTypeName, position, new OnListViewItemCheck(){
				  
				@Override
				public void ViewClick(String iv, int position) {
					
				}

				@Override
				public void ViewClick(String iv, int position, View v) {
					Log.d("mem",iv);
					
					// The position given to the callback is used as the map key; a missing entry
					// is skipped.
					if(mMap.get(position)!=null){
						mMap.get(position).isSelected = ((CheckBox)v).isChecked();
					}
					
				} 
				   
			   }));
			   
			   
			   im.setOnClickListener(new OnItemClickListener(mFileType.mTypeName, position, new OnListViewItemCheck(){

					@Override
					public void ViewClick(String iv, int position) {
                        Log.d("mem",iv);
                        // Clicks are dropped when no callback was passed to the constructor.
                        if(mOnListItemClick != null){
                        	mOnListItemClick.ViewClick(iv, position);
                        }

					}

					@Override
					public void ViewClick(String iv, int position, View v) {
						
					}
					   
				   }));
			   
		   }else{
			  typeCount.setVisibility(View.INVISIBLE);
			  im.setVisibility(View.INVISIBLE);
		   }
		}
		
		return vi;
	}

}
