/*
 * Shows the player's recruited heroes, followed by heroes still open to recruitment, in a
 * five-column grid, and fills a detail panel for the selected one from the local hero, skill and
 * army tables. Recruit and fire buttons send ConnectionTask requests, and the replies return
 * through HandleMsgFromServer. That handler edits the hero and array detail info held by the
 * MultipageArmy parent, then rebuilds the grid. The grid rows, heroList and unHeroList share one
 * index, crt_pos, so resetMap must fill the lists before itemClick reads them.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZHeroAndArrayDetailInfo;
import com.dravitia.knight.Net.TZModel.TZRecruitHeroInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.RecruitAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.Interface.ConfirmListener;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.ConfirmDialog;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Army-menu page that turns server replies into local list changes and redraws from them instead
 * of refetching, except after a recruit.
 */
public class MenuRecruitPage extends BaseMenuView implements ConfirmListener {

	private MultipageArmy parent;

	/**
	 * When true, UpDateView asks the server again even if the parent already holds data; it is
	 * true only during the UpDateView call in didAfterRecruit.
	 */
	private boolean mNeedRefresh = false;
	// layout控件
	private TextView soldier_show_recruit_text;
	private ImageView soldier_photo;
	private TextView soldier_name_text;
	private TextView soldier_grade_text;
	private TextView show_tong_text;
	private TextView show_yong_text;
	private TextView show_zhi_text;
	private TextView show_tactics_text;
	private TextView show_branch_arm_text;
	private TextView soldier_description_text;
	private ImageView laid_off_btn;
	private LinearLayout cost_lay;
	private ImageView recruit_btn;
	
	private TextView tv_cost;

	/**
	 * Combined index: values below heroList.size() select a recruited hero, the rest select
	 * unHeroList at crt_pos minus heroList.size(); with 3 recruited and 4 open heroes, 5 means
	 * unHeroList index 2.
	 */
	private int crt_pos;

	private GridView gridView;
	private RecruitAdapter recruitAdapter;
	/**
	 * Rows behind the adapter, each with "img" (drawable id), "tag" (the hero model) and
	 * "isRecruit"; resetMap clears and refills this same instance, so notifyDataSetChanged picks
	 * up the new rows.
	 */
	private ArrayList<HashMap<String, Object>> dataMap = new ArrayList<HashMap<String, Object>>();

	/**
	 * Both lists are reassigned from the parent's detail info in resetMap and stay null until it
	 * first runs.
	 */
	private ArrayList<BaseModel.UnHeroInfo> unHeroList;
	private ArrayList<BaseModel.HeroInfo> heroList;

	public MenuRecruitPage(Context aContext, MultipageMenuView parent) {
		super(aContext, R.layout.recruit_layout);
		// The cast means only a MultipageArmy parent is accepted here.
		this.parent = (MultipageArmy) parent;
		initPage();
		setParent(parent);
	}

