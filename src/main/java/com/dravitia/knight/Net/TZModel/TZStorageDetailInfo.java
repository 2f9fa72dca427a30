/*
 * Builds the storage detail reply: a stock summary, the stock items, strengthening data and
 * appointment data. parse first creates an empty StrengthInfo so that its item list, cooldown and
 * magic value can be set on it step by step. The stock and appointment parts come from the text of
 * their child nodes through parseWithStr. The two item lists come from the STOCK_LIST and
 * STRENGTH_LIST nodes.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.AppointInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.ItemInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.StockInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.StrengthInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

public class TZStorageDetailInfo {
	
	private StockInfo stockInfo; //仓库信息
	private ArrayList<ItemInfo> stockItems; //仓库 item 列表
	private StrengthInfo strengthInfo; //强化信息
	private AppointInfo appointInfo;   //任命信息
	
	public StockInfo getStockInfo() {
		return stockInfo;
	}
	public void setStockInfo(StockInfo stockInfo) {
		this.stockInfo = stockInfo;
	}
	public ArrayList<ItemInfo> getStockItems() {
		return stockItems;
	}
	public void setStockItems(ArrayList<ItemInfo> stockItems) {
		this.stockItems = stockItems;
	}
	public StrengthInfo getStrengthInfo() {
		return strengthInfo;
	}
	public void setStrengthInfo(StrengthInfo strengthInfo) {
		this.strengthInfo = strengthInfo;
	}
	public AppointInfo getAppointInfo() {
		return appointInfo;
	}
	public void setAppointInfo(AppointInfo appointInfo) {
		this.appointInfo = appointInfo;
	}
	public static TZStorageDetailInfo parse(ElementHelper result) {
		TZStorageDetailInfo storageInfo = new TZStorageDetailInfo();
		// The object must exist before the later setItems, setMagicValue and setStrengthCD calls,
		// which change it in place instead of assigning a new one. Without this line, the setItems
		// call would throw a NullPointerException.
		storageInfo.strengthInfo = new StrengthInfo();
		storageInfo.stockInfo = StockInfo.parseWithStr(result.getChildText("STOCK_INFO"));
		storageInfo.stockItems = ItemInfo.parsesAsStockItem(result.getChildElementHelper("STOCK_LIST"));
		
		storageInfo.strengthInfo.setItems(ItemInfo.parsesAsStrengthItem(result.getChildElementHelper("STRENGTH_LIST")));
		storageInfo.appointInfo = AppointInfo.parseWithStr(result.getChildText("APPOINT_INFO"));
		// 格式: 强化CD|魔力值
		if(result.getChildText("STRENGTH_INFO") != null){
			// split takes a regular expression, so the pipe has to be escaped. For example,
			// "300|45" gives strengthCD 300 and magicValue 45.
			String[] strs = result.getChildText("STRENGTH_INFO").split("\\|");
			// Fewer than two parts leave both values at their defaults. A part that is not a
			// number throws NumberFormatException out of parse.
			if(strs.length >= 2){
				storageInfo.strengthInfo.setMagicValue(Integer.parseInt(strs[1]));
				storageInfo.strengthInfo.setStrengthCD(Long.parseLong(strs[0]));
			}
		}
		return storageInfo;
	}

}
