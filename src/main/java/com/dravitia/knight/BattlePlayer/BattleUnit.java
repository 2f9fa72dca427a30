/*
 * Plays back one slot of a battle as animated views: each recorded scene builds a left and a right
 * group of soldier views, shows them, replays the scene's attack records, then fades one group and
 * moves on to the next scene, a winner's celebration or a retreat. A background thread (runObject)
 * sleeps and posts messages, and the Handler applies each step to the views. Animation listeners
 * chain the steps: runFighting, init, battleBegin, slide-in, thread, hideLoseSideView,
 * processBattleEndNatural, then runFighting again or a parent call. sence and groupVictroy persist
 * across scenes, and reInitValues clears most of the rest.
 */
package com.dravitia.knight.BattlePlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZEnemyGroupBattleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A RelativeLayout that holds at most two children, the group layouts: child 0 is built from
 * attackArmyInfos and child 1 from defenceArmyInfos. Every getChildAt(0) or getChildAt(1) in this
 * class relies on that order.
 */
public class BattleUnit extends RelativeLayout
{
	/**
	 * Start points of the ten group slots in layout pixels. Rows 0 to 4 serve the left group and
	 * rows 5 to 9 the right group, picked as groupPos and groupPos+5, so groupPos must lie in
	 * 0..4. A group slides in from its start point and slides back out to it.
	 */
	private final int [][]STARTGROUPPOINTS={
			{0,92},{76,154},{151,216},{226,278},{300,340},
			{400,-20},{476,22},{551,94},{626,156},{700, 218}
			};
	/**
	 * End points for the same slots. addAttackGroup and addDefendGroup place each group here with
	 * its margins, so the slide animations are offsets from this spot. For groupPos 0 the left
	 * group rests at (166,58) and starts 166 px further left and 34 px lower, since 0-166=-166 and
	 * 92-58=34.
	 */
	private final int [][]ENDGROUPPOINTS = {
			{166,58},{242,120},{317,182},{392,244},{466,306},
			{229,6},{305,68},{380,130},{455,192},{529,254}};
	
	/**
	 * Per-position padding for soldiers in the left group, indexed by the record's position minus
	 * one, so positions run from 1 to 9. Position 1 gets padding left 43 and top -34.
	 */
	private final int [][]ATTACKERSOLDIERPOINTS={{43,-34},{59,-23},{75,-8},{22,-20},{37,-8},{53,5},{0,-4},{16,9},{33,21}};
	/**
	 * Same offsets for the right group, looked up the same way in addDefendGroup.
	 */
	private final int [][]DEFENDERSOLDIERPOINTS={{43,-34},{59,-23},{75,-8},{22,-20},{37,-8},{53,5},{0,-4},{16,9},{33,21}};
	
	/**
	 * Message codes the playback thread sends for each played record, in this order; the Handler
	 * below acts on them.
	 */
	private final int ATTACK_START=10001;
	private final int GET_HURT=10002;
	private final int ATTACK_END=10003;
	
	/**
	 * Sent once when the thread finishes. Only BATTLE_END_NATRUAL has a case in the Handler, and
	 * it leads to hideLoseSideView.
	 */
	private final int BATTLE_END_NATRUAL=10009;
	private final int BATTLE_END_SPEED=10010;
	
