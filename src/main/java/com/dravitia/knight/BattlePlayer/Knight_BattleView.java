/*
 * Plays back a recorded battle report as an 800x480 scene. One Sprite per army unit is placed on
 * each side's three-by-three grid, then a background thread walks the report list and, for each
 * entry, has a java.util.Timer post up to three stage messages to a main-thread Handler. The
 * Handler rereads that entry through the shared repeatNo index and applies its tagged fields to
 * sprites found through position-to-child-index maps, so actionType, skill and the two positions
 * must be set before the timer fires. After the last entry or a speed click, a result panel offers
 * replay, which rebuilds the scene for the same thread, or back, which releases everything.
 */
package com.dravitia.knight.BattlePlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ItemColor;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Util.ElementHelper;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.Interface.DidBattleEndListener;
import com.dravitia.knight.ui.view.customview.StrokeText;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 战斗播放类
 *
 */
public class Knight_BattleView extends FrameLayout {

    /**
     * Message.what codes for the three stages of a turn in which the attacker side acts: the
     * acting unit's start animation, the target taking the hit while the entry's fields are
     * applied, then the cleanup pass. handlerTimer switches on these values.
     */
    final private int AttackerBegin = 10001;
    final private int DefencerGetHurt = 10002;
    final private int AttackerEnd = 10003;

    /**
     * Mirror set of stage codes for a turn in which the defender side acts; AttackerGetHurt
     * applies the entry to the attacker-side units that were hit.
     */
    final private int DefencerBegin = 10004;
    final private int AttackerGetHurt = 10005;
    final private int DefencerEnd = 10006;

    /**
     * Posted once when playback stops: Natural after the whole list has played, Speed after the
     * speed button cut it short; the Speed case also hides every sprite before the result panel is
     * added.
     */
    final private int BattleEndNatural = 10009;
    final private int BattleEndSpeed = 10010;

    /**
     * Timer delays in ms: Timer1 before the first stage and Timer2 between the later ones, so a
     * turn's stages fire at 100, 600 and 1100 ms after scheduling.
     */
    final private int Timer1 = 100;
    final private int Timer2 = 500;
    final private int Timer3 = 500;
    /**
     * The playback thread sleeps at least this long per entry, so the 1100 ms of stage messages
     * fit inside it before repeatNo moves on.
     */
    final private int repeatTime = 1500;// 每条战报的播放间隔


    /**
     * Clamped to zero in init, so a negative count from the report shows as 0 in the result panel.
     */
    private int attackerLost;// 攻击方损失人数
    private int defencerLost;// 防守方损失人数

    /**
     * Unit lists of each side taken from the battle result; battleBegin builds one Sprite per
     * entry on the first start and again on every replay.
     */
    private ArrayList<BaseModel.ArmyInfo> attackArmyInfos;
    private ArrayList<BaseModel.ArmyInfo> defenceArmyInfos;

    private BaseModel.DefencerInfo defencerInfo;// 防守方信息
    private BaseModel.AttackerInfo attackerInfo;// 攻击方信息

    private Context context = null;// 引用ActivityContext

    /**
     * Each element is one report entry split into fields. The second character of field 0 selects
     * the playback type, and tag fields S, M, D, C and H are each followed by a side+position
     * target and a value.
     */
    private List<String[]> battleList;// 战报解析

    /**
     * Replaced with a new Timer for each report entry; the playback thread cancels it once the
     * entry's interval has passed, and release cancels whichever one is current.
     */
    private Timer timer;// 定时器：分段发送打架过程的消息
    /**
     * Filled in battleBegin and read by findAttackerIdByPos to give currentAttackArmyId when an
     * attacker-side unit acts.
     */
    private HashMap<Integer, Integer> leftArmyIdAndPos = null;// 攻击方：pos点到兵种ID
    /**
     * Defender counterpart, read by findDefencerIdByPos when a defender-side unit acts.
     */
    private HashMap<Integer, Integer> rightArmyIdAndpos = null;// 防守方：pos点到兵种ID

    /**
     * Values are indexes into this view's children: attackers occupy 0 to n-1 because their
     * sprites are the first children added after the view is emptied, and defenders follow.
     * findAttacker and findDefencer depend on this order.
     */
    private HashMap<Integer, Integer> attackChildAndPos;// 攻击方的角色的pos点和childview的pos点对应关系
    private HashMap<Integer, Integer> defenceChildAndPos;// 防守方的角色的pos点和childview的pos点对应关系

    /**
     * Zero means the current entry names no unit on that side; the Handler then skips the lookup
     * and keeps the previous aknight or dknight.
     */
    private int attackPos = 0;// 攻击方当前攻击的pos点
    private int defencePos = 0;// 防守方当前攻击的pos点
    /**
     * Army ID of the unit acting in the current entry, 1 for type-0 entries and 0 after the
     * per-entry reset; passed on to Sprite.hit.
     */
    private int currentAttackArmyId = 0;// 当前攻击方的兵种ID
    private int morale;// 士气

    /**
     * Also used as the child-index offset for defender sprites, so it must hold the final attacker
     * count before the defender loop runs.
     */
    private int attackerCount = 0;// 已加入的攻击方角色数量
    /**
     * Counts defender sprites as they are added; used only to compute their child indexes.
     */
    private int defencerCount = 0;// 已加入的防守方角色数量

    /**
     * These buttons are matched by identity in clickListener; playImg and backImg are created only
     * when resultDialog builds the panel, so they are null while a battle plays.
     */
    private ImageView endImg;// 快进
    private ImageView playImg;// 回放
    private ImageView backImg;// 返回
    /**
     * The unit image whose click opened the status box; the Handler updates the box live only
     * while this view is child 0 of the sprite being changed and the box is shown.
     */
    private ImageView currentClickView;// 被点击的那个

    /**
     * isRunning lets the playback thread start a pass over the report list; isSpeed asks it to
     * stop after the current entry and show the result at once; isThreadRunning keeps the thread's
     * outer loop alive until release.
     */
    private boolean isRunning = true;// 播放暂停
    private boolean isSpeed = false;// 快进标志
    private boolean isThreadRunning;

    /**
     * Set per entry by the playback thread and overwritten in the middle of an entry by C fields;
     * the Handler uses it to choose which side a D field hits and which hit animation plays.
     */
    private int actionType = 0;// 动作类型
    /**
     * Non-empty only for skill entries; the GetHurt stage clears it after removing the skill
     * visuals, so a later entry shows a skill only if it sets one.
     */
    private String skill = "";// 技能图标
    /**
     * Both are reset at the start of each entry. isSkillAttack makes D fields show only the number
     * through damageAndCureNO instead of hit; isImageAttack enables the hit effects attached to M
     * and H fields.
     */
    private boolean isSkillAttack;// 是否技能攻击
    private boolean isImageAttack;// 是否图片攻击

    /**
     * Holds the tag letter (D, C or H) of the field being applied and is handed to the sprite
     * calls together with the amount.
     */
    private String caster;// 施法者（被击者）
    private String damageOrHeal;// 伤害值或治疗值
    /**
     * Created on the first unit click and added as a child after every sprite, so it does not
     * shift the sprite indexes; battleBegin drops the reference because replay has already removed
     * its view.
     */
    private StateToast stateToast;// 状态框实例
    private DidBattleEndListener listener;// 跟对战相关的监听

    /**
     * Drawable for the win grade image in the result panel, chosen in init from winPer and
     * winSide.
     */
    private int imgId;
    /**
     * Sprites of the current acting and target units; findAttacker and findDefencer write these as
     * a side effect and return the previous value when a position is not mapped.
     */
    private Sprite aknight = null;
    private Sprite dknight = null;
    private FrameLayout knightView;
    /**
     * Index into battleList of the entry the Handler is applying; reset by battleBegin and
     * advanced by the playback thread only after an entry's full interval.
     */
    private int repeatNo = 0;
    /**
     * winPer is compared as a fraction against the 0.20 to 0.80 bands in init; winSide 1 selects
     * the win images, any other value the loss images.
     */
    private double winPer;
    private int winSide;

    /**
     * Set last in release; the Handler returns early once it is true, so timer messages that
     * arrive afterwards touch nothing.
     */
    private boolean mIsrelease = false;
    /**
     * Full-screen container that holds this view centred at 800x480; callers add getParentLayout()
     * to their own hierarchy, and refreshUI adapts it to the screen.
     */
    private RelativeLayout parentLayout;
    /**
     * Holds only the most recently decoded bitmap; release recycles that one.
     */
    private Bitmap bitmap;

    /**
     * Used by the back button and refreshUI; only the constructor taking a BattleResultInfo sets
     * it.
     */
    private MainActivity mainActivity;

    /**
     * Rewards shown in the result panel, where 0 hides the line; only the constructor taking a
     * BattleResultInfo sets them.
     */
    private int itemId;
    private int prestige;


