/*
 * Compares strings by String.compareTo, ascending by default and reversed when built with state
 * -1; sort always applies the reversed form, so ["a","c","b"] becomes ["c","b","a"], and every
 * list element must be a String.
 */
package com.raldevex.picture.comm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ArraySort implements Comparator<String> {
	private static final int DOWM = -1;
	private int state;
	public ArraySort(int st) {
		state = st;
	}
	public ArraySort() {
	}

	public int compare(String o1, String o2) {
		return this.state == DOWM ? sortDown(o1, o2) : sortUp(o1, o2);
	}
	private int sortUp(String o1, String o2) {
		return o1.compareTo(o2) <0 ? -1 : ((o1.compareTo(o2) > 0) ? 1 : 0);
	}
	
	private int sortDown(String o1, String o2) {
		return o1.compareTo(o2)>0 ? -1 : ((o1.compareTo(o2) < 0) ? 1 : 0);
	}
	public void sort(ArrayList array){
		Collections.sort(array, new ArraySort(ArraySort.DOWM));
	}
}
