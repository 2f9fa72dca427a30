/*
 * Drives the tutorial through a stage counter that is saved in SharedPreferences, read at
 * construction and raised by guideStepDone; startStep shows the stage it selects. Each stage
 * chains sub-steps through mHandler: a message id picks a hero dialog or a highlighted touch
 * target, and the dialog's next button or the target's click sends the following id. didBattleEnd
 * reacts to finished battles by showing story text, granting silver or forage, adding or raising
 * buildings, and pointing at the next NPC. Highlights are drawn by one reused KRangeClickableView
 * added to the activity's WindowManager, which passes only touches inside the target to the
 * activity or to a supplied listener.
 */
package com.dravitia.knight.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.Interface.GuideListener;
import com.dravitia.knight.ui.view.Interface.IGuideManger;
import com.dravitia.knight.ui.view.Interface.INPCSelect;
import com.dravitia.knight.ui.view.customview.GuideDialog;
import com.dravitia.knight.ui.view.customview.KRangeClickableView;
import com.dravitia.knight.ui.view.customview.KRangeClickableView.KRangeClickListener;
import com.dravitia.knight.ui.view.Interface.IMenuManager;

/**
 * The stored context is cast to MainActivity for the window manager, menus, NPC selector and role
 * updater, so it must be that activity.
 */
public class GuideManger implements IGuideManger{
	
	private Context mContext = null;
	
	/**
	 * Holds the keys guidestep (current stage, default 1) and foucsnpcid (last story NPC beaten
	 * below 100320, default 100101).
	 */
	private SharedPreferences sp = null;
	
	/**
	 * Stage number mirrored to guidestep; only nextStep raises it, and by exactly one per call.
	 */
	private int mNowStep = 0;
	
	/**
	 * One dialog shared by the handler chains; each dialog step installs a listener that sends the
	 * next message, and most clear it in the callback so a later show does not replay that step.
	 */
	private GuideDialog mGuideDialog = null;
	
	/**
	 * Built on the first highlight, then removed and re-added to the window for every new target.
	 */
	private KRangeClickableView mRangeClickView = null;
	
	/**
	 * Keeps the stage-1 intro from repeating within this instance; it is not saved, so a new
	 * GuideManger shows it again.
	 */
	private boolean mhadShowDialog = false;
	
	/**
	 * Base ids for the four handler chains, each using base+1 upward, e.g. the army chain runs 201
	 * to 217, so chains cannot collide while each has under 100 sub-steps.
	 */
	private static final int MSG_STRENGTH_INTR_BEGIN = 100;
	
	private static final int MSG_AMRY_INTR_BEGIN = 200;
	
	private static final int MSG_WARWORLD_INTR_BEGIN = 300;
	
	private static final int MSG_MAINCITY_INTR_BEGIN = 400;
	
	
	/**
	 * Bundles a target point with its click callback so showRangeClick can hand both to the posted
	 * runnable; NPC highlights pass a null callback.
	 */
	private class TargeRectXYAListener{
		public int x = 0;
		public int y = 0;
		public KRangeClickListener mlistener = null;
		public TargeRectXYAListener(int ax,int ay,KRangeClickListener l){
			x = ax;
			y = ay;
			mlistener = l;
		}
	}
	
