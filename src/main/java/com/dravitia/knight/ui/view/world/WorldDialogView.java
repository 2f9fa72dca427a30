/*
 * Shows a city's details inside an already-inflated world dialog and turns its buttons into server
 * requests for entering, migrating to, investing in or starting a battle in that region. The
 * constructor copies the region, invest and migrate data out of a TZGetRegionInfo, builds the
 * three invest option labels and fills the dialog through initDialog. Taps reach
 * worldCityClickListener, and migrate and invest open a second confirmation dialog whose buttons
 * reach popupWindowListener. Every request is sent through ConnectionTask with mHandler, which
 * applies the reply to DataManager, closes both dialogs and tells the player the outcome.
 * showGuide lets the tutorial overlay stand in for a tap on the migrate button.
 */
package com.dravitia.knight.ui.view.world;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZGetRegionInfo;
import com.dravitia.knight.Net.TZModel.TZInvestResultInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.Interface.IGuideManger;
import com.dravitia.knight.ui.view.customview.CheckDialog;
import com.dravitia.knight.ui.view.customview.DialogContainerFromXML;
import com.dravitia.knight.ui.view.customview.GuideDialog;
import com.dravitia.knight.ui.view.customview.KRangeClickableView;
import com.dravitia.knight.ui.view.customview.MigrateDialog;

import java.util.Vector;

public class WorldDialogView {

    private String countryName;
    private Context context;
    private RelativeLayout relativeLayout;
    private TextView tv_countryName = null;
    private Button btn_closeDialog = null;
    private ImageView iv_cityPhoto = null;
    private ImageView iv_enterArea = null;
    private ImageView iv_migrate = null;
    private ImageView iv_invest = null;
    private ImageView iv_regionBattle = null;
    private TextView tv_fangrong = null;
    private TextView tv_ownRate = null;
    private TextView tv_teshe = null;
    private TextView tv_wujia = null;
    private TextView tv_kaifangDescribe = null;
    private MigrateDialog migrateDialog;
    /**
     * Static region row from the local database for this city, looked up once in the constructor
     * and read by the enter-area tap and getRegionRequestInfo.
     */
    private DBModels.Region localRegion;
    private ImageView migratePosButton;
    private ImageView migrateNegButton;
    private ImageView investPosButton;
    private ImageView investNegButton;
    /**
     * Holds the most recent migrate or invest confirmation dialog, so each open replaces it; the
     * handler dismisses it after any reply, and the null and isShowing checks cover the case where
     * none was opened.
     */
    private DialogContainerFromXML mDialogContainter;
    private CheckDialog checkDialog;
    /**
     * Drawable resource id of the city picture, set in initDialog.
     */
    private int imageId;
    /**
     * Label for each invest choice; the position the player picks in CheckDialog is the value sent
     * with the invest request.
     */
    private String[] invests;
    private BaseModel.RegionInfo cityinfo;
    private BaseModel.InvestInfo investInfo;
    private BaseModel.MigrateInfo migrateInfo;
    /**
     * Optional callback run after a successful migration; it stays null unless setUpdate is
     * called, and the handler checks for that.
     */
    private WorldCity.WorldUpdate update;
    private MainActivity mainActivity;
    /**
     * Outer dialog that already holds the world_city_dialog_parent layout; initDialog finds every
     * view in it, so it must be inflated before this object is built.
     */
    private DialogContainerFromXML mDialog;

    public WorldDialogView(Context context, int imageId, String countryName,
                           TZGetRegionInfo tZGetRegionInfo, MainActivity mainActivity, WorldCity worldCity, DialogContainerFromXML dialog) {
        super();
        this.mDialog = dialog;
        this.context = context;
        this.countryName = countryName;
        this.imageId = imageId;
        this.cityinfo = tZGetRegionInfo.getRegionInfo();
        this.investInfo = tZGetRegionInfo.getInvestInfo();
        this.migrateInfo = tZGetRegionInfo.getMigrateInfo();
        this.mainActivity = mainActivity;
        // The cost grows with prosperity: with prosperity 5000 the base is 20000, giving labels
        // with 2000, 10000 and 20000 silver for the 1, 5 and 10 options (integer division rounds
        // down).
        this.invests = new String[]{
                "1" + context.getString(R.string.prosperous) + String.valueOf((cityinfo.getProsperity() + 15000) / 10) + context.getString(R.string.silvercoin),
                "5" + context.getString(R.string.prosperous) + String.valueOf((cityinfo.getProsperity() + 15000) / 2) + context.getString(R.string.silvercoin),
                "10" + context.getString(R.string.prosperous) + String.valueOf(cityinfo.getProsperity() + 15000) + context.getString(R.string.silvercoin)};
        localRegion = DBManager.regionById(cityinfo.getRegionId());
        initDialog();
    }

