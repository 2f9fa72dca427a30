/*
 * Builds the result of a mall purchase from one response element: parse reads the gold, the item
 * amount and the item's two ids, and packs the ids into a new item object. The getters and setters
 * then just hold those three values.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

public class TZBuyMallItemInfo {

	// 金币
	private int gold;
	
	// 道具
	private BaseModel.ItemInfo item;
	
	//道具数量
	private int itemAmount;
	
	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public BaseModel.ItemInfo getItem() {
		return item;
	}

	public void setItem(BaseModel.ItemInfo item) {
		this.item = item;
	}

	public int getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(int itemAmount) {
		this.itemAmount = itemAmount;
	}

	/**
	 * Null in gives null out, so callers must check the result; otherwise every field is set from
	 * its named child.
	 */
	public static TZBuyMallItemInfo parse(ElementHelper data){
		if(data == null)
			return null;
		TZBuyMallItemInfo info = new TZBuyMallItemInfo();
		
		BaseModel.ItemInfo temp = new BaseModel.ItemInfo();
		temp.setItemId(data.getChildInteger("ITEM_ID"));
		temp.setEquipId(data.getChildInteger("EQUIP_ID"));
		info.item = temp;
		info.gold = data.getChildInteger("GOLD");
		info.itemAmount = data.getChildInteger("ITEM_AMOUNT");
		
		return info;
	}
}
