/*
 * Shows one slot of a region section, either a player's castle or a resource plot, as a clickable
 * RelativeLayout, and runs the dialogs and server requests reached from it. initRegion places the
 * unit from the slot table's coordinates and adds its base image, then setFlag and setUserArrows
 * put the banner and arrow on top. A click on the unit sends a view request through
 * ConnectionTask. mHandler gets each reply, keyed by the action constant in msg.what, builds the
 * matching dialog and wires its buttons back to clickListener. Button clicks send further
 * requests, and mHandler applies their replies to the DataManager caches, the activity's info
 * bars, the battle screen or this unit's own children.
 */
package com.dravitia.knight.ui.view.region;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZAttackBattleInfo;
import com.dravitia.knight.Net.TZModel.TZConquerBattleInfo;
import com.dravitia.knight.Net.TZModel.TZResourceBattleInfo;
import com.dravitia.knight.Net.TZModel.TZResourceInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.Interface.IMenuManager;
import com.dravitia.knight.ui.view.customview.ArrowsAnimation;
import com.dravitia.knight.ui.view.customview.DialogContainerFromXML;
import com.dravitia.knight.ui.view.customview.StrokeText;
import com.dravitia.knight.ui.view.menu.MenuNewMailPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds a castle (playerRoleInfo), a resource (resourceInfo) or both. When both are set,
 * initRegion lets the resource's position, layout and banner overwrite the castle's.
 */
public class RegionUnit extends RelativeLayout {

	/**
	 * Read from DataManager at construction. Its region id only decides whether the vassal button
	 * is offered.
	 */
	private  BaseModel.LocationInfo 	locationInfo;

	private	  Context					context;
	private	  BaseModel.PlayerRoleInfo  playerRoleInfo;
	private   BaseModel.ResourceInfo  	resourceInfo;
	/**
	 * Slot table keyed by section position as a string. Each entry must hold pos_x, pos_y and, for
	 * resources, category, all as integer strings.
	 */
	private   HashMap<String,HashMap<String, String>>		map;
	
	
	private   DialogContainerFromXML 	mDialog	= null;
	private   IMenuManager				mIMenumanager	= null;
	
	/**
	 * This unit's region id, used to look up the region scale that selects the player dialog type.
	 */
	private   int						regionId;
	private   int						sectionId;

	private   int						pos;
	/**
	 * Chosen from the role shape in initRegion and reused as the portrait in the player dialog.
	 */
	private   int						castleImgId;
	/**
	 * Chosen from section and category in initRegion and reused as the picture in the resource
	 * dialog.
	 */
	private   int						silverOrFarmImgId;
	/**
	 * Text drawn on the flag. While null, setFlag adds nothing.
	 */
	private   String 					banner;
	private   ImageView					closeImg;
	private   MainActivity				mainActivity;
	private   ImageView				    silverOrFarmCloseImg;
	/**
	 * The dialog buttons below are reassigned every time a dialog is built. clickListener compares
	 * the clicked view against whichever instance was stored last, and a button never shown stays
	 * null.
	 */
	private   ImageView		            occupyBtn;
	private   ImageView					abandonBtn;
	private   ImageView					enterBtn;
	private	  ImageView					setFlagBtn;
	private   ImageView					contentBtn;
	private	  ImageView					vassalBtn;
	private	  ImageView					messageBtn;
	private	  ImageView					conquerBtn;
	private	  ImageView					canvanBtn;
	private   ImageView                 attackBtn;
	private	  ImageView					posButton;
	private	  ImageView					negButton;
	private   EditText					editText;
	/**
	 * Input dialog opened on top of mDialog for the flag or content text.
	 */
	private   DialogContainerFromXML    secondDialog;
	
	private   int						resourceId;
	/**
	 * Title of the open input dialog. The positive button compares it with the flag and content
	 * strings to choose which request to send.
	 */
	private   String					contentOrFlagTitleString;
	private   String 					currentPlayerName;
	/**
	 * Argument list for the next ConnectionTask, replaced before each request.
	 */
	private   Vector<Object>			params;
	/**
	 * Role id from the latest player info reply. Conquer, caravan and attack all target it.
	 */
	private   int						currentRoleId;
	
