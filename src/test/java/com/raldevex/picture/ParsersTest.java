/*
 * Checks how the page readers pick data out of short hand-made HTML: each case builds a reader
 * with null arguments, sets the page text, calls analyze() and then reads what it filled; two
 * cases test the URL join and the keyed URL list on their own.
 */
package com.raldevex.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldevex.picture.analyze.MainPage;
import com.raldevex.picture.analyze.PhotoFindPage;
import com.raldevex.picture.analyze.PhotoFindResult;
import com.raldevex.picture.analyze.PhotoShow;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.net.ImageUrlList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules by which the site's pages are read. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void mainPageTakesTheFirstPictureLinkAfterTheStart() {
		MainPage p = new MainPage(null, null);
		// Of the 图片 links, only the first one after <p> counts, even though its text holds a
		// space; its &amp; must come back as &.
		p.setmMainPageStr("<a href=\"/a\">图片</a><p><a href=\"/news\">新闻</a> <a href=\"/img?a=1&amp;b=2\" class=\"c\">图 片</a> "
				+ "<a href=\"/other\">图片</a>.");
		p.analyze();
		assertTrue(p.isInit);
		assertEquals("/img?a=1&b=2", p.getmPictureUrl());
	}

	@Test
	public void pictureFormBuildsTheSearchUrlInGb2312() {
		PhotoFindPage p = new PhotoFindPage(null, null);
		p.setmPageStr("<p><form action=\"./s\"><input type=\"text\" name=\"word\"/>"
				+ "<input type=\"hidden\" name=\"tn\" value=\"wap\"/><input type=\"submit\" name=\"sa\" value=\"搜\"/>"
				+ "<input type=\"submit\" name=\"bz\" value=\"找壁纸\"/></form>");
		p.analyze();
		assertTrue(p.mPageInit);
		// The text field takes the word, hidden tn keeps its value and only the first submit goes
		// in, all escaped in GB2312; "./s" loses its dot.
		assertEquals("/s?word=%BB%A8&tn=wap&sa=%CB%D1", p.getGetString("花"));

		PhotoFindPage none = new PhotoFindPage(null, null);
		// With no <p> start and no fields, the reader stays uninitialised.
		none.setmPageStr("<form action=\"/s\"></form>");
		none.analyze();
		assertFalse(none.mPageInit);

		PhotoFindPage here = new PhotoFindPage(null, null);
		here.setmPageStr("<p><form action=\"\"><input type=\"text\" name=\"word\"/><input type=\"hidden\" name=\"tn\" value=\"wap\"/></form>");
		here.analyze();
		// An empty action leaves only the query, starting at "?".
		assertEquals("?word=%BB%A8&tn=wap", here.getGetString("花"));
	}

	@Test
	public void linksJoinTheSiteUnlessTheyAreAbsolute() {
		// Absolute links stay whole; relative ones are joined with a single slash, and a leading
		// "./" is dropped.
		assertEquals("https://i.example/a", PublicFunction.joinUrl("http://m.baidu.com", "https://i.example/a"));
		assertEquals("http://m.baidu.com/a.jp", PublicFunction.joinUrl("http://m.baidu.com", "a.jp"));
		assertEquals("http://m.baidu.com/s?x", PublicFunction.joinUrl("http://m.baidu.com", "./s?x"));
	}

	@Test
	public void urlListForgetsARemovedKeyAndItsUrl() {
		ImageUrlList list = new ImageUrlList();
		list.putUrl("a", "1", "http://a.example");
		list.putUrl("b", "2", "http://b.example");
		// A key's value and URL go together, so index 0 then gives the second pair in both.
		list.remove("a");
		assertEquals(Integer.valueOf(1), list.count());
		assertEquals("2", list.getItemValue(0));
		assertEquals("http://b.example", list.getItemUrl(0));
	}

	@Test
	public void resultPageListsPicturesTheNextLinkAndThePageCounter() {
		PhotoFindResult r = new PhotoFindResult(null, null);
		r.setmCurrentPageUrl("http://m.baidu.com/s?word=x");
		// Covers a thumbnail whose src= holds the full URL, one without it, upper-case tags, the
		// next link, and the 3/12 counter with its jump form.
		r.setmPageStr("<p><a href=\"/show?i=0&amp;w=x\"><img src=\"http://t.example/t/0?src=http://i.example/0\" alt=\"\"/></a>"
				+ "<a href=\"/show?i=1\"><img src=\"http://t.example/t/plain1\"/></a><a href=\"/show?i=2\"><IMG SRC=\"http://t.example/t/plain2\"/></a>"
				+ "<a href=\"./s?pn=1\">下一页</a><form action=\"./j\">第3/12页 跳页<input type=\"text\" name=\"pn\"/></form>");
		r.analyze();
		assertTrue(r.mPageInfo.mIsFound);
		ImageInfo info = r.getmImageli().get(0);
		// Joined to the site of mCurrentPageUrl with &amp; decoded, while the next link below
		// stays relative.
		assertEquals("http://m.baidu.com/show?i=0&w=x", info.mNextHerfURL);
		assertEquals("http://t.example/t/0?src=http://i.example/0", info.mSrcURL);
		assertEquals("http://i.example/0", info.mActSrcUrl);
		assertEquals(3, r.getmImageli().size());
		assertEquals("", r.getmImageli().get(1).mActSrcUrl);
		assertEquals("http://t.example/t/plain2", r.getmImageli().get(2).mSrcURL);
		assertEquals("/s?pn=1", r.getmNextString());
		assertEquals(Integer.valueOf(3), r.mPageInfo.mNowPage);
		assertEquals(Integer.valueOf(12), r.mPageInfo.mMaxPage);
		assertEquals("/j?pn=4", r.getGetJumpString(4));
		// The last page, read by the same object, has no next link.
		r.setmPageStr("<p><a href=\"/show?i=9\"><img src=\"http://t.example/t/9?src=http://i.example/9\"/></a>.");
		r.analyze();
		// analyze() must clear the next link left over from the page before.
		assertNull(r.getmNextString());

		PhotoFindResult empty = new PhotoFindResult(null, null);
		// The not-found notice sets mIsFound false.
		empty.setmPageStr("<p>抱歉，没有找到与</p>");
		empty.analyze();
		assertFalse(empty.mPageInfo.mIsFound);
		assertNull(empty.getmNextString());
	}

	@Test
	public void picturePageGivesThePictureAndItsNextPage() {
		PhotoShow s = new PhotoShow(null, null);
		s.mCurrentPageUrl = "http://m.baidu.com/show?i=0";
		s.mPageStr = "<p><div class=\"d\"><a href=\"./show?i=1&amp;w=x\">下一张</a><img src=\"http://t.example/m/0?src=http://i.example/0\" alt=\"\"/></div>";
		s.analyze();
		// The relative next link is joined to the site of mCurrentPageUrl; the full URL comes from
		// src= in the thumbnail.
		assertEquals("http://m.baidu.com/show?i=1&w=x", s.mImageInfo.mNextHerfURL);
		assertEquals("http://i.example/0", s.mImageInfo.mActSrcUrl);

		PhotoShow missing = new PhotoShow(null, null);
		missing.mPageStr = "<html><body>404</body></html>";
		missing.analyze();
		// Without the page's start and its picture block, mImageInfo stays null.
		assertNull(missing.mImageInfo);
	}
}
