/*
 * Drives the storage page of the equipment strengthening menu: a five-column grid of stored
 * equipment, a detail panel for the selected item, and buttons to sell it, reset its level,
 * confirm it into storage, or buy one more storage slot. The data lives in the parent menu's
 * TZStorageDetailInfo. UpDateView loads it on demand, points storeItemList at its stock list,
 * rebuilds dataMap for the adapter and refreshes the panel through itemClick. Each button opens a
 * ConfirmDialog whose tag picks the server action in ConfirmClicked. Server replies come back
 * through HandleMsgFromServer, which edits the shared lists or counters and then refreshes the
 * screen.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ItemColor;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZConfirmItemInfo;
import com.dravitia.knight.Net.TZModel.TZItemPropsChangeInfo;
import com.dravitia.knight.Net.TZModel.TZStorageDetailInfo;
import com.dravitia.knight.Net.TZModel.TZTradeItemInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.StorageAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.Interface.ConfirmListener;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.ConfirmDialog;
import com.dravitia.knight.ui.view.customview.CountDownView;
import com.dravitia.knight.ui.view.multipagemenu.MultipageStrengthen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////////
//
// 类名： MenuStoragePage
// 描述： 强化装备仓库页
//
///////////////////////////////////////////////////////////////////////////////
public class MenuStoragePage extends BaseMenuView implements CountDownView.CDtimeUpListener, ConfirmListener{

	/**
	 * Owns the shared TZStorageDetailInfo, the load-in-progress flag, the slot price and the gold
	 * check that this page reads and writes.
	 */
	private MultipageStrengthen parent; 					// 父菜单引用
	
	private TextView itemName;								// 单品名字
	private ImageView item_img;								// 单品图标
	private TextView item_wear_value;						// 单品穿戴
	private TextView item_level_value;						// 单品等级
	private TextView item_mainprop_value;					// 单品主属性
	private TextView item_nomainprop_value;					// 单品非主属性
	private TextView item_price_value;						// 单品价格
	private CountDownView store_destroyvalue;				// 销毁时间
	private TextView store_destory_title;					// 销毁标签
	
	private TextView store_position_value;					// 仓库刻度
	private TextView store_gold_label;						// 壕多少

	private ImageView downOneLevel;							// 降低一级
	private ImageView intoStorage;							// 放入仓库
	private ImageView sellBtn; 								// 卖出
	private ImageView addPosBtn;							// 增加刻度
	
	private GridView gridView; 								// 仓库列表
	private StorageAdapter storageAdapter;					// 仓库列表适配器
	/**
	 * Backing list of the StorageAdapter. Each row has "img", a drawable id, and "tag", the
	 * ItemInfo. The list object is kept and only refilled, so a recreated adapter can be handed
	 * the same instance.
	 */
	private ArrayList<HashMap<String, Object>> dataMap;		// 仓库列表所需数据
	
	/**
	 * Same list object as the parent's stock items, assigned in UpDateView, so removals and edits
	 * made through the parent show up here without copying.
	 */
	private List<BaseModel.ItemInfo> storeItemList;			// 储存的装备列表
	
	/**
	 * Index into storeItemList and dataMap. It starts at 0 and is reset to 0 after a sale leaves
	 * it past the end.
	 */
	private int crt_pos;									// 当前选择的单品索引

	///////////////////////////////////////////////////////////////////////////
	//
	// 初始化
	//
	//////////////////////////////////////////////////////////////////////////
	public MenuStoragePage(Context aContext)
	{
		// Only the layout is set up here; parent, dataMap and the views stay null, so the methods
		// below that use them need the two-argument constructor.
		super(aContext, R.layout.storage_layout);
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 初始化
	//
	//////////////////////////////////////////////////////////////////////////
	public MenuStoragePage(Context aContext, MultipageMenuView parent)
	{
		// The parent must be a MultipageStrengthen, or the cast on the next line throws
		// ClassCastException. dataMap must exist before initPage, because initPage hands it to the
		// adapter.
		super(aContext, R.layout.storage_layout);
		this.parent = (MultipageStrengthen) parent;
		dataMap = new ArrayList<HashMap<String,Object>>();
		initPage();
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 布局
	//
	//////////////////////////////////////////////////////////////////////////
	private void initPage()
	{
		item_img = (ImageView) mViewGroup.findViewById(R.id.store_itemid);
		itemName = (TextView)mViewGroup.findViewById(R.id.item_nameid);
		item_wear_value = (TextView)mViewGroup.findViewById(R.id.item_wear_value);
		item_level_value = (TextView)mViewGroup.findViewById(R.id.item_level_value);
		item_mainprop_value = (TextView)mViewGroup.findViewById(R.id.item_mainprop_value);
		item_nomainprop_value = (TextView)mViewGroup.findViewById(R.id.item_nomainprop_value);
		item_price_value = (TextView)mViewGroup.findViewById(R.id.item_price_value);
		store_destroyvalue = (CountDownView)mViewGroup.findViewById(R.id.store_destroyvalue);
		store_position_value = (TextView) mViewGroup.findViewById(R.id.store_position_value);
		store_gold_label = (TextView) mViewGroup.findViewById(R.id.store_gold_label);
		store_destory_title = (TextView) mViewGroup.findViewById(R.id.store_destroylabel);

		downOneLevel = (ImageView) mViewGroup.findViewById(R.id.item_jiangyj_btn);
		intoStorage = (ImageView) mViewGroup.findViewById(R.id.item_fangruck_btn);
		sellBtn = (ImageView) mViewGroup.findViewById(R.id.item_sale_btn);
		addPosBtn = (ImageView) mViewGroup.findViewById(R.id.item_addpositon_btn);
		
		// When the countdown ends, timeUp on this page hides the countdown and its label.
		store_destroyvalue.setCDtimeUpListener(this);
		
		// 仓库列表
		RelativeLayout gridLayout = (RelativeLayout) mViewGroup.findViewById(R.id.store_grid_layout);
		// The grid is built in code rather than inflated, then added to store_grid_layout with
		// fixed pixel size and margins further down.
		gridView = new GridView(mContext);
		storageAdapter = new StorageAdapter(getContext(), dataMap,R.layout.storage_item,
				new String[] { "img" }, new int[] { R.id.iv_item });
		gridView.setAdapter(storageAdapter);
		// Five columns wide. Grid position i maps straight to storeItemList index i, because
		// resetMap adds rows in list order.
		gridView.setNumColumns(5);
		gridView.setHorizontalSpacing(6);
		gridView.setVerticalSpacing(10);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// Clicks pass only the position; itemClick does the lookup and the panel update.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				itemClick(position);
			}
		});
		// Fixed size of 512 by 346 in pixels, because RelativeLayout.LayoutParams values are not
		// scaled for screen density.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(512,346);
		params.topMargin = 14;
		params.leftMargin = 14;
		params.rightMargin = 10;
		gridLayout.addView(gridView, params);
		
		// 出售
		sellBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{ 
				showConfirmSell();
			}
		});
		
		// 降级
		downOneLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				showConfirmToLowest();
			}
		});
		
		// 放入仓库
		intoStorage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addToStorage();
			}
		});
		
		// 增加刻度
		addPosBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buyStock();
			}
		});
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 重新填充表数据
	//
	//////////////////////////////////////////////////////////////////////////
	private void resetMap() 
	{
		// Rebuilds every row from storeItemList. When the list is null, the grid is left empty.
		dataMap.clear();
		if (storeItemList != null) 
		{
			Iterator<BaseModel.ItemInfo> it = storeItemList.iterator();
			while (it.hasNext()) 
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				BaseModel.ItemInfo info = it.next();
				// Looks up a drawable named "wuqi" plus the item id. getIdentifier returns 0 when
				// no such resource exists.
				int ResourceId = getContext().getResources().getIdentifier("wuqi"+ info.getItemId(), "drawable", getContext().getPackageName());
				// Fallback for items with no own icon: the local item record's compose id is used
				// instead, for example "wuqi"+compose.
				if (ResourceId <= 0)
				{
					DBModels.Item localItem = DBManager.itemByID(info.getItemId());
					ResourceId = getContext().getResources().getIdentifier("wuqi"+ localItem.compose, "drawable", getContext().getPackageName());
				}
				// "img" is the only key bound to a view (R.id.iv_item). "tag" keeps the ItemInfo
				// with the row.
				map.put("img", ResourceId);
				map.put("tag", info);
				dataMap.add(map);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// 列表单个物品被点击
	//
	//////////////////////////////////////////////////////////////////////////
	private void itemClick(int pos) 
	{
		// Stored before anything else, so later actions such as sell, level reset and confirm act
		// on this index.
		crt_pos = pos;
		 
		// 刷新gridview
		StorageAdapter adapter = (StorageAdapter) gridView.getAdapter();
		// The selection highlight is updated even when the list is empty, before the empty check
		// below.
		adapter.setSelectionPosition(crt_pos);
		adapter.notifyDataSetChanged();

		// 如果没有东西
		if (storeItemList==null || storeItemList.size()==0)
		{
			// With no items, the panel is cleared, and setImageResource(0) removes the icon. The
			// countdown and button visibility are left as they were.
			itemName.setText("");
			item_price_value.setText("");
			item_wear_value.setText("");
			item_level_value.setText("");
			item_mainprop_value.setText("");
			item_nomainprop_value.setText("");
			item_img.setImageResource(0);
			return;
		}
		
		// 界面
		BaseModel.ItemInfo info = storeItemList.get(crt_pos);
		// Static item data (quality, compose, name, prices, part) comes from the local database.
		// Per-instance values (level, stats, destroy time) come from the server ItemInfo.
		DBModels.Item localItem = DBManager.itemByID(info.getItemId());
		
		// 颜色
		int color = ItemColor.getItemColor(localItem.quality);
		itemName.setTextColor(color);
		
		// 图标
		int imgId = 0;
		// An item with compose > 0 shows the compose id's icon, its template stats from the
		// database, and a fixed level of 1. Other items use their own id and live values.
		if (localItem.compose>0)
			imgId = localItem.compose;
		else
			imgId = localItem.iid;
		// 名称
		String name = "";
		// Stackable items get a count prefix. For example, sup_nums 3 and maxStack 10 give
		// "(3/10)" followed by the name.
		if (localItem.compose>0)
			name = "("+info.getSup_nums()+"/"+localItem.maxStack+")"+localItem.name;
		else
			name = localItem.name;
		// 主属性
		int mainValue = 0;
		if (localItem.compose>0)
			mainValue = localItem.initMainValue;
		else
			mainValue = info.getMainValue();
		// 副属性
		int viceValue = 0;
		if (localItem.compose>0)
			viceValue = localItem.initViceValue;
		else
			viceValue = info.getViceValue();
		// 等级
		int lv = 0;
		if (localItem.compose>0)
			lv = 1;
		else
			lv = info.getItemLevel();
		
		itemName.setText(name);
		int ResourceId = getContext().getResources().getIdentifier("wuqi"+imgId, "drawable", getContext().getPackageName());
		item_img.setImageResource(ResourceId);
		item_price_value.setText(getContext().getString(R.string.storage_silver, localItem.sellPrice));
		item_wear_value.setText(getContext().getString(R.string.storage_lv_reqire ,localItem.requireHeroLevel));
		item_level_value.setText(GameUtil.getNickBylv(lv,getContext()));
		// The parent chooses which stat labels fit the item's part, then fills both TextViews with
		// the main and secondary values.
		parent.setTextViewByPartAndProp(item_mainprop_value, item_nomainprop_value, localItem.part, mainValue, viceValue);
		
		// 如果销毁时间还有
		if (info.getDestroyEnd()>0 )
		{
		    // Example: 123457 becomes (12345 - 1000) * 10 = 113450, so the last digit is cleared
		    // and 10000 taken off. Only the shown countdown uses it; the item keeps its value.
		    long destroyEnd = (info.getDestroyEnd() / 10L - 1000L) * 10L;
			store_destroyvalue.setTime(GameUtil.MSConverToSecond(GameUtil.getAllExceptlast(destroyEnd)));
			// A positive destroy time means the item is still waiting to be confirmed into
			// storage. The countdown and the confirm button are shown, and the level-reset button
			// is hidden.
			store_destroyvalue.setVisibility(View.VISIBLE);
			store_destory_title.setVisibility(View.VISIBLE);
			intoStorage.setVisibility(View.VISIBLE);			// 放入仓库
			downOneLevel.setVisibility(View.INVISIBLE);
		}
		else
		{
			// A destroy time of 0 or less means the item is already kept for good, so level reset
			// is offered instead of confirm.
			store_destroyvalue.setVisibility(View.INVISIBLE);
			store_destory_title.setVisibility(View.INVISIBLE);
			
			downOneLevel.setVisibility(View.VISIBLE);
			intoStorage.setVisibility(View.INVISIBLE);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 处理界面关闭
	//
	//////////////////////////////////////////////////////////////////////////
	@Override
	public void onMenuHide()
	{
		// The adapter is detached and dropped on hide. UpDateView then builds a new one over the
		// same dataMap the next time the page refreshes.
		super.onMenuHide();
		gridView.setAdapter(null);
		storageAdapter = null;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 显示出售确认
	//
	//////////////////////////////////////////////////////////////////////////
	private void showConfirmSell() 
	{
		// Both guards stop the dialog when no storage data has loaded yet or the list is empty.
		// Tag 1 sends ConfirmClicked to the sell branch.
		if (parent.getStorageDetailInfo()==null)
		    return;
		
		// storeItemList is only assigned in UpDateView, so this check depends on UpDateView having
		// run after the data arrived.
		if (storeItemList.size() == 0)
			return;
		
		String title = getContext().getString(R.string.strengthen_sell_title);
		String content = getContext().getString(R.string.strengthen_sell_content);
		ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
		dialog.setListener(this);
		dialog.setTag(1);
		dialog.show();
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 购买仓库容量
	//
	//////////////////////////////////////////////////////////////////////////
	private void buyStock()
	{
		if (parent.getStorageDetailInfo()==null)
		    return;
		// The price shown in the dialog is the same value updateStockInfo prints on the gold
		// label.
		int gold = parent.getCostAddPosition();
		String title = getContext().getString(R.string.strengthen_buy_pos_title);
		String content = getContext().getString(R.string.strengthen_buy_pos_content, gold);
		ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
		// No tag is set here, unlike the sell and level-reset dialogs. ConfirmClicked handles this
		// dialog in its case 0 branch.
		dialog.setListener(this);
		dialog.show();
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 购买仓库容量成功后
	//
	//////////////////////////////////////////////////////////////////////////
	private void didAfterBuyStock(BaseModel.BuyStoragePosInfo buyInfo)
	{
		// 仓库刻度增加
		int limit = parent.getStorageDetailInfo().getStockInfo().getStockLimit();
		// The slot limit goes up by one locally instead of being fetched again. For example, 20
		// becomes 21. The gold balance comes from the server reply.
		parent.getStorageDetailInfo().getStockInfo().setStockLimit(++limit);
		// 金币更新
		DataManager.getRoleInfo().setGold(buyInfo.getGold());
		// 更新UI
		updateStockInfo();
		// Pushes the changed gold to the role info display held by MainActivity.
		updateUserInfo();
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 显示降级确认所选物品
	//
	//////////////////////////////////////////////////////////////////////////
	private void showConfirmToLowest() {
		if (parent.getStorageDetailInfo()==null)
	        return;
		
		// The dialog is shown only for items above level 1. At level 1 or below, a toast explains
		// the item cannot be lowered and no request is sent.
		if (storeItemList.size() == 0)
			return;
		
		BaseModel.ItemInfo info = storeItemList.get(crt_pos);
		if (info.getItemLevel() > 1) 
		{
			String title = getContext().getString(R.string.strengthen_degrade_title);
			String content = getContext().getString(R.string.strengthen_degrade_content);
			ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
			dialog.setListener(this);
			dialog.setTag(2);
			dialog.show();
		} 
		else 
		{
			ToastManager.showToast(getContext().getString(R.string.strorage_cant_lower));
		}
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// 所选物品放入仓库
	//
	//////////////////////////////////////////////////////////////////////////
	private void addToStorage() 
	{
		if (parent.getStorageDetailInfo()==null)
			return;
		
		if (storeItemList.size()==0)
			return;
		
		Vector<Object> params = new Vector<Object>();
		BaseModel.ItemInfo info = storeItemList.get(crt_pos);
		// The server needs only the equip id. The reply is handled by doAfterConfirm, which still
		// uses crt_pos, so the selection is assumed unchanged while the request runs.
		params.add(Integer.valueOf(info.getEquipId()));
		ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetItemConfirmAction, params, getHandlerObj(), getContext());
		task.excute();
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// 处理网络返回消息
	//
	//////////////////////////////////////////////////////////////////////////
	@Override
	public void HandleMsgFromServer(Message msg) 
	{
		// msg.what is the action id the ConnectionTask was created with, and msg.obj is cast to
		// that action's reply model.
		switch (msg.what) {
		case ConnectionTask.TZGetStorageDetailInfoAction:
			{
				TZStorageDetailInfo info = (TZStorageDetailInfo) msg.obj;
				
				// 更新界面
				parent.setStorageDetailInfo(info);
				// Stores the loaded data on the parent first, so UpDateView no longer returns
				// early on null.
				UpDateView();
			}
			break;
		case ConnectionTask.TZBuyStoragePosition:
			{
				BaseModel.BuyStoragePosInfo buyStockInfo = (BaseModel.BuyStoragePosInfo) msg.obj;
				didAfterBuyStock(buyStockInfo);
				
			}
			break;
			
		case ConnectionTask.TZSellEquipmentAction:
			{
				TZTradeItemInfo sell = (TZTradeItemInfo) msg.obj;
				doAfterSellItem(sell);
			}
			break;
		case ConnectionTask.TZReduceEquipmentLevelToLowest:
			{
				TZItemPropsChangeInfo reduce = (TZItemPropsChangeInfo) msg.obj;
				doAfterReduce(reduce);
			}
			break;
		case ConnectionTask.TZGetItemConfirmAction:
			{
				TZConfirmItemInfo confirmInfo = (TZConfirmItemInfo) msg.obj;
				doAfterConfirm(confirmInfo);
			}
			break;
		}

	}

	///////////////////////////////////////////////////////////////////////////
	//
	// 降级后，改变对应物品属性
	//
	//////////////////////////////////////////////////////////////////////////
	private void doAfterReduce(TZItemPropsChangeInfo reduceInfo) 
	{
		// Searches the parent's stock list, which is the same object as storeItemList. The first
		// item with a matching equip id gets the new level and stats, and the loop stops there.
		Iterator<BaseModel.ItemInfo> it = parent.getStorageDetailInfo().getStockItems().iterator();
		while (it.hasNext()) 
		{
			BaseModel.ItemInfo storeItemInfo = it.next();
			
			if (storeItemInfo.getEquipId() == reduceInfo.getItemInfo().getEquipId()) 
			{
				storeItemInfo.setItemLevel(reduceInfo.getItemInfo().getItemLevel());
				storeItemInfo.setMainValue(reduceInfo.getItemInfo().getMainValue());
				storeItemInfo.setViceValue(reduceInfo.getItemInfo().getViceValue());
				break;
			}
		}

		// 更新界面
		itemClick(crt_pos);
		
		// 更新金钱
		DataManager.getRoleInfo().setCurrentSilver(reduceInfo.getRoleInfo().getCurrentSilver());
		// Silver is updated from the reply's role info, then the role display is refreshed.
		updateUserInfo();
	}

	
	///////////////////////////////////////////////////////////////////////////
	//
	// 出售后，删除对应物品
	//
	//////////////////////////////////////////////////////////////////////////
	private void doAfterSellItem(TZTradeItemInfo reduceInfo) 
	{
		BaseModel.ItemInfo itemInfo = reduceInfo.getItemInfo();
		BaseModel.RoleInfo roleInfo = reduceInfo.getRoleInfo();
		// Both lists are edited in place. The stock list is the object behind storeItemList, and
		// the strengthen-slot list is also kept by the parent.
		ArrayList<BaseModel.ItemInfo> storageInfo = parent.getStorageDetailInfo().getStockItems();
		ArrayList<BaseModel.ItemInfo> strengthInfo = parent.getStorageDetailInfo().getStrengthInfo().getItems();
		
		// 删除仓库数据
		for (int i =0; i<storageInfo.size(); i++)
		{
			BaseModel.ItemInfo tempInfo = storageInfo.get(i);
			if (tempInfo.getEquipId() != itemInfo.getEquipId())
				continue;
			
			// Only items already confirmed, with destroy time 0 or less, take a slot. A sold
			// pending item leaves stockUse unchanged, while a confirmed one lowers it, for example
			// from 5 to 4.
			if (tempInfo.getDestroyEnd() <= 0)
			{
				int stockUse = parent.getStorageDetailInfo().getStockInfo().getStockUse();
				parent.getStorageDetailInfo().getStockInfo().setStockUse(--stockUse);
			}
			
			// Removing at index i and breaking right away keeps the loop from skipping the element
			// that slides into slot i.
			storageInfo.remove(i);
			break;
		}
		
		// 删除强化槽数据
		for (int i=0; i<strengthInfo.size(); i++)
		{
			BaseModel.ItemInfo tempInfo = strengthInfo.get(i);
			if (tempInfo.getEquipId() != itemInfo.getEquipId())
				continue;
			
			strengthInfo.remove(i);
			break;
		}

		// 提示收到银币
		int silverGet = roleInfo.getCurrentSilver() - DataManager.getRoleInfo().getCurrentSilver();
		// The amount is the reply's silver minus the stored silver. This works only because
		// DataManager is updated further down. For example, 1200 minus 1000 shows 200.
		String toast = getContext().getString(R.string.strengthen_sell_getsilver, silverGet);
		ToastManager.showToast(toast);
		
		// Keeps the selection inside the shortened list. For example, with three items and index 2
		// selected, a sale leaves two items and the selection goes to 0.
		if (crt_pos >= parent.getStorageDetailInfo().getStockItems().size())
			crt_pos = 0;
		
		        // 更新界面
        UpDateView();

        // 更新银币
        DataManager.getRoleInfo().setCurrentSilver(roleInfo.getCurrentSilver());
        // Runs after the toast, because the gain was computed from the old balance.
        updateUserInfo();
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 确认放入仓库后
	//
	//////////////////////////////////////////////////////////////////////////
	private void doAfterConfirm(TZConfirmItemInfo confirmInfo) 
	{
		// 停止销毁
		storeItemList.get(crt_pos).setDestroyEnd(0);
		// Only the shared ItemInfo was changed, so notifying the adapter is enough to redraw the
		// grid without rebuilding dataMap.
		StorageAdapter adapter = (StorageAdapter) gridView.getAdapter();
		adapter.notifyDataSetChanged();
		
		intoStorage.setVisibility(View.INVISIBLE);
		sellBtn.setVisibility(View.VISIBLE);
		
		// 更新容量
		parent.getStorageDetailInfo().setStockInfo(confirmInfo.getStock());;
		// Stock counters are replaced with the server's values rather than worked out locally,
		// then redrawn as "use/limit".
		updateStockInfo();
		
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// 请求更新角色信息
	//
	//////////////////////////////////////////////////////////////////////////
	private void updateUserInfo()
	{
		((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 仓库刻度更新
	//
	//////////////////////////////////////////////////////////////////////////
	private void updateStockInfo()
	{
		// 更新刻度
		store_position_value.setText(parent.getStorageDetailInfo().getStockInfo().getStockUse()+ "/"+ parent.getStorageDetailInfo().getStockInfo().getStockLimit());
		// 更新壕数
		store_gold_label.setText(getContext().getString(R.string.storage_gold, parent.getCostAddPosition()));	
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 更新页面数据
	//
	//////////////////////////////////////////////////////////////////////////
	@Override
	public void UpDateView() 
	{
		// May start the one-off load. If data is still missing, the method stops, and the load
		// reply calls UpDateView again.
		checkParent();
		if (parent.getStorageDetailInfo() == null)
			return;

		// The label reads use/limit. For example, 3 used of 20 shows "3/20".
		updateStockInfo();
		
		// Keeps a reference to the parent's list, not a copy. See the storeItemList field.
		storeItemList = parent.getStorageDetailInfo().getStockItems();
		
		if (storeItemList.size() == 0) {
			downOneLevel.setVisibility(View.INVISIBLE);
			sellBtn.setVisibility(View.INVISIBLE);
		} else {
			downOneLevel.setVisibility(View.VISIBLE);
			sellBtn.setVisibility(View.VISIBLE);
		}
		
		// Recreates the adapter that onMenuHide dropped, reusing the same dataMap.
		if (storageAdapter == null) {
			storageAdapter = new StorageAdapter(getContext(), dataMap,
					R.layout.storage_item, new String[] { "img" },
					new int[] { R.id.iv_item });
		}
		
		// dataMap is refilled before the adapter is attached and notified, so the grid draws the
		// current list.
		resetMap();
		gridView.setAdapter(storageAdapter);
		storageAdapter.notifyDataSetChanged();
		
		// Redraws the detail panel and button visibility for the kept selection, which overrides
		// the sell and level-reset visibility set above.
		itemClick(crt_pos);
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 检测父菜单数据是否为空，为空则请求数据
	//
	//////////////////////////////////////////////////////////////////////////
	private void checkParent() 
	{
		// The parent's load flag stops a second request while the first is still pending. It is
		// set before the request is sent.
		if (parent.getStorageDetailInfo() == null && !parent.isloadData()) {
			parent.setIfloadData(true);

			// This request sends no parameters. Its reply arrives in HandleMsgFromServer under
			// TZGetStorageDetailInfoAction.
			ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetStorageDetailInfoAction, null, getHandlerObj(), getContext());
			task.excute();
		}

	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 计时结束
	//
	//////////////////////////////////////////////////////////////////////////
	@Override
	public void timeUp(View v) 
	{
		// Only the countdown and its label are hidden. The confirm button and the item's destroy
		// time are left as they are.
		store_destroyvalue.setVisibility(View.INVISIBLE);
		store_destory_title.setVisibility(View.INVISIBLE);
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// 确认对话框回调函数
	//
	//////////////////////////////////////////////////////////////////////////
	@Override
	public void ConfirmClicked(ConfirmDialog confirm) 
	{
		// Tags in use are 1 for sell, 2 for level reset and 20 for the not-enough-gold prompt. The
		// buy-slot dialog is handled as case 0.
		switch (confirm.getTag())
		{
		// 购买仓库容量
		case 0:
		{
			// If the parent reports too little gold, no purchase request is sent. A second dialog
			// offers to open the charge screen instead.
			if (!parent.checkGoldEnough())
			{
				String title = getContext().getString(R.string.castle_storage_gold_title);
				String content = getContext().getString(R.string.castle_storage_gold_content,getContext().getString(R.string.castle_storage_gold_tip_0),parent.getCostAddPosition());
				ConfirmDialog checkDialog = new ConfirmDialog(getContext(),title,content);
				checkDialog.setListener(this);
				// Tag 20 matches none of the numbered cases, so confirming that dialog falls into
				// default and opens the charge view.
				checkDialog.setTag(20);
				checkDialog.show();
				break;
			}
			
			// The purchase request sends no parameters. The reply goes to didAfterBuyStock.
			ConnectionTask task = new ConnectionTask(ConnectionTask.TZBuyStoragePosition, null, getHandlerObj(), getContext());
			task.excute();
			break;
		}
		// 出售装备
		case 1:
		{
			if (parent.getStorageDetailInfo()==null)
				break;
			Vector<Object> params = new Vector<Object>();
			// The item is read at confirm time, so the current crt_pos decides which item is sold.
			BaseModel.ItemInfo info = storeItemList.get(crt_pos);
			params.add(Integer.valueOf(info.getEquipId()));
			ConnectionTask task = new ConnectionTask(ConnectionTask.TZSellEquipmentAction, params, getHandlerObj(), getContext());
			task.excute();
			break;
		}
		// 降级操作
		case 2:
		{
			if (parent.getStorageDetailInfo()==null)
				break;
			
			Vector<Object> params = new Vector<Object>();
			BaseModel.ItemInfo info = storeItemList.get(crt_pos);
			params.add(Integer.valueOf(info.getEquipId()));
			ConnectionTask task = new ConnectionTask(ConnectionTask.TZReduceEquipmentLevelToLowest, params, getHandlerObj(), getContext());
			task.excute();
			break;
		}
		// 显示充值界面
		default:
		{
			// Reached by the not-enough-gold dialog (tag 20) and by any other tag not listed
			// above.
			parent.showChargeView();
			break;
		}
		}
			
	}
	
}
