/*
 * A dialog for one main-city building, reused across buildings. showDialog fills in its name,
 * level, upgrade cost and cooldown from server data and the local database, then builds the
 * building-specific buttons that each close the dialog and open a game menu. The upgrade button
 * checks silver and build cooldown slots before sending an upgrade request. The reply returns to
 * mHandler, which notifies the listener, pushes every cooldown slot to the main activity and may
 * show level-up tips. The given Context must be a MainActivity, since it is cast to one
 * repeatedly.
 */
package com.dravitia.knight.ui.view.maincity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZBuildingAndRoleInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.Interface.ICdinfoUpdate;
import com.dravitia.knight.ui.view.Interface.IGuideManger;
import com.dravitia.knight.ui.view.Interface.IMenuManager;
import com.dravitia.knight.ui.view.Interface.IRoleInfoUpdate;
import com.dravitia.knight.ui.view.customview.GuideDialog;
import com.dravitia.knight.ui.view.customview.KRangeClickableView;

import java.util.Vector;

public class BuildingDialog extends Dialog {
	
	/**
	 * Called from the upgrade reply with the upgraded building's id and the server's new building
	 * and role data.
	 */
	public interface BuildingUpdateListener
	{
		public void buildingUpdate( int bid, TZBuildingAndRoleInfo roleinfo );
	}
	
	private BuildingUpdateListener mBuildingUpdateListener = null;
	
	private Context mContext = null;
	
	private LayoutInflater mInflater = null;
	
	private LinearLayout mLinearLayout = null;
	
	private IMenuManager mMenuManager = null;
	
	private BaseModel.BuildingInfo mBuildingInfo = null;
	
	private TextView mTv_namelevel = null;
	
	private TextView mTv_levelupcost = null;
	
	private TextView mTv_levelupcd = null;
	
	private TextView mTv_desctext = null;
	
	/**
	 * 建筑升级完毕后，需要更新建筑CD，金币
	 */
	private IRoleInfoUpdate mRoleInfoUpdate = null;
	
	/**
	 * 建筑升级接收处理器
	 */
	private Handler mHandler = new Handler(){
		// The Handler is built with no looper argument, so it runs on the looper of the thread
		// that constructed the dialog. Replies still arrive here after the upgrade button has
		// dismissed the dialog.
		@Override
		public void handleMessage(Message msg) {
			switch ( msg.what ) {
			case ConnectionTask.TZUpgrageBuildingAction:{
				TZBuildingAndRoleInfo info = (TZBuildingAndRoleInfo) msg.obj;
				if ( getmBuildingUpdateListener() != null ) {
					/**
					 *  建筑信息更新
					 */
					getmBuildingUpdateListener().buildingUpdate( mBuildingInfo.getBid(), info );
				}
				BaseModel.BuildCDInfo bcd = info.getBuildCDInfo();
				ICdinfoUpdate mupdater = ((MainActivity)mContext).getCdInfoUpdater();
				int imax = bcd.getBuildLimit();
				// Cooldown slots map to updater ids from 11 upward. A build limit of 2 updates ids
				// 11 and 12 from entries 0 and 1 of the builds list.
				for( int i = 0; i < imax; i++ ){
					mupdater.cdInfoUpdate( 11+i, bcd.getBuilds().get(i).longValue() );
				}
				// Runs after the cooldown refresh, so any tip dialog opens once the new data is in
				// place.
				checkBuilding();
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	public BuildingDialog(Context context, IMenuManager menuManager) {
		super(context, R.style.dialog);
		this.setContentView( R.layout.building_dialog );
		// Scales the layout to the screen. showDialog applies it again after each show.
		ScreenAdaptation.Adaptation( this, R.id.build_dialog_parent );
		mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Cast to MainActivity: other Context types fail here with a ClassCastException.
		mRoleInfoUpdate = ((MainActivity)context).getRoleInforUpdater();
		
		((Button)this.findViewById(R.id.building_btn_close)).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		} );
		
		((Button)this.findViewById(R.id.building_btn_upgrade)).setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The request is sent before dismissing, and its reply is handled by mHandler
				// whatever state the dialog is in.
				upgradeBuilding();
				dismiss();
			}
		} );	
		
