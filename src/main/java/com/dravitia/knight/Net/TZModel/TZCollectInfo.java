/*
 * Reads the outcome of a collect request from a response element. parse takes silver and gold from
 * a ROLE_INFO child and hands the LEVY_INFO and DISPLAY children to their own parsers; the
 * accessors expose the results.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

public class TZCollectInfo
{

    /**
     * 当前白银
     */
    private int                   currentSilver;

    /**
     * 当前黄金
     */
    private int                   currentGold;
    
    /**
     * Levy cooldown details; stays null when the response has no LEVY_INFO child.
     */
    private BaseModel.LevyCDInfo  levyInfo;
    
    /**
     * 显示信息
     */
    private BaseModel.DisplayInfo displayInfo;

    public int getCurrentSilver()
    {
        return currentSilver;
    }

    public void setCurrentSilver(int currentSilver)
    {
        this.currentSilver = currentSilver;
    }

    public int getCurrentGold()
    {
        return currentGold;
    }

    public void setCurrentGold(int currentGold)
    {
        this.currentGold = currentGold;
    }

    public BaseModel.LevyCDInfo getLevyInfo()
    {
        return levyInfo;
    }

    public void setLevyInfo(BaseModel.LevyCDInfo levyInfo)
    {
        this.levyInfo = levyInfo;
    }

    public BaseModel.DisplayInfo getDisplayInfo()
    {
        return displayInfo;
    }

    public void setDisplayInfo(BaseModel.DisplayInfo displayInfo)
    {
        this.displayInfo = displayInfo;
    }

    /**
     * data must be non-null, since it is read directly. Each child lookup reuses the local ee. A
     * missing child leaves its fields at their defaults, so silver and gold read 0 and the two
     * objects stay null.
     */
    public static TZCollectInfo parse(ElementHelper data)
    {
        TZCollectInfo info = null;
        ElementHelper ee = null;
        info = new TZCollectInfo();
        ee = data.getChildElementHelper("ROLE_INFO");
        if (ee != null)
        {
            info.currentSilver = ee.getChildInteger("SILVER");
            info.currentGold = ee.getChildInteger("GOLD");
        }

        ee = data.getChildElementHelper("LEVY_INFO");
        if (ee != null)
            info.levyInfo = BaseModel.LevyCDInfo.parse(ee);

        ee = data.getChildElementHelper("DISPLAY");
        if (ee != null)
            info.displayInfo = BaseModel.DisplayInfo.parse(ee);

        return info;
    }
}
