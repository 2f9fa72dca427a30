/*
 * Assembles the result of attacking an ordinary enemy from one response element. parse reads the
 * battle result, the updated role, the obtained hero id and a list of flag ids. It also builds a
 * flag detail from the FORCE and ENEMY_LIST children. The accessors then expose those values;
 * nothing is computed after parsing.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 出击普通敌人
 * 
 */
public class TZEnemyBattleInfo
{

    /**
     * 战报结果信息
     */
    private BaseModel.BattleResultInfo  result;

    /**
     * 攻打的旗帜
     */
    private TZForceDetailInfo           force;

    /**
     * 旗帜ID列表
     */
    private ArrayList<String>           forceIds;

    /**
     * 获得的武将ID
     */
    private int                         obtainHeroId;

    /**
     * 更新后的角色信息
     */
    private BaseModel.RoleInfo          role;

    public BaseModel.BattleResultInfo getResult()
    {
        return result;
    }

    public void setResult(BaseModel.BattleResultInfo result)
    {
        this.result = result;
    }

    public TZForceDetailInfo getForce()
    {
        return force;
    }

    public void setForce(TZForceDetailInfo force)
    {
        this.force = force;
    }

    public ArrayList<String> getForceIds()
    {
        return forceIds;
    }

    public void setForceIds(ArrayList<String> forceIds)
    {
        this.forceIds = forceIds;
    }

    public int getObtainHeroId()
    {
        return obtainHeroId;
    }

    public void setObtainHeroId(int obtainHeroId)
    {
        this.obtainHeroId = obtainHeroId;
    }

    public BaseModel.RoleInfo getRole()
    {
        return role;
    }

    public void setRole(BaseModel.RoleInfo role)
    {
        this.role = role;
    }

    /**
     * Null in gives null out.
     */
    public static TZEnemyBattleInfo parse(ElementHelper data)
    {
        if (data == null)
            return null;

        TZEnemyBattleInfo info = new TZEnemyBattleInfo();
        info.result = BaseModel.BattleResultInfo.parse(data.getChildElementHelper("RESULT"));

        // The flag detail is built here from elements, through ForceInfo.parse and the setters.
        // TZForceDetailInfo.parse is not used because it reads FORCE as text.
        TZForceDetailInfo forceDetail = new TZForceDetailInfo();
        forceDetail.setForceInfo(BaseModel.ForceInfo.parse(data.getChildElementHelper("FORCE")));
        forceDetail.setEnemyList(BaseModel.EnemyInfo.parsesWithStr(data
                .getChildElementHelper("ENEMY_LIST")));
        info.force = forceDetail;

        info.role = BaseModel.RoleInfo.parse(data.getChildElementHelper("ROLE_INFO"));
        // Hero id read as an integer from the GET_HERO child.
        info.obtainHeroId = data.getChildInteger("GET_HERO");

        // forceIds stays null when FORCE_LIST is absent. It becomes an empty list when FORCE_LIST
        // is present but has no FORCE children, so callers can tell the two cases apart.
        ElementHelper ee = data.getChildElementHelper("FORCE_LIST");
        if (ee != null)
        {
            ArrayList<String> ids = new ArrayList<String>();
            List<ElementHelper> forceIds = ee.getChildren("FORCE");
            for (ElementHelper helper : forceIds)
            {
                // Each FORCE child adds the text of its FORCE_ID child, in response order; two
                // FORCE children give a two-element list.
                ids.add(helper.getChildText("FORCE_ID"));
            }
            info.forceIds = ids;
        }
        return info;
    }
}
