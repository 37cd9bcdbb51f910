/*
 * Groups public static, non-final text snippets for page lookups; any code can reassign them at
 * runtime.
 */
package com.raldevex.picture.comm;

public class PublicAnalyzeWordBook {
	//主界面的图片文字查找表
	public static String MainPage_Pic_Act="图片";
	//二级界面的查找表
	public static String PhotoPage_Submit_Button="壁纸";
	public static String PhotoPage_guess_value="您要找的是不是";
	public static String PhotoResultPage_errValue = "抱歉，没有找到与";
	public static String PhotoPage_Find_Url="图片";
	public static String PhotoResult_Div_Start="#search";
}
