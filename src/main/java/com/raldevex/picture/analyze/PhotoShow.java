/*
 * Parses a single image page into an ImageInfo. The first <div class="d"> gives the next-page link
 * and the image source, and links in the <div class="mr"> block supply a larger-image URL. Callers
 * set mPageStr and mCurrentPageUrl, call analyze, then read mImageInfo and mNextPageHref. Any
 * exception is printed and the page text is kept.
 */
package com.raldevex.picture.analyze;

import android.content.Context;

import com.raldevex.picture.db.MyDataBaseAdapter;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.ImageInfo;

public class PhotoShow {

	private String tag = "MainPage";
	public String mPageStr;

	public  String mNextPageHref;
	
	public ImageInfo mImageInfo;
	
	public String mCurrentPageUrl;

	private Context mContext;
	private MyDataBaseAdapter mdb;

	public PhotoShow(Context mc, MyDataBaseAdapter mdbg) {
		mContext = mc;
		mdb = mdbg;
	}

	public void analyze() {

try{
		toAnalyze();
}catch (Exception e) {
            e.printStackTrace();
        }
		
	}
	
	private void toAnalyze(){
		 int nIdx = mPageStr.indexOf("<div class=\"d\">");
	        if (nIdx > 0) {
	            int sIdx = mPageStr.indexOf("</div", nIdx);
	            String _sub = mPageStr.substring(nIdx, sIdx);
	            String[] info = PublicFunction.getActionArr(_sub);

	            // The source is the text between src= after the first <img and the following alt,
	            // with quotes removed and trimmed.
	            sIdx = _sub.indexOf("src=", _sub.indexOf("<img") + 1);
	            int eIdx = _sub.indexOf("alt", sIdx + 1);
	            String res = _sub.substring(sIdx + 4, eIdx)
	                    .replace("\"", "").trim();
	            res = res.replace("&amp;", "&").replace("@", "%40");

	            if (info[0].substring(0, 1).compareTo(".") == 0) {
	                info[0] = "http://m.baidu.com"
	                        + info[0].substring(1);
	            }
	            mNextPageHref = info[0].replace("&amp;", "&").replace("@",
	                    "%40");
	            String actUrl = "";
	            if (res.lastIndexOf("http://") >= 0) {

	                actUrl = res.substring(res.lastIndexOf("http://"));
	            }
	            
	            mImageInfo = new ImageInfo(mNextPageHref, res,
	                    mCurrentPageUrl, actUrl, 1);

	            nIdx = mPageStr.indexOf("<div class=\"mr\"");
	            if (nIdx > 0) {
	                sIdx = mPageStr.indexOf("</div", nIdx);
	                _sub = mPageStr.substring(nIdx, sIdx);

	                int fIdx = 0;
	                // Walks every <a in the block. getActionArr reads from one past the current
	                // position, and the loop ends when no further <a follows.
	                for (; (fIdx >= 0);) {
	                    info = PublicFunction.getActionArr(_sub
	                            .substring(fIdx + 1));
	                    if (info[0].length() > 1) {
	                        if (info[0].substring(0, 1).compareTo(
	                                ".") == 0) {
	                            info[0] = "http://m.baidu.com"
	                                    + info[0].substring(1);
	                        }
	                        info[0] = info[0].replace("&amp;", "&")
	                                .replace("@", "%40");

	                        // Only a link whose text is exactly 大图 after trimming sets mBigUrl;
	                        // the last such link wins.
	                        if (info[1].trim().compareTo("大图") == 0) {
	                        	mImageInfo.mBigUrl = info[0];
	                        } 

	                    }
	                    fIdx = _sub.indexOf("<a", fIdx + 1);
	                }
	            }

	        }

		// Release String
		mPageStr = "";

	}

}
