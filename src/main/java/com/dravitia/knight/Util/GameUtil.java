/*
 * Static helpers for a game client: turning millisecond cooldowns into gold costs, formatting
 * second counts as hh:mm:ss, mapping levels, equipment parts, server states and country ids to
 * localized strings or colors, and building a device UUID. Each cost method strips the last
 * decimal digit with getAllExceptlast, rounds up to whole multiples of 60000, then divides by its
 * own constant from the block above, rounding up again.
 */
package com.dravitia.knight.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import java.util.UUID;

public class GameUtil {

	/**
	 * 切除最后一位
	 */
	public static long getAllExceptlast(long num) {
		long result;
		if (num > -10 && num < 10) {
			result = 0;
		} else {
			String str = num + "";
			result = Long.valueOf(str.substring(0, str.length() - 1));
		}

		return result;
	}

	/**
	 * 取到最后一位
	 */
	public static int getLast(long num) {
		String str = num + "";
		return Integer.valueOf(str.substring(str.length() - 1, str.length()));
	}

	/**
	 * 将毫秒转化为秒
	 */
	public static long MSConverToSecond(long mstime) {
		return mstime / 1000;
	}

	/**
	 * 将整数转化为标准时间格式
	 */
	public static String SConverToString(long time) {
		int mi = 60;
		int hh = mi * 60;
		String strHour;
		String strMinute;
		String strSecond;

		int hour = (int) (time / hh);
		int minute = (int) ((time - hour * 3600) / mi);
		int second = (int) (time - hour * 3600 - minute * mi);
		if (hour < 10) {
			strHour = "0" + hour;
		} else {
			strHour = "" + hour;
		}

		if (minute < 10) {
			strMinute = "0" + minute;
		} else {
			strMinute = "" + minute;
		}

		if (second < 10) {
			strSecond = "0" + second;
		} else {
			strSecond = "" + second;
		}
		return strHour + ":" + strMinute + ":" + strSecond;
	}

	/**
	 * Divisors for the matching *GoldByCd methods below; a larger divisor turns the same cooldown
	 * into a smaller result.
	 */
	static final int STRENGTH = 2;// 征兵
	static final int TRAIN = 5;// 训练
	static final int EXPLORE = 10;// 搜索
	static final int TECH = 10;// 研究
	static final int CMD = 1;// 指挥
	static final int FANGZHI = 2;// 纺织
	static final int BUILD = 20;// 建造
	static final int LEVY = 10;// 征收

	/**
	 * Trace for cd 1250000: getAllExceptlast gives 125000, which is not a multiple of 60000, so
	 * min rounds up to 3, and divisor 1 returns 3. The sibling methods differ only in their
	 * divisor, so TrainGoldByCd(1250000) gives 3/5 rounded up, which is 1.
	 */
	public static int commadGoldByCd(long cd) {
		int per = 60000;
		int ver = GameUtil.CMD;
		long temp = getAllExceptlast(cd);
		// Ceiling division done by hand: an exact multiple divides evenly and any remainder adds
		// one. A cd below 10 becomes 0 after the cut and yields 0.
		int min = (int) (temp % per == 0 ? temp / per : temp / per + 1);
		return min % ver == 0 ? min / ver : min / ver + 1;
	}

	public static int LevyGoldByCd(long cd) {
		int per = 60000;
		int ver = GameUtil.LEVY;
		long temp = getAllExceptlast(cd);
		int min = (int) (temp % per == 0 ? temp / per : temp / per + 1);
		return min % ver == 0 ? min / ver : min / ver + 1;
	}

	public static int TechGoldByCd(long cd) {
		int per = 60000;
		int ver = GameUtil.TECH;
		long temp = getAllExceptlast(cd);
		int min = (int) (temp % per == 0 ? temp / per : temp / per + 1);
		return min % ver == 0 ? min / ver : min / ver + 1;
	}

