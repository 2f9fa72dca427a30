/*
 * Shows one farm as a small tile on the world map and runs its dialog. The constructor places and
 * colours the tile from a static table keyed by farm id, and makes it clickable only when the
 * role's level reaches the farm's required level. A click asks the server for the farm's state.
 * That reply, and the replies to the fight, abandon and harvest requests sent from the dialog, all
 * come back through one Handler keyed on the action code. The dialog is built once and reused,
 * with its buttons and texts refreshed on each info reply.
 */
package com.dravitia.knight.ui.view.world;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZWorldMapInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.customview.DialogContainerFromXML;

import java.util.HashMap;
import java.util.Vector;

/**
 * @ClassName: WorldFarm
 * @Description: 大地图农场
 */
public class WorldFarm extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private MainActivity mainActivity;
	private com.dravitia.knight.Net.TZModel.BaseModel.FarmInfo farmInfo;

	/**
	 * Name, owner and product come from the static table; the owner may later be overwritten by
	 * the server's answer.
	 */
	private String farmName = "";// 农场名
	private String farmOwner = "";// 农场主
	private String farmProduct = "";// 产出的农场产品
	/**
	 * Compared against the role's level in the constructor.
	 */
	private int farmRequireLegionLevel = 0;// 农场可以攻下的最低军团等级
	private int farmId;
	/**
	 * Created lazily on the first info reply and reused for every later click.
	 */
	private DialogContainerFromXML dialog = null;

	public WorldFarm(Context context, BaseModel.FarmInfo farmInfo, HashMap<String, HashMap<String, String>> staticList,
			MainActivity ma) {
		super(context);
		this.context = context;
		mainActivity = ma;
		this.farmInfo = farmInfo;
		farmId = farmInfo.getFarmId();

		// 换算坐标
		HashMap<String, String> pmap = staticList.get(String.valueOf(farmId));
		// Table coordinates are scaled by 1.4 × 0.75 = 1.05 and truncated, e.g. pos_x 200 gives a
		// left margin of 210.
		int mleft = (int) ((Integer.valueOf(pmap.get("pos_x"))) * 1.4 * 0.75);
		int mtop = (int) ((Integer.valueOf(pmap.get("pos_y"))) * 1.4 * 0.75);
		// Fixed 58 by 40 tile; gravity 48 is Gravity.TOP, so the margins place it from the
		// top-left of the parent FrameLayout.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(58, 40);
		lp.gravity = 48;
		lp.leftMargin = mleft;
		lp.topMargin = mtop;
		setLayoutParams(lp);

		farmName = pmap.get("name").toString();
		farmOwner = pmap.get("owner").toString();
		farmProduct = pmap.get("product");
		// A non-numeric value throws NumberFormatException and aborts construction.
		farmRequireLegionLevel = Integer.parseInt(pmap.get("require_legion_level"));

		int roleLevel = DataManager.getRoleInfo().getLevel();

		// Locked farms get no click listener, so they never reach the server; e.g. role level 9
		// with a requirement of 10 stays dark.
		if (roleLevel < farmRequireLegionLevel) {
			setBackgroundResource(R.drawable.farm_dark);
		} else {
			setBackgroundResource(R.drawable.farm_green);
			setOnClickListener(this);
		}
	}

	/**
	 * Only the request is sent here; the dialog opens when the reply reaches mHandler under
	 * TZGetFarmInfoAction.
	 */
	public void onClick(View v) {
		// 通知服务器，点击农场，判断是否能够操作
		Vector<Object> sendList = new Vector<Object>();
		sendList.add(farmId);
		ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetFarmInfoAction, sendList, mHandler, context);
		task.excute();
	}

	/**
	 * Built with no Looper argument, so it is bound to the thread that creates this view; each
	 * ConnectionTask reports back with msg.what set to its action code.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConnectionTask.TZGetFarmInfoAction: {

				BaseModel.FarmInfoBack ret = (BaseModel.FarmInfoBack) msg.obj;
				// A null or blank owner name keeps the previous owner text.
				if (ret.getOwnerName() != null && !"".equalsIgnoreCase(ret.getOwnerName().trim())) {
					farmOwner = ret.getOwnerName().trim();
				}

				if (dialog == null) {
					dialog = new DialogContainerFromXML(mainActivity, R.layout.worldfarmdialog,
							R.id.world_farm_dialog_parent);
				}
				dialog.show();
				Button btn_close = (Button) dialog.findViewById(R.id.btn_closeDialog);
				ImageView iv_farmGongZhan = (ImageView) dialog.findViewById(R.id.farm_gongzhan);
				ImageView iv_farmfangqi = (ImageView) dialog.findViewById(R.id.farm_fangqi);
				ImageView iv_farmshouhuo = (ImageView) dialog.findViewById(R.id.farm_shouhuo);

				TextView tv_farmName = (TextView) dialog.findViewById(R.id.farmName);
				TextView tv_farmOwner = (TextView) dialog.findViewById(R.id.farmOwner);
				TextView tv_farmProduct = (TextView) dialog.findViewById(R.id.farmProduct);

				// Because the dialog is reused, all three actions are hidden first and then shown
				// only for the flags the server set this time.
				iv_farmGongZhan.setVisibility(View.INVISIBLE);
				iv_farmfangqi.setVisibility(View.INVISIBLE);
				iv_farmshouhuo.setVisibility(View.INVISIBLE);
				if (ret.isCanFight()) {
					iv_farmGongZhan.setVisibility(View.VISIBLE);
				}
				if (ret.isCanAbadom()) {
					iv_farmfangqi.setVisibility(View.VISIBLE);
				}
				if (ret.isCanAchieve()) {
					iv_farmshouhuo.setVisibility(View.VISIBLE);
				}
				tv_farmName.setText(farmName);
				tv_farmOwner.setText(farmOwner);
				tv_farmProduct.setText(farmProduct);

				// Listeners are set again on every reply, replacing those from the last opening;
				// each action sends the farm id and is answered through this same handler.
				btn_close.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				iv_farmGongZhan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 通知服务器,开始动员
						Vector<Object> sendList = new Vector<Object>();
						sendList.add(farmId);
						ConnectionTask task = new ConnectionTask(ConnectionTask.TZStartFarmBattleAction, sendList, mHandler,
								context);
						task.excute();
					}
				});

				iv_farmfangqi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 通知服务器,放弃农场
						Vector<Object> sendList = new Vector<Object>();
						sendList.add(farmId);
						ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetFarmAbandonAction, sendList, mHandler, context);
						task.excute();
					}
				});

				iv_farmshouhuo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 通知服务器,收获农场
						Vector<Object> sendList = new Vector<Object>();
						sendList.add(farmId);
						ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetFarmAchieveAction, sendList, mHandler,
								context);
						task.excute();
					}
				});
			}
				break;
			// 开始农场战回调
			case ConnectionTask.TZStartFarmBattleAction: {
				// Each action reply closes the dialog first, whatever the outcome.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				BaseModel.StartFarmBattleBack ret = (BaseModel.StartFarmBattleBack) msg.obj;
				// A non-empty list counts as success; a null reply or an empty list shows the
				// failure toast.
				if (ret != null && ret.getList() != null && ret.getList().size() > 0) {
					ToastManager.showToast(context.getString(R.string.start_farmbattle_success));
					Button btn_horn = (Button) mainActivity.findViewById(R.id.btn_groupfight);
					// The horn is shown and its animation started only when it is hidden, so a
					// second successful start does not restart it.
					if (btn_horn.getVisibility() != View.VISIBLE) {
						btn_horn.setVisibility(View.VISIBLE);

						final AnimationDrawable anim = (AnimationDrawable) btn_horn.getBackground();
						anim.start();
					}
				} else {
					ToastManager.showToast(context.getString(R.string.start_farmbattle_fail));
				}

			}
				break;
			// 收获农场
			case ConnectionTask.TZGetFarmAchieveAction: {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				BaseModel.FarmAchieveBack ret = (BaseModel.FarmAchieveBack) msg.obj;
				if (ret != null) {
					// The server's current forage and limit replace the local values before the
					// role header is redrawn from DataManager.
					DataManager.getRoleInfo().setCurrentForage(ret.getCurrentForage());
					DataManager.getRoleInfo().setTotalForage(ret.getForageLimit());
					ToastManager.showToast(context.getString(R.string.achieve_forage) + ret.getAchieveForageNum());
					mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), 
							DataManager.getServerInfo());
				}

			}
				break;
			// 放弃农场
			case ConnectionTask.TZGetFarmAbandonAction: {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// The abandon reply is a whole world map, which replaces the stored one before the
				// main activity switches to page 4.
				TZWorldMapInfo ret = (TZWorldMapInfo) msg.obj;
				if (ret != null) {
					DataManager.setWorldMapInfo(ret);
					mainActivity.showPageView(4);
				}

			}
				break;
			}
		}
	};

}