	/**
	 * Owner view: it decides the side mapping through selectTyle, supplies maximum streaks, and is
	 * told when groups arrive or leave and when the turn ends.
	 */
	private Knight_GroupBattleView parent=null;
	private Context context=null;
	private int groupPos=0;			//卡牌对战的位置
	/**
	 * Together with turns and sence, indexes the nested battle lists as
	 * bGroupList[turns].fGroupList[originalPos].battleInfoList[sence].
	 */
	private int originalPos=0;		//原始位置
	private TZEnemyGroupBattleInfo groupBattleInfo=null;
	private int turns=0;			//相对于同一时间内，军团队伍应该对战的第几条记录
	/**
	 * Advanced by addGroupDownAnimation and processBattleEndNatural and never reset by
	 * reInitValues, so runFighting picks the next scene of the same slot. Playback of the slot
	 * stops once sence reaches the size of the battle info list.
	 */
	private int sence=0;			//相对于同一时间内，军团队伍应该对战的第几条记录
	/**
	 * Streak of the unit that won last: its id and name, its consecutive wins and its allowed
	 * maximum. It is kept across scenes, updated in processBattleEndNatural and possibly restored
	 * from the roster in SaveCurrentWinNumToGroupVictroy.
	 */
	private BaseModel.GroupVictroy groupVictroy= new BaseModel.GroupVictroy();		//军团间的胜场数总记录
	/**
	 * Holds parent.selectTyle's result for the winner. hideLoseSideView fades group 0 for 1 and
	 * group 1 for 2, and the turn-end retreat in processBattleEndNatural moves the other group.
	 */
	private int winAttackerOrDefender=0;			//记录当前胜利方为攻击方还是防守方，下一个阶段会处理
	private ArrayList<BaseModel.ArmyInfo> attackArmyInfos;				//当前对战的进攻方军团士兵信息
	private ArrayList<BaseModel.ArmyInfo> defenceArmyInfos;				//当前对战的防御方军团士兵信息
	private int changeAttackOrDefendType=0;		//1：表示进攻方和防守方互换；2：表示没有互换
	/**
	 * The values ending in 1 belong to the left group (rows groupPos) and those ending in 2 to the
	 * right group (rows groupPos+5). The constructor sets them and nothing changes them
	 * afterwards.
	 */
	private float fromXDelta1=0,fromYDelta1=0,fromXDelta2=0,fromYDelta2=0,toXDelta1=0,toYDelta1=0,toXDelta2=0,toYDelta2=0;	//记录进攻方、防守方的起始位置和终点坐标，方便做动画的时候使用
    /**
     * Written by fastEndPlaying and read by the playback thread, hence volatile. Once it is true,
     * the thread stops after the current record.
     */
    private volatile boolean isSpeed=false;				//是否快速播放，用户可以控制
    /**
     * Set when this slot has finished playing on its own, just before parent.isOneTurnOver; read
     * through getNaturalEnd.
     */
    private boolean naturalEnd=false;					//是否自然结束
	/**
	 * Checked in addGroupUpAnimation before playback starts; release sets it back to null.
	 */
	private Thread thread = null;						//战斗播放线程
	private BaseModel.BattleResultInfo currentBattleResultInfo=null;	//当前记录所有的信息
	private List<String[]>battleList;						//当前攻防交互记录
	/**
	 * Sums of troop limits and troop amounts over a group's soldiers, rebuilt for each scene. The
	 * two max totals are the denominators for the health bars.
	 */
	private int attackerMaxHealth=0,attackerCurrentHealth=0,defenderMaxHealth=0,defenderCurrentHealth=0;	//当前攻防双方的总血量、剩余血量
	/**
	 * Ids and names of the units shown in the left (attacker) and right (defender) groups after
	 * any swap. addGroupDownAnimation resets them to -1 and empty strings.
	 */
	private int attackerID=0,defenderID=0;
	private String attackerName="",defenderName="";
	/**
	 * Frame animations of each group's soldiers. The group animations start and stop every entry
	 * together, and some paths clear a list before adding new frames to it.
	 */
	private ArrayList<AnimationDrawable> animAttackerUpList=new ArrayList<AnimationDrawable>();
	private ArrayList<AnimationDrawable> animDefenderUpList=new ArrayList<AnimationDrawable>();
	/**
	 * Position to army id for each group, filled while the groups are built.
	 */
	private HashMap<Integer, Integer> leftArmyIdAndPos=new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> rightArmyIdAndpos=new HashMap<Integer, Integer>();
	/**
	 * Position to child index inside group 0 or group 1. findAttacker and findDefencer use these
	 * maps to reach a soldier view from a record's position digit; if a position repeats, the
	 * later soldier wins.
	 */
	private HashMap<Integer, Integer> attackChildAndPos=new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> defenceChildAndPos=new HashMap<Integer, Integer>();
	/**
	 * Last soldier the Handler looked up on the left and on the right.
	 */
	private SoldierElement aSoldier=null;
	private SoldierElement dSoldier=null;
	/**
	 * Soldier counts of each group. While the groups are built, they also give the next child
	 * index.
	 */
	private int attackerCount=0;
	private int defencerCount=0;
	public BattleUnit(Context context,Knight_GroupBattleView parent,int turns,int originalPos,int groupPos,TZEnemyGroupBattleInfo groupBattleInfo) 
	{
		super( context );

		// -1 is MATCH_PARENT, so the unit covers its parent and the point tables act as
		// coordinates within that area.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
		this.setLayoutParams(lp);
		
		this.context=context;
		this.parent = parent;
		this.turns=turns;
		this.originalPos=originalPos;
		this.groupPos=groupPos;
		this.groupBattleInfo=groupBattleInfo;
		
		// For groupPos 2 the left group goes from (151,216) to (317,182), and the right group from
		// row 7, (551,94), to (380,130). A groupPos outside 0..4 throws
		// ArrayIndexOutOfBoundsException because of the +5 rows.
		fromXDelta1=STARTGROUPPOINTS[groupPos][0];
		fromYDelta1=STARTGROUPPOINTS[groupPos][1];
		toXDelta1=ENDGROUPPOINTS[groupPos][0];
		toYDelta1=ENDGROUPPOINTS[groupPos][1];
		
		fromXDelta2=STARTGROUPPOINTS[groupPos+5][0];
		fromYDelta2=STARTGROUPPOINTS[groupPos+5][1];
		toXDelta2=ENDGROUPPOINTS[groupPos+5][0];
		toYDelta2=ENDGROUPPOINTS[groupPos+5][1];
	}
	/**
	 * Keeps a group in place while its frame animations run. The set moves the group by one pixel
	 * over 3000 ms and keeps the end state, so it mainly serves as a three-second timer whose end
	 * stops the frames. adType 'a' drives the left list and 'd' the right list.
	 */
	private void addGroupStartCelebrateAnimation(final RelativeLayout child,final String adType)
	{
		TranslateAnimation trans=null;
		AnimationSet animSet = new AnimationSet(true);
		if("a".equalsIgnoreCase(adType))
		{
			for(AnimationDrawable draw:animAttackerUpList)
			{
				draw.start();
			}
			trans = new TranslateAnimation(0, 1, 0, 0);
		}else
		if("d".equalsIgnoreCase(adType))
		{
			for(AnimationDrawable draw:animDefenderUpList)
			{
				draw.start();
			}
			trans = new TranslateAnimation(0, 1, 0, 0);
		}
		animSet.addAnimation(trans);
		animSet.setFillBefore(false);
		animSet.setFillAfter(true);
		animSet.setDuration(3000);
		animSet.setAnimationListener(new AnimationListener()
        {
			@Override
			public void onAnimationStart(Animation animation) {
			}			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				if("a".equalsIgnoreCase(adType))
				{
					for(AnimationDrawable draw:animAttackerUpList)
					{
						draw.stop();
					}
				}else
				if("d".equalsIgnoreCase(adType))
				{
					for(AnimationDrawable draw:animDefenderUpList)
					{
						draw.stop();
					}
				}
			}
		});
		child.startAnimation(animSet);
	}
	/**
	 * Clears the views and per-scene state before runFighting builds the next scene: each
	 * SoldierElement is released, then both groups and this layout are emptied. sence, turns,
	 * groupVictroy and winSide stay, because the next scene depends on the streak and the scene
	 * index. The id maps are cleared later, in addAttackGroup and addDefendGroup.
	 */
	private void reInitValues()
	{
		int num=this.getChildCount();
		for(int i=0;i<num;i++)
		{
			RelativeLayout child=(RelativeLayout)this.getChildAt(i);
			int childNum=child.getChildCount();
			for(int j=0;j<childNum;j++)
			{
				if(child.getChildAt(j) instanceof SoldierElement)
				{
					((SoldierElement)child.getChildAt(j)).release();
				}
			}
			child.removeAllViews();
		}
		this.removeAllViews();	
		animAttackerUpList.clear();
		animDefenderUpList.clear();
		battleList=null;
		currentBattleResultInfo=null;
		aSoldier=null;
		dSoldier=null;
		attackerMaxHealth=0;attackerCurrentHealth=0;defenderMaxHealth=0;defenderCurrentHealth=0;
		attackerCount=0;
		defencerCount=0;
	}
	/**
	 * Starts the first scene. Later scenes start from the animation listeners, not from the
	 * caller.
	 */
	public void startBattleUnit()
	{
		runFighting();
	}
	//以下方法是可重复调用的，所以，在该方法内初始化的成员变量要加以考虑
	private void runFighting()
	{
		// Takes the record for the current turn, slot and scene. Callers that advance sence check
		// it against the list size before coming here.
		currentBattleResultInfo=groupBattleInfo.getbGroupList().get(turns).getfGroupList().get(originalPos).getBattleInfoList().get(sence);
		init();
		battleBegin();
		// The tag works as a flag. When it is set, ScreenAdaptation scales the newly built views,
		// and that needs context to be a Knight_GroupPlayerActivity.
		if(this.getTag(R.string.app_name)!=null)
		{
			ScreenAdaptation.Adaptation((Knight_GroupPlayerActivity)context, this);
		}
	}
	//以下方法是可重复调用的，所以，在该方法内初始化的成员变量要加以考虑
	private void init()
	{
		// selectTyle returns 1 when the record's attacker is drawn in the right group and 2 when
		// it stays on the left. Any other value leaves the previous scene's ids, names and army
		// lists in place.
		changeAttackOrDefendType = parent.selectTyle(currentBattleResultInfo.getAttacker().getAttackerId(), currentBattleResultInfo.getAttacker().getAttackerName());
		// winSide 1 means the record's attacker won and 2 means its defender won, as the branches
		// read the winner from that side. The winner's saved streak is restored before the scene
		// plays.
		winSide = currentBattleResultInfo.getBattleReport().getWinSide();
		if(winSide==1)
		{
			int id = currentBattleResultInfo.getAttacker().getAttackerId();
			String name = currentBattleResultInfo.getAttacker().getAttackerName();
			SaveCurrentWinNumToGroupVictroy(id, name, 1);
			winAttackerOrDefender=parent.selectTyle(id, name);
		}else
		if(winSide==2)
		{
			int id = currentBattleResultInfo.getDefencer().getDefencerId();
			String name = currentBattleResultInfo.getDefencer().getDefencerName();
			SaveCurrentWinNumToGroupVictroy(id, name, 2);
			winAttackerOrDefender=parent.selectTyle(id, name);
		}
		if(changeAttackOrDefendType==2)
		{
			attackerID=currentBattleResultInfo.getAttacker().getAttackerId();
			defenderID=currentBattleResultInfo.getDefencer().getDefencerId();
			attackerName=currentBattleResultInfo.getAttacker().getAttackerName();
			defenderName=currentBattleResultInfo.getDefencer().getDefencerName();
			attackArmyInfos=currentBattleResultInfo.getAttacker().getAttackerArmys();
			defenceArmyInfos=currentBattleResultInfo.getDefencer().getDefencerArmys();
		}else
		if(changeAttackOrDefendType==1)
		{
			// Swapped: the record's defender fills the left group fields and the record's attacker
			// fills the right ones.
			attackerID=currentBattleResultInfo.getDefencer().getDefencerId();
			defenderID=currentBattleResultInfo.getAttacker().getAttackerId();
			defenderName=currentBattleResultInfo.getAttacker().getAttackerName();
			attackerName=currentBattleResultInfo.getDefencer().getDefencerName();
			defenceArmyInfos=currentBattleResultInfo.getAttacker().getAttackerArmys();
			attackArmyInfos=currentBattleResultInfo.getDefencer().getDefencerArmys();

		}
		// Each report entry is a String array, and the playback thread walks them by index in
		// order.
		battleList=currentBattleResultInfo.getBattleReport().getReports();
	}
	//添加攻势方卡牌
	private RelativeLayout addAttackGroup()
	{
		
		ImageView imageView=null;
		RelativeLayout.LayoutParams layoutParams=null;
		int maxHealth=0;
		int currentHealth=0;
		// Builds the left group from attackArmyInfos at the slot's end point: one SoldierElement
		// per army, with an up-frame image, its troops as health and padding taken from its
		// position. attackerMaxHealth and attackerCurrentHealth are added onto, so they start from
		// the zeros set by reInitValues or the field initialisers.
		attackerCount=0;
		leftArmyIdAndPos.clear();
		attackChildAndPos.clear();
		RelativeLayout child1 = new RelativeLayout( getContext() );
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(-1, -1);
		lp1.leftMargin=ENDGROUPPOINTS[groupPos][0];
		lp1.topMargin=ENDGROUPPOINTS[groupPos][1];
		child1.setLayoutParams(lp1);
		SoldierElement soldier;
		int attackArmyInfosImgId=0;
		// Army order decides the child index: the first army becomes child 0, and
		// attackChildAndPos records that index under its position.
		for(BaseModel.ArmyInfo armyInfo:attackArmyInfos)
		{
			attackArmyInfosImgId=armyInfo.getArmyId();
			int pos=armyInfo.getPos();
			
			leftArmyIdAndPos.put(pos, attackArmyInfosImgId);
			attackChildAndPos.put(pos, attackerCount);
			soldier=new SoldierElement(context,this,armyInfo);
			soldier.setVisibility(View.VISIBLE);
			imageView = new ImageView(context);
			// -2 is WRAP_CONTENT, so the image takes the size of its frame drawable.
			layoutParams = new RelativeLayout.LayoutParams(-2, -2);
			imageView.setLayoutParams(layoutParams);
			imageView.setVisibility(View.VISIBLE);
			addSoldierUpAnimation(imageView,attackArmyInfosImgId,"a");
			soldier.addView(imageView);
			
			attackerMaxHealth+=armyInfo.getTroopLimit();
			attackerCurrentHealth+=armyInfo.getTroopAmount();
			maxHealth=armyInfo.getTroopLimit();
			currentHealth=armyInfo.getTroopAmount();
			soldier.setMaxHealth(maxHealth);
			soldier.setCurrentHealth("NULL", currentHealth);
			// pos must lie in 1..9 to index the table; pos 4 gives padding (22,-20).
			soldier.setPadding(ATTACKERSOLDIERPOINTS[pos-1][0], ATTACKERSOLDIERPOINTS[pos-1][1], 0, 0);
			child1.addView(soldier);
			attackerCount++;
		}
		// A group with no soldiers, or whose remaining troops add up to zero, is not added and
		// null is returned. battleBegin then skips the scene's animations.
		if(child1.getChildCount()>0)
		{
			float currentHealthRate=(float)attackerCurrentHealth/(float)attackerMaxHealth;
			if(currentHealthRate-0f<1e-6) 
			{
				child1=null;
			}else
			{
				// These four views are added after the soldiers, in this order: full bar, current
				// bar, name, talk bubble. Other methods count soldiers as count-4, take the
				// current bar at count-3 and the talk view at count-1, so this order must stay.
				addGroupLiftBar( 0, 137, child1 , currentHealthRate);
				addGroupName( 0, 120, child1 , attackerName);
				
				addGroupTalkView(100,110,child1);
				
				// The group stays GONE at index 0 until a slide-in animation starts or battleBegin
				// makes it visible.
				child1.setVisibility(View.GONE);
				this.addView(child1, 0);
			}
		}else
		{
			child1=null;
		}
		return child1;
	}
	/**
	 * Mirror of addAttackGroup for the right group. It is built from defenceArmyInfos at row
	 * groupPos+5, places bar, name and talk bubble at right-side offsets, and is inserted at index
	 * 1 so it follows the left group.
	 */
	private RelativeLayout addDefendGroup()
	{
		
		ImageView imageView=null;
		RelativeLayout.LayoutParams layoutParams=null;
		int maxHealth=0;
		int currentHealth=0;
		defencerCount=0;
		rightArmyIdAndpos.clear();
		defenceChildAndPos.clear();
		RelativeLayout child2 = new RelativeLayout( getContext() );
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1, -1);
		lp2.leftMargin=ENDGROUPPOINTS[groupPos+5][0];
		lp2.topMargin=ENDGROUPPOINTS[groupPos+5][1];
		child2.setLayoutParams(lp2);
		SoldierElement knight;
		int defenceArmyInfosImgId=0;
		for(BaseModel.ArmyInfo armyInfo:defenceArmyInfos)
		{
			defenceArmyInfosImgId=armyInfo.getArmyId();
			int pos=armyInfo.getPos();
		
			defenceChildAndPos.put(pos, defencerCount);
			rightArmyIdAndpos.put(pos, defenceArmyInfosImgId);
			
			knight=new SoldierElement(context,this,armyInfo);
			knight.setVisibility(View.VISIBLE);
			imageView = new ImageView(context);
			layoutParams = new RelativeLayout.LayoutParams(-2, -2);
			imageView.setLayoutParams(layoutParams);
			imageView.setVisibility(View.VISIBLE);
			addSoldierUpAnimation(imageView,defenceArmyInfosImgId,"d");
			knight.addView(imageView);
			
			defenderMaxHealth+=armyInfo.getTroopLimit();
			defenderCurrentHealth+=armyInfo.getTroopAmount();
			maxHealth=armyInfo.getTroopLimit();
			currentHealth=armyInfo.getTroopAmount();
			knight.setMaxHealth(maxHealth);
			knight.setCurrentHealth("NULL", currentHealth);
			knight.setPadding(DEFENDERSOLDIERPOINTS[pos-1][0], DEFENDERSOLDIERPOINTS[pos-1][1], 0, 0);
			child2.addView(knight);
			defencerCount++;
		}
		if(child2.getChildCount()>0)
		{
			float currentHealthRate=(float)defenderCurrentHealth/(float)defenderMaxHealth;
			if(currentHealthRate-0f<1e-6) 
			{
				child2=null;
			}else
			{
				addGroupLiftBar( 85, 37, child2 , currentHealthRate);
				addGroupName( 85, 20, child2 , defenderName);
				
				addGroupTalkView(160,30,child2);
				
				child2.setVisibility(View.GONE);
				this.addView(child2, 1);		
			}
		}else
		{
			child2=null;
		}
		return child2;

	}
	/**
	 * Talk bubble, 180 by 58 px, hidden until showTalkViews fills it; it must stay the last child
	 * of its group.
	 */
	private void addGroupTalkView(int leftMargin,int topMargin,RelativeLayout parentView)
	{
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(180,58);
		params1.topMargin = topMargin;
		params1.leftMargin = leftMargin;
		TextView tv_talker=new TextView(context);
		tv_talker.setLayoutParams(params1);	
		tv_talker.setBackgroundResource(R.drawable.legion_battle_talker);
		tv_talker.setTextColor(Color.WHITE);
		tv_talker.setTextSize(10.0f);
		tv_talker.setPadding(25, 5, 10, 5);
		tv_talker.setVisibility(View.INVISIBLE);
		parentView.addView( tv_talker );	
	}
	//游戏上阵开始
	private void battleBegin()
	{
		// The right group is built only if the left one was added. If either comes back null, no
		// slide-in runs, so the playback thread never starts for this scene.
		RelativeLayout child1=addAttackGroup();
		if(child1!=null)
		{
			RelativeLayout child2=addDefendGroup();
			if(child2!=null )
			{
				// Only the animation given true starts the playback thread at its end, so the
				// records play once the second group has arrived. In the first scene both groups
				// slide in. In later scenes the right group stays in place running its frames,
				// unless the streak equals its maximum; then it slides in again.
				if(changeAttackOrDefendType==2)
				{
					if(sence==0)
					{
						addGroupUpAnimation(child1,"a",false);
						addGroupUpAnimation(child2,"d",true);
					}else
					if(sence>0)
					{
						// Example: with a maximum of 3 and 3 wins recorded, the right group slides
						// in anew; with 2 wins it stays, and its frames run for three seconds.
						if(groupVictroy.getCurrentVictroyNum()==groupVictroy.getMaxVictroyNum()) {
							addGroupUpAnimation(child2,"d",false);
						} else
						{
							addGroupStartCelebrateAnimation(child2,"d");
							child2.setVisibility(View.VISIBLE);

						}
						addGroupUpAnimation(child1,"a",true);
					}
				}else
				if(changeAttackOrDefendType==1)
				{
					// With sides swapped, the first scene slides both groups in like above, and in
					// later scenes the left group is the one that may stay in place.
					if(sence==0)
					{
						addGroupUpAnimation(child1,"a",false);
						addGroupUpAnimation(child2,"d",true);
					}else
					if(sence>0)
					{
						if(groupVictroy.getCurrentVictroyNum()==groupVictroy.getMaxVictroyNum()) {
							addGroupUpAnimation(child1,"a",false);
						} else
						{
							addGroupStartCelebrateAnimation(child1,"a");
							child1.setVisibility(View.VISIBLE);
						}
						addGroupUpAnimation(child2, "d", true);
					}
				}
			}
		}
	}
	/**
	 * Adds the group's name label, yellow text at 9 sp, as the third of the four trailing views.
	 */
	private void addGroupName(int leftMargin,int topMargin,RelativeLayout parentView,String strGroupName)
	{
        RelativeLayout.LayoutParams hpParams = new RelativeLayout.LayoutParams(-2, -2);
        hpParams.topMargin = topMargin;
        hpParams.leftMargin = leftMargin;
        
        TextView groupName= new TextView(context);
		groupName.setLayoutParams(hpParams);
		groupName.setTextSize(9);
		groupName.setTextColor(Color.YELLOW);
		groupName.setText(strGroupName);
        
        parentView.addView(groupName);
	}
	//添加血条（最大概念），血量条的源始位置为0，后添加的在下面
	private void addGroupLiftBar(int leftMargin,int topMargin,RelativeLayout parentView,float currentHealthRate)
	{
        // Both bars share the same margins, so the current bar is drawn over the full bar. Its
        // width is the full bitmap width times currentHealthRate, cropped from the left edge.
        RelativeLayout.LayoutParams bloodBarParams = new RelativeLayout.LayoutParams(-2,-2);
        bloodBarParams.topMargin = topMargin;
        bloodBarParams.leftMargin = leftMargin;
        
        ImageView maxhp=new ImageView(context);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.xuetiao01);
		int width = bitmap.getWidth();
		int height= bitmap.getHeight();
		bitmap.setDensity(160);
		Bitmap bmpNew = Bitmap.createBitmap(bitmap, 0, 0, width, height);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmpNew);
		maxhp.setBackgroundDrawable(bitmapDrawable);
		maxhp.setLayoutParams(bloodBarParams);
        
        parentView.addView(maxhp);
        
        RelativeLayout.LayoutParams maxBloodBarParams = new RelativeLayout.LayoutParams(-2,-2);
        maxBloodBarParams.topMargin = topMargin;
        maxBloodBarParams.leftMargin = leftMargin;
        
        ImageView currentHp=new ImageView(context);
		bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.xuetiao02);
		float tempWidth=bitmap.getWidth()*currentHealthRate;
		// A rate above zero never gives less than one pixel, because createBitmap needs a positive
		// width: with a 100 px bitmap and a rate of 0.004, the width of 0.4 becomes 1.
		if(tempWidth>0f&&tempWidth<1.0f)
		{
			tempWidth=1.0f;
		}
		width=(int) tempWidth;
		height= bitmap.getHeight();
		bitmap.setDensity(160);
		bmpNew = Bitmap.createBitmap(bitmap, 0, 0, width, height);
		bitmapDrawable = new BitmapDrawable(bmpNew);
		currentHp.setBackgroundDrawable(bitmapDrawable);
		currentHp.setLayoutParams(maxBloodBarParams);
        
        parentView.addView(currentHp);
	}
	/**
	 * Redraws each group's current bar after a record's hits. It sums the soldiers' current health
	 * and computes width = bitmap width * sum / max total in integer maths, multiplying first so
	 * small sums are not cut to zero early. With a 120 px bar, a sum of 45 and a max of 100, the
	 * width is 54. A zero width hides the current bar of a visible group instead of building an
	 * empty bitmap. Child 0 uses attackerMaxHealth and child 1 uses defenderMaxHealth.
	 */
	public void setCurrentGroupLiftBarRemain()
	{
		int num=this.getChildCount();
		for(int i=0;i<num;i++)
		{
			int nLiftBar=0;
			RelativeLayout child=(RelativeLayout)this.getChildAt(i);
			// The soldiers are all children except the four trailing views.
			int count=child.getChildCount()-4;
			for(int j=0;j<count;j++)
			{
				SoldierElement sprite=(SoldierElement)child.getChildAt(j);
				nLiftBar+=sprite.getCurrentHealth();
			}
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.xuetiao02);
			int width=0;
			if(i==0)
			{
				width=bitmap.getWidth()*nLiftBar/attackerMaxHealth;
			}
			else
			if(i==1)
			{
				width=bitmap.getWidth()*nLiftBar/defenderMaxHealth;
			}
			if(width>0)
			{			
				int height= bitmap.getHeight();
				bitmap.setDensity(160);
				Bitmap bmpNew = Bitmap.createBitmap(bitmap, 0, 0, width, height);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bmpNew);
				View v=child.getChildAt(child.getChildCount()-3);
				if(v instanceof ImageView)
				((ImageView)v).setBackgroundDrawable(bitmapDrawable);
			}else
			{
				if(child.getVisibility()==View.VISIBLE)
				{
					child.getChildAt(child.getChildCount()-3).setVisibility(View.INVISIBLE);
				}
			}
			
		}
	}
	/**
	 * Slides a group from its start point to its layout position over 3000 ms, and fillAfter keeps
	 * it there. The offsets are start minus end, so the move ends at 0. On start the group becomes
	 * visible and shows the battle_up text. On end the text hides, the frames stop and, when
	 * startThread is true, playback of the scene's records begins.
	 */
	private void addGroupUpAnimation(final RelativeLayout child,final String adType,final boolean startThread) {
		TranslateAnimation trans = null;
		if("a".equalsIgnoreCase(adType))
		{
			for(AnimationDrawable draw:animAttackerUpList)
			{
				draw.start();
			}
			trans = new TranslateAnimation(fromXDelta1-toXDelta1, 0, fromYDelta1-toYDelta1, 0);					
		}else
		if("d".equalsIgnoreCase(adType))
		{
			for(AnimationDrawable draw:animDefenderUpList)
			{
				draw.start();
			}
			// For groupPos 0 the right group starts at (400-229, -20-6) = (171,-26) from its
			// resting place.
			trans = new TranslateAnimation(fromXDelta2-toXDelta2, 0, fromYDelta2-toYDelta2, 0);
		}
		
        // 动画的持续时间 
		trans.setFillBefore(false);
		trans.setFillAfter(true);
        trans.setDuration(3000);
        // 给动画设置监听器 
        trans.setAnimationListener(new AnimationListener(){
            public void onAnimationStart(Animation animation) 
            {
            	child.setVisibility(View.VISIBLE);
            	// Lets the parent refresh its lists as the group enters; the same call follows
            	// every retreat.
            	parent.updateDownGroups2();
            	showTalkViews(adType,context.getString(R.string.battle_up));
            }
            public void onAnimationRepeat(Animation animation) 
            {	
            }
            public void onAnimationEnd(Animation animation) 
            {
            	child.setVisibility(View.VISIBLE);
            	hideTalkViews(adType);
            	if("a".equalsIgnoreCase(adType))
				{
					for(AnimationDrawable draw:animAttackerUpList)
					{
						draw.stop();
					}
				}else
					if("d".equalsIgnoreCase(adType))
					{
						for(AnimationDrawable draw:animDefenderUpList)
						{
							draw.stop();
						}
					}
				// When the thread field is null, a new Thread on runObject is created and started.
				// Otherwise the stored thread is started only if it is not alive.
				if(startThread)
				{
					if(thread==null)
					{
						Thread thread = new Thread(runObject);
						thread.start();
					}else
					{
						if(thread.isAlive()==false)
						thread.start();	
					}
				}
            }
        });
        // 可以这样说，只要对一个对象实现了AnimationListener这个接口 
        // 就可以胜任动画监听器，也就是说，只要一个对象能监听动画，这个对象就可以称为一个监听器

        // 开始播放动画
        child.startAnimation(trans);
        
	}
	/**
	 * Builds a looping two-frame animation, 100 ms per frame, from drawables named by side tag,
	 * army type, animation type 1 and frame number. It becomes the view's background and is
	 * registered in the side's list, so group animations can start and stop it. Army type is
	 * id/100000, so army id 300012 with tag 'a' looks up a310001 and a310002. getIdentifier
	 * returns 0 for a name with no drawable, and getDrawable then throws
	 * Resources.NotFoundException.
	 */
	private void addSoldierUpAnimation(View child,int id,String adtype)
	{
		AnimationDrawable ad = new AnimationDrawable();// 声明一个动画头
		int armyType=id/100000;
		int animType=1;
		//第一个参数为图片的ID，第二个参为图片停留时间
		for(int i=1;i<=2;i++)
		{
			int resourceId=this.getResources().getIdentifier(adtype+armyType+animType+"000"+i, "drawable", context.getPackageName());
			Drawable drawable = getResources().getDrawable(resourceId);
        	ad.addFrame(drawable, 100);
		}
		ad.setOneShot(false); // 循环播放    
        child.setBackgroundDrawable(ad);
        if("a".equalsIgnoreCase(adtype))
        {
        	animAttackerUpList.add(ad);
        }else
        if("d".equalsIgnoreCase(adtype))
        {
        	animDefenderUpList.add(ad);
		}
	}
	/**
	 * Retreats a group toward its start point while fading it from opaque to transparent over 3000
	 * ms, with the battle_down text shown meanwhile. At the end it clears the shown ids, tells the
	 * parent and advances sence. It then builds the next scene through reInitValues and
	 * runFighting or, with no scene left, marks a natural end and reports the turn over.
	 */
	private void addGroupDownAnimation(final RelativeLayout child,final String adType)
	{		
        // 创建一个组合
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation trans=null;
		if("a".equalsIgnoreCase(adType))
		{
			for(AnimationDrawable draw:animAttackerUpList)
			{
				draw.start();
			}
			// Reverse of the slide-in: from 0 to the start offset, so the group leaves along the
			// path it came in on.
			trans = new TranslateAnimation(0, fromXDelta1-toXDelta1, 0, fromYDelta1-toYDelta1);
		}else
		if("d".equalsIgnoreCase(adType))
		{
			for(AnimationDrawable draw:animDefenderUpList)
			{
				draw.start();
			}
			trans = new TranslateAnimation(0, fromXDelta2-toXDelta2, 0, fromYDelta2-toYDelta2);
		}
        // 设置动画渐变
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(1, 0);
        animSet.addAnimation(trans);// 将此移动动画添加到动画组合中
        animSet.addAnimation(mAlphaAnimation);// 将此渐变动画添加到动画组合中
        animSet.setFillBefore(false);
        animSet.setFillAfter(true);
        animSet.setDuration(3000);
        animSet.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				showTalkViews(adType,context.getString(R.string.battle_down));
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				hideTalkViews(adType);
				if ("a".equalsIgnoreCase(adType)) {
					for (AnimationDrawable draw : animAttackerUpList) {
						draw.stop();
					}
				} else if ("d".equalsIgnoreCase(adType)) {
					for (AnimationDrawable draw : animDefenderUpList) {
						draw.stop();
					}
				}

				// From here on the getters report -1 and empty names, also during the parent call
				// below.
				attackerID = -1;
				attackerName = "";
				defenderID = -1;
				defenderName = "";

				parent.updateDownGroups2();

				// Example: with 3 scenes, sence going from 1 to 2 runs scene 2, and going from 2
				// to 3 ends the slot.
				sence++;
				if (sence < groupBattleInfo.getbGroupList().get(turns).getfGroupList().get(originalPos).getBattleInfoList().size())
				{
					reInitValues();
					runFighting();
				} else
				{
					naturalEnd = true;
					parent.isOneTurnOver();
				}
			}
		});
        // 开始播放动画
        child.startAnimation(animSet);
	}
	//添加军团动画状态是会由左向右逐渐消失的状态
	private void addGroupTurnOverDownAnimation(final RelativeLayout child,final String adType)
	{		
        // 创建一个组合
        AnimationSet animSet = new AnimationSet(true);
        // Same retreat and fade as addGroupDownAnimation, but its end does not advance sence. It
        // sets naturalEnd and calls parent.isOneTurnOver, which closes this slot for the current
        // turn.
        TranslateAnimation trans=null;
		if("a".equalsIgnoreCase(adType))
		{
			for(AnimationDrawable draw:animAttackerUpList)
			{
				draw.start();
			}
			trans = new TranslateAnimation(0, fromXDelta1-toXDelta1, 0, fromYDelta1-toYDelta1);
		}else
		if("d".equalsIgnoreCase(adType))
		{
			for(AnimationDrawable draw:animDefenderUpList)
			{
				draw.start();
			}
			trans = new TranslateAnimation(0, fromXDelta2-toXDelta2, 0, fromYDelta2-toYDelta2);
		}
        // 设置动画渐变
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(1, 0);
        animSet.addAnimation(trans);// 将此移动动画添加到动画组合中
        animSet.addAnimation(mAlphaAnimation);// 将此渐变动画添加到动画组合中
        animSet.setFillBefore(false);
        animSet.setFillAfter(true);
        animSet.setDuration(3000);
        animSet.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				showTalkViews(adType,context.getString(R.string.battle_down));
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				hideTalkViews(adType);
				if ("a".equalsIgnoreCase(adType)) {
					for (AnimationDrawable draw : animAttackerUpList) {
						draw.stop();
					}
				} else if ("d".equalsIgnoreCase(adType)) {
					for (AnimationDrawable draw : animDefenderUpList) {
						draw.stop();
					}
				}

				attackerID = -1;
				attackerName = "";
				defenderID = -1;
				defenderName = "";

				parent.updateDownGroups2();

				naturalEnd = true;
				parent.isOneTurnOver();
			}
		});
        // 开始播放动画
        child.startAnimation(animSet);
	}
	//隐藏对战中说的话
	private void hideTalkViews(final String adType)
	{

		// The talk bubble is the last child of group 0 for 'a' and of group 1 for 'd', so that
		// group must exist here.
		if ("a".equalsIgnoreCase(adType)) {
			RelativeLayout child1=(RelativeLayout)this.getChildAt(0);
			TextView iv_talk=(TextView)child1.getChildAt(child1.getChildCount()-1);
			iv_talk.setVisibility(View.INVISIBLE);
		} else if ("d".equalsIgnoreCase(adType)) {
			RelativeLayout child2=(RelativeLayout)this.getChildAt(1);
			TextView iv_talk=(TextView)child2.getChildAt(child2.getChildCount()-1);
			iv_talk.setVisibility(View.INVISIBLE);
		}
	}
	//显示对战中说的话
	private void showTalkViews(final String adType,final String showText)
	{
		// Sets the bubble text before making it visible, with the same last-child lookup as
		// hideTalkViews.
		if ("a".equalsIgnoreCase(adType)) {
			RelativeLayout child1=(RelativeLayout)this.getChildAt(0);
			TextView iv_talk=(TextView)child1.getChildAt(child1.getChildCount()-1);
			iv_talk.setText(showText);
			iv_talk.setVisibility(View.VISIBLE);
		} else if ("d".equalsIgnoreCase(adType)) {
			RelativeLayout child2=(RelativeLayout)this.getChildAt(1);
			TextView iv_talk=(TextView)child2.getChildAt(child2.getChildCount()-1);
			iv_talk.setText(showText);
			iv_talk.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Same naming scheme as addSoldierUpAnimation, with animation type 5 and 200 ms frames, used
	 * for the retreat: army 300012 with tag 'd' uses d350001 and d350002. Each caller clears the
	 * side's list first, so the list then holds only these frames.
	 */
	private void addSoldierDownAnimation(View child,int id,String adtype)
	{
		AnimationDrawable ad = new AnimationDrawable();// 声明一个动画头
		int armyType=id/100000;
		int animType=5;
		//第一个参数为图片的ID，第二个参为图片停留时间
		int resourceId=this.getResources().getIdentifier(adtype+armyType+animType+"0001", "drawable", context.getPackageName());
		int resourceId2=this.getResources().getIdentifier(adtype+armyType+animType+"0002", "drawable", context.getPackageName());

		Drawable drawable = getResources().getDrawable(resourceId);
    	ad.addFrame(drawable, 200);
    	Drawable drawable2 = getResources().getDrawable(resourceId2);
    	ad.addFrame(drawable2, 200);
		ad.setOneShot(false); // 循环播放    
        child.setBackgroundDrawable(ad);
        if("a".equalsIgnoreCase(adtype))
        {
        	animAttackerUpList.add(ad);
        }else
        if("d".equalsIgnoreCase(adtype))
        {
        	animDefenderUpList.add(ad);
		}
	}
	/**
	 * Plays the winner's celebrate frames for three seconds, with a one-pixel move as the timer,
	 * and shows the win count plus the battle_celebrate text when the streak equals its maximum.
	 * At the end the celebrating group leaves. If scenes remain, it retreats through
	 * addGroupDownAnimation, which starts the next scene. If none remain but another turn follows,
	 * it retreats through addGroupTurnOverDownAnimation. Otherwise the slot ends here.
	 */
	private void addGroupCelebrateAnimation(final RelativeLayout child,final String adType)
	{
		TranslateAnimation trans=null;
		AnimationSet animSet = new AnimationSet(true);
		
		if("a".equalsIgnoreCase(adType))
		{
			for(AnimationDrawable draw:animAttackerUpList)
			{
				draw.start();
			}
			trans = new TranslateAnimation(0, 1, 0, 0);
		}else
		if("d".equalsIgnoreCase(adType))
		{
			for(AnimationDrawable draw:animDefenderUpList)
			{
				draw.start();
			}
			trans = new TranslateAnimation(0, 1, 0, 0);
		}
		animSet.addAnimation(trans);
		animSet.setFillBefore(false);
		animSet.setFillAfter(true);
		animSet.setDuration(3000);
		animSet.setAnimationListener(new AnimationListener()
        {
			@Override
			public void onAnimationStart(Animation animation) {
				if(groupVictroy.getCurrentVictroyNum()==groupVictroy.getMaxVictroyNum())
				{
				showTalkViews(adType,groupVictroy.getCurrentVictroyNum()+
						context.getString(R.string.battle_celebrate));
				}
			}			
			@Override
			public void onAnimationRepeat(Animation animation) 
			{
			}			
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				hideTalkViews(adType);
				if("a".equalsIgnoreCase(adType))
				{
					for(AnimationDrawable draw:animAttackerUpList)
					{
						if(draw.isRunning())
						{
							draw.stop();
						}
					}
					animAttackerUpList.clear();
					int maxSence=groupBattleInfo.getbGroupList().get(turns).getfGroupList().get(originalPos).getBattleInfoList().size();
					// sence+1 is the scene addGroupDownAnimation moves to; with 3 scenes and sence
					// 1 that is scene 2, which exists.
					if(sence+1<maxSence) 
					{
						// Each soldier's first child gets the down frames before the group
						// retreats.
						RelativeLayout child1=(RelativeLayout)getChildAt(0);
						int aAcount=child1.getChildCount()-4;
						for(int i=0;i<aAcount;i++)
						{
							SoldierElement soldierElement=(SoldierElement)child1.getChildAt(i);
							ImageView soldier=(ImageView)soldierElement.getChildAt(0);
							addSoldierDownAnimation(soldier,soldierElement.getArmyId(), "a");
						}
						addGroupDownAnimation((RelativeLayout)getChildAt(0),"a"); 
					}else
					{
						if(turns+1<groupBattleInfo.getbGroupList().size())
						{
							RelativeLayout child1=(RelativeLayout)getChildAt(0);
							int aAcount=child1.getChildCount()-4;
							for(int i=0;i<aAcount;i++)
							{
								SoldierElement soldierElement=(SoldierElement)child1.getChildAt(i);
								ImageView soldier=(ImageView)soldierElement.getChildAt(0);
								addSoldierDownAnimation(soldier,soldierElement.getArmyId(), "a");
							}
							addGroupTurnOverDownAnimation((RelativeLayout)getChildAt(0),"a");
						}else
						{
							naturalEnd=true;
							parent.isOneTurnOver();
						}
					}
				}else
				if("d".equalsIgnoreCase(adType))
				{
					for(AnimationDrawable draw:animDefenderUpList)
					{
						if(draw.isRunning())
						{
							draw.stop();
						}
					}
					animDefenderUpList.clear();
					int maxSence=groupBattleInfo.getbGroupList().get(turns).getfGroupList().get(originalPos).getBattleInfoList().size();
					if(sence+1<maxSence)
					{
						RelativeLayout child2=(RelativeLayout)getChildAt(1);
						int dAcount=child2.getChildCount()-4;
						for(int i=0;i<dAcount;i++)
						{
							SoldierElement soldierElement=(SoldierElement)child2.getChildAt(i);
							ImageView soldier=(ImageView)soldierElement.getChildAt(0);
							addSoldierDownAnimation(soldier,soldierElement.getArmyId(), "d");
						}
						addGroupDownAnimation((RelativeLayout)getChildAt(1),"d"); 
					}else
					{
						if(turns+1<groupBattleInfo.getbGroupList().size())
						{
							RelativeLayout child2=(RelativeLayout)getChildAt(1);
							int dAcount=child2.getChildCount()-4;
							for(int i=0;i<dAcount;i++)
							{
								SoldierElement soldierElement=(SoldierElement)child2.getChildAt(i);
								ImageView soldier=(ImageView)soldierElement.getChildAt(0);
								addSoldierDownAnimation(soldier,soldierElement.getArmyId(), "d");
							}
							addGroupTurnOverDownAnimation((RelativeLayout)getChildAt(1),"d");
						}else
						{

							naturalEnd=true;
							parent.isOneTurnOver();
						}
					}
				}
			}
		});
		child.startAnimation(animSet);
	}
	/**
	 * Celebrate frames, animation type 4 at 100 ms, named like the other soldier animations: army
	 * 300012 with tag 'a' gives a340001 and a340002.
	 */
	private void addSoldierCelebrateAnimation(View child,int id,String adtype)
	{
		AnimationDrawable ad = new AnimationDrawable();// 声明一个动画头
		int armyType=id/100000;
		int animType=4;
		//第一个参数为图片的ID，第二个参为图片停留时间
		int resourceId=this.getResources().getIdentifier(adtype+armyType+animType+"0001", "drawable", context.getPackageName());
		int resourceId2=this.getResources().getIdentifier(adtype+armyType+animType+"0002", "drawable", context.getPackageName());
		Drawable drawable = getResources().getDrawable(resourceId);
    	ad.addFrame(drawable, 100);
    	Drawable drawable2 = getResources().getDrawable(resourceId2);
    	ad.addFrame(drawable2, 100);
		ad.setOneShot(false); // 循环播放    
        child.setBackgroundDrawable(ad);
        if("a".equalsIgnoreCase(adtype))
        {
        	animAttackerUpList.add(ad);
        }else
        if("d".equalsIgnoreCase(adtype))
        {
        	animDefenderUpList.add(ad);
		}
	}
	/**
	 * Makes the playback thread stop after its current record. The thread then posts
	 * BATTLE_END_SPEED instead of the natural end message, so hideLoseSideView and the steps after
	 * it are not reached through the Handler.
	 */
	public void fastEndPlaying()
	{
		isSpeed=true;
	}
	/**
	 * True only once this slot has played to its end through one of the paths that set naturalEnd.
	 */
	public boolean getNaturalEnd()
	{
		return naturalEnd;
	}
	public int getAttackerId()
	{
		return attackerID;
	}
	public int getDefenderId()
	{
		return defenderID;
	}
	public String getAttackerName()
	{
		return attackerName;
	}
	public String getDefenderName()
	{
		return defenderName;
	}
	/**
	 * Maps a record position to a soldier view in group 0 through attackChildAndPos, and returns
	 * null when no soldier stands at that position.
	 */
	private SoldierElement findAttacker(int pos)
	{
		SoldierElement as=null;
		if(attackChildAndPos.get(pos)!=null)
		{
			int index=attackChildAndPos.get(pos);
			as= (SoldierElement) ((RelativeLayout) this.getChildAt(0)).getChildAt(index);
		}
		return as;
	}
	/**
	 * Same lookup in group 1, through defenceChildAndPos.
	 */
	private SoldierElement findDefencer(int pos)
	{
		SoldierElement ds=null;
		if(defenceChildAndPos.get(pos)!=null)
		{
			int index=defenceChildAndPos.get(pos);
			ds=(SoldierElement)((RelativeLayout)this.getChildAt(1)).getChildAt(index);
		}
		return ds;
	}
	/**
	 * Turns a record's side digit into a group. Unswapped (type 2), side '1' is the left group and
	 * '2' the right; swapped (type 1), it is the reverse. Example: swapped, side '2' with position
	 * 3 returns the left group's soldier at position 3. Other side values or types return null.
	 */
	private SoldierElement findSoldierElement(String side,int pos)
	{
		SoldierElement soldier = null;
		if(changeAttackOrDefendType==1)
		{
			if ("2".equalsIgnoreCase(side)) {
				soldier=findAttacker(pos);
			} else if ("1".equalsIgnoreCase(side)) {
				soldier=findDefencer(pos);
			}
		}else
		if(changeAttackOrDefendType==2)
		{
			if ("1".equalsIgnoreCase(side)) {
				soldier=findAttacker(pos);
			} else if ("2".equalsIgnoreCase(side)) {
				soldier=findDefencer(pos);
			}
		}
		return soldier;
	}
	/**
	 * Passes 1 when the soldier stands in the left group and 2 when it stands in the right, with
	 * the same side mapping as findSoldierElement; the soldier must not be null.
	 */
	private void attack(SoldierElement soldier,String side)
	{
		if(changeAttackOrDefendType==1)
		{
			if ("2".equalsIgnoreCase(side)) {
				soldier.attack(1);
			} else if ("1".equalsIgnoreCase(side)) {
				soldier.attack(2);
			}
		}else
		if(changeAttackOrDefendType==2)
		{
			if ("1".equalsIgnoreCase(side)) {
				soldier.attack(1);
			} else if ("2".equalsIgnoreCase(side)) {
				soldier.attack(2);
			}
		}
	}
	/**
	 * Same left/right argument as attack, for the hit reaction.
	 */
	private void getAttacked(SoldierElement soldier,String side)
	{
		if(changeAttackOrDefendType==1)
		{
			if ("2".equalsIgnoreCase(side)) {
				soldier.getAttacked(1);
			} else if ("1".equalsIgnoreCase(side)) {
				soldier.getAttacked(2);
			}
		}else
		if(changeAttackOrDefendType==2)
		{
			if ("1".equalsIgnoreCase(side)) {
				soldier.getAttacked(1);
			} else if ("2".equalsIgnoreCase(side)) {
				soldier.getAttacked(2);
			}
		}
	}
	/**
	 * Result side of the current scene's report, set in init: 1 when the record's attacker won, 2
	 * when its defender won.
	 */
	private int winSide=0;
	/**
	 * Runs after hideLoseSideView's fade, or at once when it skips the fade. It reports the losing
	 * unit to the parent, updates the streak and picks what follows. If the winner matches the
	 * tracked unit (same id, name ignoring case), it adds a win; a different winner restarts at 1
	 * with a maximum from the parent. Below the maximum the next scene starts; if the slot's
	 * scenes are done, the streak is saved and the group left standing retreats. At the maximum
	 * the winning group celebrates.
	 */
	private void processBattleEndNatural()
	{

		int id=-1;
		String name="";
		int downId=-1;
		String downName="";
		// Winner and loser come straight from the record, not from the possibly swapped left/right
		// fields; the defender's name is trimmed.
		if(winSide==1)
		{
			id=currentBattleResultInfo.getAttacker().getAttackerId();
			name=currentBattleResultInfo.getAttacker().getAttackerName();
			downId=currentBattleResultInfo.getDefencer().getDefencerId();
			downName=currentBattleResultInfo.getDefencer().getDefencerName().trim();
		}else
		if(winSide==2)
		{
			downId=currentBattleResultInfo.getAttacker().getAttackerId();
			downName=currentBattleResultInfo.getAttacker().getAttackerName();
			id=currentBattleResultInfo.getDefencer().getDefencerId();
			name=currentBattleResultInfo.getDefencer().getDefencerName().trim();
		}
		parent.updateCurrentAttackAndDefendList(downId, downName);
		// Example: unit 7 wins again with 1 win stored, giving 2. If unit 9 wins instead, the
		// streak becomes unit 9 with 1 win and its own maximum.
		if(groupVictroy.getVictroyId()==id&&groupVictroy.getVictroyName().equalsIgnoreCase(name))
		{
			groupVictroy.setCurrentVictroyNum(groupVictroy.getCurrentVictroyNum()+1);
		}else
		{
			groupVictroy.setVictroyId(id);
			groupVictroy.setVictroyName(name);
			groupVictroy.setCurrentVictroyNum(1);
			int maxNum=parent.getGroupMaxVictroyNum(id,name);
			groupVictroy.setMaxVictroyNum(maxNum);
		}
		//军团1还没胜出完毕
		if(groupVictroy.getCurrentVictroyNum()<groupVictroy.getMaxVictroyNum())
		{
			sence++;
			//可继续计划以后的内容
			if(sence<groupBattleInfo.getbGroupList().get(turns).getfGroupList().get(originalPos).getBattleInfoList().size())
			{
				reInitValues();
				runFighting();
			}else
			{
				// All scenes of this slot are done while the streak is below its maximum. With
				// another turn ahead, the count is stored in the roster so that
				// SaveCurrentWinNumToGroupVictroy can restore it then.
				if(turns+1<groupBattleInfo.getbGroupList().size())
				{
					SaveCurrentWinNum();
					// The retreating group is the one hideLoseSideView did not fade: 2 moves group
					// 0 and 1 moves group 1. Its list is cleared before the down frames are added,
					// so only those frames run.
					if(winAttackerOrDefender==2)
					{
						for(AnimationDrawable draw:animAttackerUpList)
						{
							if(draw.isRunning())
							{
								draw.stop();
							}
						}
						animAttackerUpList.clear();
						RelativeLayout child1=(RelativeLayout)getChildAt(0);
						int aAcount=child1.getChildCount()-4;
						for(int i=0;i<aAcount;i++)
						{
							SoldierElement soldierElement=(SoldierElement)child1.getChildAt(i);
							ImageView soldier=(ImageView)soldierElement.getChildAt(0);
							addSoldierDownAnimation(soldier,soldierElement.getArmyId(), "a");
						}
						addGroupTurnOverDownAnimation((RelativeLayout)getChildAt(0),"a");
					}else
					if(winAttackerOrDefender==1)
					{
						for(AnimationDrawable draw:animDefenderUpList)
						{
							if(draw.isRunning())
							{
								draw.stop();
							}
						}
						animDefenderUpList.clear();
						RelativeLayout child2=(RelativeLayout)getChildAt(1);
						int dAcount=child2.getChildCount()-4;
						for(int i=0;i<dAcount;i++)
						{
							SoldierElement soldierElement=(SoldierElement)child2.getChildAt(i);
							ImageView soldier=(ImageView)soldierElement.getChildAt(0);
							addSoldierDownAnimation(soldier,soldierElement.getArmyId(), "d");
						}
						addGroupTurnOverDownAnimation((RelativeLayout)getChildAt(1),"d");
					}
				}else
				{
					naturalEnd=true;
					parent.isOneTurnOver();
				}
			}
		}else
		//军团1胜出完毕
		//完胜
		if(groupVictroy.getCurrentVictroyNum()==groupVictroy.getMaxVictroyNum())
		{
			// The winner is reported to the parent as well. It is then matched against attackerID
			// and attackerName, which describe the left group after any swap, so the celebrating
			// group is the one showing the winner.
			parent.updateCurrentAttackAndDefendList(id, name);
			if(groupVictroy.getVictroyId()==attackerID&&groupVictroy.getVictroyName().equalsIgnoreCase(attackerName))
			{
				for(AnimationDrawable draw:animAttackerUpList)
				{
					if(draw.isRunning())
					{
						draw.stop();
					}
				}
				animAttackerUpList.clear();
				RelativeLayout child1=(RelativeLayout)getChildAt(0);
				int aAcount=child1.getChildCount()-4;
				for(int i=0;i<aAcount;i++)
				{
					SoldierElement soldierElement=(SoldierElement)child1.getChildAt(i);
					ImageView soldier=(ImageView)soldierElement.getChildAt(0);
					addSoldierCelebrateAnimation(soldier,soldierElement.getArmyId(), "a");
				}
				addGroupCelebrateAnimation((RelativeLayout)getChildAt(0),"a"); 
			}else
			if(groupVictroy.getVictroyId()==defenderID&&groupVictroy.getVictroyName().equalsIgnoreCase(defenderName))
			{
				for(AnimationDrawable draw:animDefenderUpList)
				{
					if(draw.isRunning())
					{
						draw.stop();
					}
				}
				animDefenderUpList.clear();
				RelativeLayout child2=(RelativeLayout)getChildAt(1);
				int dAcount=child2.getChildCount()-4;
				for(int i=0;i<dAcount;i++)
				{
					SoldierElement soldierElement=(SoldierElement)child2.getChildAt(i);
					ImageView soldier=(ImageView)soldierElement.getChildAt(0);
					addSoldierCelebrateAnimation(soldier,soldierElement.getArmyId(), "d");
				}
				addGroupCelebrateAnimation((RelativeLayout)getChildAt(1),"d"); 
			}
		}
	}
	/**
	 * First step after the records end. It hides the current bar of group 0 (value 1) or group 1
	 * (value 2) and fades that group for 1000 ms, after which processBattleEndNatural runs. If
	 * that group is not visible, or the value is neither 1 nor 2, processBattleEndNatural runs at
	 * once.
	 */
	private void hideLoseSideView()
	{
		if(winAttackerOrDefender==1)
		{
			RelativeLayout child1=(RelativeLayout)getChildAt(0);
			if(child1.getVisibility()==View.VISIBLE)
			{
				View v=child1.getChildAt(child1.getChildCount()-3);
				v.setVisibility(View.INVISIBLE);
				startAlphaAnimForExtra(child1);
				return;
			}
		}else
		if(winAttackerOrDefender==2)
		{
			RelativeLayout child2=(RelativeLayout)getChildAt(1);
			if(child2.getVisibility()==View.VISIBLE)
			{
				View v=child2.getChildAt(child2.getChildCount()-3);
				v.setVisibility(View.INVISIBLE);
				startAlphaAnimForExtra(child2);
				return;
			}
		}
		processBattleEndNatural();
	}
	/**
	 * Fades a view out over 1000 ms, then sets it INVISIBLE so it stays hidden, and continues the
	 * scene through processBattleEndNatural. A null view starts nothing, so the scene does not
	 * continue from here.
	 */
	private void  startAlphaAnimForExtra(final View child)
	{
		if(child!=null)
		{
			AlphaAnimation alphaAnimation = new AlphaAnimation( 1.0f, 0.0f ); 
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setFillBefore(false);
			alphaAnimation.setDuration(1000);
			alphaAnimation.setAnimationListener(new AnimationListener()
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
					child.setVisibility(View.INVISIBLE);
					processBattleEndNatural();
				}
			});
			child.startAnimation(alphaAnimation);
		}
	}
	/**
	 * Same 1000 ms fade ending in INVISIBLE, with nothing chained after it.
	 */
	private void  startAlphaAnim(final View child)
	{
		if(child!=null)
		{
			AlphaAnimation alphaAnimation = new AlphaAnimation( 1.0f, 0.0f ); 
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setFillBefore(false);
			alphaAnimation.setDuration(1000);
			alphaAnimation.setAnimationListener(new AnimationListener()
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
					child.setVisibility(View.INVISIBLE);
				}
			});
			child.startAnimation(alphaAnimation);
		}
	}
	/**
	 * Writes the current streak into the roster entry of the tracked unit. It searches attackers
	 * before defenders and stops at the first entry whose id matches and whose trimmed name
	 * matches ignoring case; with no match the roster stays unchanged.
	 */
	private void SaveCurrentWinNum()
	{
		int id=groupVictroy.getVictroyId();
		String name=groupVictroy.getVictroyName();
		int nAttackCount=groupBattleInfo.getAttackerList().size();
		for(int i=0;i<nAttackCount;i++)
		{
			int personId=groupBattleInfo.getAttackerList().get(i).getId();
			String personName=groupBattleInfo.getAttackerList().get(i).getName().trim();
			if(id==personId&&name.equalsIgnoreCase(personName))
			{
				groupBattleInfo.getAttackerList().get(i).setCurrentWinNum(groupVictroy.getCurrentVictroyNum());
				return;
			}
		}
		int nDefendCount=groupBattleInfo.getDefenderList().size();
		for(int i=0;i<nDefendCount;i++)
		{
			int personId=groupBattleInfo.getDefenderList().get(i).getId();
			String personName=groupBattleInfo.getDefenderList().get(i).getName().trim();
			if(id==personId&&name.equalsIgnoreCase(personName))
			{
				groupBattleInfo.getDefenderList().get(i).setCurrentWinNum(groupVictroy.getCurrentVictroyNum());
				return;
			}
		}
	}
	/**
	 * Restores a streak from an earlier turn. When the winner's roster entry on the given side
	 * holds a saved count above zero and groupVictroy is not already tracking that unit, the
	 * streak takes the saved count and the entry's maximum. Example: saved 2 of a maximum of 3;
	 * after this scene processBattleEndNatural sees the same unit and raises the count to 3,
	 * reaching the maximum. A zero count, an already tracked unit or no match changes nothing.
	 */
	private void SaveCurrentWinNumToGroupVictroy(int id,String name,int winSide)
	{
		if(winSide==1)
		{
			int nAttackCount=groupBattleInfo.getAttackerList().size();
			for(int i=0;i<nAttackCount;i++)
			{
				int personId=groupBattleInfo.getAttackerList().get(i).getId();
				String personName=groupBattleInfo.getAttackerList().get(i).getName().trim();
				if(id==personId&&name.equalsIgnoreCase(personName))
				{
					int currentWinNum=groupBattleInfo.getAttackerList().get(i).getCurrentWinNum();
					if(currentWinNum>0&&!(groupVictroy.getVictroyId()==id&&name.trim().equalsIgnoreCase(groupVictroy.getVictroyName())))
					{
						groupVictroy.setCurrentVictroyNum(currentWinNum);
						groupVictroy.setVictroyId(id);
						groupVictroy.setVictroyName(name);
						int maxWinNum=groupBattleInfo.getAttackerList().get(i).getMaxWinNum();
						groupVictroy.setMaxVictroyNum(maxWinNum);
						return;
					}
				}
			}
		}else
		if(winSide==2)
		{
			int nDefendCount=groupBattleInfo.getDefenderList().size();
			for(int i=0;i<nDefendCount;i++)
			{
				int personId=groupBattleInfo.getDefenderList().get(i).getId();
				String personName=groupBattleInfo.getDefenderList().get(i).getName().trim();
				if(id==personId&&name.equalsIgnoreCase(personName))
				{
					int currentWinNum=groupBattleInfo.getDefenderList().get(i).getCurrentWinNum();
					if(currentWinNum>0&&!(groupVictroy.getVictroyId()==id&&name.trim().equalsIgnoreCase(groupVictroy.getVictroyName())))
					{
						groupVictroy.setCurrentVictroyNum(currentWinNum);
						groupVictroy.setVictroyId(id);
						groupVictroy.setVictroyName(name);
						int maxWinNum=groupBattleInfo.getDefenderList().get(i).getMaxWinNum();
						groupVictroy.setMaxVictroyNum(maxWinNum);
						return;
					}
				}
			}
		}
	}
	//记录中没有伤害或治疗时，跳过该条记录
	private boolean isAttackPassed(String []strArray) {
		// A record counts as passed when no token, once trimmed, equals 'h' or 'd' ignoring case;
		// the thread sends no messages for it. Example: a record with a token ' d ' is played.
		int hasDamageOrHeal = 0;
		String dh;
		for (int i = 0; i < strArray.length; i++) {
			dh = strArray[i].trim();
			if ("h".equalsIgnoreCase(dh) || "d".equalsIgnoreCase(dh)) {
				hasDamageOrHeal = 1;
				break;
			}
		}
		if (hasDamageOrHeal == 0) {
			
			return true;
		}
		return false;
	}
	//交互进行中
	private Handler handler=new Handler()
	{
		// Runs on the looper of the thread that built this view, because the Handler uses the
		// no-argument constructor, so all view changes from playback happen here. msg.arg1 is the
		// record index and is read from battleList when the message is handled; strings[0] is the
		// record type, A0 to A3.
		public void handleMessage(android.os.Message msg)
		{	
			String []strings=battleList.get(msg.arg1);
			switch(msg.what)
			{

			// Starts the acting soldier's animation; strings[1] holds the acting unit as a side
			// digit followed by a position digit. A0 records have no acting step.
			case ATTACK_START:
				if(!strings[0].equalsIgnoreCase("A0"))
				{
					if(strings[0].equalsIgnoreCase("A1"))
					{
						// The code reads apos[1] as the side digit and apos[2] as a one-digit
						// position; the leading space puts them there: [" ", "1", "3"] for "13"
						// gives side 1, position 3.
						String []apos=(" " + strings[1]).split("");
						String []dpos=(" " + strings[2]).split("");
						// Only a one-digit position is read; the side digit then decides which
						// soldier field keeps the result.
						int attackPos=Integer.valueOf(apos[2]);
						if(apos[1].equalsIgnoreCase("1"))
						{
							aSoldier=findSoldierElement(apos[1],attackPos);
							attack(aSoldier,apos[1]);
						}else
						if(apos[1].equalsIgnoreCase("2"))
						{
							dSoldier=findSoldierElement(apos[1],attackPos);
							attack(dSoldier,apos[1]);
						}
					}else
					if(strings[0].equalsIgnoreCase("A2"))
					{
						String []apos=(" " + strings[1]).split("");
						String []dpos=(" " + strings[2]).split("");
						int attackPos=Integer.valueOf(apos[2]);
						if(apos[1].equalsIgnoreCase("1"))
						{
							aSoldier=findSoldierElement(apos[1],attackPos);
							attack(aSoldier,apos[1]);
						}else
						if(apos[1].equalsIgnoreCase("2"))
						{
							dSoldier=findSoldierElement(apos[1],attackPos);
							attack(dSoldier,apos[1]);
						}
					}else
					if(strings[0].equalsIgnoreCase("A3"))
					{
						String []apos=(" " + strings[1]).split("");
						int attackPos=Integer.valueOf(apos[2]);
						if(apos[1].equalsIgnoreCase("1"))
						{
							aSoldier=findSoldierElement(apos[1],attackPos);
							attack(aSoldier,apos[1]);
						}else
						if(apos[1].equalsIgnoreCase("2"))
						{
							dSoldier=findSoldierElement(apos[1],attackPos);
							attack(dSoldier,apos[1]);
						}
					}
				}
				break;
			case GET_HURT:
				// GET_HURT applies the hits. Each token equal to 'd' (and for some types 'h') is
				// followed by a target code and a value. For a record [..., 'd', '23', '40'], the
				// soldier at position 3 of side 2 reacts and receives 40 through damageAndCureNO
				// and setCurrentHealth.
				if(strings[0].equalsIgnoreCase("A0"))
				{
					for(int i=0;i<strings.length;i++)
					{
						String s=strings[i];
						if(s.equalsIgnoreCase("d"))
						{
							String[] dPos = (" " + strings[i + 1]).split("");
							if (dPos[1].equalsIgnoreCase("1")) {
								aSoldier = findSoldierElement(dPos[1],Integer.parseInt(dPos[2]));
								getAttacked(aSoldier, dPos[1]);
								aSoldier.damageAndCureNO(s,strings[i+2]);
								aSoldier.setCurrentHealth(s,Integer.valueOf(strings[i+2].trim()));
							} else if (dPos[1].equalsIgnoreCase("2")) {
								dSoldier = findSoldierElement(dPos[1],
										Integer.parseInt(dPos[2]));
								getAttacked(dSoldier, dPos[1]);
								dSoldier.damageAndCureNO(s,strings[i+2]);
								dSoldier.setCurrentHealth(s, Integer.valueOf(strings[i+2].trim()));
							}
						}
					}
				}else
				if(strings[0].equalsIgnoreCase("A1"))
				{
					// A1 applies only damage tokens, and skips the whole record when its fourth
					// field, trimmed, is '6'.
					if(!"6".equalsIgnoreCase(strings[3].trim())){
						for(int i=0;i<strings.length;i++)
						{
							String s=strings[i];
							if(s.equalsIgnoreCase("d"))
							{
								String[] dPos = (" " + strings[i + 1]).split("");
								if (dPos[1].equalsIgnoreCase("1")) {
									aSoldier = findSoldierElement(dPos[1],Integer.parseInt(dPos[2]));
									getAttacked(aSoldier, dPos[1]);
									aSoldier.damageAndCureNO(s,strings[i+2]);
									aSoldier.setCurrentHealth(s,Integer.valueOf(strings[i+2].trim()));
								} else if (dPos[1].equalsIgnoreCase("2")) {
									dSoldier = findSoldierElement(dPos[1],
											Integer.parseInt(dPos[2]));
									getAttacked(dSoldier, dPos[1]);
									dSoldier.damageAndCureNO(s,strings[i+2]);
									dSoldier.setCurrentHealth(s, Integer.valueOf(strings[i+2].trim()));
								}
							}
						}
					}
				}else
				if(strings[0].equalsIgnoreCase("A2"))
				{
					// A2 applies damage and heal tokens unless its fifth field, trimmed, is '6'.
					if(!"6".equalsIgnoreCase(strings[4].trim()))
					{
						for(int i=0;i<strings.length;i++)
						{
							String s=strings[i];
							if(s.equalsIgnoreCase("d")||s.equalsIgnoreCase("h"))
							{
								String[] dPos = (" " + strings[i + 1]).split("");
								if (dPos[1].equalsIgnoreCase("1")) {
									aSoldier = findSoldierElement(dPos[1],Integer.parseInt(dPos[2]));
									getAttacked(aSoldier, dPos[1]);
									aSoldier.damageAndCureNO(s,strings[i+2]);
									aSoldier.setCurrentHealth(s,Integer.valueOf(strings[i+2].trim()));
								} else if (dPos[1].equalsIgnoreCase("2")) {
									dSoldier = findSoldierElement(dPos[1], Integer.parseInt(dPos[2]));
									getAttacked(dSoldier, dPos[1]);
									dSoldier.damageAndCureNO(s,strings[i+2]);
									dSoldier.setCurrentHealth(s, Integer.valueOf(strings[i+2].trim()));
								}
							}
						}
					}
				}else
				if(strings[0].equalsIgnoreCase("A3"))
				{
					// A3 applies damage and heal tokens but skips any whose value, trimmed, is
					// '0'.
					for(int i=0;i<strings.length;i++)
					{
						String s=strings[i];
						if(s.equalsIgnoreCase("h")||s.equalsIgnoreCase("d"))
						{
							if(!"0".equalsIgnoreCase(strings[i+2].trim()))
							{
								String[] dPos = (" " + strings[i + 1]).split("");
								if (dPos[1].equalsIgnoreCase("1")) {
									aSoldier = findSoldierElement(dPos[1],Integer.parseInt(dPos[2]));
									getAttacked(aSoldier, dPos[1]);
									aSoldier.damageAndCureNO(s,strings[i+2]);
									aSoldier.setCurrentHealth(s,Integer.valueOf(strings[i+2].trim()));
								} else if (dPos[1].equalsIgnoreCase("2")) {
									dSoldier = findSoldierElement(dPos[1],Integer.parseInt(dPos[2]));
									getAttacked(dSoldier, dPos[1]);
									dSoldier.damageAndCureNO(s,strings[i+2]);
									dSoldier.setCurrentHealth(s, Integer.valueOf(strings[i+2].trim()));
								}
							}
						}
					}
				}
				break;
			// After the hits, the health bars are redrawn from the soldiers' current health.
			case ATTACK_END:
				setCurrentGroupLiftBarRemain();
				break;
			case BATTLE_END_NATRUAL:
				hideLoseSideView();
				break;				
			}
		};
	};
	/**
	 * Background playback of the scene. For each record with a hit or heal, it posts ATTACK_START,
	 * GET_HURT and ATTACK_END, pausing 600, 300 and 1200 ms after them, so each played record
	 * takes about 2.1 s and five take about 10.5 s. isSpeed is checked after every record, skipped
	 * ones included. Any exception, such as an interrupt during a sleep, is printed, and the end
	 * message is still posted.
	 */
	private Runnable runObject = new Runnable()
	{
		public void run() 
		{
			try
			{
				for(int i=0;i<battleList.size();i++)
				{
					if(!isAttackPassed(battleList.get(i)))
					{
						Message msg = new Message();
						msg.what=ATTACK_START;
						msg.arg1=i;
						handler.sendMessage(msg);
						Thread.sleep(600);
						msg = new Message();
						msg.what=GET_HURT;
						msg.arg1=i;
						handler.sendMessage(msg);
						Thread.sleep(300);
						msg = new Message();
						msg.what=ATTACK_END;
						msg.arg1=i;
						handler.sendMessage(msg);
						Thread.sleep(1200);
					}
					if(isSpeed)
					{
						break;
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// The natural end message leads to hideLoseSideView and from there to the next scene
			// or turn.
			if(isSpeed==false)
			{
				Message msg = new Message();
				msg.what=BATTLE_END_NATRUAL;
				handler.sendMessage(msg);
			}
			else
			{
				Message msg = new Message();
				msg.what=BATTLE_END_SPEED;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * Frees the soldier views and drops the shared state when the unit is discarded; unlike
	 * reInitValues, it leaves the views attached. Afterwards the maps and groupVictroy are null,
	 * so this object cannot build another scene.
	 */
	public void release()
	{
		int num=this.getChildCount();
		for(int i=0;i<num;i++)
		{
			RelativeLayout child=(RelativeLayout)this.getChildAt(i);
			int childNum=child.getChildCount();
			for(int j=0;j<childNum;j++)
			{
				if(child.getChildAt(j) instanceof SoldierElement)
				{
					((SoldierElement)child.getChildAt(j)).release();
				}
			}
		}
		animAttackerUpList.clear();
		animDefenderUpList.clear();
		thread=null;
		leftArmyIdAndPos=null;
		rightArmyIdAndpos=null;
		attackChildAndPos=null;
		defenceChildAndPos=null;
		groupVictroy=null;
		battleList=null;
		currentBattleResultInfo=null;
		aSoldier=null;
		dSoldier=null;
		attackerMaxHealth=0;attackerCurrentHealth=0;defenderMaxHealth=0;defenderCurrentHealth=0;
		attackerCount=0;
		defencerCount=0;
	}
}