	/**
	 * One listener serves the unit itself and every dialog button. Each check is an identity
	 * comparison, so several checks can match one click only when both infos are set on the unit.
	 */
	private	  OnClickListener			clickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// A click on the unit asks for the castle owner's info. The reply arrives in
			// mHandler's TZViewPlayerInfoAction case.
			if(v == RegionUnit.this && playerRoleInfo != null){
				params = new Vector<Object>();
				params.add(playerRoleInfo.getRoleId());
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZViewPlayerInfoAction, params, mHandler,context);
				task.excute();
			}
			// For a resource the request carries resourceId. A unit with both infos sends both
			// requests.
			if(v == RegionUnit.this && resourceInfo != null){
				params = new Vector<Object>();
				params.add(resourceId);
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZViewResourceAction, params, mHandler,context);
				task.excute();
			}
			if(v == closeImg){
				mDialog.dismiss();
			}
			if(v == silverOrFarmCloseImg){
				mDialog.dismiss();
			}
			// Occupy and abandon send resourceId and close the dialog at once; their results
			// arrive later in mHandler.
			if(v == occupyBtn){
				params = new Vector<Object>();
				params.add(resourceId);
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZOccupyResourceAction, params, mHandler, context);
				task.excute();
				mDialog.dismiss();
			}
			if(v == abandonBtn){
				params = new Vector<Object>();
				params.add(resourceId);
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZAbandonResourceAction, params, mHandler, context);
				task.excute();
				mDialog.dismiss();
			}
			// Closes the dialog and switches the activity to page 1.
			if(v == enterBtn){
				mDialog.dismiss();
				mainActivity.changePage(1);
			}
			// The length filter caps flag input at one character, against 20 for content. Both
			// input dialogs use the same button ids, so posButton and negButton are looked up and
			// rewired on each open.
			if( v == setFlagBtn){
				contentOrFlagTitleString = context.getString(R.string.flag);
				String pleaseStr = context.getString(R.string.set_flag);
				secondDialog = new DialogContainerFromXML(mainActivity, R.layout.inputdialog, R.id.input_dialog_parent);
				secondDialog.show();
				RelativeLayout parent = (RelativeLayout) secondDialog.findViewById(R.id.input_dialog_parent);
				InputDialog dialog = new InputDialog(context, parent, contentOrFlagTitleString, pleaseStr);
				editText = (EditText)dialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGEDITTEXT_ID);
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
				posButton = (ImageView)dialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGPOSBTN);
				posButton.setOnClickListener(clickListener);
				negButton = (ImageView)dialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGNEGBTN);
				negButton.setOnClickListener(clickListener);
			}
			if( v == contentBtn){
				contentOrFlagTitleString = context.getString(R.string.content);
				String pleaseStr = context.getString(R.string.set_content);
				secondDialog = new DialogContainerFromXML(mainActivity, R.layout.inputdialog, R.id.input_dialog_parent);
				secondDialog.show();
				RelativeLayout parent = (RelativeLayout) secondDialog.findViewById(R.id.input_dialog_parent);
				InputDialog dialog = new InputDialog(context, parent, contentOrFlagTitleString, pleaseStr);
				editText = (EditText)dialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGEDITTEXT_ID);
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				posButton = (ImageView)dialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGPOSBTN);
				posButton.setOnClickListener(clickListener);
				negButton = (ImageView)dialog.getLayout().findViewById(KnightConst.SETCONTENTORFLAGNEGBTN);
				negButton.setOnClickListener(clickListener);
			}
			// Opens the government menu on its vassal page, then closes the region dialog.
			if(v == vassalBtn){
				mIMenumanager.showMenu(IMenuManager.MENUID_GOVERNMENT, IMenuManager.PAGEID_GOVERNMENT_SHUCHENG);
				mDialog.dismiss();
			}
			if(v == messageBtn){
				// The static recipient name is set before the mail menu opens, so the new-mail
				// page can read it.
				MenuNewMailPage.playerName = currentPlayerName;
				mIMenumanager.showMenu(IMenuManager.MENUID_MAIL, IMenuManager.PAGEID_MAIL_NEW);
				mDialog.dismiss();
			}
			// The request carries currentRoleId, which the player info reply that opened this
			// dialog set.
			if(v == conquerBtn){
				params = new Vector<Object>();
				params.add(currentRoleId);
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZConquerPlayerAction, params, mHandler, context);
				task.excute();
				mDialog.dismiss();
			}
			if(v == canvanBtn){
				params = new Vector<Object>();
				params.add(currentRoleId);
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZApplyTradeRelaton, params, mHandler, context);
				task.excute();
				mDialog.dismiss();
			}
			if(v == attackBtn){
				params = new Vector<Object>();
				params.add(currentRoleId);
				ConnectionTask task = new ConnectionTask(ConnectionTask.TZAttackPlayerAction, params, mHandler,context);
				task.excute();
				mDialog.dismiss();
			}
			// The stored title decides the action. Content text may be empty and is sent as is. An
			// empty flag only shows the hint toast and leaves both dialogs open.
			if(v == posButton){
				String text = String.valueOf(editText.getText());
				if(contentOrFlagTitleString.equals(context.getString(R.string.content))){
					params = new Vector<Object>();
					params.add(text);
					ConnectionTask task = new ConnectionTask(ConnectionTask.TZSetNewMessageAction, params, mHandler, context);
					task.excute();
					secondDialog.dismiss();
					mDialog.dismiss();
				}else if(contentOrFlagTitleString.equals(context.getString(R.string.flag))){
					if(text.equals("")){
						Toast.makeText(context, context.getString(R.string.set_flag), Toast.LENGTH_SHORT).show();
					}else{
						params = new Vector<Object>();
						params.add(text);
						ConnectionTask task = new ConnectionTask(ConnectionTask.TZSetNewBannerAction, params, mHandler, context);
						task.excute();
						secondDialog.dismiss();
						mDialog.dismiss();
					}
				}
			}
			// Cancel closes only the input dialog, leaving the region dialog behind it.
			if(v == negButton){
				secondDialog.dismiss();
			}
		}	
	};
	
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs this view. Each case casts msg.obj to the model type it expects for the action in
	 * msg.what.
	 */
	private Handler   mHandler					= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			//请求领地盟主信息
			case ConnectionTask.TZViewPlayerInfoAction:
				// Player info reply. It picks one of four dialog types from whose castle this is
				// and how the countries and region scale compare, then builds the region dialog
				// and wires its buttons.
				BaseModel.PlayerRoleInfo roleInfo = (BaseModel.PlayerRoleInfo)msg.obj;
				currentRoleId = roleInfo.getRoleId();
				int currentCountry = roleInfo.getCountry();
				int currentContry1 = DataManager.getGameMainInfo().getRoleInfo().getCountry();
				// Region1 is this unit's region and sets the dialog type. Region2 is the current
				// location's region and only gates the vassal button.
				DBModels.Region currentRegion1 = DBManager.regionById(regionId);
				DBModels.Region currentRegion2 = DBManager.regionById(locationInfo.getRegionID());
				String titleString = roleInfo.getRoleName() + " Lv."+ roleInfo.getLevel();
				
				currentPlayerName = roleInfo.getRoleName();
				// The castle drawable chosen in initRegion is reused as the dialog portrait.
				int photoImgId = castleImgId;
				String[] translateContents;			
				String bannerString = roleInfo.getContent();
				boolean isCanAttack = roleInfo.isAttack();
				boolean isCanConquer  = roleInfo.isConquer();
				boolean isCaravan	 = roleInfo.isCaravan();//是否有商队				
				//自己是领主
				if(DataManager.getGameMainInfo().getRoleInfo().getRoleID() == roleInfo.getRoleId()){
					// Type 1, the current player's own castle: lord and vassal list, plus the
					// enter, set-flag and set-content buttons.
					int contentType = 1;//类型
					translateContents = new String[4];
					translateContents[0] = context.getString(R.string.lord);//领主:
					translateContents[1] = roleInfo.getLordName();
					translateContents[2] = context.getString(R.string.subordinates);//附庸:
					ArrayList<String> list = roleInfo.getVassalList();
					translateContents[3] = "";
					// Joins the vassal names with commas and no trailing comma, so [A, B, C] gives
					// A,B,C. A null or empty list leaves an empty string.
					if(list !=null){
						for(int i = 0 ; i < list.size() ;i++){
							String str = list.get(i);
							if( i == list.size()-1){
								translateContents[3] = translateContents[3] + str;	
							}else{
								translateContents[3] = translateContents[3] + str + ",";
							}
						}
					}
					mDialog = new DialogContainerFromXML(mainActivity, R.layout.regiondialog, R.id.region_dialog_parent);
					mDialog.show();
					RelativeLayout parent = (RelativeLayout)mDialog.findViewById(R.id.region_dialog_parent);
					RegionDialog dialog = new RegionDialog(context, parent, titleString, photoImgId, translateContents, bannerString, 
							contentType, isCanAttack,isCanConquer,isCaravan,0L);
					closeImg = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONDIALOG_CLOSE_IMG);
					closeImg.setOnClickListener(clickListener);
					enterBtn = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONENTERBTN_ID);
					enterBtn.setOnClickListener(clickListener);
					setFlagBtn = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONSETFLAGBTN_ID);
					setFlagBtn.setOnClickListener(clickListener);
					contentBtn = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONCONTENTBTN_ID);
					contentBtn.setOnClickListener(clickListener);
					// The vassal button is wired only when the location region's scale is above 3.
					// Otherwise vassalBtn keeps its earlier value or null.
					if(currentRegion2.scale >3){
						vassalBtn	= (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONVASSALBTN_ID);
						vassalBtn.setOnClickListener(clickListener);
					}
				}
				//同国同地区
				else if(currentContry1 != 0 && currentRegion1.scale > 2 && !isCanAttack && currentCountry == currentContry1&&DataManager.getGameMainInfo().getRoleInfo().getRoleID() != roleInfo.getRoleId()){
					int contentType = 2;//类型
					translateContents = new String[4];
					translateContents[0] = context.getString(R.string.lord);//领主：
					translateContents[1] = roleInfo.getLordName();
					
					translateContents[2] = context.getString(R.string.subordinates);//附庸:
					ArrayList<String> list = roleInfo.getVassalList();
					translateContents[3] = "";
					if(list !=null){
						for(int i = 0 ; i < list.size() ;i++){
							String str = list.get(i);
							if( i == list.size()-1){
								translateContents[3] = translateContents[3] + str;	
							}else{
								translateContents[3] = translateContents[3] + str + ",";
							}
						}
					}
					mDialog = new DialogContainerFromXML(mainActivity, R.layout.regiondialog, R.id.region_dialog_parent);
					mDialog.show();
					RelativeLayout parent = (RelativeLayout)mDialog.findViewById(R.id.region_dialog_parent);
					RegionDialog dialog = new RegionDialog(context, parent, titleString, photoImgId, translateContents, bannerString, 
							contentType, isCanAttack,isCanConquer,isCaravan,0L);
					closeImg = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONDIALOG_CLOSE_IMG);
					closeImg.setOnClickListener(clickListener);
					messageBtn = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONMESSAGEBTN_ID);
					messageBtn.setOnClickListener(clickListener);
					conquerBtn = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONCONQUERBTN);
					conquerBtn.setOnClickListener(clickListener);
					if(isCaravan){
						canvanBtn	= (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONCARAVANBTN);
						canvanBtn.setOnClickListener(clickListener);
					}
				}
				//异国同地区
				else if(currentContry1 != 0 && currentRegion1.scale > 2 && currentCountry != currentContry1){
					int contentType = 3;//类型
					translateContents = new String[4];
					translateContents[0] = context.getString(R.string.protect);//保护:
					// The protection cooldown is given in milliseconds and passed on in whole
					// seconds, so 90500 gives 90. When it is positive, slot 1 stays null and the
					// dialog gets the duration; otherwise slot 1 holds the no-protection text.
					long duretion = 0;
				
					if(roleInfo.getProtectCD() > 0){
						duretion = roleInfo.getProtectCD()/1000;
					}else{
						translateContents[1] = context.getString(R.string.no_protect);//无保护
					}
					translateContents[2] = context.getString(R.string.threaten);//威胁:
					String threat = String.valueOf(roleInfo.getThreatLevel());
					translateContents[3] = threat;
					mDialog = new DialogContainerFromXML(mainActivity, R.layout.regiondialog, R.id.region_dialog_parent);
					mDialog.show();
					RelativeLayout parent = (RelativeLayout)mDialog.findViewById(R.id.region_dialog_parent);
					RegionDialog dialog = new RegionDialog(context, parent, titleString, photoImgId, translateContents, bannerString, 
							contentType, isCanAttack,isCanConquer,isCaravan,duretion);
					closeImg = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONDIALOG_CLOSE_IMG);
					closeImg.setOnClickListener(clickListener);
					attackBtn	= (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONATTACKBTN_ID);
					attackBtn.setOnClickListener(clickListener);
				}
				// 国外任何区域或者本国中立地带
				else if (currentRegion1.scale == 1||currentRegion1.scale == 2||currentContry1 == 0) {
					int contentType = 4;//类型
					translateContents = new String[4];
					translateContents[0] = context.getString(R.string.lord);//领主：
					translateContents[1] = roleInfo.getLordName();
					translateContents[2] = context.getString(R.string.subordinates);//附庸:
					ArrayList<String> list = roleInfo.getVassalList();
					translateContents[3] = "";
					if(list !=null){
						for(int i = 0 ; i < list.size() ;i++){
							String str = list.get(i);
							if( i == list.size()-1){
								translateContents[3] = translateContents[3] + str;	
							}else{
								translateContents[3] = translateContents[3] + str + ",";
							}
						}
					}
					mDialog = new DialogContainerFromXML(mainActivity, R.layout.regiondialog, R.id.region_dialog_parent);
					mDialog.show();
					RelativeLayout parent = (RelativeLayout)mDialog.findViewById(R.id.region_dialog_parent);
					RegionDialog dialog = new RegionDialog(context, parent, titleString, photoImgId, translateContents, bannerString, 
							contentType, isCanAttack,isCanConquer,isCaravan,0L);
					closeImg = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONDIALOG_CLOSE_IMG);
					closeImg.setOnClickListener(clickListener);
					messageBtn = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONMESSAGEBTN_ID);
					messageBtn.setOnClickListener(clickListener);
				}
				
				break;
			//请求矿和粮的信息
			case ConnectionTask.TZViewResourceAction:
				// Resource info reply. It fills the product, the owner's cooldown and the owner's
				// name and level; with no owner, slots 1 and 2 stay null.
				TZResourceInfo info = (TZResourceInfo)msg.obj;
				BaseModel.OwnerInfo ownerInfo = info.getOwner();
				resourceId = info.getResourceId();
				String makeContent ="";
				String[] transContents = new String[3];
				transContents[0] = String.valueOf(info.getProduct());
				// True only when the owner is the current player, which shows abandon instead of
				// occupy.
				boolean isAlreadyOccupy = false;
				if(ownerInfo != null){
					transContents[1] = String.valueOf(ownerInfo.getOwnCD());
					transContents[2] = ownerInfo.getName() + " Lv."+ ownerInfo.getLevel();
					if(DataManager.getGameMainInfo().getRoleInfo().getRoleID() == ownerInfo.getRoleId()){
						isAlreadyOccupy = true;
					}
				}
				// The resource dialog reuses the region dialog layout and gets the drawable chosen
				// in initRegion.
				mDialog = new DialogContainerFromXML(mainActivity, R.layout.regiondialog, R.id.region_dialog_parent);
				mDialog.show();
				RelativeLayout parent = (RelativeLayout)mDialog.findViewById(R.id.region_dialog_parent);
				SilverOrFarmDialog dialog = new SilverOrFarmDialog(context, parent, makeContent, transContents, isAlreadyOccupy, silverOrFarmImgId);
				silverOrFarmCloseImg = (ImageView)dialog.getLayout().findViewById(KnightConst.SILVERORFARMDIALOG_CLOSE_IMG_ID);
				silverOrFarmCloseImg.setOnClickListener(clickListener);
				if(!isAlreadyOccupy){
					occupyBtn   = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONOCCUPYIMGBTN_ID);
					occupyBtn.setOnClickListener(clickListener);
				}else{
					abandonBtn  = (ImageView)dialog.getLayout().findViewById(KnightConst.REGIONABANDONIMGBTN_ID);
					abandonBtn.setOnClickListener(clickListener);
				}
				break;
			//占领
			case ConnectionTask.TZOccupyResourceAction:
				// Occupy reply. It copies the new owner into the cached section resource at the
				// same section position, updates the troop and command figures, and opens the
				// battle view.
				TZResourceBattleInfo resourceBattleInfo = (TZResourceBattleInfo)msg.obj;
				// i counts along with re so the matching entry can be updated through get(i).
				// Nothing is copied when the reply has no resource or no owner.
				int i = 0;
				ArrayList<BaseModel.ResourceInfo> info1 = DataManager.getSectionInfo().getSectionInfo().getResources();
				for(BaseModel.ResourceInfo re:info1){
					if(resourceBattleInfo.getResource()!= null&&resourceBattleInfo.getResource().getOwner() != null){
						if(re!=null&&re.getSectionPos() == resourceBattleInfo.getResource().getSectionPos()){
							DataManager.getSectionInfo().getSectionInfo().getResources().get(i).setOwner(resourceBattleInfo.getResource().getOwner());
						}
					}
					i++;
				}
				DataManager.getRoleInfo().setCurrentTroop(resourceBattleInfo.getRole().getCurrentTroop());
				DataManager.getRoleInfo().setTotalCommand(resourceBattleInfo.getRole().getTotalCommand());
				DataManager.getRoleInfo().setFreeCommand(resourceBattleInfo.getRole().getFreeCommand());
				mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
				// The command cooldown goes to slot 1 of the cooldown bar only when it is
				// positive.
				if(resourceBattleInfo.getRole().getCommandCD()>0){
					mainActivity.getCdInfoUpdater().cdInfoUpdate(1, resourceBattleInfo.getRole().getCommandCD());	
				}
				BaseModel.BattleResultInfo info3 = resourceBattleInfo.getResult();
				Knight_BattleView battleView1 = new Knight_BattleView(context,info3,mainActivity);
				// The battle view replaces the activity's whole content view.
				mainActivity.setContentView(battleView1.getParentLayout());
				// The new owner's banner and resource replace this unit's, then setFlag and
				// setUserArrows add their views again.
				if (resourceBattleInfo.getResource()!=null) {
					banner = resourceBattleInfo.getResource().getOwner().getBanner();
					RegionUnit.this.resourceInfo= resourceBattleInfo.getResource();
					setFlag();					
					setUserArrows();
				}
				break;
			//放弃
			case ConnectionTask.TZAbandonResourceAction:
				// Abandon reply. Each positive forage or silver total in the returned role is
				// compared with the cache for the toast, then stored. For example, 500 returned
				// against 320 cached shows 180.
				BaseModel.RoleInfo role = (BaseModel.RoleInfo)msg.obj;
				if(role.getCurrentForage() > 0){
					int add = role.getCurrentForage() - DataManager.getRoleInfo().getCurrentForage();
					Toast.makeText(context, String.format(context.getString(R.string.get_forage), String.valueOf(add)), Toast.LENGTH_SHORT).show();
					DataManager.getRoleInfo().setCurrentForage(role.getCurrentForage());
				}
				if(role.getCurrentSilver() > 0){
					int add = role.getCurrentSilver() - DataManager.getRoleInfo().getCurrentSilver();
					Toast.makeText(context, String.format(context.getString(R.string.get_silver), String.valueOf(add)), Toast.LENGTH_SHORT).show();
					DataManager.getRoleInfo().setCurrentSilver(role.getCurrentSilver());
				}
				mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
				// Clears the owner of each cached section resource whose id equals this unit's
				// resourceId.
				int j = 0;
				ArrayList<BaseModel.ResourceInfo> resourceInfos = DataManager.getSectionInfo().getSectionInfo().getResources();
				for(BaseModel.ResourceInfo r:resourceInfos){
					if(r.getResourceId() == resourceId ){
						DataManager.getSectionInfo().getSectionInfo().getResources().get(j).setOwner(null);
					}
					j++;
				}
				// Each call removes the current last child, so these three calls strip the three
				// most recently added views.
				RegionUnit.this.removeViewAt(RegionUnit.this.getChildCount() - 1);
				RegionUnit.this.removeViewAt(RegionUnit.this.getChildCount() - 1);
				RegionUnit.this.removeViewAt(RegionUnit.this.getChildCount() - 1);
				break;
			case ConnectionTask.TZSetNewBannerAction:
				// Banner reply. The returned banner is stored here and on the cached section role
				// whose id is the current player's.
				BaseModel.PlayerRoleInfo playerRoleInfo = (BaseModel.PlayerRoleInfo)msg.obj;
				banner = playerRoleInfo.getRoleBanner();
				int pos =0;
				ArrayList<BaseModel.PlayerRoleInfo> roleInfos = DataManager.getSectionInfo().getSectionInfo().getRoles();
				for(BaseModel.PlayerRoleInfo p:roleInfos){
					if (p.getRoleId() == DataManager.getRoleInfo().getRoleID()) {
						DataManager.getSectionInfo().getSectionInfo().getRoles().get(pos).setRoleBanner(banner);
					}
					pos++;
				}
				// The three most recent children are removed before setFlag and setUserArrows add
				// views again with the new banner.
				RegionUnit.this.removeViewAt(RegionUnit.this.getChildCount() - 1);
				RegionUnit.this.removeViewAt(RegionUnit.this.getChildCount() - 1);
				RegionUnit.this.removeViewAt(RegionUnit.this.getChildCount() - 1);
				setFlag();
				setUserArrows();
				Toast.makeText(context, context.getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
				break;
			// The content reply carries only a Boolean, which maps to a success or a failure
			// toast.
			case ConnectionTask.TZSetNewMessageAction:
				boolean isSuccess = (Boolean)msg.obj;
				if(isSuccess){
					Toast.makeText(context, context.getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, context.getString(R.string.modify_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			// Conquer reply. It updates the troop and command figures, pushes a positive command
			// cooldown, then shows the battle result.
			case ConnectionTask.TZConquerPlayerAction:
				TZConquerBattleInfo conquerBattleInfo = (TZConquerBattleInfo)msg.obj;
				BaseModel.BattleResultInfo info2 = conquerBattleInfo.getResult();
				DataManager.getRoleInfo().setCurrentTroop(conquerBattleInfo.getRole().getCurrentTroop());
				DataManager.getRoleInfo().setTotalCommand(conquerBattleInfo.getRole().getTotalCommand());
				DataManager.getRoleInfo().setFreeCommand(conquerBattleInfo.getRole().getFreeCommand());
				mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
				if(conquerBattleInfo.getRole().getCommandCD()>0){
					mainActivity.getCdInfoUpdater().cdInfoUpdate(1, conquerBattleInfo.getRole().getCommandCD());	
				}
				Knight_BattleView battleView = new Knight_BattleView(context,info2,mainActivity);
				mainActivity.setContentView(battleView.getParentLayout());
				break;
			case ConnectionTask.TZAttackPlayerAction:
				TZAttackBattleInfo attackBattleInfo = (TZAttackBattleInfo)msg.obj;
				BaseModel.BattleResultInfo info4 = attackBattleInfo.getResult();
				// Prestige gained is the returned total minus the cached one, taken before the
				// cache is overwritten. For example, 1200 returned over 1000 cached records 200 in
				// the result.
				info4.setPrestige(attackBattleInfo.getRole().getPrestige() - DataManager.getRoleInfo().getPrestige());
				DataManager.getRoleInfo().setPrestige(attackBattleInfo.getRole().getPrestige());
				DataManager.getRoleInfo().setCurrentTroop(attackBattleInfo.getRole().getCurrentTroop());
				DataManager.getRoleInfo().setTotalCommand(attackBattleInfo.getRole().getTotalCommand());
				DataManager.getRoleInfo().setFreeCommand(attackBattleInfo.getRole().getFreeCommand());
				mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
				if(attackBattleInfo.getRole().getCommandCD()>0){
					mainActivity.getCdInfoUpdater().cdInfoUpdate(1, attackBattleInfo.getRole().getCommandCD());	
				}
				Knight_BattleView battleView2 = new Knight_BattleView(context,info4,mainActivity);
				mainActivity.setContentView(battleView2.getParentLayout());
				break;
			// Trade reply; only a success toast is shown.
			case ConnectionTask.TZApplyTradeRelaton:
				BaseModel.TargetInfo targetInfo = (BaseModel.TargetInfo)msg.obj;
				Toast.makeText(context, context.getString(R.string.trade_success), Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Stores the inputs and the current location, then builds the view at once. The slot table and
	 * the DataManager state must already be loaded, because initRegion and setUserArrows read
	 * them.
	 */
	public RegionUnit(Context mContext,IMenuManager amenu,BaseModel.PlayerRoleInfo root,BaseModel.ResourceInfo resourceInfo,HashMap<String,HashMap<String, String>> map,
			RelativeLayout regonLayout,int regionId,int sectionId,MainActivity mainActivity) {
		super(mContext);
		context   = mContext;
		playerRoleInfo = root;
		this.resourceInfo = resourceInfo;
		this.map = map;
		this.regionId = regionId;
		this.sectionId = sectionId;
		this.mainActivity = mainActivity;
		mIMenumanager = amenu;
		locationInfo  = DataManager.getLocationInfo();
		initRegion();
	}

	private void initRegion() {
		// 城堡
		if (playerRoleInfo != null) {
			// Castle: position, banner and shape come from the player role.
			pos = playerRoleInfo.getSectionPos();
			banner = playerRoleInfo.getRoleBanner();
			int roleIndex = playerRoleInfo.getRoleShape();
			HashMap<String,String> data = map.get(String.valueOf(pos));
			// Table coordinates are scaled by 0.875 × 1.5 = 1.3125 and truncated, so pos_x 100
			// gives a left margin of 131.
			int x = (int)(Integer.valueOf(data.get("pos_x"))*0.875*1.5);
			int y = (int)(Integer.valueOf(data.get("pos_y"))*0.875*1.5);
			// FrameLayout params with top gravity. The margins place the unit when its parent is a
			// FrameLayout.
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			params1.gravity = android.view.Gravity.TOP;
			params1.leftMargin = x;
			params1.topMargin = y;
			this.setLayoutParams(params1);
			//城堡
			ImageView regionCityImg = new ImageView(context);
			// Shapes 1 to 4 pick a castle drawable. Any other value leaves castleImgId at 0 on a
			// new unit.
			switch (roleIndex) {
			case 1:
				castleImgId = R.drawable.city1;
				break;
			case 2:
				castleImgId = R.drawable.city2;
				break;
			case 3:
				castleImgId = R.drawable.city3;
				break;
			case 4:
				castleImgId = R.drawable.city4;
				break;
			}
			regionCityImg.setImageResource(castleImgId);
			this.addView(regionCityImg);
		}
		//银矿粮田
		if(resourceInfo != null){
			// Resource: an owner's banner is drawn if an owner exists, and the same coordinate
			// scaling as for castles applies.
			BaseModel.OwnerInfo ownerInfo = resourceInfo.getOwner();
			resourceId = resourceInfo.getResourceId();
			if (ownerInfo != null) {
				banner = ownerInfo.getBanner();
			}
			pos = resourceInfo.getSectionPos();
			HashMap<String,String> data = map.get(String.valueOf(pos));
			int x = (int)(Integer.valueOf(data.get("pos_x"))*0.875*1.5);
			int y = (int)(Integer.valueOf(data.get("pos_y"))*0.875*1.5);
			// category must be present; Integer.valueOf throws NumberFormatException on a missing
			// or non-numeric value.
			int category = Integer.valueOf(data.get("category"));
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			params1.gravity = android.view.Gravity.TOP;
			params1.leftMargin = x;
			params1.topMargin = y;
			this.setLayoutParams(params1);
			ImageView regionsliverOrFarmImg = new ImageView(context);
			// Section 1 uses the kuang drawables and section 0 the tian ones, by category 1 to 5.
			// Any other section gets kuang1, and an unlisted category keeps 0.
			if (sectionId == 1) {
				switch (category) {
				case 1:
					silverOrFarmImgId = R.drawable.kuang1;
					break;
				case 2:
					silverOrFarmImgId = R.drawable.kuang2;
					break;
				case 3:
					silverOrFarmImgId = R.drawable.kuang3;
					break;
				case 4:
					silverOrFarmImgId = R.drawable.kuang4;
					break;
				case 5:
					silverOrFarmImgId = R.drawable.kuang5;
					break;
				}
			} else if(sectionId == 0){
				switch (category) {
				case 1:
					silverOrFarmImgId = R.drawable.tian1;
					break;
				case 2:
					silverOrFarmImgId = R.drawable.tian2;
					break;
				case 3:
					silverOrFarmImgId = R.drawable.tian3;
					break;
				case 4:
					silverOrFarmImgId = R.drawable.tian4;
					break;
				case 5:
					silverOrFarmImgId = R.drawable.tian5;
					break;
				}
			}else{
				silverOrFarmImgId = R.drawable.kuang1;
			}
			regionsliverOrFarmImg.setImageResource(silverOrFarmImgId);
			this.addView(regionsliverOrFarmImg);
		}
		// The flag and arrow are added after the base image, so they draw above it.
		setFlag();
		setUserArrows();
		//包装成一个Button
		this.setOnClickListener(clickListener);
		
	}
	/**
	 * 设置旗帜
	 */
	private void setFlag() {
		// Adds two children: the banner drawable at left margin 20 and the stroked banner text at
		// 27, 2, so the text sits on the flag.
		if(banner != null){
			ImageView regionbaner = new ImageView(context);
			regionbaner.setImageResource(R.drawable.banner);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params2.leftMargin = 20;
			regionbaner.setLayoutParams(params2);
			RegionUnit.this.addView(regionbaner);
			StrokeText textView = new StrokeText(context);
			textView.setTextSize(18);
			textView.setText(banner);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.leftMargin = 27;
			params1.topMargin = 2;
			textView.setLayoutParams(params1);
			RegionUnit.this.addView(textView);
		}
	}
	/**
	 * 显示用户的箭头
	 */
	private void setUserArrows(){
		// An arrow animation is built on this view when the current player owns the resource or is
		// the castle's role. A unit holding both infos can get two.
		if (resourceInfo != null&&resourceInfo.getOwner()!=null&&DataManager.getGameMainInfo().getRoleInfo().getRoleID() == resourceInfo.getOwner().getOwnerId()) {
			ArrowsAnimation arrowsAnimation = new ArrowsAnimation(context, RegionUnit.this);
		}
		if (playerRoleInfo != null&&DataManager.getGameMainInfo().getRoleInfo().getRoleID() == playerRoleInfo.getRoleId()) {
			ArrowsAnimation arrowsAnimation = new ArrowsAnimation(context, RegionUnit.this);
		}
	}
}
