/*
 * Runs role creation as a chain of requests whose replies all come back through one Handler.
 * onCreate wires the four shape images and the register button. register validates the name and
 * sends create-role with the name, a hero id built from the shape, and the shape itself. If that
 * succeeds, the main info is fetched and stored in DataManager. A player in region 100001 also
 * needs a force-detail request, whose reply sets the guide step in the "kinght_android"
 * preferences; any other player gets the guide step set from the role level at once. Either path
 * ends by starting MainActivity and finishing this screen. The isloading flag allows only one
 * create request at a time.
 */
package com.dravitia.knight.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Role creation, opened by LoadingActivity when the game server has no role for the player
 * (1001). The player gives a name and picks a shape; after 10003 the main info is loaded and
 * MainActivity started as LoadingActivity does after its login.
 */
public class RegisterActivity extends Activity {
	/**
	 * Index i holds the view for shape i + 1, the same mapping selectShape and the click listeners
	 * use.
	 */
	private static final int[] shapeIds = { R.id.register_shape1, R.id.register_shape2,
			R.id.register_shape3, R.id.register_shape4 };

	private EditText register_name;
	private TextView register_message;
	private Button btn_register;
	private ImageView[] shapeViews = new ImageView[shapeIds.length];
	/** Shape 1 to 4, the index of shape_city1..4 plus one. */
	private int mShape = 1;
	/**
	 * Set when a create request is sent and cleared only when the server refuses it. After a
	 * success it stays set until the activity finishes.
	 */
	private boolean isloading = false;