    public WorldCity.WorldUpdate getUpdate() {
        return update;
    }

    public void setUpdate(WorldCity.WorldUpdate update) {
        this.update = update;
    }

    private void initDialog() {
        // All child views are looked up under this parent, so the layout must contain every id
        // used below or the setText calls that follow fail.
        relativeLayout = (RelativeLayout) mDialog.findViewById(R.id.world_city_dialog_parent);
        tv_countryName = (TextView) relativeLayout.findViewById(R.id.countryName);
        btn_closeDialog = (Button) relativeLayout.findViewById(R.id.btn_closeDialog);
        iv_cityPhoto = (ImageView) relativeLayout.findViewById(R.id.iv_cityPhoto);
        iv_enterArea = (ImageView) relativeLayout.findViewById(R.id.iv_enterArea);
        iv_migrate = (ImageView) relativeLayout.findViewById(R.id.iv_migrate);
        iv_invest = (ImageView) relativeLayout.findViewById(R.id.iv_invest);
        iv_regionBattle = (ImageView) relativeLayout.findViewById(R.id.iv_regionBattle);
        tv_fangrong = (TextView) relativeLayout.findViewById(R.id.fanrong_value);
        tv_ownRate = (TextView) relativeLayout.findViewById(R.id.own_value);
        tv_teshe = (TextView) relativeLayout.findViewById(R.id.teshe_value);
        tv_wujia = (TextView) relativeLayout.findViewById(R.id.wujia_value);
        tv_kaifangDescribe = (TextView) relativeLayout.findViewById(R.id.kaifang_describe);

        tv_countryName.setText(countryName);
        tv_fangrong.setText(cityinfo.getProsperity() + "");
        // Integer division is applied before the percent sign is added, so a per value of 2550
        // displays as 25%.
        tv_ownRate.setText(cityinfo.getPer() / 100 + "%");
        tv_teshe.setText(getTrait() + "");
        // The price is shown in tenths, so 1234 displays as 123%.
        tv_wujia.setText(cityinfo.getPrice() / 10 + "%");
        tv_kaifangDescribe.setText(getRegionRequestInfo() + "");
        iv_cityPhoto.setImageResource(imageId);
        // The enter and battle buttons are switched on only for open regions, and migrate and
        // invest only when their info allows it; nothing here hides them again.
        if (cityinfo.isOpen()) {
            iv_enterArea.setVisibility(View.VISIBLE);
            iv_regionBattle.setVisibility(View.VISIBLE);
        }
        if (migrateInfo.isMigrate())
            iv_migrate.setVisibility(View.VISIBLE);
        if (investInfo.isInvest())
            iv_invest.setVisibility(View.VISIBLE);

        // One listener serves all five buttons and tells them apart by comparing the clicked view
        // with these fields.
        btn_closeDialog.setOnClickListener(worldCityClickListener);
        iv_enterArea.setOnClickListener(worldCityClickListener);
        iv_migrate.setOnClickListener(worldCityClickListener);
        iv_invest.setOnClickListener(worldCityClickListener);
        iv_regionBattle.setOnClickListener(worldCityClickListener);

    }