		mTv_namelevel = (TextView)this.findViewById( R.id.building_nameandlevel );
		mTv_levelupcost = (TextView)this.findViewById( R.id.building_levelupcost );
		mTv_levelupcd = (TextView)this.findViewById( R.id.building_levelupcd);
		mTv_desctext = (TextView)this.findViewById( R.id.building_desctext );
		mLinearLayout = (LinearLayout)this.findViewById( R.id.buliding_operlayout );
		mMenuManager = menuManager;
		mContext = context;
	}
	
	/**
	 * A null binfo leaves the dialog unchanged and hidden. The guide is checked only after show(),
	 * so it can sit above the visible dialog.
	 */
	public void showDialog( BaseModel.BuildingInfo binfo, int Imageres, View parent ){
		if ( binfo != null ) {
			mBuildingInfo = binfo;
			((ImageView)this.findViewById( R.id.building_image )).setBackgroundResource( Imageres );
			baseLayout( binfo );
			addSubView( binfo );
			this.show();
			this.showGuide();
			ScreenAdaptation.Adaptation( this, R.id.build_dialog_parent );
		}
	}
	
	private void baseLayout( BaseModel.BuildingInfo binfo ){
		DBModels.Building localinfo = DBManager.buildingByID( binfo.getBid() );
		// The name and description come from the local database by building id. The level, cost
		// and cooldown come from the server object.
		mTv_namelevel.setText( localinfo.name + mContext.getString(R.string.LEVEL) + binfo.getLevel() );
		mTv_levelupcost.setText( mContext.getString( R.string.DIALOG_UPGRADE_COST ) + binfo.getExpense() + mContext.getString( R.string.units_silver_icon ) );
		// The cooldown is in milliseconds and is shown as whole minutes with integer division:
		// 300000 shows 5, and 90000 shows 1.
		mTv_levelupcd.setText( mContext.getString( R.string.DIALOG_UPGRADE_NEED_CD ) + binfo.getCd()/60000L + mContext.getString( R.string.units_time_minute ) );
		mTv_desctext.setText( localinfo.description );
	}
	
	private void addSubView( BaseModel.BuildingInfo binfo ){
		// The same dialog is reused for different buildings, so the previous building's buttons
		// are removed before new ones are added. Ids not listed below get no buttons.
		mLinearLayout.removeAllViews();
		switch( binfo.getBid() ){
			case 100001:{
				Button v = createButton( R.drawable.building_btn_zhengshou );
				mLinearLayout.addView( v );
				v.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dismiss();
						mMenuManager.showMenu( IMenuManager.MENUID_GOVERNMENT, IMenuManager.PAGEID_GOVERNMENT_COLLECT );
					}
				});
				// This button appears only when the role's country value is above zero.
				if (DataManager.getRoleInfo().getCountry() > 0) {
				    v = createButton( R.drawable.building_btn_shenggua );
				    mLinearLayout.addView( v );
				    v.setOnClickListener( new View.OnClickListener() {
                    
				        @Override
				        public void onClick(View arg0) {
				            dismiss();
				            mMenuManager.showMenu( IMenuManager.MENUID_GOVERNMENT, IMenuManager.PAGEID_GOVERNMENT_SHENGGUA );
				        }
				    });
				}
				//所在地区规模>=4时显示该按钮
				DBModels.Region region = DBManager.regionById( DataManager.getLocationInfo().getRegionID() );
				// No button appears when the region lookup finds nothing.
				if ( region != null &&  region.scale >= 4 ) {
					v = createButton( R.drawable.building_btn_shucheng );
					mLinearLayout.addView( v );
					v.setOnClickListener( new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dismiss();
							mMenuManager.showMenu( IMenuManager.MENUID_GOVERNMENT, IMenuManager.PAGEID_GOVERNMENT_SHUCHENG );
						}
					});
					
				}
				break; 
			}
			case 100006:{
				Button v = createButton( R.drawable.building_btn_jiaoyi );
				mLinearLayout.addView( v );
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
						mMenuManager.showMenu( IMenuManager.MENUID_GOVERNMENT, IMenuManager.PAGEID_GOVERNMENT_PRO );
					}
				});
				break;
			}
			case 100007:{	
				Button v = createButton( R.drawable.building_btn_goumai );
				mLinearLayout.addView( v );
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
						mMenuManager.showMenu( IMenuManager.MENUID_STRENGTHEN, IMenuManager.PAGEID_STRENGTHEN_SHOP );
					}
				});
				v = createButton( R.drawable.building_btn_cangku );
				mLinearLayout.addView(v);
				v.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
						mMenuManager.showMenu( IMenuManager.MENUID_STRENGTHEN, IMenuManager.PAGEID_STRENGTHEN_STORE );
					}
				} );
				v = createButton( R.drawable.building_btn_qianghua );
				mLinearLayout.addView(v);
				v.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
						mMenuManager.showMenu( IMenuManager.MENUID_STRENGTHEN, IMenuManager.PAGEID_STRENGTHEN_STRENGTHEN );
					}
				} );
				//达到30级开启探索
				if (DataManager.getRoleInfo().getLevel() >= 30) {
				    // At level 29 or below, only the three buttons above appear.
				    v = createButton( R.drawable.building_btn_tansuo );
				    mLinearLayout.addView(v);
				    v.setOnClickListener( new View.OnClickListener() {

				        @Override
				        public void onClick(View v) {
				            dismiss();
				            mMenuManager.showMenu(IMenuManager.MENUID_STRENGTHEN, IMenuManager.PAGEID_STRENGTHEN_RESEARCH);
				        }
				    } );
				}
				break;
			}
			case 100009:{
				Button v = createButton( R.drawable.building_btn_shangdui );
				mLinearLayout.addView( v );
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
						mMenuManager.showMenu( IMenuManager.MENUID_TRADE, 0 );
					}
				});
				break; 
			}
			case 100010:{	
				Button v = createButton( R.drawable.building_btn_xunlian );
				mLinearLayout.addView( v );
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
						mMenuManager.showMenu( IMenuManager.MENUID_ARMY, IMenuManager.PAGEID_ARMY_TRAIN );
					}
				});
				break;
			}
			case 100011:{
				// Ids 100010 and 100011 show the same button and open the same training page.
				Button v = createButton( R.drawable.building_btn_xunlian );
				mLinearLayout.addView( v );
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
						mMenuManager.showMenu( IMenuManager.MENUID_ARMY, IMenuManager.PAGEID_ARMY_TRAIN );
					}
				});
				break;
			}
			case 100012:{
				Button v = createButton( R.drawable.building_btn_zhengbing );
				mLinearLayout.addView( v );
				v.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
						// Opens a separate troop dialog instead of a menu page, and hands it the
						// same role-info updater this dialog received.
						TroopDialog dialog = new TroopDialog( getContext() );
						dialog.setRoleInfoUpdater(mRoleInfoUpdate);
						dialog.show();
					}
				} );
				break;
			}
			case 100013:{
				Button v = createButton( R.drawable.building_btn_keji );
				mLinearLayout.addView( v );
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
						mMenuManager.showMenu( IMenuManager.MENUID_ARMY, IMenuManager.PAGEID_ARMY_TECHNOLOGY );
					}
				});
			break;	
			}
			case 100014:{
				// This building gets a button only above level 81, so at level 81 or lower its
				// area stays empty.
				if (binfo.getLevel() > 81) {
					Button v = createButton( R.drawable.building_btn_keji );
					mLinearLayout.addView( v );
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dismiss();
							mMenuManager.showMenu( IMenuManager.MENUID_ARMY, IMenuManager.PAGEID_ARMY_TECHNOLOGY );
						}
					});
				}
				break;
			}
		}
	}
	
	private Button createButton( int drawable_resid ){
		Button mButton = new Button( mContext );
		mButton.setBackgroundResource( drawable_resid );
		// An 82 by 82 pixel size, not scaled for density here. RelativeLayout params are set even
		// though the buttons are added to a LinearLayout.
		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams( 82,82 );
		mButton.setLayoutParams( params );
		return mButton;
	}
	
	/**
	 * 升级当前建筑
	 */
	private void upgradeBuilding(){
		//金钱不足时
		if ( DataManager.getRoleInfo().getCurrentSilver() < mBuildingInfo.getExpense() ) {
			// When silver is short, nothing is sent and the cooldown slots are not checked.
			ToastManager.showToast( mContext.getString( R.string.DIALOG_UPGRADE_SILVER_NO ) );
		} else {
			//建筑升级CD状态
			boolean isCD = true;
			//获取所有建筑CD列表
			BaseModel.BuildCDInfo cdinfo = DataManager.getBuildCdInfo();
			// Any single free slot enables the upgrade. isCD ends true only when every slot is
			// positive with a non-zero last digit, and it also stays true when the list is empty.
			int imax = cdinfo.getBuilds().size();
			for( int i = 0; i < imax; i++ ){
				long cd = cdinfo.getBuilds().get(i);
				if ( cd > 0 ) {
					//判断建筑CD尾数
					String strcd = cd+"";
					// Reads the last decimal digit: 120000 gives 0 and counts as a free slot,
					// while 120005 gives 5 and counts as busy.
					int type = Integer.valueOf(strcd.substring( strcd.length()-1, strcd.length()) );
					//当CD尾数为0的时候，说明此建筑没有在CD
					if ( type == 0 ) {
						isCD = false;
					}
				} else {
					isCD = false;
				}
			}
			//判断是否在CD
			if ( isCD ) {
				// When every slot is busy, a toast is shown and no request is sent.
				ToastManager.showToast( mContext.getString( R.string.DIALOG_UPGRADE_CD ) );
			} else {
				//发送升级请求
				Vector<Object> par = new Vector<Object>();
				// The request carries just the building id, and the reply is routed to mHandler.
				par.add( mBuildingInfo.getBid() );
				
				ConnectionTask connectionTask = new ConnectionTask( ConnectionTask.TZUpgrageBuildingAction, par, mHandler, getContext() );
				connectionTask.excute();
			}
		}
	}

	public BuildingUpdateListener getmBuildingUpdateListener() {
		return mBuildingUpdateListener;
	}

	public void setmBuildingUpdateListener(
			BuildingUpdateListener mBuildingUpdateListener) {
		this.mBuildingUpdateListener = mBuildingUpdateListener;
	}
	
	/**
	 * 当市政厅升级的时候，弹出建议
	 */
	private void checkBuilding() {
		//当建筑ID为市政厅时
		if ( mBuildingInfo.getBid() == 100001 ) {
			// Tips depend on the role's level, read after the reply, not on the building's level.
			int level = DataManager.getRoleInfo().getLevel();
			String[] content = null;
			switch ( level ) {
			// At level 10 the guide's range-click window is closed and this dialog is dismissed,
			// and no tip dialog follows.
			case 10:{
				((MainActivity)mContext).getGuideManager().closeRangeClickWindowAndNotif();
				this.dismiss();
				break;
			}
			case 15:;
			// Levels 15 and 20 fall through to the same single reward line. The silver shown is
			// 500 times the level, so level 20 reads 10000.
			case 20:{
				content = new String[]{
						String.format( "恭喜大人升到%1$d级，获得%2$d银币！", level, 500*level )
				};
				break;
			}
			case 25:{
				content = new String[]{
						String.format( "恭喜大人升到%1$d级，获得%2$d银币！", level, 500*level ),
						"开放新的建筑磨坊。磨坊是管理税务的办公场所，能提高征收时获得的银币。建筑等级越高，这个比例也就越高。"
				};
				break;
			}
			case 30:{
				content = new String[]{
						String.format( "恭喜大人升到%1$d级，获得%2$d银币！", level, 500*level ),
						"探索功能已经开放，您可以探索一些古代遗迹来获取高级宝物。",
						"市政厅30级后可以通过攻击其他国家的玩家或者在世界地图对自己所在的城市进行投资而快速增加威望。"
				};
				break;
			}
			case 31:{
				content = new String[]{
						"恭喜大人升到31级！ 您现在所在的地区可以征服本国玩家，使他成为您的属臣。"
				};
				break;
			}
			case 35:{
				content = new String[]{
						String.format( "恭喜大人升到%1$d级，获得%2$d银币！不过您现在征战失败也会减少军令。", level, 500*level ),
						"属下已经为您建造好了铸币厂，在征收的时候会有机会获得金币（会增加获得金币的概率）。"
				};
				break;
			}
			case 40:{
				content = new String[]{
						String.format( "恭喜大人升到%1$d级，获得%2$d银币！", level, 500*level )
				};
				break;
			}
			case 41:{
				content = new String[]{
					"恭喜大人升到41级。您可以通过每日任务获得各种奖励，也可以向其他玩家派遣商队获得收益。",
					"向玩家通商须符合2个条件,１.该玩家和您是同一个国家　2. 该玩家等级41级以上"
				};
				break;
			}
			case 45:{
				content = new String[]{
					"恭喜主公升到45级！获得灯塔，灯塔能够提高一定比率通商获得收益。"
				};
				break;
			}
			case 50:{
				content = new String[]{
					"恭喜主公升到50级！获得免费探索功能，每天可以免费进行一次探索。"
				};
				break;
			}
			case 55:;
			case 60:;
			case 65:;
			case 70:;
			case 75:;
			case 80:;
			case 85:;
			case 90:;
			case 95:;
			// Every fifth level from 55 through 100 shares this reward line. Level 60, for
			// example, shows 30000.
			case 100:{
				content = new String[]{
						String.format( "恭喜大人升到%1$d级，获得%2$d银币！", level, 500*level )
				};
				break;
			}
			}
			// Levels without a case leave content null, so no tip dialog opens.
			if ( content != null ) {
				GuideDialog dialog = new GuideDialog( getContext(), content );
				dialog.show();
			}
		}
	}
	
	/**
	 * 显示市政厅升级引导
	 */
	private void showGuide(){
		// The guide appears only for building 100001 at role level 9, which is one level before
		// the level-10 case in checkBuilding.
		if ( DataManager.getRoleInfo().getLevel() == 9 
				&& mBuildingInfo.getBid() == 100001 ) {
			((MainActivity)mContext).getGuideManager().showRangeClickWindow( 
					IGuideManger.XY_maincity_upgrade[0], 
					IGuideManger.XY_maincity_upgrade[1], 
					new KRangeClickableView.KRangeClickListener() {
						
						@Override
						public boolean onClick() {
							((MainActivity)mContext).getGuideManager().doBranchStep( 403 );
							return false;
						}
					},
					false, 
					new IGuideManger.TouchAndKeyDownListener() {
						
						@Override
						public boolean dispatchTouchEvent(MotionEvent ev) {
							//拦截释放事件
							if ( ev.getAction() == MotionEvent.ACTION_UP ) {
								// Releasing a touch anywhere inside the guide's touch hook starts
								// the upgrade directly and consumes the event. This goes through
								// the same silver and cooldown checks as the button, but the
								// dialog stays open.
								upgradeBuilding();
								return true;
							}
							// Touch events other than the release are not consumed here.
							return false;
						}
						
						@Override
						public boolean dispatchKeyEvent(KeyEvent event) {
							// Key events are forwarded to the main activity's own dispatch.
							return ((MainActivity)mContext).dispatchKeyEvent( event );
						}
					} );
		}
	}
}
