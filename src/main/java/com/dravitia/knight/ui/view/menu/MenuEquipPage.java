/*
 * Android menu page that lists the player's heroes on the left, shows the selected hero's stats,
 * and shows six equipment slots whose backgrounds display the worn items. Data comes from the
 * parent MultipageArmy's cached TZHeroAndArrayDetailInfo. UpDateView either fetches it through a
 * ConnectionTask or uses the cached copy. HandleMsgFromServer then hands off to getHeroInfoOk,
 * which builds the hero list and selects the first hero. Tapping a slot opens a popup of worn and
 * unworn items for that part, and its buttons send equip or remove requests. The replies edit the
 * cached lists in place and redraw the popup and the slots, using the shared fields
 * mNowSelectHeroId and mEquipNowOnShowPart.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ItemColor;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.DBManager.DBModels.Item;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.BaseModel.EquipInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.ItemInfo;
import com.dravitia.knight.Net.TZModel.TZHeroAndArrayDetailInfo;
import com.dravitia.knight.Util.GameUtil;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.multipagemenu.MultipageArmy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

/**
 * The parent passed to setParent is cast to MultipageArmy throughout, so this page only works
 * under that container.
 */
public class MenuEquipPage extends BaseMenuView{
	private LinearLayout soldierlist_linearLayout;
	private ImageView soldier_photo;
	private TextView soldier_name_text;
	private TextView soldier_grade_text;
	private TextView army_grade_text;
	private TextView show_troops_text;
	private TextView show_tong_text;
	private TextView show_yong_text;
	private TextView show_zhi_text;
	private TextView show_tactics_text;
	private TextView show_branch_arm_text;
	private TextView soldier_description_text;
	/**
	 * The six slot views map to part numbers 1 to 6 in the order weapon, book, ring, cloth, hat,
	 * horn, both in the click listener and in ResetPartBackground.
	 */
	private ImageView weapon_equip;//武器
	private ImageView book_equip;//册
	private ImageView ring_equip;//戒指
	private ImageView cloth_equip;//战衣
	private ImageView hat_equip;//帽子
	private ImageView horn_equip;//号角
	//已装备栏
	private LinearLayout equipped_lis;
	private LinearLayout unequipped_lis;
	
		//装备按键监听器
			private OnClickListener mPartClickListener = new OnClickListener() {
			public void onClick(View v) {
				clearSelect();
				if (v == weapon_equip) {
					weapon_equip.setImageResource(R.drawable.shucheng_sel);
					showEquipWindow(1);		
					((MainActivity)getContext()).getGuideManager().closeRangeClickWindowAndNotif();
					
				} else if (v == book_equip) {
					book_equip.setImageResource(R.drawable.shucheng_sel);
					showEquipWindow(2);
				} else if (v == ring_equip) {
					ring_equip.setImageResource(R.drawable.shucheng_sel);	
					showEquipWindow(3);
				} else if (v == cloth_equip) {
					cloth_equip.setImageResource(R.drawable.shucheng_sel);
					showEquipWindow(4);
				} else if (v == hat_equip) {
					hat_equip.setImageResource(R.drawable.shucheng_sel);
					showEquipWindow(5);
				} else if (v == horn_equip) {
					horn_equip.setImageResource(R.drawable.shucheng_sel);
					showEquipWindow(6);
				}
				
			}
		};
		//装备选择框
		private PopupWindow mEquipPopWindow = null;
		/**
		 * The popup content is inflated once in showEquipWindow and reused; mEquiOnLayout and
		 * mEquiOffLayout are its worn and unworn row containers.
		 */
		private RelativeLayout EquiLayout = null;
		private LinearLayout mEquiOnLayout = null;
		private LinearLayout mEquiOffLayout = null;
		//*************  ==复写函数开始==**************//
		/**
		 * 容错Item改变
		 */
		@Override
		public void onMenuHide() {
			// Here the popup is only dismissed and the instance is kept; closeSubWindowok instead
			// drops it so that showEquipWindow builds a new one around the same content layout.
			if(mEquipPopWindow != null && mEquipPopWindow.isShowing())
				mEquipPopWindow.dismiss();
			clearSelect();
			super.onMenuHide();
		}