	/**
	 * This no-argument Handler binds to the thread that builds the activity, so replies run on the
	 * UI thread. msg.what is the request's action id and msg.obj is the parsed reply.
	 */
	private Handler mhander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConnectionTask.TZCreateRoleAction:// 创建角色
				createRoleOk((Boolean) msg.obj);
				break;
			case ConnectionTask.TZGetGameMainInfoAction:// 获取游戏主信息
				didAfterGetGameMainInfo((TZGetGameMainInfo) msg.obj);
				break;
			case ConnectionTask.TZGetForceDetailInfoAction:
				getForceDetailInfoOk((TZForceDetailInfo) msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastManager.context = this;
		setContentView(R.layout.register_layout);
		ScreenAdaptation.Adaptation(this, R.id.register_parent);

		register_name = (EditText) findViewById(R.id.register_name);
		register_message = (TextView) findViewById(R.id.register_message);
		btn_register = (Button) findViewById(R.id.btn_register);
		for (int i = 0; i < shapeIds.length; i++) {
			// A final copy is made so each listener keeps its own shape number; the loop variable
			// i keeps changing.
			final int shape = i + 1;
			shapeViews[i] = (ImageView) findViewById(shapeIds[i]);
			shapeViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectShape(shape);
				}
			});
		}
		// Draws the default selection, shape 1, before the player touches anything.
		selectShape(mShape);
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	/** The chosen shape is drawn opaque, the others faded. */
	private void selectShape(int shape) {
		mShape = shape;
		for (int i = 0; i < shapeViews.length; i++) {
			shapeViews[i].setAlpha(i + 1 == shape ? 1f : 0.4f);
		}
	}

	private void register() {
		if (isloading)
			return;
		// The name is trimmed, so a name of only spaces counts as empty and is rejected.
		String name = register_name.getText().toString().trim();
		if (name.length() == 0) {
			register_message.setText(R.string.name_not_null);
			register_message.setTextColor(Color.RED);
			return;
		}
		// Set before the request goes out, so a second tap during the request sends nothing.
		isloading = true;
		Vector<Object> params = new Vector<Object>();
		params.add(0, name);
		// The role's hero is 40004 followed by its image, the id GuideDialog reads back; the image
		// is the chosen shape.
		params.add(1, Integer.parseInt("40004" + mShape));
		// With shape 3 chosen, the three parameters are the name, 400043 and 3.
		params.add(2, mShape);
		ConnectionTask createRole = new ConnectionTask(ConnectionTask.TZCreateRoleAction, params, mhander, this);
		createRole.excute();
	}

	/**
	 * A refused name (taken, illegal) has already been shown by the connection as a toast; the
	 * player may try another.
	 */
	private void createRoleOk(boolean ok) {
		if (ok) {
			// The main-info request takes no parameters.
			ConnectionTask getGameMainInfo = new ConnectionTask(ConnectionTask.TZGetGameMainInfoAction, null, mhander, this);
			getGameMainInfo.excute();
		} else {
			isloading = false;
		}
	}

	// ---------- the same steps as LoadingActivity after 10001 ----------
	private void didAfterGetGameMainInfo(TZGetGameMainInfo info) {
		// Stored before handleMainInfo runs, so DataManager holds the main info whichever branch
		// follows.
		DataManager.setGameMainInfo(info);
		if (handleMainInfo(info)) {
			startMainActivity();
		}
	}

	private void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("relogin", false);
		startActivity(intent);
		finish();
	}

	/**
	 * @return true when no force detail is needed before the game starts
	 */
	private boolean handleMainInfo(TZGetGameMainInfo info) {
		// Region 100001 asks for the force detail with parameter 10 and returns false. In that
		// case MainActivity is started later, from getForceDetailInfoOk.
		if (info.getLocationInfo().getRegionID() == 100001) {// 新手区域
			Vector<Object> params = new Vector<Object>();
			params.add(0, 10);
			ConnectionTask GetForceDetailInfo = new ConnectionTask(ConnectionTask.TZGetForceDetailInfoAction, params, mhander, this);
			GetForceDetailInfo.excute();
			return false;
		}
		SharedPreferences sp = getSharedPreferences("kinght_android", Context.MODE_PRIVATE);
		// For any other region, the game id and server id are saved and the guide step is chosen
		// from the level. A level-9 role gets step 5 and a level-10 role gets step 7.
		sp.edit().putInt("gameid", DataManager.getGameInfo().getGameID()).commit();
		sp.edit().putInt("serverid", DataManager.getServerId()).commit();
		if (info.getRoleInfo().getLevel() >= 10) {
			sp.edit().putInt("guidestep", 7).commit();
		} else {
			sp.edit().putInt("guidestep", 5).commit();
		}
		return true;
	}

	private void getForceDetailInfoOk(TZForceDetailInfo info) {
		// A new empty cache replaces the old one before the new detail is stored.
		DataManager.setForceDetailInfos(new HashMap<Integer, TZForceDetailInfo>());
		DataManager.setForceDetailInfo(info);
		SharedPreferences sp = getSharedPreferences("kinght_android", Context.MODE_PRIVATE);
		// The old values are read before being overwritten so they can be compared below. Their
		// defaults are the current ids, so on a first run the ids count as unchanged and the step
		// defaults to 1.
		int mNowStep = sp.getInt("guidestep", 1);
		int gameid = sp.getInt("gameid", DataManager.getGameInfo().getGameID());
		int serverid = sp.getInt("serverid", DataManager.getServerId());

		sp.edit().putInt("gameid", DataManager.getGameInfo().getGameID()).commit();
		sp.edit().putInt("serverid", DataManager.getServerId()).commit();
		// A different game or server since the last save restarts the guide at step 1.
		if (gameid != DataManager.getGameInfo().getGameID()
				|| serverid != DataManager.getServerId())
			mNowStep = 1;
		// These checks only raise the step. With a stored step of 1 and both enemies defeated, the
		// step becomes 2 and then 3. A stored step of 5 stays at 5.
		if (isEnemyDefeated(info.getEnemyList(), 100207) && mNowStep <= 2)
			mNowStep = 2;
		if (isEnemyDefeated(info.getEnemyList(), 100309) && mNowStep <= 3)
			mNowStep = 3;
		// While finish is not 100, the focus NPC is the first enemy in list order that is open and
		// not yet defeated, or 0 when there is none. When finish is 100, step 4 replaces any other
		// step and foucsnpcid is left as it was.
		if (info.getForceInfo().getFinish() != 100) {
			int foucsNpc = 0;
			for (BaseModel.EnemyInfo einfo : info.getEnemyList()) {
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
		startMainActivity();
	}

	/**
	 * Returns true only when a single entry both is defeated and has the given id.
	 */
	private boolean isEnemyDefeated(ArrayList<BaseModel.EnemyInfo> list, int npcid) {
		for (BaseModel.EnemyInfo einfo : list) {
			if (einfo.isDefeated() && einfo.getEnemyId() == npcid)
				return true;
		}
		return false;
	}
}
