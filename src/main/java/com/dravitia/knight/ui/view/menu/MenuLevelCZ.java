/*
 * Runs the charge and VIP screen: it shows the player's total payment, current VIP level, the gold
 * still needed for the next level and that level's perks, and it drives a chained purchase of gold
 * packs. Server replies arrive in HandleMsgFromServer keyed by message id, and each purchase step
 * fires the next request. Picking a pack sends 80021, and its credential reply leads to token
 * authorization and 80022. That reply opens the billing transaction, whose id goes out with 80023.
 * The 80023 result triggers a 100002 VIP refresh, and that reply credits new gold and redraws the
 * view.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.KnightConst;
import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.Config;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Util.MD5;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.customview.DialogContainter;
import com.dravitia.knight.ui.view.customview.KProgressDialog;
import com.dravitia.knight.ui.view.customview.SelectDialog;
import com.dravitia.knight.ui.view.region.InputDialog;
import com.ralnevan.android.bank.Debit;
import com.ralnevan.android.bank.ItemData;
import com.ralnevan.android.social.common.Auth;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class MenuLevelCZ extends BaseMenuView {

	private TextView tv_total_charge;
	private TextView tv_crt_vip;
	private TextView tv_left_charge;
	private TextView tv_next_vip;
	private TextView tv_next_vip_2;

	private TextView tv_vip_ex_0;
	private TextView tv_vip_ex_1;
	private TextView tv_vip_ex_2;
	private TextView tv_vip_ex_3;
	private TextView tv_vip_ex_4;

	private ImageView btn_charge;
	private ImageView btn_vip_ex;
	private ImageView btn_center;
	private ImageView btn_feedback;
	private ImageView btn_logout;

	private RelativeLayout vip_layout;

	/**
	 * Last VIP snapshot from a 100002 reply; it stays null until the first reply and serves as the
	 * baseline for working out how much gold a later reply adds.
	 */
	private BaseModel.VIPInfo vipInfo;
	
	/**
	 * Parallel to itemNameArr: the pack at index i in the selection list is billed as
	 * ProductIDArr[i], so both arrays must keep the same length and order.
	 */
	private String[] ProductIDArr ={"1","2","3","4","5","6","7"};
	
	private String[] itemNameArr ={"50金币(5M币)","100金币(10M币)","200金币(20M币)","500金币(50M币)","1000金币(100M币)","2000金币(200M币)","5000金币(500M币)"};
	
	private SelectDialog mSelectDialog = null;
	private DialogContainter mDialogContainter = null;
	
	private KProgressDialog mProgressDialog = null;
	
	/**
	 * Index picked in the select dialog, read by doTheDeNaPayStep03 to choose the product id; it
	 * must stay within 0..6 to index ProductIDArr.
	 */
	private int mNowSelect = 0;

	@Override
	public void release(){
		super.release();
	}

	/**
	 * Inflates the charge layout through the base view, then binds widgets; no VIP data is loaded
	 * until UpDateView runs.
	 */
	public MenuLevelCZ(Context aContext) {
		super(aContext, R.layout.menupage_level_cz);
		initWidget();
	}

	/**
	 * Looks up every text and button view in the inflated layout and wires the buttons to the
	 * charge dialog, the VIP perk popup, feedback mail and the auto-login switch.
	 */
	private void initWidget() {
		tv_total_charge = (TextView) mViewGroup
				.findViewById(R.id.tv_crt_charge_content);
		tv_crt_vip = (TextView) mViewGroup.findViewById(R.id.tv_crt_vip_content);
		tv_left_charge = (TextView) mViewGroup
				.findViewById(R.id.tv_charage_aga_content);
		tv_next_vip = (TextView) mViewGroup
				.findViewById(R.id.tv_charage_upto_content);
		tv_next_vip_2 = (TextView) mViewGroup
				.findViewById(R.id.tv_charage_upto_content_2);

		tv_vip_ex_0 = (TextView) mViewGroup.findViewById(R.id.tv_vip_0);
		tv_vip_ex_1 = (TextView) mViewGroup.findViewById(R.id.tv_vip_1);
		tv_vip_ex_2 = (TextView) mViewGroup.findViewById(R.id.tv_vip_2);
		tv_vip_ex_3 = (TextView) mViewGroup.findViewById(R.id.tv_vip_3);
		tv_vip_ex_4 = (TextView) mViewGroup.findViewById(R.id.tv_vip_4);

		btn_charge = (ImageView) mViewGroup.findViewById(R.id.btn_charge);
		btn_vip_ex = (ImageView) mViewGroup.findViewById(R.id.btn_vip_ex);
		btn_center = (ImageView) mViewGroup.findViewById(R.id.btn_center);
		btn_feedback = (ImageView) mViewGroup.findViewById(R.id.btn_feedback);
		btn_logout = (ImageView) mViewGroup.findViewById(R.id.btn_logout);

		vip_layout = (RelativeLayout) mViewGroup
				.findViewById(R.id.layout_vip_ex);

		btn_charge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectDialog();
			}
		});

		btn_vip_ex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showVIPEx();
			}
		});

		btn_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		btn_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toFeedBack();
			}
		});

		btn_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelAutoLogin();
			}
		});

	}

	/**
	 * Only clears the "auto" flag in the "knight_android" preferences; commit writes
	 * synchronously, so the flag is stored before the click returns.
	 */
	private void cancelAutoLogin() {
		SharedPreferences sp = getContext().getSharedPreferences("knight_android",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("auto", false).commit();
	}

	/**
	 * Builds a numeric input popup prefilled with the gold still needed for the next VIP level.
	 */
	@SuppressWarnings("unused")
	private void showGoldInputDialog() {
		RelativeLayout parentView = (RelativeLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.inputdialog, null);

		final InputDialog inputDialog = new InputDialog(
				getContext(), 
				parentView,
				getContext().getString(
						R.string.product_buy_title), 
						getContext()
				.getString(R.string.product_buy_content));

		final EditText et_num = inputDialog.getEditText();
		et_num.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Eight digits caps the value at 99,999,999, below Integer.MAX_VALUE, so the parseInt
		// below cannot overflow.
		InputFilter[] filters = { new InputFilter.LengthFilter(8) };
		et_num.setFilters(filters);

		// Keeps the text before "金币" in the remaining-charge label, e.g. "55金币(5.5M币)" gives "55".
		String content = tv_left_charge.getText().toString().split("金币")[0];

		et_num.setText(content);
		et_num.setSelection(content.length());

		// The final true makes the popup focusable, so the EditText can take keyboard input.
		final PopupWindow popupWindow = new PopupWindow(inputDialog.getLayout(),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		popupWindow.setAnimationStyle(R.style.animationPreview);

		popupWindow.showAtLocation((View) mViewGroup, Gravity.CENTER, 0, 0);

		ScreenAdaptation.viewAdaption(inputDialog.getLayout());

		// 131 / 132 are the ids of the dialog's positive and negative buttons
		ImageView posButton = (ImageView) inputDialog.getLayout()
				.findViewById(131);

		ImageView negButton = (ImageView) inputDialog.getLayout()
				.findViewById(132);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				String value = et_num.getText().toString();

				// An empty field skips parsing, which avoids a NumberFormatException from
				// parseInt("").
				if (value == null || value.equals("")) {

				} else {

					int iValue = Integer.parseInt(value);

					switch (paramView.getId()) {
					case 131:
						break;

					case 132:

						break;
					default:
						break;
					}
				}

				// Whichever button is pressed, and whatever the field holds, the popup closes.
				popupWindow.dismiss();
			}
		};

		posButton.setOnClickListener(listener);
		negButton.setOnClickListener(listener);
	}

	/**
	 * Opens a mail composer addressed to Config.feecback, with a subject built from the current
	 * role's name, starting from the activity held in KnightConst.
	 */
	private void toFeedBack() {
		Uri uri = Uri.parse("mailto:" + Config.feecback);
		
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);		

		it.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.KNIGHT_FEEDBACK_TITLE, DataManager.getGameMainInfo().getRoleInfo().getName()));
		
		it.putExtra(Intent.EXTRA_INITIAL_INTENTS, "fdaf");

		KnightConst.mainActivity.startActivity(it);	
	}

	/**
	 * Shows a popup listing every perk unlocked up to the player's current VIP level, closed by
	 * its own close button.
	 */
	private void showVIPEx() {

		final RelativeLayout view = (RelativeLayout) mInflater.inflate(
				R.layout.help_vip_ex, null);

		ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.select_dialog_group);

		addContentToLayout(ll);

		// Focusable popup, so it takes touches until dismissed.
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});
		
		popupWindow.setAnimationStyle(R.style.animationPreview);

		popupWindow.showAtLocation((View) mViewGroup, Gravity.CENTER, 0, 0);

		// Adaptation runs after the popup is shown, on the view that was already filled with perk
		// rows.
		ScreenAdaptation.viewAdaption(view);

	}

	/**
	 * Gathers perk strings cumulatively for each level from 0 to the current VIP level and adds
	 * one TextView per string.
	 */
	private void addContentToLayout(LinearLayout aLayout) {

		Vector<String> infos = new Vector<String>();

		// The bound is inclusive, and level 0 falls to default and adds nothing. VIP 2, for
		// example, gives 2 lines for level 1 plus 5 for level 2, 7 rows in all. Levels above 10
		// also add nothing.
		for (int i = 0; i <= DataManager.getRoleInfo().getVipLevel(); i++) {

			switch (i) {

			case 1:

				infos.add(getContext().getString(R.string.HELP_VIP_1_1));
				infos.add(getContext().getString(R.string.HELP_VIP_1_2));

				break;

			case 2:
				infos.add(getContext().getString(R.string.HELP_VIP_2_1));
				infos.add(getContext().getString(R.string.HELP_VIP_2_2));
				infos.add(getContext().getString(R.string.HELP_VIP_2_3));
				infos.add(getContext().getString(R.string.HELP_VIP_2_4));
				infos.add(getContext().getString(R.string.HELP_VIP_2_5));
				break;

			case 3:
				infos.add(getContext().getString(R.string.HELP_VIP_3_1));
				infos.add(getContext().getString(R.string.HELP_VIP_3_2));
				infos.add(getContext().getString(R.string.HELP_VIP_3_3));
				infos.add(getContext().getString(R.string.HELP_VIP_3_4));
				infos.add(getContext().getString(R.string.HELP_VIP_3_5));

				break;

			case 4:
				infos.add(getContext().getString(R.string.HELP_VIP_4_1));
				infos.add(getContext().getString(R.string.HELP_VIP_4_2));
				infos.add(getContext().getString(R.string.HELP_VIP_4_4));
				infos.add(getContext().getString(R.string.HELP_VIP_4_5));

				break;

			case 5:
				infos.add(getContext().getString(R.string.HELP_VIP_5_1));
				infos.add(getContext().getString(R.string.HELP_VIP_5_2));
				infos.add(getContext().getString(R.string.HELP_VIP_5_3));
				
				
				break;
				
			case 6:
				infos.add(getContext().getString(R.string.HELP_VIP_6_1));
				infos.add(getContext().getString(R.string.HELP_VIP_6_2));
				infos.add(getContext().getString(R.string.HELP_VIP_6_3));
				
				break;
				
			case 7:
				infos.add(getContext().getString(R.string.HELP_VIP_7_1));
				infos.add(getContext().getString(R.string.HELP_VIP_7_2));
			
				break;
				
			case 8:
				infos.add(getContext().getString(R.string.HELP_VIP_8_1));
				infos.add(getContext().getString(R.string.HELP_VIP_8_2));
			
				break;
				
			case 9:
				infos.add(getContext().getString(R.string.HELP_VIP_9_1));
				infos.add(getContext().getString(R.string.HELP_VIP_9_2));
			
				break;
				
			case 10:
				infos.add(getContext().getString(R.string.HELP_VIP_10_1));
			
				break;	
				
			default:
				break;
			}

		}

		for (int i = 0; i < infos.size(); i++) {

			TextView tx = new TextView(getContext());
			tx.setText(infos.get(i));
			aLayout.addView(tx);

		}

	}

	/**
	 * Routes server replies by message id. The 800xx ids advance the purchase chain one step each,
	 * and 100002 carries fresh VIP data.
	 */
	@Override
	public void HandleMsgFromServer(Message aMsg) {
		
		switch (aMsg.what) {
		case 80021:
			doTheDeNaPayStep02((String)aMsg.obj);
			break;
		case 80022:
			doTheDeNaPayStep03();
			break;
		case 80023:
			DeNaPayDone((Integer)aMsg.obj);
			break;
		case 100002:

			BaseModel.VIPInfo tempVipInfo = (BaseModel.VIPInfo) aMsg.obj;

			// Gold is credited only when a previous snapshot exists and total payment grew. The
			// very first reply just sets the baseline.
			if (vipInfo != null && tempVipInfo.getTotalPay() > vipInfo.getTotalPay()) {
				// The gold added equals the growth in total payment; e.g. a total going from 100
				// to 150 adds 50 gold.
				int nums = tempVipInfo.getTotalPay() - vipInfo.getTotalPay();

				DataManager.getRoleInfo().setGold(
						DataManager.getRoleInfo().getGold() + nums);

				DataManager.getRoleInfo().setVipLevel(tempVipInfo.getLevel());

				updateUserInfo();

			}

			// The new snapshot is stored even when nothing was credited, so the next reply
			// compares against it.
			vipInfo = tempVipInfo;

			UpDateView();

			break;
		default:
			break;
		}

	}

	/**
	 * Pushes the updated role and server info through the activity's updater; it assumes the
	 * context is a MainActivity.
	 */
	private void updateUserInfo() {
		((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(
				DataManager.getRoleInfo(), DataManager.getServerInfo());
	}

	/**
	 * With no snapshot yet, sends a 100002 request instead of drawing. Its reply stores vipInfo
	 * and calls back here, so the second pass fills the labels.
	 */
	@Override
	public void UpDateView() {

		if (vipInfo != null) {

			tv_total_charge.setText(getContext().getString(R.string.HELP_GOLD_PAY,vipInfo.getTotalPay()));

			// The level comes from the role data, not from vipInfo.getLevel(). The 100002 handler
			// copies it across only when payment grew.
			int curVip = DataManager.getRoleInfo().getVipLevel();

			if (curVip > 0) {
				btn_vip_ex.setVisibility(View.VISIBLE);
			} else {
				btn_vip_ex.setVisibility(View.INVISIBLE);
			}

			// Below level 10 the next-level block is shown; at 10 or above it is hidden and only
			// the max-level label is set.
			if (curVip < 10) {

				vip_layout.setVisibility(View.VISIBLE);

				tv_crt_vip.setText("VIP" + curVip);
				
				// The remaining gold is converted at 10 gold per M币. For example, 50 gives 5.0,
				// which has no fraction and prints as "5"; 55 gives 5.5 and prints as "5.5".
				double dRMB = (double)vipInfo.getNeedPay()/(double)10;
				DecimalFormat df = null;
				if((dRMB-(int)dRMB)==0){
					df = new DecimalFormat("0");
				}else{
					df = new DecimalFormat("0.0");
				}		
				
				tv_left_charge.setText(
						vipInfo.getNeedPay() + "金币("+df.format(dRMB)+"M币)");

				tv_next_vip.setText("VIP" + (curVip + 1));
				tv_next_vip_2.setText("VIP" + (curVip + 1));

				// Fills the five perk slots with the next level's strings and blanks unused slots,
				// so text left from an earlier level does not linger.
				switch (curVip + 1) {
				
				case 1:
					tv_vip_ex_0.setText(getContext().getString(R.string.HELP_VIP_1_1));
					tv_vip_ex_1.setText(getContext().getString(R.string.HELP_VIP_1_2));
					tv_vip_ex_2.setText("");
					tv_vip_ex_3.setText("");
					tv_vip_ex_4.setText("");
					break;
					
				case 2:
					tv_vip_ex_0.setText(getContext().getString(R.string.HELP_VIP_2_1));
					tv_vip_ex_1.setText(getContext().getString(R.string.HELP_VIP_2_2));
					tv_vip_ex_2.setText(getContext().getString(R.string.HELP_VIP_2_3));
					tv_vip_ex_3.setText(getContext().getString(R.string.HELP_VIP_2_4));
					tv_vip_ex_4.setText(getContext().getString(R.string.HELP_VIP_2_5));
					break;

				case 3:
					tv_vip_ex_0.setText(getContext().getString(R.string.HELP_VIP_3_1));
					tv_vip_ex_1.setText(getContext().getString(R.string.HELP_VIP_3_2));
					tv_vip_ex_2.setText(getContext().getString(R.string.HELP_VIP_3_3));
					tv_vip_ex_3.setText(getContext().getString(R.string.HELP_VIP_3_4));
					tv_vip_ex_4.setText(getContext().getString(R.string.HELP_VIP_3_5));

					break;

				case 4:
					tv_vip_ex_0.setText(getContext().getString(R.string.HELP_VIP_4_1));
					tv_vip_ex_1.setText(getContext().getString(R.string.HELP_VIP_4_2));
					tv_vip_ex_2.setText(getContext().getString(R.string.HELP_VIP_4_4));
					tv_vip_ex_3.setText(getContext().getString(R.string.HELP_VIP_4_5));
					tv_vip_ex_4.setText("");

					break;

				case 5:
					tv_vip_ex_0.setText(getContext().getString(R.string.HELP_VIP_5_1));
					tv_vip_ex_1.setText(getContext().getString(R.string.HELP_VIP_5_2));
					tv_vip_ex_2.setText(getContext().getString(R.string.HELP_VIP_5_3));
					tv_vip_ex_3.setText("");
					tv_vip_ex_4.setText("");

					break;
					
				case 6:
					
					tv_vip_ex_0.setText(getContext().getString(R.string.HELP_VIP_6_1));
					tv_vip_ex_1.setText(getContext().getString(R.string.HELP_VIP_6_2));
					tv_vip_ex_2.setText(getContext().getString(R.string.HELP_VIP_6_3));
					tv_vip_ex_3.setText("");
					tv_vip_ex_4.setText("");
					break;
					
				case 7:
				
					tv_vip_ex_0.setText(getContext().getString(R.string.HELP_VIP_7_1));
					tv_vip_ex_1.setText(getContext().getString(R.string.HELP_VIP_7_2));
					tv_vip_ex_2.setText("");
					tv_vip_ex_3.setText("");
					tv_vip_ex_4.setText("");
					break;
					
				
				case 8:
				
					tv_vip_ex_0.setText(getContext().getString(R.string.HELP_VIP_8_1));
					tv_vip_ex_1.setText(getContext().getString(R.string.HELP_VIP_8_2));
					tv_vip_ex_2.setText("");
					tv_vip_ex_3.setText("");
					tv_vip_ex_4.setText("");
					break;
				
				case 9:
				
					tv_vip_ex_0.setText(getContext().getString(R.string.HELP_VIP_9_1));
					tv_vip_ex_1.setText(getContext().getString(R.string.HELP_VIP_9_2));
					tv_vip_ex_2.setText("");
					tv_vip_ex_3.setText("");
					tv_vip_ex_4.setText("");
					break;
					
				case 10:
					
					tv_vip_ex_0.setText(getContext().getString(R.string.HELP_VIP_10_1));
					tv_vip_ex_1.setText("");
					tv_vip_ex_2.setText("");
					tv_vip_ex_3.setText("");
					tv_vip_ex_4.setText("");
					break;	
					
				default:
					break;
				}
			} else {
				// 满级VIP时

				tv_crt_vip.setText(getContext().getString(R.string.HELP_VIP_LAST,DataManager.getRoleInfo().getVipLevel()));

				vip_layout.setVisibility(View.INVISIBLE);

			}

		} else {

			ConnectionTask task = new ConnectionTask(
					100002, null, getHandlerObj(),
					getContext());

			task.excute();

		}

	}
	
	/**
	 * Builds the selection dialog and its container once and reuses them on later clicks.
	 */
	private void showSelectDialog(){		
		if(mSelectDialog == null){			
			mSelectDialog = new SelectDialog(getContext(),new  View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The selection is read before the chain starts, because doTheDeNaPayStep03
					// later indexes ProductIDArr with it.
					mNowSelect = mSelectDialog.GetNowSelect();
					doTheDeNaPayStep01();
				}
			},new  View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mDialogContainter.dismiss();
				}
			}
			);
			mSelectDialog.setSelectItemGroup("金币包选择", itemNameArr);
		}
		// The container wraps the select dialog's view, so it must be created after the dialog.
		if(mDialogContainter == null){
			mDialogContainter = new DialogContainter(getContext(),mSelectDialog.getView());
		}
		mDialogContainter.show();
	}
	
	/**
	 * Lazily creates one progress dialog that the purchase steps share for show and dismiss.
	 */
	private void showProgress(){
		if(mProgressDialog == null){
			mProgressDialog = new KProgressDialog(getContext());
		}
		mProgressDialog.show();
	}
	/**
	 * Safe to call before any show; with no dialog created it does nothing.
	 */
	private void dissmissProgress(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}
		
	/**
	 * Last step of the chain, fed by the 80023 reply. It closes the pack dialog if open, and on
	 * success it requests VIP data so the 100002 handler can credit the added gold.
	 */
	private void DeNaPayDone(int result){
		if(mDialogContainter != null && mDialogContainter.isShowing()){
			mDialogContainter.dismiss();
		}
		//1成功，其他失败
		if(result == 1){			
			ConnectionTask task = new ConnectionTask(
					100002, null, getHandlerObj(),
					getContext());
			task.excute();
			ToastManager.showToast("充值成功,若金币未刷新请尝试退出当前界面重新进入");				
		}else{
			ToastManager.showToast("充值失败，请重试.");	
		}
		
	}
	/**
	 * Starts the chain with a bare 80021 request; the reply's credential string goes to
	 * doTheDeNaPayStep02.
	 */
	private void doTheDeNaPayStep01() {

		ConnectionTask connectionTask
		= new ConnectionTask(
				80021,
				null,
				this.getHandlerObj(),
				this.getContext());		
		connectionTask.excute();
	}
	
	/**
	 * Decodes the credential as a query string and authorizes its oauth_token. On success the auth
	 * response is sent as 80022; on error only the progress dialog closes, ending the chain.
	 */
	private void doTheDeNaPayStep02(String TempCredential) {

		// 把Credential转为Token
		String token = decodeUrl(TempCredential).getString("oauth_token");

		// The token is logged only in debug builds.
		if (Config.DEBUG) {
			Log.e("token form server:", token);
		}	
		
		this.showProgress();
		/*
		 * 用Token去Mobage服务器做授权，这次授权会在访问Mobage服务器的时候用到。
		 */
		Auth.authorizeToken(token, new Auth.OnAuthorizeTokenComplete() {

			@Override
			public void onSuccess(String response) {
				MenuLevelCZ.this.dissmissProgress();
				// The raw authorization response is the single parameter of the 80022 request.
				Vector<Object> param = new Vector<Object>();
				param.add(response);
				ConnectionTask connectionTask
				= new ConnectionTask(
						80022,
						param,
						MenuLevelCZ.this.getHandlerObj(),
						MenuLevelCZ.this.getContext());		
				connectionTask.excute();
			}

			@Override
			public void onError(com.ralnevan.android.Error arg0) {
				if (Config.DEBUG) {
					Log.e("doTheDeNaPayStep02 onError:", arg0.toString());
				}
				MenuLevelCZ.this.dissmissProgress();
			}
		});
	
	}

	/**
	 * Bills exactly one unit of the selected pack. On success it sends the order code and
	 * transaction id as 80023; error and cancel only close the progress dialog, so no result
	 * message follows.
	 */
	private void doTheDeNaPayStep03() {
		
		ArrayList<Debit.BillingItem> items = new ArrayList<Debit.BillingItem>();
		Debit.BillingItem item = new Debit.BillingItem();
		ItemData data = new ItemData();
		String itemId = ProductIDArr[mNowSelect];
		data.setId(itemId);
		item.setItem(data);
		item.setQuantity(1);
		items.add(item);
		
		String comment = "no comment";
		this.showProgress();
		Debit.createTransaction(items, comment,	new Debit.OnProcessTransactionWithDialogComplete() {
					@Override
					public void onSuccess(Debit.Transaction transaction) {
						MenuLevelCZ.this.dissmissProgress();
						if (Config.DEBUG) {
							Log.e("doTheDeNaPayStep03 success:",
									transaction.getId() + "");
						}
						// Parameter order is the product code first, then the transaction id.
						Vector<Object> param = new Vector<Object>();
						param.add(MenuLevelCZ.this.getPruductCode());
						param.add(transaction.getId());
						ConnectionTask connectionTask
						= new ConnectionTask(
								80023,
								param,
								MenuLevelCZ.this.getHandlerObj(),
								MenuLevelCZ.this.getContext());		
						connectionTask.excute();
					}

					@Override
					public void onError(com.ralnevan.android.Error error) {
						if (Config.DEBUG) {
							Log.e("doTheDeNaPayStep03 error", error.toString());
						}
						MenuLevelCZ.this.dissmissProgress();
					}

					@Override
					public void onCancel() {
						if (Config.DEBUG) {
							Log.e("doTheDeNaPayStep03", "onCancel");
						}
						MenuLevelCZ.this.dissmissProgress();
					}
				}
		);			
	}
	
	/**
	 * Builds an order code of the form "<gameID>_" plus an MD5 hex prefix of the current time.
	 */
	private String getPruductCode(){
		Date date = new Date();
		String defaultSimpleFormater = "yyyy-MM-dd hh:mm:ss";		
		SimpleDateFormat sdf = new SimpleDateFormat(defaultSimpleFormater);
		String str_date = MD5.GetMD5(sdf.format(date));
		String order = DataManager.getGameInfo().getGameID()+"_";
		// The prefix fills the code up to 32 characters; e.g. game id "123" gives "123_", 4 chars,
		// followed by the first 28 digest chars.
		String code = order + str_date.substring(0,32-order.length());
		return code;
	}
	
	/**
	 * Splits "a=1&b=2" on '&' and '=' and URL-decodes both sides. A key without '=' maps to "",
	 * and pieces with more than one '=' are dropped. Null input yields an empty Bundle, so a later
	 * getString returns null.
	 */
	private static Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s != null) {
			String array[] = s.split("&");
			for (String value : array) {
				String[] v = value.split("=");
				if (v.length == 2) {
					params.putString(URLDecoder.decode(v[0]),
							URLDecoder.decode(v[1]));
				} else if (v.length == 1) {
					params.putString(URLDecoder.decode(v[0]), "");
				}
			}
			return params;
		}
		return params;
	}

}
