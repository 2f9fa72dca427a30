/*
 * Gathers the outcome of a fight over a resource: the resource data, the account data and the
 * battle result. Each part is read from its own child node (RESOURCE, ROLE_INFO, RESULT) by the
 * matching BaseModel parser. Only parse fills all three at once; the getters and setters reach
 * each part on its own.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.BattleResultInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.ResourceInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZResourceBattleInfo {

	private ResourceInfo resource;  //资源信息
	private RoleInfo role;   //帐号信息
	private BattleResultInfo result; //战斗结果	
	public ResourceInfo getResource() {
		return resource;
	}
	public void setResource(ResourceInfo resource) {
		this.resource = resource;
	}
	public RoleInfo getRole() {
		return role;
	}
	public void setRole(RoleInfo role) {
		this.role = role;
	}
	public BattleResultInfo getResult() {
		return result;
	}
	public void setResult(BattleResultInfo result) {
		this.result = result;
	}
	
	
	/**
	 * A null element gives null. Whatever getChildElementHelper returns for a missing child goes
	 * straight to that part's parser without a check here, so that parser decides how an absent
	 * section is handled.
	 */
	public static TZResourceBattleInfo parse(ElementHelper data){
		if(data == null){
			return null;
		}
		TZResourceBattleInfo  resourceBattleInfo = new  TZResourceBattleInfo();
		ElementHelper resourceNode = data.getChildElementHelper("RESOURCE");
		resourceBattleInfo.resource = ResourceInfo.parse(resourceNode);
		ElementHelper roleNode = data.getChildElementHelper("ROLE_INFO");
	    resourceBattleInfo.role = RoleInfo.parse(roleNode);
	    ElementHelper resultNode = data.getChildElementHelper("RESULT");
	    resourceBattleInfo.result = BattleResultInfo.parse(resultNode);
		return resourceBattleInfo;
	}
}
