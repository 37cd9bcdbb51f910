/*
 * Extends HashMap so keys also keep their first insertion order in mArrayList, which lets
 * getItemValue read values by position; putUrl also stores an original URL at the same position in
 * mArrayUrl.
 */
package com.raldevex.picture.net;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 扩展HashMap做为图片 url管理和存储
 * 	有序顺序：目前只考虑根据一个key值。
 *
 */
public class ImageUrlList extends HashMap<String, String>{
	
	ArrayList<String>mArrayList = new ArrayList<String>();
	ArrayList<String>mArrayUrl = new ArrayList<String>();
	public String get(Object key){
		
		return super.get(key);
	}

	public String put(String key,String value){
		
		// A repeated key replaces the value but keeps its first position.
		if(!(mArrayList.indexOf(key)>=0))
			mArrayList.add(key);
		
		return super.put(key, value);
	}
	
	public String putUrl(String key,String value,String orgUrl){
		// mArrayUrl lines up with mArrayList only while all keys come through putUrl; put adds no
		// URL entry.
		if(!(mArrayList.indexOf(key)>=0)){
			mArrayList.add(key);
			mArrayUrl.add(orgUrl);
		}
		
		return super.put(key, value);
	}
	
	public String remove( Object key ){
		int idx = mArrayList.indexOf(key);
		if(idx >= 0){
			mArrayList.remove(idx);
			if(idx < mArrayUrl.size())
				mArrayUrl.remove(idx);
		}
		return super.remove(key);
	}

	public Integer count(){
		
		return mArrayList.size();
	}
	
	public String getItemValue(Integer idx) {
		return this.get(mArrayList.get(idx));
	}
	
	public String getItemUrl(Integer idx) {
		return mArrayUrl.get(idx);
	}

	
}
