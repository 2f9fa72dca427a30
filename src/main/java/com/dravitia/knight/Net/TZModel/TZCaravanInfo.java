/*
 * Holds caravan trading counts and an approving time read from one response element. parse copies
 * four counters from their same-named children and hands the APPROVING child to the approving
 * parser; the accessors expose the values afterwards.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

/**
 * 通商经营通用信息
 */
public class TZCaravanInfo {

	// 商队数量
	private int caravan;
	// 派遣限制
	private int caravanLimit;
	// 剩余商队数量
	private int leftCaravan;
	// 剩余派遣限制
	private int leftCaravanLimit;
	// 批准时间
	private BaseModel.Approving approving;
	
	/**
	 * Null in gives null out. Totals and remaining counts are stored as read, with no relation
	 * enforced between them: LEFT_CARAVAN 2 with CARAVAN 5 is kept as 2 and 5.
	 */
	public static TZCaravanInfo parse(ElementHelper data){
		if(data == null)
			return null;
		
		TZCaravanInfo info = new TZCaravanInfo();
		info.caravan = data.getChildInteger("CARAVAN");
		info.caravanLimit = data.getChildInteger("CARAVAN_LIMIT");
		info.leftCaravan = data.getChildInteger("LEFT_CARAVAN");
		info.leftCaravanLimit = data.getChildInteger("LEFT_CARAVAN_LIMIT");
		info.approving = BaseModel.Approving.parse(data.getChildElementHelper("APPROVING"));
		
		return info;
	}
	
	public int getCaravan() {
		return caravan;
	}

	public void setCaravan(int caravan) {
		this.caravan = caravan;
	}

	public int getCaravanLimit() {
		return caravanLimit;
	}

	public void setCaravanLimit(int caravanLimit) {
		this.caravanLimit = caravanLimit;
	}

	public int getLeftCaravan() {
		return leftCaravan;
	}

	public void setLeftCaravan(int leftCaravan) {
		this.leftCaravan = leftCaravan;
	}

	public int getLeftCaravanLimit() {
		return leftCaravanLimit;
	}

	public void setLeftCaravanLimit(int leftCaravanLimit) {
		this.leftCaravanLimit = leftCaravanLimit;
	}

	public BaseModel.Approving getApproving() {
		return approving;
	}

	public void setApproving(BaseModel.Approving approving) {
		this.approving = approving;
	}
	
}