	public static int TrainGoldByCd(long cd) {
		int per = 60000;
		int ver = GameUtil.TRAIN;
		long temp = getAllExceptlast(cd);
		int min = (int) (temp % per == 0 ? temp / per : temp / per + 1);
		return min % ver == 0 ? min / ver : min / ver + 1;
	}

	public static int StrengthGoldByCd(long cd) {
		int per = 60000;
		int ver = GameUtil.STRENGTH;
		long temp = getAllExceptlast(cd);
		int min = (int) (temp % per == 0 ? temp / per : temp / per + 1);
		return min % ver == 0 ? min / ver : min / ver + 1;
	}

	public static int ExploreGoldByCd(long cd) {
		int per = 60000;
		int ver = GameUtil.EXPLORE;
		long temp = getAllExceptlast(cd);
		int min = (int) (temp % per == 0 ? temp / per : temp / per + 1);
		return min % ver == 0 ? min / ver : min / ver + 1;
	}

	public static int FangZhiGoldByCd(long cd) {
		int per = 60000;
		int ver = GameUtil.FANGZHI;
		long temp = getAllExceptlast(cd);
		int min = (int) (temp % per == 0 ? temp / per : temp / per + 1);
		return min % ver == 0 ? min / ver : min / ver + 1;
	}

	public static int BuildGoldByCd(long cd) {
		int per = 60000;
		int ver = GameUtil.BUILD;
		long temp = getAllExceptlast(cd);
		int min = (int) (temp % per == 0 ? temp / per : temp / per + 1);
		return min % ver == 0 ? min / ver : min / ver + 1;
	}

	public static String getNickBylv(int lv, Context context) {
		String nickName = null;
		// Splits the level into a band of ten and a position from 1 to 10 within it: level 25
		// gives band 3, position 5, and level 30 gives band 3, position 10. Every level below 11,
		// including 0 and negatives, falls into band 1.
		int ten = lv < 11 ? 1 : (lv - 1) / 10 + 1;
		int bit = lv % 10 == 0 ? 10 : (lv % 10);
		switch (ten) {
		case 1:
			nickName = context.getString(R.string.storage_hero_title_1);
			break;
		case 2:
			nickName = context.getString(R.string.storage_hero_title_2);
			break;
		case 3:
			nickName = context.getString(R.string.storage_hero_title_3);
			break;
		case 4:
			nickName = context.getString(R.string.storage_hero_title_4);
			break;
		case 5:
			nickName = context.getString(R.string.storage_hero_title_5);
			break;
		case 6:
			nickName = context.getString(R.string.storage_hero_title_6);
			break;
		case 7:
			nickName = context.getString(R.string.storage_hero_title_7);
			break;
		case 8:
			nickName = context.getString(R.string.storage_hero_title_8);
			break;
		case 9:
			nickName = context.getString(R.string.storage_hero_title_9);
			break;
		case 10:
			nickName = context.getString(R.string.storage_hero_title_10);
			break;
		case 11:
			nickName = context.getString(R.string.storage_hero_title_11);
			break;
		case 12:
			nickName = context.getString(R.string.storage_hero_title_12);
			break;
		case 13:
			nickName = context.getString(R.string.storage_hero_title_13);
			break;
		case 14:
			nickName = context.getString(R.string.storage_hero_title_14);
			break;
		case 15:
			nickName = context.getString(R.string.storage_hero_title_15);
			break;
		case 16:
			nickName = context.getString(R.string.storage_hero_title_16);
			break;
		case 17:
			nickName = context.getString(R.string.storage_hero_title_17);
			break;
		case 18:
			nickName = context.getString(R.string.storage_hero_title_18);
			break;
		case 19:
			nickName = context.getString(R.string.storage_hero_title_19);
			break;
		case 20:
			nickName = context.getString(R.string.storage_hero_title_20);
			break;
		}
		// A band above 20 leaves nickName null, and string concatenation then puts the literal
		// text "null" in front of the formatted position text.
		return nickName
				+ context.getString(R.string.storage_hero_title_desc, bit);
	}

