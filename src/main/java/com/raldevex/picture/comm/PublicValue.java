/*
 * Holds process-wide constants and mutable statics shared by the finder's threads and screens:
 * message codes posted through PublicFunction, error codes, storage directories, the base site
 * address, the database name, and globals such as the keyword, page counter, screen size, ad
 * switches, the main object and the current image. The mutable fields are plain statics written
 * from background threads, e.g. nowPage by PictureFindThread and mImageInfo by DownBigImageThread.
 */
package com.raldevex.picture.comm;

import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.net.SinglethreadNet;
import com.raldevex.picture.object.MainClass;

import java.util.ArrayList;

public class PublicValue {
	public static boolean SYSTEM_IS_RUN = true;
	
	public static String madCanShow="on";//是否可显示广告
	public static int madShowTime=-1;	 //定义广告显示的时间
	public static String madCanShow2="on";
	public static String madCanShow3="on";
	public static boolean mRecordEvent=false;
	//关键字
	public static String findWhat = "";
	public static boolean isWifi = false;
	public static int actShowTime = 0;
	public static final String MY_DATABASE_PATH = "";
	public static final String DATABASE_NAME = "cachedb.db";

	// 其它公共常量定义
	public static final int K001 = 0x0001; //  查找图片
	public static final int K002 = 0x0002; //  查找图片成功

	public static final int K003 = 0x0003; //  查找图片失败

	public static final int K004 = 0x0004; //  图片下载成功

	public static final int K005 = 0x0005; // 图片下载失败................

	public static final int K006 = 0x0006; // 返回下载图片信息

	public static final int K007 = 0x0007; // 开始分析图片地址

	public static final int K008 = 0x0008; // 开始分析图片地址

	public static final int K009 = 0x0009; // 下载图片

	public static final int K010 = 0x000A; // 图片下载终止

	public static final int K011 = 0x000B; // 与服务器建立连接

	public static final int K012 = 0x000C; // 连接服务器失败

	public static final int K013 = 0x000D; // 正常停止

	public static final int K014 = 0x000E; // 运行

	public static final int K015 = 0x000F; // 文件处理

	public static final int K016 = 0x0010; // 单个文件处理

	public static final int K017 = 0x0011; // 处理失败

	public static final int K018 = 0x0012; // 进度显示

	public static final int K050 = 0x0032; // 下载模块

	public static final int K096 = 0x0060; // 调用大图片  
	
	public static final int K097 = 0x0061; // 调用大图片失败
	
	public static final int K098 = 0x0062; // 调用大图片结束
	
	public static final int K108 = 0x006C; // 调用大图片结束
	
	/**
	 * Each E code is 1000 plus its digits, e.g. E012 = 0x03F4 = 1012 and E099 = 0x044B = 1099.
	 */
	public static final int E000 = 0x03E8; // 正常停止

	public static final int E001 = 0x03E9; // 查找图片失败

	public static final int E002 = 0x03EA; // 连接服务器失败

	public static final int E003 = 0x03EB; // 文件下载失败

	public static final int E004 = 0x03EC; // 创建文件夹失败

	public static final int E005 = 0x03ED; // 获取文件失败

	public static final int E006 = 0x03EE; // 调用放大图片失败
	public static final int E007 = 0x03EF; // 调用放大图片失败
	public static final int E008 = 0x03F0; // 调用放大图片失败
	public static final int E009 = 0x03F1; // 调用放大图片失败
	public static final int E010 = 0x03F2; // 调用放大图片失败
	public static final int E011 = 0x03F3; // 调用放大图片失败
	public static final int E012 = 0x03F4; // 调用放大图片失败
	public static final int E098 = 0x044A; // 调用放大图片失败
	public static final int E099 = 0x044B; // 调用放大图片失败

	/**
	 * These directories end in "/", so a file name can be appended directly.
	 */
	public static final String catchPath = "/sdcard/raldevex/picturefind/our/";

	public static final String catchBigPath = "/sdcard/raldevex/picturefind/big/";

	public static final String savePath = "/sdcard/raldevex/picturefind/save/";

	/**
	 * Starts at 0 and is incremented by PictureFindThread each time it records a first result
	 * page.
	 */
	public static int nowPage = 0;

	/**
	 * PictureFindThread prefixes relative query and next-page strings with this base address.
	 */
	public static final String mBastUrt = "http://m.baidu.com";
	//全局变量的声明
	public static MainClass mMain;
	
	//屏幕的尺寸，用以调整主界面中的图片尺寸
	public static int screenW=0;
	public static int screenH=0;
	//广告1
	public static int mad1full_time = 3;
	
	//广告2
	public static int mad2full_time = 3;
//广告3
	public static Integer mad3full_time = 3;

	public static String madDmCanShow="on";
	//广告总显示次数
	public static int ad_show_count = 3;

	public static ArrayList<SinglethreadNet> downList=new ArrayList<SinglethreadNet>();
	
	/**
	 * DownBigImageThread reads its mNextHerfURL and mCurPageUrl as the page to fetch and its
	 * referer, then replaces it after a successful download.
	 */
	public static ImageInfo mImageInfo; //当前正在下载的图片
}
