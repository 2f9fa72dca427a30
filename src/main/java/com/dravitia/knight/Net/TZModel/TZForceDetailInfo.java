/*
 * Groups a flag's details with its enemy list. parse reads the flag from the FORCE child's text
 * and the enemies from the ENEMY_LIST element. Other code, such as TZEnemyBattleInfo, fills an
 * instance through the setters instead.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

/**
 * 攻击旗帜相关信息
 * 
 */
public class TZForceDetailInfo
{

    /**
     * 旗帜详细信息
     */
    private BaseModel.ForceInfo         forceInfo;

    /**
     * 对应敌人信息
     */
    private ArrayList<BaseModel.EnemyInfo> enemyList;

    public BaseModel.ForceInfo getForceInfo()
    {
        return forceInfo;
    }

    public void setForceInfo(BaseModel.ForceInfo forceInfo)
    {
        this.forceInfo = forceInfo;
    }

    public ArrayList<BaseModel.EnemyInfo> getEnemyList()
    {
        return enemyList;
    }

    public void setEnemyList(ArrayList<BaseModel.EnemyInfo> enemyList)
    {
        this.enemyList = enemyList;
    }

    /**
     * Null in gives null out; otherwise both fields are set to whatever the two parsers return.
     */
    public static TZForceDetailInfo parse(ElementHelper data)
    {
        TZForceDetailInfo info = null;
        if (data == null)
        {
            return info;
        }

        info = new TZForceDetailInfo();
        info.forceInfo = BaseModel.ForceInfo.parseWithStr(data.getChildText("FORCE"));
        info.enemyList = BaseModel.EnemyInfo.parsesWithStr(data
                .getChildElementHelper("ENEMY_LIST"));
        return info;
    }
}
