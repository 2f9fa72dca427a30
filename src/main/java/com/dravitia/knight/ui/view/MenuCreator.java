/*
 * Builds the multi-page menu for a menu id. Ids 0, 2, 3, 4 and 5 get dedicated MultipageMenuView
 * subclasses, and 1, 6, 7 and 8 get a plain one, which a matching init method then fills. Each
 * init method that adds pages registers them with a tab name, tab drawable, page object and page
 * id, and ends with commit() after the last addPage. Several tabs are added only when DataManager
 * state allows, such as VIP level, role level, region scale, country or a given building. The tab
 * set therefore depends on the player data held when the menu is created.
 */
package com.dravitia.knight.ui.view;

import android.content.Context;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.ui.view.menu.MenuActivityPage;
import com.dravitia.knight.ui.view.menu.MenuArenaPage;
import com.dravitia.knight.ui.view.menu.MenuArmyGroupLegion;
import com.dravitia.knight.ui.view.menu.MenuArmyPage;
import com.dravitia.knight.ui.view.menu.MenuBattlefieldPage;
import com.dravitia.knight.ui.view.menu.MenuEquipPage;
import com.dravitia.knight.ui.view.menu.MenuEverydayPage;
import com.dravitia.knight.ui.view.menu.MenuExplorePage;
import com.dravitia.knight.ui.view.menu.MenuFosterPage;
import com.dravitia.knight.ui.view.menu.MenuGovernmentCollect;
import com.dravitia.knight.ui.view.menu.MenuGovernmentPro;
import com.dravitia.knight.ui.view.menu.MenuGovernmentShengGua;
import com.dravitia.knight.ui.view.menu.MenuGovernmentShuCheng;
import com.dravitia.knight.ui.view.menu.MenuLegionMailPage;
import com.dravitia.knight.ui.view.menu.MenuLevelCZ;
import com.dravitia.knight.ui.view.menu.MenuLevelHelp;
import com.dravitia.knight.ui.view.menu.MenuLineUp;
import com.dravitia.knight.ui.view.menu.MenuMarketPage;
import com.dravitia.knight.ui.view.menu.MenuNewMailPage;
import com.dravitia.knight.ui.view.menu.MenuPlayersPage;
import com.dravitia.knight.ui.view.menu.MenuRecruitPage;
import com.dravitia.knight.ui.view.menu.MenuStoragePage;
import com.dravitia.knight.ui.view.menu.MenuStorePage;
import com.dravitia.knight.ui.view.menu.MenuStrenthenPage;
import com.dravitia.knight.ui.view.menu.MenuSystemPage;
import com.dravitia.knight.ui.view.menu.MenuTargetPage;
import com.dravitia.knight.ui.view.menu.MenuTechnologyPage;
import com.dravitia.knight.ui.view.menu.MenuTradePage;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmy;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmyGroup;
import com.dravitia.knight.ui.view.multipagemenu.MultipageMail;
import com.dravitia.knight.ui.view.multipagemenu.MultipageStrengthen;
import com.dravitia.knight.ui.view.multipagemenu.MultipageTask;

import java.util.ArrayList;

public class MenuCreator {
	/**
	 * Returns null for any id outside 0 to 8, so callers must handle a missing menu.
	 */
	public static  MultipageMenuView CreateMenu(Context aContext, int menuid){
		MultipageMenuView mView = null;
		switch(menuid){
		case 0:
			mView = new MultipageMail(aContext, menuid);
			initMailView(aContext, mView);
			break;
		case 1:
			mView = createMultipageInstance(aContext, menuid);
			initLevelView(aContext, mView);
			break;
		case 2:
			mView = new MultipageArmyGroup(aContext, menuid);
			initArmyGroupView(aContext, mView);
			
			break;
		case 3:
			mView = new MultipageTask(aContext, menuid);
			initTask(aContext, mView);
			break;
		case 4:
			mView = new MultipageStrengthen(aContext, menuid);
			initStrenthen(aContext, mView);
			break;
		case 5:
			mView = new MultipageArmy(aContext, menuid);
			initArmyView(aContext, mView);
			break;
		case 6:
			mView = createMultipageInstance(aContext, menuid);
			initArena(aContext, mView);
			break;
		case 7:
			mView = createMultipageInstance(aContext, menuid);
			initGovernmentView(aContext, mView);
			break;
		case 8:
			mView = createMultipageInstance(aContext, menuid);
			initTrade(aContext, mView);
			break;
			
		default:
			break;
		}
		return mView;
	}
	/**
	 * Plain menu container used for the ids without a dedicated subclass.
	 */
	public static MultipageMenuView createMultipageInstance(
			Context aContext, int menuid) {
		return new MultipageMenuView(
				aContext, menuid);
	}

