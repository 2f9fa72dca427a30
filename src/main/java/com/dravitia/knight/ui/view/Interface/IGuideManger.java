/*
 * Declares the guide controller: step constants from STEP_FIRST_ENTER (1) to STEP_END (7), string
 * keys for game, server, step and NPC values, screen positions of the controls the guide points
 * at, and methods to start, finish, query and branch steps and to show or close a range-click
 * window. Each XY_ array is an {x, y} pair scaled to the current screen through ScreenAdaptation.
 * Interface fields are static and final, so these conversions run once, when the interface is
 * first initialised, and are not recomputed after that.
 */
package com.dravitia.knight.ui.view.Interface;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.ui.view.customview.KRangeClickableView;

public interface IGuideManger {
	public static final String KEY_GAMEURL = "gameurl";
	public static final String KEY_GAMEID = "gameid";
	public static final String KEY_SERVERID = "serverid";
	public static final String KEY_GUIDESTEP = "guidestep";
	public static final String KEY_FOUCS_NPCID = "foucsnpcid";
	
	public static final String KEY_GUIDE_SPNAME = "kinght_android";
	/**
	 * Step values are consecutive from 1; STEP_END, 7, comes after the last introduction step,
	 * STEP_MAINCITY_INTR, 6.
	 */
	public static final int STEP_FIRST_ENTER = 0x01;//第一次进入游戏
	public static final int STEP_STRENGTH_INTR = 0x02;//介绍强化
	public static final int STEP_AMRY_INTR = 0x03;//介绍军队
	public static final int STEP_WARWORLD_INTR  = 0x04;//介绍领土
	public static final int STEP_MOVEOK = 0x05;//移动完成
	public static final int STEP_MAINCITY_INTR = 0x06;//介绍主城
	public static final int STEP_END = 0x07;
	
	//指引定位坐标表
	public static final int[] XY_panel_open = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(0), ScreenAdaptation.getloacVerticalpx(240)};

	/**
	 * Element 0 always comes from getloacHorizontalpx and element 1 from getloacVerticalpx, so
	 * index 0 is x and index 1 is y in every table here.
	 */
	public static final int[] XY_panel_close = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(346), ScreenAdaptation.getloacVerticalpx(244)};
	public static final int[] XY_shop = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(358), ScreenAdaptation.getloacVerticalpx(378)};
	public static final int[] XY_house = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(501), ScreenAdaptation.getloacVerticalpx(353)};
	public static final int[] XY_tarin = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(646), ScreenAdaptation.getloacVerticalpx(346)};
	public static final int[] XY_goverment = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(653), ScreenAdaptation.getloacVerticalpx(103)};
	public static final int[] XY_task = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(741), ScreenAdaptation.getloacVerticalpx(165)};
	public static final int[] XY_strength = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(741), ScreenAdaptation.getloacVerticalpx(233)};
	public static final int[] XY_army = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(743), ScreenAdaptation.getloacVerticalpx(306)};
	public static final int[] XY_war = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(482), ScreenAdaptation.getloacVerticalpx(424)};
	public static final int[] XY_world = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(624), ScreenAdaptation.getloacVerticalpx(424)};
	public static final int[] XY_attack = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(537), ScreenAdaptation.getloacVerticalpx(301)};
	public static final int[] XY_strength_upgrade = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(663), ScreenAdaptation.getloacVerticalpx(346)};
	/**
	 * The army tab positions all share vertical 0 and differ only horizontally, running left to
	 * right from 213 to 744.
	 */
	public static final int[] XY_army_equ = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(213), ScreenAdaptation.getloacVerticalpx(0)};
	public static final int[] XY_army_recruit = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(316), ScreenAdaptation.getloacVerticalpx(0)};
	public static final int[] XY_army_formation = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(423), ScreenAdaptation.getloacVerticalpx(0)};
	public static final int[] XY_army_tech = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(552), ScreenAdaptation.getloacVerticalpx(0)};
	public static final int[] XY_army_improve = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(662), ScreenAdaptation.getloacVerticalpx(0)};
	public static final int[] XY_army_close = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(744), ScreenAdaptation.getloacVerticalpx(0)};
	public static final int[] XY_army_starttarin = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(594), ScreenAdaptation.getloacVerticalpx(395)};//添加兵 训练按钮
	public static final int[] XY_army_formation_pos2 = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(703), ScreenAdaptation.getloacVerticalpx(227)};//队伍阵型位置2
	public static final int[] XY_army_formation_reomvebtn= new int[]{
		 ScreenAdaptation.getloacHorizontalpx(393), ScreenAdaptation.getloacVerticalpx(185)};//撤销 按钮
	
	public static final int[] XY_army_equ_part1= new int[]{
		 ScreenAdaptation.getloacHorizontalpx(509), ScreenAdaptation.getloacVerticalpx(226)};//头盔位置
	public static final int[] XY_army_equ_off= new int[]{
		 ScreenAdaptation.getloacHorizontalpx(392), ScreenAdaptation.getloacVerticalpx(174)};//穿上装备
	
	
	
	
	
	public static final int[] XY_world_YD = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(533), ScreenAdaptation.getloacVerticalpx(260)};//移动
	public static final int[] XY_world_move = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(311), ScreenAdaptation.getloacVerticalpx(300)};
	
	public static final int[] XY_maincity_upgrade = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(539), ScreenAdaptation.getloacVerticalpx(305)};//升级
	
	public static final int[] XY_forceChange_RightTop = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(475), ScreenAdaptation.getloacVerticalpx(247)};
	public static final int[] XY_forceChange_LeftDown = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(475), ScreenAdaptation.getloacVerticalpx(306)};
	public static final int[] XY_war_forcechangebutton = new int[]{
		 ScreenAdaptation.getloacHorizontalpx(121), ScreenAdaptation.getloacVerticalpx(425)};
	
	
	
	/**
	 * Steps are passed as the STEP_ values above; getNowStep returns a step as a plain int in the
	 * same form.
	 */
	public boolean isStepDone(int step);
	public void guidestartStep(int step);
	public void guideStepDone(int step);
	public int getNowStep();
	public void guidenextStep();
	/**
	 * Unlike DidBattleEndListener.didBattleEnd, this form carries the step number.
	 */
	public void didBattleEnd(int step);
	public void doBranchStep(int step);
	public void closeRangeClickWindow();
	public void closeRangeClickWindowAndNotif();
	/**
	 * x and y are screen pixels, the same units as the XY_ tables; the five-argument overload adds
	 * a TouchAndKeyDownListener that is given raw input events.
	 */
	public void showRangeClickWindow(int x,int y,KRangeClickableView.KRangeClickListener listener,boolean needOverlay);
	public void showRangeClickWindow(int x,int y,KRangeClickableView.KRangeClickListener listener,boolean needOverlay,TouchAndKeyDownListener touchlistener);
	
	/**
	 * Mirrors the signatures of Android's dispatchTouchEvent and dispatchKeyEvent; each returns a
	 * boolean, as View dispatch does.
	 */
	public interface TouchAndKeyDownListener{
		public boolean dispatchTouchEvent(MotionEvent event);
		public boolean dispatchKeyEvent(KeyEvent event);
	}
}
