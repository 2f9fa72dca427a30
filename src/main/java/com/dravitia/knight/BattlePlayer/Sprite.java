/*
 * Draws one battle unit as a RelativeLayout and plays its frame animations: attack and hit poses,
 * skill effects, a morale glow, status icons and floating damage or heal numbers. Poses load
 * drawables whose names are built from the army id and a frame index. The side value decides
 * whether each frame is used as is or decoded and flipped left to right. Health and morale are
 * kept here. Health changes rescale the bar in child 2, and health at or below zero fades children
 * 0 to 3 and then hides the unit. Each overlay is kept in a field holding the newest one, which a
 * matching remove method later takes away.
 */
package com.dravitia.knight.BattlePlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.ui.view.customview.StrokeText;

/**
 * 战斗精灵类
 */
public class Sprite extends RelativeLayout {

    // 施法间隔时间
    private final int attackTime = 100;
    // 被施法间隔时间
    private final int getAttackTime = 100;
    // 被击间隔时间
    private final int hitTime = 100;
    // 爆发技能间隔时间
    private final int skillTime = 50;
    // 爆发技能移动时间
    private final int skillTranslateTime = 500;
    /**
     * Frame time for the morale loop. morale() declares a local with the same name and value, so
     * its frames use that local.
     */
    private final int moraleTime = 50;
    // 移除精灵时间
    private final int dismissTime = 1000;
    // 护盾状态
    private final int shieldTime = 100;
    // 眩晕状态
    private final int stunTime = 80;
    // 死亡
    private final int deadTime = 1000;
    // 血条渐变显示时间
    private final int hpShowTime = 1000;

    /**
     * Supplies the resources and package name for every getIdentifier lookup, and is the context
     * for each overlay view created here.
     */
    private Context context;

    /**
     * Army id from the constructor. attack and getAttacked build frame names from it, such as
     * x<id>_3 for an attack frame or x<id>_1_b for a hit pose.
     */
    private int ArmyImgId;

    /**
     * Holds only the newest toast from attack or getAttacked. removeEventImg removes that one, so
     * any toast added before it stays in the layout.
     */
    private ImageView eventImg;

    /**
     * Newest skill name image from skillWay, removed by removeSkillImg.
     */
    private ImageView skillImg;

    /**
     * Bullet view from skillWay. It is added to knightView rather than to this sprite, and
     * removeSkillBullet takes it out of knightView.
     */
    private ImageView skillBullet;

    /**
     * Battle container passed in at construction. release sets it to null, after which skillWay
     * and removeSkillBullet can no longer use it.
     */
    private FrameLayout knightView;

    /**
     * Morale as last passed to setMorale; 100 or more counts as full.
     */
    private int morale = 0;

    /**
     * Guards the morale glow so that crossing 100 adds moraleView once and falling below 100
     * removes it once, rather than on every setMorale call.
     */
    private boolean isMoraleFull = false;

    /**
     * Looping glow view added by morale() and removed by setMorale when morale drops below 100.
     */
    private ImageView moraleView;

    /**
     * Scratch bitmap reused by every decode and flip in this class. After each call it holds only
     * the last bitmap built, and that is the one release recycles.
     */
    private Bitmap bitmap;

    /**
     * Set by setMaxHealth. The health bar width divides by it, so it must hold a positive value
     * before setCurrentHealth draws the bar.
     */
    private double maxHealth;

    /**
     * Current health in the same units as maxHealth. setCurrentHealth changes it and treats zero
     * or below as death.
     */
    private double currentHealth;

    /**
     * Icon for state 1 from setState. States 1 and 2 add a new view each time they are switched
     * on, and this field keeps only the newest.
     */
    private ImageView stateImg1;

    private ImageView stateImg2;

    /**
     * Effect view for state 3. Its showing flag keeps a second call with isState true from adding
     * another view.
     */
    private ImageView stateImg3;

    private ImageView stateImg4;

    /**
     * True while stateImg3 is in the layout; cleared when state 3 is switched off.
     */
    private boolean isStateThreeShowing;

    /**
     * True while stateImg4 is in the layout; cleared when state 4 is switched off.
     */
    private boolean isStateFourShowing;

    /**
     * Newest hit effect view from hit(). removeHitImage reads this field only when its delayed
     * task runs.
     */
    private ImageView hitView;

    /**
     * Newest floating number container from damageAndCureNO. removeHpLayout reads it when its
     * delayed task runs.
     */
    private RelativeLayout hpLayout;

    public Sprite(Context context, FrameLayout knightView, BaseModel.ArmyInfo baseInfo) {
        super(context);
        this.context = context;
        // Only the army id is taken from baseInfo. Health and morale stay at zero until their
        // setters are called.
        this.ArmyImgId = baseInfo.getArmyId();
        this.knightView = knightView;
    }

