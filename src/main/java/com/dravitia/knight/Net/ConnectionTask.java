/*
 * Runs one game-server or account-service request off the calling thread and hands its result to
 * an Android Handler. A caller builds a task from a request code (one of the constants below), a
 * Vector of positional arguments and a Handler, then calls excute, which may show a progress
 * dialog and starts a new Thread whose run calls process. process switches on the code, converts
 * each argument from its string form to the type the matching TZAction or GSAction method takes,
 * and stores the returned value in a Message whose what equals the request code. It then dismisses
 * the dialog if it is showing and posts the Message only when the result is non-null, so one
 * Handler can serve many codes by switching on msg.what.
 */
package com.dravitia.knight.Net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dravitia.knight.Net.GleeModel.GSCreateAction;
import com.dravitia.knight.Net.GleeModel.GSGetServerListAction;
import com.dravitia.knight.Net.GleeModel.GSLoginAction;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZAddInspireBack;
import com.dravitia.knight.Net.TZModel.TZArenaData;
import com.dravitia.knight.Net.TZModel.TZArenaFightResult;
import com.dravitia.knight.Net.TZModel.TZArrayAndRoleInfo;
import com.dravitia.knight.Net.TZModel.TZAssignMerchantInfo;
import com.dravitia.knight.Net.TZModel.TZAttackBattleInfo;
import com.dravitia.knight.Net.TZModel.TZBuildingAndRoleInfo;
import com.dravitia.knight.Net.TZModel.TZBuyMallItemInfo;
import com.dravitia.knight.Net.TZModel.TZCaravanInfo;
import com.dravitia.knight.Net.TZModel.TZCollectInfo;
import com.dravitia.knight.Net.TZModel.TZConfirmItemInfo;
import com.dravitia.knight.Net.TZModel.TZConquerBattleInfo;
import com.dravitia.knight.Net.TZModel.TZEnemyBattleInfo;
import com.dravitia.knight.Net.TZModel.TZEnemyGroupBattleInfo;
import com.dravitia.knight.Net.TZModel.TZForceDetailInfo;
import com.dravitia.knight.Net.TZModel.TZFreeTroopAndRoleInfo;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.Net.TZModel.TZGetRegionInfo;
import com.dravitia.knight.Net.TZModel.TZGetSalaryInfo;
import com.dravitia.knight.Net.TZModel.TZGetSectionInfo;
import com.dravitia.knight.Net.TZModel.TZHeroAndArrayDetailInfo;
import com.dravitia.knight.Net.TZModel.TZInvestResultInfo;
import com.dravitia.knight.Net.TZModel.TZIsReadyIntoGroup;
import com.dravitia.knight.Net.TZModel.TZItemPropsChangeInfo;
import com.dravitia.knight.Net.TZModel.TZLegionMainMemberInfo;
import com.dravitia.knight.Net.TZModel.TZMailInfo;
import com.dravitia.knight.Net.TZModel.TZMainLegionsInfo;
import com.dravitia.knight.Net.TZModel.TZOperateTradeInfo;
import com.dravitia.knight.Net.TZModel.TZRecruitHeroInfo;
import com.dravitia.knight.Net.TZModel.TZResourceBattleInfo;
import com.dravitia.knight.Net.TZModel.TZResourceInfo;
import com.dravitia.knight.Net.TZModel.TZStorageDetailInfo;
import com.dravitia.knight.Net.TZModel.TZTaskAndActivityInfo;
import com.dravitia.knight.Net.TZModel.TZTaskAwardInfo;
import com.dravitia.knight.Net.TZModel.TZTechAndRoleInfo;
import com.dravitia.knight.Net.TZModel.TZTradeForageInfo;
import com.dravitia.knight.Net.TZModel.TZTradeInfo;
import com.dravitia.knight.Net.TZModel.TZTradeItemInfo;
import com.dravitia.knight.Net.TZModel.TZTrainingInfo;
import com.dravitia.knight.Net.TZModel.TZWashPropInfo;
import com.dravitia.knight.Net.TZModel.TZWorldMapInfo;
import com.dravitia.knight.ui.view.customview.KProgressDialog;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Every field is set in a constructor, and process changes none of them. Calling excute or process
 * again on the same instance therefore repeats the same request with the same arguments and
 * reports to the same Handler.
 */
public class ConnectionTask implements Runnable{

	/**
	 * Both constructors create this dialog, so it is never null once construction finishes. excute
	 * shows it only for foreground tasks, and the end of process dismisses it if it is still
	 * showing.
	 */
	private KProgressDialog pd;
	/**
	 * Held as a boxed Boolean, but both constructors assign a primitive value to it, so the
	 * unboxing in excute never meets null. When true, excute starts the worker thread without
	 * showing the dialog.
	 */
	private Boolean isBackground;

	/**
	 * Shared instance returned by TZGetGameMainInfo.getInstance, taken once when each task is
	 * built.
	 */
	private TZGetGameMainInfo gameMainInfo = TZGetGameMainInfo.getInstance();
	
	/**
	 * Chooses the switch branch in process and is copied unchanged into Message.what, so the
	 * Handler receives the same number the caller passed in.
	 */
	private int requestType;
	/**
	 * Positional arguments whose meaning depends on requestType. Most branches read an entry by
	 * index and convert its toString form, so the Integer 5 and the String "5" both become the int
	 * 5. A missing index throws ArrayIndexOutOfBoundsException from Vector.get, and a null entry
	 * throws NullPointerException when toString is called on it.
	 */
	private Vector<Object> params;
	/**
	 * Receives the finished Message. sendMessage is called from the worker thread, but the Handler
	 * dispatches the message on the thread of its own Looper, so handleMessage runs there and not
	 * on the worker thread.
	 */
	private Handler mHandler;
	private Context context;
	
