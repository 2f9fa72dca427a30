/*
 * Shows the player's vassal cities as a row of clickable thumbnails and the selected one's
 * details, loaded from the server and updated when one is abandoned. UpDateView sends a
 * conquer-info request whose reply arrives in HandleMsgFromServer, which binds the views once and
 * fills the row. The first thumbnail is a fixed layout view and the rest are created at run time,
 * all tracked in mImageList with each view id set to the vassal's role id. A click passes that id
 * to selectVassalInfo, and the abandon button sends the current selection, whose server reply
 * removes the matching model entry and thumbnail.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.ui.view.BaseMenuView;

import java.util.LinkedList;
import java.util.Vector;

public class MenuGovernmentShuCheng extends BaseMenuView {
    private BaseModel.GetConquerInfo mConquerInfo = null; // 数城信息
    /**
     * Role id of the highlighted vassal; 0 means nothing is selected, and the abandon button then
     * sends no request.
     */
    private int mSelectVassalRoleId = 0;
    /**
     * Indexed by a vassal's shape minus one, so shapes 1 to 4 map to indexes 0 to 3; for example
     * shape 3 picks shape_city3.
     */
    private static final int[] shapeImageIdArr = { R.drawable.shape_city1, R.drawable.shape_city2,
            R.drawable.shape_city3, R.drawable.shape_city4 };
    private LinearLayout shucheng_arr_linearlayout = null;
    private ImageView menupage_shucheng01 = null;
    private ImageView menupage_shucheng_selectimage = null;
    private TextView menupage_shucheng_selectname = null;
    private TextView menupage_shucheng_selectLevel = null;
    private TextView menupage_shucheng_selectgz = null;
    private TextView menupage_shucheng_selectpostion = null;
    private TextView menupage_shucheng_silver = null;
    private Button menupage_shucheng_giveup = null;
    /**
     * Index 0 is always menupage_shucheng01 once a list has loaded; later entries are views added
     * to shucheng_arr_linearlayout.
     */
    private LinkedList<ImageView> mImageList = new LinkedList<ImageView>();
    private View.OnClickListener mImageClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Thumbnail ids are role ids, so the clicked view's id names the vassal to show.
            selectVassalInfo(view.getId());
        }
    };
    /**
     * Guards initView so the views are looked up and the abandon listener attached only once.
     */
    private boolean mInitAlready = false;

    @Override
    public void release() {
        shucheng_arr_linearlayout = null;
        menupage_shucheng01 = null;
        menupage_shucheng_selectimage = null;
        menupage_shucheng_selectname = null;
        menupage_shucheng_selectLevel = null;
        menupage_shucheng_selectgz = null;
        menupage_shucheng_selectpostion = null;
        menupage_shucheng_silver = null;
        menupage_shucheng_giveup = null;
        mImageList = null;
        mImageClickedListener = null;
        super.release();
    }
    
    @Override
    public void onMenuHide()
    {
        // Starts at 1 because index 0 is the layout's own view, which must stay in the layout;
        // only run-time thumbnails are removed.
        int imax = mImageList.size();
        for(int i = 0; i < imax; i++)
        {
            if (i > 0)
            {
                shucheng_arr_linearlayout.removeView(mImageList.get(i));
            }
        }
        // Emptying the list here lets the next refreshShucheng rebuild the row from index 0.
        mImageList.clear();
        mSelectVassalRoleId = 0;
        super.onMenuHide();
    }

    public MenuGovernmentShuCheng(Context aContext) {
        super(aContext, R.layout.menupage_government_shucheng);
    }

    @Override
    public void HandleMsgFromServer(Message aMsg) {
        switch (aMsg.what) {
        case ConnectionTask.TZGetConquerInfoAction:
            // Views must be bound before refreshShucheng writes to them; initView does nothing
            // after its first call.
            initView();
            refreshShucheng((BaseModel.GetConquerInfo) aMsg.obj);
            break;
        case ConnectionTask.TZAbandonVassalAction:
            // The reply carries the abandoned role id as an Integer.
            giveupShuchengOk((Integer) aMsg.obj);
            break;
        default:
            break;
        }
    }

    @Override
    public void UpDateView() {
        getshuchengInfo();
    }

    private void getshuchengInfo() {
        ConnectionTask task = new ConnectionTask(ConnectionTask.TZGetConquerInfoAction, null, getHandlerObj(), getContext());
        task.excute();
    }

    // 放弃
    private void giveupShucheng(int roleid) {
        Vector<Object> data = new Vector<Object>();
        // The role id is the only request payload.
        data.add(roleid);
        ConnectionTask giveuptask = new ConnectionTask(ConnectionTask.TZAbandonVassalAction, data, getHandlerObj(), getContext());
        giveuptask.excute();
    }

    /** 显示数城列表并选中第一个 **/
    private void refreshShucheng(BaseModel.GetConquerInfo getconquerinfo) {
        // A null reply is ignored, leaving the previous model and views as they were.
        if (getconquerinfo != null) {
            mConquerInfo = getconquerinfo;
            // Entries are appended to mImageList, so this relies on onMenuHide having emptied it;
            // vassal 0 takes the fixed view and every later one gets a new view.
            for (int i = 0; i < mConquerInfo.getVassals().size(); i++) {
                if (i == 0) {
                    initFirstVassalInfoToImageView(mConquerInfo.getVassals().get(0));
                }
                if (i > 0) {
                    addConquerToLayout(mConquerInfo.getVassals().get(i));
                }
            }

            // 没有数城时隐藏放弃按钮
            if (mConquerInfo.getVassals().size() == 0) {
                menupage_shucheng_giveup.setVisibility(View.INVISIBLE);
            }
            else {
                menupage_shucheng_giveup.setVisibility(View.VISIBLE);
            }

            // An empty list passes 0, which clears the detail panel instead of selecting.
            if (mConquerInfo.getVassals().size() != 0) {
                selectVassalInfo(mConquerInfo.getVassals().get(0).getRoleId());
            }
            else {
                selectVassalInfo(0);
            }
        }
    }

    // 数城的撤销
    private void giveupShuchengOk(int roleid) {
        int i = 0;
        // First drops the vassal from the model so the reselection below cannot pick it.
        int imax = mConquerInfo.getVassals().size();
        for (i = 0; i < imax; i++) {
            if (roleid == mConquerInfo.getVassals().get(i).getRoleId()) {
                mConquerInfo.getVassals().remove(i);
                break;
            }
        }

        i = 0;
        imax = mImageList.size();
        for (i = 0; i < imax; i++) {
            if (roleid == mImageList.get(i).getId()) {
                // With a single thumbnail the fixed view is not removed; it is blanked and its id
                // set to 0, so a later click on it just clears the details.
                if (imax == 1) {
                    clearConquerLayoutinfo();
                    mSelectVassalRoleId = 0;
                    mImageList.get(0).setId(0);
                    mImageList.get(0).setImageBitmap(null);
                    mImageList.get(0).setBackgroundResource(R.drawable.menu_btn_shucheng_bg);
                }
                else if (i == 0) {
                    // The fixed layout view stays and takes over the next thumbnail.
                    ImageView next = mImageList.get(1);
                    menupage_shucheng01.setImageDrawable(next.getDrawable());
                    menupage_shucheng01.setId(next.getId());
                    shucheng_arr_linearlayout.removeView(next);
                    mImageList.remove(1);
                }
                else {
                    shucheng_arr_linearlayout.removeView(mImageList.get(i));
                    mImageList.remove(i);
                }
                break;
            }
        }

        // After removal the first remaining vassal is selected, or the panel is cleared when none
        // are left.
        if (mConquerInfo.getVassals().size() != 0) {
            selectVassalInfo(mConquerInfo.getVassals().get(0).getRoleId());
        }
        else {
            selectVassalInfo(0);
        }
    }

    private void selectVassalInfo(int roleid) {
        // Role id 0 is the "no selection" value and clears the panel.
        if (roleid != 0) {
            mSelectVassalRoleId = roleid;
            int i = 0;
            int imax = mImageList.size();
            // Only the thumbnail whose id matches gets the selected background; all others are
            // reset.
            for (i = 0; i < imax; i++) {
                if (mImageList.get(i).getId() == roleid) {
                    mImageList.get(i).setBackgroundResource(R.drawable.shucheng_sel);
                }
                else {
                    mImageList.get(i).setBackgroundResource(R.drawable.menu_btn_shucheng_bg);
                }
            }

            // Linear search of the model by role id; if none matches, the detail texts keep their
            // previous values.
            BaseModel.VassalInfo vinfo = null;
            for (i = 0; i < mConquerInfo.getVassals().size(); i++) {
                if (mConquerInfo.getVassals().get(i).getRoleId() == roleid) {
                    vinfo = mConquerInfo.getVassals().get(i);
                    break;
                }
            }
            if (vinfo != null) {
                menupage_shucheng_selectimage.setImageResource(shapeImageIdArr[vinfo.getShape() - 1]);
                menupage_shucheng_selectimage.setBackgroundResource(R.drawable.menu_btn_shucheng_bg);
                menupage_shucheng_selectname.setText(vinfo.getRoleName());
                menupage_shucheng_selectLevel.setText("" + vinfo.getRoleLevel());

                DBModels.Office current = DBManager.officeByLevel(vinfo.getOfficeLevel());
                // An office level with no database entry shows as empty text.
                menupage_shucheng_selectgz.setText("" + (current != null ? current.name : ""));
                DBModels.Region region = DBManager.regionById(vinfo.getRegionId());

                // The region name and section id fill the format arguments of the region string
                // resource.
                menupage_shucheng_selectpostion.setText(getContext().getString(R.string.RESOURCE_VASSAL_REGION,
                        region.name, vinfo.getSectionId()));
                menupage_shucheng_silver.setText("" + vinfo.getPaidSilver());
            }
        }
        else {
            clearConquerLayoutinfo();
        }
    }

    private void clearConquerLayoutinfo() {
        // Restores the empty-slot background and blanks every detail field.
        menupage_shucheng_selectimage.setImageBitmap(null);
        menupage_shucheng_selectimage.setBackgroundResource(R.drawable.shucheng_bg02);
        menupage_shucheng_selectname.setText("");
        menupage_shucheng_selectLevel.setText("");
        menupage_shucheng_selectgz.setText("");
        menupage_shucheng_selectpostion.setText("");
        menupage_shucheng_silver.setText("");
    }

    private void addConquerToLayout(BaseModel.VassalInfo vinfo) {
        // Run-time thumbnails take the role id as their view id, as the fixed view does.
        addImageViewToLinearLayout(vinfo.getRoleId(), shapeImageIdArr[vinfo.getShape() - 1]);
    }

    private void initFirstVassalInfoToImageView(BaseModel.VassalInfo vinfo) {
        menupage_shucheng01.setImageResource(shapeImageIdArr[vinfo.getShape() - 1]);
        menupage_shucheng01.setId(vinfo.getRoleId());
        // The fixed view is added to mImageList here so it sits at index 0 ahead of the run-time
        // thumbnails.
        mImageList.add(menupage_shucheng01);
        menupage_shucheng01.setOnClickListener(mImageClickedListener);
    }

    private void initView() {
        if (!mInitAlready) {
            mInitAlready = true;
            shucheng_arr_linearlayout = (LinearLayout) mViewGroup.findViewById(R.id.shucheng_arr_linearlayout);
            menupage_shucheng_selectimage = (ImageView) mViewGroup.findViewById(R.id.menupage_shucheng_selectimage);
            menupage_shucheng01 = (ImageView) mViewGroup.findViewById(R.id.menupage_shucheng01);
            menupage_shucheng_selectname = (TextView) mViewGroup.findViewById(R.id.menupage_shucheng_selectname);
            menupage_shucheng_selectLevel = (TextView) mViewGroup.findViewById(R.id.menupage_shucheng_selectLevel);
            menupage_shucheng_selectgz = (TextView) mViewGroup.findViewById(R.id.menupage_shucheng_selectgz);
            menupage_shucheng_selectpostion = (TextView) mViewGroup.findViewById(R.id.menupage_shucheng_selectpostion);
            menupage_shucheng_silver = (TextView) mViewGroup.findViewById(R.id.menupage_shucheng_silver);
            menupage_shucheng_giveup = (Button) mViewGroup.findViewById(R.id.menupage_shucheng_giveup);
            menupage_shucheng_giveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Without a selection (id 0) the click does nothing.
                    if (mSelectVassalRoleId != 0) {
                        giveupShucheng(mSelectVassalRoleId);
                    }
                }
            });
        }
    }

    private void addImageViewToLinearLayout(int roleid, int imageresid) {
        // LinearLayout.LayoutParams sizes are in pixels: a 105 by 105 thumbnail with a 20-pixel
        // left gap.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(105, 105);
        param.leftMargin = 20;
        ImageView im = new ImageView(getContext());
        im.setBackgroundResource(R.drawable.menu_btn_shucheng_bg);
        im.setImageResource(imageresid);
        im.setLayoutParams(param);
        // The view is made clickable so the shared listener receives its taps.
        im.setClickable(true);
        im.setOnClickListener(mImageClickedListener);
        im.setId(roleid);
        shucheng_arr_linearlayout.addView(im);
        mImageList.add(im);
    }
}