    /**
     * 释放精灵的资源
     */
    protected void release() {
        // Removing the children first detaches the views, including the health bar drawable,
        // before the bitmap is recycled below.
        this.removeAllViews();
        // Only the bitmap now in the field is recycled. Earlier bitmaps were only replaced in the
        // field and are not recycled here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        // After these references are cleared, the animation and remove methods must not be called
        // again; skillWay and removeSkillBullet both dereference knightView.
        eventImg = null;
        skillImg = null;
        knightView = null;
        moraleView = null;
        stateImg1 = null;
        stateImg2 = null;
        stateImg3 = null;
        stateImg4 = null;
        hitView = null;
        hpLayout = null;
    }

    public int getMorale() {
        return morale;
    }

    public void setMorale(int morale, int herdSite) {
        // Example: setting 80, then 100, 120 and 90 adds the glow at 100, does nothing at 120
        // because isMoraleFull is already true, and removes the glow at 90.
        this.morale = morale;
        if (morale >= 100 && !isMoraleFull) {
            isMoraleFull = true;
            // herdSite is passed on, but the glow is a fixed 160 by 160 view whatever its value.
            morale(herdSite);
        } else if (morale < 100 && isMoraleFull) {
            this.removeView(moraleView);
            isMoraleFull = false;
        }
    }

    /**
     * 当前生命值
     */
    public double getCurrentHealth() {
        return currentHealth;
    }

    /**
     * @param caster
     *            造成伤害：D ，治疗：H ，直接设置血量：NULL
     * @param health
     *            伤害量、治疗量或要设置的血量
     * @param herdSite
     */
    public void setCurrentHealth(String caster, int health, int herdSite) {
        // Brings a value above maxHealth down before the change is applied, so a heal starts from
        // at most maxHealth.
        if (this.currentHealth >= getMaxHealth()) {
            this.currentHealth = getMaxHealth();
        }
        // caster must not be null, because equals is called on it. A value other than D, H or NULL
        // changes no health and only runs the death check at the end.
        if (caster.equals("D")) {
            // Damage is subtracted without a floor, so health can go negative. The bar is redrawn
            // only while the result is zero or above; a negative result leaves the old bar in
            // place.
            this.currentHealth = getCurrentHealth() - health;
            if (this.currentHealth >= 0) {
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Child 2 is the health bar. With no tag under R.string.app_name the margins are
                // raw pixels; otherwise they are scaled through ScreenAdaptation.
                if (getChildAt(2).getTag(R.string.app_name) == null) {
                    p.topMargin = 100;
                    p.leftMargin = 50;
                } else {
                    p.topMargin = ScreenAdaptation.getloacVerticalpx(100);
                    p.leftMargin = ScreenAdaptation.getloacHorizontalpx(50);
                }
                // A fresh full-width bar image is decoded each time, so the crop below always
                // starts from the full width and not from the previous crop.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xuetiao02);
                // Width scales with the health fraction. For example, a 200 px bar image at 30 of
                // 120 health gives 200 * 30 / 120 = 50 px.
                int bitmapWith = (int) (bitmap.getWidth() * this.currentHealth / getMaxHealth());
                // Bitmap.createBitmap rejects a width of 0. A tiny fraction, such as 1 of 1000
                // health on a 200 px bar (0.2, truncated to 0), is therefore drawn as 1 px.
                if (bitmapWith == 0) {
                    bitmapWith = 1;
                }
                int bitmapHeight = bitmap.getHeight();
                bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                // The crop keeps the full height and the left part of the image, so the bar
                // shrinks from the right as health falls.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                getChildAt(2).setBackgroundDrawable(bd);
                getChildAt(2).setLayoutParams(p);
            }
        } else if (caster.equals("H")) {
            // After the clamp at the top this holds, so a heal redraws the bar.
            if (this.currentHealth <= getMaxHealth()) {
                this.currentHealth = getCurrentHealth() + health;
                // 治疗后不超过最大生命值，血条宽度不能超过原图
                if (this.currentHealth > getMaxHealth()) {
                    this.currentHealth = getMaxHealth();
                }
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (getChildAt(2).getTag(R.string.app_name) == null) {
                    p.topMargin = 100;
                    p.leftMargin = 50;
                } else {
                    p.topMargin = ScreenAdaptation.getloacVerticalpx(100);
                    p.leftMargin = ScreenAdaptation.getloacHorizontalpx(50);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xuetiao02);
                int bitmapWith = (int) (bitmap.getWidth() * this.currentHealth / getMaxHealth());
                if (bitmapWith == 0) {
                    bitmapWith = 1;
                }
                int bitmapHeight = bitmap.getHeight();
                bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                getChildAt(2).setBackgroundDrawable(bd);
                getChildAt(2).setLayoutParams(p);
            }
        } else if (caster.equals("NULL")) {
            // NULL sets health directly and bypasses the clamp. A value of 0 leaves the bar as it
            // was and goes straight to the death fade below.
            this.currentHealth = health;
            if (this.currentHealth != 0) {
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (getChildAt(2).getTag(R.string.app_name) == null) {
                    p.topMargin = 100;
                    p.leftMargin = 50;
                } else {
                    p.topMargin = ScreenAdaptation.getloacVerticalpx(100);
                    p.leftMargin = ScreenAdaptation.getloacHorizontalpx(50);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xuetiao02);
                int bitmapWith = (int) (bitmap.getWidth() * this.currentHealth / getMaxHealth());
                if (bitmapWith == 0) {
                    bitmapWith = 1;
                }
                int bitmapHeight = bitmap.getHeight();
                bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                getChildAt(2).setBackgroundDrawable(bd);
                getChildAt(2).setLayoutParams(p);
            }
        }
        // 精灵死亡，移除精灵
        if (this.currentHealth <= 0) {
            AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
            a.setDuration(1000);
            getChildAt(0).setAnimation(a);
            getChildAt(1).setAnimation(a);
            getChildAt(2).setAnimation(a);
            getChildAt(3).setAnimation(a);
            a.start();
            a.setAnimationListener(animationListener);

        }
    }

