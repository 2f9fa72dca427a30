/*
 * Holds shared game constants: two levy times, a recruit count, a command total, page identifiers
 * 0 to 4, and integer IDs for dialog and region buttons. The button IDs run from 101 to 133 and no
 * value is used twice, so a new ID needs an unused number to stay distinct. mainActivity is the
 * only member that is not final, and it stays null until some code assigns it.
 */
package com.dravitia.knight.Common;

import com.dravitia.knight.ui.activity.MainActivity;

public class KnightConst {
	
	//获得君主籍不健控的时间
	public static final int LEVY_TIME_SUMMER = 15;
	public static final int LEVY_TIME_NORMAL = 12;
	
	public static final int FREE_RECRUIT = 10;
	
	/**
	 * Static and non-final, so one MainActivity reference is shared across the process; reading it
	 * before it is assigned gives null.
	 */
	public static MainActivity mainActivity;

	public static final int TOTAL_COMMAND = 40;
	
	//开始和登入页面
	public static final int UNDEFINE_PAGE = 0;
	//主城
	public static final int MAINCITY_PAGE = 1;
	//战争
	public static final int WAR_PAGE = 2;
	//地区
	public static final int REGION_PAGE = 3;
	//世界
	public static final int WORLD_PAGE = 4;
	
	//领地弹出框里关闭按钮
	public static final int CAMPIALOG_CLOSE_IMG_ID = 108;
	//领地弹出框里前往按钮
	public static final int CAMPIALOG_TOGET_IMG_ID = 109;
	//领地第一个建筑按钮
	public static final int CAMPIALOG_FIRBTN_IMG_ID = 110;
	//领地第二个筑按钮
	public static final int CAMPIALOG_SECBTN_IMG_ID = 111;
	//领地第三个建筑按钮
	public static final int CAMPIALOG_THIRBTN_IMG_ID = 112;
	
	
	//弹出垫兵框里的确定按钮
	public static final int CHECKDIALOG_POSBTN_ID  = 101;
	//弹出拒兵框里的取消按钮
	public static final int CHECKDIALOG_NEGBTN_ID  = 102;
	//弹出迁城框里确定按钮
	public static final int MIGRATEDIALOG_POSBTN_ID = 103;
	//弹出迁城框里取消按钮
	public static final int MIGRATEDIALOG_NEGBTN_ID = 104;
    //战争页面主城线图片关闭
	public static final int WARDIALOG_CLOSE_ID = 105;	
	//战争页面攻打图片按钮
	public static final int WARDIALOG_BEAT_IMG_ID = 106;
	//战争页面强攻图片按钮
	public static final int WARDIALOG_FORCEBEAT_IMG_ID = 107;
	
	/**
	 * Takes 124, which sits between the region IDs 123 and 125 declared further down.
	 */
	public static final int REGIONSETFLAGBTN_ID = 124;
	
	
	
	
	/**
	 * 113 follows directly after the territory dialog IDs 108 to 112 above.
	 */
	public static final int REGIONDIALOG_CLOSE_IMG = 113;
	public static final int REGIONCHANGEDIALOG_FIRBTN_ID = 114;
	public static final int REGIONCHANGEDIALOG_SECBTN_ID = 115;
	public static final int REGIONCHANGEDIALOG_THIRBTN_ID = 116;
	public static final int REGIONCHANGEDIALOG_FORTHBTN_ID = 117;
	public static final int REGIONCHANGEDIALOG_CLOSE_IMG_ID = 118;
	public static final int REGIONCHANGEDIALOG_BACK_IMG_ID = 119;
	
	public static final int SILVERORFARMDIALOG_CLOSE_IMG_ID = 120;
	
	public static final int REGIONOCCUPYIMGBTN_ID = 121;
	public static final int REGIONABANDONIMGBTN_ID = 122;
	public static final int REGIONENTERBTN_ID = 123;
	public static final int REGIONCONTENTBTN_ID = 125;
	public static final int REGIONVASSALBTN_ID = 126;
	public static final int REGIONATTACKBTN_ID = 127;
	public static final int REGIONMESSAGEBTN_ID = 128;
	/**
	 * Constants without the _ID suffix (129, 131, 132 and 133) still belong to the same numbering.
	 */
	public static final int REGIONCONQUERBTN = 129;
	public static final int SETCONTENTORFLAGEDITTEXT_ID = 130;
	public static final int SETCONTENTORFLAGPOSBTN = 131;
	public static final int SETCONTENTORFLAGNEGBTN = 132;
	
	public static final int REGIONCARAVANBTN = 133;
}
