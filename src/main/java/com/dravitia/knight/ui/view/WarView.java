/*
 * Shows the war map for one main city (a force): it picks a starting force id, gets that force's
 * detail info from a cache or the server, then draws a background and one Warunit per enemy into
 * the frame layout. A click on the force label opens a dialog that lists the adjacent forces and
 * the completion reward. Choosing a force or claiming the reward either reuses a cached
 * TZForceDetailInfo or starts a ConnectionTask. The server reply comes back through
 * HandleMsgFromServer and again ends in initForceDetailInfo. That method shares its state
 * (forceInfo, force, finish, pointMap) with the dialog, the guide and NPCSelect, and it stores the
 * loaded info in DataManager.
 */
package com.dravitia.knight.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.ItemColor;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.Util.PlistParse;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.Interface.IGuideManger;
import com.dravitia.knight.ui.view.Interface.INPCSelect;
import com.dravitia.knight.ui.view.customview.DialogContainerFromXML;
import com.dravitia.knight.ui.view.customview.KRangeClickableView;
import com.dravitia.knight.ui.view.customview.KnightScrollView;
import com.dravitia.knight.ui.view.war.CampDialog;
import com.dravitia.knight.ui.view.war.Warunit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 游戏主界面战争场景
 */
public class WarView extends BaseView implements Warunit.WarUpdate,
		Warunit.WarScroll, INPCSelect {

	/**
	 * Set by casting the constructor's context, so constructing this view with any context that is
	 * not a MainActivity throws ClassCastException.
	 */
	private MainActivity mainActivity;
	private HashMap<String, HashMap<String, String>> forceMap;
	private ArrayList<BaseModel.EnemyInfo> enemyInfos;
	private Context context;
	private FrameLayout frameLayout;
	/**
	 * forceId is the force being shown or requested; forceIdCache is the force rendered by the
	 * previous initForceDetailInfo call, used to decide whether the background must be reloaded.
	 */
	private int forceId, forceIdCache;
	private RelativeLayout forceChangeImg;
	private TextView forceChangeText;
	private BaseModel.ForceInfo forceInfo;
	private DBModels.Force force;
	/**
	 * Replaced by a new container on each click of the force label; the dialog listener dismisses
	 * whichever one is current.
	 */
	private DialogContainerFromXML mDialogContainter = null;
	/**
	 * These controls are looked up from the most recent dialog's layout and matched by identity in
	 * forceChangeDialogListener.
	 */
	private ImageView closeImg, receiveButton;
	private Button firstForceBtn, secondForceBtn, thirdForceBtn;
	/**
	 * Completion percentage of the last loaded force; 100 counts as finished in the guide checks
	 * and the reward states.
	 */
	private int finish;
	/**
	 * Arguments for the next ConnectionTask; each request builds a fresh Vector.
	 */
	private Vector<Object> params;
	/**
	 * Maps enemy id to the map point of its Warunit; rebuilt on every load and read by NPCSelect.
	 */
	private HashMap<Integer, Point> pointMap;
	private KnightScrollView scrollView;
	private Point point;
	/**
	 * Last scroll offsets in device pixels, shared by scrollWarView, its posted Runnable and
	 * NPCSelect.
	 */
	private int scrollX, scrollY;

	@Override
	public void release() {
		this.context = null;
		this.frameLayout = null;
		this.enemyInfos = null;
		this.forceMap = null;
		this.mainActivity = null;
		this.forceChangeImg = null;
		this.forceChangeText = null;
		this.force = null;
		this.forceInfo = null;
		this.mDialogContainter = null;
		this.closeImg = null;
		this.firstForceBtn = null;
		this.secondForceBtn = null;
		this.thirdForceBtn = null;
		this.receiveButton = null;
		this.params = null;
		this.pointMap = null;
		this.scrollView = null;
		this.point = null;

		super.release();
	}

	/** 城市战争场景初始化 */
	public WarView(Context aContext, int layoutResId) {
		super(aContext, layoutResId);
		mainActivity = (MainActivity) aContext;
		context = aContext;
		// Must run after super so that mViewGroup, from which every control is looked up, already
		// exists.
		this.initEnemy();
	}

	/** 初始化界面控件并取得默认主城id */
	private void initEnemy() {
		pointMap = new HashMap<Integer, Point>();
		frameLayout = (FrameLayout) mViewGroup.findViewById(R.id.warFrameLayout);
		frameLayout.setTag(R.string.main_war_region_world, "main_war_region_world");
		forceChangeImg = (RelativeLayout) mViewGroup.findViewById(R.id.forceChangeImgBtn);
		forceChangeImg.setOnClickListener(forceChangeClickListener);
		forceChangeText = (TextView) mViewGroup.findViewById(R.id.forceChangeText);
		scrollView = (KnightScrollView) mViewGroup.findViewById(R.id.scrollview);
		// Picks the largest id among the opened forces; for example the list "10","12","11" gives
		// 12. An empty list leaves forceId at 0, which none of the force switches handle. A
		// non-numeric entry makes Integer.valueOf throw NumberFormatException.
		if (params == null) {
			// 默认取已开放主城中最大的id
			ArrayList<String> forces = DataManager.getGameMainInfo().getForceList();
			int temp = 0;
			for (int i = 0; i < forces.size(); i++) {
				int fId = Integer.valueOf(forces.get(i));
				if (fId > temp) {
					temp = fId;
				}
			}
			this.forceId = temp;
		}
	}

	public FrameLayout getFrameLayout() {
		return frameLayout;

	}

	@Override
	public View getView() {

		return mViewGroup;
	}

	/**
	 * Only clears the root view; getView returns null from then on.
	 */
	public void onDestroy() {
		mViewGroup = null;
	}

	/** 更换主城点击事件监听 */
	private View.OnClickListener forceChangeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ignored until a force has been loaded, because force, forceInfo and forceId all come
			// from initForceDetailInfo.
			if (v == forceChangeImg && force != null) {
				DBModels.Item item = DBManager.itemByID(force.rewardId);
				int itemColor = ItemColor.getItemColor(item.quality);
				// Dialog title and reward text; a force at 40% completion shows as its name
				// followed by "(40%)".
				String tempForce[] = {
						force.name + "(" + forceInfo.getFinish()
								+ "%)",
						item.name };
				boolean canget = false;
				boolean hasget = false;
				// Reward state: below 100 and unclaimed shows neither flag; exactly 100 and
				// unclaimed can be claimed; exactly 100 and claimed shows as received. Any other
				// pair, such as below 100 but claimed, also leaves both flags false.
				if (forceInfo.getFinish() < 100
						&& !forceInfo.isReceiveReward()) {
					canget = false;
					hasget = false;
				} else if (forceInfo.getFinish() == 100
						&& !forceInfo.isReceiveReward()) {
					canget = true;
					hasget = false;
				} else if (forceInfo.getFinish() == 100
						&& forceInfo.isReceiveReward()) {
					canget = false;
					hasget = true;
				}
				// Three slots; a null slot gets no button listener, and slot k lines up with slot
				// k of getCanChangeForceId.
				String[] forceChangeStr = getCanChangeForces(forceId);
				mDialogContainter = new DialogContainerFromXML(mainActivity,
						R.layout.campdialog, R.id.camp_dialog_parent);
				mDialogContainter.show();
				RelativeLayout parent = (RelativeLayout)mDialogContainter.findViewById(R.id.camp_dialog_parent);
				CampDialog campDialog = new CampDialog(context, parent, context
						.getString(R.string.force_change), tempForce,
						forceChangeStr, // 威望名称
						canget,// 是否可领取
						hasget, // 是否已领取
						itemColor);// 奖励颜色
				// The guide's touch handler reads secondForceBtn only when the touch arrives,
				// after the button lookups below have run.
				showGuide();
				closeImg = (ImageView) campDialog.getLayout().findViewById(
						108);
				closeImg.setOnClickListener(forceChangeDialogListener);
				// The receive image is wired only in the claimable state; in the other states no
				// listener is set on it here.
				if (canget && !hasget) {
					receiveButton = (ImageView) campDialog.getLayout()
							.findViewById(KnightConst.CAMPIALOG_TOGET_IMG_ID);
					receiveButton
							.setOnClickListener(forceChangeDialogListener);
				}
				if (forceChangeStr[0] != null) {
					firstForceBtn = (Button) campDialog.getLayout()
							.findViewById(KnightConst.CAMPIALOG_FIRBTN_IMG_ID);
					firstForceBtn
							.setOnClickListener(forceChangeDialogListener);
				}
				if (forceChangeStr[1] != null) {
					secondForceBtn = (Button) campDialog.getLayout()
							.findViewById(KnightConst.CAMPIALOG_SECBTN_IMG_ID);
					secondForceBtn
							.setOnClickListener(forceChangeDialogListener);
				}
				if (forceChangeStr[2] != null) {
					thirdForceBtn = (Button) campDialog.getLayout()
							.findViewById(KnightConst.CAMPIALOG_THIRBTN_IMG_ID);
					thirdForceBtn
							.setOnClickListener(forceChangeDialogListener);
				}

			}
		}
	};
	/** 更换主城监听事件 */
	private View.OnClickListener forceChangeDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each branch compares identity with a control from the current dialog; a click on a
			// view that matches none still reaches refreshUI below.
			if (v == closeImg) {
				mDialogContainter.dismiss();
			}
			// The neighbour in slot 0 is rendered at once from the per-force cache if it was
			// loaded before. Otherwise its detail info is requested and drawn when
			// HandleMsgFromServer receives the reply. The dialog closes in both cases.
			if (v == firstForceBtn) {
				
				ConnectionTask connectionTask;
				if (DataManager.getForceDetailInfos().get(
						getCanChangeForceId(forceId)[0]) == null) {
					params = new Vector<Object>();
					params.add(getCanChangeForceId(forceId)[0]);
					connectionTask = new ConnectionTask(ConnectionTask.TZGetForceDetailInfoAction,
							params, getHandlerObj(), getContext());
					connectionTask.excute();
				} else {
					initForceDetailInfo(DataManager.getForceDetailInfos().get(
							getCanChangeForceId(forceId)[0]));
				}
				mDialogContainter.dismiss();
			}
			// Same as the first button, using adjacency slot 1.
			if (v == secondForceBtn) {
				ConnectionTask connectionTask;
				if (DataManager.getForceDetailInfos().get(
						getCanChangeForceId(forceId)[1]) == null) {
					params = new Vector<Object>();
					params.add(getCanChangeForceId(forceId)[1]);
					connectionTask = new ConnectionTask(ConnectionTask.TZGetForceDetailInfoAction,
							params, getHandlerObj(), getContext());
					connectionTask.excute();
				} else {
					initForceDetailInfo(DataManager.getForceDetailInfos().get(
							getCanChangeForceId(forceId)[1]));
				}
				mDialogContainter.dismiss();
			}

			// Same as the first button, using adjacency slot 2.
			if (v == thirdForceBtn) {
				ConnectionTask connectionTask;
				if (DataManager.getForceDetailInfos().get(
						getCanChangeForceId(forceId)[2]) == null) {
					params = new Vector<Object>();
					params.add(getCanChangeForceId(forceId)[2]);
					connectionTask = new ConnectionTask(ConnectionTask.TZGetForceDetailInfoAction,
							params, getHandlerObj(), getContext());
					connectionTask.excute();
				} else {
					initForceDetailInfo(DataManager.getForceDetailInfos().get(
							getCanChangeForceId(forceId)[2]));
				}

				mDialogContainter.dismiss();
			}

			// Claims the reward of the force currently shown; the result is applied in the
			// TZGetForceAwardAction case of HandleMsgFromServer.
			if (v == receiveButton) {
				ConnectionTask connectionTask;
				params = new Vector<Object>();
				params.add(forceId);
				connectionTask = new ConnectionTask(ConnectionTask.TZGetForceAwardAction,
						params, getHandlerObj(), getContext());
				connectionTask.excute();
				mDialogContainter.dismiss();
			}
			mainActivity.refreshUI();
		}
	};

	/** 显示新手引导 */
	private void showGuide() {
		// Runs only on the first force when its war is finished and guide step 7 is still open.
		if (forceId == 10 && finish == 100 && !mainActivity.getGuideManager().isStepDone(7)) {
			mainActivity
					.getGuideManager()
					.showRangeClickWindow(
							IGuideManger.XY_forceChange_LeftDown[0],
							IGuideManger.XY_forceChange_LeftDown[1],
							new KRangeClickableView.KRangeClickListener() {

								@Override
								public boolean onClick() {
									mainActivity
											.getGuideManager()
											.doBranchStep(
													415);
									return false;
								}
							}, false, new IGuideManger.TouchAndKeyDownListener() {

								@Override
								public boolean dispatchTouchEvent(
										MotionEvent ev) {
									// On release of a touch it acts as if the second neighbour
									// button had been pressed. For force 10 that slot is the only
									// one filled, holding force 11.
									if (ev.getAction() == MotionEvent.ACTION_UP) {
										// 模拟点击第二个主城按钮
										forceChangeDialogListener.onClick(secondForceBtn);
										return true;
									}
									return false;
								}

								@Override
								public boolean dispatchKeyEvent(KeyEvent event) {
									// Key events are passed on to the activity so that they still
									// work while the guide window is up.
									return mainActivity.dispatchKeyEvent(event);
								}
							});

		}
	}

	/** 获得能更换的主城的名字 */
	private String[] getCanChangeForces(int id) {
		String[] canChangeForce = new String[3];
		switch (id) {
		case 10:
			canChangeForce[1] = DBManager.forceById(11).name;
			break;
		case 11:
			canChangeForce[0] = DBManager.forceById(10).name;
			canChangeForce[1] = DBManager.forceById(12).name;
			canChangeForce[2] = DBManager.forceById(13).name;
			break;
		case 12:
			canChangeForce[0] = DBManager.forceById(11).name;
			canChangeForce[1] = DBManager.forceById(14).name;
			canChangeForce[2] = DBManager.forceById(15).name;
			break;
		case 13:
			canChangeForce[0] = DBManager.forceById(11).name;
			break;
		case 14:
			canChangeForce[0] = DBManager.forceById(12).name;
			canChangeForce[1] = DBManager.forceById(16).name;
			canChangeForce[2] = DBManager.forceById(17).name;
			break;
		case 15:
			canChangeForce[0] = DBManager.forceById(12).name;
			break;
		case 16:
			canChangeForce[0] = DBManager.forceById(14).name;
			canChangeForce[1] = DBManager.forceById(18).name;
			break;
		case 17:
			canChangeForce[0] = DBManager.forceById(14).name;
			break;
		case 18:
			canChangeForce[0] = DBManager.forceById(16).name;
			canChangeForce[1] = DBManager.forceById(19).name;
			break;
		case 19:
			canChangeForce[0] = DBManager.forceById(18).name;
			canChangeForce[1] = DBManager.forceById(20).name;
			break;
		case 20:
			canChangeForce[0] = DBManager.forceById(19).name;
			canChangeForce[1] = DBManager.forceById(21).name;
			break;
		case 21:
			canChangeForce[0] = DBManager.forceById(20).name;
			canChangeForce[1] = DBManager.forceById(22).name;
			break;
		case 22:
			canChangeForce[0] = DBManager.forceById(21).name;
			// Country 1 leads to forces 24 and 25, country 3 to 23 and 24, and country 2 to 23 and
			// 25.
			if (DataManager.getRoleInfo().getCountry() == 1) {
				canChangeForce[1] = DBManager.forceById(24).name;
				canChangeForce[2] = DBManager.forceById(25).name;
			} else if (DataManager.getRoleInfo().getCountry() == 3) {
				canChangeForce[1] = DBManager.forceById(23).name;
				canChangeForce[2] = DBManager.forceById(24).name;
			} else if (DataManager.getRoleInfo().getCountry() == 2) {
				canChangeForce[1] = DBManager.forceById(23).name;
				canChangeForce[2] = DBManager.forceById(25).name;
			}
			break;
		case 23:
			canChangeForce[0] = DBManager.forceById(22).name;
			canChangeForce[1] = DBManager.forceById(26).name;
			canChangeForce[2] = DBManager.forceById(27).name;
			break;
		case 24:
			canChangeForce[0] = DBManager.forceById(22).name;
			canChangeForce[1] = DBManager.forceById(26).name;
			canChangeForce[2] = DBManager.forceById(27).name;
			break;
		case 25:
			canChangeForce[0] = DBManager.forceById(22).name;
			canChangeForce[1] = DBManager.forceById(26).name;
			canChangeForce[2] = DBManager.forceById(27).name;
			break;
		case 26:
			// Countries 2 and 3 both go back to force 23, while country 1 goes back to 24.
			if (DataManager.getRoleInfo().getCountry() == 1) {
				canChangeForce[0] = DBManager.forceById(24).name;
			} else if (DataManager.getRoleInfo().getCountry() == 3) {
				canChangeForce[0] = DBManager.forceById(23).name;
			} else if (DataManager.getRoleInfo().getCountry() == 2) {
				canChangeForce[0] = DBManager.forceById(23).name;
			}
			break;
		case 27:
			if (DataManager.getRoleInfo().getCountry() == 1) {
				canChangeForce[0] = DBManager.forceById(24).name;
			} else if (DataManager.getRoleInfo().getCountry() == 3) {
				canChangeForce[0] = DBManager.forceById(23).name;
			} else if (DataManager.getRoleInfo().getCountry() == 2) {
				canChangeForce[0] = DBManager.forceById(23).name;
			}
			break;
		}
		return canChangeForce;
	}

	/** 获取相邻主城的id */
	private int[] getCanChangeForceId(int id) {
		int[] canChangeForce = new int[3];
		switch (id) {
		case 10:
			canChangeForce[1] = 11;
			break;
		case 11:
			canChangeForce[0] = 10;
			canChangeForce[1] = 12;
			canChangeForce[2] = 13;
			break;
		case 12:
			canChangeForce[0] = 11;
			canChangeForce[1] = 14;
			canChangeForce[2] = 15;
			break;
		case 13:
			canChangeForce[0] = 11;
			break;
		case 14:
			canChangeForce[0] = 12;
			canChangeForce[1] = 16;
			canChangeForce[2] = 17;
			break;
		case 15:
			canChangeForce[0] = 12;
			break;
		case 16:
			canChangeForce[0] = 14;
			canChangeForce[1] = 18;
			break;
		case 17:
			canChangeForce[0] = 14;
			break;
		case 18:
			canChangeForce[0] = 16;
			canChangeForce[1] = 19;
			break;
		case 19:
			canChangeForce[0] = 18;
			canChangeForce[1] = 20;
			break;
		case 20:
			canChangeForce[0] = 19;
			canChangeForce[1] = 21;
			break;
		case 21:
			canChangeForce[0] = 20;
			canChangeForce[1] = 22;
			break;
		case 22:
			canChangeForce[0] = 21;
			if (DataManager.getRoleInfo().getCountry() == 1) {
				canChangeForce[1] = 24;
				canChangeForce[2] = 25;
			} else if (DataManager.getRoleInfo().getCountry() == 3) {
				canChangeForce[1] = 23;
				canChangeForce[2] = 24;
			} else if (DataManager.getRoleInfo().getCountry() == 2) {
				canChangeForce[1] = 23;
				canChangeForce[2] = 25;
			}
			break;
		case 23:
			canChangeForce[0] = 22;
			canChangeForce[1] = 26;
			canChangeForce[2] = 27;
			break;
		case 24:
			canChangeForce[0] = 22;
			canChangeForce[1] = 26;
			canChangeForce[2] = 27;
			break;
		case 25:
			canChangeForce[0] = 22;
			canChangeForce[1] = 26;
			canChangeForce[2] = 27;
			break;
		case 26:
			if (DataManager.getRoleInfo().getCountry() == 1) {
				canChangeForce[0] = 24;
			} else if (DataManager.getRoleInfo().getCountry() == 3) {
				canChangeForce[0] = 23;
			} else if (DataManager.getRoleInfo().getCountry() == 2) {
				canChangeForce[0] = 23;
			}
			break;
		case 27:
			if (DataManager.getRoleInfo().getCountry() == 1) {
				canChangeForce[0] = 24;
			} else if (DataManager.getRoleInfo().getCountry() == 3) {
				canChangeForce[0] = 23;
			} else if (DataManager.getRoleInfo().getCountry() == 2) {
				canChangeForce[0] = 23;
			}
			break;
		}
		return canChangeForce;
	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		int type = msg.what;
		switch (type) {
		case ConnectionTask.TZGetForceDetailInfoAction:
			TZForceDetailInfo forceDetailInfo = (TZForceDetailInfo) msg.obj;
			initForceDetailInfo(forceDetailInfo);
			mainActivity.getGuideManager().closeRangeClickWindowAndNotif();
			
			break;
		case ConnectionTask.TZGetForceAwardAction:
			boolean isReceive = (Boolean) msg.obj;
			if (isReceive) {
				forceInfo.setReceiveReward(true);
				DataManager.getForceDetailInfo().getForceInfo().setReceiveReward(true);
				Toast.makeText(context, context.getString(R.string.get_award), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		mainActivity.refreshUI();
	}

	/** 在第一个主城且战争未完成时开始新手引导 */
	private void checkFirstEnterFirstForce() {
		// Uses finish, so it must be called only after finish has been set from the loaded info.
		if (forceId == 10 && finish != 100) {
			mainActivity.getGuideManager().guidestartStep(1);
		}
	}

	/** 初始化主城界面 */
	public void initForceDetailInfo(TZForceDetailInfo forceDetailInfo) {
		mainActivity.getGuideManager().closeRangeClickWindowAndNotif();
		if (forceDetailInfo.getForceInfo() != null) {
			DataManager.setForceDetailInfo(forceDetailInfo);
			// Old enemy units are removed so that units from the previous force or load do not
			// stay on the map.
			if (frameLayout.getChildCount() > 0) {
				frameLayout.removeAllViews();
			}
			forceInfo = forceDetailInfo.getForceInfo();
			forceId = forceInfo.getForceId();
			// This per-id cache is what the dialog buttons check before sending a request.
			DataManager.getForceDetailInfos().put(forceId, forceDetailInfo);
			int backgroundId = 0; // 主城背景资源
			int plistId = 0; // 主城上敌人点plist
			// A force id outside 10 to 27 leaves both resource ids at 0.
			switch (forceId) {
			case 10:
				backgroundId = R.drawable.force10;
				plistId = R.raw.force10;
				break;
			case 11:
				backgroundId = R.drawable.force11;
				plistId = R.raw.force11;
				break;
			case 12:
				backgroundId = R.drawable.force12;
				plistId = R.raw.force12;
				break;
			case 13:
				backgroundId = R.drawable.force13;
				plistId = R.raw.force13;
				break;
			case 14:
				backgroundId = R.drawable.force14;
				plistId = R.raw.force14;
				break;
			case 15:
				backgroundId = R.drawable.force15;
				plistId = R.raw.force15;
				break;
			case 16:
				backgroundId = R.drawable.force16;
				plistId = R.raw.force16;
				break;
			case 17:
				backgroundId = R.drawable.force17;
				plistId = R.raw.force17;
				break;
			case 18:
				backgroundId = R.drawable.force18;
				plistId = R.raw.force18;
				break;
			case 19:
				backgroundId = R.drawable.force19;
				plistId = R.raw.force19;
				break;
			case 20:
				backgroundId = R.drawable.force20;
				plistId = R.raw.force20;
				break;
			case 21:
				backgroundId = R.drawable.force21;
				plistId = R.raw.force21;
				break;
			case 22:
				backgroundId = R.drawable.force22;
				plistId = R.raw.force22;
				break;
			case 23:
				backgroundId = R.drawable.force23;
				plistId = R.raw.force23;
				break;
			case 24:
				backgroundId = R.drawable.force24;
				plistId = R.raw.force24;
				break;
			case 25:
				backgroundId = R.drawable.force25;
				plistId = R.raw.force25;
				break;
			case 26:
				backgroundId = R.drawable.force26;
				plistId = R.raw.force26;
				break;
			case 27:
				backgroundId = R.drawable.force27;
				plistId = R.raw.force27;
				break;
			}
			// The parsed plist gives every Warunit of this force the layout data for its enemy.
			forceMap = PlistParse.parsePlist(context, plistId);
			force = DBManager.forceById(forceId);
			forceChangeText.setText(force.name);
			// 当不是刷新的时候加载背景图
			if (forceIdCache != forceId
					|| frameLayout.getTag(R.string.main_war_region_world_ok) != "main_war_region_world_ok") {
				frameLayout.setBackgroundResource(backgroundId);
			}
			enemyInfos = forceDetailInfo.getEnemyList();
			// Clearing here lets NPCSelect find only the enemies of the current load.
			if (pointMap.size() > 0) {
				pointMap.clear();
			}
			for (BaseModel.EnemyInfo enemyInfo : enemyInfos) {
				// Each unit reports updates and scroll requests back to this view and is
				// registered in pointMap under its enemy id.
				Warunit warunit = new Warunit(context, enemyInfo, forceMap,
						forceId, mainActivity);
				warunit.setWarUpdate(this);
				warunit.setWarScroll(this);
				warunit.startInitImg();
				pointMap.put(enemyInfo.getEnemyId(), warunit.getPoint());
				frameLayout.addView(warunit);
			}
			// Must come before checkFirstEnterFirstForce, which reads finish.
			finish = forceDetailInfo.getForceInfo().getFinish();
			checkFirstEnterFirstForce();
		}

		// This check runs after the block above, so it fires only when no force has ever been
		// loaded into this view.
		if (force == null) {
			DataManager.setForceDetailInfo(null);
			UpDateView();
		}
		// Updated last so that the next call compares against the force drawn now.
		forceIdCache = forceId;
		ScreenAdaptation.Adaptation(mainActivity, frameLayout);
	}

	@Override
	public void UpDateView() {
		if (DataManager.getForceDetailInfo() == null) {
			params = new Vector<Object>();
			params.add(forceId);
			ConnectionTask connectionTask = new ConnectionTask(
					ConnectionTask.TZGetForceDetailInfoAction, params,
					getHandlerObj(), getContext());
			connectionTask.excute();
		} else {
			initForceDetailInfo(DataManager.getForceDetailInfo());
		}
	}

	@Override
	public void updateForce(TZForceDetailInfo forceDetailInfo) {
		frameLayout.setTag(R.string.war_unit_update, "war_unit_update");
		initForceDetailInfo(forceDetailInfo);
	}

	@Override
	public void scrollWarView(int x, int y) {
		scrollX = x - 400;
		scrollY = y - 240;
		if (scrollX <= 0) {
			scrollX = 0;
		}
		if (scrollX >= 250) {
			scrollX = 250;
		}
		if (scrollY <= 0) {
			scrollY = 0;
		}
		if (scrollY >= 150) {
			scrollY = 150;
		}
		scrollX = ScreenAdaptation.getloacHorizontalpx(scrollX);
		scrollY = ScreenAdaptation.getloacVerticalpx(scrollY);
		// Runs on the view's message queue and reads scrollX and scrollY at run time, so if
		// another call happens before it runs, the newer offsets are used.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				// Reset to the origin first so that scrollBy acts as an absolute scroll.
				scrollView.scrollTo(0, 0);
				scrollView.scrollBy(scrollX, scrollY);
			}
		});
	}

	@Override
	public Point NPCSelect(int npcid) {
		point = pointMap.get(npcid);
		int x, y;
		// The stored point is copied so that set below does not change the entry in pointMap.
		Point armyPoint = new Point(point.x, point.y);
		x = armyPoint.x;
		y = armyPoint.y;
		scrollWarView(x, y);
		// With point (500, 300) the scroll is base (100, 60), so x becomes the scaled 500 minus
		// the scaled 100.
		x = ScreenAdaptation.getloacHorizontalpx(x) - scrollX;
		y = ScreenAdaptation.getloacVerticalpx(y) - scrollY;
		armyPoint.set(x, y);
		return armyPoint;

	}
}