    /**
     * Shared by every death fade; only onAnimationEnd does any work.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener()
    {

        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Sets GONE only while the sprite is still shown, so a sprite that is already hidden
            // or detached is left as it is.
            if (Sprite.this.isShown()) {
                Sprite.this.setVisibility(GONE);
            }
        }
    };

    /**
     * 最大生命值
     */
    public double getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(int maxHealth) {
        // The int is stored as a double, so the health fractions in setCurrentHealth are computed
        // in floating point.
        this.maxHealth = maxHealth;
    }


    /**
     *
     * 普通攻击动画
     * @param herdSite
     *            阵营，不为1时图片左右镜像
     * @param state
     *            状态值，为2时显示提示图片
     */
    protected void attack(int herdSite, int state) {
        // Frames run x<id>_0 to x<id>_4 and then x<id>_0 again: six frames at attackTime 100 ms,
        // about 600 ms. Because the animation is one-shot, it ends on the resting pose.
        AnimationDrawable anim = new AnimationDrawable();
        // Side 1 uses the drawables as they are. Any other side value decodes each frame and flips
        // it left to right.
        if (herdSite == 1) {
            // 冲刺
            for (int i = 0; i <= 4; i++) {
                int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + i, "drawable", context.getPackageName());
                Drawable d = context.getResources().getDrawable(drawableid);
                anim.addFrame(d, attackTime);
            }
            // 恢复
            int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + 0, "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(drawableid);
            anim.addFrame(d, attackTime);
            anim.setOneShot(true);
            // Replaces child 0's background, so child 0 is the body image that every pose
            // animation draws into.
            getChildAt(0).setBackgroundDrawable(anim);
            // State 2 adds a toast over the sprite. The fade has no fill-after, so after 1000 ms
            // the image shows again at full opacity until removeEventImg takes it away.
            if (state == 2) {
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                eventImg = new ImageView(context);
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.leftMargin = 30;
                p.topMargin = 60;
                eventImg.setLayoutParams(p);
                eventImg.setBackgroundResource(R.drawable.xattack_toast_2);
                eventImg.startAnimation(a);
                this.addView(eventImg);
            }
        } else {
            // 冲刺
            for (int i = 0; i <= 4; i++) {
                int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + i, "drawable", context.getPackageName());
                // Each frame is decoded into the shared bitmap field and then replaced by its
                // flipped copy, so the field ends up holding the last copy made.
                bitmap = BitmapFactory.decodeResource(getResources(), drawableid);
                int bitmapWith = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // 左右倒转
                matrix.setScale(-1, 1);
                bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight, matrix, true);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                anim.addFrame(bd, attackTime);
            }
            // 恢复
            int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + 0, "drawable", context.getPackageName());
            bitmap = BitmapFactory.decodeResource(getResources(), drawableid);
            int bitmapWith = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(-1, 1);
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight, matrix, true);
            BitmapDrawable bd = new BitmapDrawable(bitmap);

            anim.addFrame(bd, attackTime);
            anim.setOneShot(true);
            getChildAt(0).setBackgroundDrawable(anim);
            if (state == 2) {
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                eventImg = new ImageView(context);
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.leftMargin = 30;
                p.topMargin = 60;
                eventImg.setLayoutParams(p);
                eventImg.setBackgroundResource(R.drawable.xattack_toast_2);
                eventImg.startAnimation(a);
                this.addView(eventImg);
            }
        }
        // Started only after child 0 holds the drawable, so the one-shot plays from its first
        // frame.
        anim.start();
    }

    protected void getAttacked(int herdSite, int state) {
        // States 3 to 6 only show the matching xattack_toast image and leave the body still. Any
        // other state plays the hit pose x<id>_0_b, x<id>_1_b, x<id>_0_b: three frames at 100 ms
        // each.
        AnimationDrawable anim = new AnimationDrawable();
        // Both outer branches are alike except for the inner side check. Inside this branch that
        // check is always true, so side 1 gets unflipped frames and every other side value gets
        // flipped ones.
        if (herdSite == 1) {
            if (state == 3) {
                // Same toast setup as in attack: margins of 30 left and 60 top, a 1000 ms fade,
                // and the view kept in eventImg.
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                eventImg = new ImageView(context);
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.leftMargin = 30;
                p.topMargin = 60;
                eventImg.setLayoutParams(p);
                eventImg.setBackgroundResource(R.drawable.xattack_toast_3);
                eventImg.startAnimation(a);
                this.addView(eventImg);
            } else if (state == 4) {
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                eventImg = new ImageView(context);
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.leftMargin = 30;
                p.topMargin = 60;
                eventImg.setLayoutParams(p);
                eventImg.setBackgroundResource(R.drawable.xattack_toast_4);
                eventImg.startAnimation(a);
                this.addView(eventImg);
            } else if (state == 5) {
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                eventImg = new ImageView(context);
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.leftMargin = 30;
                p.topMargin = 60;
                eventImg.setLayoutParams(p);
                eventImg.setBackgroundResource(R.drawable.xattack_toast_5);
                eventImg.startAnimation(a);
                this.addView(eventImg);
            } else if (state == 6) {
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                eventImg = new ImageView(context);
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.leftMargin = 30;
                p.topMargin = 60;
                eventImg.setLayoutParams(p);
                eventImg.setBackgroundResource(R.drawable.xattack_toast_6);
                eventImg.startAnimation(a);
                this.addView(eventImg);
            } else {
                if (herdSite == 1) {
                    for (int i = 0; i <= 1; i++) {
                        // Names add the _b suffix; for example, x<id>_1_b is the second hit frame.
                        int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + i + "_b", "drawable", context.getPackageName());
                        Drawable d = context.getResources().getDrawable(drawableid);
                        anim.addFrame(d, getAttackTime);
                    }
                    int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + 0 + "_b", "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, getAttackTime);
                    anim.setOneShot(true);
                    getChildAt(0).setBackgroundDrawable(anim);
                } else {
                    for (int i = 0; i <= 1; i++) {
                        int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + i + "_b", "drawable", context.getPackageName());
                        bitmap = BitmapFactory.decodeResource(getResources(), drawableid);
                        int bitmapWith = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.setScale(-1, 1);
                        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight, matrix, true);
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        anim.addFrame(bd, getAttackTime);
                    }
                    // 恢复
                    int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + 0 + "_b", "drawable", context.getPackageName());
                    bitmap = BitmapFactory.decodeResource(getResources(), drawableid);
                    int bitmapWith = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.setScale(-1, 1);
                    bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight, matrix, true);
                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                    anim.addFrame(bd, getAttackTime);
                    anim.setOneShot(true);
                    getChildAt(0).setBackgroundDrawable(anim);
                }
            }
        } else {
            // For any other side the same toasts appear. The inner check below is false here, so
            // the hit pose is flipped.
            if (state == 3) {
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                eventImg = new ImageView(context);
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.leftMargin = 30;
                p.topMargin = 60;
                eventImg.setLayoutParams(p);
                eventImg.setBackgroundResource(R.drawable.xattack_toast_3);
                eventImg.startAnimation(a);
                this.addView(eventImg);
            } else if (state == 4) {
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                eventImg = new ImageView(context);
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.leftMargin = 30;
                p.topMargin = 60;
                eventImg.setLayoutParams(p);
                eventImg.setBackgroundResource(R.drawable.xattack_toast_4);
                eventImg.startAnimation(a);
                this.addView(eventImg);
            } else if (state == 5) {
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                eventImg = new ImageView(context);
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.leftMargin = 30;
                p.topMargin = 60;
                eventImg.setLayoutParams(p);
                eventImg.setBackgroundResource(R.drawable.xattack_toast_5);
                eventImg.startAnimation(a);
                this.addView(eventImg);
            } else if (state == 6) {
                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                eventImg = new ImageView(context);
                LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.leftMargin = 30;
                p.topMargin = 60;
                eventImg.setLayoutParams(p);
                eventImg.setBackgroundResource(R.drawable.xattack_toast_6);
                eventImg.startAnimation(a);
                this.addView(eventImg);
            } else {
                if (herdSite == 1) {
                    for (int i = 0; i <= 1; i++) {
                        int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + i + "_b", "drawable", context.getPackageName());
                        Drawable d = context.getResources().getDrawable(drawableid);
                        anim.addFrame(d, getAttackTime);
                    }
                    int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + 0 + "_b", "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, getAttackTime);
                    anim.setOneShot(true);
                    getChildAt(0).setBackgroundDrawable(anim);
                } else {
                    for (int i = 0; i <= 1; i++) {
                        int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + i + "_b", "drawable", context.getPackageName());
                        bitmap = BitmapFactory.decodeResource(getResources(), drawableid);
                        int bitmapWith = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.setScale(-1, 1);
                        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight, matrix, true);
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        anim.addFrame(bd, getAttackTime);
                    }
                    // 恢复
                    int drawableid = context.getResources().getIdentifier("x" + ArmyImgId + "_" + 0 + "_b", "drawable", context.getPackageName());
                    bitmap = BitmapFactory.decodeResource(getResources(), drawableid);
                    int bitmapWith = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.setScale(-1, 1);
                    bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight, matrix, true);
                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                    anim.addFrame(bd, getAttackTime);
                    anim.setOneShot(true);
                    getChildAt(0).setBackgroundDrawable(anim);
                }
            }
        }
        // For states 3 to 6 no frames were added and no view holds this drawable, so starting it
        // shows nothing.
        anim.start();
    }

    /**
     * 被击动画：按攻击方兵种的技能显示命中动画，并显示伤害或治疗数值
     * @param herdSite
     *            阵营
     * @param caster
     *            伤害：D ，治疗：H
     * @param damage
     *            显示的数值
     * @param armyId
     *            兵种id，为1时不显示命中动画
     */
    protected void hit(int herdSite, String caster, String damage, int armyId) {
        // 获取该精灵的技能id，用于加载技能命中动画
        int skillState;

        // armyId 1 skips the database and maps to skill 1. Skill 1 adds no frames, and the hit
        // view is skipped later, but the number still shows.
        if (armyId != 1) {
            // For any other id, the attacker's skillId picks the effect. ArmyById must return a
            // non-null row, because its field is read directly.
            DBModels.Army baseArmyInfo = DBManager.ArmyById(armyId);
            skillState = baseArmyInfo.skillId;
        } else {
            skillState = 1;
        }
        // 判定使用技能
        AnimationDrawable anim = new AnimationDrawable();

        // Each effect lasts about 300 ms: 8 x 37 = 296, 11 x 27 = 297, 6 x 50 = 300, 16 x 18 =
        // 288, 10 x 30 = 300, and the default 3 x 100. removeHitImage takes the view away after
        // 300 ms.
        switch (skillState) {
            case 1:
                break;
            case 200001:
                // Eight frames, x200001_1_0001 to x200001_1_0008.
                for (int i = 1; i < 9; i++) {
                    int drawableid = context.getResources().getIdentifier("x200001_1_000" + i, "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 37);
                }
                break;
            case 200002:
                for (int i = 1; i < 12; i++) {
                    // Names keep a four-digit suffix. An i below 10 gets 000 (x200002_2_0009), and
                    // an i of 10 or 11 gets 00 (x200002_2_0010).
                    int drawableid = ((i < 10) ? context.getResources().getIdentifier("x200002_2_000" + i, "drawable", context.getPackageName()) : context
                            .getResources().getIdentifier("x200002_2_00" + i, "drawable", context.getPackageName()));
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 27);
                }
                break;
            case 200003:
                for (int i = 1; i < 9; i++) {
                    int drawableid = context.getResources().getIdentifier("x200003_3_000" + i, "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 37);
                }
                break;
            case 200004:
                for (int i = 1; i < 9; i++) {
                    // Skill 200004 reuses the 200001 frames.
                    int drawableid = context.getResources().getIdentifier("x200001_1_000" + i, "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 37);
                }
                break;
            case 200005:
                // Skill 200005 reuses the 200002 frames, with the same suffix padding written as
                // an if.
                for (int i = 1; i < 12; i++) {
                    int drawableid;
                    if (i < 10) {
                        drawableid = context.getResources().getIdentifier("x200002_2_000" + i, "drawable", context.getPackageName());
                    } else {
                        drawableid = context.getResources().getIdentifier("x200002_2_00" + i, "drawable", context.getPackageName());
                    }
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 27);
                }
                break;
            case 200006:
                for (int i = 1; i < 9; i++) {
                    // Skill 200006 reuses the 200003 frames.
                    int drawableid = context.getResources().getIdentifier("x200003_3_000" + i, "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 37);
                }
                break;
            case 200007:
                for (int i = 1; i < 7; i++) {
                    int drawableid = context.getResources().getIdentifier("x200007_4_000" + i, "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 50);
                }
                break;
            case 200008:
                for (int i = 1; i < 7; i++) {
                    int drawableid = context.getResources().getIdentifier("x200008_5_000" + i, "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 50);
                }
                break;
            case 200009:
                // Sixteen frames; an i of 10 to 16 uses the 00 prefix, giving _0010 to _0016.
                for (int i = 1; i < 17; i++) {
                    int drawableid = ((i < 10) ? context.getResources().getIdentifier("x200009_6_000" + i, "drawable", context.getPackageName()) : context
                            .getResources().getIdentifier("x200009_6_00" + i, "drawable", context.getPackageName()));
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 18);
                }
                break;
            case 200011:
                for (int i = 1; i < 7; i++) {
                    int drawableid = context.getResources().getIdentifier("x200011_7_000" + i, "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 50);
                }
                break;
            case 200012:
                for (int i = 1; i < 7; i++) {
                    // Skill 200012 reuses the 200011 frames.
                    int drawableid = context.getResources().getIdentifier("x200011_7_000" + i, "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 50);
                }
                break;
            // These three ids share the ten x200013_8 frames, the last of which is _0010.
            case 200010:
            case 200013:
            case 200014:
                for (int i = 1; i < 11; i++) {
                    int drawableid;
                    if (i < 10) {
                        drawableid = context.getResources().getIdentifier("x200013_8_000" + i, "drawable", context.getPackageName());
                    } else {
                        drawableid = context.getResources().getIdentifier("x200013_8_00" + i, "drawable", context.getPackageName());
                    }
                    Drawable d = context.getResources().getDrawable(drawableid);
                    anim.addFrame(d, 30);
                }
                break;
            default:
                // Default effect: side 2 uses x040001 to x040003 as they are and side 1 flips
                // them, the reverse of attack, where side 1 is unflipped. Other side values add no
                // frames.
                if (herdSite == 2) {
                    for (int i = 1; i <= 3; i++) {
                        int drawableid = context.getResources().getIdentifier("x04000" + i, "drawable", context.getPackageName());
                        Drawable d = context.getResources().getDrawable(drawableid);
                        anim.addFrame(d, hitTime);
                    }
                } else if (herdSite == 1) {
                    for (int i = 1; i <= 3; i++) {
                        int drawableid = context.getResources().getIdentifier("x04000" + i, "drawable", context.getPackageName());
                        bitmap = BitmapFactory.decodeResource(getResources(), drawableid);
                        int bitmapWith = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.setScale(-1, 1);
                        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight, matrix, true);
                        BitmapDrawable bd = new BitmapDrawable(bitmap);

                        anim.addFrame(bd, hitTime);
                    }
                }
                break;
        }
        // The hit view is added with wrap-content size at the default position, above the earlier
        // children.
        if (armyId != 1) {
            anim.setOneShot(true);
            hitView = new ImageView(context);
            LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            hitView.setLayoutParams(p);
            hitView.setBackgroundDrawable(anim);
            this.addView(hitView);
            anim.start();
        }
        // The number and the delayed removal run for every armyId, including 1.
        damageAndCureNO(caster, damage);
        // Schedules removal of hitView 300 ms from now.
        removeHitImage();
    }

    /**
     * 士气满值动画
     * @param herdSite
     */
    protected void morale(int herdSite) {
        // 集气
        final int moraleTime = 50;
        // Ten frames, xmorale_1 to xmorale_10, at 50 ms each make a 500 ms cycle that loops until
        // setMorale removes moraleView.
        AnimationDrawable anim = new AnimationDrawable();
        for (int i = 1; i <= 10; i++) {
            int drawableid = context.getResources().getIdentifier("xmorale_" + i, "drawable", context.getPackageName());
            Drawable d = context.getResources().getDrawable(drawableid);
            anim.addFrame(d, moraleTime);
        }
        anim.setOneShot(false);
        moraleView = new ImageView(context);
        // Fixed at 160 by 160 px; herdSite does not affect the size or the position.
        LayoutParams p = new LayoutParams(160, 160);
        moraleView.setLayoutParams(p);
        moraleView.setBackgroundDrawable(anim);
        this.addView(moraleView);
        anim.start();

    }

    protected void setState(int state, boolean isState, int herdSite) {
        // state picks the icon. isState true adds and starts it; false removes the view held in
        // the matching field. States other than 1 to 4 do nothing.
        AnimationDrawable anim = new AnimationDrawable();
        switch (state) {
            case 1:
                // Unlike states 3 and 4, there is no showing flag here. Two calls with true add
                // two icons, and the field then holds only the second, which is the one a later
                // false removes.
                if (isState) {
                    stateImg1 = new ImageView(context);
                    for (int i = 1; i <= 5; i++) {
                        int drawableid = context.getResources().getIdentifier("xstate_1_" + i, "drawable", context.getPackageName());
                        Drawable d = context.getResources().getDrawable(drawableid);
                        anim.addFrame(d, 100);
                    }
                    anim.setOneShot(false);
                    // 25 by 30 px at top 70, with left 90 for side 1 and 50 otherwise.
                    LayoutParams p = new LayoutParams(25, 30);
                    if (herdSite == 1) {
                        p.leftMargin = 90;
                    } else {
                        p.leftMargin = 50;
                    }
                    p.topMargin = 70;
                    stateImg1.setLayoutParams(p);
                    stateImg1.setBackgroundDrawable(anim);
                    this.addView(stateImg1);
                    anim.start();
                } else {
                    this.removeView(stateImg1);
                }
                break;
            case 2:
                if (isState) {
                    stateImg2 = new ImageView(context);
                    for (int i = 1; i <= 5; i++) {
                        int drawableid = context.getResources().getIdentifier("xstate_2_" + i, "drawable", context.getPackageName());
                        Drawable d = context.getResources().getDrawable(drawableid);
                        anim.addFrame(d, 100);
                    }
                    anim.setOneShot(false);
                    LayoutParams p = new LayoutParams(25, 30);
                    if (herdSite == 1) {
                        p.leftMargin = 90;
                    } else {
                        p.leftMargin = 50;
                    }
                    p.topMargin = 70;
                    stateImg2.setLayoutParams(p);
                    stateImg2.setBackgroundDrawable(anim);
                    this.addView(stateImg2);
                    anim.start();
                } else {
                    this.removeView(stateImg2);
                }
                break;
            case 3:
                if (isState) {
                    // The flag makes repeated true calls do nothing while the effect is shown.
                    if (!isStateThreeShowing) {
                        isStateThreeShowing = true;
                        stateImg3 = new ImageView(context);
                        for (int i = 1; i <= 6; i++) {
                            // Reuses the six x200008_5 frames that hit plays for skill 200008,
                            // here looping at 80 ms.
                            int drawableid = context.getResources().getIdentifier("x200008_5_000" + i, "drawable", context.getPackageName());
                            Drawable d = context.getResources().getDrawable(drawableid);
                            anim.addFrame(d, 80);
                        }
                        anim.setOneShot(false);
                        // 95 by 41 px at left 40 and top 50; both sides get the same margin.
                        LayoutParams p = new LayoutParams(95, 41);
                        if (herdSite == 1) {
                            p.leftMargin = 40;
                        } else {
                            p.leftMargin = 40;
                        }
                        p.topMargin = 50;
                        stateImg3.setLayoutParams(p);
                        stateImg3.setBackgroundDrawable(anim);
                        this.addView(stateImg3);
                        anim.start();
                    }
                } else {
                    // removeView is called even if nothing was added. The flag is reset so that
                    // the next true adds a fresh view.
                    this.removeView(stateImg3);
                    isStateThreeShowing = false;
                }
                break;
            case 4:
                if (isState) {
                    if (!isStateFourShowing) {
                        isStateFourShowing = true;
                        stateImg4 = new ImageView(context);
                        for (int i = 1; i <= 8; i++) {
                            // State 4 draws the eight xstate_3 frames, looping at 80 ms.
                            int drawableid = context.getResources().getIdentifier("xstate_3_" + i, "drawable", context.getPackageName());
                            Drawable d = context.getResources().getDrawable(drawableid);
                            anim.addFrame(d, 80);
                        }
                        anim.setOneShot(false);
                        LayoutParams p = new LayoutParams(95, 41);
                        if (herdSite == 1) {
                            p.leftMargin = 40;
                        } else {
                            p.leftMargin = 40;
                        }
                        p.topMargin = 50;
                        stateImg4.setLayoutParams(p);
                        stateImg4.setBackgroundDrawable(anim);
                        this.addView(stateImg4);
                        anim.start();
                    }
                } else {
                    this.removeView(stateImg4);
                    isStateFourShowing = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 爆发技能动画：子弹从本精灵移向被击精灵，并显示技能图片
     * @param herdSite
     *            阵营，为2时子弹图片左右镜像
     * @param skill
     *            技能图片名的后缀
     * @param getHurtKnight
     *            被击精灵
     */

    protected void skillWay(int herdSite, String skill, Sprite getHurtKnight) {

        AnimationDrawable anim = new AnimationDrawable();

        // Start and end come from the two sprites' padding values, not their positions.
        // TranslateAnimation treats them as offsets from where the bullet is laid out in
        // knightView.
        int fromX = this.getPaddingLeft();
        int fromY = this.getPaddingTop();

        int toX = getHurtKnight.getPaddingLeft();
        int toY = getHurtKnight.getPaddingTop();
        // Side 1 keeps the x07000 frames unflipped and side 2 flips them. Any other side adds no
        // views, and the anim.start below has no frames to play.
        if (herdSite == 1) {
            TranslateAnimation t = new TranslateAnimation(fromX, toX, fromY, toY);
            t.setDuration(skillTranslateTime);
            // Eight frames at skillTime 50 ms last 400 ms, while the move takes skillTranslateTime
            // 500 ms. The one-shot therefore rests on its last frame before the bullet arrives.
            for (int i = 1; i <= 8; i++) {
                int drawableid = context.getResources().getIdentifier("x07000" + i, "drawable", context.getPackageName());
                bitmap = BitmapFactory.decodeResource(getResources(), drawableid);
                int bitmapWith = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // 非镜像
                bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight, matrix, true);
                BitmapDrawable bd = new BitmapDrawable(bitmap);

                anim.addFrame(bd, skillTime);
            }
            skillBullet = new ImageView(context);
            LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            skillBullet.setLayoutParams(p);
            skillBullet.setBackgroundDrawable(anim);
            anim.setOneShot(true);
            skillBullet.startAnimation(t);
            // The bullet goes into knightView so that it can move outside this sprite's bounds.
            // removeSkillBullet takes it out again.
            knightView.addView(skillBullet);

            AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
            a.setDuration(1000);
            skillImg = new ImageView(context);
            LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p1.leftMargin = 30;
            p1.topMargin = 60;
            skillImg.setLayoutParams(p1);
            // The image name is xskill_ plus the skill argument. It fades over 1000 ms at left 30,
            // top 60, then shows again until removeSkillImg removes it.
            int sdrawableid = context.getResources().getIdentifier("xskill_" + skill, "drawable", context.getPackageName());
            skillImg.setBackgroundResource(sdrawableid);
            skillImg.startAnimation(a);
            this.addView(skillImg);

        } else if (herdSite == 2) {
            TranslateAnimation t = new TranslateAnimation(fromX, toX, fromY, toY);
            t.setDuration(skillTranslateTime);
            for (int i = 1; i <= 8; i++) {
                int drawableid = context.getResources().getIdentifier("x07000" + i, "drawable", context.getPackageName());
                bitmap = BitmapFactory.decodeResource(getResources(), drawableid);
                int bitmapWith = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // 左右倒转（镜像）
                matrix.setScale(-1, 1);
                bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWith, bitmapHeight, matrix, true);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                anim.addFrame(bd, skillTime);
            }
            skillBullet = new ImageView(context);
            LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            skillBullet.setLayoutParams(p);
            skillBullet.setBackgroundDrawable(anim);
            anim.setOneShot(true);
            skillBullet.startAnimation(t);
            knightView.addView(skillBullet);

            AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
            a.setDuration(1000);
            skillImg = new ImageView(context);
            LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p1.leftMargin = 30;
            p1.topMargin = 60;
            skillImg.setLayoutParams(p1);
            int sdrawableid = context.getResources().getIdentifier("xskill_" + skill, "drawable", context.getPackageName());
            skillImg.setBackgroundResource(sdrawableid);
            skillImg.startAnimation(a);
            this.addView(skillImg);
        }
        anim.start();
    }

    protected void removeSkillBullet() {
        // Uses knightView, so this must run before release.
        knightView.removeView(skillBullet);
    }

    protected void removeSkillImg() {
        this.removeView(skillImg);

    }

    protected void removeHitImage() {
        // The 300 ms delay matches the roughly 300 ms effects in hit(). The task reads hitView
        // when it runs, so it removes whichever hit view is newest at that moment.
        this.postDelayed(new Runnable()
        {

            @Override
            public void run() {
                Sprite.this.removeView(hitView);

            }
        }, 300);

    }

    protected void removeEventImg() {
        // Removes only the newest toast held in eventImg.
        this.removeView(eventImg);

    }

    protected void damageAndCureNO(String state, String damageOrCure) {
        // Each call builds a new 160 by 160 container holding one centered StrokeText, so several
        // numbers can be on screen at once; hpLayout holds the newest.
        hpLayout = new RelativeLayout(context);
        LayoutParams p2 = new LayoutParams(160, 160);
        hpLayout.setLayoutParams(p2);

        StrokeText tv = new StrokeText(context);
        tv.setTextSize(24);

        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // false lets each child keep its own interpolator. The setDuration call below applies
        // hpShowTime, 1000 ms, to both children.
        AnimationSet mAnimationSet = new AnimationSet(false);

        Animation mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphaAnimation.setDuration(hpShowTime);

        // Moves the text up 30 px while it fades.
        Animation mTranslateAnimation = new TranslateAnimation(0, 0, 0, -30);
        mTranslateAnimation.setDuration(hpShowTime);

        mAnimationSet.addAnimation(mAlphaAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);

        // 设置动画执行的时间
        mAnimationSet.setDuration(hpShowTime);

        // D shows -value in red and H shows +value in green. Any other state sets no text and
        // starts no animation, but the container is still added.
        if (state.equals("D")) {
            tv.setText("-" + damageOrCure);
            tv.setContentColor(Color.RED);
            tv.startAnimation(mAnimationSet);
        } else if (state.equals("H")) {
            tv.setText("+" + damageOrCure);
            tv.setContentColor(Color.GREEN);
            tv.startAnimation(mAnimationSet);
        }
        // Centers the number in the 160 by 160 container.
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(p);
        hpLayout.addView(tv);
        this.addView(hpLayout);
    }

    protected void removeHpLayout() {
        // The task reads hpLayout when it runs 300 ms later, so it removes whichever container is
        // newest at that time.
        this.postDelayed(new Runnable()
        {

            @Override
            public void run() {
                Sprite.this.removeView(hpLayout);

            }
        }, 300);
    }
}
