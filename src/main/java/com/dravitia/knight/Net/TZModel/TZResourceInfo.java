/*
 * Models a single resource point: its number, section position, output, NPC number, extra output
 * and owner. parse builds one instance from a node. It reads four integers directly and hands the
 * OWNER child to OwnerInfo.parse. parses instead walks the OWNER children and turns each one into
 * a BaseModel ResourceInfo, not into this class.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.OwnerInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.ResourceInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TZResourceInfo {
	private int resourceId;               //资源编号
	private int sectionPos;           //在X表中的位置
	private int product;             //产量
	private int npcId;                    //NPC编号
	private int  extraProduct;            //额外增产
	private OwnerInfo owner;               //归属信息
	public int getResourceId() {
		return resourceId;
	}
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
	public int getSectionPos() {
		return sectionPos;
	}
	public void setSectionPos(int sectionPos) {
		this.sectionPos = sectionPos;
	}
	public int getProduct() {
		return product;
	}
	public void setProduct(int product) {
		this.product = product;
	}
	public int getNpcId() {
		return npcId;
	}
	public void setNpcId(int npcId) {
		this.npcId = npcId;
	}
	public int getExtraProduct() {
		return extraProduct;
	}
	public void setExtraProduct(int extraProduct) {
		this.extraProduct = extraProduct;
	}
	public OwnerInfo getOwner() {
		return owner;
	}
	public void setOwner(OwnerInfo owner) {
		this.owner = owner;
	}
	
	/**
	 * Builds a new list on each call and adds one ResourceInfo per OWNER child, in the order the
	 * iterator gives them. Because the list is new, a caller may change it freely. data must be
	 * non-null.
	 */
	public static  ArrayList<ResourceInfo> parses(ElementHelper data ){
		ArrayList<ResourceInfo> results = new ArrayList<ResourceInfo>();
		List<ElementHelper> resNode = data.getChildren("OWNER");
		Iterator<ElementHelper> iter = resNode.iterator();
		while(iter.hasNext()){
			ResourceInfo res = ResourceInfo.parse(iter.next());
			results.add(res);
		}
		return results;
	}
	/**
	 * No null check is made, so data must be non-null. Each integer is read independently of the
	 * others, so the order of the reads does not matter. OwnerInfo.parse receives the OWNER child
	 * even when that child is absent.
	 */
	public static  TZResourceInfo parse(ElementHelper data){
		TZResourceInfo  resource = new  TZResourceInfo();
		resource.resourceId = data.getChildInteger("RESOURCE_ID");
		resource.product = data.getChildInteger("PRODUCT");
		resource.npcId = data.getChildInteger("NPC_ID");
		resource.sectionPos = data.getChildInteger("SECTION_POS");
		ElementHelper  ownerInfo = data.getChildElementHelper("OWNER");
		resource.owner = OwnerInfo.parse(ownerInfo);
		return resource  ;
	}
}