		/**
		 * 子弹窗关闭
		 */
		@Override
		public boolean closeSubWindowok() {
			// Returns false when this call consumed the close by dismissing the equip popup;
			// otherwise the decision is left to the base class.
			boolean res = true;
			if(mEquipPopWindow != null && mEquipPopWindow.isShowing()){
				mEquipPopWindow.dismiss();
				mEquipPopWindow = null;
				res = false;
			}else{
				res = super.closeSubWindowok();
			}
			return res;			
		}

		@Override
		public void release() {
			super.release();
		}	
	//*************  ==复写函数结束==**************//

		private Context context;
		
		/**
		 * The layout is inflated by the base constructor, so initPage can look views up in
		 * mViewGroup; slot listeners are attached later, in getHeroInfoOk, once hero data exists.
		 */
		public MenuEquipPage(Context aContext,MultipageMenuView parent) {
			super(aContext, R.layout.equipment_layout);
			this.context = aContext;
			initPage();
			setParent(parent);

		}
	/**
	 * 初始化页面
	 */
	private void  initPage(){
		soldierlist_linearLayout = (LinearLayout)mViewGroup.findViewById(R.id.soldierlist_linearLayout);
		soldier_photo = (ImageView)mViewGroup.findViewById(R.id.soldier_photo);
		soldier_name_text = (TextView)mViewGroup.findViewById(R.id.soldier_name_text);
		soldier_grade_text = (TextView)mViewGroup.findViewById(R.id.soldier_grade_text);
		army_grade_text =(TextView) mViewGroup.findViewById(R.id.army_grade_text);
		show_troops_text = (TextView)mViewGroup.findViewById(R.id.show_troops_text);
		show_tong_text = (TextView)mViewGroup.findViewById(R.id.show_tong_text);
		show_yong_text = (TextView)mViewGroup.findViewById(R.id.show_yong_text);
		show_zhi_text = (TextView)mViewGroup.findViewById(R.id.show_zhi_text);
		show_tactics_text = (TextView)mViewGroup.findViewById(R.id.show_tactics_text);
		show_branch_arm_text = (TextView)mViewGroup.findViewById(R.id.show_branch_arm_text);
		soldier_description_text = (TextView)mViewGroup.findViewById(R.id.soldier_description_text);
		book_equip=(ImageView) mViewGroup.findViewById(R.id.book_equip);
		ring_equip=(ImageView) mViewGroup.findViewById(R.id.ring_equip);
		weapon_equip=(ImageView) mViewGroup.findViewById(R.id.weapon_equip);
		cloth_equip=(ImageView) mViewGroup.findViewById(R.id.cloth_equip);
		horn_equip=(ImageView) mViewGroup.findViewById(R.id.horn_equip);
		hat_equip=(ImageView) mViewGroup.findViewById(R.id.hat_equip);
	}
	/**
	 * Clears just the selection foreground; the slot backgrounds set by ResetPartBackground stay
	 * as they are.
	 */
	private void clearSelect(){
		weapon_equip.setImageBitmap(null);
		book_equip.setImageBitmap(null);
		ring_equip.setImageBitmap(null);
		cloth_equip.setImageBitmap(null);
		hat_equip.setImageBitmap(null);
		horn_equip.setImageBitmap(null);
	}
	private void initButtonListener(){
		weapon_equip.setOnClickListener(mPartClickListener);
		book_equip.setOnClickListener(mPartClickListener);
		ring_equip.setOnClickListener(mPartClickListener);
		cloth_equip.setOnClickListener(mPartClickListener);
		hat_equip.setOnClickListener(mPartClickListener);
		horn_equip.setOnClickListener(mPartClickListener);
	}
	/**
	 * Every slot is first reset to its empty placeholder, then each worn item's drawable is laid
	 * onto the slot of its database part. Example: a worn item with id 1203 whose local row has
	 * part 3 sets the ring slot background to the drawable "wuqi1203".
	 */
	private void refreshPartImage()
	{
		ArrayList<ItemInfo> iteminfoon =getHeroInfo(mNowSelectHeroId).getItems();
		for(int i = 1;i < 7;i++)
		{
			ResetPartBackground(i,0);
		}
		if(iteminfoon != null)
		for(int i = 0,imax = iteminfoon.size();i<imax ;i++)
		{
			Item temp =DBManager.itemByID(iteminfoon.get(i).getItemId());
			int imgId = iteminfoon.get(i).getItemId();
			// getIdentifier returns 0 when no drawable has that name, and ResetPartBackground
			// treats 0 as empty, so the placeholder is shown instead.
			int ResourceId = getContext().getResources().getIdentifier("wuqi"+imgId, "drawable", getContext().getPackageName());
			ResetPartBackground(temp.part,ResourceId);
		}
		
	}
	/**
	 * A resid of 0 selects the slot's placeholder image; a part outside 1 to 6 matches no case and
	 * changes nothing.
	 */
	private void ResetPartBackground(int part,int resid)
	{
		switch(part)
		{
		case 1://武器
			if(resid == 0)
			weapon_equip.setBackgroundResource(R.drawable.zhuangbei03);
			else
			weapon_equip.setBackgroundResource(resid);
			break;
		case 2://书
			if(resid == 0)
			book_equip.setBackgroundResource(R.drawable.zhuangbei01);
			else
			book_equip.setBackgroundResource(resid);
			break;
		case 3://戒指
			if(resid == 0)
			ring_equip.setBackgroundResource(R.drawable.zhuangbei02);
			else
			ring_equip.setBackgroundResource(resid);
			break;
		case 4://衣服
			if(resid == 0)
			cloth_equip.setBackgroundResource(R.drawable.zhuangbei04);
			else
			cloth_equip.setBackgroundResource(resid);
			break;
			
		case 5://帽子
			if(resid == 0)
			hat_equip.setBackgroundResource(R.drawable.zhuangbei06);
			else
			hat_equip.setBackgroundResource(resid);
			break;

		case 6://号角
			if(resid == 0)
			horn_equip.setBackgroundResource(R.drawable.zhuangbei05);
			else
			horn_equip.setBackgroundResource(resid);
			break;
		}
	}
	/**
	 * Stays 0 until a slot is opened; refreshEquipLayout uses 0 to mean no popup part has been
	 * chosen.
	 */
	private int mEquipNowOnShowPart = 0;
	private void showEquipWindow(int part){
		// A popup already open for another part is dismissed so it can be shown again with the new
		// lists.
		if(mEquipPopWindow != null && mEquipPopWindow.isShowing() && mEquipNowOnShowPart != part)
		{
			mEquipPopWindow.dismiss();
		}
		
		if(EquiLayout == null){
			EquiLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.to_equip, null);
			mEquiOnLayout = (LinearLayout) EquiLayout.findViewById(R.id.equipped_lis);
			mEquiOffLayout = (LinearLayout) EquiLayout.findViewById(R.id.unequipped_lis);
		}
		