	private void initPage() {
		soldier_show_recruit_text = (TextView) mViewGroup
				.findViewById(R.id.soldier_show_recruit_text);
		soldier_photo = (ImageView) mViewGroup.findViewById(R.id.soldier_photo);
		soldier_name_text = (TextView) mViewGroup
				.findViewById(R.id.soldier_name_text);
		soldier_grade_text = (TextView) mViewGroup
				.findViewById(R.id.soldier_grade_text);
		show_tong_text = (TextView) mViewGroup.findViewById(R.id.show_tong_text);
		show_yong_text = (TextView) mViewGroup.findViewById(R.id.show_yong_text);
		show_zhi_text = (TextView) mViewGroup.findViewById(R.id.show_zhi_text);
		show_tactics_text = (TextView) mViewGroup
				.findViewById(R.id.show_tactics_text);
		show_branch_arm_text = (TextView) mViewGroup
				.findViewById(R.id.show_branch_arm_text);
		soldier_description_text = (TextView) mViewGroup
				.findViewById(R.id.soldier_description_text);
		laid_off_btn = (ImageView) mViewGroup.findViewById(R.id.laid_off_btn);
		recruit_btn = (ImageView) mViewGroup.findViewById(R.id.recruit_btn);
		cost_lay = (LinearLayout)mViewGroup.findViewById(R.id.cost_lay);
		tv_cost = (TextView) mViewGroup.findViewById(R.id.tv_cost_content);

		RelativeLayout gridLayout = (RelativeLayout) mViewGroup
				.findViewById(R.id.recruit_grid_layout);

		// The grid is built in code and added to recruit_grid_layout at a fixed 512 by 346 pixel
		// size, with raw pixel margins.
		gridView = new GridView(mContext);
		recruitAdapter = new RecruitAdapter(getContext(), dataMap,
				R.layout.storage_item, new String[] { "img" },
				new int[] { R.id.iv_item });
		
		gridView.setAdapter(recruitAdapter);
		gridView.setNumColumns(5);
		gridView.setHorizontalSpacing(6);
		gridView.setVerticalSpacing(10);
		// A transparent selector hides the default highlight; the adapter marks the selection
		// through setSelectionPosition instead.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
					long paramLong) {
				itemClick(paramInt);
			}
		});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(512, 346);
		lp.topMargin = 14;
		lp.leftMargin = 14;
		lp.rightMargin = 10;

		gridLayout.addView(gridView, lp);

		laid_off_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abandomClick();
			}
		});

		recruit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recruitClick();
			}
		});

		// 武將圖
		soldier_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHeroDetailAnimation();
			}
		});

	}

	// 分发从服务器返回的消息
	@Override
	public void HandleMsgFromServer(Message msg) {
		// Detail info marks the parent's data loaded, stores it and rebuilds; fire replies carry
		// the hero id as text; recruit replies rely on crt_pos still pointing at the hero that was
		// requested.
		switch (msg.what) {

		case ConnectionTask.TZGetHeroAndArrayDetailInfoAction:
			parent.loadingDataOk();
			parent.setHeroAndArrayDetailInfo((TZHeroAndArrayDetailInfo) msg.obj);
			getRecruitInfoOk();
			break;
		case ConnectionTask.TZFireHeroAction:
			int heroId = Integer.parseInt(msg.obj.toString());
			didAfterAbandom(heroId);
			break;
		case ConnectionTask.TZRecruitHeroAction:
			TZRecruitHeroInfo recruitInfo = (TZRecruitHeroInfo) msg.obj;
			didAfterRecruit(recruitInfo);
			break;
		default:
			break;
		}
	}

	@Override
	public void UpDateView() {
		// Reuses the parent's cached data unless a refresh is forced; otherwise it requests it,
		// and the reply rebuilds the page later.
		if (((MultipageArmy) getParent()).isDataOk() && !mNeedRefresh)
			getRecruitInfoOk();
		else
			getRecruitInfo();
		((MainActivity) getContext()).getGuideManager()
				.closeRangeClickWindowAndNotif();
	}

	private void abandomClick() {
		String title = getContext().getString(R.string.army_recruit_abandom_title);
		String content = getContext().getString(R.string.army_recruit_abandom_content);
		ConfirmDialog dialog = new ConfirmDialog(getContext(), title, content);
		// Tag 0 is the value ConfirmClicked matches to send the fire request.
		dialog.setTag(0);
		dialog.setListener(this);
		dialog.show();
	}

	private void recruitClick() {
		// Acts only when an unrecruited hero is selected; for recruited ones itemClick hides this
		// button.
		if (crt_pos >= heroList.size()) {
			int location = crt_pos - heroList.size();
			BaseModel.UnHeroInfo info = unHeroList.get(location);
			Vector<Object> params = new Vector<Object>();
			params.add(info.getHeroId());
			ConnectionTask task = new ConnectionTask(
					ConnectionTask.TZRecruitHeroAction, params,
					getHandlerObj(), getContext());
			task.excute();
		}
	}

	/**
	 * Moves the fired hero from heroList to unHeroList, lowers the training count if its training
	 * cooldown is still running, clears its slot in each array, lowers the recruit amount and
	 * redraws from the edited lists.
	 */
	private void didAfterAbandom(int heroId) {
		// 更新heroList,unHeroList数据
		for (BaseModel.HeroInfo info : heroList) {
			if (info.getHeroID() == heroId) {
				// 训练中的武将被解散时减少训练数量
				if (info.getTrainCD() > 0) {
					int trainCount = parent.getHeroAndArrayDetailInfo()
							.getTrainInfo().getTrainCount();
					parent.getHeroAndArrayDetailInfo().getTrainInfo()
							.setTrainCount(--trainCount);
				}

				// 从heroList中删除，添加到unHeroList中去
				BaseModel.UnHeroInfo unhero = new BaseModel.UnHeroInfo();
				unhero.setHeroLv(info.getHeroLevel());
				unhero.setHeroId(info.getHeroID());
				unHeroList.add(unhero);
				// The break right after this remove ends the for-each before the iterator advances
				// again, so removing inside the loop does not throw.
				heroList.remove(info);

				// 同时更新arrayList
				for (BaseModel.ArrayInfo arrayInfo : parent.getHeroAndArrayDetailInfo()
						.getArrayList()) {
					// Units are ids kept as strings; each array clears at most its first matching
					// slot by writing "0".
					for (int i = 0; i < arrayInfo.getUnits().size(); i++)
						if (Integer.parseInt(arrayInfo.getUnits().get(i)) == heroId) {
							arrayInfo.getUnits().set(i, "0");
							break;
						}
				}

				break;
			}
		}

		// 更新招募数量
		int recruitNum = parent.getHeroAndArrayDetailInfo().getRecuriteAmount();
		parent.getHeroAndArrayDetailInfo().setRecuriteAmount(--recruitNum);

		// 更新界面
		UpDateView();
	}

	private void showHeroDetailAnimation() {
		int heroId;
		// Resolves the hero id with the same split between the two lists that itemClick uses.
		if (crt_pos < heroList.size()) {
			BaseModel.HeroInfo info = heroList.get(crt_pos);
			heroId = info.getHeroID();
		} else {
			int location = crt_pos - heroList.size();
			BaseModel.UnHeroInfo info = unHeroList.get(location);
			heroId = info.getHeroId();
		}
		parent.showHeroInfo(heroId, 280, 0);
	}

	/**
	 * Turns the selected open hero into a HeroInfo with army level 1 and rebirth level 51, keeping
	 * its level, and moves it to heroList.
	 */
	private void didAfterRecruit(TZRecruitHeroInfo recruitInfo) {
		// 招募成功后，将其从unHeroList中删除并加到heroList中
		int location = crt_pos - heroList.size();
		BaseModel.UnHeroInfo crt_hero = unHeroList.get(location);
		// The search uses the first entry with the selected id; the break stops iteration right
		// after the remove.
		for (BaseModel.UnHeroInfo unHeroInfo : unHeroList) {
			if (unHeroInfo.getHeroId() != crt_hero.getHeroId())
				continue;
			BaseModel.HeroInfo newHero = new BaseModel.HeroInfo();
			newHero.setHeroID(crt_hero.getHeroId());
			newHero.setHeroLevel(unHeroInfo.getHeroLv());
			newHero.setArmyLevel(1);
			newHero.setRebirthLevel(51);
			unHeroList.remove(unHeroInfo);
			heroList.add(newHero);
			break;
		}
		// 更新招募数量
		int amout = parent.getHeroAndArrayDetailInfo().getRecuriteAmount();
		parent.getHeroAndArrayDetailInfo().setRecuriteAmount(++amout);

		// Setting the flag only around this call forces one server fetch, whose reply rebuilds the
		// grid later; later UpDateView calls use the cache again.
		mNeedRefresh = true;
		UpDateView();
		mNeedRefresh = false;

		// The reply's silver total replaces the cached role value, and the activity's role display
		// is refreshed from it.
		DataManager.getRoleInfo().setCurrentSilver(
				recruitInfo.roleInfo.getCurrentSilver());
		updateUserInfo();
	}

	private void updateUserInfo() {
		((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(
				DataManager.getRoleInfo(), DataManager.getServerInfo());
	}

	private void getRecruitInfo() {
		// No parameters are sent; the reply arrives as TZGetHeroAndArrayDetailInfoAction in
		// HandleMsgFromServer.
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZGetHeroAndArrayDetailInfoAction,
				null, getHandlerObj(), getContext());
		connectionTask.excute();
	}

	private void getRecruitInfoOk() {
		// 初始化heroList和unHeroList
		resetMap();

		// 更新招兵信息
		soldier_show_recruit_text.setText(String.valueOf(parent
				.getHeroAndArrayDetailInfo().getRecuriteAmount())
				+ "/"
				+ parent.getHeroAndArrayDetailInfo().getRecuriteLimit());

		// onMenuHide drops the adapter, so it is rebuilt here when the page is shown again.
		if (recruitAdapter == null) {
			recruitAdapter = new RecruitAdapter(getContext(), dataMap,
					R.layout.storage_item, new String[] { "img" },
					new int[] { R.id.iv_item });
		}
		gridView.setAdapter(recruitAdapter);
		recruitAdapter.notifyDataSetChanged();

		// Reselects the old index; after a hero moves between lists the same index can name
		// another hero. With 3 recruited and crt_pos 5, one recruit makes 5 point at unHeroList
		// index 1.
		itemClick(crt_pos);
	}

	@Override
	public void onMenuHide() {
		super.onMenuHide();
		gridView.setAdapter(null);
		recruitAdapter = null;
	}

	// 單個武將點擊
	private void itemClick(int pos) {
		crt_pos = pos;
		RecruitAdapter adapter = (RecruitAdapter) gridView.getAdapter();
		adapter.setSelectionPosition(crt_pos);
		adapter.notifyDataSetChanged();
		int ResourceId;
		int heroId, lv;
		int exTong = 0, exYong = 0, exZhi = 0;

		if (crt_pos < heroList.size()) {
			BaseModel.HeroInfo info = heroList.get(pos);
			heroId = info.getHeroID();
			lv = info.getHeroLevel();
			exTong = info.getExtraLeadship();
			exYong = info.getExtraCourage();
			exZhi = info.getExtraMagic();
			cost_lay.setVisibility(View.INVISIBLE);
			laid_off_btn.setVisibility(View.VISIBLE);
			recruit_btn.setVisibility(View.INVISIBLE);
		} else {
			int location = pos - heroList.size();
			BaseModel.UnHeroInfo info = unHeroList.get(location);
			heroId = info.getHeroId();
			lv = info.getHeroLv();
			cost_lay.setVisibility(View.VISIBLE);
			laid_off_btn.setVisibility(View.INVISIBLE);
			recruit_btn.setVisibility(View.VISIBLE);
		}

		DBModels.Hero localHero = DBManager.heroByID(heroId);

		// Portrait drawable name is "wujiang" plus the table's hid.
		ResourceId = getContext().getResources().getIdentifier(
				"wujiang" + localHero.hid, "drawable",
				getContext().getPackageName());
		soldier_photo.setImageResource(ResourceId);
		soldier_name_text.setText(localHero.name);

		// 等級
		soldier_grade_text.setText(getContext().getString(R.string.army_tech_lv, lv));

		show_tong_text.setText(String.valueOf(localHero.leadship + exTong));
		show_yong_text.setText(String.valueOf(localHero.courage + exYong));
		show_zhi_text.setText(String.valueOf(localHero.magic + exZhi));
		
		tv_cost.setText(getContext().getString(R.string.storage_silver, localHero.recruitPrice));


		// 戰法和兵種
		DBModels.Skill skill = DBManager.skillByID(localHero.skillId);
		// A hero with no skill row shows the storage_none string.
		String s = skill == null ? getContext().getString(R.string.storage_none) : skill.name;
		show_tactics_text.setText(s);
		DBModels.Army army = DBManager.ArmyById(localHero.armyId);
		show_branch_arm_text.setText(army.name);

		soldier_description_text.setText(army.description);
	}

	/**
	 * Reloads both lists from the parent, sorts the open heroes by level, highest first, then lays
	 * out recruited rows before open rows to match the crt_pos split.
	 */
	private void resetMap() {
		dataMap.clear();
		unHeroList = parent.getHeroAndArrayDetailInfo()
				.getAvaliableHeroList();
		heroList = parent.getHeroAndArrayDetailInfo().getHeroList();

		// 排序unHeroList（按等级降序）
		int i, j;
		// Swaps whenever a later entry has a higher level; levels 3, 7, 5 become 7, 3, 5 on the
		// first pass, then 7, 5, 3.
		for (i = 0; i < unHeroList.size(); i++) {
			for (j = i + 1; j < unHeroList.size(); j++) {
				BaseModel.UnHeroInfo unhero_i = unHeroList.get(i);
				BaseModel.UnHeroInfo unhero_j = unHeroList.get(j);
				if (unhero_j.getHeroLv() > unhero_i.getHeroLv()) {
					unHeroList.set(i, unhero_j);
					unHeroList.set(j, unhero_i);
				}
			}
		}

		for (BaseModel.HeroInfo heroInfo : heroList) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Grid images here use the hero id in the drawable name, unlike itemClick, which uses
			// the table's hid.
			map.put("img", getContext().getResources().getIdentifier(
					"wujiang" + heroInfo.getHeroID(), "drawable",
					getContext().getPackageName()));
			map.put("tag", heroInfo);
			map.put("isRecruit", true);
			dataMap.add(map);
		}
		for (BaseModel.UnHeroInfo unHeroInfo : unHeroList) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img", getContext().getResources().getIdentifier(
					"wujiang" + unHeroInfo.getHeroId(), "drawable",
					getContext().getPackageName()));
			map.put("tag", unHeroInfo);
			map.put("isRecruit", false);
			dataMap.add(map);
		}
	}

	@Override
	public void ConfirmClicked(ConfirmDialog confirm) {
		// Tag 0 is the abandon dialog; the fire reply comes back as TZFireHeroAction and reaches
		// didAfterAbandom.
		switch (confirm.getTag()) {
		case 0:
			// 只有已招募的武将支持放棄
			if (crt_pos < heroList.size()) {
				BaseModel.HeroInfo info = heroList.get(crt_pos);
				Vector<Object> params = new Vector<Object>();
				params.add(info.getHeroID());
				ConnectionTask task = new ConnectionTask(
						ConnectionTask.TZFireHeroAction, params,
						getHandlerObj(), getContext());
				task.excute();
			}
			break;
		default:
			break;
		}
	}
}
