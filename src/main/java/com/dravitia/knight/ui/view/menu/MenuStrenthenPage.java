/*
 * Runs the equipment strengthening page. The left side is a sorted list of items; the right side
 * shows the selected item's stats, its cost, and buttons to upgrade, drop one level, drop to the
 * lowest level, lock the outcome with gold, and clear the cooldown. All data comes from the
 * parent's shared storage detail info. UpDateView asks the server for that info once when it is
 * absent, and HandleMsgFromServer stores the reply and redraws. Button actions send ConnectionTask
 * requests keyed on crt_pos, the index of the selected row. Their replies update the row's
 * ItemInfo, the role's silver and gold, and the cooldown, then redraw through itemClick. A
 * one-second timer observer counts the cooldown down through cdHandler.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ItemColor;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.TimerObserverSubject;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels.Hero;
import com.dravitia.knight.DBManager.DBModels.Item;
import com.dravitia.knight.DBManager.DBModels.ItemStrength;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel.ClearCDInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.ItemInfo;
import com.dravitia.knight.Net.TZModel.TZItemPropsChangeInfo;
import com.dravitia.knight.Net.TZModel.TZStorageDetailInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.Interface.ConfirmListener;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.ConfirmDialog;
import com.dravitia.knight.ui.view.customview.StrokeText;
import com.dravitia.knight.ui.view.customview.Tube;
import com.dravitia.knight.ui.view.multipagemenu.MultipageStrengthen;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MenuStrenthenPage extends BaseMenuView implements TimerObserverSubject.Observer, ConfirmListener{
	private List<ItemInfo> equipList;
	private MultipageStrengthen parent;
	private LinearLayout listItemLayout;
	
	private TextView mofazhi_desc;
	private Tube mofazhi_value;
	private TextView guding_desc;
	
	private ImageView item_img;
	private TextView item_name;
	private TextView item_wear_value;
	private TextView item_level_value;
	private TextView item_mainprop_value;
	private TextView item_nomainprop_value;
	private TextView item_charge_value;
	private TextView item_mainprop_value2;
	private TextView item_nomainprop_value2;
	private TextView upgradelevel_time_value;
	private TextView tv_cd_title;
	private ImageView down1_btn;
	private ImageView down_btn;
	private ImageView up_btn;
	private ImageView btn_clear;
	private ImageView qianghua_guding_btn;
	
	private int crt_pos;
	private LayoutInflater mInflater;
	
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that builds the
	 * page. oneSecondPastNotif posts here, so all view changes run on that thread.
	 */
	private Handler cdHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			//cd时间
			if(parent.getStorageDetailInfo().getStrengthInfo().getStrengthCD() <= 0)
			{
				upgradelevel_time_value.setVisibility(View.INVISIBLE);
				tv_cd_title.setVisibility(View.INVISIBLE);
				btn_clear.setVisibility(View.INVISIBLE);
			}
			else
			{
				upgradelevel_time_value.setVisibility(View.VISIBLE);
				tv_cd_title.setVisibility(View.VISIBLE);
				btn_clear.setVisibility(View.VISIBLE);
				
				// The stored cooldown packs a time part and a separate value, read by
				// GameUtil.getLast. The time part feeds the display, and the getLast value picks
				// the text colour.
				long cd = parent.getStorageDetailInfo().getStrengthInfo().getStrengthCD();
				int last = GameUtil.getLast(cd);
				long time = GameUtil.getAllExceptlast(cd);
				
				// Dividing by 10 drops the lowest decimal digit, 1000 comes off the rest, and
				// `last` is added back. For example, cd 60001 with last 1 becomes 5000*10+1 =
				// 50001. This runs once per timer tick until the value reaches zero or below,
				// which hides the row.
				parent.getStorageDetailInfo().getStrengthInfo().setStrengthCD((cd/10-1000)*10 + last);
				
				long second = GameUtil.MSConverToSecond(time);
				
				if(last == 1)
				{
					upgradelevel_time_value.setTextColor(Color.RED);
				}
				else if (getContext() != null )
				{
					upgradelevel_time_value.setTextColor(getContext().getResources().getColor(R.color.label_content));
				}
				
				upgradelevel_time_value.setText(GameUtil.SConverToString(second));
			}
		}
	};
	
	/**
	 * The cast assumes the parent is always a MultipageStrengthen.
	 */
	public MenuStrenthenPage(Context aContext, MultipageMenuView parent) 
	{
		super(aContext, R.layout.strenthen_layout);
		this.parent = (MultipageStrengthen)parent;
		crt_pos = 0;
		// Views are bound before the page registers as a timer observer, so the first tick finds
		// them set.
		initPage();
		TimerObserverSubject.addObserver(this);
	}
	
	private void initPage()
	{	
		mofazhi_desc = (TextView) mViewGroup.findViewById(R.id.mofazhi_desc);
		mofazhi_value = (Tube) mViewGroup.findViewById(R.id.mofazhi_value);
		guding_desc = (TextView) mViewGroup.findViewById(R.id.guding_desc);
		
		item_img = (ImageView) mViewGroup.findViewById(R.id.store_itemid);
		item_name = (TextView) mViewGroup.findViewById(R.id.item_nameid);
		item_wear_value = (TextView) mViewGroup.findViewById(R.id.item_wear_value);
		item_level_value = (TextView) mViewGroup.findViewById(R.id.item_level_value);
		item_mainprop_value = (TextView) mViewGroup.findViewById(R.id.item_mainprop_value);
		item_nomainprop_value = (TextView) mViewGroup.findViewById(R.id.item_nomainprop_value);
		item_charge_value = (TextView) mViewGroup.findViewById(R.id.item_charge_value);
		item_mainprop_value2 = (TextView) mViewGroup.findViewById(R.id.item_mainprop_value2);
		item_nomainprop_value2 = (TextView) mViewGroup.findViewById(R.id.item_nomainprop_value2);
		upgradelevel_time_value = (TextView) mViewGroup.findViewById(R.id.upgradelevel_time_value);
		tv_cd_title = (TextView) mViewGroup.findViewById(R.id.upgradelevel_time_label);
		down1_btn = (ImageView) mViewGroup.findViewById(R.id.down_levelone_btn);
		down_btn = (ImageView) mViewGroup.findViewById(R.id.down_level_btn);
		up_btn = (ImageView) mViewGroup.findViewById(R.id.up_level_btn);
		qianghua_guding_btn = (ImageView) mViewGroup.findViewById(R.id.qianghua_guding_img);
		btn_clear = (ImageView) mViewGroup.findViewById(R.id.go_btn);
		
		// The lock button's tag holds the lock state as a Boolean. magicLockClick and upgradeClick
		// call getTag().toString(), which would throw on a null tag, so it must start as false
		// here.
		qianghua_guding_btn.setTag(false);
		down1_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View paramView) 
			{
				toLowestClick(paramView);
			}
		});
		
		down_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View paramView) 
			{
				degredClick(paramView);
			}
		});
		
		up_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View paramView) 
			{
				upgradeClick(paramView);
			}
		});
		
		qianghua_guding_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View paramView) 
			{
				magicLockClick(paramView);
			}
		});
		
		btn_clear.setOnClickListener(new OnClickListener(){
			public void onClick(View paramView) 
			{
				clearClick();
			}
		});
	}
	
	/**
	 * Rebuilds the left list from equipList, one child per entry. Because rows are added in list
	 * order, a child index equals a list position; crt_pos and indexOfChild rely on this.
	 */
	private void initTargetList()
	{
		listItemLayout = (LinearLayout) mViewGroup.findViewById(R.id.strenthen_linearLayout);
		listItemLayout.removeAllViews();
		
		RelativeLayout.LayoutParams param;
		
		// Maps item id to its database Item so the sort below avoids repeated lookups. Entries
		// with the same item id share one map entry.
		HashMap<String,Item> dictionary = new HashMap<String, Item>();
		for(ItemInfo info : equipList)
		{
			Item item = DBManager.itemByID(info.getItemId());
			dictionary.put(String.valueOf(item.iid), item);
		}
		
		//品质排序
		for(int i=0;i<equipList.size();i++)
		{
			for(int j=i+1;j<equipList.size();j++)
			{
				ItemInfo itemInfo_i = equipList.get(i);
				ItemInfo itemInfo_j = equipList.get(j);
				Item item_i = dictionary.get(String.valueOf(itemInfo_i.getItemId()));
				Item item_j = dictionary.get(String.valueOf(itemInfo_j.getItemId()));
				if(item_i.quality < item_j.quality)
				{
					equipList.set(i, itemInfo_j);
					equipList.set(j, itemInfo_i);
				}
				else if(item_i.quality == item_j.quality)
				{
					//等级排序
					if(itemInfo_i.getItemLevel() < itemInfo_j.getItemLevel())
					{
						equipList.set(i, itemInfo_j);
						equipList.set(j, itemInfo_i);
					}
				}
			}
		}
		
		for(ItemInfo info : equipList)
		{
			// Fixed width of 170, left to ScreenAdaptation at the end of this method to scale for
			// the screen.
			param = new RelativeLayout.LayoutParams(170, RelativeLayout.LayoutParams.WRAP_CONTENT);
			View itemLayout;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Items held by a hero (heroId > 0) use the layout with a user name field, which is
			// filled in below. Other items use the layout without it.
			if(info.getHeroId()>0)
			{
				itemLayout = mInflater.inflate(R.layout.strenthen_listitem_layout, null);
			}
			else
			{
				itemLayout = mInflater.inflate(R.layout.strenthen_listitem_no_hero_layout, null);
			}
			
			itemLayout.setTag(info);
			itemLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The position is looked up when clicked, not captured here, so it stays right
					// for whatever order the rows were added in.
					itemClick(listItemLayout.indexOfChild(v));
				}
			});
			
			StrokeText equipmentName = (StrokeText) itemLayout.findViewById(R.id.equipment_name);
			ImageView imageView = (ImageView) itemLayout.findViewById(R.id.equipment_img);
			
			Item LocalItem = DBManager.itemByID(info.getItemId());
			equipmentName.setText(LocalItem.name);
			int color = ItemColor.getItemColor(LocalItem.quality);
			equipmentName.setContentColor(color);
			equipmentName.setStrokeColor(getContext().getResources().getColor(
					R.color.transparent));
			equipmentName.setTextSize(18);
			if (info.getHeroId()>0)
			{
				TextView userName = (TextView) itemLayout
						.findViewById(R.id.user_name);
				Hero hero = DBManager.heroByID(info.getHeroId());
				userName.setText(hero.name);
				userName.setTextColor(getContext().getResources().getColor(R.color.label_content));
			}
			// The icon is found by name from the item's part. getIdentifier returns 0 when no
			// drawable matches, and 0 leaves the image empty.
			int ResourceId = getContext().getResources().getIdentifier(
					"qianghua_" + LocalItem.part, "drawable",
					getContext().getPackageName());
			imageView.setImageResource(ResourceId);
			
			listItemLayout.addView(itemLayout,param);
		}
		
		//屏幕适应
		ScreenAdaptation.Adaptation((MainActivity)getContext(), listItemLayout);
	}
	
	/**
	 * Moves the highlight from the row at crt_pos to the clicked row and fills the right panel
	 * from that row's ItemInfo. If no child exists at click_pos, nothing changes, crt_pos
	 * included. This happens when the list is empty or shorter than a remembered position.
	 */
	private void itemClick(int click_pos)
	{
		RelativeLayout clickView = (RelativeLayout) listItemLayout.getChildAt(click_pos);
		RelativeLayout crt_view = (RelativeLayout) listItemLayout.getChildAt(crt_pos);
		
		if(clickView == null)
		{
			return;
		}
		
		if(crt_view != null)
		{
			View layout = crt_view.findViewById(R.id.target_detail_layout);
			layout.setBackgroundResource(R.drawable.biaoqian02);
		}
		
		View layout2 = clickView.findViewById(R.id.target_detail_layout);
		layout2.setBackgroundResource(R.drawable.biaoqian02_sel);
		
		//更新界面
		ItemInfo info = (ItemInfo)clickView.getTag();
		Item localItem = DBManager.itemByID(info.getItemId());
		item_name.setText(localItem.name);
		item_name.setTextColor(ItemColor.getItemColor(localItem.quality));
		// Items with a compose value use that id for the large picture; otherwise they use their
		// own iid.
		int i = localItem.compose>0?localItem.compose:localItem.iid;
		int ResourceId = getContext().getResources().getIdentifier("wuqi"+i, "drawable",getContext().getPackageName());
		item_img.setImageResource(ResourceId);
		item_wear_value.setText(getContext().getString(R.string.storage_lv_reqire,localItem.requireHeroLevel));
		item_level_value.setText(GameUtil.getNickBylv(info.getItemLevel(),getContext()));
		parent.setTextViewByPartAndProp(item_mainprop_value,item_nomainprop_value,localItem.part,info.getMainValue(),info.getViceValue());
		
		ItemStrength itemStrength = DBManager.itemStrengthByPart(localItem.part, localItem.quality);
		// The silver cost of the next step comes from the current level and the per-part,
		// per-quality expense.
		int cost = getCostByLvandEx(info.getItemLevel(),itemStrength.expense);
		item_charge_value.setText(getContext().getString(R.string.storage_silver,cost));
		// The second stat row shows the strengthening gain, itemStrength.point, with a fixed 4 as
		// the secondary value.
		parent.setTextViewByPartAndProp(item_mainprop_value2,item_nomainprop_value2,localItem.part,itemStrength.point,4);
		
		// Set only after the panel is filled. The old value was needed above to clear the previous
		// highlight.
		crt_pos = click_pos;
	}
	
	/**
	 * Flips the lock state held in the view's tag. The image shows the selected state when the
	 * lock becomes true.
	 */
	private void magicLockClick(View paramView)
	{
		ImageView iv_lock = (ImageView) paramView;
		boolean ifLock = Boolean.parseBoolean(paramView.getTag().toString());
		if(ifLock)
		{
			iv_lock.setImageResource(R.drawable.qianghua_guding);
		}
		else
		{
			iv_lock.setImageResource(R.drawable.qianghua_guding_sel);
		}
		paramView.setTag(!ifLock);
	}
	
	private void upgradeClick(View view)
	{
		// Does nothing until a row exists at crt_pos, for example before the first load or when
		// the list is empty.
		if(listItemLayout != null && listItemLayout.getChildAt(crt_pos)!=null)
		{			
			boolean useGold = Boolean.parseBoolean(qianghua_guding_btn.getTag().toString());
			int gold = 0;
			if(useGold)
			{
				// The gold price falls as the magic value rises. For example, a magic value of 450
				// gives 100 - 45 = 55 gold. The check against the role's gold happens here so no
				// request is sent that cannot be paid.
				gold = 100 - parent.getStorageDetailInfo().getStrengthInfo().getMagicValue()/10;
				if(gold>DataManager.getRoleInfo().getGold())
				{
					ToastManager.showToast(getContext().getString(R.string.gold_not_enough));
					return;
				}
			}
			
			// The request carries the equip id, the current magic value, and the gold price, which
			// is 0 when unlocked. The reply comes back as TZStrengthenEquipmentAction in
			// HandleMsgFromServer.
			Vector<Object> params = new Vector<Object>();
			params.add(((ItemInfo)listItemLayout.getChildAt(crt_pos).getTag()).getEquipId());
			params.add(parent.getStorageDetailInfo().getStrengthInfo().getMagicValue());
			params.add(gold);

			ConnectionTask task = new ConnectionTask(ConnectionTask.TZStrengthenEquipmentAction,params, getHandlerObj(), getContext());
			task.excute();
		}
	}

	/**
	 * Asks for a single-level drop of the selected equipment. The reply arrives as
	 * TZReduceEquipmentLevelAction.
	 */
	private void degredClick(View view)
	{
		if(listItemLayout != null && listItemLayout.getChildAt(crt_pos)!=null)
		{
			Vector<Object> params = new Vector<Object>();
			params.add(((ItemInfo)listItemLayout.getChildAt(crt_pos).getTag()).getEquipId());

			ConnectionTask task = new ConnectionTask(ConnectionTask.TZReduceEquipmentLevelAction,params, getHandlerObj(), getContext());
			task.excute();
		}
	}
	
	/**
	 * Only opens a confirm dialog with tag 1. ConfirmClicked sends the actual reset-to-lowest
	 * request.
	 */
	private void toLowestClick(View view)
	{
		if(parent.getStorageDetailInfo() == null || parent.getStorageDetailInfo().getStrengthInfo().getItems().size() == 0)
		{
			return;
		}
		
		String title = getContext().getString(R.string.strengthen_degrade_title);
		String content = getContext().getString(R.string.strengthen_degrade_content);
		ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
		dialog.setListener(this);
		dialog.setTag(1);
		dialog.show();
	}
	
	/**
	 * The gold shown is computed from the cooldown at this moment. ConfirmClicked computes it
	 * again on confirm, because the cooldown keeps ticking while the dialog is open.
	 */
	private void clearClick()
	{
		int gold = GameUtil.StrengthGoldByCd(parent.getStorageDetailInfo().getStrengthInfo().getStrengthCD());
		String title = getContext().getString(R.string.INFO_CD_CLEAR_TITLE);
		String content = getContext().getString(R.string.strengthen_cd_clear, gold);
		ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
		dialog.setTag(0);
		dialog.setListener(this);
		dialog.show();
	}
	
	/**
	 * Turns a level into a cost multiplier by ranges, then multiplies by Ex. Worked values: lv 5
	 * gives 5, lv 12 gives 14, lv 17 gives 24, lv 18 gives 28, lv 25 gives 47, lv 35 gives 82, and
	 * lv 40 gives 102. Any level above 40 uses 160+(lv-50)*4, so lv 41 gives 124 and lv 50 gives
	 * 160. Level 0 costs 0.
	 */
	private int getCostByLvandEx(int lv,int Ex)
	{
		int expense = 0;
		if(lv<=10)
		{
			expense = lv*Ex;
		}
		else if(lv<=17)
		{
			expense = (10+(lv-10)*2)*Ex;
		}
		else if(lv <=20)
		{
			expense = (28+(lv-18)*2)*Ex;
		}
		else if(lv<=30)
		{
			expense = (32+(lv-20)*3)*Ex;
		}
		else if(lv<=40)
		{
			expense = (lv*4-58)*Ex;
		}
		else
		{
			expense = (160+(lv-50)*4)*Ex;
		}
		return expense;
	}
	
	/**
	 * Dispatches server replies by action code. All three level-changing actions share
	 * didAfterLevelChange, and the flag picks upgrade handling.
	 */
	public void HandleMsgFromServer(Message msg) 
	{
		switch (msg.what) 
		{
		case ConnectionTask.TZGetStorageDetailInfoAction:
			TZStorageDetailInfo obj = (TZStorageDetailInfo)msg.obj;
			// Storing the info on the parent lets every page that shares the parent use the loaded
			// data. UpDateView then redraws with it.
			parent.setStorageDetailInfo(obj);
			UpDateView();
			break;
		case ConnectionTask.TZStrengthenEquipmentAction:
			TZItemPropsChangeInfo upgradeInfo = (TZItemPropsChangeInfo)msg.obj;
			didAfterLevelChange(upgradeInfo,true);
			break;
		case ConnectionTask.TZReduceEquipmentLevelAction:
			TZItemPropsChangeInfo reduce = (TZItemPropsChangeInfo)msg.obj;
			didAfterLevelChange(reduce,false);
			break;
			
		case ConnectionTask.TZReduceEquipmentLevelToLowest:
			TZItemPropsChangeInfo reduceLowest = (TZItemPropsChangeInfo)msg.obj;
			didAfterLevelChange(reduceLowest,false);
			break;
			
		case ConnectionTask.TZClearCDAction:
    		ClearCDInfo clearInfo = (ClearCDInfo)msg.obj;
    		didAfterClear(clearInfo);
    		break;
		default:
			break;
		}
	}
	
	/**
	 * Applies a level change to both copies of the item. The row tag is the same object held in
	 * equipList, and the stock item list holds a separate object that is matched by equip id. The
	 * first matching stock item is updated.
	 */
	private void didAfterLevelChange(TZItemPropsChangeInfo changeInfo,boolean upgrade)
	{
		//更改存储数据
		ItemInfo info = changeInfo.getItemInfo();
		ItemInfo tagInfo = ((ItemInfo)listItemLayout.getChildAt(crt_pos).getTag());
		tagInfo.setItemLevel(info.getItemLevel());
		tagInfo.setMainValue(info.getMainValue());
		tagInfo.setViceValue(info.getViceValue());
		
		for(ItemInfo storageInfo : parent.getStorageDetailInfo().getStockItems())
		{
			if(storageInfo.getEquipId() == info.getEquipId())
			{
				storageInfo.setItemLevel(info.getItemLevel());
				storageInfo.setMainValue(info.getMainValue());
				storageInfo.setViceValue(info.getViceValue());
				break;
			}
		}
		
		//银币
		DataManager.getRoleInfo().setCurrentSilver(changeInfo.getRoleInfo().getCurrentSilver());
		
		if(!upgrade)
		{
			// Downgrades always show a toast with the silver amount from the reply.
			ToastManager.showToast(getContext().getString(R.string.strengthen_reduce,changeInfo.getDisplay().getSilver()));
		}
		else
		{
			if(changeInfo.getDisplay().isSuccess())
			{
				// A gold value of 0 in the reply leaves the role's gold unchanged.
				if(changeInfo.getRoleInfo().getGold()>0)
				{
					DataManager.getRoleInfo().setGold(changeInfo.getRoleInfo().getGold());
				}
				//发送通知,通知引导层
				((MainActivity)getContext()).getGuideManager().closeRangeClickWindowAndNotif();
			}
			else
			{
				ToastManager.showToast(getContext().getString(R.string.strengthen_upgrade_fail,changeInfo.getDisplay().getSilver()));
			}
			//更新cd时间
			parent.getStorageDetailInfo().getStrengthInfo().setStrengthCD(changeInfo.getCdStrength());
			
		}
		
		// Redraws the right panel so the new level, stats and next cost show.
		itemClick(crt_pos);
		
		//更新顶部用户信息
		updateUserInfo();
	}
	
	/**
	 * Sets the role's gold from the reply and zeroes the cooldown, so the next tick hides the
	 * cooldown row and the clear button.
	 */
	private void didAfterClear(ClearCDInfo clearInfo) 
    {
        DataManager.getRoleInfo().setGold(clearInfo.getGold());
        parent.getStorageDetailInfo().getStrengthInfo().setStrengthCD(0);
        updateUserInfo();
    }
	
    //更新界面user信息（银币等）
  	private void updateUserInfo()
  	{
  		((MainActivity)getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
  	}

	/**
	 * Redraws the whole page. On the first call with no data it only starts the load; the load's
	 * reply calls this again through HandleMsgFromServer.
	 */
	@Override
	public void UpDateView()
	{
		checkParent();
		if(parent.getStorageDetailInfo() == null)
		{
			return;
		}
		
		//更新左边
		equipList = parent.getStorageDetailInfo().getStrengthInfo().getItems();
		
		int value = parent.getStorageDetailInfo().getStrengthInfo().getMagicValue();
		
		// The magic value is held at ten times the percent. For example, 455 gives progress 45 and
		// the text "45%".
		mofazhi_value.setProgress(value/10);
		
		String percent = new StringBuilder().append(value/10).append("%").toString();
		// The value's last part, from getLast, picks between the up and down wording.
		int up_down = GameUtil.getLast(value) > 0 ? R.string.strength_up : R.string.strength_down;
		mofazhi_desc.setText(getContext().getString(R.string.strengthen_magic_desc,percent,getContext().getString(up_down)));
		
		// The lock option is offered only at VIP level 3 or higher. Hiding it does not reset the
		// lock tag, and upgradeClick reads that tag either way.
		if(DataManager.getRoleInfo().getVipLevel() >= 3)
		{
			//计算比例
			int cost = 100 - parent.getStorageDetailInfo().getStrengthInfo().getMagicValue()/10;
			guding_desc.setText(getContext().getString(R.string.strengthen_ensure_desc,cost,"%"));
			guding_desc.setVisibility(View.VISIBLE);
			qianghua_guding_btn.setVisibility(View.VISIBLE);
		}
		else
		{
			guding_desc.setVisibility(View.INVISIBLE);
			qianghua_guding_btn.setVisibility(View.INVISIBLE);
		}
		
		// The list is rebuilt before the right panel because itemClick below reads children of the
		// new list.
		initTargetList();
		
		//更新右边
		if(equipList != null && equipList.size() > 0)
		{
			down1_btn.setVisibility(View.VISIBLE);
			down_btn.setVisibility(View.VISIBLE);
			up_btn.setVisibility(View.VISIBLE);
		}else
		{
			item_name.setText("");
			item_img.setImageResource(0);
			item_wear_value.setText("");
			item_level_value.setText("");
			item_mainprop_value.setText("");
			item_nomainprop_value.setText("");
			item_charge_value.setText("");
			item_mainprop_value2.setText("");
			item_nomainprop_value2.setText("");
			
			down1_btn.setVisibility(View.INVISIBLE);
			down_btn.setVisibility(View.INVISIBLE);
			up_btn.setVisibility(View.INVISIBLE);
		}
		
		// Keeps the previous selection index across refreshes. When the list is empty, this call
		// returns at once and leaves the cleared fields.
		itemClick(crt_pos);
	}

	/**
	 * Starts at most one load while the parent has no data. The parent's load flag is set before
	 * sending, which stops repeated redraws from firing duplicate requests.
	 */
	private void checkParent() 
	{
		if(parent.getStorageDetailInfo() == null) 
		{
			if(!parent.isloadData()) 
			{
				parent.setIfloadData(true);
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetStorageDetailInfoAction, null, getHandlerObj(), getContext());
				task.excute();
			}
		}
	}
	
	/**
	 * Called by TimerObserverSubject once a second. The null check keeps the handler from running
	 * before the storage info loads.
	 */
	@Override
	public void oneSecondPastNotif()
	{
		if(parent.getStorageDetailInfo() != null)
			cdHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Removing the observer stops ticks from posting to this page after it is released.
	 */
	public void release()
	{
		TimerObserverSubject.removeObserver(this);
		if(mofazhi_value!=null)
			mofazhi_value.release();
		super.release();
	}

	@Override
	public void ConfirmClicked(ConfirmDialog confirm)
	{
		// Dialog tags select the action: 0 clears the cooldown, 1 resets to the lowest level, and
		// any other tag (20 is used below) opens the charge view.
		switch (confirm.getTag()) 
		{
		case 0://清除cd
			// The price is recomputed from the current cooldown. If gold is short, a second dialog
			// with tag 20 opens, and its confirm falls through to the default branch.
			int gold = GameUtil.StrengthGoldByCd(parent.getStorageDetailInfo().getStrengthInfo().getStrengthCD());
			if(gold>DataManager.getRoleInfo().getGold())
			{
				String title = getContext().getString(R.string.castle_storage_gold_title);
				String content = getContext().getString(R.string.castle_storage_gold_content, 
						getContext().getString(R.string.castle_storage_gold_tip_4),gold);
				ConfirmDialog checkDialog = new ConfirmDialog(getContext(),title, content);
				checkDialog.setListener(this);
				checkDialog.setTag(20);
				checkDialog.show();
			}
			else
			{
				Vector<Object> params = new Vector<Object>();
	    		params.add("5");
        		ConnectionTask task_0 = new ConnectionTask(ConnectionTask.TZClearCDAction, params, getHandlerObj(), getContext());
        		task_0.excute();
			}
			break;

		case 1:
		    Vector<Object> param = new Vector<Object>();
	    	// The target is read from crt_pos when the dialog is confirmed, not when it was
	    	// opened.
	    	param.add(((ItemInfo)listItemLayout.getChildAt(crt_pos).getTag()).getEquipId());
	    	
	    	ConnectionTask task_1 = new ConnectionTask(ConnectionTask.TZReduceEquipmentLevelToLowest,param, getHandlerObj(), getContext());
	    	task_1.excute();
			break;
			
		default: //补充金币
			parent.showChargeView();
			break;
		}
		
	}
}
