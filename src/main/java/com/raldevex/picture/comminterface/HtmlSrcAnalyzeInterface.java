/*
 * Contract that takes HTML text through putHtml and has a separate no-argument analyzes step.
 */
package com.raldevex.picture.comminterface;

public interface HtmlSrcAnalyzeInterface {
	public void putHtml(String html);
	public void analyzes();
}
