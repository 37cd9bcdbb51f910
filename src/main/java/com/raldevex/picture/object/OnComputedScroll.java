/*
 * Callback pair for scroll events: settling at a computed position, and scrolling in progress.
 */
package com.raldevex.picture.object;

public interface OnComputedScroll {
	public void computedScroll(int position);
	public void OnScrolling();
}
