/*
 * Replays a stored group battle on a fixed 800x480 layout, turn by turn. The constructor takes the
 * battle data from DataManager, and init checks both rosters. When both are non-empty, init copies
 * them into working lists, draws up to five waiting-fleet badges per side, adds the speed button,
 * and builds and starts one BattleUnit per active sub-group of the current turn. isOneTurnOver
 * moves to the next turn once every unit has ended naturally; after the last turn it shows a
 * result dialog. That dialog's replay button resets the turn and win counts and replays from turn
 * zero, and its back button finishes the activity.
 */
package com.dravitia.knight.BattlePlayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZEnemyGroupBattleInfo;
import com.dravitia.knight.Util.ElementHelper;

import java.io.InputStream;
import java.util.ArrayList;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

public class Knight_GroupBattleView extends RelativeLayout implements
		View.OnClickListener {
	private static final String TAG = "GROUPFIGHT";
	private Knight_GroupPlayerActivity activity = null;
	private TZEnemyGroupBattleInfo groupBattleInfo = null;
	private RelativeLayout battleUnitGroups = null;
	private ImageView endImg = null;
	private ImageView backImg = null;
	private ImageView playImg = null;
	/**
	 * Ten (left, top) margins in the 800x480 design space. Rows 0 to 4 are attacker badge slots at
	 * the lower left and rows 5 to 9 are defender slots at the upper right, selected as side
	 * offset plus position.
	 */
	public static final int[][] DOWNGROUPPOINTS = { { 22, 322 }, { 67, 359 },
			{ 114, 400 }, { -10, 384 }, { 38, 421 },
			{ 709, 88 }, { 658, 55 }, { 612, 19 }, { 731, 24 }, { 682, -12 },
	};
	private int attackerDownGroupNum = 0;
	private int defenderDownGroupNum = 0;
	/** 回合数 */
	private int turns = 0;
	/**
	 * Indices of the current turn's sub-groups that have at least one battle entry; its size is
	 * the number of BattleUnits that must end before the turn counts as over.
	 */
	private ArrayList<Integer> flagList = null;
	/**
	 * Working copies of the rosters. Entries are removed by updateCurrentAttackAndDefendList and
	 * refilled from attackList and defendList on replay.
	 */
	private ArrayList<BaseModel.AttackDefendPersonInfo> attackersList = null;
	private ArrayList<BaseModel.AttackDefendPersonInfo> defendersList = null;
	/** 获取的攻击队和防守队的数据 */
	private ArrayList<BaseModel.AttackDefendPersonInfo> attackList = null;
	private ArrayList<BaseModel.AttackDefendPersonInfo> defendList = null;
	/** 胜负对话框 */
	private RelativeLayout resultDialog = null;
	/** 攻击方 */
	private RelativeLayout leftDownChild = null;
	/** 防守方 */
	private RelativeLayout rightUpChild = null;
	/** 攻击防守方是否为空 */
	private boolean isAttackersNull = false;
	private boolean isDefendersNull = false;

	/**
	 * 攻击防守方都可能取到空值
	 * 
	 * @param context
	 */
	public Knight_GroupBattleView(Context context) {
		super(context);
		// The cast requires the hosting context to be a Knight_GroupPlayerActivity; any other
		// context throws ClassCastException here.
		this.activity = (Knight_GroupPlayerActivity) context;
		// Every margin and size in this class is given in this 800x480 coordinate space.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				800, 480);
		this.setLayoutParams(params);
		this.setBackgroundResource(R.drawable.legion_battle_bg);
		// init dereferences this data straight away, so DataManager must hold the battle info
		// before the view is built.
		this.groupBattleInfo = DataManager.getGroupBattleInfo();

		this.init();
	}

	/** 释放资源 */
	private void release() {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			RelativeLayout battleUnitGroups = (RelativeLayout) this
					.getChildAt(0);
			int childCount = battleUnitGroups.getChildCount();
			for (int j = 0; j < childCount; j++) {
				BattleUnit battleUnit = (BattleUnit) battleUnitGroups
						.getChildAt(j);
				battleUnit.release();
			}
		}

		attackersList = null;
		defendersList = null;

		this.activity = null;

		this.groupBattleInfo = null;
		this.endImg = null;
		this.backImg = null;
		this.playImg = null;

	}

	/**
	 * addAll into separate lists means later removals leave attackList and defendList whole, so a
	 * replay can start again from the full rosters.
	 */
	private void initAttackersAndDefendersList() {
		if (this.attackersList != null) {
			this.attackersList.clear();

			this.attackersList.addAll(this.attackList);
		} else {

			this.attackersList = new ArrayList<BaseModel.AttackDefendPersonInfo>();
			this.attackersList.addAll(this.attackList);
		}

		if (this.defendersList != null) {
			this.defendersList.clear();

			this.defendersList.addAll(this.defendList);
		} else {
			this.defendersList = new ArrayList<BaseModel.AttackDefendPersonInfo>();
			this.defendersList.addAll(this.defendList);
		}
	}

	/**
	 * 获取攻防二方List
	 */
	private void isPersonListNull() {
		this.attackList = this.groupBattleInfo.getAttackerList();
		this.defendList = this.groupBattleInfo.getDefenderList();
		if (this.attackList == null || this.attackList.size() == 0) {
			this.isAttackersNull = true;
		}
		if (this.defendList == null || this.defendList.size() == 0) {
			this.isDefendersNull = true;
		}
	}

	/**
	 * Returns 2 if the person is in attackList, 1 if in defendList, and 0 otherwise. Attackers are
	 * searched first, so a person in both gets 2. A match needs an equal id and trimmed names
	 * equal ignoring case, so "Red " matches "red".
	 */
	public int selectTyle(int personID, String userName) {

		int result = 0;
		if (this.attackList != null) {
			for (int i = 0; i < this.attackList.size(); i++) {
				int id = this.attackList.get(i).getId();
				String name = this.attackList.get(i).getName().trim();
				if (id == personID
						&& name.equalsIgnoreCase(userName.trim())) {
					result = 2;
					return result;
				}
			}
		}
		if (this.defendList != null) {
			for (int i = 0; i < this.defendList.size(); i++) {
				int id = this.defendList.get(i).getId();
				String name = this.defendList.get(i).getName().trim();
				if (id == personID
						&& name.equalsIgnoreCase(userName.trim())) {
					result = 1;
					return result;
				}
			}
		}
		return result;
	}

	private void init() {
		this.isPersonListNull();
		/**都不为空时*/
		if (!this.isAttackersNull && !this.isDefendersNull) {
			this.initAttackersAndDefendersList();
			this.addDownGroups2();
			this.addEndButton();
			this.addGroups();
			this.startGroupsBattle();
		} else {
			/**攻方为空时*/
			if (this.isAttackersNull) {
				Toast.makeText(this.activity,
						this.activity.getString(R.string.no_attackers_tip), Toast.LENGTH_LONG)
						.show();
				this.addView(this.resultDialog());
			} else if (!this.isAttackersNull && this.isDefendersNull) {
				Toast.makeText(this.activity,
						this.activity.getString(R.string.no_defenders_tip), Toast.LENGTH_LONG)
						.show();
				this.addView(this.resultDialog());
			}

		}

		
	}

	private void addEndButton() {
		this.endImg = new ImageView(this.getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(57,
				37);
		// A left margin of 372 plus half the width of 57 puts the button's centre near x 400, the
		// middle of the 800-wide layout; a top of 440 plus the height of 37 ends at 477, inside
		// the 480 height.
		params.topMargin = 440;
		params.leftMargin = 372;
		this.endImg.setLayoutParams(params);
		this.endImg.setBackgroundResource(R.drawable.battle_btn_speed);
		this.endImg.setOnClickListener(this);
		this.addView(this.endImg);
	}

	/** 轮次存在，需要重设 */
	private void addGroups() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		this.battleUnitGroups = new RelativeLayout(this.getContext());
		this.battleUnitGroups.setLayoutParams(params);
		// turns indexes bGroupList, so callers must keep it below that list's size; isOneTurnOver
		// checks this before calling startNextTurns.
		int fGroupSize = this.groupBattleInfo.getbGroupList().get(this.turns)
				.getfGroupList().size();
		// 初始化flag数组
		if (this.flagList != null) {
			this.flagList.clear();
		} else {
			this.flagList = new ArrayList<Integer>();
		}
		for (int i = 0; i < fGroupSize; i++) {
			int tempCount = this.groupBattleInfo.getbGroupList().get(this.turns)
					.getfGroupList().get(i).getBattleInfoList().size();
			if (tempCount > 0) {
				this.flagList.add(i);
			}
		}
		int currentGroupNum = this.flagList.size();
		// Centres the active units among all sub-group slots. For example, with 5 sub-groups of
		// which 3 have entries, the start is (5-3)/2 = 1, so the units take slots 1, 2 and 3.
		int groupStartPos = (fGroupSize - currentGroupNum) / 2;
		// Units are added in reverse, so child j holds flag entry currentGroupNum-1-j. Later slots
		// go in first, and earlier slots draw on top of them.
		for (int pos = currentGroupNum - 1; pos >= 0; pos--) {
			BattleUnit b = new BattleUnit(this.activity, this, this.turns,
					this.flagList.get(pos), groupStartPos + pos,
					this.groupBattleInfo);
			this.battleUnitGroups.addView(b);
		}
		this.addView(this.battleUnitGroups);
	}

	/**
	 * Every child of battleUnitGroups is cast to BattleUnit, so that layer must hold nothing else.
	 */
	private void startGroupsBattle() {
		if (this.battleUnitGroups != null) {
			int childCount = this.battleUnitGroups.getChildCount();
			for (int i = 0; i < childCount; i++) {
				BattleUnit unit = (BattleUnit) this.battleUnitGroups
						.getChildAt(i);
				unit.startBattleUnit();
			}
		}

	}

	private TZEnemyGroupBattleInfo getGroupBattleInfo() {
		TZEnemyGroupBattleInfo groupBattleInfo = new TZEnemyGroupBattleInfo();
		SAXBuilder builder = new SAXBuilder();
		InputStream inputStream = null;
		Document document = null;
		try {
			try {
				document = builder.build(inputStream);
			} catch (Exception e) {
			}
			ElementHelper helper = new ElementHelper(document.getRootElement());

			groupBattleInfo = TZEnemyGroupBattleInfo.parse(helper);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
			}
		}
		return groupBattleInfo;
	}

	/**
	 * 当一个回合结束获表该回合中的所有子战斗队伍都战斗结束时调用的方法
	 */
	public void isOneTurnOver() {
		int naturalEndCount = 0;
		// The turn ends only when all flagCount units report a natural end. With 3 units of which
		// 2 have ended, nothing happens; the call made after the third ends advances the turn.
		int flagCount = this.flagList.size();
		for (int i = 0; i < flagCount; i++) {
			View view = this.battleUnitGroups.getChildAt(i);
			if (view instanceof BattleUnit) {
				if (((BattleUnit) view).getNaturalEnd()) {
					naturalEndCount++;
				}
			}
		}
		if (naturalEndCount == flagCount) {
			this.turns++;
			if (this.turns < this.groupBattleInfo.getbGroupList().size()) {
				this.startNextTurns();

			} else {
				// After the last turn the speed button is disabled, so it cannot trigger a second
				// result dialog.
				this.endImg.setClickable(false);
				this.addView(this.resultDialog());

			}
			// Runs again because new children were added after the activity's first adaptation
			// pass.
			ScreenAdaptation.Adaptation(this.activity, this);
		}
	}

	/**
	 * The old units are released before their layer is removed. The next turn is then built and
	 * started before the badges refresh, so that refresh sees which fleets are now fighting.
	 */
	private void startNextTurns() {

		this.battleUnitGroups.getChildCount();
		for (int j = 0; j < this.battleUnitGroups.getChildCount(); j++) {

			BattleUnit battleUnit = (BattleUnit) this.battleUnitGroups
					.getChildAt(j);
			battleUnit.release();
		}
		this.removeView(this.battleUnitGroups);
		this.battleUnitGroups = null;
		this.addGroups();
		this.startGroupsBattle();
		this.updateDownGroups2();

	}

	/**
	 * 当前攻防二方数值发生变化时 通知数值更新
	 * 
	 * @param personID
	 * @param userName
	 */
	public void updateCurrentAttackAndDefendList(int personID, String userName) {
		// An id of -1, a null name or an empty name is ignored. Only the first match is removed,
		// with attackers checked before defenders.
		if (personID == -1 || userName == null || userName.equalsIgnoreCase("")) {
			return;
		}

		for (int i = 0; i < this.attackersList.size(); i++) {
			int id = this.attackersList.get(i).getId();
			String name = this.attackersList.get(i).getName().trim();
			if (id == personID && name.equalsIgnoreCase(userName.trim())) {
				this.attackersList.remove(i);
				return;
			}
		}

		for (int i = 0; i < this.defendersList.size(); i++) {
			int id = this.defendersList.get(i).getId();
			String name = this.defendersList.get(i).getName().trim();
			if (id == personID && name.equalsIgnoreCase(userName.trim())) {
				this.defendersList.remove(i);
				return;
			}
		}
	}

	/** 这个方法在条件全都满足的时候再去调用 */
	private void addDownGroups2() {

		// These locals shadow the fields of the same name. The break after the fifth badge caps
		// each side at five, so a roster of 8 fills slots 0 to 4 only.
		int attackerDownGroupNum = 0;
		for (int i = 0; i < this.attackersList.size(); i++) {
			int id = this.attackersList.get(i).getId();
			String name = this.attackersList.get(i).getName().trim();
			this.addDownGroupView2(attackerDownGroupNum, 0, name);
			attackerDownGroupNum++;
			if (attackerDownGroupNum > 4) {
				break;
			}
		}
		int defenderDownGroupNum = 0;
		for (int i = 0; i < this.defendersList.size(); i++) {
			int id = this.defendersList.get(i).getId();
			String name = this.defendersList.get(i).getName().trim();
			this.addDownGroupView2(defenderDownGroupNum, 5, name);
			defenderDownGroupNum++;
			if (defenderDownGroupNum > 4) {
				break;
			}
		}
	}

	/**
	 * 攻防排头兵舰队
	 * 
	 * @param pos
	 * @param leftdownOrrightUp
	 *            若为左下，则为0，若为右上，则为5
	 * @param groupName
	 */
	private void addDownGroupView2(int pos, int leftdownOrrightUp,
			String groupName) {

		// Both side containers are created together on the first call, whichever side it is for,
		// and are added to this view once.
		if (this.leftDownChild == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			this.leftDownChild = new RelativeLayout(this.getContext());
			this.leftDownChild.setLayoutParams(params);

			this.addView(this.leftDownChild);
		}

		if (this.rightUpChild == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			this.rightUpChild = new RelativeLayout(this.getContext());
			this.rightUpChild.setLayoutParams(params);
			this.addView(this.rightUpChild);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				74, 65);
		// pos must be 0 to 4 for the row index to stay within this side's five slots of the
		// ten-row table.
		params.leftMargin = Knight_GroupBattleView.DOWNGROUPPOINTS[leftdownOrrightUp
				+ pos][0];
		params.topMargin = DOWNGROUPPOINTS[leftdownOrrightUp + pos][1];
		RelativeLayout child = new RelativeLayout(this.getContext());
		child.setLayoutParams(params);
		// child1
		RelativeLayout.LayoutParams childIVParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageView iv = new ImageView(this.getContext());
		iv.setLayoutParams(childIVParams);
		if (leftdownOrrightUp == 0) {

			iv.setBackgroundResource(R.drawable.legion_battle_ready_attack);// 攻方

		} else {
			if (leftdownOrrightUp == 5) {
				iv.setBackgroundResource(R.drawable.legion_battle_ready_defence);// 防守方
			}
		}
		child.addView(iv);
		// child2
		RelativeLayout.LayoutParams childTextParams = new RelativeLayout.LayoutParams(
				74, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the name below the icon inside the 74x65 badge cell.
		childTextParams.topMargin = 45;
		TextView tv_name = new TextView(this.getContext());
		tv_name.setLayoutParams(childTextParams);
		tv_name.setTextSize(10);
		tv_name.setTextColor(Color.YELLOW);
		tv_name.setText(groupName);
		tv_name.setGravity(Gravity.CENTER_HORIZONTAL);
		child.addView(tv_name);
		// Each badge holds the icon at index 0 and the name at index 1; updateDownGroups2 reads
		// the name back with getChildAt(1).
		if (leftdownOrrightUp == 0) {

			this.leftDownChild.addView(child);

		} else {
			if (leftdownOrrightUp == 5) {

				this.rightUpChild.addView(child);

			}
		}
	}

	/** 先隐藏几个参展 */
	public void hideDownGroups2() {

		if (leftDownChild != null) {
			int nCount = leftDownChild.getChildCount();
			for (int i = 0; i < nCount; i++) {
				leftDownChild.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}

		if (rightUpChild != null) {
			int nCount = rightUpChild.getChildCount();
			for (int i = 0; i < nCount; i++) {
				rightUpChild.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * For each working-list fleet that no current BattleUnit is fighting, the next badge slot in
	 * order gets that name and is shown, up to five per side. When battleUnitGroups is null, no
	 * badge is shown again.
	 */
	public void updateDownGroups2(){
		this.hideDownGroups2();
		int currentAttackersNum = 0;
		if (this.leftDownChild != null) {
			for (int i = 0; i < this.attackersList.size(); i++) {
				boolean falg = false;
				int id = this.attackersList.get(i).getId();
				String name = this.attackersList.get(i).getName().trim();
				if (this.battleUnitGroups != null) {
					int nCount = this.battleUnitGroups.getChildCount();
					for (int j = 0; j < nCount; j++) {
						BattleUnit unit = (BattleUnit) this.battleUnitGroups
								.getChildAt(j);
						int attackerId = unit.getAttackerId();
						String attackerName = unit.getAttackerName().trim();
						if (id == attackerId
								&& name.equalsIgnoreCase(attackerName)) {
							falg = true;
							break;
						}
					}
					
					// For example, with attackers A, B and C where B is in battle, A takes slot 0,
					// C takes slot 1, and slot 2 stays hidden. The slot count stays below both
					// five and the list size, and the list never exceeds the roster the badges
					// were built from, so getChildAt stays in range.
					if (!falg) {
						RelativeLayout child = (RelativeLayout) this.leftDownChild
								.getChildAt(currentAttackersNum);

						TextView tv_groupName = (TextView) child.getChildAt(1);
						tv_groupName.setText(name);
						child.setVisibility(View.VISIBLE);
						

						currentAttackersNum++;
						if (currentAttackersNum > 4) {
							break;
						}
					}
				}
			}
		}
		int currentDefendersNum = 0;
		if (this.rightUpChild != null) {
			for (int i = 0; i < this.defendersList.size(); i++) {
				boolean falg = false;
				int id = this.defendersList.get(i).getId();
				String name = this.defendersList.get(i).getName().trim();
				if (this.battleUnitGroups != null) {
					int nCount = this.battleUnitGroups.getChildCount();
					for (int j = 0; j < nCount; j++) {
						BattleUnit unit = (BattleUnit) this.battleUnitGroups
								.getChildAt(j);
						int defenderId = unit.getDefenderId();
						String defenderName = unit.getDefenderName().trim();
						if (id == defenderId
								&& name.equalsIgnoreCase(defenderName)) {
							falg = true;
							break;
						}
					}
					if (!falg) {
						
						
						RelativeLayout child = (RelativeLayout) this.rightUpChild
								.getChildAt(currentDefendersNum);
						TextView tv_groupName = (TextView) child.getChildAt(1);
						tv_groupName.setText(name);
						child.setVisibility(View.VISIBLE);
						
						
						currentDefendersNum++;
						if (currentDefendersNum > 4) {
							break;
						}
					}
				}
			}
		}

		
		
	}

	/*
	 * 获取取当前参与战斗的舰队最大可造成胜利数
	 */
	public int getGroupMaxVictroyNum(int personID, String name) {
		// Searches the full rosters in groupBattleInfo rather than the working lists, so a fleet
		// already removed still resolves. Stored names are trimmed but the query is not, and
		// attackers are checked first.
		if (personID == 0 || name == null || name.equalsIgnoreCase("")) {
			return 0;
		}
		
		for(int i=0;i<this.groupBattleInfo.getAttackerList().size();i++){
			int id=this.groupBattleInfo.getAttackerList().get(i).getId();
			String name_temp=this.groupBattleInfo.getAttackerList().get(i).getName().trim();
			if(id==personID&&name_temp.equalsIgnoreCase(name)){
				return this.groupBattleInfo.getAttackerList().get(i).getMaxWinNum();
			}
		}
		for(int i=0;i<this.groupBattleInfo.getDefenderList().size();i++){
			int id=this.groupBattleInfo.getDefenderList().get(i).getId();
			String name_temp=this.groupBattleInfo.getDefenderList().get(i).getName().trim();
			if(id==personID&&name_temp.equalsIgnoreCase(name)){
				return this.groupBattleInfo.getDefenderList().get(i).getMaxWinNum();
			}
		}
		
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Ends all units at once, drops their layer and shows the result. The null check and the
		// disabled click keep a second tap from adding another dialog.
		if (v == this.endImg) {
			if (this.battleUnitGroups != null) {
				int nCount = this.battleUnitGroups.getChildCount();

				for (int i = 0; i < nCount; i++) {
					BattleUnit battleUnit = (BattleUnit) this.battleUnitGroups
							.getChildAt(i);
					battleUnit.fastEndPlaying();
				}
				this.removeView(this.battleUnitGroups);
				this.battleUnitGroups = null;
				this.addView(this.resultDialog());
				this.endImg.setClickable(false);
				ScreenAdaptation.Adaptation(this.activity, this);
			}
		} else if (v == this.playImg) {
			// Replay is refused when a roster was empty at init, since there is nothing to build
			// units from.
			if(this.isAttackersNull||this.isDefendersNull){
				return;
			}
			// Replay order: re-enable the speed button, clear the dialog and old units, return to
			// turn 0, refill the working lists and zero the win counts, then build and start turn
			// 0.
			this.endImg.setClickable(true);
			if (this.resultDialog != null) {
				this.removeView(this.resultDialog);
				this.resultDialog = null;
			}
			if (this.battleUnitGroups != null) {
				this.removeView(this.battleUnitGroups);
				this.battleUnitGroups = null;
			}
			this.turns = 0;
			this.initAttackersAndDefendersList();
			this.initGroupBattleInfoWinNums();
			this.addGroups();
			this.startGroupsBattle();
			ScreenAdaptation.Adaptation(this.activity, this);
		} else if (v == this.backImg) {
			this.activity.finish();
		}
	}

	/**重置攻防双方当前胜利次数*/
	private void initGroupBattleInfoWinNums(){
		for(BaseModel.AttackDefendPersonInfo temp:this.groupBattleInfo.getAttackerList()){
			temp.setCurrentWinNum(0);
		}
		for(BaseModel.AttackDefendPersonInfo temp:this.groupBattleInfo.getDefenderList()){
			temp.setCurrentWinNum(0);
		}
	}
	// 胜负结果对话框
	private View resultDialog() {
		// A new dialog is built on each call, replacing the resultDialog, playImg and backImg
		// fields. At 345x244 placed at (230,120), its centre of about (402,242) sits mid-screen.
		// Win_Side 1 shows the attacker image, 2 the defender image, and any other value shows
		// none.
		this.resultDialog = new RelativeLayout(this.getContext());
		this.resultDialog.setBackgroundResource(R.drawable.bg_fight_result);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(345,
				244);
		lp.leftMargin = 230;
		lp.topMargin = 120;
		this.resultDialog.setLayoutParams(lp);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				247, 76);
		params.leftMargin = 52;
		params.topMargin = 30;
		ImageView winperImg = new ImageView(this.getContext());
		winperImg.setLayoutParams(params);
		int result = this.groupBattleInfo.getWin_Side();
		if (result == 1) {
			winperImg.setBackgroundResource(R.drawable.attacker_win);
		} else if (result == 2) {
			winperImg.setBackgroundResource(R.drawable.defencer_win);
		}
		this.resultDialog.addView(winperImg);
		this.playImg = new ImageView(this.getContext());
		RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(
				85, 64);
		playParams.leftMargin = 66;
		playParams.topMargin = 172;
		this.playImg.setBackgroundResource(R.drawable.battle_btn_huifang);
		this.playImg.setLayoutParams(playParams);
		this.playImg.setOnClickListener(this);
		this.resultDialog.addView(this.playImg);
		this.backImg = new ImageView(this.getContext());
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				85, 64);
		backParams.leftMargin = 203;
		backParams.topMargin = 172;
		this.backImg.setBackgroundResource(R.drawable.battle_btn_fanhui);
		this.backImg.setLayoutParams(backParams);
		this.backImg.setOnClickListener(this);
		this.resultDialog.addView(this.backImg);
		this.playImg.postInvalidate();
		this.backImg.postInvalidate();
		return this.resultDialog;
	}

}
