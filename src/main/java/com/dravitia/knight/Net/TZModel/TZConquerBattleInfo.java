/*
 * Pairs the updated role with the battle result after attacking the map, each built by passing the
 * ROLE or RESULT child to its parser.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

/**
 * 攻打地图信息
 * 
 */
public class TZConquerBattleInfo
{

    /**
     * 当前角色信息
     */
    private BaseModel.RoleInfo        role;

    /**
     * Battle result parsed from the RESULT child.
     */
    private BaseModel.BattleResultInfo result;

    public BaseModel.RoleInfo getRole()
    {
        return role;
    }

    public void setRole(BaseModel.RoleInfo role)
    {
        this.role = role;
    }

    public BaseModel.BattleResultInfo getResult()
    {
        return result;
    }

    public void setResult(BaseModel.BattleResultInfo result)
    {
        this.result = result;
    }

    /**
     * data must be non-null. The children go to the parsers without a check here, so those parsers
     * decide what a missing child becomes.
     */
    public static TZConquerBattleInfo parse(ElementHelper data)
    {
        TZConquerBattleInfo info = new TZConquerBattleInfo();
        info.role = BaseModel.RoleInfo.parse(data.getChildElementHelper("ROLE"));
        info.result = BaseModel.BattleResultInfo.parse(data.getChildElementHelper("RESULT"));
        return info;
    }
}
