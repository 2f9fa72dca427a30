/*
 * Arena menu page: it fetches arena data from the server, fills three lists (broadcasts, the
 * player's fight history, and rank opponents) and counts the fight cooldown down once a second.
 * Every request goes through ConnectionTask with this page's handler, and each reply comes back
 * through HandleMsgFromServer, which stores the data or starts the next step. The three row lists
 * are bound to their adapters once at construction and later refilled in place, so
 * notifyDataSetChanged is enough to show new rows. Starting a fight opens the battle view with
 * this page as its end listener, and the end of that battle triggers a fresh data request.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.TimerObserverSubject;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZArenaData;
import com.dravitia.knight.Net.TZModel.TZArenaFightResult;
import com.dravitia.knight.Net.TZModel.TZEnemyBattleInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.ArenaRankAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.Interface.ConfirmListener;
import com.dravitia.knight.ui.view.Interface.DidBattleEndListener;
import com.dravitia.knight.ui.view.customview.ConfirmDialog;
import com.dravitia.knight.ui.view.Interface.IMenuManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class MenuArenaPage extends BaseMenuView implements TimerObserverSubject.Observer ,View.OnClickListener,DidBattleEndListener,ConfirmListener{

	private TextView tv_crt;
	private TextView tv_history;
	private TextView tv_cd_title;
	private TextView tv_cd_content;
	private ImageView btn_refresh;
	private ImageView btn_clear;
	
	private ListView list_broadcast; //broadcast list
	private ListView list_history;		  //personal battle history list
	private ListView list_rank;        //rank list
	
	/**
	 * Latest server snapshot; null until the first TZGetArenaData reply, which is why UpDateView
	 * and the timer callback test it before use.
	 */
	private TZArenaData arenaData;
	/**
	 * Bound to the looper of the thread that builds the page, so timer ticks touch the views on
	 * that thread. While the cooldown is positive it shows the countdown and clear button and
	 * counts down; once it is zero or below it hides them.
	 */
	private Handler cdHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if(arenaData.getRoleInfo().getFightCd() > 0l)
			{
				tv_cd_content.setVisibility(View.VISIBLE);
				tv_cd_title.setVisibility(View.VISIBLE);
				btn_clear.setVisibility(View.VISIBLE);
				long cd= arenaData.getRoleInfo().getFightCd();
				int last = GameUtil.getLast(cd);
				long time = GameUtil.getAllExceptlast(cd);	
				//the last digit is a flag; count the remaining time down by one second
				arenaData.getRoleInfo().setFightCd((cd / 10l - 1000l) * 10l + (long)last);
				long second = GameUtil.MSConverToSecond(time);
				
				// A flag of 1 shows the countdown in red; any other flag uses the normal label
				// colour.
				if(last == 1)
				{
					tv_cd_content.setTextColor(Color.RED);
				}
				else
				{
					if(getContext() != null)
					{
						tv_cd_content.setTextColor(getContext().getResources().getColor(R.color.label_content));
					}
				}
				
				tv_cd_content.setText(GameUtil.SConverToString(second));
			}
			else
			{
				btn_clear.setVisibility(View.INVISIBLE);
				tv_cd_title.setVisibility(View.INVISIBLE);
				tv_cd_content.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	/**
	 * Row maps for the three lists; the adapters hold these same list objects, so the lists must
	 * be cleared and refilled, never replaced.
	 */
	private ArrayList<HashMap<String, Object>> broadcastList = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> historyList = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> ranktList = new ArrayList<HashMap<String,Object>>();
	

	public MenuArenaPage(Context aContext) {
		super(aContext, R.layout.arena_layout);
		initWidget();
		TimerObserverSubject.addObserver(this);
	}
	
	/*Rebuilds the list data
	 * 
	 * */
	private void resetListData()
	{
		// The lists are emptied even when arenaData is null, which leaves all three lists blank.
		broadcastList.clear();
		historyList.clear();
		ranktList.clear();
		
		if(arenaData != null)
		{
			//broadcast data
			for(BaseModel.ArenaBroadCast item : arenaData.getBroadcastList())
			{
				HashMap<String, Object> cell = new HashMap<String, Object>();
				String content = getContext().getString(R.string.ARENA_BROADCAST_DESC,item.getWinner(),item.getLoser(),item.getWinnums());
				cell.put("desc", content);
				broadcastList.add(cell);
			}
			
			//personal battle history
			for(BaseModel.ArenaPkHistory item : arenaData.getRoleInfo().getPkHistoryList())
			{
				HashMap<String, Object> cell = new HashMap<String, Object>();
				
				// The last digit holds a season code (1 spring to 4 winter) and the rest holds the
				// year: 153 gives year 15, autumn.
				long time = item.getTime();
				int season = GameUtil.getLast(time);
				String str_season = null;
				switch (season) {
					case 1:
						str_season = getContext().getString(R.string.ARENA_SPRING);
						break;
					case 2:
						str_season = 	getContext().getString(R.string.ARENA_SUMMER);
						break;
					case 3:
						str_season = 	getContext().getString(R.string.ARENA_AUTUMN);
						break;
					case 4:
						str_season = 	getContext().getString(R.string.ARENA_WINTER);
						break;
	
				}
				int year = (int) (time / 10l);
				String date = getContext().getString(R.string.ARENA_HISTORY_TIME,String.valueOf(year),str_season);
				
				boolean attack = false;
				if(item.getMyPos() == 1)
				{
					attack = true;
				}
				
				boolean result = false;
				if(item.getResult() == 1)
				{
					result = true;
				}
				
				// myPos 1 marks the player as attacker and result 1 as a win for the attacker, so
				// a defender wins whenever the result is not 1.
				boolean ifwin = false;
				if((attack && result) || (!attack && !result)){
					ifwin = true;
				}
				
				int img_res = 0;
				if(ifwin)
				{
					img_res = R.drawable.jingjichang_sheng;
				}
				else
				{
					img_res = R.drawable.jingjichang_bai;
				}
				
				String desc = null;
				String win_des = null;
				if(attack)
				{
					if(ifwin)
					{
						 win_des = getContext().getString(R.string.ARENA_WIN);
					}
					else
					{
						 win_des = getContext().getString(R.string.ARENA_LOST);	
					}
					
					desc = getContext().getString(R.string.ARENA_HISTORY_FIGHT,item.getName(),win_des,item.getProfit());
				}
				else
				{
					
					String resultDesc = ifwin ? getContext().getString(R.string.ARENA_WIN) : getContext().getString(R.string.ARENA_LOST);				
					desc = getContext().getString(R.string.ARENA_HISTORY_DEFIGHT,item.getName(),resultDesc);
				}
				
				cell.put("bg", img_res);
				// reportid is read back by the history click listener to request the replay of
				// that fight.
				cell.put("reportid", item.getWarId());
				cell.put("desc",date +"\n" + desc);
				historyList.add(cell);
			}
			
			
			//rank list
			for(BaseModel.ArenaPkRole item : arenaData.getPkRoleList())
			{
				
				String rank = getContext().getString(R.string.ARENA_RNK, item.getRank());
				String lv = getContext().getString(R.string.ARENA_LV, item.getLv());
				
				HashMap<String, Object> cell = new HashMap<String, Object>();
				cell.put("cell", R.drawable.jingjichang_tiaozhan);
				cell.put("lv", lv);
				cell.put("rank",rank);
				cell.put("name",item.getName());
				// The avatar resource is looked up by name, built from a fixed prefix plus the
				// image value; getIdentifier yields 0 when no drawable has that name.
				cell.put("shape", 
						getContext().getResources().getIdentifier("wujiang40004"+item.getImage(),"drawable",getContext().getPackageName()));
				cell.put("btn_id", R.drawable.btn_arena_fight);
				ranktList.add(cell);
			}
		}

	}

	
	
	@Override
	public void release() {
		super.release();
		// Detaches the adapters and undoes the timer registration made in the constructor, so the
		// page stops receiving ticks.
		list_broadcast.setAdapter(null);
		list_history.setAdapter(null);
		list_rank.setAdapter(null);
		TimerObserverSubject.removeObserver(this);
	}

	/*Initializes the widgets
	 * 
	 * */
	private void initWidget()
	{
		tv_crt = (TextView)mViewGroup.findViewById(R.id.tv_crt_content);
		tv_history = (TextView)mViewGroup.findViewById(R.id.tv_history_content);
		tv_cd_title = (TextView)mViewGroup.findViewById(R.id.tv_cd_title);
		tv_cd_content = (TextView)mViewGroup.findViewById(R.id.tv_cd_content);
		
		btn_refresh = (ImageView)mViewGroup.findViewById(R.id.btn_refresh);
	    btn_clear= (ImageView)mViewGroup.findViewById(R.id.btn_cd_clear);
	    
	    list_broadcast = (ListView)mViewGroup.findViewById(R.id.list_notice);
	    list_history = (ListView)mViewGroup.findViewById(R.id.list_history);
	    list_rank = (ListView)mViewGroup.findViewById(R.id.list_rank);
	    list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position maps straight into historyList because the adapter shows that list
				// in order.
				String reportId = historyList.get(position).get("reportid").toString();
				getHistoryReport(reportId);
			}
		});
	    
	  
	    initListView();
	    
	    btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
	    
	    btn_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cdClear();
			}
		});
	}
	
	/*Requests a battle report from the history
	 * 
	 * */
	private void getHistoryReport(String reportId)
	{
		Vector<Object> params = new Vector<Object>();
		params.add(reportId);
		// The reply arrives as TZReviewFightReportAction and opens the replay without an end
		// listener, so no data refresh follows it.
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZReviewFightReportAction, params, getHandlerObj(),getContext());
		connectionTask.excute();
	}
	
	/*Initializes the lists
	 * 
	 * */
	private void  initListView()
	{
	   //broadcast list
		SimpleAdapter broadcast_adapter = new SimpleAdapter(getContext(), broadcastList,R.layout.arena_broadcast_cell, 
			new String[]{"desc"}, new int[]{R.id.tv_content});
		list_broadcast.setAdapter(broadcast_adapter);
		
		//battle history list
		SimpleAdapter history_adapter = new SimpleAdapter(getContext(), historyList,R.layout.arena_history_cell, 
				new String[]{"desc","bg"}, new int[]{R.id.tv_content,R.id.iv_bg});
		list_history.setAdapter(history_adapter);
		
		//rank list
		
		ArenaRankAdapter rankAdapter = new ArenaRankAdapter(getContext(), ranktList, 
				R.layout.arena_rank_cell, new String[]{"cell","lv","name","rank","shape","btn_id"}, new int[]{R.id.arena_rank_cell_layout,R.id.tv_lv,R.id.tv_name,R.id.tv_rank,R.id.iv_avatar,R.id.btn_fight},this);
		// Fight button clicks go to this page's onClick, which sends the fight request.
		rankAdapter.SetViewClickListener(R.id.btn_fight, this);
		// The long-click handler returns false, so long presses are not consumed.
		rankAdapter.SetViewLongClickListener(R.id.arena_rank_cell_layout, new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		list_rank.setAdapter(rankAdapter);
	}
	
	/*Requests the arena data
	 * 
	 * */
	private void refreshData()
	{
		Vector<Object> params =new Vector<Object>();
		  params.add(8);   //arena type
		  // The reply is handled as TZGetArenaData, which stores the data and redraws the page.
		  ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetArenaData,params,getHandlerObj(),getContext());
		  task.excute();
	}
	
	/*Handles the received arena data
	 * 
	 * */
	private void didAfterGetArenaData()
	{
		//labels
		tv_crt.setText(String.valueOf(arenaData.getRoleInfo().getRank()));
		tv_history.setText(String.valueOf(arenaData.getRoleInfo().getRankHistory()));
		
		// The rows must be rebuilt before the notify calls below, because those only redraw the
		// adapters that already exist.
		resetListData();
		
		//broadcast list
		SimpleAdapter broadcast_adapter = (SimpleAdapter)list_broadcast.getAdapter();
		broadcast_adapter.notifyDataSetChanged();
		
		//battle history list
		SimpleAdapter history_adapter = (SimpleAdapter)list_history.getAdapter();
		history_adapter.notifyDataSetChanged();
		
		//rank list
		
		ArenaRankAdapter rankAdapter = (ArenaRankAdapter)list_rank.getAdapter();
		rankAdapter.notifyDataSetChanged();
	}
	
	/*Click on the clear button
	 * 
	 * */
	private void cdClear()
    {
    	String title = getContext().getString(R.string.ARENA_CD_TITLE);
    	String content = getContext().getString(R.string.ARENA_CD_CONTENT,getCost());
    	
    	// The CLEAR_CD tag makes ConfirmClicked check the player's gold and then send the clear
    	// request.
    	ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
    	dialog.setListener(this);
    	dialog.setTag(CLEAR_CD);
    	dialog.show();
    }
  static private  final int CLEAR_CD = 1;
	
	
	/**
	 * Gold price of clearing the cooldown: one per started six minutes, at least 1. Example: a
	 * stored 7800001 gives 13 minutes, and 13 % 6 = 1, so 13 / 6 + 1 = 3; 12 minutes gives 2;
	 * under 6 minutes, including 0, gives 1.
	 */
	private int getCost()
	{
	    int min = (int) (arenaData.getRoleInfo().getFightCd() / 600000l);     //cooldown in minutes (the stored value carries an extra flag digit)
		int cost = min % 6 == 0 ? (min / 6) : (min / 6 + 1);                            //round up
		return min < 6 ? 1 : cost;
	}
	

	@Override
	public void HandleMsgFromServer(Message msg) {
		
		// Each case reads msg.obj as the model type of its request. After any message, including
		// unknown ones, the context is cast to MainActivity and asked to refresh its UI.
		switch (msg.what)
		{
			case ConnectionTask.TZGetArenaData:
			{
				arenaData = (TZArenaData) msg.obj;
				didAfterGetArenaData();
	   		}
			break;
			
			case ConnectionTask.TZArenaFight:
			{
				TZArenaFightResult result = (TZArenaFightResult) msg.obj;
				didAfterGetFightData(result);
			}
			break;
			
			case ConnectionTask.TZClearCDAction:
			{
				didAfterCdClear();
			}
			break;
			case ConnectionTask.TZReviewFightReportAction:
			{
				TZEnemyBattleInfo battleInfo = (TZEnemyBattleInfo)msg.obj;
				showFightReport(battleInfo.getResult(),null);
			}
			break;
		}
		
		((MainActivity) getContext()).refreshUI();
	}
	
	/*Handles the received fight data
	 * 
	 * */
	private void didAfterGetFightData(TZArenaFightResult info)
	{
		// Passing this page as the listener makes didBattleEnd fetch fresh arena data when the
		// battle ends.
		showFightReport(info.getFightResult(),this);
		// The silver fields are copied into the shared role info before the header is redrawn from
		// it.
		DataManager.getRoleInfo().setCurrentSilver(info.getCurrentSilver());
		DataManager.getRoleInfo().setTotalSilver(info.getSilverLimit());
		updateUserInfo();
	}
	
	private void updateUserInfo()
	{
		((MainActivity)getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(),DataManager.getServerInfo());
	}
	
	/*Shows the battle report
	 * 
	 * */
	private void showFightReport(BaseModel.BattleResultInfo result,DidBattleEndListener listener)
	{
		// The battle view replaces the whole activity content, so this menu stays off screen until
		// other code sets the content back.
		Knight_BattleView bv = new Knight_BattleView(mContext,result,KnightConst.mainActivity);
		KnightConst.mainActivity.setContentView(bv.getParentLayout());
		bv.setListener(listener);
	}
	

	
	public void UpDateView() 
	{
		// Data is fetched only on the first show; later shows keep the cached snapshot until a
		// refresh click or the end of a fight.
		if(arenaData == null)
		{
			refreshData();
		}
	}
	

	
	private void didAfterCdClear()
	{
		// Zeroing the cooldown makes the next timer tick take the hide branch as well.
		arenaData.getRoleInfo().setFightCd(0l);
		btn_clear.setVisibility(View.INVISIBLE);
		tv_cd_title.setVisibility(View.INVISIBLE);
		tv_cd_content.setVisibility(View.INVISIBLE);

	}
	
	public void oneSecondPastNotif() 
	{
		if(arenaData != null)
		{
			// Ticks that arrive before the first data reply are dropped.
			cdHandler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onClick(View paramView) {
		// The tag string of the clicked view is sent as the only parameter of TZArenaFight.
		String name = paramView.getTag().toString();
		Vector<Object> params =new Vector<Object>();
		params.add(name);
		ConnectionTask task = new ConnectionTask(ConnectionTask.TZArenaFight,params,getHandlerObj(),getContext());
		task.excute();
		
	}

	@Override
	public void didBattleEnd() { //after an arena battle, refresh the lists
		refreshData();
	}

	@Override
	public void ConfirmClicked(ConfirmDialog confirm)
	{
		switch(confirm.getTag())
    	{
			case CLEAR_CD:
			{
				// The price is computed again here from the current cooldown, which may have
				// ticked down since the dialog opened.
				int myGlod = DataManager.getRoleInfo().getGold();
				int cost = getCost();
				if(cost  > myGlod )
				{
					String title = getContext().getString(R.string.castle_storage_gold_title);
					String content = getContext().getString(R.string.castle_storage_gold_content,getContext().getString(R.string.castle_storage_gold_tip_5),cost);
			    	ConfirmDialog checkDialog = new ConfirmDialog(getContext(), title, content);
			    	checkDialog.setListener(this);
			    	// Tag 20 falls into the default branch below, so confirming this dialog opens
			    	// the level menu page.
			    	checkDialog.setTag(20);
			    	checkDialog.show();
				}
				else
				{
				   //send the clear request
					  Vector<Object> params =new Vector<Object>();
					  params.add(8);   //arena type
					  ConnectionTask task = new ConnectionTask(ConnectionTask.TZClearCDAction,params,getHandlerObj(),getContext());
					  task.excute();
				}

			}
			break;
			// Reached by any tag other than CLEAR_CD, which here means the insufficient-gold
			// dialog.
			default:
			{
				((MainActivity) mContext).getMenumanager().showMenu(IMenuManager.MENUID_LEVEL,IMenuManager.PAGEID_LEVEL_CZ);
			}
			break;
		}
		
	}






	
}