    /**
     * Builds the view from a report given as XML text: the RESULT child of the root is parsed into
     * a BattleResultInfo, then init and battleBegin run as in the other constructor. mainActivity,
     * itemId and prestige are not set here, so the result panel shows no reward line.
     */
    public Knight_BattleView(Context context, String temp) {
        super(context);
        this.context = context;
        // 设置解析xml页面的根容器的参数
        parentLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        parentLayout.setLayoutParams(parentParams);
        // The view adds itself to its own container, so callers insert parentLayout as a whole.
        parentLayout.addView(this);
        // 设置解析xml页面的子容器的参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(800, 480);
        // Fixed 800x480 design size, centred; every margin and padding set below is in this
        // coordinate space.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(params);
        knightView = this;

        // 解析战报xml
        SAXBuilder b = new SAXBuilder();
        // 不加载外部实体
        b.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Any external entity or DTD the XML refers to is read as empty text instead of
                // being fetched, so parsing depends only on the given string.
                return new InputSource(new StringReader(""));
            }
        });
        Reader in = new StringReader(temp);
        Document d = null;
        try {
            d = b.build(in);
        } catch (Exception e) {

        }
        // ElementHelper wraps the RESULT element for BattleResultInfo.parse; the report must
        // contain this child directly under the root.
        ElementHelper resultNode = new ElementHelper(d.getRootElement().getChild("RESULT"));
        BaseModel.BattleResultInfo resultInfo = BaseModel.BattleResultInfo.parse(resultNode);
        // 数据初始化和战斗初始场景的初始化
        init(resultInfo);
        // 战斗的初始化和战斗的开始
        battleBegin();
    }

    /**
     * Tears the view down after the back button: each child Sprite releases its own resources, all
     * children are removed, the last bitmap is recycled, the status box and timer are released and
     * references are dropped. mIsrelease is set last so the Handler ignores any later stage
     * message.
     */
    private void release() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (view instanceof Sprite) {
                ((Sprite) view).release();
            }
        }
        // Sprites are released before removeAllViews because the loop above reaches them as
        // children.
        this.removeAllViews();

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (stateToast != null) {
            stateToast.release();
            stateToast = null;
        }

        // The playback thread's outer loop checks this flag and ends once it is false.
        isThreadRunning = false;
        leftArmyIdAndPos = null;
        rightArmyIdAndpos = null;
        battleList = null;

        // Cancelling drops the stage tasks still pending for the current entry; messages already
        // queued are stopped by the mIsrelease check.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        attackChildAndPos = null;// 攻击方的角色的pos点和childview的pos点对应关系
        defenceChildAndPos = null;// 防守方的角色的pos点和childview的pos点对应关系
        attackArmyInfos = null;
        defenceArmyInfos = null;
        attackerInfo = null;
        defencerInfo = null;
        listener = null;// 跟对战相关的监听

        endImg = null;// 快进
        context = null;// 引用ActivityContext
        aknight = null;
        dknight = null;
        mainActivity = null;
        backImg = null;
        playImg = null;
        listener = null;
        currentClickView = null;

        mIsrelease = true;
        System.gc();

    }

    /**
     * One listener shared by the battlefield, the speed button and the result panel's replay and
     * back buttons, told apart by comparing the clicked view with each field.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Touching the battlefield outside a unit hides the status box if it is open.
            if (v == Knight_BattleView.this && stateToast != null) {// 点击战场时隐藏状态框
                if (stateToast != null && stateToast.getLayout().isShown()) {
                    stateToast.hide();
                }
            }
            if (v == playImg) {
                // Replay: emptying the view resets child indexes to 0 so battleBegin can rebuild
                // the sprite maps; the playback thread is still alive, so setting isRunning makes
                // it start a new pass from repeatNo 0.
                Knight_BattleView.this.removeAllViews();// 移除所有子容器开始初始化
                battleBegin();
                isRunning = true;

                refreshUI();
                System.gc();
            }
            if (v == backImg) {
                // Back: leaves the battle screen and notifies the listener before release, which
                // must come last because it nulls listener and mainActivity.
                mainActivity.ReturnToMainView();
                if (listener != null) {
                    listener.didBattleEnd();
                }
                release();
            }
            if (v == endImg) {
                // Speed: the playback thread finishes the current entry, skips the rest and posts
                // BattleEndSpeed; clearing isRunning keeps it from starting another pass
                // afterwards.
                isSpeed = true;
                isRunning = false;
            }
        }
    };

    public DidBattleEndListener getListener() {
        return listener;
    }

    public void setListener(DidBattleEndListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the container to place on screen; this view is already its child.
     */
    public RelativeLayout getParentLayout() {
        return this.parentLayout;
    }

    /**
     * Knight_BattleView构造方法--初始化界面并开始播放战斗
     *
     * @param context
     */
    public Knight_BattleView(Context context, BaseModel.BattleResultInfo resultInfo, final MainActivity mainActivity) {
        super(context);
        this.context = context;
        this.mainActivity = mainActivity;
        // 设置解析xml页面的根容器的参数
        parentLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        parentLayout.setLayoutParams(parentParams);
        parentLayout.addView(this);
        // 设置解析xml页面的子容器的参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(800, 480);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(params);

        // Reward values are kept for resultDialog; the XML constructor leaves both at 0.
        itemId = resultInfo.getItem();
        prestige = resultInfo.getPrestige();

        knightView = this;
        // 数据初始化和战斗初始场景的初始化
        init(resultInfo);

        // 战斗的初始化和战斗的开始
        battleBegin();
        // Runs after battleBegin so screen adaptation is applied once the sprites and header views
        // exist.
        refreshUI();
    }

    /**
     * 数据初始化和战斗初始场景的初始化
     *
     * @param resultInfo
     */
    private void init(BaseModel.BattleResultInfo resultInfo) {
        // 攻击方
        attackerInfo = resultInfo.getAttacker();
        // 防守方
        defencerInfo = resultInfo.getDefencer();

        // 攻击方兵种列表
        attackArmyInfos = new ArrayList<BaseModel.ArmyInfo>();
        attackArmyInfos = resultInfo.getAttacker().getAttackerArmys();
        // 防守方兵种列表
        defenceArmyInfos = new ArrayList<BaseModel.ArmyInfo>();
        defenceArmyInfos = resultInfo.getDefencer().getDefencerArmys();

        // 随机背景图片设置
        Random random = new Random();
        // nextInt(7) returns 0 to 6, so backgroundId is 1 to 7 and selects drawable sence_1 to
        // sence_7 by name below.
        int backgroundId = random.nextInt(7) + 1;

        // 获取损失人数并加以校验
        BaseModel.BattleReportInfo reportInfo = resultInfo.getBattleReport();
        attackerLost = reportInfo.getAttackerLost();
        defencerLost = reportInfo.getDefencerLost();
        // Negative loss counts from the report are shown as 0; e.g. -3 becomes 0 while 12 stays
        // 12.
        if (attackerLost <= 0) {
            attackerLost = 0;
        }
        if (defencerLost <= 0) {
            defencerLost = 0;
        }
        // 赢家
        winSide = reportInfo.getWinSide();
        winPer = reportInfo.getWinPer();
        // 胜负图片
        if (winPer >= 0.80) {
            if (winSide == 1) {
                imgId = R.drawable.wansheng;// 攻击方
            } else {
                imgId = R.drawable.wanbai;// 防守方
            }
        } else if (winPer < 0.80 && winPer >= 0.60) {
            if (winSide == 1) {
                imgId = R.drawable.dasheng;
            } else {
                imgId = R.drawable.kuibai;
            }
        } else if (winPer < 0.60 && winPer >= 0.40) {
            if (winSide == 1) {
                imgId = R.drawable.shengli;
            } else {
                imgId = R.drawable.zhanbai;
            }
        } else if (winPer < 0.40 && winPer >= 0.20) {
            if (winSide == 1) {
                imgId = R.drawable.xiaosheng;
            } else {
                imgId = R.drawable.xiaobai;
            }
        } else if (winPer < 0.20) {
            if (winSide == 1) {
                imgId = R.drawable.xiansheng;
            } else {
                imgId = R.drawable.xiaobai;
            }
        }
        battleList = new ArrayList<String[]>();
        battleList = resultInfo.getBattleReport().getReports();
        // getIdentifier resolves the background name at runtime and returns 0 when no such
        // drawable exists, and setBackgroundResource(0) leaves the view without a background.
        int backgroundResId = getResources().getIdentifier("sence_" + backgroundId, "drawable", context.getPackageName());
        setBackgroundResource(backgroundResId);
    }

    /**
     * 战斗的初始化和战斗的开始
     */
    private void battleBegin() {
        // Resets the per-pass counters and maps so the method can run again on replay; stateToast
        // is dropped because its view was removed with the others.
        repeatNo = 0;
        attackerCount = 0;
        defencerCount = 0;
        attackChildAndPos = new HashMap<Integer, Integer>();
        leftArmyIdAndPos = new HashMap<Integer, Integer>();
        stateToast = null;

        // 加载攻击方的人物(每个兵种为一个小人)
        for (BaseModel.ArmyInfo armyInfo : attackArmyInfos) {
            final int attackArmyInfosImgId = armyInfo.getArmyId();
            // Unit art is looked up by army ID as drawable x<armyId>_0, e.g. army 12 uses x12_0.
            int id = getResources().getIdentifier("x" + attackArmyInfosImgId + "_0", "drawable", context.getPackageName());
            final int pos = armyInfo.getPos();

            // Each unit is its own Sprite container; the views added below stack inside it, and
            // its padding later moves the whole group to its grid slot.
            final Sprite knight = new Sprite(context, knightView, armyInfo);
            // Maps this position to the unit's army ID, which the playback thread later reads as
            // currentAttackArmyId.
            leftArmyIdAndPos.put(pos, attackArmyInfosImgId);
            // 角色
            ImageView imageView = new ImageView(context);
            // Records this sprite's child index before it is added, using the number of attackers
            // already added; e.g. the third attacker gets index 2.
            attackChildAndPos.put(pos, attackerCount);
            imageView.setBackgroundResource(id);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The unit image sits 50 px right of the sprite's padded origin, the same left margin
            // the HP bars use.
            layoutParams.leftMargin = 50;
            imageView.setLayoutParams(layoutParams);
            knight.addView(imageView);

            // 兵种血皮数值
            final int maxHealth = armyInfo.getTroopLimit();
            // TroopLimit sets the full bar and TroopAmount the starting value, both taken from the
            // report.
            int currentHealth = armyInfo.getTroopAmount();
            RelativeLayout.LayoutParams hpParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The maximum and current HP bars share one params object, so the current bar lies on
            // top of the maximum bar at (50, 100) inside the sprite.
            hpParams.topMargin = 100;
            hpParams.leftMargin = 50;
            ImageView maxHp = new ImageView(context);

            // Each bar image is decoded, marked with the default density and wrapped in a
            // drawable; the bitmap field keeps only the last of these decodes.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xuetiao01);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

            maxHp.setBackgroundDrawable(bitmapDrawable);
            maxHp.setLayoutParams(hpParams);
            knight.addView(maxHp);
            ImageView currentHp = new ImageView(context);

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xuetiao02);
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width2, height2);
            BitmapDrawable bitmapDrawable2 = new BitmapDrawable(bitmap);

            currentHp.setBackgroundDrawable(bitmapDrawable2);

            currentHp.setLayoutParams(hpParams);
            knight.addView(currentHp);
            // 初始化左边兵种的血量
            knight.setMaxHealth(maxHealth);
            knight.setCurrentHealth("NULL", currentHealth, 1);

            // 创建其他控件
            DBModels.Hero hero = DBManager.heroByID(armyInfo.getHeroId());// 武将
            if (hero != null)
                knight.addView(setFlag(1, hero.name));
            else
                knight.addView(setFlag(1, DBManager.ArmyById(armyInfo.getArmyId()).name));
            // Positions 1 to 9 form a three-by-three grid: 1 to 3 in the column at x 220 nearest
            // the centre, 4 to 6 at x 110, 7 to 9 at x 0, with rows at y 100, 210 and 320. E.g.
            // pos 5 goes to (110, 210); any other pos leaves the sprite at the top-left.
            switch (pos) {
                case 1:
                    knight.setPadding(220, 100, 0, 0);
                    break;
                case 2:
                    knight.setPadding(220, 210, 0, 0);
                    break;
                case 3:
                    knight.setPadding(220, 320, 0, 0);
                    break;
                case 4:
                    knight.setPadding(110, 100, 0, 0);
                    break;
                case 5:
                    knight.setPadding(110, 210, 0, 0);
                    break;
                case 6:
                    knight.setPadding(110, 320, 0, 0);
                    break;
                case 7:
                    knight.setPadding(0, 100, 0, 0);
                    break;
                case 8:
                    knight.setPadding(0, 210, 0, 0);
                    break;
                case 9:
                    knight.setPadding(0, 320, 0, 0);
                    break;
                default:
                    break;
            }

            // Adding right after the index was recorded keeps attackChildAndPos in step with the
            // real child order.
            this.addView(knight);
            attackerCount++;

            // Attaches the status-box click handler to this sprite's first child.
            setStateToast(knight, armyInfo);
        }
        defenceChildAndPos = new HashMap<Integer, Integer>();
        rightArmyIdAndpos = new HashMap<Integer, Integer>();
        // 加载防守方的人物(图片水平翻转)
        for (BaseModel.ArmyInfo armyInfo : defenceArmyInfos) {
            final int defenceArmyInfosImgId = armyInfo.getArmyId();
            int id = getResources().getIdentifier("x" + defenceArmyInfosImgId + "_0", "drawable", context.getPackageName());
            final int pos = armyInfo.getPos();
            // attackerCount is already final here, so with 3 attackers the defenders get indexes
            // 3, 4 and 5 in order.
            defenceChildAndPos.put(pos, defencerCount + attackerCount);// 防守方的子View排在攻击方之后
            rightArmyIdAndpos.put(pos, defenceArmyInfosImgId);
            final Sprite knight = new Sprite(context, knightView, armyInfo);
            // 角色
            ImageView imageView = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);

            // Defender art is the same x<armyId>_0 drawable, mirrored horizontally by the -1
            // x-scale, so both sides share one image set.
            bitmap = BitmapFactory.decodeResource(getResources(), id);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(-1, 1);
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

            imageView.setBackgroundDrawable(bitmapDrawable);
            knight.addView(imageView);
            // 兵种血皮数值
            final int maxHealth = armyInfo.getTroopLimit();
            int currentHealth = armyInfo.getTroopAmount();
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p.topMargin = 100;
            p.leftMargin = 50;
            ImageView maxHp = new ImageView(context);

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xuetiao01);
            int mwidth = bitmap.getWidth();
            int mheight = bitmap.getHeight();
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, mwidth, mheight);
            BitmapDrawable mbitmapDrawable = new BitmapDrawable(bitmap);

            maxHp.setBackgroundDrawable(mbitmapDrawable);
            maxHp.setLayoutParams(p);
            knight.addView(maxHp);
            ImageView currentHp = new ImageView(context);

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xuetiao02);
            int width2 = bitmap.getWidth();
            int height2 = bitmap.getHeight();
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width2, height2);
            BitmapDrawable bitmapDrawable2 = new BitmapDrawable(bitmap);

            currentHp.setBackgroundDrawable(bitmapDrawable2);

            currentHp.setLayoutParams(p);
            knight.addView(currentHp);
            // 初始化右边兵种的血量
            knight.setMaxHealth(maxHealth);
            // Side 2 marks the right side.
            knight.setCurrentHealth("NULL", currentHealth, 2);

            // 创建其他控件-名字
            DBModels.Hero hero = DBManager.heroByID(armyInfo.getHeroId());
            if (hero != null)
                knight.addView(setFlag(2, hero.name));
            else
                knight.addView(setFlag(2, DBManager.ArmyById(armyInfo.getArmyId()).name));
            // Same grid mirrored on the right: 1 to 3 at x 420 nearest the centre, 4 to 6 at x
            // 530, 7 to 9 at x 640. setStateToast tells the sides apart because attacker x is at
            // most 220 and defender x at least 420.
            switch (pos) {
                case 1:
                    knight.setPadding(420, 100, 0, 0);
                    break;
                case 2:
                    knight.setPadding(420, 210, 0, 0);
                    break;
                case 3:
                    knight.setPadding(420, 320, 0, 0);
                    break;
                case 4:
                    knight.setPadding(530, 100, 0, 0);
                    break;
                case 5:
                    knight.setPadding(530, 210, 0, 0);
                    break;
                case 6:
                    knight.setPadding(530, 320, 0, 0);
                    break;
                case 7:
                    knight.setPadding(640, 100, 0, 0);
                    break;
                case 8:
                    knight.setPadding(640, 210, 0, 0);
                    break;
                case 9:
                    knight.setPadding(640, 320, 0, 0);
                    break;

                default:
                    break;
            }
            this.addView(knight);
            defencerCount++;

            setStateToast(knight, armyInfo);
        }

        // 加载快进
        endImg = new ImageView(context);
        // Speed button, 57x37 at (372, 440); it is removed when either end message arrives.
        LayoutParams p = new LayoutParams(57, 37);
        p.gravity = Gravity.TOP;
        p.topMargin = 440;
        p.leftMargin = 372;

        endImg.setBackgroundResource(R.drawable.battle_btn_speed);
        endImg.setLayoutParams(p);
        this.addView(endImg);

        // 加载Tittle图片VS
        ImageView titleImg = new ImageView(context);
        // Header image across the top; the two name and level boxes below sit over it at y 60.
        LayoutParams p2 = new LayoutParams(547, 125);
        p2.gravity = Gravity.TOP;
        p2.leftMargin = 127;
        titleImg.setBackgroundResource(R.drawable.fight_title);
        titleImg.setLayoutParams(p2);
        this.addView(titleImg);

        // 加入布局
        RelativeLayout attackerLayout = new RelativeLayout(context);
        // Box for the attacker's name, centred, with the level text right-aligned; the defender
        // box mirrors it with its level on the left.
        LayoutParams attackerLayoutParams = new LayoutParams(230, 40);
        attackerLayoutParams.gravity = Gravity.TOP;
        attackerLayoutParams.topMargin = 60;
        attackerLayoutParams.leftMargin = 130;
        attackerLayout.setLayoutParams(attackerLayoutParams);
        this.addView(attackerLayout);
        RelativeLayout defencerLayout = new RelativeLayout(context);
        LayoutParams defencerLayoutParams = new LayoutParams(230, 40);
        defencerLayoutParams.gravity = Gravity.TOP;
        defencerLayoutParams.topMargin = 60;
        defencerLayoutParams.leftMargin = 440;
        defencerLayout.setLayoutParams(defencerLayoutParams);
        this.addView(defencerLayout);

        TextView attackerInfoTxt = new TextView(context);
        TextView defencerInfoTxt = new TextView(context);// 玩家名字信息
        TextView attackerLvTxt = new TextView(context);
        TextView defencerLvTxt = new TextView(context);// 玩家等级
        attackerInfoTxt.setTextColor(Color.WHITE);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so these texts are 18 raw pixels before screen
        // adaptation.
        attackerInfoTxt.setTextSize(0, 18);
        defencerInfoTxt.setTextColor(Color.WHITE);
        defencerInfoTxt.setTextSize(0, 18);
        attackerLvTxt.setTextColor(Color.WHITE);
        attackerLvTxt.setTextSize(0, 18);
        defencerLvTxt.setTextColor(Color.WHITE);
        defencerLvTxt.setTextSize(0, 18);

        // Names and levels come from the attacker and defender info read in init.
        attackerInfoTxt.setText(attackerInfo.getAttackerName());
        defencerInfoTxt.setText(defencerInfo.getDefencerName());
        attackerLvTxt.setText("Lv." + attackerInfo.getAttackerLevel());
        defencerLvTxt.setText("Lv." + defencerInfo.getDefencerLevel());

        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        attackerInfoTxt.setLayoutParams(p3);
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        defencerInfoTxt.setLayoutParams(p4);
        RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        attackerLvTxt.setLayoutParams(p5);
        defencerLvTxt.setLayoutParams(p6);
        attackerLayout.addView(attackerInfoTxt);
        defencerLayout.addView(defencerInfoTxt);
        attackerLayout.addView(attackerLvTxt);
        defencerLayout.addView(defencerLvTxt);


        // The battlefield itself is clickable so a tap outside a unit can close the status box.
        this.setOnClickListener(clickListener);
        endImg.setOnClickListener(clickListener);

        // A Thread can be started only once, so replay reuses the thread already running its loop;
        // isRunning is what makes it play the next pass.
        if (!startBattle.isAlive()) {
            isThreadRunning = true;
            startBattle.start();
        }
    }

    /**
     * 创建：标注-状态框
     *
     * @param sprite
     * @param armyInfo
     */
    private void setStateToast(final Sprite sprite, final BaseModel.ArmyInfo armyInfo) {

        // Child 0 of the sprite gets the click; the Handler later compares that same child with
        // currentClickView to keep the open box in step with this unit.
        sprite.getChildAt(0).setOnClickListener(new View.OnClickListener() {// 点击小人，弹出状态框
            @Override
            public void onClick(View v) {
                // Remembers the clicked image so later HP and morale changes of this unit reach
                // the box.
                currentClickView = (ImageView) v;
                LayoutParams layoutParams = new LayoutParams(237, 96);
                layoutParams.gravity = Gravity.TOP;

                // The status box is created once and reused; its layout is added after all sprites
                // so sprite child indexes stay valid.
                if (stateToast == null) {
                    stateToast = new StateToast(context);
                    stateToast.getLayout().setTag(R.string.shepei_no, "no");
                    Knight_BattleView.this.addView(stateToast.getLayout());

                }
                // Attacker sprites have left padding at most 220 and defenders at least 420, so
                // 400 splits the sides: the box opens to the right of an attacker, 110 px after
                // ScreenAdaptation conversion.
                if (sprite.getPaddingLeft() < 400) {
                    layoutParams.topMargin = sprite.getPaddingTop() + ScreenAdaptation.getloacVerticalpx(20);
                    layoutParams.leftMargin = sprite.getPaddingLeft() + ScreenAdaptation.getloacHorizontalpx(110);
                    stateToast.getLayout().setBackgroundResource(R.drawable.shiqi_bg);
                    stateToast.getLayout().setPadding(0, 0, 0, 0);
                } else {
                    layoutParams.topMargin = sprite.getPaddingTop() + ScreenAdaptation.getloacVerticalpx(20);
                    layoutParams.leftMargin = sprite.getPaddingLeft() - 180;
                    // For defenders the box is flipped with changeDirection and placed 180 px left
                    // of the sprite's x; e.g. pos 4 at x 530 puts it at 350.
                    stateToast.changeDirection();
                }
                stateToast.getLayout().setLayoutParams(layoutParams);
                // HP is passed as the sprite's current value truncated to int.
                stateToast.setState(armyInfo, sprite.getMorale(), (int) sprite.getCurrentHealth());
            }
        });
    }

    /**
     * 创建：标注：名字和旗帜
     *
     * @param type
     * @param name
     */
    private RelativeLayout setFlag(int type, String name) {
        // Builds a flag with the first character of name centred on it; type 1 uses the blue flag
        // and any other type the red one. Both sides use left margin 65 and top margin 15 inside
        // the sprite.
        RelativeLayout flagLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams flagLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flagLayoutParams.topMargin = 15;
        ImageView flagImg = new ImageView(context);
        // An empty name makes substring throw StringIndexOutOfBoundsException, so callers must
        // pass at least one character.
        String banner = name.substring(0, 1);// 取出名字的第一个字
        if (type == 1) {
            flagLayoutParams.leftMargin = 65;
            flagImg.setImageResource(R.drawable.qizhi_lanse);
        } else {
            flagLayoutParams.leftMargin = 65;
            flagImg.setImageResource(R.drawable.qizhi_hongse);
        }
        flagLayout.setLayoutParams(flagLayoutParams);
        StrokeText nameText = new StrokeText(context);
        RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nameText.setText(banner);
        nameText.setTextSize(18);
        nameText.setLayoutParams(nameTextParams);
        flagLayout.addView(flagImg);
        flagLayout.addView(nameText);
        return flagLayout;
    }

    // 战斗结束后显示结果（成功度以及损失情况）
    private View resultDialog() {
        // Builds the 345x244 result panel with the grade image, both loss counts, optional reward
        // lines and the replay and back buttons. It runs on each end message, creating new playImg
        // and backImg that clickListener then matches by identity.
        RelativeLayout ll = new RelativeLayout(context);// 显示的内容，胜负度+攻击方unnum+防守方unnum+按钮
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(142, 54);
        p.leftMargin = 99;
        p.topMargin = 20;
        ll.setBackgroundResource(R.drawable.bg_fight_result);
        ImageView winperImg = new ImageView(context);// 胜败度
        winperImg.setBackgroundResource(imgId);
        winperImg.setLayoutParams(p);
        ll.addView(winperImg);

        TextView attackerTxt = new TextView(context);// 攻击方UNIT损失
        TextView defencerTxt = new TextView(context);// 防守方UNIT损失
        attackerTxt.setTextColor(Color.rgb(157, 102, 52));
        attackerTxt.setTextSize(0, 18);
        attackerTxt.setText(context.getString(R.string.attacker_lost) + attackerLost);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p2.leftMargin = 89;
        p2.topMargin = 90;
        attackerTxt.setLayoutParams(p2);
        defencerTxt.setTextColor(Color.rgb(157, 102, 52));
        defencerTxt.setTextSize(0, 18);
        defencerTxt.setText(context.getString(R.string.defencer_lost) + defencerLost);
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p3.leftMargin = 89;
        p3.topMargin = 120;
        defencerTxt.setLayoutParams(p3);
        ll.addView(attackerTxt);
        ll.addView(defencerTxt);

        // 道具
        if (itemId != 0) {
            TextView itemText = new TextView(context);
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            itemParams.topMargin = 151;
            itemText.setLayoutParams(itemParams);
            DBModels.Item item = DBManager.itemByID(itemId);
            int color = ItemColor.getItemColor(item.quality);
            itemText.setText(item.name + "X1");
            itemText.setTextColor(color);
            itemText.setTextSize(0, 18);
            ll.addView(itemText);
        }

        // 威望
        if (prestige != 0) {
            TextView prestigeText = new TextView(context);
            RelativeLayout.LayoutParams prestigeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            prestigeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            prestigeParams.topMargin = 151;
            prestigeText.setLayoutParams(prestigeParams);
            prestigeText.setText(String.format(context.getString(R.string.get_prestige), String.valueOf(prestige)));
            prestigeText.setTextColor(Color.rgb(157, 102, 52));
            prestigeText.setTextSize(0, 18);
            ll.addView(prestigeText);
        }

        // New replay and back buttons replace the previous field values on each call.
        playImg = new ImageView(context);
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(85, 64);
        p4.leftMargin = 66;
        p4.topMargin = 172;
        playImg.setBackgroundResource(R.drawable.battle_btn_huifang);
        playImg.setLayoutParams(p4);
        ll.addView(playImg);

        playImg.setOnClickListener(clickListener);

        backImg = new ImageView(context);
        RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(85, 64);
        p5.leftMargin = 203;
        p5.topMargin = 172;
        backImg.setBackgroundResource(R.drawable.battle_btn_fanhui);
        backImg.setLayoutParams(p5);
        ll.addView(backImg);
        backImg.setOnClickListener(clickListener);

        // The panel is placed at (230, 120) in the 800x480 space; refreshUI adapts it after it is
        // added.
        LayoutParams lp = new LayoutParams(345, 244);
        lp.gravity = Gravity.TOP;
        lp.leftMargin = 230;
        lp.topMargin = 120;
        ll.setLayoutParams(lp);
        playImg.postInvalidate();
        backImg.postInvalidate();
        return ll;
    }

    // 在主线程中按消息播放打架的各个阶段
    private Handler handlerTimer = new Handler() {
        // Runs on the looper of the thread that built the view, so the view must be constructed on
        // the UI thread; every sprite change of the playback happens here rather than on the timer
        // threads.
        @Override
        public void handleMessage(Message msg) {
            // After release the maps and lists are null, so late messages must stop here.
            if (mIsrelease) {
                return;
            }
            // Positions set by the playback thread for this entry select the acting and target
            // sprites; a 0 keeps whatever sprite the previous lookup left.
            if (attackPos != 0) {
                aknight = findAttacker(attackPos);
            }
            if (defencePos != 0) {
                dknight = findDefencer(defencePos);
            }
            switch (msg.what) {
                // Begin stage: optional skill effect aimed at the target, then the acting unit's
                // attack animation with the current actionType.
                case AttackerBegin:
                    if (!skill.equals("")) {
                        aknight.skillWay(1, skill, dknight);// 施展技能
                    }
                    aknight.attack(1, actionType);// 攻击方开始攻击

                    break;
                case DefencerGetHurt: {// 防守方开始受击
                    // The skill visuals from the begin stage are removed and skill is cleared, so
                    // the next entry shows a skill only if it sets one.
                    if (!skill.equals("")) {
                        aknight.removeSkillBullet();
                        aknight.removeSkillImg();
                        skill = "";
                    }
                    // Action type 2 clears the attacker's event image; types 3, 4 and 5 play the
                    // visible target's hit animation before the fields are read.
                    if (actionType == 2) {
                        aknight.removeEventImg();
                    }
                    if (actionType == 4 && dknight.isShown()) {
                        dknight.getAttacked(2, actionType);
                    }
                    if (actionType == 5 && dknight.isShown()) {
                        dknight.getAttacked(2, actionType);
                    }
                    if (actionType == 3 && dknight.isShown()) {
                        dknight.getAttacked(2, actionType);
                    }
                    // 解析战报——更新战场信息
                    String[] strings;// 存储一次打架的基本信息
                    // repeatNo still points at this entry because the playback thread advances it
                    // only after the whole interval; the loop scans every field for tags and reads
                    // the fields after each tag by offset.
                    strings = battleList.get(repeatNo);

                    // k tracks the index of s so a tag can read its following fields; e.g. for S
                    // at index 4 the target is at 5, the state at 6 and the show flag at 7.
                    int k = 0;
                    for (String s : strings) {
                        if (s.equals("S")) {// 动作状态
                            String targetS = strings[k + 1];
                            // The target is split per character. Index 0 is read as the side (1
                            // attacker, 2 defender) and index 1 as the position.
                            String[] item = targetS.split("");

                            int pos = Integer.valueOf(item[1]);// pos位置
                            int mdirection = Integer.valueOf(item[0]);// 攻防方
                            int state = Integer.valueOf(strings[k + 2]);// 状态
                            boolean isStateShow = false;
                            // In the hurt stages only states whose show flag is 1 are applied; the
                            // end stages apply the others, so each S field takes effect in one of
                            // the two passes.
                            if (strings[k + 3].equals("1")) {// 状态展示
                                isStateShow = true;
                            } else {
                                isStateShow = false;
                            }
                            if (mdirection == 1) {
                                if (isStateShow) {// 攻击方状态
                                    aknight = findAttacker(pos);
                                    aknight.setState(state, isStateShow, 1);
                                }
                            } else if (mdirection == 2) {
                                if (isStateShow) {// 防守方状态
                                    dknight = findDefencer(pos);
                                    dknight.setState(state, isStateShow, 2);
                                }
                            }
                        }
                        // M carries a target and a new morale value; in this stage it only plays
                        // the morale hit effect for image attacks, and the end stage stores the
                        // value.
                        if (s.equals("M")) {// 士气
                            String targetM = strings[k + 1];
                            morale = Integer.valueOf(strings[k + 2]);
                            String[] item = targetM.split("");

                            int indexPos = Integer.valueOf(item[1]);
                            if (item[0].equals("1")) {
                                if (isImageAttack) {
                                    aknight = findAttacker(indexPos);
                                    aknight.hit(1, s, null, currentAttackArmyId);// 士气变化
                                }

                            } else {
                                if (isImageAttack) {
                                    dknight = findDefencer(indexPos);
                                    dknight.hit(2, s, null, currentAttackArmyId);// 士气变化
                                }
                            }
                        }
                        // D carries a target and an amount. With actionType 4 the attacker-side
                        // unit at that position is hit whatever the side digit; with 5 the side
                        // digit picks the side and the hit animation is type 1; otherwise the side
                        // digit picks the side and the animation uses actionType. E.g. target 23
                        // with actionType 1 damages defender pos 3.
                        if (s.equals("D")) {
                            caster = s;
                            String targetD = strings[k + 1];
                            String[] item = targetD.split("");

                            int dPos = Integer.valueOf(item[1]);
                            int mDirection = Integer.valueOf(item[0]);
                            damageOrHeal = strings[k + 2];
                            if (actionType == 4) {
                                aknight = findAttacker(dPos);
                                if (aknight.isShown()) {
                                    // Skill hits show only the number through damageAndCureNO;
                                    // other attacks play hit with the acting army ID.
                                    if (isSkillAttack) {
                                        aknight.damageAndCureNO(caster, damageOrHeal);
                                    } else {
                                        aknight.hit(1, caster, damageOrHeal, currentAttackArmyId);// 血量变化
                                    }
                                    aknight.getAttacked(1, 1);// 被害方受击
                                    // Health is applied in this stage; the end stage only removes
                                    // the number layout.
                                    aknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 1);// 设置血量并更新血条
                                    // The open status box follows the HP change only when it was
                                    // opened on this exact unit.
                                    if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && aknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                        stateToast.setHpForthwith((int) aknight.getCurrentHealth());
                                    }
                                }
                            } else if (actionType == 5 && mDirection == 1) {
                                aknight = findAttacker(dPos);
                                if (aknight.isShown()) {
                                    if (isSkillAttack) {
                                        aknight.damageAndCureNO(caster, damageOrHeal);
                                    } else {
                                        aknight.hit(1, caster, damageOrHeal, currentAttackArmyId);// 血量变化
                                    }
                                    aknight.getAttacked(1, 1);// 被害方受击
                                    aknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 1);// 设置血量并更新血条
                                    if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && aknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                        stateToast.setHpForthwith((int) aknight.getCurrentHealth());
                                    }
                                }
                            } else if (actionType == 5 && mDirection == 2) {
                                dknight = findDefencer(dPos);
                                if (dknight.isShown()) {
                                    if (isSkillAttack) {
                                        dknight.damageAndCureNO(caster, damageOrHeal);
                                    } else {
                                        dknight.hit(2, caster, damageOrHeal, currentAttackArmyId);// 血量变化
                                    }
                                    dknight.getAttacked(2, 1);// 被害方受击
                                    dknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 2);// 设置血量并更新血条
                                    if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && dknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                        stateToast.setHpForthwith((int) dknight.getCurrentHealth());
                                    }
                                }
                            } else if (mDirection == 1) {
                                aknight = findAttacker(dPos);
                                if (aknight.isShown()) {
                                    if (isSkillAttack) {
                                        aknight.damageAndCureNO(caster, damageOrHeal);
                                    } else {
                                        aknight.hit(1, caster, damageOrHeal, currentAttackArmyId);// 血量变化
                                    }
                                    aknight.getAttacked(1, actionType);// 被害方受击
                                    aknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 1);// 设置血量并更新血条
                                    if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && aknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                        stateToast.setHpForthwith((int) aknight.getCurrentHealth());
                                    }
                                }
                            } else if (mDirection == 2) {
                                dknight = findDefencer(dPos);
                                if (dknight.isShown()) {
                                    if (isSkillAttack) {
                                        dknight.damageAndCureNO(caster, damageOrHeal);
                                    } else {
                                        dknight.hit(2, caster, damageOrHeal, currentAttackArmyId);// 血量变化
                                    }
                                    dknight.getAttacked(2, actionType);// 被害方受击
                                    dknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 2);// 设置血量并更新血条
                                    if (currentClickView != null && stateToast != null && stateToast != null && stateToast.getLayout().isShown() && dknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                        stateToast.setHpForthwith((int) dknight.getCurrentHealth());
                                    }
                                }
                            }
                        }
                        if (s.equals("C")) {
                            caster = s;
                            String targetC = strings[k + 1];
                            String[] item = targetC.split("");

                            int Pos = Integer.valueOf(item[1]);
                            int mDirection = Integer.valueOf(item[0]);
                            // A "C" entry overwrites actionType for the rest of this stage, including
                            // the "D" branches later in the same report. Action 6 plays the hit
                            // animation on the named unit.
                            actionType = Integer.valueOf(strings[k + 2]);
                            // Only action type 6 has an immediate effect, and only on a visible
                            // unit; a side digit other than 1 or 2 still updates actionType but
                            // touches no sprite.
                            if (mDirection == 1) {
                                aknight = findAttacker(Pos);
                                if (aknight.isShown() && actionType == 6) {
                                    aknight.getAttacked(1, actionType);
                                }
                            } else if (mDirection == 2) {
                                dknight = findDefencer(Pos);
                                if (dknight.isShown() && actionType == 6) {
                                    dknight.getAttacked(2, actionType);
                                }
                            }

                        }
                        if (s.equals("H")) {// 治疗效果
                            caster = s;
                            String targetD = strings[k + 1];// 施法者标示
                            // H uses only the position digit of its target and looks it up on the
                            // attacker side, the side acting in this stage.
                            int aPos = Integer.valueOf(targetD.split("")[1]);
                            damageOrHeal = strings[k + 2];// 治疗血量
                            aknight = findAttacker(aPos);
                            if (aknight.isShown()) {
                                // Image attacks play hit for the heal, other attacks show only the
                                // number; health itself is set in AttackerEnd.
                                if (isImageAttack) {
                                    aknight.hit(1, caster, damageOrHeal, currentAttackArmyId);
                                } else {
                                    aknight.damageAndCureNO(caster, damageOrHeal);
                                }
                            }

                        }

                        // k advances once per field, tag or not, so it stays equal to the index of
                        // s.
                        k++;
                    }
                    break;
                }

                case AttackerEnd: {// 攻击方结束攻击
                    // Clears the target's event image for action types 3, 4 and 5, the same types
                    // that played getAttacked in the hurt stage.
                    if (actionType == 4 && dknight.isShown()) {
                        dknight.removeEventImg();
                    }
                    if (actionType == 3 && dknight.isShown()) {
                        dknight.removeEventImg();
                    }
                    if (actionType == 5 && dknight.isShown()) {
                        dknight.removeEventImg();
                    }
                    // 解析战报——更新战场信息
                    String[] strings = battleList.get(repeatNo);

                    // Second pass over the same entry: applies what the hurt stage deferred and
                    // clears what it showed.
                    int fieldIndex = 0;
                    for (String s : strings) {
                        if (s.equals("S")) {// 动作状态
                            String targetS = strings[fieldIndex + 1];
                            String[] item = targetS.split("");

                            int pos = Integer.valueOf(item[1]);// pos位置
                            int mdirection = Integer.valueOf(item[0]);// 攻防方
                            int state = Integer.valueOf(strings[fieldIndex + 2]);// 状态
                            boolean isStateShow = false;
                            if (strings[fieldIndex + 3].equals("1")) {// 状态展示
                                isStateShow = true;
                            } else {
                                isStateShow = false;
                            }
                            if (mdirection == 1) {
                                // States whose show flag is not 1 are applied only in this pass.
                                if (!isStateShow) {// 攻击方状态
                                    aknight = findAttacker(pos);
                                    aknight.setState(state, isStateShow, 1);
                                }
                            } else if (mdirection == 2) {
                                if (!isStateShow) {// 防守方状态
                                    dknight = findDefencer(pos);
                                    dknight.setState(state, isStateShow, 2);
                                }
                            }
                        }
                        if (s.equals("M")) {
                            String targetM = strings[fieldIndex + 1];
                            morale = Integer.valueOf(strings[fieldIndex + 2]);
                            String[] item = targetM.split("");

                            int indexPos = Integer.valueOf(item[1]);
                            if (item[0].equals("1")) {
                                // Morale is stored on the sprite and in the open status box here,
                                // after the hurt stage played the effect; e.g. fields M, 14, 50
                                // set attacker pos 4 to morale 50.
                                aknight = findAttacker(indexPos);
                                if (isImageAttack) {
                                    aknight.removeHitImage();
                                }
                                aknight.setMorale(morale, 1);
                                if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && aknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                    stateToast.setMoraleForthwith(morale);
                                }
                            } else {
                                dknight = findDefencer(indexPos);
                                if (isImageAttack) {
                                    dknight.removeHitImage();
                                }
                                dknight.setMorale(morale, 2);
                                if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && dknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                    stateToast.setMoraleForthwith(morale);
                                }
                            }
                        }
                        if (s.equals("D")) {
                            caster = s;
                            String targetD = strings[fieldIndex + 1];
                            String[] item = targetD.split("");

                            int aPos = Integer.valueOf(item[1]);
                            int mDirection = Integer.valueOf(item[0]);
                            damageOrHeal = strings[fieldIndex + 2];
                            // Each D target's number layout is removed, choosing the sprite by the
                            // same actionType rules the hurt stage used so the same unit is found.
                            if (actionType == 4) {
                                aknight = findAttacker(aPos);
                                if (aknight.isShown()) {
                                    aknight.removeHpLayout();
                                }
                            } else if (actionType == 5 && mDirection == 1) {
                                aknight = findAttacker(aPos);
                                if (aknight.isShown()) {
                                    aknight.removeHpLayout();

                                }
                            } else if (actionType == 5 && mDirection == 2) {
                                dknight = findDefencer(aPos);
                                if (dknight.isShown()) {
                                    dknight.removeHpLayout();

                                }
                            } else if (mDirection == 1) {
                                aknight = findAttacker(aPos);
                                if (aknight.isShown()) {
                                    aknight.removeHpLayout();
                                }
                            } else if (mDirection == 2) {
                                dknight = findDefencer(aPos);
                                if (dknight.isShown()) {
                                    dknight.removeHpLayout();
                                }
                            }
                        }
                        if (s.equals("C")) {
                            caster = s;
                            String targetC = strings[fieldIndex + 1];
                            String[] item = targetC.split("");

                            int Pos = Integer.valueOf(item[1]);
                            int mDirection = Integer.valueOf(item[0]);
                            // C updates actionType again; with 6 the named unit's event image is
                            // removed.
                            actionType = Integer.valueOf(strings[fieldIndex + 2]);
                            if (mDirection == 1) {
                                aknight = findAttacker(Pos);
                                if (aknight.isShown() && actionType == 6) {
                                    aknight.removeEventImg();
                                }
                            } else if (mDirection == 2) {
                                dknight = findDefencer(Pos);
                                if (dknight.isShown() && actionType == 6) {
                                    dknight.removeEventImg();
                                }
                            }

                        }
                        if (s.equals("H")) {// 治疗效果
                            caster = s;
                            String targetD = strings[fieldIndex + 1];// 施法者标示
                            int aPos = Integer.valueOf(targetD.split("")[1]);
                            damageOrHeal = strings[fieldIndex + 2];// 治疗血量
                            // H on the attacker side: removes the effect and number, then applies
                            // the heal amount to health and to the open status box.
                            aknight = findAttacker(aPos);
                            if (aknight.isShown()) {
                                if (isImageAttack) {
                                    aknight.removeHitImage();
                                }
                                aknight.removeHpLayout();
                                aknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 1);
                                if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && aknight.getChildAt(0) == currentClickView) {
                                    stateToast.setHpForthwith((int) aknight.getCurrentHealth());
                                }
                            }
                        }
                        fieldIndex++;
                    }

                    break;
                }
                // Mirror of AttackerBegin with the defender sprite acting; the skill is aimed at
                // aknight.
                case DefencerBegin:
                    if (!skill.equals("")) {
                        dknight.skillWay(2, skill, aknight);// 施展技能
                    }
                    dknight.attack(2, actionType);// 防守方开始攻击

                    break;
                case AttackerGetHurt: {// 攻击方开始受击
                    // Same skill cleanup as DefencerGetHurt, for the defender's visuals.
                    if (!skill.equals("")) {
                        dknight.removeSkillBullet();
                        dknight.removeSkillImg();
                        skill = "";
                    }

                    // Action type 2 clears the defender's event image; types 3, 4 and 5 play the
                    // attacker-side target's hit animation.
                    if (actionType == 2) {
                        dknight.removeEventImg();
                    }
                    if (actionType == 4 && aknight.isShown()) {
                        aknight.getAttacked(1, actionType);
                    }
                    if (actionType == 5 && aknight.isShown()) {
                        aknight.getAttacked(1, actionType);
                    }
                    if (actionType == 3 && aknight.isShown()) {
                        aknight.getAttacked(1, actionType);
                    }

                    // 解析战报——更新战场信息
                    String[] strings;// 存储一次打架的基本信息
                    // repeatNo still names this entry, as in DefencerGetHurt.
                    strings = battleList.get(repeatNo);

                    int fieldIndex = 0;
                    for (String s : strings) {
                        if (s.equals("S")) {// 动作状态
                            String targetS = strings[fieldIndex + 1];
                            String[] item = targetS.split("");

                            int pos = Integer.valueOf(item[1]);// pos位置
                            int mdirection = Integer.valueOf(item[0]);// 攻防方
                            int state = Integer.valueOf(strings[fieldIndex + 2]);// 状态
                            boolean isStateShow = false;
                            if (strings[fieldIndex + 3].equals("1")) {// 状态展示
                                isStateShow = true;
                            } else {
                                isStateShow = false;
                            }
                            if (mdirection == 1) {
                                if (isStateShow) {// 攻击方状态
                                    aknight = findAttacker(pos);
                                    aknight.setState(state, isStateShow, 1);
                                }
                            } else if (mdirection == 2) {
                                if (isStateShow) {// 防守方状态
                                    dknight = findDefencer(pos);
                                    dknight.setState(state, isStateShow, 2);
                                }
                            }
                        }
                        if (s.equals("M")) {
                            String targetM = strings[fieldIndex + 1];
                            morale = Integer.valueOf(strings[fieldIndex + 2]);
                            String[] item = targetM.split("");

                            int indexPos = Integer.valueOf(item[1]);
                            if (item[0].equals("1")) {
                                if (isImageAttack) {
                                    aknight = findAttacker(indexPos);
                                    aknight.hit(1, s, null, currentAttackArmyId);// 士气变化
                                }

                            } else {
                                if (isImageAttack) {
                                    dknight = findDefencer(indexPos);
                                    dknight.hit(2, s, null, currentAttackArmyId);// 士气变化
                                }
                            }
                        }
                        if (s.equals("D")) {
                            caster = s;
                            String targetD = strings[fieldIndex + 1];
                            String[] item = targetD.split("");

                            int dPos = Integer.valueOf(item[1]);
                            int mDirection = Integer.valueOf(item[0]);
                            damageOrHeal = strings[fieldIndex + 2];
                            // The D rules are mirrored: with actionType 4 the defender-side unit
                            // at that position is hit regardless of the side digit, while 5 and
                            // other types follow the side digit as in the attacker turn.
                            if (actionType == 4) {
                                dknight = findDefencer(dPos);
                                if (dknight.isShown()) {
                                    if (isSkillAttack) {
                                        dknight.damageAndCureNO(caster, damageOrHeal);
                                    } else {
                                        dknight.hit(2, caster, damageOrHeal, currentAttackArmyId);// 血量变化
                                    }
                                    dknight.getAttacked(2, 1);// 被害方受击
                                    dknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 2);// 设置血量并更新血条
                                    if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && dknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                        stateToast.setHpForthwith((int) dknight.getCurrentHealth());
                                    }
                                }
                            } else if (actionType == 5 && mDirection == 1) {
                                aknight = findAttacker(dPos);
                                if (aknight.isShown()) {
                                    if (isSkillAttack) {
                                        aknight.damageAndCureNO(caster, damageOrHeal);
                                    } else {
                                        aknight.hit(1, caster, damageOrHeal, currentAttackArmyId);// 血量变化
                                    }
                                    aknight.getAttacked(1, 1);// 被害方受击
                                    aknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 1);// 设置血量并更新血条
                                    if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && aknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                        stateToast.setHpForthwith((int) aknight.getCurrentHealth());
                                    }
                                }
                            } else if (actionType == 5 && mDirection == 2) {
                                dknight = findDefencer(dPos);
                                if (dknight.isShown()) {
                                    if (isSkillAttack) {
                                        dknight.damageAndCureNO(caster, damageOrHeal);
                                    } else {
                                        dknight.hit(2, caster, damageOrHeal, currentAttackArmyId);// 血量变化
                                    }
                                    dknight.getAttacked(2, 1);// 被害方受击
                                    dknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 2);// 设置血量并更新血条
                                    if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && dknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                        stateToast.setHpForthwith((int) dknight.getCurrentHealth());
                                    }
                                }
                            } else if (mDirection == 1) {
                                aknight = findAttacker(dPos);
                                if (aknight.isShown()) {
                                    if (isSkillAttack) {
                                        aknight.damageAndCureNO(caster, damageOrHeal);
                                    } else {
                                        aknight.hit(1, caster, damageOrHeal, currentAttackArmyId);// 血量变化
                                    }
                                    aknight.getAttacked(1, actionType);// 被害方受击
                                    aknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 1);// 设置血量并更新血条
                                    if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && aknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                        stateToast.setHpForthwith((int) aknight.getCurrentHealth());
                                    }
                                }
                            } else if (mDirection == 2) {
                                dknight = findDefencer(dPos);
                                if (dknight.isShown()) {
                                    if (isSkillAttack) {
                                        dknight.damageAndCureNO(caster, damageOrHeal);
                                    } else {
                                        dknight.hit(2, caster, damageOrHeal, currentAttackArmyId);// 血量变化
                                    }
                                    dknight.getAttacked(2, actionType);// 被害方受击
                                    dknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 2);// 设置血量并更新血条
                                    if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && dknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                        stateToast.setHpForthwith((int) dknight.getCurrentHealth());
                                    }
                                }
                            }
                        }

                        if (s.equals("C")) {
                            caster = s;
                            String targetC = strings[fieldIndex + 1];
                            String[] item = targetC.split("");

                            int Pos = Integer.valueOf(item[1]);
                            int mDirection = Integer.valueOf(item[0]);
                            // As in the attacker turn, C overwrites actionType for the remaining
                            // fields of this entry.
                            actionType = Integer.valueOf(strings[fieldIndex + 2]);
                            if (mDirection == 1) {
                                aknight = findAttacker(Pos);
                                if (aknight.isShown() && actionType == 6) {
                                    aknight.getAttacked(1, actionType);
                                }
                            } else if (mDirection == 2) {
                                dknight = findDefencer(Pos);
                                if (dknight.isShown() && actionType == 6) {
                                    dknight.getAttacked(2, actionType);
                                }
                            }
                        }
                        if (s.equals("H")) {// 治疗效果
                            caster = s;
                            String targetD = strings[fieldIndex + 1];// 施法者标示
                            // H here looks up its target by position on the defender side, the
                            // side acting in this turn.
                            int dPos = Integer.valueOf(targetD.split("")[1]);
                            damageOrHeal = strings[fieldIndex + 2];// 治疗血量
                            dknight = findDefencer(dPos);
                            if (dknight.isShown()) {
                                if (isImageAttack) {
                                    dknight.hit(2, caster, damageOrHeal, currentAttackArmyId);
                                } else {
                                    dknight.damageAndCureNO(caster, damageOrHeal);
                                }
                            }

                        }
                        fieldIndex++;
                    }

                    break;
                }

                case DefencerEnd: {// 防守方结束攻击
                    // Clears the attacker-side target's event image for the same action types that
                    // played its hit animation.
                    if (actionType == 3 && aknight.isShown()) {
                        aknight.removeEventImg();
                    }
                    if (actionType == 4 && aknight.isShown()) {
                        aknight.removeEventImg();
                    }
                    if (actionType == 5 && aknight.isShown()) {
                        aknight.removeEventImg();
                    }
                    // 解析战报——更新战场信息
                    String[] strings = battleList.get(repeatNo);

                    // Defender-turn end pass: deferred states, morale storage, number removal and
                    // heals, following AttackerEnd with the sides swapped.
                    int fieldIndex = 0;
                    for (String s : strings) {
                        if (s.equals("S")) {// 动作状态
                            String targetS = strings[fieldIndex + 1];
                            String[] item = targetS.split("");

                            int pos = Integer.valueOf(item[1]);// pos位置
                            int mdirection = Integer.valueOf(item[0]);// 攻防方
                            int state = Integer.valueOf(strings[fieldIndex + 2]);// 状态
                            boolean isStateShow = false;
                            if (strings[fieldIndex + 3].equals("1")) {// 状态展示
                                isStateShow = true;
                            } else {
                                isStateShow = false;
                            }
                            if (mdirection == 1) {
                                if (!isStateShow) {// 攻击方状态
                                    aknight = findAttacker(pos);
                                    aknight.setState(state, isStateShow, 1);
                                }
                            } else if (mdirection == 2) {
                                if (!isStateShow) {// 防守方状态
                                    dknight = findDefencer(pos);
                                    dknight.setState(state, isStateShow, 2);
                                }
                            }
                        }
                        if (s.equals("M")) {
                            String targetM = strings[fieldIndex + 1];
                            morale = Integer.valueOf(strings[fieldIndex + 2]);
                            String[] item = targetM.split("");

                            int indexPos = Integer.valueOf(item[1]);
                            if (item[0].equals("1")) {
                                aknight = findAttacker(indexPos);
                                if (isImageAttack) {
                                    aknight.removeHitImage();
                                }
                                aknight.setMorale(morale, 1);
                                if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && aknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                    stateToast.setMoraleForthwith(morale);
                                }
                            } else {
                                dknight = findDefencer(indexPos);
                                dknight.setMorale(morale, 2);
                                if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && dknight.getChildAt(0) == currentClickView) {// 是否点击了这个兵
                                    stateToast.setMoraleForthwith(morale);
                                }
                            }
                        }
                        if (s.equals("D")) {
                            caster = s;
                            String targetD = strings[fieldIndex + 1];
                            String[] item = targetD.split("");

                            int aPos = Integer.valueOf(item[1]);
                            int mDirection = Integer.valueOf(item[0]);
                            damageOrHeal = strings[fieldIndex + 2];
                            // Number layouts are removed on the unit chosen by the same rules the
                            // hurt stage used.
                            if (actionType == 4) {
                                dknight = findDefencer(aPos);
                                if (dknight.isShown()) {
                                    dknight.removeHpLayout();

                                }
                            } else if (actionType == 5 && mDirection == 1) {
                                aknight = findAttacker(aPos);
                                if (aknight.isShown()) {
                                    aknight.removeHpLayout();
                                }
                            } else if (actionType == 5 && mDirection == 2) {
                                dknight = findDefencer(aPos);
                                if (dknight.isShown()) {
                                    dknight.removeHpLayout();
                                }
                            } else if (mDirection == 1) {
                                // For ordinary hits on an attacker-side unit the hit image is
                                // removed as well, except for skill attacks.
                                aknight = findAttacker(aPos);
                                if (aknight.isShown()) {
                                    if (!isSkillAttack) {// 技能攻击时不去除
                                        aknight.removeHitImage();
                                    }
                                    aknight.removeHpLayout();
                                }

                            } else if (mDirection == 2) {
                                dknight = findDefencer(aPos);
                                if (dknight.isShown()) {
                                    dknight.removeHpLayout();
                                }

                            }
                        }
                        if (s.equals("C")) {
                            caster = s;
                            String targetC = strings[fieldIndex + 1];
                            String[] item = targetC.split("");

                            int Pos = Integer.valueOf(item[1]);
                            int mDirection = Integer.valueOf(item[0]);
                            // C updates actionType; with 6 the named unit's event image is
                            // removed.
                            actionType = Integer.valueOf(strings[fieldIndex + 2]);
                            if (mDirection == 1) {
                                aknight = findAttacker(Pos);
                                if (aknight.isShown() && actionType == 6) {
                                    aknight.removeEventImg();
                                }
                            } else if (mDirection == 2) {
                                dknight = findDefencer(Pos);
                                if (dknight.isShown() && actionType == 6) {
                                    dknight.removeEventImg();
                                }
                            }

                        }
                        // Defender-side heals are applied here: health is set and the open status
                        // box updated.
                        if (s.equals("H")) {// 治疗效果
                            caster = s;
                            String targetD = strings[fieldIndex + 1];// 施法者标示
                            int dPos = Integer.valueOf(targetD.split("")[1]);
                            damageOrHeal = strings[fieldIndex + 2];// 治疗血量
                            dknight = findDefencer(dPos);
                            if (dknight.isShown()) {
                                if (isImageAttack) {
                                    dknight.removeHitImage();
                                }
                                dknight.removeHpLayout();
                                dknight.setCurrentHealth(caster, Integer.valueOf(damageOrHeal), 2);
                                if (currentClickView != null && stateToast != null && stateToast.getLayout().isShown() && dknight.getChildAt(0) == currentClickView) {
                                    stateToast.setHpForthwith((int) dknight.getCurrentHealth());
                                }
                            }
                        }
                        fieldIndex++;
                    }
                    break;
                }
                // Natural end: the speed button goes away and the result panel is added over the
                // still-visible units.
                case BattleEndNatural:
                    Knight_BattleView.this.removeView(endImg);
                    Knight_BattleView.this.addView(resultDialog());
                    refreshUI();
                    break;

                // Speed end: the status box and every sprite are hidden so only the panel shows;
                // sprites are set GONE rather than removed, so child indexes stay unchanged.
                case BattleEndSpeed:
                    if (stateToast != null) {
                        Knight_BattleView.this.removeView(stateToast.getLayout());
                    }
                    Knight_BattleView.this.removeView(endImg);
                    // count is taken after removing endImg so the loop covers exactly the current
                    // children.
                    int count = Knight_BattleView.this.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (getChildAt(i) instanceof Sprite) {
                            View v = Knight_BattleView.this.getChildAt(i);
                            v.setVisibility(View.GONE);
                        }

                    }
                    Knight_BattleView.this.addView(resultDialog());
                    refreshUI();
                    break;

            }

            super.handleMessage(msg);
        }
    };

    // 战斗播放线程：按战报逐条调度打架动作
    private Thread startBattle = new Thread(new Runnable() {

        // Playback loop, started once by battleBegin: while isThreadRunning, each pass over
        // battleList runs only if isRunning; the thread then sleeps a second and checks again, so
        // a replay starts within about a second. An empty battleList ends the pass at once and
        // posts BattleEndNatural.
        @Override
        public void run() {
            try {
                // Waits 500 ms before the first pass.
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            while (isThreadRunning) {
                if (isRunning) {
                    // Entries are handled one per interval: each sets the shared fields the
                    // Handler will read, schedules its stages, then sleeps before the next.
                    for (String[] strings : battleList) {// 一次双方动作列表
                        // Per-entry fields are reset first so positions and the skill and image
                        // flags do not carry over from the previous entry; skill is left alone
                        // because the hurt stage clears it.
                        actionType = 0;
                        currentAttackArmyId = 0;// 当前攻击方ID
                        isImageAttack = false;
                        isSkillAttack = false;
                        attackPos = 0;
                        defencePos = 0;

                        Date date = new Date();
                        long time = date.getTime();// 获得当前时间的时间戳

                        // The second character of field 0 is the playback type digit: 0 schedules
                        // only a hurt and an end stage, 1 a normal attack, 2 a skill attack, 3 an
                        // image attack; other digits schedule nothing.
                        String k = String.valueOf(strings[0].toCharArray()[1]);

                        int battleType = Integer.valueOf(k);
                        switch (battleType) {
                            case 0:
                                // Type 0 has no begin stage and sets no positions: side digit 1 in
                                // field 2 posts DefencerGetHurt and AttackerEnd, any other digit
                                // AttackerGetHurt and DefencerEnd, and the Handler starts from the
                                // sprites the last lookup left.
                                String[] ad = strings[2].split("");

                                currentAttackArmyId = 1;
                                if (ad[0].equals("1")) {
                                    // The outer task only schedules the next one, so the hurt
                                    // stage fires at 100 + 500 = 600 ms and the end stage at 1100
                                    // ms.
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {

                                        public void run() {
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = DefencerGetHurt;
                                                    handlerTimer.sendMessage(message);
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = AttackerEnd;
                                                            handlerTimer.sendMessage(message);
                                                        }
                                                    }, Timer2);
                                                }
                                            }, Timer2);
                                        }
                                    }, Timer1);
                                    // Each branch ends with break, so no case falls through into
                                    // the next.
                                    break;
                                } else {
                                    timer = new Timer();
                                    // Same timing as above, posting the attacker-side hurt and the
                                    // defender end stages.
                                    timer.schedule(new TimerTask() {

                                        public void run() {
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = AttackerGetHurt;
                                                    handlerTimer.sendMessage(message);
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = DefencerEnd;
                                                            handlerTimer.sendMessage(message);
                                                        }
                                                    }, Timer2);
                                                }
                                            }, Timer2);
                                        }
                                    }, Timer1);
                                    break;
                                }

                            case 1:
                                // 普通攻击：判断是哪一方出手，然后解析字符串获取双方的pos点
                                String[] ap = strings[1].split("");
                                String[] dp = strings[2].split("");
                                // Field 1 names the acting unit and field 2 the target, each as
                                // side digit plus position digit, and field 3 is the action type;
                                // e.g. 13, 25 and 1 mean attacker pos 3 hits defender pos 5 with
                                // action 1.
                                actionType = Integer.valueOf(strings[3]);
                                if (ap[0].equals("1")) {// 如果是攻击方出手
                                    attackPos = Integer.valueOf(ap[1]);
                                    defencePos = Integer.valueOf(dp[1]);
                                    currentAttackArmyId = findAttackerIdByPos(attackPos);
                                    // Stage times: begin at 100 ms, hurt at 600 ms and end at 1100
                                    // ms after scheduling.
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {

                                        public void run() {
                                            Message message = new Message();
                                            message.what = AttackerBegin;
                                            handlerTimer.sendMessage(message);
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = DefencerGetHurt;
                                                    handlerTimer.sendMessage(message);
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = AttackerEnd;
                                                            handlerTimer.sendMessage(message);
                                                        }
                                                    }, Timer2);
                                                }
                                            }, Timer2);
                                        }
                                    }, Timer1);
                                    break;
                                } else {
                                    // When the defender acts, field 1 gives defencePos and field 2
                                    // attackPos, so the field order stays actor then target.
                                    defencePos = Integer.valueOf(ap[1]);
                                    attackPos = Integer.valueOf(dp[1]);
                                    // The army ID comes from the defender map because the actor is
                                    // a defender.
                                    currentAttackArmyId = findDefencerIdByPos(defencePos);
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {

                                        public void run() {
                                            Message message = new Message();
                                            message.what = DefencerBegin;
                                            handlerTimer.sendMessage(message);
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = AttackerGetHurt;
                                                    handlerTimer.sendMessage(message);
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = DefencerEnd;
                                                            handlerTimer.sendMessage(message);
                                                        }
                                                    }, Timer2);
                                                }
                                            }, Timer2);
                                        }
                                    }, Timer1);
                                    break;
                                }
                            case 2:
                                // 技能攻击
                                String[] aps = strings[1].split("");
                                String[] dps = strings[2].split("");
                                // Skill entries carry the skill value in field 3 and the action
                                // type in field 4; skill stays set until the hurt stage clears it.
                                isSkillAttack = true;
                                skill = strings[3];
                                actionType = Integer.valueOf(strings[4]);
                                if (aps[0].equals("1")) {
                                    attackPos = Integer.valueOf(aps[1]);
                                    defencePos = Integer.valueOf(dps[1]);
                                    currentAttackArmyId = findAttackerIdByPos(attackPos);
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {

                                        public void run() {
                                            Message message = new Message();
                                            message.what = AttackerBegin;
                                            handlerTimer.sendMessage(message);
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = DefencerGetHurt;
                                                    handlerTimer.sendMessage(message);
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = AttackerEnd;
                                                            handlerTimer.sendMessage(message);
                                                        }
                                                    }, Timer2);
                                                }
                                            }, Timer2);
                                        }
                                    }, 100);
                                    break;
                                } else {
                                    defencePos = Integer.valueOf(aps[1]);
                                    attackPos = Integer.valueOf(dps[1]);
                                    currentAttackArmyId = findDefencerIdByPos(defencePos);
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {

                                        public void run() {
                                            Message message = new Message();
                                            message.what = DefencerBegin;
                                            handlerTimer.sendMessage(message);
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = AttackerGetHurt;
                                                    handlerTimer.sendMessage(message);
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = DefencerEnd;
                                                            handlerTimer.sendMessage(message);
                                                        }
                                                    }, Timer2);
                                                }
                                            }, Timer2);
                                        }
                                    }, Timer1);
                                    break;
                                }
                            case 3:
                                // 图片攻击

                                isImageAttack = true;
                                // Image attacks name only the acting unit; the other side's
                                // position stays 0, so the Handler keeps the previously found
                                // target sprite.
                                String[] imgap = strings[1].split("");
                                if (imgap[0].equals("1")) {// 如果是攻击方出手
                                    attackPos = Integer.valueOf(imgap[1]);
                                    // Army ID of the acting attacker, passed to Sprite.hit by the
                                    // Handler.
                                    currentAttackArmyId = findAttackerIdByPos(attackPos);
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {

                                        public void run() {
                                            Message message = new Message();
                                            message.what = AttackerBegin;
                                            handlerTimer.sendMessage(message);
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = DefencerGetHurt;
                                                    handlerTimer.sendMessage(message);
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = AttackerEnd;
                                                            handlerTimer.sendMessage(message);
                                                        }
                                                    }, Timer2);
                                                }
                                            }, Timer2);
                                        }
                                    }, Timer1);
                                    break;
                                } else {
                                    // Defender acting alone; attackPos stays 0.
                                    defencePos = Integer.valueOf(imgap[1]);
                                    currentAttackArmyId = findDefencerIdByPos(defencePos);
                                    timer = new Timer();
                                    timer.schedule(new TimerTask() {

                                        public void run() {
                                            Message message = new Message();
                                            message.what = DefencerBegin;
                                            handlerTimer.sendMessage(message);
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    Message message = new Message();
                                                    message.what = AttackerGetHurt;
                                                    handlerTimer.sendMessage(message);
                                                    timer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = DefencerEnd;
                                                            handlerTimer.sendMessage(message);
                                                        }
                                                    }, Timer2);
                                                }
                                            }, Timer2);
                                        }
                                    }, Timer1);
                                    break;
                                }
                            default:
                                break;

                        }

                        // Sleeps the report interval plus the time spent scheduling; e.g. if
                        // scheduling took 3 ms the thread sleeps 1503 ms, past the 1100 ms of the
                        // last stage.
                        Date d = new Date();
                        long timeNew = d.getTime();// 获得当前时间的时间戳
                        long temp = timeNew - time;// 计算时间差值
                        long sleepTime = repeatTime + temp;
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The timer is cancelled only after its stages are due, which also ends
                        // its thread; repeatNo advances afterwards so all three stages read the
                        // right entry.
                        Timer doneTimer = timer;
                        if (doneTimer != null) {
                            doneTimer.cancel();
                        }
                        repeatNo++;
                        // The speed request is checked after each entry, so the entry in progress
                        // still plays fully.
                        if (isSpeed) {
                            break;
                        }

                    }
                    // A pass that ran to the end stops playback and posts the natural end; a pass
                    // cut short is handled by the speed branch below.
                    if (!isSpeed) {
                        isRunning = false;
                        Message m = new Message();
                        m.what = BattleEndNatural;
                        handlerTimer.sendMessage(m);
                    }
                }
                // Posts the speed end once; isSpeed is cleared right after so it is not posted
                // again on the next loop.
                if (isSpeed) {// 快进
                    Message m = new Message();
                    m.what = BattleEndSpeed;
                    handlerTimer.sendMessage(m);
                }
                isSpeed = false;
                try {
                    // Idle poll: while isRunning is false the loop wakes every second to check for
                    // a replay or release.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * 根据pos点找到攻击方id
     *
     * @param pos
     * @return
     */
    private int findAttackerIdByPos(int pos) {
        // Unboxes the mapped army ID; pos must have been registered in battleBegin, otherwise the
        // null value throws NullPointerException.
        return leftArmyIdAndPos.get(pos);
    }

    /**
     * 根据pos点找到防守方id
     *
     * @param pos
     * @return
     */
    private int findDefencerIdByPos(int pos) {
        // Same contract as findAttackerIdByPos, on the defender map.
        return rightArmyIdAndpos.get(pos);
    }

    /**
     * 快速根据pos点获取攻击方的小人
     *
     * @param pos
     */
    private Sprite findAttacker(int pos) {
        // Looks up the child index recorded in battleBegin and casts that child to Sprite; an
        // unknown pos leaves aknight as it was and returns it, which may be the previous sprite or
        // null.
        if (attackChildAndPos.get(pos) != null) {
            int index = attackChildAndPos.get(pos);
            aknight = (Sprite) Knight_BattleView.this.getChildAt(index);
        }
        return aknight;
    }

    /**
     * Defender version of findAttacker; updates and returns dknight.
     */
    private Sprite findDefencer(int pos) {
        if (defenceChildAndPos.get(pos) != null) {
            int index = defenceChildAndPos.get(pos);
            this.dknight = (Sprite) Knight_BattleView.this.getChildAt(index);
        }
        return dknight;
    }

    /**
     * Hands the parent container to ScreenAdaptation; called after each batch of views is added,
     * at construction, replay and battle end.
     */
    public void refreshUI() {
        ScreenAdaptation.Adaptation(mainActivity, this.getParentLayout());
    }

}
