/*
 * Shows a grid of the VIP mall items the role can buy and fetches their stock from the server. It
 * lets the player buy an item or one more storage slot after a confirm dialog. UpDateView reloads
 * the list from the local database for the role's level and VIP level and sends a
 * TZGetMarketItemInfo request. The reply in HandleMsgFromServer updates each item's amount,
 * rebuilds the grid and reselects crt_pos through itemClick. The buy buttons open a ConfirmDialog
 * tagged 0 (slot) or 1 (item); ConfirmClicked checks gold, then either sends the purchase request
 * or opens a tag-20 dialog that leads to the charge view. Purchase replies update the parent
 * MultipageStrengthen's storage data and the role's gold, then refresh the labels.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ItemColor;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.DBManager.DBModels.Item;
import com.dravitia.knight.DBManager.DBModels.VIPItem;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel.BuyStoragePosInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.ItemInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.MallItem;
import com.dravitia.knight.Net.TZModel.BaseModel.StockInfo;
import com.dravitia.knight.Net.TZModel.TZBuyMallItemInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.MallAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.Interface.ConfirmListener;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.ConfirmDialog;
import com.dravitia.knight.ui.view.multipagemenu.MultipageStrengthen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MenuMarketPage extends BaseMenuView implements ConfirmListener
{

	/**
	 * Index into vipItemList of the selected cell, shared by itemClick, the buy dialog and the buy
	 * reply; it starts at 0, so the first grid refresh selects the first item.
	 */
	private int crt_pos;

	private GridView gridView;
	private ArrayList<DBModels.VIPItem> vipItemList;

	private TextView itemName;
	private TextView item_wear_value;
	private TextView item_level_value;
	private TextView item_mainprop_value;
	private TextView item_nomainprop_value;
	private TextView item_price_value;
	private TextView store_position_value;
	private TextView store_gold_label;

	private ImageView item_img;
	private ImageView addPosBtn;
	private ImageView buyItem;
	private TextView tv_count;

	/**
	 * One map per VIP item, holding "img" (drawable id) and "tag" (the item); the adapter is built
	 * over this same list, so clearing and refilling it changes what the grid shows.
	 */
	private ArrayList<HashMap<String, Object>> dataMap;
	private MallAdapter mallAdapter;

	private MultipageStrengthen parent;

	public MenuMarketPage(Context aContext, MultipageMenuView parent)
	{
		super(aContext, R.layout.market_layout);
		// The parent must be a MultipageStrengthen or this cast throws; it supplies the storage
		// details, slot cost, gold check, property formatting and charge view used below.
		this.parent = (MultipageStrengthen) parent;
		dataMap = new ArrayList<HashMap<String, Object>>();
		// Runs after dataMap exists because initPage builds the adapter over it.
		initPage();
	}

	private void initPage()
	{
		item_img = (ImageView) mViewGroup.findViewById(R.id.store_itemid);
		itemName = (TextView) mViewGroup.findViewById(R.id.item_nameid);
		item_wear_value = (TextView) mViewGroup.findViewById(R.id.item_wear_value);
		item_level_value = (TextView) mViewGroup.findViewById(R.id.item_level_value);
		item_mainprop_value = (TextView) mViewGroup.findViewById(R.id.item_mainprop_value);
		item_nomainprop_value = (TextView) mViewGroup.findViewById(R.id.item_nomainprop_value);
		item_price_value = (TextView) mViewGroup.findViewById(R.id.item_price_value);
		store_position_value = (TextView) mViewGroup.findViewById(R.id.store_position_value);
		store_gold_label = (TextView) mViewGroup.findViewById(R.id.store_gold_label);

		addPosBtn = (ImageView) mViewGroup.findViewById(R.id.item_addpositon_btn);
		buyItem = (ImageView) mViewGroup.findViewById(R.id.item_buy_btn);
		tv_count = (TextView) mViewGroup.findViewById(R.id.store_count_value);

		RelativeLayout gridLayout = (RelativeLayout) mViewGroup.findViewById(R.id.store_grid_layout);
		gridView = new GridView(mContext);
		mallAdapter = new MallAdapter(getContext(), dataMap, R.layout.storage_item, new String[] { "img" },
				new int[] { R.id.iv_item });
		gridView.setAdapter(mallAdapter);
		// Five columns are laid into the fixed 512x346 pixel area set below.
		gridView.setNumColumns(5);
		gridView.setHorizontalSpacing(6);
		gridView.setVerticalSpacing(10);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
			{
				itemClick(paramInt);
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(512, 346);
		params.topMargin = 14;
		params.leftMargin = 14;
		params.rightMargin = 10;
		gridLayout.addView(gridView, params);

		addPosBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View paramView)
			{
				buyStock();
			}
		});

		buyItem.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View paramView)
			{
				showBuyItemDialog();
			}
		});
	}

	@Override
	public void onMenuHide()
	{
		super.onMenuHide();
		// Detaching and dropping the adapter on hide means refreshGridView must build a new one
		// over the same dataMap when the page is shown again.
		gridView.setAdapter(null);
		mallAdapter = null;
	}

	/**
	 * Rebuilds dataMap from vipItemList; getIdentifier returns 0 when no drawable matches, so an
	 * item without its own "wuqi"+itemId image falls back to "wuqi"+compose from its database
	 * entry, e.g. itemId 1203 with compose 1200 uses wuqi1200.
	 */
	private void resetMap()
	{
		dataMap.clear();

		if (vipItemList != null)
		{

			for (DBModels.VIPItem info : vipItemList)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();

				int ResourceId = getContext().getResources().getIdentifier("wuqi" + info.itemId, "drawable",
						getContext().getPackageName());
				if (ResourceId <= 0)
				{
					Item local = DBManager.itemByID(info.itemId);
					ResourceId = getContext().getResources().getIdentifier("wuqi" + local.compose, "drawable",
							getContext().getPackageName());
				}
				map.put("img", ResourceId);
				map.put("tag", info);
				dataMap.add(map);
			}
		}
	}

	/**
	 * Stores pos as the selection, highlights that cell and fills the detail panel from the
	 * database item; pos must be a valid index into vipItemList.
	 */
	private void itemClick(int pos)
	{
		crt_pos = pos;
		DBModels.VIPItem info = vipItemList.get(crt_pos);

		MallAdapter adapter = (MallAdapter) gridView.getAdapter();
		adapter.setSelectionPosition(crt_pos);
		adapter.notifyDataSetChanged();

		Item localItem = DBManager.itemByID(info.itemId);
		itemName.setText(localItem.name);

		int color = ItemColor.getItemColor(localItem.quality);
		itemName.setTextColor(color);

		// Uses compose when it is positive, otherwise iid, e.g. compose 0 and iid 1203 gives
		// drawable wuqi1203.
		int i = localItem.compose > 0 ? localItem.compose : localItem.iid;
		int ResourceId = getContext().getResources().getIdentifier("wuqi" + i, "drawable", getContext().getPackageName());
		item_img.setImageResource(ResourceId);
		item_price_value.setText(getContext().getString(R.string.storage_gold, info.price));
		item_wear_value.setText(getContext().getString(R.string.storage_lv_reqire, localItem.requireHeroLevel));
		// The level label is built for level 1, matching the level that didAfterBuyItem gives a
		// newly bought item.
		item_level_value.setText(GameUtil.getNickBylv(1, getContext()));
		tv_count.setText("" + info.initAmount);
		// The parent chooses how the initial main and vice values are labelled for this item's
		// part.
		parent.setTextViewByPartAndProp(item_mainprop_value, item_nomainprop_value, localItem.part, localItem.initMainValue,
				localItem.initViceValue);
	}

	private void updateUserInfo()
	{
		// The context must be a MainActivity; this pushes the current role and server info to the
		// shared role display.
		MainActivity main = (MainActivity) getContext();
		main.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
	}

	private void buyStock()
	{
		// Does nothing until the parent has loaded storage details, because the cost and later the
		// stock counts come from them.
		if (parent.getStorageDetailInfo() != null)
		{
			int gold = parent.getCostAddPosition();
			String title = getContext().getString(R.string.strengthen_buy_pos_title);
			String content = getContext().getString(R.string.strengthen_buy_pos_content, gold);
			ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
			// Tag 0 sends ConfirmClicked down the storage-slot path.
			dialog.setTag(0);
			dialog.setListener(this);
			dialog.show();
		}

	}

	private void showBuyItemDialog()
	{
		// Returns without a dialog when there is no list, the list is empty, crt_pos is past its
		// end or the entry is null.
		if (vipItemList == null || vipItemList.size() == 0 || (vipItemList.size() <= crt_pos)
				|| (vipItemList.get(crt_pos) == null))
			return;
		String title = getContext().getString(R.string.strengthen_storebuy_title);
		String content = getContext().getString(R.string.strengthen_storebuy_gold_content, vipItemList.get(crt_pos).price);
		ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
		// Tag 1 sends ConfirmClicked down the item-purchase path.
		dialog.setTag(1);
		dialog.setListener(this);
		dialog.show();
	}

	@Override
	public void HandleMsgFromServer(Message msg)
	{
		switch (msg.what)
		{
		case ConnectionTask.TZBuyStoragePosition:
			BuyStoragePosInfo buyInfo = (BuyStoragePosInfo) msg.obj;
			didAfterBuyPos(buyInfo);
			break;

		case ConnectionTask.TZGetMarketItemInfo:
			// Pairs reply entries with vipItemList by index and copies an amount only when the ids
			// at that index match; e.g. local id 5 against reply id 7 at index 2 leaves that
			// item's amount unchanged.
			ArrayList<MallItem> infoList = (ArrayList<MallItem>) msg.obj;
			for (int i = 0; i < vipItemList.size(); i++)
			{
				VIPItem vipItem = vipItemList.get(i);
				MallItem mallItem = infoList.get(i);
				if (vipItem.itemId == mallItem.getItemId())
				{
					vipItem.initAmount = mallItem.getItemAmount();
				}
			}
			refreshGridView();
			break;
		case ConnectionTask.TZBuyMallItemAction:
			TZBuyMallItemInfo buyMallItem = (TZBuyMallItemInfo) msg.obj;
			didAfterBuyItem(buyMallItem);
			break;
		}
	}

	private void didAfterBuyPos(BuyStoragePosInfo buyInfo)
	{
		// The limit is raised locally by one (e.g. 20 becomes 21) rather than read from the reply;
		// only the gold comes from buyInfo.
		int limit = this.parent.getStorageDetailInfo().getStockInfo().getStockLimit();

		StockInfo stockInfo = this.parent.getStorageDetailInfo().getStockInfo();
		stockInfo.setStockLimit(++limit);

		DataManager.getRoleInfo().setGold(buyInfo.getGold());

		updateStockInfo();
		updateUserInfo();
	}

	private void updateStockInfo()
	{
		store_position_value.setText(new StringBuilder(String.valueOf(parent.getStorageDetailInfo().getStockInfo()
				.getStockUse())).append("/").append(parent.getStorageDetailInfo().getStockInfo().getStockLimit()).toString());

		store_gold_label.setText(getContext().getString(R.string.storage_gold, parent.getCostAddPosition()));
	}

	private void didAfterBuyItem(TZBuyMallItemInfo mallItemInfo)
	{
		// The bought item is stored at level 1 with its database initial values and added to both
		// the stock list and the strengthen item list.
		ItemInfo info = mallItemInfo.getItem();
		Item localItem = DBManager.itemByID(info.getItemId());
		info.setItemLevel(1);
		info.setMainValue(localItem.initMainValue);
		info.setViceValue(localItem.initViceValue);

		DataManager.getRoleInfo().setGold(mallItemInfo.getGold());
		parent.getStorageDetailInfo().getStockItems().add(info);
		parent.getStorageDetailInfo().getStrengthInfo().getItems().add(info);

		// Used slots grow by one, so the "used/limit" label shown by updateStockInfo moves
		// accordingly.
		int stock = parent.getStorageDetailInfo().getStockInfo().getStockUse();
		parent.getStorageDetailInfo().getStockInfo().setStockUse(++stock);
		// Assumes crt_pos still points at the item confirmed in the dialog, so the reply's
		// remaining amount goes to that entry.
		VIPItem vipitem = vipItemList.get(crt_pos);
		vipitem.initAmount = mallItemInfo.getItemAmount();

		refreshGridView();
		updateStockInfo();
		updateUserInfo();
	}

	/**
	 * Does nothing without a list; otherwise rebuilds the cells, hides the buy button when there
	 * are none, recreates the adapter if onMenuHide dropped it and reapplies the selection.
	 */
	private void refreshGridView()
	{
		if (vipItemList != null)
		{
			resetMap();
			if (dataMap.size() == 0)
			{
				buyItem.setVisibility(View.INVISIBLE);
			}
			else
			{
				buyItem.setVisibility(View.VISIBLE);
			}
			if (mallAdapter == null)
				mallAdapter = new MallAdapter(getContext(), dataMap, R.layout.storage_item, new String[] { "img" },
						new int[] { R.id.iv_item });
			gridView.setAdapter(mallAdapter);
			mallAdapter.notifyDataSetChanged();
			itemClick(crt_pos);
		}
	}

	@Override
	public void UpDateView()
	{
		reloadMallList();
		// updateStockInfo reads the parent's storage details, so it runs only once they are
		// loaded.
		if (parent.getStorageDetailInfo() != null)
			updateStockInfo();
	}

	private void reloadMallList()
	{
		Vector<Object> param = new Vector<Object>();
		// The list is replaced before the request and is itself the request parameter; the grid is
		// refreshed only when the stock reply arrives, and no request is sent for an empty list.
		vipItemList = DBManager.vipItemsUnderLevel(DataManager.getRoleInfo().getLevel(), DataManager.getRoleInfo().getVipLevel());
		param.add(vipItemList);
		if (vipItemList != null && vipItemList.size() > 0)
		{
			ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetMarketItemInfo, param, getHandlerObj(), getContext());
			task.excute();
		}

	}

	@Override
	public void ConfirmClicked(ConfirmDialog confirm)
	{
		// Tag 0 buys a slot, tag 1 buys the selected item, and any other tag (the tag-20
		// gold-shortage dialog) opens the charge view.
		switch (confirm.getTag())
		{
		case 0:
			// The parent checks gold for a slot, while the item check below compares the role's
			// gold with the item price here.
			if (parent.checkGoldEnough() == false)
			{
				String title = getContext().getString(R.string.castle_storage_gold_title);
				String content = getContext().getString(R.string.castle_storage_gold_content,
						getContext().getString(R.string.castle_storage_gold_tip_0), parent.getCostAddPosition());

				ConfirmDialog checkDialog = new ConfirmDialog(getContext(), title, content);
				checkDialog.setTag(20);
				checkDialog.setListener(this);
				checkDialog.show();
			}
			else
			{
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZBuyStoragePosition, null, getHandlerObj(), getContext());
				task.excute();
			}

			break;
		case 1:
			if (DataManager.getRoleInfo().getGold() < vipItemList.get(crt_pos).price)
			{
				String title = getContext().getString(R.string.castle_storage_gold_title);
				String content = getContext().getString(R.string.castle_storage_gold_content,
						getContext().getString(R.string.castle_storage_gold_tip_2), vipItemList.get(crt_pos).price);

				ConfirmDialog checkDialog = new ConfirmDialog(getContext(), title, content);
				checkDialog.setTag(20);
				checkDialog.setListener(this);
				checkDialog.show();
			}
			else
			{
				Vector<Object> params = new Vector<Object>();
				params.add(vipItemList.get(crt_pos).itemId);
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZBuyMallItemAction, params, getHandlerObj(), getContext());
				task.excute();
			}
			break;
		default:
			parent.showChargeView();
			break;
		}

	}
}
