/*
 * Runs an exploration page where the player picks one of eight merchant slots, sends that merchant
 * out, and then keeps or sells the item it brings back. The page can also pay gold to clear the
 * exploration cooldown. Clicks build ConnectionTask requests, and their replies return through
 * HandleMsgFromServer, which updates the storage detail owned by the parent MultipageStrengthen
 * and then calls UpDateView to redraw. That storage detail is shared state that most methods read
 * without a null check, so it must first be loaded through checkParent. A once-per-second timer
 * notification posts to cdHandler, which counts down the cooldown kept in the same shared object.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ItemColor;
import com.dravitia.knight.Common.TimerObserverSubject;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZAssignMerchantInfo;
import com.dravitia.knight.Net.TZModel.TZStorageDetailInfo;
import com.dravitia.knight.Net.TZModel.TZTradeItemInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.Interface.ConfirmListener;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.ConfirmDialog;
import com.dravitia.knight.ui.view.multipagemenu.MultipageStrengthen;

import java.util.Vector;

public class MenuExplorePage extends BaseMenuView implements View.OnClickListener, ConfirmListener,
		TimerObserverSubject.Observer {
	private TextView item_name;
	private ImageView exploreBtn;
	private ImageView inStorageBtn;
	private ImageView sellBtn;
	private ImageView go_img;
	private TextView item_wear_value;
	private TextView item_level_value;
	private TextView item_mainprop_value;
	private TextView item_nomainprop_value;
	private TextView item_sellPrice;
	private ImageView item_img;
	/**
	 * Slot button currently showing the selection marker; its tag is the merchant id that
	 * exploreClick sends.
	 */
	private ImageView crt_item;
	private TextView waitTime;
	private TextView waitTitle;
	private RelativeLayout layout_bottom;
	private MultipageStrengthen parent;
	private TextView explore_name;
	private TextView explore_desc;
	private TextView charge;
	/**
	 * Reply from the last explore request. While non-null, refresh shows its item in the bottom
	 * panel and sellClick can sell it; adding to storage and selling both clear it.
	 */
	private TZAssignMerchantInfo crt_assignInfo;
	/**
	 * Holds the four cloak slots, which get tags 5 to 8 when enabled; explore_0_list holds the
	 * four horse slots, tagged 1 to 4.
	 */
	private Vector<ImageView> explore_1_list;
	private Vector<ImageView> explore_0_list;
	private ImageView explore01;
	private ImageView explore02;
	private ImageView explore03;
	private ImageView explore04;
	private ImageView explore05;
	private ImageView explore06;
	private ImageView explore07;
	private ImageView explore08;

	/**
	 * Registering with TimerObserverSubject here is paired with removeObserver in release, so each
	 * page must be released to stop its timer callbacks.
	 */
	public MenuExplorePage(Context aContext, MultipageMenuView parent) {
		super(aContext, R.layout.explore_layout);
		this.parent = (MultipageStrengthen) parent;
		this.initPage();
		TimerObserverSubject.addObserver(this);
	}

	private void initPage() {
		this.explore_0_list = new Vector<ImageView>();
		this.explore_1_list = new Vector<ImageView>();
		this.explore01 = (ImageView) this.mViewGroup.findViewById(R.id.tansuo_id1);
		this.explore02 = (ImageView) this.mViewGroup.findViewById(R.id.tansuo_id2);
		this.explore03 = (ImageView) this.mViewGroup.findViewById(R.id.tansuo_id3);
		this.explore04 = (ImageView) this.mViewGroup.findViewById(R.id.tansuo_id4);
		this.explore05 = (ImageView) this.mViewGroup.findViewById(R.id.tansuo_id6);
		this.explore06 = (ImageView) this.mViewGroup.findViewById(R.id.tansuo_id7);
		this.explore07 = (ImageView) this.mViewGroup.findViewById(R.id.tansuo_id8);
		this.explore08 = (ImageView) this.mViewGroup.findViewById(R.id.tansuo_id9);
		this.layout_bottom = (RelativeLayout) this.mViewGroup.findViewById(R.id.explore_layout2);
		this.explore01.setOnClickListener(this);
		this.explore02.setOnClickListener(this);
		this.explore03.setOnClickListener(this);
		this.explore04.setOnClickListener(this);
		this.explore05.setOnClickListener(this);
		this.explore06.setOnClickListener(this);
		this.explore07.setOnClickListener(this);
		this.explore08.setOnClickListener(this);
		// Tag 0 marks a disabled slot: onClick ignores tags of 0 or less, and refresh rewrites
		// every tag from the server's slot masks.
		this.explore01.setTag(0);
		this.explore02.setTag(0);
		this.explore03.setTag(0);
		this.explore04.setTag(0);
		this.explore05.setTag(0);
		this.explore06.setTag(0);
		this.explore07.setTag(0);
		this.explore08.setTag(0);
		this.explore_0_list.add(this.explore01);
		this.explore_0_list.add(this.explore02);
		this.explore_0_list.add(this.explore03);
		this.explore_0_list.add(this.explore04);
		this.explore_1_list.add(this.explore05);
		this.explore_1_list.add(this.explore06);
		this.explore_1_list.add(this.explore07);
		this.explore_1_list.add(this.explore08);
		this.explore_name = (TextView) this.mViewGroup.findViewById(R.id.tansuo_name);
		this.explore_desc = (TextView) this.mViewGroup.findViewById(R.id.tansuo_des);
		this.waitTime = (TextView) this.mViewGroup.findViewById(R.id.tansuo_waittime_value);
		this.waitTitle = (TextView) this.mViewGroup.findViewById(R.id.tansuo_waittime_label);
		this.charge = (TextView) this.mViewGroup.findViewById(R.id.tansuo_huafei_value);
		this.go_img = (ImageView) this.mViewGroup.findViewById(R.id.go_btn);
		this.exploreBtn = (ImageView) this.mViewGroup.findViewById(R.id.up_level_btn);
		this.item_img = (ImageView) this.mViewGroup.findViewById(R.id.store_itemid);
		this.item_name = (TextView) this.mViewGroup.findViewById(R.id.item_nameid);
		this.item_wear_value = (TextView) this.mViewGroup.findViewById(R.id.item_wear_value);
		this.item_level_value = (TextView) this.mViewGroup.findViewById(R.id.item_level_value);
		this.item_mainprop_value = (TextView) this.mViewGroup.findViewById(R.id.item_mainprop_value);
		this.item_nomainprop_value = (TextView) this.mViewGroup.findViewById(R.id.item_nomainprop_value);
		this.item_sellPrice = (TextView) this.mViewGroup.findViewById(R.id.item_item_saleprice_value);
		this.inStorageBtn = (ImageView) this.mViewGroup.findViewById(R.id.fangruck_btn);
		this.sellBtn = (ImageView) this.mViewGroup.findViewById(R.id.zhijiemc_btn);
		// The action buttons get their own listeners that forward to private handlers, because the
		// page's own onClick is reserved for the eight slot buttons.
		this.inStorageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				MenuExplorePage.this.addClick(paramView);
			}
		});
		this.sellBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				MenuExplorePage.this.sellClick(paramView);
			}
		});
		this.exploreBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				MenuExplorePage.this.exploreClick(paramView);
			}
		});
		this.go_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				MenuExplorePage.this.clearCdClick(paramView);
			}
		});
	}

	/**
	 * Routes each reply by its action code to the matching handler. Every message, including one
	 * with an unmatched code, ends in UpDateView, so the view is redrawn and the first horse slot
	 * is reselected after each reply.
	 */
	public void HandleMsgFromServer(Message msg) {
		switch (msg.what) {
		case ConnectionTask.TZGetStorageDetailInfoAction:
			TZStorageDetailInfo info = (TZStorageDetailInfo) msg.obj;
			this.parent.setStorageDetailInfo(info);
			break;
		case ConnectionTask.TZSellEquipmentAction:
			TZTradeItemInfo tradeItemInfo = (TZTradeItemInfo) msg.obj;
			this.doAfterSell(tradeItemInfo);
			break;
		case ConnectionTask.TZAssignMerchantAction:
			TZAssignMerchantInfo merchantInfo = (TZAssignMerchantInfo) msg.obj;
			this.doAfterExplore(merchantInfo);
			break;
		case ConnectionTask.TZClearCDAction:
			BaseModel.ClearCDInfo clearInfo = (BaseModel.ClearCDInfo) msg.obj;
			this.doAfterCdClear(clearInfo);
			break;
		}

		this.UpDateView();

	}

	/**
	 * Sends no request, because doAfterExplore has already put the item into the stock lists;
	 * dropping crt_assignInfo only makes refresh hide the bottom panel.
	 */
	private void addClick(View paramView) {
		this.crt_assignInfo = null;
		if (this.parent.getStorageDetailInfo() != null) {
			this.refresh();
		}
	}

	/**
	 * Sells by the pending item's equipment id; the reply comes back as TZSellEquipmentAction and
	 * is handled by doAfterSell.
	 */
	private void sellClick(View paramView) {
		if (this.crt_assignInfo != null) {
			Vector<Object> params = new Vector<Object>();
			params.add(this.crt_assignInfo.getItem().getEquipId());
			ConnectionTask task = new ConnectionTask(ConnectionTask.TZSellEquipmentAction,
					params, this.getHandlerObj(), this.getContext());
			task.excute();
		}
	}

	private void doAfterSell(TZTradeItemInfo tradeItemInfo) {
		// Finds the sold item by equipment id and stops at the first match, so at most one entry
		// is removed.
		for (BaseModel.ItemInfo temp : parent.getStorageDetailInfo().getStockItems()) {
			if (temp.getEquipId() == tradeItemInfo.getItemInfo().getEquipId()) {
				// Only items whose destroyEnd is 0 or less count toward stockUse, mirroring the
				// increment made in doAfterExplore.
				if(temp.getDestroyEnd()<=0){
					int stockUse = parent.getStorageDetailInfo().getStockInfo().getStockUse();
					parent.getStorageDetailInfo().getStockInfo().setStockUse(--stockUse);
				}
				// The item is removed from both the strengthen list and the stock list, since
				// doAfterExplore adds non-stackable items to both.
				parent.getStorageDetailInfo().getStrengthInfo().getItems().remove(temp);
				parent.getStorageDetailInfo().getStockItems().remove(temp);
				break;
			}
		}
		// The gain has to be computed before the local balance is overwritten below. For example,
		// a server balance of 1500 against a local 1200 gives a toast of 300.
		int silverGet = tradeItemInfo.getRoleInfo().getCurrentSilver()
				- DataManager.getRoleInfo().getCurrentSilver();
		this.crt_assignInfo = null;
		DataManager.getRoleInfo().setCurrentSilver(
				tradeItemInfo.getRoleInfo().getCurrentSilver());
		String toast = this.getContext().getString(
				R.string.strengthen_sell_getsilver, silverGet);
		ToastManager.showToast(toast);
		this.refresh();
		((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
	}

	/**
	 * Stores the new appoint info, which carries the slot masks and cooldown, and then keeps the
	 * reply as the pending item so that refresh shows it at once.
	 */
	private void doAfterExplore(TZAssignMerchantInfo merchantInfo) {
		this.parent.getStorageDetailInfo().setAppointInfo(
				merchantInfo.getAppointInfo());
		this.crt_assignInfo = merchantInfo;
		this.refresh();
		int stock = parent.getStorageDetailInfo().getStockInfo().getStockUse();
		// Counts one more used stock slot for items whose destroyEnd is 0 or less; the merge
		// branch below takes it back again.
		if(merchantInfo.getItem().getDestroyEnd()<=0){
			parent.getStorageDetailInfo().getStockInfo().setStockUse(++stock);
		}
		
		DBModels.Item localItem = DBManager.itemByID(merchantInfo.getItem().getItemId());
		if (localItem.compose > 0) {
			// Stackable items: add a new stack only if none exists yet
			int i = 0;
			for (BaseModel.ItemInfo temp : parent.getStorageDetailInfo().getStockItems()) {
				if (temp.getItemId() != localItem.iid)
					i++;
			}
			if (i == parent.getStorageDetailInfo().getStockItems().size()) {
				// The new entry's sup_nums is raised by one before it is added to the stock list.
				merchantInfo.getItem().setSup_nums(merchantInfo.getItem().getSup_nums()+1);
				parent.getStorageDetailInfo().getStockItems().add(merchantInfo.getItem());
			} else {
				for (BaseModel.ItemInfo temp_exist : parent.getStorageDetailInfo().getStockItems()) {
					if (temp_exist.getItemId() == localItem.iid) {
						temp_exist.setSup_nums(temp_exist.getSup_nums()+1);
						// Merging into an existing stack takes no new slot, so the slot counted
						// above is given back.
						parent.getStorageDetailInfo().getStockInfo().setStockUse(--stock);
						break;
					}
				}
			}
		}else{
			// Non-stackable items also go into the strengthen list, which is where doAfterSell
			// removes them from.
			parent.getStorageDetailInfo().getStockItems().add(merchantInfo.getItem());
			parent.getStorageDetailInfo().getStrengthInfo().getItems().add(merchantInfo.getItem());
		}
		// The server's silver balance replaces the local one, and the header is then redrawn from
		// DataManager.
		DataManager.getRoleInfo().setCurrentSilver(
				merchantInfo.getRoleInfo().getCurrentSilver());
		updateUserInfo();
	}

	/**
	 * Takes the gold balance from the reply and zeroes the cooldown, so the next cdHandler tick
	 * hides the timer and the clear button.
	 */
	public void doAfterCdClear(BaseModel.ClearCDInfo clearInfo) {
		DataManager.getRoleInfo().setGold(clearInfo.getGold());
		this.parent.getStorageDetailInfo().getAppointInfo().setAppointCD(0L);
		updateUserInfo();
	}

	private void updateUserInfo() {
		((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(
				DataManager.getRoleInfo(), DataManager.getServerInfo());
	}

	/**
	 * checkParent may start the first load, and refresh runs only once the data is present.
	 * Clicking explore01 then selects it only if refresh gave it a tag above 0.
	 */
	public void UpDateView() {
		this.checkParent();
		if (this.parent.getStorageDetailInfo() != null) {
			this.refresh();
		}
		this.onClick(this.explore01);
	}

	/**
	 * The selected slot's tag is the merchant id, so enabled tags 1 to 8 map straight to merchant
	 * records. The merchant id and type are then sent as the request parameters.
	 */
	private void exploreClick(View paramView) {
		if (this.crt_item != null) {
			int tag = Integer.parseInt(this.crt_item.getTag().toString());
			DBModels.Merchant merchant = DBManager.merchantByID(tag);
			Vector<Object> params = new Vector<Object>();
			params.add(merchant.merchantId);
			params.add(merchant.type);
			ConnectionTask task = new ConnectionTask(ConnectionTask.TZAssignMerchantAction,
					params, this.getHandlerObj(), this.getContext());
			task.excute();
		}
	}

	/**
	 * The gold price is worked out by GameUtil from the flagged cooldown value. The dialog calls
	 * back ConfirmClicked on this page only if the player confirms.
	 */
	private void clearCdClick(View paramView) {
		int gold = GameUtil.ExploreGoldByCd(this.parent.getStorageDetailInfo()
				.getAppointInfo().getAppointCD());
		String title = this.getContext().getString(R.string.INFO_CD_CLEAR_TITLE);
		String content = this.getContext().getString(
				R.string.strengthen_cd_clear, gold);
		ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
		dialog.setListener(this);
		dialog.show();
	}

	/**
	 * Rebuilds all eight slot buttons from the horse and cloak masks, then fills or hides the
	 * bottom item panel depending on crt_assignInfo.
	 */
	private void refresh() {
		// Each binary digit marks whether the merchant in that slot is available
		int horseInfo = this.parent.getStorageDetailInfo().getAppointInfo()
				.getHorseMerchant();
		int cloakInfo = this.parent.getStorageDetailInfo().getAppointInfo()
				.getCloakMerchant();
		String str_horseInfo = Integer.toBinaryString(horseInfo);
		String str_cloakInfo = Integer.toBinaryString(cloakInfo);
		// toBinaryString has no leading zeros, so slot i follows the i-th digit from the most
		// significant end. For example, 5 gives "101", which enables slots 0 and 2 and clears slot
		// 3 as well. A value of 16 or more, or any negative value, yields more than four digits
		// and get(i) throws.
		for (int i = 0; i < Math.max(str_horseInfo.length(), this.explore_0_list.size()); ++i) {
			ImageView btn = this.explore_0_list.get(i);
			// The drawable is looked up by name from the slot index, such as explore_horse_2 for
			// the third horse slot.
			int resourceId = this.getContext()
					.getResources()
					.getIdentifier("explore_horse_" + i, "drawable",
							this.getContext().getPackageName());
			switch (i < str_horseInfo.length() ? str_horseInfo.charAt(i) : '0') {
			case '0':
				btn.setBackgroundResource(R.drawable.shucheng_bg01);
				// Clearing the foreground image also removes the selection marker if this slot was
				// selected.
				btn.setImageResource(0);
				btn.setTag(0);
				continue;
			case '1':
				btn.setBackgroundResource(resourceId);
				// An enabled horse slot gets tag i + 1 and an enabled cloak slot gets i + 5, which
				// keeps the two groups' merchant ids apart.
				btn.setTag(i + 1);
				continue;
			}
		}

		for (int i = 0; i < Math.max(str_cloakInfo.length(), this.explore_1_list.size()); ++i) {
			ImageView btn = this.explore_1_list.get(i);
			int resourceId = this.getContext()
					.getResources()
					.getIdentifier("explore_cloak_" + i, "drawable",
							this.getContext().getPackageName());
			switch (i < str_cloakInfo.length() ? str_cloakInfo.charAt(i) : '0') {
			case '0':
				btn.setBackgroundResource(R.drawable.shucheng_bg01);
				btn.setImageResource(0);
				btn.setTag(0);
				continue;
			case '1':
				btn.setBackgroundResource(resourceId);
				btn.setTag(i + 5);
				continue;
			}
		}
		if (this.crt_assignInfo != null) {
			this.layout_bottom.setVisibility(View.VISIBLE);
			int itemId = this.crt_assignInfo.getItem().getItemId();
			DBModels.Item item = DBManager.itemByID(itemId);
			int resrouce;
			// Stackable items take their picture from compose and cannot be sold here, so the sell
			// button is hidden. Other items use their own id; for example, compose 3 gives
			// "wuqi3".
			if(item.compose>0){
				this.sellBtn.setVisibility(View.INVISIBLE);
				resrouce = getContext().getResources().getIdentifier(
						"wuqi" + item.compose, "drawable",
						getContext().getPackageName());
			}else{
				this.sellBtn.setVisibility(View.VISIBLE);
				resrouce = getContext().getResources().getIdentifier(
						"wuqi" + item.iid, "drawable",
						getContext().getPackageName());
			}
			this.item_img.setImageResource(resrouce);

			this.item_name.setText(item.name);
			this.item_name.setTextColor(ItemColor.getItemColor(item.quality));

			this.item_wear_value
					.setText(getContext().getString(
							R.string.storage_lv_reqire, item.requireHeroLevel));
			// The level line is always filled with the nickname for level 1, whatever the item is.
			this.item_level_value.setText(GameUtil
					.getNickBylv(1, getContext()));

			this.parent.setTextViewByPartAndProp(this.item_mainprop_value,
					this.item_nomainprop_value, item.part, item.initMainValue,
					item.initViceValue);

			this.item_sellPrice.setText(getContext().getString(
					R.string.storage_silver, item.sellPrice));
		} else {
			this.layout_bottom.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The loading flag is set before the request is sent, so repeated UpDateView calls do not send
	 * duplicate loads while the first one is pending. It only runs when no data is held yet.
	 */
	private void checkParent() {
		if (this.parent.getStorageDetailInfo() == null
				&& this.parent.isloadData() == false) {
			this.parent.setIfloadData(true);
			ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetStorageDetailInfoAction,
					null, this.getHandlerObj(), this.getContext());
			task.excute();
		}
	}

	/**
	 * Selects a slot only when its tag is positive, moving the marker from the previous selection
	 * and showing that merchant's name, description and charge.
	 */
	public void onClick(View v) {
		int tag = Integer.parseInt(v.getTag().toString());
		if (Integer.parseInt(v.getTag().toString()) > 0) {
			ImageView btn_cell = (ImageView) v;
			if (this.crt_item != null) {
				this.crt_item.setImageResource(0);

			}
			btn_cell.setImageResource(R.drawable.shucheng_sel);
			this.crt_item = btn_cell;
			DBModels.Merchant merchant = DBManager.merchantByID(tag);
			this.explore_name.setText(merchant.name);
			this.explore_desc.setText(merchant.description);
			// The free label is shown only when the appoint info is flagged free and the role is
			// level 51 or higher; otherwise the merchant's silver cost is shown.
			if (this.parent.getStorageDetailInfo().getAppointInfo().isFree()
					&& DataManager.getRoleInfo().getLevel() >= 51)
				this.charge.setText(this.getContext().getString(
						R.string.storage_explore_free));
			else
				this.charge
						.setText(this.getContext().getString(
								R.string.storage_silver, merchant.cost));
		}
	}

	/**
	 * Removing the observer first stops further oneSecondPastNotif calls, which would otherwise
	 * keep posting to cdHandler.
	 */
	public void release() {
		TimerObserverSubject.removeObserver(this);
		super.release();
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs the page, so each timer
	 * tick is moved onto that thread before any view is touched.
	 */
	private Handler cdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (MenuExplorePage.this.parent.getStorageDetailInfo()
					.getAppointInfo().getAppointCD() > 0) {
				MenuExplorePage.this.waitTime.setVisibility(View.VISIBLE);
				MenuExplorePage.this.waitTitle.setVisibility(View.VISIBLE);
				MenuExplorePage.this.go_img.setVisibility(View.VISIBLE);
				// The last decimal digit of the CD is a flag, the rest is the remaining time in milliseconds
				long cd = MenuExplorePage.this.parent.getStorageDetailInfo()
						.getAppointInfo().getAppointCD();
				int last = GameUtil.getLast(cd);
				long time = GameUtil.getAllExceptlast(cd);
				long second = GameUtil.MSConverToSecond(time);
				// A flag of 1 shows the remaining time in red; any other flag uses the
				// label_content color.
				if (last == 1) {
					MenuExplorePage.this.waitTime.setTextColor(0xffff0000);
				} else {
					if (getContext() != null)
						MenuExplorePage.this.waitTime
								.setTextColor(MenuExplorePage.this.getContext()
										.getResources()
										.getColor(R.color.label_content));
				}

				MenuExplorePage.this.waitTime.setText(GameUtil
						.SConverToString(second));
				// Strips the flag digit, subtracts one second, and puts the flag back. For
				// example, 50001 becomes 5000, then 4000, and is stored as 40001, which shows 4
				// seconds on the next tick.
				long time_count = MenuExplorePage.this.parent
						.getStorageDetailInfo().getAppointInfo()
						.getAppointCD()
						/ 10;
				time_count -= 1000l;
				MenuExplorePage.this
						.parent
						.getStorageDetailInfo()
						.getAppointInfo()
						.setAppointCD(10 * time_count + last);
			} else {
				MenuExplorePage.this.waitTime.setVisibility(View.INVISIBLE);
				MenuExplorePage.this.waitTitle.setVisibility(View.INVISIBLE);
				MenuExplorePage.this.go_img.setVisibility(View.INVISIBLE);
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Ticks are only posted once the storage detail is loaded, because cdHandler reads it without
	 * a check.
	 */
	public void oneSecondPastNotif() {
		if (this.parent.getStorageDetailInfo() != null) {
			this.cdHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * The reply returns as TZClearCDAction and is handled by doAfterCdClear.
	 */
	public void ConfirmClicked(ConfirmDialog confirm) {
		Vector<Object> params = new Vector<Object>();
		params.add("6");
		ConnectionTask task = new ConnectionTask(ConnectionTask.TZClearCDAction, params,
				this.getHandlerObj(), this.getContext());
		task.excute();
	}
}
