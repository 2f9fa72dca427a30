/*
 * Decodes an attack reply into the target player, the attacking player and the battle report.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.BattleResultInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.PlayerRoleInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.RoleInfo;
import com.dravitia.knight.Util.ElementHelper;

public class TZAttackBattleInfo {

	private RoleInfo role;   //我方玩家信息
	private BattleResultInfo result;   //战报信息
	private PlayerRoleInfo target;   //对方玩家信息
	
	public BattleResultInfo getResult() {
		return result;
	}
	public void setResult(BattleResultInfo result) {
		this.result = result;
	}
	public RoleInfo getRole() {
		return role;
	}
	public void setRole(RoleInfo role) {
		this.role = role;
	}
	public PlayerRoleInfo getTarget() {
		return target;
	}
	public void setTarget(PlayerRoleInfo target) {
		this.target = target;
	}
	/**
	 * TARGET, ROLE and RESULT are each parsed only if present and otherwise left null. data has no
	 * null guard, so a null element throws NullPointerException here rather than returning null as
	 * some other parsers do.
	 */
	public static TZAttackBattleInfo parse(ElementHelper data){
		
		TZAttackBattleInfo info=new TZAttackBattleInfo();		
		ElementHelper target = data.getChildElementHelper("TARGET");
		if (target!=null) {
			info.target=PlayerRoleInfo.parse(target);		
		}
		ElementHelper role = data.getChildElementHelper("ROLE");
		if (role!=null) {
			info.role=RoleInfo.parse(role);
		}
		ElementHelper result = data.getChildElementHelper("RESULT");
		if (result!=null) {
			info.result=BattleResultInfo.parse(result);
		}
		
		return info;
	}
}
