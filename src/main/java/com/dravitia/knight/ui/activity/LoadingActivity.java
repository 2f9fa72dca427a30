/*
 * Drives startup from the splash logo to entering the game. The screen must be at least 800x480,
 * otherwise a dialog ends the process. Next, a 3.5-second logo fade runs, then the login layout
 * appears, followed by a one-time user agreement. Each network step runs through a ConnectionTask
 * that posts its result to the handler, and the handler dispatches on msg.what to the matching
 * didAfter method. That chains the server list, then automatic or manual server choice, login,
 * user creation if needed, the token request, and finally RegisterActivity or the main info, with
 * an optional detail request before MainActivity. State passes between steps through DataManager
 * statics and the "knight_android" and "kinght_android" preference files.
 */
package com.dravitia.knight.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.Resolution;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.GleeModel.BaseModel;
import com.dravitia.knight.Net.GleeModel.GSCreateAction;
import com.dravitia.knight.Net.GleeModel.GSGetServerListAction;
import com.dravitia.knight.Net.GleeModel.GSLoginAction;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.Util.MD5;
import com.dravitia.knight.ui.view.customview.DialogContainter;
import com.dravitia.knight.ui.view.customview.KProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class LoadingActivity extends Activity implements View.OnClickListener {

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog for the screen-size warning.
	 */
	private static final int DIALOG_RESOLUTION = 1; // 分辨率弹框

	/**
	 * Read from the "mobageuserid" extra. The account and password sent to the game server are
	 * both derived from it.
	 */
	private String uid;// 游戏中心的用户身份id;
	private ImageView btn_login;// 登录按钮
	private ImageView btn_server_choose;// 服务器选择按钮
	private TextView tv_crt_server;// 登录区服务器
	private RelativeLayout relativeLayout_serverlist;
	private KProgressDialog progressDialog;// 进度条
	private Context context;// 上下文

	private Button load_showNdEnter;// 隐藏91登录按钮
	// 是否为登出后的重新进入
	private boolean logout;

	/**
	 * Created in ShowArgeeMentDialog. The button listeners read it at click time, after it has
	 * been assigned.
	 */
	private DialogContainter mDialogContainter = null;
	// 消息处理者
	private Handler handler = new Handler() {
		// Each ConnectionTask posts its parsed result with msg.what set to its action constant and
		// msg.obj holding the result. Codes not listed here are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConnectionTask.GSGetServerList:// 获取服列表
				didAfterGetServerList((GSGetServerListAction) msg.obj);
				break;
			case ConnectionTask.GSCreateUser:// 创建用户
				didAfterCreateUser((GSCreateAction) msg.obj);
				break;
			case ConnectionTask.GSLogin:// 游戏登录
				didAfterLogin((GSLoginAction) msg.obj);
				break;
			case ConnectionTask.TZLoginAction:// 获取游戏中心令牌
				// This result arrives as a numeric status code, parsed from msg.obj's string form.
				// A non-numeric value throws NumberFormatException.
				didAfterGetLoginCookies(Integer.parseInt(msg.obj.toString()));
				break;
			case ConnectionTask.TZGetGameMainInfoAction:// 获取游戏主信息
				didAfterGetGameMainInfo((TZGetGameMainInfo) msg.obj);
				break;
			case ConnectionTask.TZGetForceDetailInfoAction:
				getForceDetailInfoOk((com.dravitia.knight.Net.TZModel.TZForceDetailInfo) msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onBackPressed() {
		// Going back from the splash or login screen also finishes the activity held in
		// KnightConst.mainActivity.
		KnightConst.mainActivity.finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// Set first so that ToastManager.showToast calls later in the flow have a context.
		ToastManager.context = this;

		// Must run before checkScreenResolutionForGame, which reads the size values that
		// Resolution stores.
		getResolution();
		// When the screen is too small, no layout is set and the database is not initialized; only
		// the warning dialog appears.
		if (checkScreenResolutionForGame()) {
			DBManager.initDB(this);
			ImageView logo = new ImageView(this);
			logo.setImageResource(R.drawable.logo);
			setContentView(logo);
			ScreenAdaptation.Adaptation(this, logo);

			logout = false;

			// 加载logo
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			// Fades the logo from fully opaque to transparent over 3500 ms. The login layout
			// replaces it only when the fade ends.
			animation.setDuration(3500);
			logo.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// initWidget looks up views that exist only in this layout, so it must run
					// after this call. checkUserAgreement then starts the network flow.
					setContentView(R.layout.load);

					ScreenAdaptation.Adaptation(LoadingActivity.this,
							R.id.load_parent);
					initWidget();
					checkUserAgreement();
				}
			});
		}
	}

	private void initWidget() {
		btn_login = (ImageView) findViewById(R.id.btn_login);
		btn_server_choose = (ImageView) findViewById(R.id.btn_server_choose);
		btn_login.setOnClickListener(this);
		btn_server_choose.setOnClickListener(this);
		tv_crt_server = (TextView) findViewById(R.id.tv_crt_server);
		relativeLayout_serverlist = (RelativeLayout) findViewById(R.id.layout_server_list_parent);

		load_showNdEnter = (Button) findViewById(R.id.load_showNdEnter);
		DisableNdEnterButton();
	}

	// 隐藏91登录相关按钮
	private void DisableNdEnterButton() {
		load_showNdEnter.setVisibility(View.INVISIBLE);
	}

	// 获取分辨率
	private void getResolution() {
		Resolution resolution = new Resolution(this);
		resolution.setResolution();
	}

	/**
	 * 
	 * 检测分辨率
	 * 
	 * @return 当分辨率符合标准时返回true;
	 */
	private boolean checkScreenResolutionForGame() {
		// Fails if the height is below 480 or the width is below 800. For example, 854x480 passes
		// and 800x479 fails.
		if (Resolution.getScreenHeight() < 480.0
				|| Resolution.getScreenWidth() < 800.0) {
			showDialog(DIALOG_RESOLUTION);
			return false;
		}
		return true;

	}

	/**
	 * 创建对话框
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_RESOLUTION:
			View textEntryView02 = LayoutInflater.from(this).inflate(
					R.layout.exit_app_check, null);
			// Both buttons end the process; the negative button dismisses the dialog first.
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.knight_icon).setTitle(
							R.string.screen_resolution_notice).setView(
							textEntryView02).setPositiveButton(
							R.string.text_confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									android.os.Process
											.killProcess(android.os.Process
													.myPid());

								}
							})
					.setNegativeButton(R.string.text_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dismissDialog(DIALOG_RESOLUTION);
									android.os.Process
											.killProcess(android.os.Process
													.myPid());

								}
							}).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	// 初始化服务器列表
	private void initServerList() {
		// The list is cleared before rebuilding so that repeated calls do not add duplicate rows.
		LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout_server_list);
		ll.removeAllViews();
		ArrayList<BaseModel.GSServerInfo> gssil = DataManager.getGSServerInfo()
				.getServers();
		for (BaseModel.GSServerInfo gssi : gssil) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View serverlistitem = inflater.inflate(
					R.layout.server_listitem_layout, null);
			TextView tv_name = (TextView) serverlistitem
					.findViewById(R.id.tv_server_name);
			TextView tv_state = (TextView) serverlistitem
					.findViewById(R.id.tv_server_state);
			tv_name.setText(gssi.getServerName());
			int state = gssi.getServerState();
			String desc = GameUtil.getDescByState(this, state);
			tv_state.setText(desc);
			int color = GameUtil.getColorByServerState(state);
			tv_state.setTextColor(color);
			// The row's tag holds the server id, which onClick parses back from the tag's string
			// form.
			serverlistitem.setTag(gssi.getServerId());
			serverlistitem.setOnClickListener(LoadingActivity.this);
			ll.addView(serverlistitem);
		}
		// After the rows are built, the last server in the list becomes the current one. This step
		// expects a non-empty list.
		BaseModel.GSServerInfo gssi = gssil.get(gssil.size() - 1);
		tv_crt_server.setText(gssi.getServerName());
		DataManager.setServerId(gssi.getServerId());
	}

	// 重新显示登录UI
	private void reShowLoginWidget() {
		btn_login.setVisibility(View.VISIBLE);
		btn_server_choose.setVisibility(View.VISIBLE);
		tv_crt_server.setVisibility(View.VISIBLE);
	}

	// ----------loading---------/
	private void showLoading() {
		// Created lazily on first use and reused for later calls.
		if (progressDialog == null) {
			progressDialog = new KProgressDialog(LoadingActivity.this);
		}
		progressDialog.show();
	}

	private void hideLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * 获得游戏中心的用户ID;
	 */
	private void getServerListWithRalnevanUserID() {
		// 如果获得用户id，就直接获得服务器区
		Bundle data = this.getIntent().getExtras();
		// Without extras, no request is sent and the flow stops here.
		if (data != null) {
			uid = data.getString("mobageuserid");
			GSGetServerList();
		}
	}

	// --------------------------------constact with
	// gameSever-----------------------------------//
	// *********************************************************************************************************************.
	// ---------闯号和登录-------//
	// 获取区服列表
	private void GSGetServerList() {
		// Sends no parameters. The result comes back to the handler as GSGetServerList.
		ConnectionTask getList = new ConnectionTask(
				ConnectionTask.GSGetServerList, null, handler, this);
		getList.excute();
	}

	// 游戏服务器登录
	private void GSLogin() {
		ConnectionTask getLogin = new ConnectionTask(
				ConnectionTask.GSLogin, null, handler, this);
		getLogin.excute();
	}

	private void GSCreateUser() {
		Vector<Object> params = new Vector<Object>();
		params.add(0, false);
		ConnectionTask GSCreateUser = new ConnectionTask(
				ConnectionTask.GSCreateUser, params, handler, this);
		GSCreateUser.excute();
	}

	private void didAfterGetGameMainInfo(TZGetGameMainInfo info) {
		hideLoading();
		DataManager.setGameMainInfo(info);
		// Navigates only when handleMainInfo returns true. Otherwise, getForceDetailInfoOk starts
		// MainActivity once the detail request returns.
		if (handleMainInfo(info)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("relogin", logout);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * 
	 * 游戏服务器列表返回
	 * 
	 * @param info
	 *            对象
	 * 
	 */
	private void didAfterGetServerList(GSGetServerListAction info) {
		// The uid must be present. The account is uid plus Config.ANDROID_SOURCE, and the password
		// is the MD5 of that same string, so both can be rebuilt on every launch.
		if (info != null && info.getServers() != null && uid != null) {
			DataManager.setGSServerInfo(info);

			DataManager.setAccount(uid + Config.ANDROID_SOURCE);
			DataManager.setPassword(MD5.GetMD5(uid + Config.ANDROID_SOURCE));
			ifAutoLogin();
		} else {
			ToastManager.showToast("用户信息获取失败，请重试");
		}

	}

	/**
	 * 判断登录游戏服务器类型
	 * 
	 */
	private void ifAutoLogin() {
		SharedPreferences sp = getSharedPreferences("knight_android",
				Context.MODE_PRIVATE);
		boolean autoLogin = sp.getBoolean("auto", false);
		int serverid = sp.getInt("server_id", -1);
		// Shows manual selection when "auto" is false or the stored id is not positive. The id
		// defaults to -1 when absent; onClick writes it when a server is picked.
		if (!autoLogin || serverid <= 0) {
			initServerList();
			reShowLoginWidget();
		} else {
			DataManager.setServerId(serverid);
			GSLogin();

		}
	}

	/**
	 * 
	 * 游戏服务器登录返回
	 * 
	 * @param info
	 *            GSLoginAction
	 * 
	 */
	private void didAfterLogin(GSLoginAction info) {
		if (info != null) {
			// A login result with no game triggers GSCreateUser, whose result comes back through
			// didAfterCreateUser.
			if (info.getGame() == null) {
				GSCreateUser();
			} else {
				// Continues only when the game id is positive. If isOpen is 0, the server's toast
				// text is shown instead, and a null result or an id of 0 or below ends the flow
				// silently.
				if (info.getGame() != null && info.getGame().getGameID() > 0) {
					if (info.getGame().getIsOpen() != 0) {
						DataManager.setNotices(info.getNotices());
						DataManager.setGameInfo(info.getGame());

						TZLoginGetCookies();
					} else {
						ToastManager.showToast(info.getGame().getServerToast());
					}
				}
			}
		}

	}

	/**
	 * 
	 * 游戏服务器创建用户返回
	 * 
	 * @param info
	 *            GSCreateAction
	 * 
	 */
	private void didAfterCreateUser(GSCreateAction info) {

		// Follows the same open-game checks as didAfterLogin, but shows nothing when the server is
		// not open.
		if (info != null) {
			if (info.getGame() != null && info.getGame().getGameID() > 0) {
				if (info.getGame().getIsOpen() != 0) {
					DataManager.setNotices(info.getNotices());
					DataManager.setGameInfo(info.getGame());

					TZLoginGetCookies();
				}
			}
		}

	}

	private void didAfterGetLoginCookies(int code) {
		// A code of 1001 goes to RegisterActivity and 2000 goes to the main info request. Any
		// other code shows the server toast and restores the server list and login widgets only
		// while the login button is INVISIBLE.
		switch (code) {
		case 1001:
			TZGameLogin(true);
			break;
		case 2000:
			TZGameLogin(false);

			break;
		default:
			if (btn_login.getVisibility() == View.INVISIBLE) {
				initServerList();
				reShowLoginWidget();
			}
			ToastManager.showToast(DataManager.getGameInfo().getServerToast());
			break;
		}

	}

	private void TZLoginGetCookies() {
		Vector<Object> params = new Vector<Object>();
		// Parameters go in order as game id, time span and valid code, all from the GameInfo
		// stored by didAfterLogin or didAfterCreateUser, so this must run after setGameInfo.
		params.add(0, DataManager.getGameInfo().getGameID());
		params.add(1, DataManager.getGameInfo().getTimeSpan());
		params.add(2, DataManager.getGameInfo().getValidCode());
		ConnectionTask TZLoginGetCookies = new ConnectionTask(
				ConnectionTask.TZLoginAction, params, handler, context);
		TZLoginGetCookies.excute();
	}

	private void TZGameLogin(boolean ifCreate) {
		if (ifCreate) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			// Finishing removes this screen, so back from registration does not return here.
			finish();
		} else {
			getGameMainInfo();
		}
	}

	private void getGameMainInfo() {
		ConnectionTask getGameMainInfo = new ConnectionTask(
				ConnectionTask.TZGetGameMainInfoAction, null, handler, context);
		getGameMainInfo.excute();
	}

	// --------------------------------constact with
	// gameSever-----------------------------------//
	// *********************************************************************************************************************.
	// ---------server_choose-------//
	@Override
	public void onClick(View v) {
		if (v == btn_login) { // 开始游戏按钮
			// Logs in with whichever server id DataManager currently holds, whether from the list
			// default, auto login or the user's pick.
			GSLogin();
		} else if (v == btn_server_choose) { // 选择服务器按钮
			if (relativeLayout_serverlist.getVisibility() == View.VISIBLE)
				relativeLayout_serverlist.setVisibility(View.INVISIBLE);
			else
				relativeLayout_serverlist.setVisibility(View.VISIBLE);
		} else {
			// 隐藏服务器列表
			relativeLayout_serverlist.setVisibility(View.INVISIBLE);
			// 设置逻辑id
			int logicid = Integer.parseInt(v.getTag().toString());
			DataManager.setServerId(logicid);
			// 设置显示名
			SharedPreferences sp = getSharedPreferences("knight_android",
					Context.MODE_PRIVATE);
			// Saved so that ifAutoLogin can reuse this server on a later launch.
			sp.edit().putInt("server_id", logicid).commit();

			ArrayList<BaseModel.GSServerInfo> gssil = DataManager.getGSServerInfo()
					.getServers();
			for (BaseModel.GSServerInfo gssi : gssil) {
				if (gssi.getServerId() == logicid) {
					tv_crt_server.setText(gssi.getServerName());
					// Stops at the first row with a matching id; if none matches, the label is
					// left unchanged.
					return;
				}
			}

		}

	}

	private void checkUserAgreement() {
		SharedPreferences sp = context.getSharedPreferences("knight_android",
				Context.MODE_PRIVATE);
		// The accept handler writes this same "agreeement" key, so the dialog is skipped once it
		// has been accepted.
		boolean ifAgree = sp.getBoolean("agreeement", false);
		if (!ifAgree) {
			ShowArgeeMentDialog();
		} else {
			getServerListWithRalnevanUserID();
		}
	}

	private void ShowArgeeMentDialog() {
		View v = getLayoutInflater().inflate(R.layout.argeement_layout, null);
		Button accpectBtn = (Button) v.findViewById(R.id.argeement_accpect);
		accpectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogContainter.dismiss();
				getServerListWithRalnevanUserID();
				SharedPreferences sp = context.getSharedPreferences(
						"knight_android", Context.MODE_PRIVATE);
				// Saved only on accept. The deny button finishes without saving, so the dialog
				// appears again on the next launch.
				sp.edit().putBoolean("agreeement", true).commit();
			}
		});
		Button denyBtn = (Button) v.findViewById(R.id.argeement_deny);
		denyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogContainter.dismiss();
				finish();
			}
		});
		mDialogContainter = new DialogContainter(this, v);
		mDialogContainter.show();
	}

	/**
	 * 处理从服务器返回的mainInfo的信息
	 * 
	 * @param info
	 * @return 不需要再请求副本详情时返回true
	 */
	private boolean handleMainInfo(TZGetGameMainInfo info) {
		// Picks the largest id in the force list. For example, ["3","7","5"] gives 7, and an empty
		// list leaves 0. Each entry is parsed with Integer.valueOf, which throws on non-numeric
		// text.
		int forceid = 0; // 新手引导副本
		if (info.getForceList().size() > 0)
			forceid = Integer.valueOf(info.getForceList().get(0));
		for (int i = 1; i < info.getForceList().size(); i++) {
			int fid = Integer.valueOf(info.getForceList().get(i));
			if (forceid < fid)
				forceid = fid;
		}
		// A region id of 100001 requests details for force 10 and returns false, so the caller
		// waits for getForceDetailInfoOk to start MainActivity.
		if (info.getLocationInfo().getRegionID() == 100001) {// 判断特殊的info
			forceid = 10;
			Vector<Object> params = new Vector<Object>();
			params.add(0, forceid);
			ConnectionTask GetForceDetailInfo = new ConnectionTask(
					ConnectionTask.TZGetForceDetailInfoAction, params, handler,
					this);
			GetForceDetailInfo.excute();
			return false;
		} else {
			// Otherwise stores the current game and server ids and sets the guide step to 7 when
			// the role level is at least 10, or to 5 otherwise.
			SharedPreferences sp = getSharedPreferences("kinght_android",
					Context.MODE_PRIVATE);
			sp
					.edit().putInt("gameid",
							DataManager.getGameInfo().getGameID()).commit();
			sp.edit().putInt("serverid", DataManager.getServerId()).commit();
			if (info.getRoleInfo().getLevel() >= 10) {
				sp.edit().putInt("guidestep", 7).commit();
			} else {
				sp.edit().putInt("guidestep", 5).commit();
			}
			return true;
		}
	}

	private void getForceDetailInfoOk(
			TZForceDetailInfo info) {
		DataManager.setForceDetailInfos(new HashMap<Integer, TZForceDetailInfo>(
				new HashMap<Integer, TZForceDetailInfo>()));
		DataManager.setForceDetailInfo(info);
		SharedPreferences sp = getSharedPreferences("kinght_android",
				Context.MODE_PRIVATE);
		// Reads the saved step (default 1), game id and server id before overwriting the ids. The
		// step resets to 1 when either stored id differs from the current one.
		int mNowStep = sp.getInt("guidestep", 1);
		int gameid = sp.getInt("gameid", DataManager.getGameInfo().getGameID());
		int serverid = sp.getInt("serverid", DataManager.getServerId());

		sp
				.edit().putInt("gameid",
						DataManager.getGameInfo().getGameID()).commit();
		sp.edit().putInt("serverid", DataManager.getServerId()).commit();
		if (gameid != DataManager.getGameInfo().getGameID()
				|| serverid != DataManager.getServerId())
			mNowStep = 1;
		// The step can only rise here. For example, a saved step of 1 with enemies 100207 and
		// 100309 both defeated ends at 3, while a saved step of 5 is left unchanged.
		if (isEnemyDefeated(info.getEnemyList(), 100207)
				&& mNowStep <= 2)
			mNowStep = 2;
		if (isEnemyDefeated(info.getEnemyList(), 100309)
				&& mNowStep <= 3)
			mNowStep = 3;
		// A finish value of 100 sets the step to 4. Otherwise, the id of the first enemy that is
		// open and not yet defeated is saved as "foucsnpcid", or 0 if there is none.
		if (DataManager.getForceDetailInfo().getForceInfo().getFinish() != 100) {
			int foucsNpc = 0;
			for (int i = 0, imax = DataManager.getForceDetailInfo()
					.getEnemyList().size(); i < imax; i++) {
				com.dravitia.knight.Net.TZModel.BaseModel.EnemyInfo einfo = DataManager
						.getForceDetailInfo().getEnemyList().get(i);
				if (!einfo.isDefeated() && einfo.isOpen()) { // 第一个未击败且已开放的敌人
					foucsNpc = einfo.getEnemyId();
					break;
				}
			}
			sp.edit().putInt("foucsnpcid", foucsNpc).commit();
		} else {
			mNowStep = 4; // 副本结束
		}
		sp.edit().putInt("guidestep", mNowStep).commit();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("relogin", logout);
		startActivity(intent);
		finish();

	}

	/**
	 * Returns true when the list holds a defeated entry with the given enemy id; an empty list
	 * gives false.
	 */
	private boolean isEnemyDefeated(
			ArrayList<com.dravitia.knight.Net.TZModel.BaseModel.EnemyInfo> list,
			int npcid) {
		for (int i = 0, imax = list.size(); i < imax; i++) {
			if (list.get(i).isDefeated()
					&& list.get(i).getEnemyId() == npcid)
				return true;
		}
		return false;
	}

	private void testCenter() {
		BaseModel.GSGameInfo info = new BaseModel.GSGameInfo();
		info.setGameID(40602);
		info.setGameUrl("http://203.0.113.10:14080/TZGameServer/");
		info.setTimeSpan(DataManager.getGameInfo().getTimeSpan());
		info.setValidCode(MD5.GetMD5(String.valueOf(info.getGameID()) + info.getTimeSpan()
				+ "VALIDATION_SALT_PLACEHOLDER"));
		DataManager.setGameInfo(info);
	}

}
