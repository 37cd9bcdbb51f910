/*
 * Holds a fixed table of network access point presets, each row nine strings: a display name, an
 * access point name, a numeric code, a proxy host, a type of default or mms, the code split in
 * two, a port and an optional message-service address.
 */
package com.raldevex.picture.comm;

/**所有关于APN的默认设置
 *加速方式请设为：default,
 *端口：80
 *接入点名称：自选如not=cmwap
 *代理服务器：10.000.000.172
 */
public class ChinaAPNSetInfo {
/**
 * The third column always equals the sixth and seventh joined, e.g. "460" + "02" gives "46002";
 * every row with an empty proxy column also has an empty port column.
 */
private String[][] status = {
		{"中国移动WAP","cmwap","46002","010.000.000.172","default","460","02","80",""},
	    {"中国移动NET","cmnet","46002","","default","460","02","",""},
	    {"中国移动彩信","cmwap","46002","010.000.000.172","mms","460","02","80","http://mmsc.monternet.com"},
	    {"中国移动WAP","cmwap","46000","010.000.000.172","default","460","00","80",""},
	    {"中国移动NET","cmnet","46000","","default","460","00","",""},
	    {"中国移动彩信","cmwap","46000","010.000.000.172","mms","460","00","80",""},
	    {"中国联通3GNET","3gnet","46006","","default","460","06","","http://mmsc.monternet.com"},
	    {"中国联通3GWAP","3gwap","46006","010.000.000.172","default","460","06","80",""},
	    {"中国联通UNINET","uninet","46001","","default","460","01","",""},
	    {"中国联通UNIWAP","uniwap","46001","010.000.000.172","default","460","01","80",""},
	    {"中国联通彩信","3gwap","46006","010.000.000.172","mms","460","06","80","http://mmsc.myuni.com.cn"},
	    {"中国联通彩信","3gwap","46001","010.000.000.172","mms","460","01","80","http://mmsc.myuni.com.cn"},
	    {"中国电信WAP","ctwap","46003","10.0.0.200","default","460","03","80",""},
	    {"中国电信NET","ctnet","46003","10.0.0.200","default","460","03","",""},
	    {"中国电信彩信","cmwap","46003","10.0.0.200","mms","460","03","80","http://mmsc.vnet.mobiMMS"}
	    };
}
