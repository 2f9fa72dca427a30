/*
 * Sends form-encoded POST requests to the game server and turns each XML reply into an
 * ElementHelper, or returns null when the request or the game action fails. TZPost builds the
 * address from the game info plus a path and attaches a session cookie held in a static field. It
 * writes the encoded parameter, reads the body as UTF-8 text, parses it with JDOM, and hands the
 * reply's protocol code to checkError. checkError shows a toast for each error code it knows and
 * returns false; any other code passes. The cookie field is shared by every call, so the first
 * reply that sets it decides the session used by all later requests.
 */
package com.dravitia.knight.Net;

import android.util.Log;

import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Util.ElementHelper;
import com.dravitia.knight.Util.URLEncoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class TZConnection {

	private static final String TAG = "TZConnection";

	/**
	 * Session cookie taken from the first response that carries a Set-Cookie header and sent with
	 * every later request. It is only written while it is still null, so a new value from the
	 * server never replaces it. Access is static and unsynchronized, so all callers share one
	 * value.
	 */
	private static String cookie = null;

	/**
	 * Returns the wrapped root element of a successful reply. It returns null when the reply is
	 * empty, when checkError rejects its protocol code, when the status is not 200, or when any
	 * step throws. Being protected and static, it is called from this package or from subclasses
	 * with a ready-made parameter string and a path relative to the game address.
	 */
	protected static ElementHelper TZPost(String param, String urlPath) {
		ElementHelper elementHelper = null;
		try {
			if (Config.DEBUG) {
				Log.e(TAG, "param: " + param);
			}
			// The path is appended to the game address as it stands, with no separator added, so
			// urlPath must carry whatever slash the address needs.
			URL url = new URL(DataManager.getGameInfo().getGameUrl() + urlPath);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// Output must be enabled before getOutputStream can be used to write the body. Caching
			// is turned off so every call reaches the server instead of reusing a stored reply.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);

			// Before any response has set a cookie, the request goes out without one. That reply
			// is where the session cookie is captured.
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			conn.setRequestMethod("POST");

			// The parameter is passed through URLEncoder.encode twice, and the second pass encodes
			// the output of the first. The server has to undo both passes to recover the original
			// text.
			String requestString = URLEncoder.encode(param, "UTF-8");
			requestString = URLEncoder.encode(requestString, "UTF-8");

			// Content-Length is taken from the UTF-8 byte array rather than the string length, so
			// it matches exactly the bytes written below even if the text holds multi-byte
			// characters.
			byte[] requestStringBytes = requestString.getBytes("UTF-8");

			conn.setRequestProperty("Content-Length",
					String.valueOf(requestStringBytes.length));

			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Charset", "UTF-8");
			// Both timeouts are 10000 ms, that is 10 seconds. A connect or read timeout throws
			// SocketTimeoutException and ends in the catch block below, which logs it and returns
			// null without a toast. The 408 branch covers only a status code that the server sends
			// back.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);

			OutputStream outputStream = conn.getOutputStream();

			DataOutputStream dataoutputstream = new DataOutputStream(
					outputStream);
			dataoutputstream.write(requestStringBytes);
			dataoutputstream.flush();
			// Closing the stream ends the request body. The header and status reads below then
			// send the request and block until the response headers arrive.
			dataoutputstream.close();

			// If the response has no Set-Cookie header, getHeaderField gives null, the field stays
			// null, and the next call tries again.
			if (cookie == null) {
				// 第一次连接需要jsessionid
				cookie = conn.getHeaderField("Set-Cookie");
			}

			int responseCode = conn.getResponseCode();
			// Only status 200 is parsed. For every other status elementHelper is still null, so
			// the method shows a toast and returns null.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				StringBuffer buffer = new StringBuffer();

				InputStream inputstream = conn.getInputStream();
				InputStreamReader inputstreamreader = new InputStreamReader(
						inputstream, "UTF-8");
				BufferedReader reader = new BufferedReader(inputstreamreader);
				String line = "";
				try {
					while ((line = reader.readLine()) != null) {
						// Each line is stored with a single "\n", whatever terminator the server
						// used. For example, "<r/>\r\n" becomes "<r/>\n". An empty body leaves the
						// buffer empty.
						buffer.append(line).append("\n");
					}
				} catch (IOException ioe) {
					// On a read failure the reader is closed and the connection is dropped before
					// the exception is rethrown. The finally makes sure the disconnect happens
					// even when close itself throws. The rethrown exception is then logged by the
					// outer catch.
					try {
						reader.close();
					} finally {
						conn.disconnect();
					}
					throw ioe;
				}
				reader.close();

				String result = buffer.toString();

				if (Config.DEBUG) {
					Log.e(TAG, "result: " + result);
				}

				// The result can't be null here, because StringBuffer.toString always returns a
				// string. Length 0 means the server sent no lines at all. Any body with even one
				// blank line has at least one "\n" and goes on to the parser.
				if (result == null || result.length() == 0) {
					ToastManager.showToast("服务器连接中断，请重新登录");
					return null;
				}

				SAXBuilder builder = new SAXBuilder();
				// external entities are never resolved
				builder.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				Reader re = new StringReader(result);
				// Text that is not well-formed XML makes build throw, which the outer catch turns
				// into a logged failure and a null result.
				Document doc = builder.build(re);

				elementHelper = new ElementHelper(doc.getRootElement());

				// A parsed reply is still discarded when its protocol code is a known error. The
				// caller then gets null, just as it would for a network failure, and the user has
				// already seen the toast from checkError.
				if (!checkError(elementHelper.getProtocol())) {
					return null;
				}
			} else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {// 超时
				ToastManager.showToast("网络超时，请检查网络");
			} else {
				ToastManager.showToast("网络错误，请重试");
			}
		} catch (Exception e) {
			Log.e(TAG, "request failed: " + urlPath, e);
			elementHelper = null;
		}
		return elementHelper;
	}

	/**
	 * Returns true for any protocol code it does not list. For a listed code it shows that code's
	 * toast and returns false. For example, 1100 shows the not-enough-gold message and makes
	 * TZPost return null, while an unlisted code such as 2000 returns true and the reply is passed
	 * on. Adding a new server error means adding a case here. Without one, the error reply would
	 * reach the caller as if it had succeeded.
	 */
	private static boolean checkError(int protocol) {
		switch (protocol) {
		// The 1000 range covers general state conflicts, such as a name already taken, a unit
		// already recruited, or a region not open.
		case 1000:// 对不起,您的名字和其他玩家重复了,请更换一个
			ToastManager.showToast("对不起，您的名字和其他玩家重复了，请更换一个");
			return false;
		case 1002:
			ToastManager.showToast("角色已创建");
			return false;
		case 1003:
			ToastManager.showToast("该阵型已经是默认阵形");
			return false;
		case 1004:
			ToastManager.showToast("该武将已经招募");
			return false;
		case 1005:
			ToastManager.showToast("该武将已经解雇");
			return false;
		case 1006:
			ToastManager.showToast("该武将已经在该阵形上");
			return false;
		case 1007:
			ToastManager.showToast("该武将已经下阵");
			return false;
		case 1008:
			ToastManager.showToast("装备已经装备了");
			return false;
		case 1009:
			ToastManager.showToast("不是有效的阵形位置");
			return false;
		case 1011:
			ToastManager.showToast("地区没有开放");
			return false;
		case 1012:
			ToastManager.showToast("该地区暂时还没有玩家");
			return false;
		case 1013:
			ToastManager.showToast("角色已经在这个区域");
			return false;
		case 1014:
			ToastManager.showToast("没有征兵次数了，请稍后再征");
			return false;
		case 1015:
			ToastManager.showToast("您已经占领了该资源");
			return false;
		case 1016:
			ToastManager.showToast("装备绑定");
			return false;
		case 1017:
			ToastManager.showToast("请先将装备等级降到1级");
			return false;
		case 1018:
			ToastManager.showToast("装备等级已经是1级");
			return false;
		case 1019:
			ToastManager.showToast("俸禄已经领取，不能再领了");
			return false;
		case 1020:
			ToastManager.showToast("您还没有官职");
			return false;
		case 1021:
			ToastManager.showToast("您的角色是中立的");
			return false;
		case 1022:
			ToastManager.showToast("武将正在训练中");
			return false;
		case 1023:
			ToastManager.showToast("势力未开放");
			return false;
		case 1026:
			ToastManager.showToast("敌人已经被消灭完了");
			return false;
		case 1027:
			ToastManager.showToast("该资源不是您的");
			return false;
		case 1028:
			ToastManager.showToast("没有征收次数了，请稍后再征");
			return false;
		case 1030:
			ToastManager.showToast("英雄等级不够");
			return false;
		case 1031:
			ToastManager.showToast("您的通商正在申请中");
			return false;
		case 1032:
			ToastManager.showToast("已经通过商了");
			return false;
		case 1033:
			ToastManager.showToast("商队没有数量了");
			return false;
		case 1034:
			ToastManager.showToast("未在申请列表中");
			return false;
		case 1035:
			ToastManager.showToast("该玩家已经是您的属臣了");
			return false;
		case 1036:
			ToastManager.showToast("您未申请商队");
			return false;
		case 1037:
			ToastManager.showToast("该玩家不是您的属臣");
			return false;
		case 1038:
			ToastManager.showToast("敌人未出现");
			return false;
		case 1039:
			ToastManager.showToast("不是军团成员");
			return false;
		case 1040:
			ToastManager.showToast("不是军团长");
			return false;
		case 1041:
			ToastManager.showToast("军团申请者");
			return false;
		case 1043:
			ToastManager.showToast("不同势力");
			return false;
		case 1044:
			ToastManager.showToast("没有申请入团");
			return false;
		case 1045:
			ToastManager.showToast("没有军团权限");
			return false;
		case 1046:
			ToastManager.showToast("不在申请加入军团的列表中");
			return false;
		// Some texts are shared by more than one code; for example, 1040 and 1060 show the same
		// message. Each is still a separate case, so changing or removing one leaves the other as
		// it is.
		case 1048:
			ToastManager.showToast("选择势力前，请退出军团");
			return false;
		case 1049:
			ToastManager.showToast("敌人有国家限制，您不可以攻打这个敌人");
			return false;
		case 1051:
			ToastManager.showToast("队伍已满");
			return false;
		case 1052:
			ToastManager.showToast("您的等级太低了");
			return false;
		case 1053:
			ToastManager.showToast("势力限制");
			return false;
		case 1054:
			ToastManager.showToast("军团限制");
			return false;
		case 1055:
			ToastManager.showToast("不是队长");
			return false;
		case 1056:
			ToastManager.showToast("军团科技已经是默认了");
			return false;
		case 1057:
			ToastManager.showToast("魔力值已经变化，需要刷新魔力值");
			return false;
		case 1058:
			ToastManager.showToast("不在队伍中");
			return false;
		case 1059:
			ToastManager.showToast("队伍已解散或者被踢出队伍");
			return false;
		case 1060:
			ToastManager.showToast("不是军团长");
			return false;
		case 1061:
			ToastManager.showToast("军团等级太低");
			return false;
		case 1062:
			ToastManager.showToast("已经申请过农场站");
			return false;
		case 1063:
			ToastManager.showToast("一个农场战只接受2个农场");
			return false;
		case 1064:
			ToastManager.showToast("农场战满人");
			return false;
		case 1065:
			ToastManager.showToast("没用相关农场");
			return false;
		case 1066:
			ToastManager.showToast("没有相关正在进行的农场战");
			return false;
		case 1067:
			ToastManager.showToast("不能参加农场站");
			return false;
		case 1068:
			ToastManager.showToast("获取战报失败");
			return false;
		case 1069:
			ToastManager.showToast("没有进入农场站");
			return false;
		case 1070:
			ToastManager.showToast("防御次数已满");
			return false;
		case 1071:
			ToastManager.showToast("鼓舞时间等待中");
			return false;
		case 1072:
			ToastManager.showToast("军团已经占有农田");
			return false;
		case 1073:
			ToastManager.showToast("加入军团小于3天不能加入");
			return false;
		// Codes 1100 to 1106 report a resource or capacity shortage, and 1123 reports illegal
		// characters in user input.
		case 1100:
			ToastManager.showToast("对不起，您的金币不足");
			return false;
		case 1101:
			ToastManager.showToast("对不起，您的银币不足");
			return false;
		case 1102:
			ToastManager.showToast("对不起，您的粮草不足");
			return false;
		case 1103:
			ToastManager.showToast("对不起，您的军功不足");
			return false;
		case 1104:
			ToastManager.showToast("对不起，您的仓库已满");
			return false;
		case 1105:
			ToastManager.showToast("对不起，您的军令不足");
			return false;
		case 1106:
			ToastManager.showToast("对不起，您的人数不足");
			return false;
		case 1123:
			ToastManager.showToast("输入内容包含非法字符，请重试");
			return false;
		// Codes in the 1200 range report that the referenced building, technology, hero, item,
		// legion or team could not be found.
		case 1200:
			ToastManager.showToast("对不起，没有相关建筑");
			return false;
		case 1201:
			ToastManager.showToast("对不起，没有相关科技");
			return false;
		case 1202:
			ToastManager.showToast("对不起，没有相关阵法");
			return false;
		case 1203:
			ToastManager.showToast("对不起，没有相应武将");
			return false;
		case 1204:
			ToastManager.showToast("对不起，没有相关道具");
			return false;
		case 1205:
			ToastManager.showToast("对不起，没有相关资源点");
			return false;
		case 1207:
			ToastManager.showToast("对不起，没有相关势力");
			return false;
		case 1209:
			ToastManager.showToast("对不起，没有相关角色");
			return false;
		case 1210:
			ToastManager.showToast("对不起，没有相关探索类型");
			return false;
		case 1211:
			ToastManager.showToast("对不起，没有相关军团");
			return false;
		case 1212:
			ToastManager.showToast("对不起，没有相关队伍");
			return false;
		case 1213:
			ToastManager.showToast("对不起，没有相关军团科技");
			return false;
		// Codes in the 1300 range are cooldowns: the action's waiting time has not yet run out.
		case 1300:
			ToastManager.showToast("义兵时间等待中");
			return false;
		case 1301:
			ToastManager.showToast("迁移时间等待中");
			return false;
		case 1302:
			ToastManager.showToast("捐献时间等待中");
			return false;
		case 1303:
			ToastManager.showToast("突飞时间等待中");
			return false;
		case 1304:
			ToastManager.showToast("投资时间等待中");
			return false;
		case 1305:
			ToastManager.showToast("军令时间等待中");
			return false;
		case 1306:
			ToastManager.showToast("征收时间等待中");
			return false;
		case 1307:
			ToastManager.showToast("探索时间等待中");
			return false;
		case 1308:
			ToastManager.showToast("保护时间等待中");
			return false;
		case 1309:
			ToastManager.showToast("科技时间等待中");
			return false;
		case 1310:
			ToastManager.showToast("建筑时间等待中");
			return false;
		case 1311:
			ToastManager.showToast("升级时间等待中");
			return false;
		// Codes in the 1400 range are upper limits tied to levels and capacities, such as city
		// level, troop cap or silver cap.
		case 1400:
			ToastManager.showToast("对不起，不能超过主城等级");
			return false;
		case 1401:
			ToastManager.showToast("对不起，军械所等级不够");
			return false;
		case 1402:
			ToastManager.showToast("对不起，不能超出可招募武将上限");
			return false;
		case 1403:
			ToastManager.showToast("对不起，不能超过兵力上限");
			return false;
		case 1404:
			ToastManager.showToast("对不起，不能超过地区等级了");
			return false;
		case 1405:
			ToastManager.showToast("对不起，不能超出交易所等级");
			return false;
		case 1406:
			ToastManager.showToast("对不起，不能超出银币上限");
			return false;
		case 1407:
			ToastManager.showToast("对不起，不能超出训练位");
			return false;
		case 1408:
			ToastManager.showToast("对不起，不能超出粮草上限");
			return false;
		case 1409:
			ToastManager.showToast("对不起，不能超出粮草交易上限");
			return false;
		case 1410:
			ToastManager.showToast("对不起，不能超出对方通商上限");
			return false;
		case 1411:
			ToastManager.showToast("对不起，不能超出自己的商队上限了");
			return false;
		case 1412:
			ToastManager.showToast("对不起，属臣数量已达上限，请先放弃一些属臣");
			return false;
		case 1413:
			ToastManager.showToast("对不起，不能超出所能拥有农田数量");
			return false;
		case 1414:
			ToastManager.showToast("对不起，不能超出所能拥有银矿数量");
			return false;
		case 1415:
			ToastManager.showToast("对不起，不能超出角色等级");
			return false;
		case 1416:
			ToastManager.showToast("对不起，不能超出各相应最大等级");
			return false;
		case 1417:
			ToastManager.showToast("对不起，不能超出捐献银币上限");
			return false;
		// Codes from 1500 report actions that are not allowed at present. 1507 and 1510 share a
		// message text but remain separate cases.
		case 1500:
			ToastManager.showToast("对不起，不能迁移");
			return false;
		case 1502:
			ToastManager.showToast("对不起，不能转生");
			return false;
		case 1503:
			ToastManager.showToast("对不起，不能投资");
			return false;
		case 1504:
			ToastManager.showToast("对不起，不能占领");
			return false;
		case 1505:
			ToastManager.showToast("对不起，不能放弃");
			return false;
		case 1506:
			ToastManager.showToast("对不起，不能通商");
			return false;
		case 1507:
			ToastManager.showToast("对不起，不能攻击敌人");
			return false;
		case 1508:
			ToastManager.showToast("对不起，不能征服");
			return false;
		case 1509:
			ToastManager.showToast("对不起，兵力不足，请检查兵力及武将是否上阵");
			return false;
		case 1510:
			ToastManager.showToast("对不起，不能攻击敌人");
			return false;
		case 1511:
			ToastManager.showToast("任务已经接收");
			return false;
		case 1512:
			ToastManager.showToast("任务已经取消");
			return false;
		case 1513:
			ToastManager.showToast("对不起，主城等级不够");
			return false;
		case 1514:
			ToastManager.showToast("没有每日任务");
			return false;
		case 1515:
			ToastManager.showToast("您已经领取奖励");
			return false;
		case 1516:
			ToastManager.showToast("还没迁到洛阳城");
			return false;
		case 1517:
			ToastManager.showToast("提供的活动和系统活动不对应");
			return false;
		case 1518:
			ToastManager.showToast("角色不存在");
			return false;
		case 1519:
			ToastManager.showToast("已经在一个组里 不能加入");
			return false;
		case 1520:
			ToastManager.showToast("已经在一个组里，不能创建");
			return false;
		// Codes 1521, 1522 and 1525 still return false, so a reply carrying them is rejected just
		// like every other listed error.
		case 1521:
			ToastManager.showToast("");
			return false;
		case 1522:
			ToastManager.showToast("");
			return false;
		case 1523:
			ToastManager.showToast("该组已经不存在");
			return false;
		case 1524:
			ToastManager.showToast("退出时该组不存在");
			return false;
		case 1525:
			ToastManager.showToast("");
			return false;
		case 1526:
			ToastManager.showToast("每日任务不存在");
			return false;
		case 1527:
			ToastManager.showToast("不是队长");
			return false;
		case 1528:
			ToastManager.showToast("组不存在");
			return false;
		case 1529:
			ToastManager.showToast("已经十次了");
			return false;
		case 1530:
			ToastManager.showToast("不是同一个军团");
			return false;
		case 1531:
			ToastManager.showToast("等级不够");
			return false;
		case 1532:
			ToastManager.showToast("银币不够造价");
			return false;
		case 1533:
			ToastManager.showToast("所在地区不是自己国家");
			return false;
		case 1534:
			ToastManager.showToast("保护时间等待中");
			return false;
		case 1535:
			ToastManager.showToast("炼金等待中");
			return false;
		case 1536:
			ToastManager.showToast("炼金工坊需要升到82级别");
			return false;
		case 1537:
			ToastManager.showToast("金币不够");
			return false;
		// Codes 3039 to 3055 belong to region battles: level, threat, participant and battle-count
		// limits, and fetching battle reports.
		case 3039:
			ToastManager.showToast("等级没到60级");
			return false;
		case 3040:
			ToastManager.showToast("不能是政治中心");
			return false;
		case 3041:
			ToastManager.showToast("迁移等待时间中");
			return false;
		case 3042:
			ToastManager.showToast("威胁度不够");
			return false;
		case 3043:
			ToastManager.showToast("不能对己方或者同盟势力占领地区发动区战");
			return false;
		case 3044:
			ToastManager.showToast("非本国势力不能发动区战");
			return false;
		case 3045:
			ToastManager.showToast("目标地区不到5人");
			return false;
		case 3046:
			ToastManager.showToast("相互之间已经有区战了");
			return false;
		case 3047:
			ToastManager.showToast("发动区战的一方已经有2场比赛了");
			return false;
		case 3048:
			ToastManager.showToast("防守一方已经有两场区战了");
			return false;
		case 3049:
			ToastManager.showToast("不在交战的两方的任意区内");
			return false;
		case 3050:
			ToastManager.showToast("不在交战双方的任一阵营内");
			return false;
		case 3051:
			ToastManager.showToast("区战己方人满了,不能加");
			return false;
		case 3052:
			ToastManager.showToast("不在区战中");
			return false;
		case 3053:
			ToastManager.showToast("战斗尚未开始");
			return false;
		case 3054:
			ToastManager.showToast("不在区战中");
			return false;
		case 3055:
			ToastManager.showToast("获取战报失败");
			return false;
		// Codes 4049 to 4059 deal with legion membership, ranking, emblem upgrades and leadership
		// transfer.
		case 4000:
			ToastManager.showToast("等级太低");
			return false;
		case 4049:
			ToastManager.showToast("军团贡献太低");
			return false;
		case 4050:
			ToastManager.showToast("获取军团成员信息失败");
			return false;
		case 4051:
			ToastManager.showToast("不在军团成员中");
			return false;
		case 4052:
			ToastManager.showToast("军团踢人上限");
			return false;
		case 4053:
			ToastManager.showToast("军团踢人只能踢无官职成员");
			return false;
		case 4054:
			ToastManager.showToast("军团长");
			return false;
		case 4055:
			ToastManager.showToast("军团贡献排名太低");
			return false;
		case 4056:
			ToastManager.showToast("军徽已经升到最高级");
			return false;
		case 4057:
			ToastManager.showToast("升级到军团长失败");
			return false;
		case 4058:
			ToastManager.showToast("转让军团长失败");
			return false;
		case 4059:
			ToastManager.showToast("军团人数超出上限");
			return false;
		// Codes 8000 to 8003 report a problem with the format, validity or use of an activation
		// code.
		case 8000:
			ToastManager.showToast("激活码格式错误");
			return false;
		case 8001:
			ToastManager.showToast("激活码无效");
			return false;
		case 8002:
			ToastManager.showToast("激活码己被使用");
			return false;
		case 8003:
			ToastManager.showToast("激活码已经领取一次");
			return false;
		// Codes in the 9000 range cover names, VIP level, chat rights, shop stock, hero training
		// and equipment destruction.
		case 9000:
			ToastManager.showToast("对不起，您的名字太长了，请修改");
			return false;
		case 9001:
			ToastManager.showToast("对不起，您的vip等级不够");
			return false;
		case 9010:
			ToastManager.showToast("对不起，您的名字有些问题，请修改");
			return false;
		case 9021:
			ToastManager.showToast("威望排名前100才能在国家频道发言");
			return false;
		case 9028:
			ToastManager.showToast("强征次数已用完，请稍后再征");
			return false;
		case 9058:
			ToastManager.showToast("商城该道具已售完");
			return false;
		case 9061:
			ToastManager.showToast("英雄没有在训练中");
			return false;
		case 9062:
			ToastManager.showToast("英雄没有该类型");
			return false;
		case 9063:
			ToastManager.showToast("英雄洗属性没有该类型");
			return false;
		case 9101:
			ToastManager.showToast("没有该投资类型");
			return false;
		case 9102:
			ToastManager.showToast("地区对角色不可预览");
			return false;
		case 9300:
			ToastManager.showToast("无需秒CD");
			return false;
		case 9997:
			ToastManager.showToast("装备正在销毁中");
			return false;
		case 9998:
			ToastManager.showToast("装备没有在销毁中");
			return false;
		case 9999:
			ToastManager.showToast("装备没有装备上");
			return false;
		// Codes 10230 to 10740 cover reward claims, whether an enemy is of legion type, and the
		// harvest limit.
		case 10230:
			ToastManager.showToast("领取奖励失败，请稍后再试");
			return false;
		case 10231:
			ToastManager.showToast("敌人是军团类型");
			return false;
		case 10232:
			ToastManager.showToast("敌人不是军团类型");
			return false;
		case 10740:
			ToastManager.showToast("收获次数已达上限");
			return false;
		case 15000:
			ToastManager.showToast("冬季无法与人交战");
			return false;
		case 15100:
			ToastManager.showToast("主线任务里面没有该任务");
			return false;
		// Codes 23020 to 23037 belong to the silver-mine battle. 23020 and 23021 show the same
		// not-started text, and the others cover required items, waiting times and strongholds
		// that cannot be targeted.
		case 23020:
			ToastManager.showToast("银矿战未开始");
			return false;
		case 23021:
			ToastManager.showToast("银矿战未开始");
			return false;
		case 23022:
			ToastManager.showToast("中立角色不能进入银矿战");
			return false;
		case 23023:
			ToastManager.showToast("角色没有驰道具");
			return false;
		case 23024:
			ToastManager.showToast("行动时间等待中");
			return false;
		case 23025:
			ToastManager.showToast("角色据点发生改变");
			return false;
		case 23026:
			ToastManager.showToast("目的据点不可移动");
			return false;
		case 23027:
			ToastManager.showToast("请刷新");
			return false;
		case 23028:
			ToastManager.showToast("鼓舞等待时间中");
			return false;
		case 23029:
			ToastManager.showToast("没有足够的军功");
			return false;
		case 23030:
			ToastManager.showToast("鼓舞次数已满");
			return false;
		case 23031:
			ToastManager.showToast("挖矿等待时间中");
			return false;
		case 23032:
			ToastManager.showToast("角色在大本营，不能挖矿");
			return false;
		case 23033:
			ToastManager.showToast("角色没有扰道具");
			return false;
		case 23034:
			ToastManager.showToast("不是敌对角色，不能扰");
			return false;
		case 23035:
			ToastManager.showToast("角色没有袭道具");
			return false;
		case 23036:
			ToastManager.showToast("据点不能被攻击");
			return false;
		case 23037:
			ToastManager.showToast("角色没有征道具");
			return false;
		// Codes in the 30000 range say the target is busy in another activity, while codes in the
		// 40000 range say the same of the player's own role. 40043 to 40046 concern arena ranking
		// and its cooldown.
		case 30000:
			ToastManager.showToast("目标在军团组队中");
			return false;
		case 30001:
			ToastManager.showToast("目标在农场战中");
			return false;
		case 30002:
			ToastManager.showToast("目标在地区战中");
			return false;
		case 40000:
			ToastManager.showToast("在打团中");
			return false;
		case 40001:
			ToastManager.showToast("在农场战中");
			return false;
		case 40002:
			ToastManager.showToast("在地区战中");
			return false;
		case 40043:
			ToastManager.showToast("角色还未加入竞技场，请刷新");
			return false;
		case 40044:
			ToastManager.showToast("排名有变动，请刷新");
			return false;
		case 40046:
			ToastManager.showToast("竞技时间等待中");
			return false;
		// Any code not listed, including codes the server may add later, counts as success, and
		// TZPost returns the parsed reply.
		default:
			return true;
		}
	}

}