    //TZ
	public static final int TZCreateRoleAction = 10003;
	/**
	 * Request codes. process uses each one as a switch case label, so all values must stay
	 * distinct across every group in this class. A duplicate would stop the switch from compiling,
	 * and the code the Handler sees in msg.what is the same constant the caller chose.
	 */
	public static final int TZGetGameMainInfoAction = 10001;
	public static final int TZUpgrageBuildingAction = 11000;
	public static final int TZRecruitTroopsAction = 11001;
	public static final int TZGetFreeRecruitStateAction = 11002;
	public static final int TZRecruitTroopsForFreeAction = 11003;
	public static final int TZGetHeroAndArrayDetailInfoAction = 12001;
	public static final int TZTrainHeroAction = 12002;
	public static final int TZRapidAdvanceAction = 12003;
	public static final int TZRebirthHeroAction = 12004;
	public static final int TZWashPropertyAction = 12005;
	public static final int TZConfirmWashAction = 12006;
	public static final int TZBuyTrainPosAction = 12007;
	public static final int TZStopTrainingAction = 12008;
	public static final int TZEquipEquipmentAction = 12009;
	public static final int TZRemoveEquipmentAction = 12010;
	public static final int TZFireHeroAction = 12011;
	public static final int TZRecruitHeroAction = 12012;
	public static final int TZSetDefaultArrayAction = 12013;
	public static final int TZAddHeroToArrayAction = 12014;
	public static final int TZRemoveHeroFromArrayAction = 12015;
	public static final int TZUpgradeArrayAction = 12016;
	public static final int TZUpgradeTechAction = 12017;

	/**
	 * Codes from 13001 to 13012 are consecutive. TZGetMarketItemInfo at 13011 is the only code in
	 * this group whose argument is a list rather than a number.
	 */
	public static final int TZGetStorageDetailInfoAction = 13001;
	public static final int TZBuyItemAction = 13002;
	public static final int TZBuyStoragePosition = 13003;
	public static final int TZStrengthenEquipmentAction = 13004;
	public static final int TZSellEquipmentAction = 13005;
	public static final int TZReduceEquipmentLevelAction = 13006;
	public static final int TZReduceEquipmentLevelToLowest = 13007;
	public static final int TZGetMerchantInfoAction = 13008;
	public static final int TZAssignMerchantAction = 13009;
	public static final int TZGetItemConfirmAction = 13010;
	public static final int TZGetMarketItemInfo = 13011;
	public static final int TZBuyMallItemAction = 13012;
	
	public static final int TZGetCollectInfoAction = 14001;
	public static final int TZCollectAction =  14002;
	public static final int TZGetPromotionUIInfoAction = 14003;
	public static final int TZGetSalaryAction = 14004;
	public static final int TZGetTradeInfoAction = 14005;
	public static final int TZTradeForageAction = 14006;
	public static final int TZGetConquerInfoAction = 14007;
	public static final int TZAbandonVassalAction = 14008;

	public static final int TZGetSectionInfoAction = 30001;
	public static final int TZViewResourceAction = 30002;
	public static final int TZOccupyResourceAction = 30003;
	public static final int TZAbandonResourceAction = 30004;
	public static final int TZViewPlayerInfoAction = 30005;

	public static final int TZSetNewBannerAction = 30006;
	public static final int TZSetNewMessageAction = 30007;
	public static final int TZConquerPlayerAction = 30008;
	public static final int TZAttackPlayerAction = 30009;
	
	public static final int TZGetWorldInfoAction = 40001;
	public static final int TZGetRegionInfoAction = 40002;
	public static final int TZMigrateAction = 40003;
	public static final int TZInvestAction = 40004;
	
	/**
	 * Declared out of numeric order, between 10001 and 10003 above. Only the value matters to the
	 * switch, so the position of a declaration has no effect.
	 */
	public static final int TZLoginAction = 10002;
	public static final int TZGetTaskAndActivityAction = 16001;
	public static final int TZGetMainTaskAwardAction = 16002;
	public static final int TZGetActivityAwardAction = 16003;
	public static final int TZRefreshDailyTaskAction = 16004;
	public static final int TZAcceptDailyTaskAction = 16005;
	public static final int TZCancelDailyTaskAction = 16006;
	public static final int TZGetDailyTaskAwardAction = 16007;
	public static final int TZFinishDailyTaskDirectlyAction = 16008;
	/**
	 * With this code, 80001 through 80023 are all taken by this constant, the legion codes below
	 * and the three DeNa step codes. Any new code in the 8xxxx range must start above 80023 to
	 * avoid a clash.
	 */
	public static final int TZApplyTechDefault = 80001;
	
	public static final int TZDeleteAllMailAction = 17001;
	public static final int TZGetMailInfoAction = 17002;
	public static final int TZSendMailAction = 17003;
	public static final int TZReadMailAction = 17004;
	public static final int TZDeleteMailAction = 17005;
	
	public static final int TZGetForceAwardAction = 20002;
	public static final int TZGetForceDetailInfoAction = 20001;
	public static final int TZFightAction = 20003;
	
	public static final int TZGetChatWordsAction = 50001;
	public static final int TZSendChatAction = 50002;
	
	/**
	 * These six-digit codes and the 110001–110013 group still fit well within the int range, so
	 * there is room for more codes without widening the type.
	 */
	public static final int TZClearCDAction = 100001;
	public static final int TZGetVipAction = 100002;
	public static final int TZBuyBuildPositionAction = 100003;
	public static final int TZReviewFightReportAction = 100004;
	public static final int TZBuyArmyOrder = 100005;
	