	/**
	 * Handler bound to the thread that builds GuideManger; each case shows one sub-step and arms
	 * the callback that sends the next id.
	 */
	private Handler mHandler = new Handler(){

		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			// Strengthen chain, 101 to 105: explain the panel, highlight the upgrade button,
			// congratulate, highlight close, then finish stage 2.
			case MSG_STRENGTH_INTR_BEGIN+1:
				String[] content = {"我们所有的物品都会在左侧栏位显示，右侧则显示了强化的相关状态。","魔力能量影响着强化成功率。现在魔力值最高，主公，强化的好机会。"};
				showHeroDialog(content);
				mGuideDialog.setListener(new GuideListener() {
					
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_STRENGTH_INTR_BEGIN+2);
						mGuideDialog.setListener(null);
					}
				});
				break;
			case MSG_STRENGTH_INTR_BEGIN+2:
				showRangeClick(new TargeRectXYAListener(XY_strength_upgrade[0], XY_strength_upgrade[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_STRENGTH_INTR_BEGIN+3);
						return true;
					}
				}),false);
				break;
			case MSG_STRENGTH_INTR_BEGIN+3:
				String[] content02 = {"恭喜主公，这件武器现在变的更加强大了。"};
				showHeroDialog(content02);
				mGuideDialog.setListener(new GuideListener() {
					
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_STRENGTH_INTR_BEGIN+4);
						mGuideDialog.setListener(null);
					}
				});
				break;
			case MSG_STRENGTH_INTR_BEGIN+4:
				showRangeClick(new TargeRectXYAListener(XY_army_close[0], XY_army_close[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_STRENGTH_INTR_BEGIN+5);
						return true;
					}
				}),false);
				break;
			case MSG_STRENGTH_INTR_BEGIN+5:
				// At stage 2 this lifts the stage to 3; the 500 ms delay then points at NPC
				// 100208, whose defeat leads on to 100309 and stage 3.
				guideStepDone(2);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						showNpcSelectRange(100208);
					}
				}, 500);
				break;
			
			// Army chain, 201 to 217: walks the training, formation, equipment and recruit screens
			// before closing the army menu.
			case MSG_AMRY_INTR_BEGIN+1:
				String[] content11 = {"主公，您可以训练武将，让他们不断地获得经验，提升实力。当前属下已经为您安排好训练了。"};
				showHeroDialog(content11);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+2);
						mGuideDialog.setListener(null);
					}
				});
				
				break;
			case MSG_AMRY_INTR_BEGIN+2:
				showRangeClick(new TargeRectXYAListener(XY_army_starttarin[0], XY_army_starttarin[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+3);
						return true;
					}
				}),false);
				break;
				
			case MSG_AMRY_INTR_BEGIN+3:
				String[] content12 = {"主公，已经按照您的要求开始训练。训练不会影响武将的行动。"};
				showHeroDialog(content12);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+4);
						mGuideDialog.setListener(null);
					}
				});
				
				break;
			case MSG_AMRY_INTR_BEGIN+4:
				showRangeClick(new TargeRectXYAListener(XY_army_formation[0], XY_army_formation[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+5);
						return true;
					}
				}),false);
				break;
				
			case MSG_AMRY_INTR_BEGIN+5:
				String[] content13 = {"主公，这里可以设置武将出战阵型，点击指定位置可以进行布阵。"};
				showHeroDialog(content13);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+6);
						mGuideDialog.setListener(null);
					}
				});
				
				break;
			case MSG_AMRY_INTR_BEGIN+6:
				showRangeClick(new TargeRectXYAListener(XY_army_formation_pos2[0], XY_army_formation_pos2[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+7);
						return true;
					}
				}),false);
				break;
			case MSG_AMRY_INTR_BEGIN+7:
				// This target and the equipment-removal one pass true as the flag and return false
				// from onClick, while most targets do the opposite; both values go unchanged to
				// setTragetRectXY.
				showRangeClick(new TargeRectXYAListener(XY_army_formation_reomvebtn[0], XY_army_formation_reomvebtn[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+8);
						return false;
					}
				}),true);
				break;
				
			case MSG_AMRY_INTR_BEGIN+8:
				String[] content14 = {"主公，敌军就在眼前，请让我留在阵上继续战斗。"};
				showHeroDialog(content14);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+9);
						mGuideDialog.setListener(null);
					}
				});
				break;
			case MSG_AMRY_INTR_BEGIN+9:
				showRangeClick(new TargeRectXYAListener(XY_army_equ[0], XY_army_equ[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+10);
						return true;
					}
				}),false);
				break;
			case MSG_AMRY_INTR_BEGIN+10:
				String[] content15 = {"主公，您也可以给武将配上装备，强化他们的防御能力，进一步提升实力。"};
				showHeroDialog(content15);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+11);
						mGuideDialog.setListener(null);
					}
				});
				
				break;
			case MSG_AMRY_INTR_BEGIN+11:
				showRangeClick(new TargeRectXYAListener(XY_army_equ_part1[0], XY_army_equ_part1[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+12);
						return true;
					}
				}),false);
				break;
				
			case MSG_AMRY_INTR_BEGIN+12:
				showRangeClick(new TargeRectXYAListener(XY_army_equ_off[0], XY_army_equ_off[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+13);
						return false;
					}
				}),true);
				break;
				
			case MSG_AMRY_INTR_BEGIN+13:
				String[] content16 = {"主公，如果装备被卸下，我的实力将会大大降低。"};
				showHeroDialog(content16);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+14);
						mGuideDialog.setListener(null);
					}
				});
				break;
			case MSG_AMRY_INTR_BEGIN+14:
				showRangeClick(new TargeRectXYAListener(XY_army_recruit[0], XY_army_recruit[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+15);
						return true;
					}
				}),false);
				break;
			case MSG_AMRY_INTR_BEGIN+15:
				String[] content03 = {"主公，您可以通过‘招募’来招募武将。属下已经替您将阿喀琉斯招募过来了。"};
				showHeroDialog(content03);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+16);
						mGuideDialog.setListener(null);
					}
				});
				break;
			case MSG_AMRY_INTR_BEGIN+16:
				showRangeClick(new TargeRectXYAListener(XY_army_close[0], XY_army_close[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+17);
						return true;
					}
				}),true);
				break;
			case MSG_AMRY_INTR_BEGIN+17:
				// Ends stage 3, then half a second later points at NPC 100110, the start of the
				// battle run that didBattleEnd follows up to 100320.
				guideStepDone(3);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						showNpcSelectRange(100110);
					}
				}, 500);
				break;
			// World chain: two lines of map text, then a highlight on the region target whose
			// click sends 303.
			case MSG_WARWORLD_INTR_BEGIN+1:
				String[] content21 = {"这里就是世界地图，场景上的每座城邦代表了一个地区，3个国家各自占据了一方势力。","同时每个地区都有等级上限，我们的主城等级不能超过该上限，打败特定的敌人之后才能迁移到下一地区。"};
				showHeroDialog(content21);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_WARWORLD_INTR_BEGIN+2);
						mGuideDialog.setListener(null);
					}
				});
				break;
			case MSG_WARWORLD_INTR_BEGIN+2:
				showRangeClick(new TargeRectXYAListener(XY_world_YD[0], XY_world_YD[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_WARWORLD_INTR_BEGIN+3);
						return true;
					}
				}),false);
				break;
			// Trace from stage 4: the first call lifts 4 to 5 and the second 5 to 6, so
			// guidestartStep(6) passes its check and opens the main-city stage after the switch to
			// page 1.
			case MSG_WARWORLD_INTR_BEGIN+4:
				guideStepDone(4);
				guideStepDone(5);
				((MainActivity)getContext()).changePage(1);
				guidestartStep(6);
				break;
				
			// Main-city chain, 401 to 415: highlights the town hall, and once 403 arrives explains
			// cooldowns, the panel, tasks, arena, shop, houses and the war button.
			case MSG_MAINCITY_INTR_BEGIN+1:
				showRangeClick(new TargeRectXYAListener(XY_goverment[0], XY_goverment[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+2);
						return true;
					}
				}),true);
				break;
			case MSG_MAINCITY_INTR_BEGIN+3:
				String[] content31 = {"市政厅升级了！市政厅的等级代表着您的等级，城市内其他建筑的等级不能超过市政厅等级。","每次工程完成之后，建筑队伍都需要休息一段时间才能继续开工。请主公查看建筑队伍的冷却时间。"};
				showHeroDialog(content31);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+4);
						mGuideDialog.setListener(null);
					}
				});
				break;
			case MSG_MAINCITY_INTR_BEGIN+4:
				showRangeClick(new TargeRectXYAListener(XY_panel_open[0], XY_panel_open[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+5);
						return true;
					}
				}),false);
				break;
			case MSG_MAINCITY_INTR_BEGIN+5:
				String[] content41 = {"您可以选择每次升级建筑之后都休息一段时间，也可以连续升级建筑，将冷却时间累计到4个小时后统一休息。"};
				showHeroDialog(content41);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+6);
						mGuideDialog.setListener(null);
					}
				});
				break;
			case MSG_MAINCITY_INTR_BEGIN+6:
				showRangeClick(new TargeRectXYAListener(XY_panel_close[0], XY_panel_close[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+7);
						return true;
					}
				}),false);
				break;
			case MSG_MAINCITY_INTR_BEGIN+7:
				String[] content42 = {"当您主城等级达到一定级别之后，会有更多新的不同功能的建筑出现。"};
				showHeroDialog(content42);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+8);
						mGuideDialog.setListener(null);
					}
				});
				break;
			case MSG_MAINCITY_INTR_BEGIN+8:
				// From 408 to 411 the target's own click shows the explanation and arms the next
				// id, so the text appears only after the player taps the building.
				showRangeClick(new TargeRectXYAListener(XY_task[0], XY_task[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						String[] content = {"这里会有一些任务发布出来，完成任务对您有一定的引导作用，经常查看任务可以让您明确当前的目标。"};
						showHeroDialog(content);
						mGuideDialog.setListener(new GuideListener() {
							@Override
							public void GuideNextClicked(GuideDialog confirm) {
								mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+9);
							}
						});
						return false;
					}
				}),true);
				break;
			case MSG_MAINCITY_INTR_BEGIN+9:
				showRangeClick(new TargeRectXYAListener(XY_tarin[0], XY_tarin[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						String[] content = {"这里是角斗场，您可以在角斗场训练您的武将，提升他们的等级和实力。"};
						showHeroDialog(content);
						mGuideDialog.setListener(new GuideListener() {
							@Override
							public void GuideNextClicked(GuideDialog confirm) {
								mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+10);
							}
						});
						return false;
					}
				}),true);
				break;
				
			case MSG_MAINCITY_INTR_BEGIN+10:
				showRangeClick(new TargeRectXYAListener(XY_shop[0], XY_shop[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						String[] content = {"这是商店，在这里可以购买装备，也强化装备，商店等级越高，强化装备的等级上限也越高。"};
						showHeroDialog(content);
						mGuideDialog.setListener(new GuideListener() {
							@Override
							public void GuideNextClicked(GuideDialog confirm) {
								mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+11);
							}
						});
						return false;
					}
				}),true);
				break;
			case MSG_MAINCITY_INTR_BEGIN+11:
				showRangeClick(new TargeRectXYAListener(XY_house[0], XY_house[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						String[] content = {"帐房等级和民居等级越高，您征收获得的收益越高。请您切记，不断提升他们的等级是您保证收入的重要手段。","主公！斥候来报，温泉关之战非常惨烈，请主公速前往拯救希腊！"};
						showHeroDialog(content);
						mGuideDialog.setListener(new GuideListener() {
							@Override
							public void GuideNextClicked(GuideDialog confirm) {
								mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+12);
							}
						});
						return false;
					}
				}),true);
				break;
			case MSG_MAINCITY_INTR_BEGIN+12:
				showRangeClick(new TargeRectXYAListener(XY_war[0], XY_war[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+13);
						return true;
					}
				}),false);
				break;				
			case MSG_MAINCITY_INTR_BEGIN+13:
				showRangeClick(new TargeRectXYAListener(XY_war_forcechangebutton[0], XY_war_forcechangebutton[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+14);
						return true;
					}
				}),true);
				break;
				
			// Raises the stage by one, and only when it is 7 or lower.
			case MSG_MAINCITY_INTR_BEGIN+15:
				guideStepDone(7);
				break;
			}
			// An id without a case here only reaches the base handler.
			super.handleMessage(msg);
		}
		
		
		
	};
	
	/**
	 * Ignores stages already passed: with the stage stored at 3, a request for 2 does nothing,
	 * while 3 or later runs startStep, which has cases for 1 to 4 and 6 only.
	 */
	@Override
	public void guidestartStep(int step) {
		
			if(step>=mNowStep){
				startStep(step);
			}
		
	}

	/**
	 * Replays the stored stage; for stage 1 nothing is shown once its dialog has appeared in this
	 * instance.
	 */
	@Override
	public void guidenextStep() {
		startStep(mNowStep);
	}

	/**
	 * Advances by one whatever number is given, so the argument only gates: at stage 2,
	 * guideStepDone(2) and guideStepDone(5) both give 3, and guideStepDone(1) does nothing.
	 */
	@Override
	public void guideStepDone(int step) {
		if(step>=mNowStep){
			nextStep();
		}
	}

	/**
	 * True once the stored stage has reached step, so the stage now in progress already counts.
	 */
	@Override
	public boolean isStepDone(int step) {
		return mNowStep>=step?true:false;
		
	}

	/**
	 * Returns the in-memory stage, which matches guidestep after each nextStep commit.
	 */
	@Override
	public int getNowStep() {
		return mNowStep;
	}

	/**
	 * Takes the id of a finished battle; each story case shows text and usually points at the next
	 * NPC, so the early battles form one linked path.
	 */
	@Override
	public void didBattleEnd(int npcid) {
		// Only ids below 100320 are saved as the focus NPC that stage 1 reopens after a restart;
		// later ids keep the last saved one.
		if(npcid<100320){
			sp.edit().putInt("foucsnpcid", npcid).commit();
		}
		switch(npcid)
		{
		case 100101:
			String[] content01 = {"不堪一击。请主公乘胜追击，不要让前哨部队二逃走！"};
			showHeroDialog(content01);
			showNpcSelectRange(100102);
			// Silver is raised in DataManager's role info, and updateUserInfo then hands that and
			// the server info to the role updater.
			DataManager.getRoleInfo().setCurrentSilver(DataManager.getRoleInfo().getCurrentSilver() + 800);
			updateUserInfo();
			break;
		case 100102:
			String[] content02 = {"主公，墨涅拉奥斯因妻子被掳，几近疯癫，不分敌我，请先将他制服吧。"};
			showHeroDialog(content02);
			showNpcSelectRange(100203);
			DataManager.getRoleInfo().setCurrentSilver(DataManager.getRoleInfo().getCurrentSilver() + 1200);
			updateUserInfo();
			break;
		case 100203:
			String[] content0301 = {"主公，墨涅拉奥斯为感谢您的恩情，献上铜剑一柄！"};
			showHeroDialog(content0301);
			showNpcSelectRange(100104);
			break;
		case 100104:
			DataManager.getRoleInfo().setCurrentSilver(DataManager.getRoleInfo().getCurrentSilver() + 1500);
			showNpcSelectRange(100105);
			updateUserInfo();
			break;
		case 100105:
			DataManager.getRoleInfo().setCurrentSilver(DataManager.getRoleInfo().getCurrentSilver() + 2000);
			updateUserInfo();
			showNpcSelectRange(100106);
			// Sets building 100007 to level 5 and stops at the first match; if the list has no
			// such building, nothing changes.
			for(BaseModel.BuildingInfo building:DataManager.getBuildingInfos()){
				if(building.getBid() == 100007){
					building.setLevel(5);
					break;
				}
			}
			break;
		case 100106:
			showNpcSelectRange(100207);
			DataManager.getRoleInfo().setCurrentSilver(DataManager.getRoleInfo().getCurrentSilver() + 2500);
			updateUserInfo();
			break;
		case 100207:
			// The first-enter step ends here, as LoadingActivity counts it at login.
			guideStepDone(1);
			String[] content = {"主公，强大的装备能增强我们的实力。每件装备都是新出1星，只有进行强化才能发挥更大的威力，请点击强化按钮，进行强化。"};
			showHeroDialog(content);
			// The next button opens stage 2 through startStep directly, so guidestartStep's stage
			// check does not apply.
			mGuideDialog.setListener(new GuideListener() {
				@Override
				public void GuideNextClicked(GuideDialog confirm) {
					startStep(2);
				}
			});
			break;
		case 100208:
			String[] content0802 = {"主公，奥德修斯佩服您的武勇，赠送了一件皮甲。"};
			showHeroDialog(content0802);
			showNpcSelectRange(100309);
			break;
		case 100309:
			String[] content0901 = {"阿喀琉斯仰慕主公的威名，想加入我方阵营，此人号称希腊第一勇士，加入我军真是如虎添翼！请点击部队按钮。"};
			showHeroDialog(content0901);
			mGuideDialog.setListener(new GuideListener() {
				@Override
				public void GuideNextClicked(GuideDialog confirm) {
					startStep(3);
				}
			});
			// Raises building 100007 to 9, after 100105 set it to 5.
			for(BaseModel.BuildingInfo building:DataManager.getBuildingInfos()){
				if(building.getBid() == 100007){
					building.setLevel(9);
					break;
				}
			}
			break;
		case 100110:
			showNpcSelectRange(100111);
			break;
		case 100111:
			showNpcSelectRange(100112);
			break;
		case 100112:
			showNpcSelectRange(100113);
			break;
		case 100113:
			showNpcSelectRange(100214);
			break;
		case 100214:
			showNpcSelectRange(100215);
			break;
		case 100215:
			showNpcSelectRange(100216);
			break;
		case 100216:
			showNpcSelectRange(100217);
			break;
		case 100217:
			showNpcSelectRange(100218);
			break;
		case 100218:
			String[] content10 = {"恭喜主公，我军大胜，攻陷了特洛伊城，海伦已被夺回。"};
			showHeroDialog(content10);
			showNpcSelectRange(100319);
			break;
		case 100319:
			showNpcSelectRange(100320);
			break;
		case 100320:
			String[] content11 = {"恭喜主公，特洛伊之战我军大胜，残留部队已经全部消灭。","但据希腊各邦来报，一支波斯大军已经攻入境内，进逼温泉关下，现在我们需火速迁往雅典！"
					,"雅典是比特洛伊更繁荣的地区，我们一方面可以拯救希腊，同时也能在雅典开始新的战略部署!","请主公通过“世界”场景，将军队迁到雅典城！"
					};
			showHeroDialog(content11);
			// The last Troy battle hands over to stage 4, the world-map stage, once the dialog is
			// dismissed.
			mGuideDialog.setListener(new GuideListener() {
				@Override
				public void GuideNextClicked(GuideDialog confirm) {
					startStep(4);
				}
			});
			break;
		case 110101:
			String[] content110101 = {"军令会随着战斗不断减少，但主公不用担心，每隔一个小时就会恢复一个军令，并且在每天的早中晚还会有额外的免费军令送出。"};
			// Later battles use their own GuideDialog instances, so the shared dialog and its
			// listener chain stay untouched.
			GuideDialog dialog10101 = new GuideDialog(getContext(),content110101);
			dialog10101.show();
			break;
		case 110102:
			String[] content110102 = {"恭喜主公大破前哨部队二，3000银币已缴获入库，波斯首领阿梅思特利斯王后和阿尔塔谢王子就在前方。"};
			GuideDialog dialog110102 = new GuideDialog(getContext(),content110102);
			dialog110102.show();
			DataManager.getRoleInfo().setCurrentSilver(DataManager.getRoleInfo().getCurrentSilver() + 3000);
			updateUserInfo();
			break;
		case 110107:
			String[] content110107 = {"天佑我军，先锋部队二已被击溃，缴获3500银币。"};
			GuideDialog dialog110107 = new GuideDialog(getContext(),content110107);
			dialog110107.show();
			DataManager.getRoleInfo().setCurrentSilver(DataManager.getRoleInfo().getCurrentSilver() + 3500);
			updateUserInfo();
			break;
		case 110114:
			String[] content110114 = {"我军所向披靡，左翼部队二已经灰飞烟灭，获得4000银币。"};
			GuideDialog dialog110114 = new GuideDialog(getContext(),content110114);
			dialog110114.show();
			DataManager.getRoleInfo().setCurrentSilver(DataManager.getRoleInfo().getCurrentSilver() + 4000);
			updateUserInfo();
			break;
		case 110122:
			String[] content110122 = {"恭喜主公击破中军部队二，获得5000银币。"};
			GuideDialog dialog110122 = new GuideDialog(getContext(),content110122);
			dialog110122.show();
			DataManager.getRoleInfo().setCurrentSilver(DataManager.getRoleInfo().getCurrentSilver() + 5000);
			updateUserInfo();
			break;
		case 110204:
			String[] content110204 = {"属下已经派人修建了军械所，可以升级科技，增强部队实力，增加出阵人数。主公可前往主城检阅。"};
			GuideDialog dialog110204 = new GuideDialog(getContext(),content110204);
			dialog110204.show();
			// Adds a new entry for building 100013 at level 1 to the cached list; each call adds
			// one more entry.
			BaseModel.BuildingInfo building = new BaseModel.BuildingInfo();
			building.setBid(100013);
			building.setLevel(1);
			DataManager.getBuildingInfos().add(building);
			break;
		case 110312:
			String[] content110312 = {"主公，我军已经大胜薛西斯部队，胜利就在眼前。"};
			GuideDialog dialog110312 = new GuideDialog(getContext(),content110312);
			dialog110312.show();
			break;
		case 110320:
			String[] content110320 = {"我军还缴获了一批粮草，属下已派人修建了粮仓和市场，以备仓储和买卖粮草。主公可前往主城查看。","斥候来报，主城所在地区发现了大批农田，主公可占领一些以获得额外的粮草。主公可前往地区查看。"};
			GuideDialog dialog110320 = new GuideDialog(getContext(),content110320);
			dialog110320.show();
			
			BaseModel.BuildingInfo liangcang = new BaseModel.BuildingInfo();
			liangcang.setBid(100003);
			liangcang.setLevel(1);
			DataManager.getBuildingInfos().add(liangcang);
			
			BaseModel.BuildingInfo shicang = new BaseModel.BuildingInfo();
			shicang.setBid(100006);
			shicang.setLevel(1);
			DataManager.getBuildingInfos().add(shicang);
			
			// Forage grows by 2000 alongside the two new level-1 buildings.
			DataManager.getRoleInfo().setCurrentForage(DataManager.getRoleInfo().getCurrentForage() + 2000);
			
			updateUserInfo();
			break;
		case 110329:
			String[] content110329 = {"国王已经臣服，天下稍安，属下已经派人修筑兵营，让士兵们少许歇息。主公可前往主城查看。","如今蒙古，罗马，埃及三大文明各霸一方，主公不如择一方君主效忠。请主公前去世界地图选择。"};
			GuideDialog dialog110329 = new GuideDialog(getContext(),content110329);
			dialog110329.show();
			BaseModel.BuildingInfo bingying = new BaseModel.BuildingInfo();
			bingying.setBid(100012);
			bingying.setLevel(1);
			DataManager.getBuildingInfos().add(bingying);
			updateUserInfo();
			break;
		}
		
	}
	
	/**
	 * The stage resumes from guidestep, 1 on a first run; the context must be a MainActivity
	 * because later calls cast it.
	 */
	public GuideManger(Context context, TZForceDetailInfo data) {
		sp = context.getSharedPreferences("kinght_android", Context.MODE_PRIVATE);
		mNowStep = sp.getInt("guidestep", 1);
		mContext = context;
	}


	// x，y为对于窗口左上角的坐标
	@Override
	public void showRangeClickWindow(int x, int y, KRangeClickListener l,boolean dissAfterClick) {
		
		// Removes the view before adding it again because WindowManager.addView throws for a view
		// that is already attached; the first call skips this since no view exists yet.
		WindowManager win = ((MainActivity)getContext()).getWindowManager();
		
		if(mRangeClickView != null){
			((MainActivity)getContext()).getWindowManager().removeView(mRangeClickView);
		}
		
		// Only the first call builds the view; mRangeClickView is never set back to null, so later
		// calls reuse it.
		if (mRangeClickView == null) 
		{
			mRangeClickView = new KRangeClickableView(getContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenAdaptation.getloacHorizontalpx(800), ScreenAdaptation.getloacVerticalpx(480));
			mRangeClickView.setLayoutParams(params);
		}
		// The overlay spans the 800x480 design area scaled by ScreenAdaptation, and its
		// transparent format lets the screen show through.
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = PixelFormat.TRANSPARENT;
		wmParams.width = ScreenAdaptation.getloacHorizontalpx(800);
		wmParams.height = ScreenAdaptation.getloacVerticalpx(480);
		mRangeClickView.setTag(R.string.shepei_no,"no");

		win.addView(mRangeClickView, wmParams);
		mRangeClickView.setTragetRectXY(x, y, l,dissAfterClick);
		
		// 触摸：只转发目标区域内的事件
		mRangeClickView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Touches inside the target go to the activity's dispatchTouchEvent, so the UI
				// under the overlay receives them; elsewhere the listener returns false.
				if(mRangeClickView.isTouchEventInRect(e)){
					return ((MainActivity)getContext()).dispatchTouchEvent(e);

				}else{
					return false;
				}
			}
		});
		//键盘键
		mRangeClickView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key events are always forwarded, so keys still reach the activity while the
				// overlay is up.
				return ((MainActivity)getContext()).dispatchKeyEvent(event);

			}
		});
		

	}

	/**
	 * Same overlay, but events go to tdl rather than the activity; when tdl is null, touches
	 * inside the target and all keys are consumed with no effect.
	 */
	@Override
	public void showRangeClickWindow(int x, int y, KRangeClickListener l,
			boolean dissAfterClick, TouchAndKeyDownListener tdl) {
		WindowManager win = ((MainActivity)getContext()).getWindowManager();
		
		if(mRangeClickView != null){
			((MainActivity)getContext()).getWindowManager().removeView(mRangeClickView);
		}
		
		if (mRangeClickView == null) 
		{
			mRangeClickView = new KRangeClickableView(getContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenAdaptation.getloacHorizontalpx(800), ScreenAdaptation.getloacVerticalpx(480));
			mRangeClickView.setLayoutParams(params);
		}
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = PixelFormat.TRANSPARENT;
		wmParams.width = ScreenAdaptation.getloacHorizontalpx(800);
		wmParams.height = ScreenAdaptation.getloacVerticalpx(480);
		mRangeClickView.setTag(R.string.shepei_no,"no");
		win.addView(mRangeClickView, wmParams);
		mRangeClickView.setTragetRectXY(x, y, l,dissAfterClick);
		//键盘键
		mRangeClickView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return tdl!=null?tdl.dispatchKeyEvent(event):true;

			}
		});
		// 触摸：只转发目标区域内的事件
		mRangeClickView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if(mRangeClickView.isTouchEventInRect(e)){
					return tdl!=null?tdl.dispatchTouchEvent(e):true;

				}else{
					return false;
				}
			}
		});
	}



	@Override
	public void closeRangeClickWindow() {
		// Does nothing before the first overlay exists; otherwise the view is only made invisible
		// and stays attached to the window.
		if (mRangeClickView != null) {
			mRangeClickView.MakeInvisible();
		}
	}
	@Override
	public void closeRangeClickWindowAndNotif() {
		// Like closeRangeClickWindow, but through the view's MakeInvisibleAndNoitf variant.
		if (mRangeClickView != null) {
			mRangeClickView.MakeInvisibleAndNoitf();
		} 
	}

	/**
	 * commit writes synchronously, so the new stage is on disk before the method returns.
	 */
	private void nextStep(){
		mNowStep+=1;
		sp.edit().putInt("guidestep", mNowStep).commit();
	}

	
	/**
	 * Each shown stage reports itself through roleGuideStep; stage 1 reports only on its first
	 * show, and numbers without a case do nothing.
	 */
	private void startStep(int step){
		switch(step){
			case 1:
				if(!mhadShowDialog){
					String[] content01 = {"领主大人，据报特洛伊王子帕里斯诱拐了斯巴达王后海伦，正藏身特洛伊城中，希腊联军久攻不下，战火连绵，民不聊生。","听闻特洛伊部队正在海岸附近劫掠，属下愿随您前往讨伐，救出海伦！"};
					showHeroDialog(content01);
					mGuideDialog.setListener(new GuideListener() {
						
						@Override
						public void GuideNextClicked(GuideDialog confirm) {
							// Resumes at the saved focus NPC, which is 100101 before any battle
							// has been recorded.
							int npcid = sp.getInt("foucsnpcid", 100101);
							showNpcSelectRange(npcid);
						}
					});
					mhadShowDialog = true;
					((MainActivity)getContext()).getRoleInforUpdater().roleGuideStep(1);
				}
			break;
			case 2:
				// Stage 2 highlights the strengthen button; its click opens the strengthen menu
				// and starts chain 101.
				showRangeClick(new TargeRectXYAListener(XY_strength[0], XY_strength[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_STRENGTH_INTR_BEGIN+1);
						((MainActivity)getContext()).getMenumanager().showMenu(IMenuManager.MENUID_STRENGTHEN, IMenuManager.PAGEID_STRENGTHEN_STRENGTHEN);
						return false;
					}
				}),true);
			((MainActivity)getContext()).getRoleInforUpdater().roleGuideStep(2);
			
			break;
			case 3:
				// Stage 3 highlights the army button; its click opens the army training page and
				// starts chain 201.
				showRangeClick(new TargeRectXYAListener(XY_army[0], XY_army[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_AMRY_INTR_BEGIN+1);
						((MainActivity)getContext()).getMenumanager().showMenu(IMenuManager.MENUID_ARMY, IMenuManager.PAGEID_ARMY_TRAIN);
						return false;
					}
				}),true);
				((MainActivity)getContext()).getRoleInforUpdater().roleGuideStep(3);
			break;
			case 4:
				// Stage 4 highlights the world button; its click starts chain 301.
				showRangeClick(new TargeRectXYAListener(XY_world[0], XY_world[1], new KRangeClickListener() {
					
					@Override
					public boolean onClick() {
						mHandler.sendEmptyMessage(MSG_WARWORLD_INTR_BEGIN+1);
						return true;
					}
				}),false);
				((MainActivity)getContext()).getRoleInforUpdater().roleGuideStep(4);
			break;
			case 6:
				// Stage 6 is reached from message 304 and starts chain 401 once this dialog is
				// dismissed.
				String[] content01 = {"恭喜主公顺利进入雅典主城，现在您可以将市政厅等级提升到10级。"};
				showHeroDialog(content01);
				mGuideDialog.setListener(new GuideListener() {
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						mHandler.sendEmptyMessage(MSG_MAINCITY_INTR_BEGIN+1);
						mGuideDialog.setListener(null);
					}
				});
				((MainActivity)getContext()).getRoleInforUpdater().roleGuideStep(6);
				break;
			}
		
	}
	
	private void showHeroDialog(String[] content){
		
		// Creates the shared dialog on first use and afterwards only swaps its text, so a listener
		// set earlier stays until a caller replaces it.
		if(mGuideDialog == null){
			mGuideDialog = new GuideDialog(mContext,content);
		}
		else{
			mGuideDialog.setGuideContent(content);
		}
		mGuideDialog.show();
	}
	
	private void showRangeClick(final TargeRectXYAListener ta,final boolean dissAfterClick){
		
		// Posting runs the overlay change on a later turn of mHandler's looper, after the current
		// message or click callback has returned.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				showRangeClickWindow(ta.x, ta.y, ta.mlistener,dissAfterClick);
			}
		});
	}
	
	private void showNpcSelectRange(int npcid){
		// Gets the NPC's on-screen point from the activity's selector; nothing happens when no
		// selector is available.
		INPCSelect Iselector = ((MainActivity)mContext).getNpcSelector();
		if(Iselector!=null){
			// While a dialog is open, the highlight waits for its next button, replacing whatever
			// listener the dialog had.
			if(mGuideDialog!=null && mGuideDialog.isShowing()){
				mGuideDialog.setListener(new GuideListener() {
					
					@Override
					public void GuideNextClicked(GuideDialog confirm) {
						Point p = Iselector.NPCSelect(npcid);
						// Moves the point 9 scaled px right and 1 up, then highlights it with no
						// click callback.
						p.y -= ScreenAdaptation.getloacVerticalpx(1);
						p.x += ScreenAdaptation.getloacHorizontalpx(9);
						showRangeClick(new TargeRectXYAListener(p.x, p.y, null),true);
						mGuideDialog.setListener(null);
					}
				});
			}
			else
			{
				Point p = Iselector.NPCSelect(npcid);
				p.y -= ScreenAdaptation.getloacVerticalpx(1);
				p.x += ScreenAdaptation.getloacHorizontalpx(9);
				showRangeClick(new TargeRectXYAListener(p.x, p.y, null),true);
			}
			
		}
	}
	
	/**
	 * Sends the cached role and server info to the activity's role updater after a reward changes
	 * them.
	 */
	private void updateUserInfo(){
		((MainActivity)getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
	}
	
	private Context getContext(){
		return mContext;
	}

	/**
	 * Sends any id straight into mHandler, so a caller can enter a chain at a chosen sub-step;
	 * 304, for example, ends the world-map chain and opens stage 6.
	 */
	@Override
	public void doBranchStep(int bs) {
		mHandler.sendEmptyMessage(bs);
	}

}