	/**
	 * Five tabs with page ids 1 to 5, added in that order before commit.
	 */
	public static void initMailView(Context context,
			MultipageMenuView mView) {
		MenuSystemPage systemPage = new MenuSystemPage(context, mView);
		mView.addPage("system", R.drawable.btn_system, systemPage,
				1);
		MenuLegionMailPage legionMailPage = new MenuLegionMailPage(context, mView);
		mView.addPage("system", R.drawable.radio_juntuan, legionMailPage,
				2);
		MenuPlayersPage playersPage = new MenuPlayersPage(context, mView);
		mView.addPage("players", R.drawable.btn_players, playersPage,
				3);
		MenuBattlefieldPage battlefieldPage = new MenuBattlefieldPage(context,
				mView);
		mView.addPage("battlefield", R.drawable.btn_battlefield,
				battlefieldPage, 4);
		MenuNewMailPage newMailPage = new MenuNewMailPage(context, mView);
		mView.addPage("newmail", R.drawable.btn_newmail, newMailPage,
				5);
		mView.commit();

	}
	
	/**
	 * Two tabs, recharge and help, with page ids 11 and 12.
	 */
	public static void initLevelView(Context context,
			MultipageMenuView mView) {
		MenuLevelCZ cz = new MenuLevelCZ(context);
		MenuLevelHelp help = new MenuLevelHelp(context);
		mView.addPage("level", R.drawable.radiobtn_cz, cz, 11);
		mView.addPage("help", R.drawable.radiobtn_help, help, 12);
		mView.commit();
	}
	
	/**
	 * Tab order follows the addPage calls, not the page ids: storage 41, store 42, the optional
	 * market 45, strengthen 43, then the optional explore 44.
	 */
	private static void initStrenthen(Context context, MultipageMenuView mView) {
		MenuStoragePage storage = new MenuStoragePage(context, mView);
		mView.addPage("storage", R.drawable.storage_tab_btn, storage,
				41);
			
		MenuStorePage store = new MenuStorePage(context, mView);
		mView.addPage("store", R.drawable.shangdian_tab_btn, store, 42);

		// The market tab needs loaded role info with a VIP level above 0; without role info it is
		// skipped rather than failing.
		if(DataManager.getRoleInfo()!=null&&DataManager.getRoleInfo().getVipLevel()>0){
			MenuMarketPage mail = new MenuMarketPage(context, mView);
			mView.addPage("mail", R.drawable.shangcheng_tab_btn, mail, 45);
		}
		//无论如何都加入强化模块
		MenuStrenthenPage strenthenPage = new MenuStrenthenPage(context, mView);
		mView.addPage("strenthen", R.drawable.strenthen_tab_btn, strenthenPage,
				43);
		// Level 30 itself qualifies, since the test is >= 30.
		if(DataManager.getRoleInfo() != null && DataManager.getRoleInfo().getLevel() >= 30) {
			// 玩家等级达到30 则加入探索
			MenuExplorePage explore = new MenuExplorePage(context, mView);
			mView.addPage("explore", R.drawable.tansuo_tab_btn, explore, 44);
		}
		mView.commit();
	}
	/**
	 * Unlike initStrenthen, this reads location, region and role info without null checks, so
	 * DataManager must already hold them and the region id must resolve.
	 */
	private static void  initTask(Context context, MultipageMenuView mView) {
		MenuTargetPage targetPage = new MenuTargetPage(context, mView);
		mView.addPage("target", R.drawable.mubiao_tab_btn, targetPage,
				31);
		int userRegionId = DataManager.getLocationInfo().getRegionID();
		DBModels.Region userRegion = DBManager.regionById(userRegionId);
		// Example: a region scale of 2 adds the activity tab; a scale of 1 does not.
		if(userRegion.scale>=2) {
			MenuActivityPage activityPage = new MenuActivityPage(context, mView);
			mView.addPage("activity", R.drawable.huodong_tab_btn, activityPage,
					32);
		}
		// Strictly above 40: a level-40 role does not get the daily tab.
		if(DataManager.getRoleInfo().getLevel() > 40){
					MenuEverydayPage everydayPage = new MenuEverydayPage(context, mView);
					mView.addPage("everydayPage", R.drawable.meiri_tab_btn, everydayPage,
							33);
		
		}
		mView.commit();
	}
	