	public static final int TZGetArenaData = 70001;
	public static final int TZArenaFight = 70002;
	
	public static final int TZGetReadyIntoFarmBattleUI = 110001;
	public static final int TZGetReadyIntoRegionBattleUI = 110002;
	public static final int TZRegionGoldOrContribution = 110003;
	public static final int TZFarmGoldOrContribution = 110004;
	public static final int TZGetFarmGroupBattlesInfo = 110005;
	public static final int TZGetRegionGroupBattlesInfo = 110006;
	public static final int TZGetFarmInfoAction = 110007;
	public static final int TZStartFarmBattleAction = 110008;
	public static final int TZStartRegionBattleAction = 110009;
	public static final int TZGetFarmAchieveAction = 110010;
	public static final int TZGetFarmAbandonAction = 110011;
	public static final int TZRefreshGroupBattleReadyUI_Farm = 110012;
	public static final int TZRefreshGroupBattleReadyUI_Region = 110013;
	
	/**
	 * The legion codes are declared in a different order than their values, from 80004 first
	 * through 80020. They are dispatched to TZAction methods in process like every other TZ code.
	 */
	public static final int TZGetLegionDonateSilvers = 80004;//获取捐献银币
	public static final int TZContributeToLegionTech = 80002;//贡献目标
	public static final int TZMotifyPersonalBoard = 80003;//修改个人留言板
	public static final int TZQuitLegion = 80005;//退出军团
	public static final int TZKickMember = 80006;//踢出军团成员
	public static final int TZGetLegionInfo = 80007;//获取军团信息
	public static final int TZUpgradeLegionJob = 80008;//升级职位等级
	public static final int TZUpgradeLegionEmblem = 80009;//升级军团徽章等级
	public static final int TZChangeLegionBoss = 80010;//改变军团长
	public static final int TZMotifyLegionBoard = 80011;//修改军团留言板
	public static final int TZDeleteLegion = 80012;//解散军团
	public static final int TZGetLegionsByBeginAndLength = 80013;//获取军团列表
	public static final int TZGetMembersByBeginAndLength = 80014;//获取成员列表
	public static final int TZApplyLegionWithIdAndMsg = 80015;//申请加入军团
	public static final int TZCreateLegionWithNameAndContent = 80016;//创建军团
	public static final int TZCancelApplyLegion = 80017;//放弃申请加入军团
	public static final int TZGetLegionTechs = 80018;//获取科技列表
	public static final int TZGetApplyMemberList = 80019;//获取待审核列表
	public static final int TZPassOrDenyApply = 80020;//审批申请
	
	public static final int TZGetTradeRelationInfo = 90001;
	public static final int TZApplyTradeRelaton = 90002;
	public static final int TZOperateTradeTeam = 90003;
	public static final int TZCancelApplyTradeRelation = 90004;
	public static final int TZForceTrade = 90005;
	
	/**
	 * Codes from 60001 to 60009, plus the DeNa steps, are sent to GSAction instead of TZAction.
	 * Their results are still posted through the same Handler path as the TZ codes.
	 */
	public static final int GSCreateUser = 60001;
	public static final int GSLogin = 60002;
	public static final int GSGetServerList = 60003;
	public static final int GSFeedback = 60004;
	public static final int GSBind = 60005;
	public static final int GSPayOrder = 60006;
	public static final int GSAlipayOrder = 60007;
	public static final int GSGfanPayOrder = 60008;
	public static final int GSDangLePayOrder = 60009;
	
	/**
	 * Each step is a separate request. process keeps no state between tasks, so any value a later
	 * step needs has to arrive in that task's params. Step 01 reads no arguments, step 02 reads
	 * one and step 03 reads two.
	 */
	public static final int GSDeNaPayStep_01 = 80021;
	public static final int GSDeNaPayStep_02 = 80022;
	public static final int GSDeNaPayStep_03 = 80023;
	
	/**
	 * Builds a foreground task. isBackground starts false, so excute shows the dialog unless
	 * setRunBackground is called before it.
	 */
	public ConnectionTask(int requestType, Vector<Object> params, Handler mHandler, Context context){
		pd = new KProgressDialog(context);
		isBackground = false;		
		this.requestType = requestType;
		this.params = params;
		this.mHandler = mHandler;
		this.context = context;
	}
	
	/**
	 * Lets the caller choose background mode when the task is built. The dialog is still created
	 * when isBackground is true, but excute never shows it in that case.
	 */
	public ConnectionTask(int requestType, Vector<Object> params, Handler mHandler, Context context, boolean isBackground){
		pd = new KProgressDialog(context);
		this.isBackground = isBackground;		
		this.requestType = requestType;
		this.params = params;
		this.mHandler = mHandler;
	}
	
	/**
	 * Takes effect only if called before excute. Once the dialog is showing, this does not hide
	 * it; it is closed only at the end of process.
	 */
	public void setRunBackground(){
		isBackground = true;
	}
	
