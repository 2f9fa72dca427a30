/*
 * Shows a grid of shop items the role can buy, a detail panel for the selected item, and the
 * storage slot count, and sends server requests to buy items or extra storage slots. UpDateView
 * asks the server for storage details once, through checkParent, while the parent holds none, and
 * fills the grid only after those details arrive. Confirm dialogs tagged 0 and 1 lead to buy
 * requests. HandleMsgFromServer takes each reply, updates the parent's storage details and the
 * global role info, then redraws through UpDateView. The parent page owns the storage state, while
 * this page keeps only the shop list and the selected index crt_pos.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZStorageDetailInfo;
import com.dravitia.knight.Net.TZModel.TZTradeItemInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.StoreAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.Interface.ConfirmListener;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.ConfirmDialog;
import com.dravitia.knight.ui.view.multipagemenu.MultipageStrengthen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MenuStorePage extends BaseMenuView implements ConfirmListener{
	/**
	 * Set by casting the constructor argument, so any other MultipageMenuView subclass fails with
	 * ClassCastException when the page is built.
	 */
	private MultipageStrengthen parent;
	// 物品信息相关
	private ImageView item_img,buyItem;
	private TextView itemName;
	private TextView item_wear_value;//穿戴等级要求
	private TextView item_level_value;//等级
	private TextView item_mainprop_value;//主属性
	private TextView item_nomainprop_value;//次属性
	private TextView item_price_value;//价格
	private TextView store_position_value,store_gold_label;//仓库格子数量
	/**
	 * The same list instance is handed to StoreAdapter, so resetMap clears and refills it in place
	 * rather than replacing it. Each row holds a drawable id under "img" and its ShopItem under
	 * "tag", in the same order as shopItemList.
	 */
	private ArrayList<HashMap<String, Object>> dataMap;
	/**
	 * Loaded once, from the role level at the time UpDateView first runs with storage details
	 * present, and not reloaded afterwards.
	 */
	private List<DBModels.ShopItem> shopItemList;
	
	private StoreAdapter storeAdapter;
	private GridView gridView;
	private ImageView addPosBtn;
	/**
	 * Index into shopItemList of the selected cell. It starts at 0, so the first item is shown on
	 * the first redraw, and it is shared with the buy confirm flow.
	 */
	private int crt_pos;
	
	public MenuStorePage(Context context, MultipageMenuView parent) {
		super(context, R.layout.store_layout);
		this.parent = (MultipageStrengthen) parent;
		dataMap = new ArrayList<HashMap<String,Object>>();
		initPage();
	}
	
	private void initPage(){
		item_img = (ImageView)mViewGroup.findViewById(R.id.store_itemid);
		itemName = (TextView)mViewGroup.findViewById(R.id.item_nameid);
		item_wear_value = (TextView)mViewGroup.findViewById(R.id.item_wear_value);
		item_level_value = (TextView)mViewGroup.findViewById(R.id.item_level_value);
		item_mainprop_value = (TextView)mViewGroup.findViewById(R.id.item_mainprop_value);
		item_nomainprop_value = (TextView)mViewGroup.findViewById(R.id.item_nomainprop_value);
		item_price_value = (TextView)mViewGroup.findViewById(R.id.item_price_value);
		store_position_value = (TextView)mViewGroup.findViewById(R.id.store_position_value);
		store_gold_label = (TextView)mViewGroup.findViewById(R.id.store_gold_label);
		addPosBtn = (ImageView)mViewGroup.findViewById(R.id.item_addpositon_btn);
		buyItem = (ImageView)mViewGroup.findViewById(R.id.item_buy_btn);
		
		RelativeLayout gridLayout = (RelativeLayout)mViewGroup.findViewById(R.id.store_grid_layout);
		// The grid is built in code and added with a fixed 512x346 size below.
		gridView = new GridView(mContext);
		storeAdapter = new StoreAdapter(getContext(), dataMap,
				R.layout.storage_item, new String[] { "img"},
				new int[] { R.id.iv_item});
		gridView.setAdapter(storeAdapter);
		gridView.setNumColumns(5);
		gridView.setHorizontalSpacing(6);
		gridView.setVerticalSpacing(10);
		// A transparent selector hides the default press highlight, and itemClick marks the
		// selection through the adapter instead.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				itemClick(position);
			}
		});
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(512, 346);
		params.topMargin = 14;
		params.leftMargin = 14;
		params.rightMargin = 10;
		gridLayout.addView(gridView,params);
		
		addPosBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buyStock();
			}
		});
		
		buyItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBuyItemConfirm();
			}
		});
	}

	/**
	 * 构建商店数据
	 */
	private void resetMap() {
		dataMap.clear();
		if (shopItemList != null) {
			for (DBModels.ShopItem info : shopItemList) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// getIdentifier returns 0 when no drawable is named "wuqi" plus the id. For itemId
				// 1203 it looks up wuqi1203, and if that is missing it falls back to the item
				// table's compose value.
				int ResourceId = getContext().getResources().getIdentifier("wuqi"+info.itemId, "drawable", getContext().getPackageName());
				if(ResourceId <= 0){
					DBModels.Item item = DBManager.itemByID(info.itemId);
					ResourceId = getContext().getResources().getIdentifier("wuqi"+item.compose, "drawable", getContext().getPackageName());
				}
				map.put("img", ResourceId);
				map.put("tag", info);
				dataMap.add(map);
			}
		}
	}
	
	@Override
	public void onMenuHide() {
		super.onMenuHide();
		// The adapter is dropped on hide, and UpDateView builds a new one when it finds
		// storeAdapter null.
		gridView.setAdapter(null);
		storeAdapter = null;
	}
	
	/**
	 * Called on each grid tap and at the end of each UpDateView, so pos must be a valid index into
	 * shopItemList.
	 */
	private void itemClick(int pos){
		crt_pos = pos;
		StoreAdapter adapter = (StoreAdapter)gridView.getAdapter();
		adapter.setSelectionPosition(crt_pos);
		adapter.notifyDataSetChanged();
		DBModels.ShopItem info = shopItemList.get(crt_pos);
		DBModels.Item localItem = DBManager.itemByID(info.itemId);
		itemName.setText(localItem.name);
		// The image uses compose when it is positive, otherwise the item id. With compose 0 and
		// iid 305 it loads wuqi305.
		int imageId = localItem.compose > 0?localItem.compose:localItem.iid;
		int ResourceId = getContext().getResources().getIdentifier("wuqi"+imageId,"drawable",getContext().getPackageName());
		item_img.setImageResource(ResourceId);
		item_price_value.setText(getContext().getString(R.string.storage_silver, info.buyPrice));
		
		item_wear_value.setText(getContext().getString(R.string.storage_lv_reqire, localItem.requireHeroLevel));
		// The level label always shows the nickname for level 1, matching the level 1 that
		// doAfterBuyItem assigns to bought items.
		item_level_value.setText(GameUtil.getNickBylv(1, getContext()));
		parent.setTextViewByPartAndProp(item_mainprop_value,item_nomainprop_value,localItem.part,localItem.initMainValue,localItem.initViceValue);
	}
	
	/**
	 * 购买仓库孔位
	 */
	private void buyStock(){
		// No dialog opens until the storage details have loaded, because the cost comes from the
		// parent.
		if(parent.getStorageDetailInfo()!=null){
			int gold = parent.getCostAddPosition();
			String title = getContext().getString(R.string.strengthen_buy_pos_title);
			String content = getContext().getString(R.string.strengthen_buy_pos_content, gold);
			ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
			// Tag 0 routes ConfirmClicked to the slot purchase.
			dialog.setTag(0);
			dialog.setListener(this);
			dialog.show();
		}
	}
	
	// 购买物品
	private void showBuyItemConfirm(){
		if(shopItemList!=null && shopItemList.get(crt_pos)!=null){
			String title = getContext().getString(R.string.strengthen_storebuy_title);
			String content = getContext().getString(R.string.strengthen_storebuy_content);
			ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
			// Tag 1 routes ConfirmClicked to buying the item at crt_pos.
			dialog.setTag(1);
			dialog.setListener(this);
			dialog.show();
		}
	}

	@Override
	public void HandleMsgFromServer(Message msg) {
		// Each case casts msg.obj to the reply model of that action.
		switch (msg.what) {
		case ConnectionTask.TZGetStorageDetailInfoAction:{
			TZStorageDetailInfo info = (TZStorageDetailInfo)msg.obj;
			parent.setStorageDetailInfo(info);
			break;
		}
		case ConnectionTask.TZBuyItemAction:{
			TZTradeItemInfo buyItemInfo = (TZTradeItemInfo) msg.obj;
			doAfterBuyItem(buyItemInfo);
			break;
		}
		case ConnectionTask.TZBuyStoragePosition:{
			BaseModel.BuyStoragePosInfo buyInfo = (BaseModel.BuyStoragePosInfo)msg.obj;
			doAfterBuyPos(buyInfo);
			break;
		}
		default:
			break;
		}
		// Runs after every message, including unhandled ones, so the view reflects the latest
		// parent state.
		UpDateView();
	}
	
	private void doAfterBuyPos(BaseModel.BuyStoragePosInfo buyInfo){
		// The slot limit is raised by one locally, while the gold total is taken from the reply.
		int limit = parent.getStorageDetailInfo().getStockInfo().getStockLimit();
		parent.getStorageDetailInfo().getStockInfo().setStockLimit(limit+1);
		DataManager.getRoleInfo().setGold(buyInfo.getGold());
		updateStockInfo();
		//更新金钱
		updateUserInfo();
	}
	
	private void doAfterBuyItem(TZTradeItemInfo buyItemInfo){
		// The bought item is filled in as level 1 with the item table's initial main and vice
		// values. It is then added to both the stock list and the strengthen list, and one more
		// slot is counted as used.
		DBModels.Item localItem = DBManager.itemByID(buyItemInfo.getItemInfo().getItemId());
		BaseModel.ItemInfo info = buyItemInfo.getItemInfo();
		info.setItemLevel(1);
		info.setMainValue(localItem.initMainValue);
		info.setViceValue(localItem.initViceValue);
		
		parent.getStorageDetailInfo().getStockItems().add(info);
		parent.getStorageDetailInfo().getStrengthInfo().getItems().add(info);
		int stockUse = parent.getStorageDetailInfo().getStockInfo().getStockUse();
		parent.getStorageDetailInfo().getStockInfo().setStockUse(stockUse+1);
		// Silver is replaced with the server's value rather than computed locally.
		DataManager.getRoleInfo().setCurrentSilver(buyItemInfo.getRoleInfo().getCurrentSilver());
		updateUserInfo();
	}
	
	private void updateUserInfo() {
		((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
	}

	private void updateStockInfo() {
		// Shows used slots over the limit, for example "12/20".
		store_position_value.setText(new StringBuilder()
				.append(parent.getStorageDetailInfo().getStockInfo().getStockUse()).append("/").append(parent.getStorageDetailInfo().getStockInfo().getStockLimit()).toString());
		store_gold_label.setText(getContext().getString(R.string.storage_gold,parent.getCostAddPosition()));
	}
	

	@Override
	public void UpDateView() {
		// While details are missing this only sends the request, and the reply calls UpDateView
		// again to fill the page.
		checkParent();
		if(parent.getStorageDetailInfo()!=null){
			if(shopItemList == null){
				shopItemList = DBManager.shopItemsUnderLevel(DataManager.getRoleInfo().getLevel());
			}
			updateStockInfo();
			resetMap();
			// Recreated here after onMenuHide has dropped it.
			if(storeAdapter == null){
				storeAdapter = new StoreAdapter(getContext(), dataMap,
						R.layout.storage_item, new String[] { "img"},
						new int[] { R.id.iv_item});
			}
			gridView.setAdapter(storeAdapter);
			storeAdapter.notifyDataSetChanged();
			// Reapplies the detail panel for the current selection after the data is rebuilt.
			itemClick(crt_pos);
		}
	}
	
	/** 更新部分数据信息 */
	private void checkParent() {
		// 1.更新仓库信息
		if (parent.getStorageDetailInfo() == null && !parent.isloadData()) {
			// The flag is set before the request so that repeated UpDateView calls do not send
			// duplicate requests.
			parent.setIfloadData(true);
			ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetStorageDetailInfoAction, null, getHandlerObj(), getContext());
			task.excute();
		}
	}

	// 对话框响应事件
	@Override
	public void ConfirmClicked(ConfirmDialog confirm) {
		// Tag 0 buys a slot and tag 1 buys the selected item. Any other tag, such as the 20 set
		// below, opens the charge view.
		switch (confirm.getTag()) {
		case 0: {// 购买孔位
			// When the gold is short, a dialog tagged 20 is shown instead, and confirming it falls
			// through to the default case.
			if (!parent.checkGoldEnough()) {
				String title = getContext().getString(R.string.castle_storage_gold_title);
				String content = getContext().getString(R.string.castle_storage_gold_content, getContext().getString(R.string.castle_storage_gold_tip_0), parent.getCostAddPosition());
				ConfirmDialog checkDialog = new ConfirmDialog(getContext(), title, content);
				checkDialog.setListener(this);
				checkDialog.setTag(20);
				checkDialog.show();
			} else {
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZBuyStoragePosition, null, getHandlerObj(), getContext());
				task.excute();
			}
			break;
		}
		case 1:{//购买装备
			Vector<Object> params = new Vector<Object>();
			// The selected shop item's itemId is the only request parameter.
			params.add(shopItemList.get(crt_pos).itemId);
			ConnectionTask buyItemTask = new ConnectionTask(ConnectionTask.TZBuyItemAction,params, getHandlerObj(), getContext());
			buyItemTask.excute();
			break;
		}
		default: {
			parent.showChargeView();
			break;
		}
		}
	}

}
