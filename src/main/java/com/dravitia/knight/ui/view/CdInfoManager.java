/*
 * Keeps the cooldown rows shown in the side panel's list, with one mutable entry per cooldown type
 * filed into the base (1–4), build (11–18), war (19) or world (20–21) list. Updates arrive through
 * the ICdinfoUpdate methods, which write times and colours into those entries through
 * addcdinfoToArr and then rebuild the adapter's data in refreshCdinfo: base rows first, then the
 * current page's rows. The timer subject calls oneSecondPastNotif, which counts every stored time
 * down by one. An entry that reaches zero resets its own row and zeroes the matching cooldown in
 * DataManager. The constructor runs initCdInfoListView before anything can refresh, because
 * refreshCdinfo writes to the adapter created there.
 */
package com.dravitia.knight.ui.view;

import android.graphics.Color;
import android.widget.ListView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.TimerObserverSubject;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.CdInfoListAdapter;
import com.dravitia.knight.ui.view.Interface.ICdinfoUpdate;
import com.dravitia.knight.ui.view.customview.Panel;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class CdInfoManager implements ICdinfoUpdate, TimerObserverSubject.Observer{

	/**
	 * Current page, 0 to 3 as accepted by ChangePage; page 0 is the only one that shows build rows
	 * and the add-building row.
	 */
	private int mNowPage = 0;
	private ListView mListView		= null;
	private CdInfoListAdapter mAdapter		= null;
	private MainActivity mContext = null;
	
	/**
	 * Each list owns the entries for its types. The adapter receives these same objects, so
	 * in-place changes reach its data without copying.
	 */
	private ArrayList<CdInfoListAdapter.cdinfo> baseCdinfo = new ArrayList<CdInfoListAdapter.cdinfo>();
	private ArrayList<CdInfoListAdapter.cdinfo> buildCdinfo = new ArrayList<CdInfoListAdapter.cdinfo>();
	private ArrayList<CdInfoListAdapter.cdinfo> warCdinfo = new ArrayList<CdInfoListAdapter.cdinfo>();
	private ArrayList<CdInfoListAdapter.cdinfo> regionCdinfo = new ArrayList<CdInfoListAdapter.cdinfo>();
	private ArrayList<CdInfoListAdapter.cdinfo> worldCdinfo = new ArrayList<CdInfoListAdapter.cdinfo>();
	
	/**
	 * Extra row of type 100, present only while checkVipInfo finds the build limit under the VIP
	 * threshold; it sits outside the four lists, so it never counts down.
	 */
	private CdInfoListAdapter.cdinfo	     mAddBuilding		= null;
	
	private  Panel  leftPanel = null;
	
	@Override
	public void cdInfoUpdate(int type, long time) {
		// Types 20 and 21 carry a plain time and are always red. Other types pack a flag with the
		// time, split by GameUtil.getLast and getAllExceptlast: a flag of 1 selects red and
		// anything else selects white.
		if(type == 20 || type == 21)  //World
		{
			addcdinfoToArr(type, GameUtil.MSConverToSecond(time), Color.RED );
			refreshCdinfo();
		}
		else
		{
			if(GameUtil.getLast(time) == 1)
			{
				addcdinfoToArr(type, GameUtil.MSConverToSecond(GameUtil.getAllExceptlast(time)), Color.RED );
			}
			else
			{
				addcdinfoToArr(type, GameUtil.MSConverToSecond(GameUtil.getAllExceptlast(time)), Color.WHITE );
			}
			refreshCdinfo();
		}
		}

	@Override
	public void cdInfoUpdate(int[] cdtype, long[] time){
		// Applies the whole batch before a single refresh; time must hold at least cdtype.length
		// values.
		for(int i = 0;i <cdtype.length;i++)
		{
			if(GameUtil.getLast(time[i]) == 1)
			{
				addcdinfoToArr(cdtype[i], GameUtil.MSConverToSecond(GameUtil.getAllExceptlast(time[i])), Color.RED );
			}
			else
			{
				addcdinfoToArr(cdtype[i], GameUtil.MSConverToSecond(GameUtil.getAllExceptlast(time[i])), Color.WHITE );
			}
			
		}
		refreshCdinfo();
	}
	
	@Override
	public void ChangePage(int pid){
		// An out-of-range page, or the page already shown, is ignored and triggers no refresh.
		if(pid <0 || pid >3 || mNowPage==pid) 
			return ;
		mNowPage = pid;
		refreshCdinfo();
	}
	@Override
	public void updateTrainCdinfo(int type, long time, int p, int totalp){
		// Only the training row is handled, and only once it exists. initCdInfoListView creates
		// it, so this method never adds a row.
		if(type == 3){
			CdInfoListAdapter.cdinfo obj = getObjInList(type);	
			if(obj != null){
				if(GameUtil.getLast(time) == 1)
				{
					obj.textColor = Color.RED;
				}
				else
				{
					obj.textColor = Color.WHITE;
				}
				obj.imageresid = R.drawable.info_train;
				obj.text = getTarinHeaderStr(p, totalp, time);
				obj.cdtype = type;
				obj.cdtime = GameUtil.MSConverToSecond(GameUtil.getAllExceptlast(time));
				refreshCdinfo();
			}
		}
	}
	
	@Override
	public void checkVipInfo(int vip, int buildinglimit){
		// Each VIP level has a build-limit threshold, and below it the add-building row is
		// offered. Example: vip 4 with buildinglimit 4 is under 5, so the row is added. A vip
		// outside 0–10 never sets needadd, so the row is removed.
		boolean needadd = false;
		if(vip==0 && buildinglimit<3) needadd = true;
		if(vip==1 && buildinglimit<3) needadd = true;
		if(vip==2 && buildinglimit<4) needadd = true;
		if(vip==3 && buildinglimit<4) needadd = true;
		if(vip==4 && buildinglimit<5) needadd = true;
		if(vip==5 && buildinglimit<6) needadd = true;
		if(vip==6 && buildinglimit<7) needadd = true;
		if(vip==7 && buildinglimit<8) needadd = true;
		if(vip==8 && buildinglimit<8) needadd = true;
		if(vip==9 && buildinglimit<9) needadd = true;
		if(vip==10 && buildinglimit<9) needadd = true;
		if(needadd) initaddBuildingView();
		else	cancelBuidlingView();
		// Only page 0 displays the add-building row, so other pages need no rebuild.
		if(mNowPage == 0) refreshCdinfo();	
	}
	
	public CdInfoManager(MainActivity aContext) {

		mContext = aContext;
		mListView = (ListView)mContext.findViewById(R.id.listView);
		
		leftPanel = (Panel)mContext.findViewById(R.id.leftPanel);
		// Opening the panel rebuilds the list from the entries as they stand now.
		leftPanel.setOnPanelListener(new Panel.OnPanelListener() {
			@Override
			public void onPanelOpened(Panel panel) {
				refreshCdinfo();
			}
			@Override
			public void onPanelClosed(Panel panel) {
			}
		});
		
		initCdInfoListView();  
		
		// Registering drives the countdown, since each timer notification calls
		// oneSecondPastNotif.
		TimerObserverSubject.addObserver(this);
	}

	private void refreshCdinfo(){  //only refresh CdInfo list;
		
		// A new list is built on each call and handed to the adapter, in this order: base rows,
		// then the current page's rows, then the add-building row on page 0.
		ArrayList<CdInfoListAdapter.cdinfo> data = new ArrayList<CdInfoListAdapter.cdinfo>();
		
		combinationCdInfo(data, baseCdinfo);
		
		switch(mNowPage){
		case 0:
			{
				combinationCdInfo(data, buildCdinfo);
			}
			break;
		case 1:
			// Page 1 first re-runs the elite entry so that its refresh-time text follows the
			// current clock; this also sets its time to 0.
			addcdinfoToArr(19,0,Color.WHITE);
				combinationCdInfo(data, warCdinfo);
			break;
		case 2:
				combinationCdInfo(data, regionCdinfo);
			break;
		case 3:
				combinationCdInfo(data, worldCdinfo);
			break;
		}
		
		if(mAddBuilding != null && mNowPage == 0)
			data.add(mAddBuilding);
		
		mAdapter.changeData(data);
	}
	
	private void initCdInfoListView()
	{
		// Seeds zero-time rows for the fixed types so that getObjInList finds them later. Base
		// rows go in type order 1–4, which getRemainingtime relies on. Build slots 13–18 are
		// created only when an update for them arrives.
		addcdinfoToArr(1, 0, Color.WHITE);
		addcdinfoToArr(2, 0, Color.WHITE);
		addcdinfoToArr(3, 0, Color.WHITE);
		addcdinfoToArr(4, 0, Color.WHITE);
		addcdinfoToArr(11, 0, Color.WHITE);
		addcdinfoToArr(12, 0, Color.WHITE);
		addcdinfoToArr(19,0,Color.WHITE);
		addcdinfoToArr(20, 0, Color.WHITE);
		addcdinfoToArr(21, 0, Color.WHITE);
		
		ArrayList<CdInfoListAdapter.cdinfo> data = new ArrayList<CdInfoListAdapter.cdinfo>();
		
		// The initial data matches page 0, the starting value of mNowPage.
		combinationCdInfo(data, baseCdinfo);
		combinationCdInfo(data, buildCdinfo);
		
		mAdapter = new CdInfoListAdapter(mContext, data);
		mListView.setAdapter(mAdapter);
		mAdapter.setClearListener(new CdInfoListAdapter.clearListener(){
			@Override
			public void clear(int cdtype) {
				// The dialog gets the row's remaining time from getRemainingtime, which scales
				// cdtime by 1000.
				mContext.ShowClearCdDialog(cdtype, getRemainingtime(cdtype));
			}
		});
	}
	
	private void timeUpNotif(int type)
	{
		// Runs when a row's time reaches zero: the row is reset to its zero-time text, and the
		// stored cooldown in DataManager is cleared. The row already exists, so addcdinfoToArr
		// only updates it, and the list that CdinfoArrReduceOneSecond is iterating keeps its size.
		if(type <= 21)
		{
			if(type == 3){
				// Training is reset through updateTrainCdinfo so that its header keeps the current
				// train count and limit from DataManager.
				updateTrainCdinfo(type, 0, DataManager.getCdInfo().getTrainCount(), DataManager.getCdInfo().getTrainLimit());
			}
			else
			{
			cdInfoUpdate(type, 0);
			}
			clearCdInDataManager(type);
		}
	}
	
	private void clearCdInDataManager(int type)
	{
		switch(type)
		{
		case 1:
			DataManager.getRoleInfo().setCommandCD(0);
			break;
		case 2:
			DataManager.getCdInfo().setLevyCD(0);
			break;
		case 3:
			DataManager.getCdInfo().setTrainCD(0);
			break;
		case 4:
			DataManager.getCdInfo().setTechCD(0);
			break;
		case 20:
			// World map info may be absent, and then nothing is cleared.
			if(DataManager.getWorldMapInfo()!=null)
				DataManager.getWorldMapInfo().setInvestCD(0);
			break;
		case 21:
			if(DataManager.getWorldMapInfo()!=null)
				DataManager.getWorldMapInfo().setMigrateCD(0);
			break;
		default:
			// build slots use types 11..18
			if(type >= 11 && type <= 18 ){
				BaseModel.BuildCDInfo bcd = DataManager.getGameMainInfo().getBuildCDInfo();
				int imax = bcd.getBuildLimit();
				// The slot index is type minus 11, and only slots below the build limit are
				// checked. Example: type 13 clears index 2 when the limit is 3, but nothing is
				// cleared when the limit is 2.
				for(int i = 0; i < imax; ++i){
					if(i+11 == type){
						bcd.getBuilds().set(i, (long)0);
					}
				}
			}
			break;
		}
	}
	
	private void initaddBuildingView(){
		if(mAddBuilding == null){
			// Created once and reused while it is still wanted; cancelBuidlingView drops it.
			mAddBuilding = new CdInfoListAdapter.cdinfo( 100, R.drawable.info_build, mContext.getString(R.string.INFO_ADD_BUILD), 0);
		}
	}
	
	private void cancelBuidlingView(){
		mAddBuilding = null;
	}
	
	
	private void addcdinfoToArr(int type, long time, int textColor){
		// Types above 21 are ignored. An existing entry is updated in place, and a new one is
		// appended to the list for its type. A type outside 1–4 and 11–21 builds an entry that is
		// never stored.
		if(type > 21) return;
		boolean needadd = false;
		CdInfoListAdapter.cdinfo obj = getObjInList(type);
		if(obj == null){
			obj = new CdInfoListAdapter.cdinfo( type , 0, "", time);
			needadd = true;
		}else{
			obj.cdtime = time;
		}
		obj.textColor = textColor;
		
		switch(type){
		case 1:
			obj.imageresid = R.drawable.info_energy;
			
			if(time == 0)
				obj.text =  mContext.getString(R.string.INFO_COMMAND_NO_CD);
			else
				obj.text =  mContext.getString(R.string.INFO_COMMAND_HAS_CD);	
			
			if(needadd) baseCdinfo.add(obj);
			break;
		case 2:
			obj.imageresid = R.drawable.info_levy;
			if(time == 0)
				obj.text = mContext.getString(R.string.INFO_LEVY_NO_CD);
			else
				obj.text = mContext.getString(R.string.INFO_LEVY_CD);
			
			//recalculate levy times_left
			String gtime = ""+DataManager.getServerInfo().getGameTime();
			
			// The last decimal digit of the server game time selects the levy cap: 15 when the
			// digit is 2, otherwise 12.
			int season = Integer.valueOf(gtime.substring(gtime.length()-1, gtime.length()));
			int levytimelast = -1;
			
			// Levy counts come from the levy cooldown info when it is present, otherwise from the
			// general cooldown info. With neither, the count stays -1 and the max text never
			// shows.
			if(DataManager.getLevyCdInfo()!=null)
			{
				if(season == 2)
				{
					levytimelast = 15 - DataManager.getLevyCdInfo().getLevyTimes();  // limit times
				}
				else
				{
					levytimelast = 12 - DataManager.getLevyCdInfo().getLevyTimes();
				}
			}
			else if(DataManager.getCdInfo()!= null)
			{
				if(season == 2)
				{
					levytimelast = 15 - DataManager.getCdInfo().getLevyTime();  // limit times
				}
				else
				{
					levytimelast = 12 - DataManager.getCdInfo().getLevyTime();
				}
			}
			
			// Only an exact zero counts as maxed. Example: digit 2 with 15 levies used leaves 0,
			// so the row shows the max text with no countdown.
			if(levytimelast == 0)
			{
				obj.text =mContext.getString(R.string.INFO_LEVY_MAX);
				obj.cdtime = 0;
				obj.textColor = Color.WHITE;
			}
			
			
			if(needadd) baseCdinfo.add(obj);
			break;
		case 3:
			obj.imageresid = R.drawable.info_train;
			// The header always shows 0/1 here; updateTrainCdinfo writes the real counts.
			obj.text =  getTarinHeaderStr(0, 1, 0);
			if(needadd) baseCdinfo.add(obj);
			break;
		case 4:
			obj.imageresid = R.drawable.info_tech;
			if(time == 0)
				obj.text = mContext.getString(R.string.INFO_TECH_NO_CD);
			else
				obj.text = mContext.getString(R.string.INFO_TECH_CD);
			if(needadd) baseCdinfo.add(obj);
			break;
		case 19:
			obj.imageresid = R.drawable.info_extra;
			
			// The elite text depends only on the device clock, not on time.
			obj.text = getEliteTimeText();
			
			if(needadd) warCdinfo.add(obj);
			break;
		case 20:
			obj.imageresid = R.drawable.info_extra;
			if(time == 0)
				obj.text = mContext.getString(R.string.INFO_INVEST_NO_CD);
			else
				obj.text = mContext.getString(R.string.INFO_INVEST_CD);
			
			
			if(needadd) worldCdinfo.add(obj);
			break;
		case 21:
			obj.imageresid = R.drawable.info_extra;
			if(time == 0)
				obj.text = mContext.getString(R.string.INFO_MIGRATE_NO_CD);
			else
				obj.text = mContext.getString(R.string.INFO_MIGRATE_CD);
			if(needadd) worldCdinfo.add(obj);
			break;
		default:
			if(type >= 11 && type <= 18){
				obj.imageresid = R.drawable.info_build;
				
				if(time == 0)
					obj.text = mContext.getString(R.string.INFO_BUILD_NO_CD);
				else
					obj.text =  mContext.getString(R.string.INFO_BUILD_CD);	
				
				// Build rows are appended in the order their types first arrive, and
				// getRemainingtime assumes that order matches type minus 11.
				if(needadd) buildCdinfo.add(obj);
			}
			break;
		}
	}
	
	private String getTarinHeaderStr(int p, int totalp, long time){
		String text = mContext.getString(R.string.INFO_TRAIN_CD);
		// Example: p 2 and totalp 5 give the base text, then " 2/5 ", then the no-cooldown or
		// running suffix chosen by time.
		text += " "+p+"/"+totalp+" ";
		if(time == 0)
			text += mContext.getString(R.string.INFO_TRAIN_NO_CD);
		else
			text += mContext.getString(R.string.INFO_TRAIN_CD_01);
		return text;
	}
	
	private CdInfoListAdapter.cdinfo getObjInList(int type){
		if(type <= 4){
			for(int i=0, imax = baseCdinfo.size(); i<imax; i++)
				if(baseCdinfo.size() > i && baseCdinfo.get(i).cdtype == type)
					return baseCdinfo.get(i) ;
		}
		if(type >= 11 && type <= 18){
			for(int i=0, imax = buildCdinfo.size(); i<imax; i++)
				if(buildCdinfo.size() > i && buildCdinfo.get(i).cdtype == type){
					return buildCdinfo.get(i) ;    
				}
		}
		// Type 19 returns the first war entry without checking its type. Any type not found
		// returns null, which addcdinfoToArr treats as a new entry.
		if(type == 19 && warCdinfo.size() != 0)
		{
			return warCdinfo.get(0);
		}
		if(type == 20 || type == 21){
			for(int i=0, imax = worldCdinfo.size(); i<imax; i++)
				if(worldCdinfo.size() > i && worldCdinfo.get(i).cdtype == type)
					return worldCdinfo.get(i) ;
		}
		return null;
	}

	private void combinationCdInfo(ArrayList<CdInfoListAdapter.cdinfo> dst, ArrayList<CdInfoListAdapter.cdinfo> src){
		// Copies references only, so the destination shares its entries with the source list.
		for(int i=0, imax= src.size(); i<imax; i++){
			dst.add(src.get(i));
		}
	}
	
	
	private void CdinfoArrReduceOneSecond(ArrayList<CdInfoListAdapter.cdinfo> data){
		for(int i=0, imax= data.size(); i<imax; i++){
			// Entries already at zero are skipped, so an expired row notifies only once, on the
			// tick that takes it from 1 to 0.
			if(data.get(i).cdtime > 0) {
				data.get(i).cdtime --;
				
				if(data.get(i).cdtime ==0)
				{
					timeUpNotif(data.get(i).cdtype);
				}
			}
		}
	}
	
	private long getRemainingtime(int cdtype){
		// Looks entries up by position, so base rows must sit at index type-1 and build rows at
		// index type-11; other types report 0.
		if(cdtype <= 4)  return baseCdinfo.get(cdtype-1).cdtime*1000;
		if(cdtype >= 11 && cdtype <= 18)  return buildCdinfo.get(cdtype-11).cdtime*1000;
		return 0;
	}
	
	private String getEliteTimeText(){
		String text =mContext.getString(R.string.INFO_JINGING_REFRESH);
		GregorianCalendar gc = new GregorianCalendar();
		Date d = gc.getTime();
		// Hour and minute come from the device's local time zone through the Date getters.
		int hour = d.getHours();
		int min = d.getMinutes();
		
		// Before 8:30 shows 8:30; before 12:30 shows 12:30; before 19:30 shows 19:30; before
		// 21:00 shows 21:00; from 21:00 shows 8:30.
		if(hour<8 || (hour==8 && min<30))
		{
			text += "8:30";
		}
		else if(hour< 12 || (hour==12 && min<30)){
			text += "12:30";
		}
		else if(hour< 19 || (hour==19 && min<30)){
			text += "19:30";
		}
		else if(hour < 21){
			text += "21:00";
		}
		else{
			text += "8:30";
		}
		return text;
	}

	@Override
	public void oneSecondPastNotif() {
		// No refresh happens here; the list is rebuilt only when an entry expires and timeUpNotif
		// triggers an update.
		CdinfoArrReduceOneSecond(baseCdinfo);
		CdinfoArrReduceOneSecond(buildCdinfo);
		CdinfoArrReduceOneSecond(warCdinfo);
		CdinfoArrReduceOneSecond(worldCdinfo);
	}
	
}