	public static void setTextViewByPartAndProp(Context mContext,
			TextView mainTextView, TextView exTextView, int part,
			int mainValue, int exValue) {
		String mainText = null;
		String viceText = null;

		// Parts 1 to 5 show a part-specific main value, with exValue under storage_bingli. Part 6
		// shows mainValue under storage_bingli and exValue under storage_none. Any other part
		// leaves both texts null when they are set on the views.
		switch (part) {
		case 1:
			mainText = mContext.getString(R.string.storage_gongjili, mainValue);
			viceText = mContext.getString(R.string.storage_bingli, exValue);
			break;
		case 2:
			mainText = mContext.getString(R.string.storage_celuegongji,
					mainValue);
			viceText = mContext.getString(R.string.storage_bingli, exValue);
			break;
		case 3:
			mainText = mContext
					.getString(R.string.storage_zhanfagongji, mainValue);
			viceText = mContext.getString(R.string.storage_bingli, exValue);
			break;
		case 4:
			mainText = mContext
					.getString(R.string.storage_putongfangyu, mainValue);
			viceText = mContext.getString(R.string.storage_bingli, exValue);
			break;
		case 5:
			mainText = mContext
					.getString(R.string.storage_zhanfafangyu, mainValue);
			viceText = mContext.getString(R.string.storage_bingli, exValue);
			break;
		case 6:
			mainText = mContext.getString(R.string.storage_bingli, mainValue);
			viceText = mContext.getString(R.string.storage_none, exValue);
			break;
		}

		mainTextView.setText(mainText);
		exTextView.setText(viceText);
	}

	public static String getDescByState(Context context, int state) {
		String desc = null;
		// States 0 to 4 each have their own string; any other state returns null.
		switch (state) {
		case 0:
			desc = context.getString(R.string.LOGIN_SERVER_STATE_0);
			break;
		case 1:
			desc = context.getString(R.string.LOGIN_SERVER_STATE_1);
			break;
		case 2:
			desc = context.getString(R.string.LOGIN_SERVER_STATE_2);
			break;
		case 3:
			desc = context.getString(R.string.LOGIN_SERVER_STATE_3);
			break;
		case 4:
			desc = context.getString(R.string.LOGIN_SERVER_STATE_4);
			break;
		}

		return desc;
	}

	public static int getColorByServerState(int state) {
		int color = 0;
		// Any state other than 0 to 4 keeps 0, which Android reads as fully transparent.
		switch (state) {
		case 0:
			color = Color.GREEN;
			break;
		case 1:
			color = Color.WHITE;
			break;
		case 2:
			color = Color.RED;
			break;
		case 3:
			color = Color.RED;
			break;
		case 4:
			color = Color.GREEN;
			break;
		}

		return color;
	}

	public static String getDeivceCode(Activity activity) {
		final TelephonyManager tm = (TelephonyManager) activity
				.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Prefixing "" turns a null ID into the text "null" rather than failing. The UUID's high
		// half is the hash of the settings ID, and its low half combines the device ID's hash,
		// shifted into the top 32 bits, with the SIM serial's hash.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();

		return deviceId;
	}

	public static String countryNameById(Context context, int countryid) {
		String str;
		// Ids 1 to 3 map to their own names; every other id, including 0 and negatives, uses
		// LEGION_COUNTRY_0.
		switch (countryid) {
		case 1:
			str = context.getString(R.string.LEGION_COUNTRY_1);
			break;
		case 2:
			str = context.getString(R.string.LEGION_COUNTRY_2);
			break;
		case 3:
			str = context.getString(R.string.LEGION_COUNTRY_3);
			break;
		default:
			str = context.getString(R.string.LEGION_COUNTRY_0);
			break;
		}
		return str;
	}
}