	/**
	 * Runs synchronously on whichever thread calls it: the worker thread when started through
	 * excute, or the caller's own thread if invoked directly. Each branch parses its arguments,
	 * calls one action method, then sets what and obj. Any exception thrown while parsing
	 * arguments or inside an action method leaves this method early, so the dialog-dismiss step
	 * and the send step below are both skipped.
	 */
	public void process(){
		// what stays 0 and obj stays null unless a branch assigns them. For example, an unknown
		// requestType reaches default, leaves obj null, and the null check at the end then posts
		// nothing.
		Message msg = new Message();
		switch (requestType){
		// Reads no arguments, so params may be empty or null for this code.
		case TZGetGameMainInfoAction:
			TZGetGameMainInfo info1 = TZAction.getGameMainInfoAction();
			msg.what = requestType;
			msg.obj = info1;
			break;
		case TZLoginAction:
			// Index 0 is parsed as int, index 1 as long and index 2 is used as text. The long
			// parse accepts values beyond the int range: "4294967296" parses at index 1, but it
			// would throw NumberFormatException at index 0.
			int info2 = TZAction.loginAction(Integer.parseInt(params.get(0).toString()), 
					                          Long.parseLong(params.get(1).toString()), 
					                          params.get(2).toString());
			msg.what = requestType;
			// The int result is autoboxed to an Integer, which is never null, so a login reply is
			// always posted.
			msg.obj = info2;
			break;
		case TZCreateRoleAction:
			// Index 0 is used as text; indexes 1 and 2 must parse as ints. A value such as "abc"
			// or "1.5" throws NumberFormatException on the worker thread.
			boolean info3 = TZAction.createRoleAction(params.get(0).toString(), 
					                                   Integer.parseInt(params.get(1).toString()), 
					                                   Integer.parseInt(params.get(2).toString()));
			msg.what = requestType;
			msg.obj = info3;
			break;
		case TZUpgrageBuildingAction:
			// The pattern used by most single-argument branches: params [7] leads to
			// upgradeBuildingAction(7). If the action returns null, the Handler receives nothing
			// for this code.
			TZBuildingAndRoleInfo info4 = TZAction.upgradeBuildingAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info4;
			break;
		case TZRecruitTroopsAction:
			BaseModel.RoleInfo info5 = TZAction.recruitTroopsAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info5;
			break;
		case TZGetFreeRecruitStateAction:
			BaseModel.FreeTroopCDInfo info6 = TZAction.getFreeRecruitStateAction();
			msg.what = requestType;
			msg.obj = info6;
			break;
		case TZRecruitTroopsForFreeAction:
			TZFreeTroopAndRoleInfo info7 = TZAction.recruitTroopsForFreeAction();
			msg.what = requestType;
			msg.obj = info7;
			break;
		case TZGetHeroAndArrayDetailInfoAction:
			TZHeroAndArrayDetailInfo info8 = TZAction.getHeroAndArrayDetailInfoAction();
			msg.what = requestType;
			msg.obj = info8;
			break;
		case TZTrainHeroAction:
			// Three int arguments, read from indexes 0, 1 and 2 in that order; the same order is
			// passed to the action method.
			TZTrainingInfo info9 = TZAction.trainHeroAction(Integer.parseInt(params.get(0).toString()), 
					                                         Integer.parseInt(params.get(1).toString()),
					                                         Integer.parseInt(params.get(2).toString()));
			msg.what = requestType;
			msg.obj = info9;
			break;
		case TZRapidAdvanceAction:
			TZTrainingInfo info10 = TZAction.rapidAdvanceAction(Integer.parseInt(params.get(0).toString()),
					                                            Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info10;
			break;
		case TZRebirthHeroAction:
			BaseModel.HeroInfo info11 = TZAction.rebirthHeroAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info11;
			break;
		case TZWashPropertyAction:
			TZWashPropInfo info12 = TZAction.washPropertyAction(Integer.parseInt(params.get(0).toString()),
					                                            Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info12;
			break;
		case TZConfirmWashAction:
			// Boolean.parseBoolean never throws. Only "true", in any letter case, gives true, so
			// "1", "yes" or a misspelt value is silently treated as false.
			TZWashPropInfo info13 = TZAction.confirmWashAction(Integer.parseInt(params.get(0).toString()),
					                                            Boolean.parseBoolean(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info13;
			break;
		case TZBuyTrainPosAction:
			BaseModel.BuyTrainPosInfo info14 = TZAction.buyTrainPosAction();
			msg.what = requestType;
			msg.obj = info14;
			break;
		case TZStopTrainingAction:
			BaseModel.StopTrainingInfo info15 = TZAction.stopTrainingAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info15;
			break;
		case TZEquipEquipmentAction:
			BaseModel.EquipInfo info16 = TZAction.equipEquipmentAction(Integer.parseInt(params.get(0).toString()),
					                                             Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info16;
			break;
		case TZRemoveEquipmentAction:
			BaseModel.EquipInfo info17 = TZAction.removeEquipmentAction(Integer.parseInt(params.get(0).toString()),
		                                                           Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info17;
			break;
		case TZFireHeroAction:
			// Returns a plain int, which is boxed and never null, so this branch always posts a
			// message. TZAbandonVassalAction, TZGetActivityAwardAction and
			// TZFinishDailyTaskDirectlyAction behave the same way.
			int info18 = TZAction.fireHeroAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info18;
			break;
		case TZRecruitHeroAction:
			TZRecruitHeroInfo info19 = TZAction.recruitHeroAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info19;
			break;
		case TZSetDefaultArrayAction:
			BaseModel.ArrayInfo info20 = TZAction.setDefaultArrayAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info20;
			break;
		case TZAddHeroToArrayAction:
			BaseModel.ArrayInfo info21 = TZAction.addHeroToArrayAction(Integer.parseInt(params.get(0).toString()),
					                                               Integer.parseInt(params.get(1).toString()),
					                                               Integer.parseInt(params.get(2).toString()));
			msg.what = requestType;
			msg.obj = info21;
			break;
		case TZRemoveHeroFromArrayAction:
			BaseModel.ArrayInfo info22 = TZAction.removeHeroFromArrayAction(Integer.parseInt(params.get(0).toString()),
					                                               Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info22;
			break;
		case TZUpgradeArrayAction:
			TZArrayAndRoleInfo info23 = TZAction.upgradeArrayAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info23;
			break;
		case TZUpgradeTechAction:
			TZTechAndRoleInfo info24 = TZAction.upgradeTechAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info24;
			break;
		case TZGetStorageDetailInfoAction:
			TZStorageDetailInfo info25 = TZAction.getStorageDetailInfoAction();
			msg.what = requestType;
			msg.obj = info25;
			break;
		case TZBuyItemAction:
			TZTradeItemInfo info26 = TZAction.buyItemAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info26;
			break;
		case TZBuyStoragePosition:
			BaseModel.BuyStoragePosInfo info27 = TZAction.buyStoragePosition();
			msg.what = requestType;
			msg.obj = info27;
			break;
		case TZStrengthenEquipmentAction:
			TZItemPropsChangeInfo info28 = TZAction.strengthenEquipmentAction(Integer.parseInt(params.get(0).toString()),
					                                                 Integer.parseInt(params.get(1).toString()),
					                                                 Integer.parseInt(params.get(2).toString()));
			msg.what = requestType;
			msg.obj = info28;
			break;
		case TZSellEquipmentAction:
			TZTradeItemInfo info29 = TZAction.sellEquipmentAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info29;
			break;
		case TZReduceEquipmentLevelAction:
			TZItemPropsChangeInfo info30 = TZAction.reduceEquipmentLevelAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info30;
			break;
		case TZReduceEquipmentLevelToLowest:
			TZItemPropsChangeInfo info31 = TZAction.reduceEquipmentLevelToLowest(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info31;
			break;
		case TZGetMerchantInfoAction:
			BaseModel.AppointInfo info32 = TZAction.getMerchantInfoAction();
			msg.what = requestType;
			msg.obj = info32;
			break;
		case TZAssignMerchantAction:
			TZAssignMerchantInfo info33 = TZAction.assignMerchantAction(Integer.parseInt(params.get(0).toString()),
					                                               Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info33;
			break;
		case TZGetItemConfirmAction:
			TZConfirmItemInfo info34 = TZAction.getItemConfirmAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info34;
			break;
		case TZGetMarketItemInfo:
			// Index 0 must itself be an ArrayList; any other object makes the cast throw
			// ClassCastException. The cast is to the raw type, so the element type inside the list
			// is not checked here.
			ArrayList<BaseModel.MallItem> info344 = TZAction.getMarketItemInfo((ArrayList)params.get(0));
			msg.what = requestType;
			msg.obj = info344;
			break;
		case TZBuyMallItemAction:
			TZBuyMallItemInfo info345 = TZAction.buyMallItemAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info345;
			break;
		case TZGetCollectInfoAction:
			BaseModel.LevyCDInfo info35 = TZAction.getCollectInfoAction();
			msg.what = requestType;
			msg.obj = info35;
			break;
		case TZCollectAction:
			TZCollectInfo info36 = TZAction.collectAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info36;
			break;
		case TZGetPromotionUIInfoAction:
			BaseModel.OfficeInfo info37 = TZAction.getPromotionUIInfoAction();
			msg.what = requestType;
			msg.obj = info37;
			break;
		case TZGetSalaryAction:
			TZGetSalaryInfo info38 = TZAction.getSalaryAction();
			msg.what = requestType;
			msg.obj = info38;
			break;
		case TZGetTradeInfoAction:
			BaseModel.ForageTradeInfo info39 = TZAction.getTradeInfoAction();
			msg.what = requestType;
			msg.obj = info39;
			break;
		case TZTradeForageAction:
			TZTradeForageInfo info40 = TZAction.tradeForageAction(Integer.parseInt(params.get(0).toString()),
					                                               Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info40;
			break;
		case TZGetConquerInfoAction:
			BaseModel.GetConquerInfo info41 = TZAction.getConquerInfoAction();
			msg.what = requestType;
			msg.obj = info41;
			break;
		case TZAbandonVassalAction:
			int info42 = TZAction.abandonVassalAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info42;
			break;
		case TZGetSectionInfoAction:
			TZGetSectionInfo info43 = TZAction.getSectionInfoAction(Integer.parseInt(params.get(0).toString()),
					                                                 Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info43;
			break;
		case TZViewResourceAction:
			TZResourceInfo info44 = TZAction.viewResourceAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info44;
			break;
		case TZOccupyResourceAction:
			TZResourceBattleInfo info45 = TZAction.occupyResourceAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info45;
			break;
		case TZAbandonResourceAction:
			BaseModel.RoleInfo info46 = TZAction.abandonResourceAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info46;
			break;
		case TZViewPlayerInfoAction:
			BaseModel.PlayerRoleInfo info47 = TZAction.getPlayerRoleInfoAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info47;
			break;
		case TZGetWorldInfoAction:
			TZWorldMapInfo info48 = TZAction.getWorldInfoAction();
			msg.what = requestType;
			msg.obj = info48;
			break;
		case TZGetRegionInfoAction:
			TZGetRegionInfo info49 = TZAction.getRegionInfoAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info49;
			break;
		case TZMigrateAction:
			BaseModel.LocationInfo info50 = TZAction.moveToRegionAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info50;
			break;
		case TZInvestAction:
			TZInvestResultInfo info51 = TZAction.investAction(Integer.parseInt(params.get(0).toString()),
					                                           Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info51;
			break;
		case TZGetTaskAndActivityAction:
			TZTaskAndActivityInfo info52 = TZAction.getTaskAndActivityAction();
			msg.what = requestType;
			msg.obj = info52;
			break;
		case TZGetMainTaskAwardAction:
			TZTaskAwardInfo info53 = TZAction.getMainTaskAwardAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info53;
			break;
		case TZGetActivityAwardAction:
			int info54 = TZAction.getActivityAwardAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info54;
			break;
		case TZRefreshDailyTaskAction:
			BaseModel.DailyTaskInfo info55 = TZAction.refreshDailyTaskAction();
			msg.what = requestType;
			msg.obj = info55;
			break;
		case TZAcceptDailyTaskAction:
			BaseModel.DailyTaskInfo info56 = TZAction.acceptDailyTaskAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info56;
			break;
		case TZCancelDailyTaskAction:
			BaseModel.DailyTaskInfo info57 = TZAction.cancelDailyTaskAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info57;
			break;
		case TZGetDailyTaskAwardAction:
			TZTaskAwardInfo info58 = TZAction.getDailyTaskAwardAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info58;
			break;
		case TZFinishDailyTaskDirectlyAction:
			int info59 = TZAction.finishDailyTaskDirectlyAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info59;
			break;
		case TZDeleteAllMailAction:
			// Like TZGetMarketItemInfo, index 0 must be an ArrayList and is passed through whole
			// rather than parsed. The boolean result is boxed, so this branch always posts a
			// message.
			boolean info60 = TZAction.deleteAllMailAction((ArrayList)params.get(0));
			msg.what = requestType;
			msg.obj = info60;
			break;
		case TZGetMailInfoAction:
			TZMailInfo info61 = TZAction.getMailInfoAction();
			msg.what = requestType;
			msg.obj = info61;
			break;
		case TZSendMailAction:
			// Indexes 0 to 2 are passed as text, and index 3 goes through parseBoolean, so
			// anything but "true" sends false.
			boolean info62 = TZAction.sendMailAction(params.get(0).toString(),
					                                  params.get(1).toString(),
					                                  params.get(2).toString(),
					                                  Boolean.parseBoolean(params.get(3).toString()));
			msg.what = requestType;
			msg.obj = info62;
			break;
		case TZDeleteMailAction:
			boolean info64 = TZAction.deleteMailAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info64;
			break;
		case TZSetNewBannerAction:
			BaseModel.PlayerRoleInfo info65 = TZAction.setNewBannerAction(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info65;
			break;
		case TZSetNewMessageAction:
			// Stored in a Boolean variable, so if the action yields null, the null check at the
			// end suppresses the message just as it does for object results.
			Boolean info66 = TZAction.setNewMessageAction(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info66;
			break;
		case TZConquerPlayerAction:
			TZConquerBattleInfo info67 = TZAction.conquerPlayerAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info67;
			break;
		case TZAttackPlayerAction:
			TZAttackBattleInfo info68 = TZAction.attackPlayerActoin(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info68;
			break;
		case TZGetForceDetailInfoAction:
			TZForceDetailInfo info69 = TZAction.getForceDetailInfoAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info69;
			break;
		case TZGetForceAwardAction:
			boolean info70 = TZAction.getForceAwardAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info70;
			break;
		case TZFightAction:
			TZEnemyBattleInfo info71 = TZAction.fightAction(Integer.parseInt(params.get(0).toString()),
					                                         Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info71;
			break;
		case TZGetChatWordsAction:
			ArrayList<BaseModel.ChatWord> info721 = TZAction.getChatWordsAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info721;
			break;
		case TZSendChatAction:
			// The chat target is optional. With two arguments target stays null; a third argument,
			// if present, is converted to text and used as the target.
			String target = null;
			if (params.size() > 2){
				target = params.get(2).toString();
			}
			boolean info73 = TZAction.sendChatAction(Integer.parseInt(params.get(0).toString()),
					                                  params.get(1).toString(),
					                                  target);
			msg.what = requestType;
			msg.obj = info73;
			break;
		case TZClearCDAction:
			BaseModel.ClearCDInfo info74 = TZAction.clearCDAction(Integer.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info74;
			break;
		case TZGetVipAction:
			BaseModel.VIPInfo info75 = TZAction.getVipAction();
			msg.what = requestType;
			msg.obj = info75;
			break;
		case TZBuyBuildPositionAction:
			BaseModel.BuyBuildPosInfo info76 = TZAction.buyBuildPositionAction();
			msg.what = requestType;
			msg.obj = info76;
			break;
		case TZReviewFightReportAction:
			// Index 0 is passed as text, not parsed, so any argument value is accepted at this
			// point.
			TZEnemyBattleInfo info77 = TZAction.reviewFightReport(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info77;
			break;
		case TZBuyArmyOrder:
			BaseModel.OrderInfo info78 = TZAction.buyArmyOrder();
			msg.what = requestType;
			msg.obj = info78;
			break;
		case TZGetArenaData:
			TZArenaData info79 = TZAction.getArenaData();
			msg.what = requestType;
			msg.obj = info79;
			break;
		case TZArenaFight:
			TZArenaFightResult info80 = TZAction.arenaFight(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info80;
			break;
		case TZGetLegionInfo:// 获取军团信息
			BaseModel.LegionInfo info801 = TZAction.getLegionInfo();
			msg.what = requestType;
			msg.obj = info801;
			break;
		case TZUpgradeLegionEmblem:// 升级军团徽章
			BaseModel.UpgradeEmblemInfo info802 = TZAction.upgradeLegionEmblem();
			msg.what = requestType;
			msg.obj = info802;
			break;
		case TZGetLegionDonateSilvers:// 获取可捐献银币
			int info803 = TZAction.getLegionDonateSilvers();
			msg.what = requestType;
			msg.obj = info803;
			break;
		case TZGetLegionTechs:// 获取军团科技
			BaseModel.MainTechInfo info804 = TZAction.getLegionTechs();
			msg.what = requestType;
			msg.obj = info804;
			break;
		case TZContributeToLegionTech:// 捐献军团科技
			BaseModel.ContributeSilver info805 = TZAction.contributeToLegionTech(
					Integer.parseInt(params.get(0).toString()),
					Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info805;
			break;
		case TZGetMembersByBeginAndLength: // 获取军团成员列表
			TZLegionMainMemberInfo info806 = TZAction
					.getMembersByBeginAndLength(
							Integer.parseInt(params.get(0).toString()),
							Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info806;
			break;
		case TZUpgradeLegionJob: // 升级军团职位
			TZLegionMainMemberInfo info808 = TZAction.upgradeLegionJob();
			msg.what = requestType;
			msg.obj = info808;
			break;
		case TZChangeLegionBoss: // 禅让
			TZLegionMainMemberInfo info810 = TZAction.changeLegionBoss(Integer
					.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info810;
			break;
		case TZKickMember: // 踢出军团
			boolean info811 = TZAction.kickMember(Integer.parseInt(params.get(0)
					.toString()));
			msg.what = requestType;
			msg.obj = info811;
			break;
		case TZMotifyPersonalBoard: // 修改个人留言板
			boolean info812 = TZAction.motifyPersonalBoard(params.get(0)
					.toString());
			msg.what = requestType;
			msg.obj = info812;
			break;
		case TZMotifyLegionBoard: // 修改军团留言板
			boolean info813 = TZAction.motifyLegionBoard(params.get(0)
					.toString());
			msg.what = requestType;
			msg.obj = info813;
			break;
		case TZDeleteLegion: // 解散军团
			boolean info814 = TZAction.deleteLegion();
			msg.what = requestType;
			msg.obj = info814;
			break;
		case TZQuitLegion: // 退出军团
			boolean info815 = TZAction.quitLegion();
			msg.what = requestType;
			msg.obj = info815;
			break;
		case TZGetLegionsByBeginAndLength: // 获取军团列表
			TZMainLegionsInfo info816 = TZAction.getLegionsByBeginAndLength(
					Integer.parseInt(params.get(0).toString()),
					Integer.parseInt(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info816;
			break;
		case TZApplyLegionWithIdAndMsg: // 申请加入军团
			boolean info817 = TZAction.applyLegionWithIdAndMsg(
					Integer.parseInt(params.get(0).toString()),
					params.get(1).toString());
			msg.what = requestType;
			msg.obj = info817;
			break;
		case TZCreateLegionWithNameAndContent: // 创建军团
			TZMainLegionsInfo info818 = TZAction
					.createLegionWithNameAndContent(params.get(0).toString(),
							params.get(1).toString());
			msg.what = requestType;
			msg.obj = info818;
			break;
		case TZCancelApplyLegion: // 取消申请
			boolean info819 = TZAction.cancelApplyLegion();
			msg.what = requestType;
			msg.obj = info819;
			break;
		case TZApplyTechDefault: // 设置科技默认
			boolean info820 = TZAction.applyTechDefault(Integer
					.parseInt(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info820;
			break;
		case TZGetApplyMemberList: // 获取待审核列表
			TZLegionMainMemberInfo info821 = TZAction
					.getLegionMemberListByType(Integer.parseInt(params
							.get(0).toString()));
			msg.what = requestType;
			msg.obj = info821;
			break;
		case TZPassOrDenyApply: // 审批申请
			boolean info822 = TZAction.joinLegionInfoProcessWithIdAndPass(
					Integer.parseInt(params.get(0).toString()), Boolean.parseBoolean(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info822;
			break;
		case TZGetTradeRelationInfo:
			TZTradeInfo info823 = TZAction.getTradeRelationInfoAction();
			msg.what = requestType;
			msg.obj = info823;
			break;
		case TZApplyTradeRelaton:
			// Integer.valueOf parses exactly like parseInt and throws the same
			// NumberFormatException; its Integer result is unboxed for the call.
			BaseModel.TargetInfo info824 = TZAction.applyTradeRelationAction(Integer.valueOf(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = info824;
			break;
		case TZOperateTradeTeam:
			TZOperateTradeInfo info825 = TZAction.operateTradeTeamAction(Integer.valueOf(params.get(0).toString()),
					                                                      Integer.valueOf(params.get(1).toString()));
			msg.what = requestType;
			msg.obj = info825;
			break;
		case TZForceTrade:
			BaseModel.ForceTradeInfo info826 = TZAction.forceTrade();
			msg.what = requestType;
			msg.obj = info826;
			break;
		case TZCancelApplyTradeRelation:
			TZCaravanInfo info827 = TZAction.cancelApplyTradeRelationAction();
			msg.what = requestType;
			msg.obj = info827;
			break;
		case TZGetReadyIntoFarmBattleUI:
			TZIsReadyIntoGroup info900 = TZAction.getReadyIntoFarmGroup(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info900;
			break;
		case TZGetReadyIntoRegionBattleUI:
			TZIsReadyIntoGroup info901 = TZAction.getReadyIntoRegionGroup();
			msg.what = requestType;
			msg.obj = info901;
			break;
		case TZGetFarmGroupBattlesInfo:
			TZEnemyGroupBattleInfo info902 = TZAction.getFarmGroupBattlesInfo(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info902;
			break;
		case TZGetRegionGroupBattlesInfo:
			TZEnemyGroupBattleInfo info903 = TZAction.getRegionGroupBattlesInfo();
			msg.what = requestType;
			msg.obj = info903;
			break;
		case TZRegionGoldOrContribution:
			TZAddInspireBack info904 = TZAction.getRegionInspire(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info904;
			break;
		case TZFarmGoldOrContribution:
			TZAddInspireBack info905 = TZAction.getFarmInspire(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info905;
			break;
		case TZGetFarmInfoAction:
			// Each group-battle branch from here to TZRefreshGroupBattleReadyUI_Farm passes index
			// 0 as text. The region variants that take no argument read nothing from params.
			BaseModel.FarmInfoBack info906 = TZAction.GetFarmInfoBack(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info906;
			break;
		case TZStartFarmBattleAction:
			BaseModel.StartFarmBattleBack info907 = TZAction.GetStartFarmBattleBack(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info907;
			break;
		case TZStartRegionBattleAction:
			BaseModel.StartRegionBattleBack info908 = TZAction.GetStartRegionBattleBack(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info908;
			break;
		case TZGetFarmAchieveAction:
			BaseModel.FarmAchieveBack info909 = TZAction.GetFarmAchieveBack(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info909;
			break;
		case TZGetFarmAbandonAction:
			TZWorldMapInfo info910 = TZAction.GetFarmAbandonBack(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info910;
			break;
		case TZRefreshGroupBattleReadyUI_Farm:
			TZIsReadyIntoGroup info911 = TZAction.RefreshGroupBattleReadyUI_Farm(params.get(0).toString());
			msg.what = requestType;
			msg.obj = info911;
			break;
		case TZRefreshGroupBattleReadyUI_Region:
			TZIsReadyIntoGroup info912 = TZAction.RefreshGroupBattleReadyUI_Region();
			msg.what = requestType;
			msg.obj = info912;
			break;
		
		case GSCreateUser:
			// The only GS code whose single argument is parsed as a boolean; anything but "true"
			// gives false.
			GSCreateAction gsCreateUser = GSAction.createUser(Boolean.parseBoolean(params.get(0).toString()));
			msg.what = requestType;
			msg.obj = gsCreateUser;
			break;
		case GSLogin:
			GSLoginAction gsLogin = GSAction.login();
			msg.what = requestType;
			msg.obj = gsLogin;
			break;
		case GSGetServerList:
			GSGetServerListAction gsGetServerList = GSAction.getServerList();
			msg.what = requestType;
			msg.obj = gsGetServerList;
			break;
		case GSFeedback:
			boolean gsFeedback = GSAction.feedback(params.get(0).toString());
			msg.what = requestType;
			msg.obj = gsFeedback;
			break;
		case GSBind:
			// Indexes 0 and 1 are passed as text. The int result is boxed and never null, so the
			// bind reply is always posted.
			int gsBind = GSAction.bind(params.get(0).toString() ,params.get(1).toString());
			msg.what = requestType;
			msg.obj = gsBind;
			break;
		case GSPayOrder:
			int gsPayOrder = GSAction.payOrder(params.get(0).toString());
			msg.what = requestType;
			msg.obj = gsPayOrder;
			break;
		case GSAlipayOrder:
			int aliPayOrder = GSAction.aliPayOrder(params.get(0).toString());
			msg.what = requestType;;
			msg.obj = aliPayOrder;
			break;
		case GSGfanPayOrder:
			// Four arguments: text at 0, an int at 1, and text at 2 and 3. Only index 1 can fail
			// to parse.
			int GfanPayOrder = GSAction.GfunPayOrder(
										params.get(0).toString(),
										Integer.parseInt(params.get(1).toString()),
										params.get(2).toString(), 
										params.get(3).toString());
			msg.what = requestType;
			msg.obj = GfanPayOrder;
			break;
		case GSDangLePayOrder:
			// Seven arguments, all used as text except index 4, which must parse as an int. Fewer
			// than seven entries throws before the action runs.
			int DangLePayOrder = GSAction.DangLePayOrder(
										params.get(0).toString(),
										params.get(1).toString(),
										params.get(2).toString(), 
										params.get(3).toString(),
										Integer.parseInt(params.get(4).toString()),
										params.get(5).toString(),
										params.get(6).toString());
			msg.what = requestType;
			msg.obj = DangLePayOrder;
			break;
		case GSDeNaPayStep_01:
			// Reads no arguments. A null String result leaves obj null, so the caller receives no
			// message for this step.
			String tempCredential = GSAction.getDenaTempCredential();
			msg.what = requestType;
			msg.obj = tempCredential;
			break;
		case GSDeNaPayStep_02:
			// String.valueOf differs from toString on a null entry: it yields the text "null"
			// instead of throwing NullPointerException, so a null argument reaches the action as
			// that text.
			String verifyCode = GSAction.postDenaVerified( String.valueOf(params.get(0)) );
			msg.what = requestType;
			msg.obj = verifyCode;
			break;
		case GSDeNaPayStep_03:
			// Both arguments go through String.valueOf, so null entries become the text "null".
			// The int result is boxed and always posted.
			int DenaPayResult = GSAction.DenaPayOrder( String.valueOf(params.get(0)) , String.valueOf(params.get(1)) );
			msg.what = requestType;
			msg.obj = DenaPayResult;
			break;
		// Unknown codes fall here without any network call. The dialog is still dismissed below,
		// but no message is sent.
		default:
			break;
		}

		
		// Runs after whichever branch ran, so a foreground dialog stays open for the whole
		// request. It runs on the thread that called process, not necessarily the thread that
		// showed the dialog.
		if(pd != null){
			if(pd.isShowing()){
			   pd.dismiss();
			}
		}

		// A null result means nothing is posted, so a Handler waiting on that code receives
		// nothing. Codes that return int or boolean are boxed and never null, so those replies are
		// always delivered.
		if(msg.obj != null){
		  mHandler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		process();
	}
	
	/**
	 * Each call starts a new Thread, so calling it twice runs the same request twice, and each run
	 * posts its own reply.
	 */
	public void excute(){
		// The if guards only the show call on the next line. The thread start below runs in both
		// foreground and background mode.
		if(!isBackground)
		  if(!pd.isShowing())pd.show();
		  // Starts the request without waiting for it, so excute returns before any result exists;
		  // the result arrives only through mHandler.
		  new Thread(this).start();
	}

}