	/**
	 * Six tabs with page ids 51 to 56, always added in this order.
	 */
	public static void initArmyView(Context context, MultipageMenuView mView) {
		
		MenuArmyPage training = new MenuArmyPage(context, mView);
		mView.addPage("training", R.drawable.xunlian_menu, training,
				51);
		
		MenuEquipPage equipment = new MenuEquipPage(context, mView);
		mView.addPage("equipment", R.drawable.zhuangbei, equipment,
				52);
		 
		MenuRecruitPage recruit = new MenuRecruitPage(context, mView);
		mView.addPage("recruit", R.drawable.zhaomu_menu, recruit,
				53);
		 
		MenuLineUp lineup = new MenuLineUp(context, mView);
		mView.addPage("lineup", R.drawable.buzheng_menu, lineup,
				54); 
		 
		MenuTechnologyPage technology = new MenuTechnologyPage(context, mView);
		mView.addPage("technology", R.drawable.keji_menu, technology,
				55);
		
		MenuFosterPage foster = new MenuFosterPage(context, mView);
		mView.addPage("foster", R.drawable.peiyang_menu, foster,
				56);
		 

		mView.commit();
	} 
	
	public static void initTaskView(Context context, MultipageMenuView mView) {
	}

	public static void initSettingView(Context context,
			MultipageMenuView mView) {
	}
	public static void initArenaView(Context context, MultipageMenuView mView) {

	}
	
	/**
	 * Collect (71) is always present; the other three tabs (72, 73, 74) each depend on player data
	 * and are added in that order when allowed.
	 */
	public static void initGovernmentView(Context context, MultipageMenuView mView){
		MenuGovernmentCollect collect = new MenuGovernmentCollect(context);
		mView.addPage("collect", R.drawable.radiobtn_collect, collect, 71);
		ArrayList<BaseModel.BuildingInfo> blist = DataManager.getBuildingInfos();
		// Scans the building list for bid 100003; the break ensures at most one production tab
		// even if the bid appeared twice.
		for(int i = 0,imax = blist.size();i < imax;i++)	{//获取粮仓的信息
			if(blist.get(i).getBid() == 100003){
				MenuGovernmentPro pro = new MenuGovernmentPro(context);
				mView.addPage("pro", R.drawable.radiobtn_pro, pro, 72);	
				break;
			}
		}
		
		
	
		//判断是不是有特殊事件可以开启
		DBModels.Region region = DBManager.regionById(DataManager.getLocationInfo().getRegionID());
		// A region id that does not resolve leaves the shucheng tab out instead of failing.
		if(region != null && region.scale>=4) {	//如果等级是4及以上则开启述城功能
			MenuGovernmentShuCheng sc = new MenuGovernmentShuCheng(context);
			mView.addPage("shucheng", R.drawable.radiobtn_shuchen, sc, 73);
		}
		
		// Role info is read here without a null check, so it must already be loaded.
		if(DataManager.getRoleInfo().getCountry()>0) {
			//如果有加入国家则开启圣刮模块
			MenuGovernmentShengGua sg = new MenuGovernmentShengGua(context);
			mView.addPage("shenggua", R.drawable.radiobtn_shenggua, sg, 74);
		}
		mView.commit();
	}
	
	/**
	 * Single legion tab with page id 21.
	 */
	public static void initArmyGroupView(Context context, MultipageMenuView mView) {
		MenuArmyGroupLegion mgl = new MenuArmyGroupLegion(context, mView);
		mView.addPage("legion", R.drawable.radio_juntuan, mgl, 21);
		mView.commit();
	}

	/**
	 * Single arena tab with page id 6, matching menu id 6; initTrade below does the same with page
	 * id 8.
	 */
	public static void initArena(Context context, MultipageMenuView mView) {
		MenuArenaPage arenaPage = new MenuArenaPage(context);
		mView.addPage("arenapage", R.drawable.upgrade, arenaPage,
				6);
		mView.commit();

	}
	
	public static void initTrade(Context context, MultipageMenuView mView) {
		MenuTradePage tradePage = new MenuTradePage(context);
		mView.addPage("tradePage", R.drawable.upgrade, tradePage,
				8);
		mView.commit();
	}
}
