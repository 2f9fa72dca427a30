/*
 * Holds the report of a group battle against enemies, read from one response element. parse takes
 * the protocol from the top level and the report id from RESULT. Everything else comes from the
 * M_RESULT child: the winning side, the group count, the attacker and defender lists, the battle
 * groups, a message, and the name and id of whoever received the dropped item. The string fields
 * start as empty strings and the lists as null until parse replaces them; the accessors only read
 * and write those fields.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

public class TZEnemyGroupBattleInfo
{

    /**
     * 战报协议
     */
    private String                                       protocol           = "";

    /**
     * Report id, read from the REPORT_ID child of RESULT.
     */
    private String                                       reportID           = "";

    /**
     * Winning side as sent in the WIN_SIDE child of M_RESULT; its values are not interpreted here.
     */
    private int                                          win_Side           = 0;

    /**
     * Group count, from the GROUP_NUM child of M_RESULT.
     */
    private int                                          group_Num          = 0;

    /**
     * Attackers, parsed from the ATTACKER_LIST text of M_RESULT.
     */
    private ArrayList<BaseModel.AttackDefendPersonInfo>  attackerList       = null;

    /**
     * Defenders, parsed from the DEFENCER_LIST text of M_RESULT.
     */
    private ArrayList<BaseModel.AttackDefendPersonInfo>  defenderList       = null;

    /**
     * Battle groups, built from every B_GROUP child of M_RESULT.
     */
    private ArrayList<BaseModel.BGroup>                  bGroupList         = null;

    private String                                       message            = "";

    private String                                       dropEquipGetter    = "";                                 // 掉落道具获得者名字

    private String                                       dropEquipGetterID  = "";                                 // 掉落道具获得者ID

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public String getReportID()
    {
        return reportID;
    }

    public void setReportID(String reportID)
    {
        this.reportID = reportID;
    }

    public int getWin_Side()
    {
        return win_Side;
    }

    public void setWin_Side(int win_Side)
    {
        this.win_Side = win_Side;
    }

    public int getGroup_Num()
    {
        return group_Num;
    }

    public void setGroup_Num(int group_Num)
    {
        this.group_Num = group_Num;
    }

    public ArrayList<BaseModel.AttackDefendPersonInfo> getAttackerList()
    {
        return attackerList;
    }

    public void setAttackerList(ArrayList<BaseModel.AttackDefendPersonInfo> attackerList)
    {
        this.attackerList = attackerList;
    }

    public ArrayList<BaseModel.AttackDefendPersonInfo> getDefenderList()
    {
        return defenderList;
    }

    public void setDefenderList(ArrayList<BaseModel.AttackDefendPersonInfo> defenderList)
    {
        this.defenderList = defenderList;
    }

    public ArrayList<BaseModel.BGroup> getbGroupList()
    {
        return bGroupList;
    }

    public void setbGroupList(ArrayList<BaseModel.BGroup> bGroupList)
    {
        this.bGroupList = bGroupList;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getDropEquipGetter()
    {
        return dropEquipGetter;
    }

    public void setDropEquipGetter(String dropEquipGetter)
    {
        this.dropEquipGetter = dropEquipGetter;
    }

    public String getDropEquipGetterID()
    {
        return dropEquipGetterID;
    }

    public void setDropEquipGetterID(String dropEquipGetterID)
    {
        this.dropEquipGetterID = dropEquipGetterID;
    }

    /**
     * Null in gives null out. Past that check, methods are called directly on the RESULT child,
     * the M_RESULT child and the ITEM child of M_RESULT, so this path expects all three to be
     * present. M_RESULT is looked up again for each field.
     */
    public static TZEnemyGroupBattleInfo parse(ElementHelper data)
    {
        if (null == data)
            return null;

        TZEnemyGroupBattleInfo groupInfo = new TZEnemyGroupBattleInfo();
        groupInfo.protocol = data.getChildText("PROTOCOL");
        groupInfo.reportID = data.getChildElementHelper("RESULT").getChildText("REPORT_ID");
        groupInfo.win_Side = data.getChildElementHelper("M_RESULT").getChildInteger("WIN_SIDE");
        groupInfo.group_Num = data.getChildElementHelper("M_RESULT").getChildInteger("GROUP_NUM");
        // The attacker and defender lists are parsed from child text. The battle groups below are
        // instead parsed from the list of B_GROUP elements.
        groupInfo.attackerList = BaseModel.AttackDefendPersonInfo.parses(data.getChildElementHelper("M_RESULT").getChildText("ATTACKER_LIST"));
        groupInfo.defenderList = BaseModel.AttackDefendPersonInfo.parses(data.getChildElementHelper("M_RESULT").getChildText("DEFENCER_LIST"));
        groupInfo.bGroupList = BaseModel.BGroup.parses(data.getChildElementHelper("M_RESULT").getChildren("B_GROUP"));
        groupInfo.message = data.getChildElementHelper("M_RESULT").getChildText("MESSAGE");
        // The name and id of the dropped item's receiver both come from the ITEM child of
        // M_RESULT, read as GETTER and ID.
        groupInfo.dropEquipGetter = data.getChildElementHelper("M_RESULT").getChildElementHelper("ITEM")
        		.getChildText("GETTER");
        groupInfo.dropEquipGetterID = data.getChildElementHelper("M_RESULT").getChildElementHelper("ITEM").getChildText("ID");
        return groupInfo;
    }
}
