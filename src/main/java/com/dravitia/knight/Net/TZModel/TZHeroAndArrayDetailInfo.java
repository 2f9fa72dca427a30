/*
 * Collects a player's heroes, formations, stock items, facilities, training counts and recruit
 * state from one response element. parse is the only path that fills everything: it delegates each
 * child element to its model's parser, splits a pipe-delimited recruit string itself, and gathers
 * recruitable heroes from HERO children. After parse, avaliableHeroList is never null, while the
 * other fields hold whatever the delegated parsers return.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.ArrayInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.HeroInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.ItemInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.TechAndArrayInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.TrainTimeInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.UnHeroInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;
import java.util.List;

public class TZHeroAndArrayDetailInfo {
	/**战马训练数 内政官训练数*/
	private TrainTimeInfo trainInfo;
	/**英雄信息列表*/
	private ArrayList<HeroInfo> heroList;
	/**阵信息*/
	private ArrayList<ArrayInfo> arrayList; 
	/**裝備信息*/
	private ArrayList<ItemInfo> itemList; 	
	/**设施信息*/
	private TechAndArrayInfo techAndArray;
	
	/**
	 * Heroes offered for recruitment, one per HERO child of UN_HERO_LIST_1. The list is empty, not
	 * null, when that element is absent.
	 */
	private ArrayList<UnHeroInfo> avaliableHeroList;
	
	/**
	 * Both recruit counters stay 0 unless RECURITE_INFO has at least two pipe-separated parts.
	 */
	private int recuriteLimit;
	private int recuriteAmount;
	public TrainTimeInfo getTrainInfo() {
		return trainInfo;
	}
	public void setTrainInfo(TrainTimeInfo trainInfo) {
		this.trainInfo = trainInfo;
	}
	public ArrayList<HeroInfo> getHeroList() {
		return heroList;
	}
	public void setHeroList(ArrayList<HeroInfo> heroList) {
		this.heroList = heroList;
	}
	public ArrayList<ArrayInfo> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<ArrayInfo> arrayList) {
		this.arrayList = arrayList;
	}
	public ArrayList<ItemInfo> getItemList() {
		return itemList;
	}
	public void setItemList(ArrayList<ItemInfo> itemList) {
		this.itemList = itemList;
	}
	public TechAndArrayInfo getTechAndArray() {
		return techAndArray;
	}
	public void setTechAndArray(TechAndArrayInfo techAndArray) {
		this.techAndArray = techAndArray;
	}
	
	public ArrayList<UnHeroInfo> getAvaliableHeroList() {
		return avaliableHeroList;
	}
	public void setAvaliableHeroList(ArrayList<UnHeroInfo> avaliableHeroList) {
		this.avaliableHeroList = avaliableHeroList;
	}
	public int getRecuriteLimit() {
		return recuriteLimit;
	}
	public void setRecuriteLimit(int recuriteLimit) {
		this.recuriteLimit = recuriteLimit;
	}
	public int getRecuriteAmount() {
		return recuriteAmount;
	}
	public void setRecuriteAmount(int recuriteAmount) {
		this.recuriteAmount = recuriteAmount;
	}
	public static TZHeroAndArrayDetailInfo parse(ElementHelper data){
		TZHeroAndArrayDetailInfo info = new TZHeroAndArrayDetailInfo();
		// TRAIN_INFO arrives as a single text value, so it goes to a string parser rather than an
		// element parser.
		info.trainInfo = TrainTimeInfo.parseWithStr(data.getChildText("TRAIN_INFO"));
		info.heroList = HeroInfo.parsesWithStr(data.getChildElementHelper("HERO_LIST"));
		info.arrayList = ArrayInfo.parsesWithStr(data.getChildElementHelper("ARRAY_LIST"));
		info.itemList = ItemInfo.parsesAsStockItem(data.getChildElementHelper("STOCK_LIST"));
		info.techAndArray = TechAndArrayInfo.parse(data.getChildElementHelper("FACILITY"));
		
		if (data.getChildText("RECURITE_INFO") != null) {
			// split takes a regular expression, so the pipe is escaped; an unescaped | would match
			// the empty string between every character. For "3|10", amount becomes 3 and limit
			// becomes 10. A non-numeric part makes parseInt throw NumberFormatException.
			String[] strs = data.getChildText("RECURITE_INFO").split("\\|");
			// The first field is the amount and the second is the limit; any further fields are
			// ignored.
			if (strs.length >= 2) {
				info.recuriteAmount = Integer.parseInt(strs[0]);
				info.recuriteLimit = Integer.parseInt(strs[1]);
			}
		}
		
		//可招募武将解析
		ArrayList<UnHeroInfo> ids = new ArrayList<UnHeroInfo>();
		ElementHelper lists = data.getChildElementHelper("UN_HERO_LIST_1");
		if(lists!=null){
			List<ElementHelper> heroIDs = lists.getChildren("HERO");
			for(ElementHelper value:heroIDs){
				ids.add(UnHeroInfo.parseWithStr(value.getText()));
			}
		}	
		info.avaliableHeroList = ids;
		return info;
	}
}