		initEquipLayout(part);
		
		if(mEquipPopWindow == null)
		{
			mEquipPopWindow = new PopupWindow(EquiLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			mEquipPopWindow.setAnimationStyle(R.style.animationPreview);
		}
		
		int x,y;
		// Offsets are design-space pixels (80 from the left, 0 from the bottom), converted by
		// ScreenAdaptation and anchored to the parent's bottom-left corner.
		x=80;y=00;

		x = ScreenAdaptation.getloacHorizontalpx(x);
		y = ScreenAdaptation.getloacVerticalpx(y);
		mEquipPopWindow.showAtLocation(getParent().getView(), Gravity.LEFT|Gravity.BOTTOM, x, y);
		ScreenAdaptation.viewAdaption(EquiLayout);
		
		ImageView close = (ImageView)EquiLayout.findViewById(R.id.dialog_soldier_closeBtn);
		
		// The close listener is replaced on each call, and the dismiss runs 100 ms later on the
		// page's handler.
		close.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				getHandlerObj().postDelayed(new Runnable() {
					@Override
					public void run() {
						mEquipPopWindow.dismiss();
					}
				}, 100);
			}
		});
		// Recorded last so that equip replies know which part's lists to rebuild.
		mEquipNowOnShowPart = part;
	}
	
	/**
	 * Rebuilds the popup lists only when a part is open, the reply concerns the hero now selected,
	 * and the popup is visible.
	 */
	private void refreshEquipLayout(int heroid)
	{
	
		if(mEquipNowOnShowPart!= 0 && heroid == mNowSelectHeroId)
		{
			if(mEquipPopWindow.isShowing())
			{	
				initEquipLayout(mEquipNowOnShowPart);
				
			}
		}
	}
	/**
	 * Worn and unworn entries are filtered by part and paired with their local item rows by index.
	 * Unworn items whose local compose value is above 0 get no row.
	 */
	private void initEquipLayout(int part)
	{
		ArrayList<ItemInfo> iteminfoon = getItemInfoOnWithPart(part,mNowSelectHeroId);
		ArrayList<ItemInfo> iteminfooff = getItemInfoOffWithPart(part);
		
		ArrayList<DBModels.Item> itemon = getItemArr(iteminfoon);
		ArrayList<DBModels.Item> itemoff = getItemArr(iteminfooff);
		
		mEquiOnLayout.removeAllViews();
		
		for(int i = 0,imax = itemon.size();i < imax;i++ ){
			View v = CreateEquipItemView(iteminfoon.get(i),itemon.get(i),true);
			mEquiOnLayout.addView(v);
		}
		
		mEquiOffLayout.removeAllViews();
		for(int i = 0,imax = itemoff.size();i < imax;i++ ){
			if( itemoff.get(i).compose <= 0){
			View v = CreateEquipItemView(iteminfooff.get(i),itemoff.get(i),false);
			mEquiOffLayout.addView(v);
			}
		}
	}
	/**
	 * Builds one popup row. The equip id is stored as the button's view id and read back in the
	 * click handler. Both handlers read mNowSelectHeroId when clicked, not when the row was built.
	 */
	private View CreateEquipItemView(ItemInfo info,Item localItem,boolean on)
	{
		RelativeLayout v  = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.equip_dialog_enum, null);
		
		ImageView equip_img = (ImageView)v.findViewById(R.id.equip_img);//装备图片
		TextView equip_name = (TextView)v.findViewById(R.id.equip_name);//装备名称
		TextView show_equip_grade = (TextView)v.findViewById(R.id.show_equip_grade);//强化等级
		TextView show_equip_text = (TextView)v.findViewById(R.id.show_equip_text);//装备需求
		TextView show_equip_main = (TextView)v.findViewById(R.id.show_equip_main);//装备主属性显示
		TextView show_equip_aux = (TextView)v.findViewById(R.id.show_equip_aux);//装备副属性显示
		ImageView is_equip_btn = (ImageView)v.findViewById(R.id.is_equip_btn);//穿上或者脱下按钮
		
		
		// Name color comes from the local item's quality; the image uses the same "wuqi" plus item
		// id naming as the slots.
		equip_name.setTextColor(ItemColor.getItemColor(localItem.quality));
		
		int imgId = info.getItemId();
		int ResourceId = getContext().getResources().getIdentifier("wuqi"+imgId, "drawable", getContext().getPackageName());
		equip_img.setImageResource(ResourceId);
		
		equip_name.setText(localItem.name);
		show_equip_grade.setText(GameUtil.getNickBylv(info.getItemLevel(), getContext()));
		show_equip_text.setText(localItem.requireHeroLevel + getContext().getString(R.string.units_level));
		
		GameUtil.setTextViewByPartAndProp(getContext(), show_equip_main, show_equip_aux, info.getPart(), info.getMainValue(), info.getViceValue());
		is_equip_btn.setId(info.getEquipId());
		
		// on is true for rows in the worn list, which get a remove button; unworn rows get an
		// equip button.
		if(!on){
			is_equip_btn.setImageResource(R.drawable.dialog_btn_zhuangbei);
			is_equip_btn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					EquipOn(mNowSelectHeroId,arg0.getId());
				}}
			);
		}else{
			is_equip_btn.setImageResource(R.drawable.dialog_btn_xiexia);
			is_equip_btn.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0) {
							EquipOff(mNowSelectHeroId,arg0.getId());
						}}
					);
		}

		return v;
	}
	/*********  ==访问中心 开始==***********/
	@Override
	public void HandleMsgFromServer(Message msg) {
		// Each reply updates the cached data or the view; the request methods below do no local
		// changes themselves.
		switch (msg.what) {
		// The fetched detail is stored in the parent before getHeroInfoOk runs, because
		// getHeroInfoOk reads it back from there.
		case ConnectionTask.TZGetHeroAndArrayDetailInfoAction://获取英雄信息
		{	((MultipageArmy)getParent()).loadingDataOk();
			((MultipageArmy)getParent()).setHeroAndArrayDetailInfo((TZHeroAndArrayDetailInfo)msg.obj);
			getHeroInfoOk();
			break;
		}
		case ConnectionTask.TZEquipEquipmentAction://穿上装备
			EquipOnOk((EquipInfo)msg.obj);
			break;
		case ConnectionTask.TZRemoveEquipmentAction://卸下装备
			EquipOffOk((EquipInfo)msg.obj);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void UpDateView() {
			
			// Reuses the parent's cached detail when it reports data is ready; otherwise a fetch
			// is started and the view is built when the reply arrives.
			if(!((MultipageArmy)getParent()).isDataOk()){
				getHeroInfo();
			}else{
				getHeroInfoOk();
			}
			((MainActivity)getContext()).getGuideManager().closeRangeClickWindowAndNotif();
		}

	/******    ==访问中心  结束==****/
	private LinkedList<View> mViewList = new LinkedList<View>();
	/**
	 * 添加一个View到左侧列表view
	 * @param v
	 */
	private void addViewToLeftLinearLayout(View v){

		// indexOf compares with equals, which for views is identity, so only the same view
		// instance is kept out twice.
		if(mViewList.indexOf(v) == -1){
			mViewList.add(v);
			soldierlist_linearLayout.addView(v);
		}
		
	}
	/**
	 * 创建英雄名字展示TextView
	 * @param heroName
	 * @param heroId
	 * @return
	 */
	private View CreateViewWithHeroInfo(String heroName, int heroId) {
		// The view id is set to the hero id so the shared select listener can read which hero was
		// tapped.
		TextView tv = new TextView(getContext());
		tv.setText(heroName);
		// -1 is the ARGB int for opaque white; text size and the 167 by 46 box are raw pixels.
		tv.setTextColor(-1);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(167, 46);
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setBackgroundResource(R.drawable.youjian01);
		
		tv.setOnClickListener(mHeroSelectlistener);
		tv.setId(heroId);
		
		return tv;
	}
	
	private OnClickListener mHeroSelectlistener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			//点击更新界面信息
			selectHero(v.getId());
		}};

	/**
	 * Stays 0 until a hero is selected; equip requests and item filtering all use this id.
	 */
	private int mNowSelectHeroId = 0;
	/**
	 * 原来选中的显示灰色，新选中的显示选中的颜色
	 */
	private void selectHero(int heroId) {

		// Every list entry's background is reset, so the previously selected hero returns to the
		// plain image.
		mNowSelectHeroId = heroId;
		for(int i = 0,imax = mViewList.size(); i< imax ;i++){
			if(mViewList.get(i).getId() == heroId){
				mViewList.get(i).setBackgroundResource(R.drawable.youjian01_sel);
			}else{
				mViewList.get(i).setBackgroundResource(R.drawable.youjian01);
			}
		}
		
		DBModels.Hero hero = DBManager.heroByID(heroId);
		BaseModel.HeroInfo hinfo = getHeroInfo(heroId);

		soldier_photo.setImageResource(getHeroImageid(heroId));
		soldier_name_text.setText(hero.name);
		
		soldier_grade_text.setText(hinfo.getHeroLevel()+getContext().getString(R.string.units_level));
		army_grade_text.setText(GameUtil.getNickBylv(hinfo.getArmyLevel(), getContext()));
		
		show_troops_text.setText(hinfo.getCurrentTroop()+"/"+hinfo.getMaxTroop());
		// Each attribute shows the base value from the local hero row plus the server's extra
		// value, so base 50 and extra 12 display as "62".
		show_tong_text.setText(""+(hero.leadship+hinfo.getExtraLeadship()));
		show_yong_text.setText(""+(hero.courage+hinfo.getExtraCourage()));
		show_zhi_text.setText(""+(hero.magic+hinfo.getExtraMagic()));
		
		DBModels.Army army = DBManager.ArmyById(hero.armyId);
		show_branch_arm_text.setText(army.name);
		soldier_description_text.setText(army.description);
		
		
		// Falls back to the "none" string when the hero has no skill row or the skill has no name.
		DBModels.Skill skill = DBManager.skillByID(hero.skillId);
		if(skill != null && skill.name != null)
		show_tactics_text.setText(DBManager.skillByID(hero.skillId).name);
		else
		show_tactics_text.setText(getContext().getString(R.string.CASTLE_TRAIN_NONE));
				
		// Slot highlight is cleared and slot images redrawn for the newly selected hero.
		clearSelect();
		refreshPartImage();
		
	}
	
	/******     ==获取数据    开始==                 ***/
	private  BaseModel.HeroInfo getHeroInfo(int heroid){
		
		// Linear search of the parent's cached hero list; returns null when no hero has that id,
		// and callers use the result without a null check.
		ArrayList<BaseModel.HeroInfo> list = ((MultipageArmy)getParent()).getHeroAndArrayDetailInfo().getHeroList();
		BaseModel.HeroInfo info = null;
		
		for(int i = 0,imax = list.size();i < imax;i++)
		{
			if(list.get(i).getHeroID() == heroid){
				info = list.get(i); 
				break;
			}
		}
		
		return info;
	}
	/**
	 * 按英雄ID取头像图片资源
	 * @param heroid
	 * @return
	 */
	private int getHeroImageid(int heroid){
		// Portrait drawables are named "wujiang" plus the hero id; the lookup yields 0 when none
		// exists.
		int armyImgId = getContext().getResources().getIdentifier("wujiang"+heroid, "drawable", getContext().getPackageName());
		
		return armyImgId;
	}
	/**
	 * 取出本英雄装备的 part 部分装备的详细信息
	 * @param part
	 * @return
	 */
	private ArrayList<BaseModel.ItemInfo> getItemInfoOnWithPart(int part,int heroid){
		// The part is taken from the local item table, not from the server entry. The matched part
		// is then written back into the cached entry, so the shared object is changed.
		ArrayList<BaseModel.ItemInfo> itemon = getHeroInfo(heroid).getItems();
		
		ArrayList<BaseModel.ItemInfo> res = new ArrayList<BaseModel.ItemInfo>();
		
		if(itemon != null && itemon.size() != 0){
			

			for(int i =0 ,imax = itemon.size();i< imax;i++){
				BaseModel.ItemInfo temp = itemon.get(i);
				
				if(DBManager.itemByID(temp.getItemId()).part == part){
					temp.setPart(part);//防止部分装备没有设置part
					
					res.add(temp);
				}
			}
		}
		
		return res;
	}
	/**
	 * 取出未被装备的 part 部分装备的详细信息
	 * @param part
	 * @return
	 */
	private ArrayList<BaseModel.ItemInfo> getItemInfoOffWithPart(int part){
		// Same filtering as the worn list, applied to the parent's list of items no hero is
		// wearing.
		ArrayList<BaseModel.ItemInfo> itemoff = ((MultipageArmy)getParent()).getHeroAndArrayDetailInfo().getItemList();
		
		ArrayList<BaseModel.ItemInfo> res = new ArrayList<BaseModel.ItemInfo>();
		
		if(itemoff != null && itemoff.size() != 0){
			
			for(int i =0 ,imax = itemoff.size();i< imax;i++){
				BaseModel.ItemInfo temp = itemoff.get(i);
				if(DBManager.itemByID(temp.getItemId()).part == part){
					temp.setPart(part);//防止部分装备没有设置part
					res.add(temp);
				}
			}
		}
		
		return res;
	}
	/**
	 * 把装备详细列表取出本地数据表
	 * @param arr
	 * @return
	 */
	private ArrayList<DBModels.Item> getItemArr(ArrayList<BaseModel.ItemInfo> arr)
	{
		// Output keeps input order, which initEquipLayout relies on to pair each server entry with
		// its local row by index.
		ArrayList<DBModels.Item> res = new ArrayList<DBModels.Item>();
		if(arr != null && arr.size()!= 0)
		{
			for(int i =0,imax = arr.size();i< imax;i++)
			{
				res.add(DBManager.itemByID(arr.get(i).getItemId()));
			}
		}
		return res;
	}
	
	/**
	 * 获取英雄信息
	 */
	private void getHeroInfo(){
		// No parameters are sent; the reply comes back to HandleMsgFromServer through the page's
		// handler.
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetHeroAndArrayDetailInfoAction, null,getHandlerObj(),getContext());
		connectionTask.excute();

	}
	
	private void EquipOn(int heroid,int equid){
		// Request parameters are the hero id then the equip id, the same order EquipOff uses.
		Vector<Object> par = new Vector<Object>();
		par.add(heroid);
		par.add(equid);
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZEquipEquipmentAction, par,getHandlerObj(),getContext());
		connectionTask.excute();
	}
	
	private void EquipOff(int heroid,int equid){
		Vector<Object> par = new Vector<Object>();
		par.add(heroid);
		par.add(equid);
		ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZRemoveEquipmentAction, par,getHandlerObj(),getContext());
		connectionTask.excute();
	}
	
	/**
	 * Moves the first worn item whose local part matches the reply's part from the hero's list to
	 * the unworn list, then stores both lists back and redraws.
	 */
	private void EquipOffOk(EquipInfo info){
		ArrayList<BaseModel.ItemInfo> hlist = getHeroInfo(info.getHeroId()).getItems();
		ArrayList<BaseModel.ItemInfo> ulist = ((MultipageArmy)getParent()).getHeroAndArrayDetailInfo().getItemList();
		
		if(hlist == null)
			hlist = new ArrayList<BaseModel.ItemInfo>();
		
		BaseModel.ItemInfo old = null;
		for (int i= 0, imax=hlist.size(); i< imax ;i++ ){
			if(DBManager.itemByID(hlist.get(i).getItemId()).part == info.getEquipPart()){
				old = hlist.get(i);
				hlist.remove(i);
				break;
			}
		}
		
		ulist.add(old);
		
		// The list is stored back because a null list from the hero was replaced by a new one
		// above.
		getHeroInfo(info.getHeroId()).setItems(hlist);
		((MultipageArmy)getParent()).getHeroAndArrayDetailInfo().setItemList(ulist);
		
		refreshEquipLayout(info.getHeroId());
		refreshPartImage();
	}
	
	/**
	 * Swaps items: any worn item of the same part goes back to the unworn list and the unworn item
	 * with the reply's equip id goes onto the hero. Example: wearing equip 7 in part 1 and
	 * equipping 9 leaves hero [9] and adds 7 to the unworn list.
	 */
	private void EquipOnOk(EquipInfo info){
		ArrayList<BaseModel.ItemInfo> hlist = getHeroInfo(info.getHeroId()).getItems();
		ArrayList<BaseModel.ItemInfo> ulist = ((MultipageArmy)getParent()).getHeroAndArrayDetailInfo().getItemList();
		
		if(hlist == null)
			hlist = new ArrayList<BaseModel.ItemInfo>();
		
		BaseModel.ItemInfo old = null;
		for (int i= 0, imax=hlist.size(); i< imax ;i++ ){
			if(DBManager.itemByID(hlist.get(i).getItemId()).part == info.getEquipPart()){
				old = hlist.get(i);
				hlist.remove(i);
				break;
			}
		}
		
		BaseModel.ItemInfo newone = null;
		for (int i= 0, imax=ulist.size(); i< imax ;i++ ){
			if(ulist.get(i).getEquipId() == info.getEquipId()){
				newone =  ulist.get(i);
				ulist.remove(i);
				break;
			}
		}
		
		if(old != null)
			ulist.add(old);
		
		hlist.add(newone);
		
		getHeroInfo(info.getHeroId()).setItems(hlist);
		((MultipageArmy)getParent()).getHeroAndArrayDetailInfo().setItemList(ulist);
		
		refreshEquipLayout(info.getHeroId());
		refreshPartImage();
	}
	/**
	 * Rebuilds the left list from scratch and selects the first hero, or hides the info panels
	 * when the list is empty. It then attaches the portrait and slot listeners, which are set
	 * again on every rebuild.
	 */
	private void getHeroInfoOk(){
		mViewList.clear();
		soldierlist_linearLayout.removeAllViews();
		
		TZHeroAndArrayDetailInfo info = ((MultipageArmy)getParent()).getHeroAndArrayDetailInfo();
		
		for(int i = 0,imax = info.getHeroList().size();i < imax ;i++)
		{
			BaseModel.HeroInfo hi = info.getHeroList().get(i);
			addViewToLeftLinearLayout(CreateViewWithHeroInfo(DBManager.heroByID(hi.getHeroID()).name,hi.getHeroID()));
		}
		
		if(info.getHeroList().size() != 0)
		{
			((RelativeLayout)mViewGroup.findViewById(R.id.soldier_info_layout)).setVisibility(View.VISIBLE );
			((RelativeLayout)mViewGroup.findViewById(R.id.soldier_info_equipment_layout)).setVisibility(View.VISIBLE);
			selectHero(info.getHeroList().get(0).getHeroID());
		}
		else
		{
			((RelativeLayout)mViewGroup.findViewById(R.id.soldier_info_layout)).setVisibility(View.INVISIBLE);
			((RelativeLayout)mViewGroup.findViewById(R.id.soldier_info_equipment_layout)).setVisibility(View.INVISIBLE);
		}
		
		soldier_photo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				((MultipageArmy)getParent()).showHeroInfo(mNowSelectHeroId, 458,0);
			}
		});
		
		initButtonListener();
	}
	/******     ==获取数据    结束==                 ***/
}
