/*
 * Receives cd updates keyed by a CDTYPE constant with a long parameter, one at a time or as
 * parallel arrays, along with VIP, training and page-change notices.
 */
package com.dravitia.knight.ui.view.Interface;

public interface ICdinfoUpdate {
	public static final int CDTYPE_COMMAND = 0x1;		//任务列表刷新
	public static final int CDTYPE_LEVY = 0x2;			//征收刷新
	public static final int CDTYPE_TRAIN = 0x3;			//军队训练
	public static final int CDTYPE_TECH = 0x4;			//科技
	/**
	 * The two building bounds enclose an inclusive range of eight values, 0xb through 0x12;
	 * CDTYPE_ADDBULIDING, 100, lies outside it.
	 */
	public static final int CDTYPE_BUILDING_FIRST = 0xb;//建筑
	public static final int CDTYPE_BUILDING_LAST = 0x12;//建筑
	public static final int CDTYPE_ELITE = 0x13;		//军团
	public static final int CDTYPE_INVSTMENT = 0x14;    //投资
	public static final int CDTYPE_MOVE = 0x15;			//移动
	
	public static final int CDTYPE_ADDBULIDING = 100;	//建筑
	

	
	/**
	 * Page index values 0 to 3, of the kind ChangePage takes.
	 */
	public static final int PAGE_MAINCITY = 0;
	public static final int PAGE_WAR = 1;
	public static final int PAGE_REGION = 2;
	public static final int PAGE_WORLD = 3;
	public void cdInfoUpdate(int cdType,long param);
	/**
	 * Array form: cdType[k] pairs with param[k], so both arrays are read by the same index.
	 */
	public void cdInfoUpdate(int cdType[],long param[]);
	public void checkVipInfo(int vipLevel,int returnValue);//refresh Vip time
	public void updateTrainCdinfo(int cdType,long param,int armyType,int countTotal);
	public void ChangePage(int pageIndex);

}