    /**
     * Handles the buttons of the secondary migrate or invest dialog; the button fields are
     * replaced each time a dialog is built, so only the latest dialog's buttons match.
     */
    private View.OnClickListener popupWindowListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == migratePosButton) {
                Vector params = new Vector();
                params.add(cityinfo.getRegionId());
                // 40003: migrate request
                ConnectionTask CT = new ConnectionTask(ConnectionTask.TZMigrateAction, params, mHandler, context);
                CT.excute();
            }

            if (v == migrateNegButton) {
                if (mDialogContainter != null && mDialogContainter.isShowing()) {
                    mDialogContainter.dismiss();
                }
            }

            if (v == investPosButton) {
                Vector params = new Vector();
                params.add(cityinfo.getRegionId());
                // The chosen index of the invest options is sent after the region id; the reply
                // arrives in mHandler as TZInvestAction.
                int selcItem = checkDialog.selcItem();
                params.add(selcItem);
                // 40004: invest request
                ConnectionTask CT = new ConnectionTask(ConnectionTask.TZInvestAction, params, mHandler, context);
                CT.excute();
            }

            if (v == investNegButton) {
                if (mDialogContainter != null && mDialogContainter.isShowing()) {
                    mDialogContainter.dismiss();
                }
            }
        }
    };
    private View.OnClickListener worldCityClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == iv_enterArea) {
                mDialog.dismiss();
                int rid = cityinfo.getRegionId();
                // The section to open is one past the region's initCount from the local database.
                int sectionId = localRegion.initCount + 1;
                // Cached section info is cleared before switching pages, so the region page does
                // not reuse data from another region.
                DataManager.setSectionInfo(null);
                int toPage = mainActivity.getToPage();
                mainActivity.changeToRegionPage(toPage, rid, sectionId);
            } else if (v == iv_migrate) {
                // Once guide step 5 is done, the player must confirm the migration; before that
                // the request is sent at once so the tutorial flow is not interrupted.
                boolean isDone = mainActivity.getGuideManager().isStepDone(5);
                if (isDone) {
                    // ask for confirmation before migrating
                    mDialogContainter = new DialogContainerFromXML(mainActivity, R.layout.migratedialog, R.id.migrate_dialog_parent);
                    mDialogContainter.show();
                    RelativeLayout parent = (RelativeLayout) mDialogContainter.findViewById(R.id.migrate_dialog_parent);
                    migrateDialog = new MigrateDialog(context, parent, context.getString(R.string.migrate));
                    // Screen adaptation runs after MigrateDialog has added its content to the
                    // parent, and the confirm and cancel buttons are then found by the KnightConst
                    // ids it uses.
                    ScreenAdaptation.Adaptation(mDialogContainter,
                            R.id.migrate_dialog_parent);
                    migratePosButton = (ImageView) migrateDialog.getLayout().findViewById(KnightConst.MIGRATEDIALOG_POSBTN_ID);
                    migratePosButton.setOnClickListener(popupWindowListener);
                    migrateNegButton = (ImageView) migrateDialog.getLayout().findViewById(KnightConst.MIGRATEDIALOG_NEGBTN_ID);
                    migrateNegButton.setOnClickListener(popupWindowListener);

                } else {
                    // during the guide, migrate directly
                    Vector params = new Vector();
                    params.add(cityinfo.getRegionId());
                    ConnectionTask CT = new ConnectionTask(ConnectionTask.TZMigrateAction, params, mHandler, context);
                    CT.excute();
                }

            } else if (v == iv_invest) {
                // to Invest
                mDialogContainter = new DialogContainerFromXML(mainActivity, R.layout.migratedialog, R.id.migrate_dialog_parent);
                mDialogContainter.show();
                RelativeLayout parent = (RelativeLayout) mDialogContainter.findViewById(R.id.migrate_dialog_parent);
                checkDialog = new CheckDialog(context, parent, context.getString(R.string.invest), invests);
                ScreenAdaptation.Adaptation(mDialogContainter, R.id.migrate_dialog_parent);
                // The CheckDialog buttons are found by the fixed view ids it assigns.
                investPosButton = (ImageView) checkDialog.getlayout().findViewById(
                        101);
                investPosButton.setOnClickListener(popupWindowListener);
                investNegButton = (ImageView) checkDialog.getlayout().findViewById(
                        102);
                investNegButton.setOnClickListener(popupWindowListener);
            } else if (v == iv_regionBattle) {
                Vector params = new Vector();
                params.add(cityinfo.getRegionId());
                // 110009: start region battle request
                ConnectionTask connectionTask = new ConnectionTask(
                        ConnectionTask.TZStartRegionBattleAction, params, mHandler,
                        context);
                connectionTask.excute();
            } else if (v == btn_closeDialog) {
                mDialog.dismiss();

            }
        }
    };
    /**
     * Created with no Looper argument, so it runs replies on the thread that built this object;
     * msg.what carries the ConnectionTask action constant that was sent with the request.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ConnectionTask.TZMigrateAction:
                    // A successful migration closes any open guide overlay first, so the tutorial
                    // can move on.
                    mainActivity.getGuideManager().closeRangeClickWindowAndNotif();
                    BaseModel.LocationInfo result = (BaseModel.LocationInfo) msg.obj;
                    // The new location must be stored before checkRegion, which reads it back from
                    // DataManager to choose a reward or a message.
                    DataManager.setLocationInfo(result);
                    if (mDialogContainter != null && mDialogContainter.isShowing()) {
                        mDialogContainter.dismiss();
                    }
                    mDialog.dismiss();
                    if (update != null)
                        getUpdate().update();

                    checkRegion();
                    Toast.makeText(context, context.getString(R.string.migrate_success), Toast.LENGTH_SHORT).show();
                    break;
                case ConnectionTask.TZInvestAction:
                    TZInvestResultInfo investResult = (TZInvestResultInfo) msg.obj;
                    // Prestige is saved before it is overwritten so the gain can be shown: 100
                    // before and 130 after gives 30 in the toast.
                    int tmp = DataManager.getRoleInfo().getPrestige();
                    DataManager.getRoleInfo().setCurrentSilver(investResult.getRoleInfo().getCurrentSilver());
                    DataManager.getRoleInfo().setPrestige(investResult.getRoleInfo().getPrestige());
                    // The status bar is refreshed from DataManager after the silver and prestige
                    // from the reply are copied in.
                    mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
                    if (mDialogContainter != null && mDialogContainter.isShowing()) {
                        mDialogContainter.dismiss();
                    }
                    mDialog.dismiss();
                    Toast.makeText(context, String.format(context.getString(R.string.invest_success), investResult.getRoleInfo().getPrestige() - tmp), Toast.LENGTH_SHORT).show();
                    break;
                case ConnectionTask.TZStartRegionBattleAction:
                    if (mDialogContainter != null && mDialogContainter.isShowing()) {
                        mDialogContainter.dismiss();
                    }
                    mDialog.dismiss();
                    BaseModel.StartRegionBattleBack back = (BaseModel.StartRegionBattleBack) msg.obj;
                    // The battle counts as started only if the reply is present and its list has
                    // at least one entry; otherwise the failure toast is shown.
                    if (back != null && back.getList() != null && back.getList().size() > 0) {
                        ToastManager.showToast(context.getString(R.string.start_regionbattle_success));
                        Button horn = (Button) mainActivity.findViewById(R.id.btn_groupfight);
                        // The group-fight button is shown and its frame animation started only if
                        // it is hidden, so repeated starts do not restart an animation already
                        // running.
                        if (horn.getVisibility() != View.VISIBLE) {
                            horn.setVisibility(View.VISIBLE);
                            AnimationDrawable anim = (AnimationDrawable) horn.getBackground();
                            anim.start();
                        }
                    } else {

                        ToastManager.showToast(context.getString(R.string.start_regionbattle_fail));
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Maps the region's trait code 0 to 5 to a label; any other code returns null. It does its own
     * database lookup instead of reading the field.
     */
    private String getTrait() {

        String traitTxt = null;
        DBModels.Region localRegion = DBManager.regionById(cityinfo.getRegionId());
        int trait = localRegion.trait;
        switch (trait) {
            case 0:
                traitTxt = context.getString(R.string.normal);
                break;
            case 1:
                traitTxt = context.getString(R.string.trading_center);
                break;
            case 2:
                traitTxt = context.getString(R.string.military_center);
                break;
            case 3:
                traitTxt = context.getString(R.string.politics_center);
                break;
            case 4:
                traitTxt = context.getString(R.string.economy_center);
                break;
            case 5:
                traitTxt = context.getString(R.string.culture_center);
                break;
        }
        return traitTxt;
    }

    /**
     * Builds the opening requirement from the region scale: scales 1 and 2 ask for a player grade
     * (9 or 20); scales 3 to 7 name the force from openRequire plus a force grade, so scale 4
     * gives the beat text, the force name, the grade text and 40. Other scales return null.
     */
    private String getRegionRequestInfo() {
        String RegionRequestText = null;
        int scale = localRegion.scale;
        // The force is looked up before the switch, so it is fetched even for scales 1 and 2,
        // which do not use it.
        DBModels.Force dbForce = DBManager.forceById(localRegion.openRequire);
        switch (scale) {
            case 1:
                RegionRequestText = context.getString(R.string.tiro_grade) + 9;
                break;
            case 2:
                RegionRequestText = context.getString(R.string.tiro_grade) + 20;
                break;
            case 3:
                RegionRequestText = context.getString(R.string.beat) + dbForce.name + context.getString(R.string.force_grade) + 30;
                break;
            case 4:
                RegionRequestText = context.getString(R.string.beat) + dbForce.name + context.getString(R.string.force_grade) + 40;
                break;
            case 5:
                RegionRequestText = context.getString(R.string.beat) + dbForce.name + context.getString(R.string.force_grade) + 60;
                break;
            case 6:
                RegionRequestText = context.getString(R.string.beat) + dbForce.name + context.getString(R.string.force_grade) + 80;
                break;
            case 7:
                RegionRequestText = context.getString(R.string.beat) + dbForce.name + context.getString(R.string.force_grade) + 100;
                break;
        }
        return RegionRequestText;
    }

    /**
     * Pushes the current role and server data from DataManager to the activity's status display.
     */
    private void updateUserInfo() {
        this.mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
    }

    private void checkRegion() {
        BaseModel.LocationInfo location = DataManager.getLocationInfo();
        // only regions 100002..100008 get a reward or a guide message after migrating
        if (location.getRegionID() > 100001 && location.getRegionID() < 100009) {
            String[] outPut = null;
            switch (location.getRegionID()) {
                case 100002:
                    // This region only adds 4000 silver to the local role data and returns early,
                    // so no guide dialog is shown for it.
                    DataManager.getRoleInfo().setCurrentSilver(DataManager.getRoleInfo().getCurrentSilver() + 4000);
                    updateUserInfo();
                    return;
                case 100003:
                    // Guide text to show, one page per array entry; this case also refreshes the
                    // role display.
                    outPut = new String[]{"将军，恭喜成为蒙古的封臣！攻击敌国玩家能获得威望，威望提升后能升级官职，获得蒙古特有的将领！", "您现在所在的地区有许多银矿，占领银矿能增加收入。", "您获得了银矿免费军令和攻击免费军令，每天可以不消耗军令进行一次银矿占领和敌国攻击！"};
                    updateUserInfo();
                    break;
                case 100004:
                    outPut = new String[]{"将军，恭喜成为埃及的封臣！攻击敌国玩家能获得威望，威望提升后能升级官职，获得埃及特有的将领！", "您现在所在的地区有许多银矿，占领银矿能增加收入。", "您获得了银矿免费军令和攻击免费军令，每天可以不消耗军令进行一次银矿占领和敌国攻击！"};
                    updateUserInfo();
                    break;
                case 100005:
                    outPut = new String[]{"将军，恭喜成为罗马的封臣！攻击敌国玩家能获得威望，威望提升后能升级官职，获得罗马特有的将领！", "您现在所在的地区有许多银矿，占领银矿能增加收入。", "您获得了银矿免费军令和攻击免费军令，每天可以不消耗军令进行一次银矿占领和敌国攻击！"};
                    updateUserInfo();
                    break;
                case 100006:
                case 100007:
                case 100008:
                    // The last three regions share one set of guide lines and do not refresh the
                    // role display.
                    outPut = new String[]{"恭喜大人迁移到新地区，现在可以征服本国的玩家，并成为您的属臣。", "获得属臣后，属臣在征收时将额外提供一部分银币给您。", "您获得了免费征服军令，每天可以不消耗军令进行征服！"};
                    break;
            }

            // Reached for every region from 100003 to 100008, each of which sets outPut before the
            // break.
            GuideDialog dialog = new GuideDialog(context, outPut);
            dialog.show();
        }
    }

    /**
     * Shows the tutorial overlay at the world-move position; a tap in the range runs branch step
     * 304, while a touch release anywhere acts as a tap on the migrate button and key events go on
     * to the activity.
     */
    public void showGuide() {
        mainActivity.getGuideManager().showRangeClickWindow(
                IGuideManger.XY_world_move[0], IGuideManger.XY_world_move[1],
                new KRangeClickableView.KRangeClickListener() {

                    @Override
                    public boolean onClick() {
                        mainActivity.getGuideManager().doBranchStep(304);
                        // Returns false for the range click; the migration itself is started by
                        // the touch listener below.
                        return false;
                    }
                },
                false, new IGuideManger.TouchAndKeyDownListener() {

                    @Override
                    public boolean dispatchTouchEvent(MotionEvent event) {
                        boolean ret = false;
                        // Only the release of a touch triggers the migrate branch, so a single
                        // press and lift sends one request; before step 5 is done that branch
                        // migrates without confirmation.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            worldCityClickListener.onClick(iv_migrate);
                            ret = true;
                        }
                        return ret;
                    }

                    @Override
                    public boolean dispatchKeyEvent(KeyEvent event) {
                        return mainActivity.dispatchKeyEvent(event);
                    }
                });
    }

    public interface WorldUpdateFromWorldDialog {
        public void update();
    }
}
