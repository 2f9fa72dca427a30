/*
 * Parses a confirmed item together with its stock from a response element. parse fills each of the
 * two fields only when its child element exists.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Util.ElementHelper;

public class TZConfirmItemInfo
{

    /** 道具 */
    private BaseModel.ItemInfo  item;

    /** 库存 */
    private BaseModel.StockInfo stock;

    public BaseModel.ItemInfo getItem()
    {
        return item;
    }

    public void setItem(BaseModel.ItemInfo item)
    {
        this.item = item;
    }

    public BaseModel.StockInfo getStock()
    {
        return stock;
    }

    public void setStock(BaseModel.StockInfo stock)
    {
        this.stock = stock;
    }

    /**
     * data must be non-null, since it is read directly. A missing ITEM or STOCK child leaves that
     * field null, so callers check both getters.
     */
    public static TZConfirmItemInfo parse(ElementHelper data)
    {
        TZConfirmItemInfo info = null;
        ElementHelper ee = null;
        info = new TZConfirmItemInfo();
        ee = data.getChildElementHelper("ITEM");
        if (ee != null)
        {
            info.item = BaseModel.ItemInfo.parse(ee);
        }
        ee = data.getChildElementHelper("STOCK");
        if (ee != null)
        {
            info.stock = BaseModel.StockInfo.parse(ee);
        }
        return info;
    }
}
