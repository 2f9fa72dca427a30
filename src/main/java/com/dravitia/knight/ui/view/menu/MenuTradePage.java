/*
 * Manages the port caravan trade page. The constructor inflates the layout and wires the cancel
 * and force buttons. UpDateView fetches the trade info each time the page is shown. All four
 * requests reply through getHandlerObj into HandleMsgFromServer, which dispatches on msg.what.
 * mTradeInfo keeps the last fetched state: approve, refuse and cancel replies patch it and redraw
 * locally, while a force-trade reply updates the role's gold and silver and then fetches
 * everything again.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZCaravanInfo;
import com.dravitia.knight.Net.TZModel.TZOperateTradeInfo;
import com.dravitia.knight.Net.TZModel.TZTradeInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 文件名：MenuTradePage.java<br>
 * 功能描述：港口商队通商界面<br>
 * Shows the caravan counts, the player's own pending trade (cancel or force it) and the players
 * who applied to trade with this player (approve or refuse each).
 */
public class MenuTradePage extends BaseMenuView
{
	/** Operation ids of request 90003. */
	private static final int OP_APPROVE = 1;
	/**
	 * Sent as the second parameter of the operate request. The reply's op id is compared with
	 * OP_APPROVE to choose which toast to show.
	 */
	private static final int OP_REFUSE = 2;

	/** Indexed by shape - 1, as in NavigationBarView. */
	private static final int shapeImageIdArr[] = { R.drawable.shape_city1, R.drawable.shape_city2,
		R.drawable.shape_city3, R.drawable.shape_city4 };

	/** 商队数量 */
	private TextView	trade_count_text			= null;

	/** 剩余派遣 */
	private TextView	surplus_trade_count_text	= null;

	/** 正在通商的信息 */
	private TextView	trade_caravan_info_text		= null;

	/** 申请数 */
	private TextView	applyfor_trade_count		= null;

	/** 取消通商 */
	private Button		cancle						= null;

	/** 强制通商 */
	private Button		compel_trade				= null;

	/** 申请通商的玩家列表 */
	private LinearLayout	apply_trade_layout		= null;

	/** 句柄：当前通商信息 */
	private TZTradeInfo	mTradeInfo					= null;

	/**
	 * The view references are dropped before the base class releases the page.
	 */
	@Override
	public void release()
	{
		trade_count_text = null;
		surplus_trade_count_text = null;
		trade_caravan_info_text = null;
		applyfor_trade_count = null;
		cancle = null;
		compel_trade = null;
		apply_trade_layout = null;

		super.release();
	}

	public MenuTradePage(Context context)
	{
		super(context, R.layout.trade_layout);
		initView();
	}

	@Override
	public void HandleMsgFromServer(Message msg)
	{
		switch (msg.what)
		{
		// Each case casts msg.obj to the reply type of the request with that action id.
		case ConnectionTask.TZGetTradeRelationInfo:
			getTradeRelationInfoOk((TZTradeInfo) msg.obj);
			break;
		case ConnectionTask.TZOperateTradeTeam:
			operateTradeTeamOk((TZOperateTradeInfo) msg.obj);
			break;
		case ConnectionTask.TZCancelApplyTradeRelation:
			cancelApplyTradeOk((TZCaravanInfo) msg.obj);
			break;
		case ConnectionTask.TZForceTrade:
			forceTradeOk((BaseModel.ForceTradeInfo) msg.obj);
			break;
		default:
			break;
		}
	}

	/**
	 * Each time the page is shown the trade info is fetched again.
	 */
	@Override
	public void UpDateView()
	{
		getTradeRelationInfo();
	}

	private void initView()
	{
		trade_count_text = (TextView) findViewById(R.id.trade_count_text);
		surplus_trade_count_text = (TextView) findViewById(R.id.surplus_trade_count_text);
		trade_caravan_info_text = (TextView) findViewById(R.id.trade_caravan_info_text);
		applyfor_trade_count = (TextView) findViewById(R.id.applyfor_trade_count);
		cancle = (Button) findViewById(R.id.cancle);
		compel_trade = (Button) findViewById(R.id.compel_trade);
		apply_trade_layout = (LinearLayout) findViewById(R.id.apply_trade_layout);

		// This button is visible only while refreshCaravanInfo finds a pending trade of this
		// player.
		cancle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cancelApplyTrade();
			}
		});
		compel_trade.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The gold cost is the server's; a player short of gold gets its refusal.
				((MainActivity) getContext()).showCostCheck(
						getContext().getString(R.string.forceTrade),
						getContext().getString(R.string.isForceTrade),
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// The force request is sent only from the confirmation's accept
								// click, never directly from the button.
								forceTrade();
							}
						});
			}
		});
	}

	/**
	 * 获得通商信息<br>
	 */
	private void getTradeRelationInfo()
	{
		// The trade-info request takes no parameters.
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZGetTradeRelationInfo,
				null,
				getHandlerObj(),
				getContext());
		connectionTask.excute();
	}

	/**
	 * 同意或拒绝通商申请<br>
	 */
	private void operateTradeTeam(int approverId, int opId)
	{
		Vector<Object> params = new Vector<Object>();
		// Parameter order matters: the applicant's role id comes first, then the operation id.
		params.add(approverId);
		params.add(opId);
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZOperateTradeTeam,
				params,
				getHandlerObj(),
				getContext());
		connectionTask.excute();
	}

	/**
	 * 取消通商申请<br>
	 */
	private void cancelApplyTrade()
	{
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZCancelApplyTradeRelation,
				null,
				getHandlerObj(),
				getContext());
		connectionTask.excute();
	}

	/**
	 * 强制通商<br>
	 */
	private void forceTrade()
	{
		ConnectionTask connectionTask = new ConnectionTask(
				ConnectionTask.TZForceTrade,
				null,
				getHandlerObj(),
				getContext());
		connectionTask.excute();
	}

	private void getTradeRelationInfoOk(TZTradeInfo info)
	{
		if (info != null)
		{
			// A missing applicant list is replaced with an empty one, so refreshApproverList and
			// operateTradeTeamOk can iterate without null checks.
			mTradeInfo = info;
			if (mTradeInfo.getApproverList() == null)
			{
				mTradeInfo.setApproverList(new ArrayList<BaseModel.ApproverInfo>());
			}
			refreshCaravanInfo(mTradeInfo.getCaravanInfo());
			refreshApproverList();
		}
	}

	/**
	 * The reply names the applicant as TRADER_ID; that row leaves the list.
	 */
	private void operateTradeTeamOk(TZOperateTradeInfo info)
	{
		// A reply that arrives before any trade info has been fetched is ignored.
		if (info == null || mTradeInfo == null)
		{
			return;
		}
		// If the applicant is not in the list, the name stays empty and the toast shows no name.
		String name = "";
		ArrayList<BaseModel.ApproverInfo> list = mTradeInfo.getApproverList();
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getRoleId() == info.getTraderId())
			{
				name = list.get(i).getRoleName();
				// The loop breaks right after removing, so the index shift from remove does not
				// matter.
				list.remove(i);
				break;
			}
		}
		if (info.getRoleInfo() != null)
		{
			// Only the two silver values are copied into the stored role info, and then the role
			// bar is redrawn from DataManager.
			DataManager.getRoleInfo().setCurrentSilver(info.getRoleInfo().getCurrentSilver());
			DataManager.getRoleInfo().setTotalSilver(info.getRoleInfo().getTotalSilver());
			((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(
					DataManager.getRoleInfo(), DataManager.getServerInfo());
		}
		// Any op id other than OP_APPROVE shows the refusal text.
		ToastManager.showToast(getContext().getString(
				info.getOpId() == OP_APPROVE ? R.string.approving_trade_success : R.string.refuse_trade,
				name));
		// The caravan info is replaced only when the reply carries one, but both views are redrawn
		// either way.
		if (info.getCaravanInfo() != null)
		{
			mTradeInfo.setCaravanInfo(info.getCaravanInfo());
		}
		refreshCaravanInfo(mTradeInfo.getCaravanInfo());
		refreshApproverList();
	}

	private void cancelApplyTradeOk(TZCaravanInfo info)
	{
		// A cancel reply is applied only after a trade info has been fetched. Only the caravan
		// part is redrawn, since the applicant list does not change.
		if (info != null && mTradeInfo != null)
		{
			mTradeInfo.setCaravanInfo(info);
			refreshCaravanInfo(info);
		}
	}

	/**
	 * Gold and silver come from the reply; the caravan counts are fetched again.
	 */
	private void forceTradeOk(BaseModel.ForceTradeInfo info)
	{
		if (info != null)
		{
			// The gain is computed before the stored silver is overwritten. Holding 500 silver
			// with a reply of 800 gives +300.
			int got = info.getCurrentSilver() - DataManager.getRoleInfo().getCurrentSilver();
			DataManager.getRoleInfo().setGold(info.getCurrentGold());
			DataManager.getRoleInfo().setCurrentSilver(info.getCurrentSilver());
			// The reply's silver limit is stored as the role's total silver.
			DataManager.getRoleInfo().setTotalSilver(info.getSilverLimit());
			((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(
					DataManager.getRoleInfo(), DataManager.getServerInfo());
			ToastManager.showToast(getContext().getString(R.string.trade_success) + " +"
					+ got + getContext().getString(R.string.units_silver_icon));
			// The counts changed on the server, so the whole trade info is fetched again.
			getTradeRelationInfo();
		}
	}

	/**
	 * 刷新商队信息<br>
	 * The own pending trade and its cancel button show only while there is one.
	 */
	private void refreshCaravanInfo(TZCaravanInfo info)
	{
		if (info == null)
		{
			return;
		}
		// The format arguments are the caravans left and the caravans in total; the next line uses
		// the dispatch limits the same way.
		trade_count_text.setText(getContext().getString(R.string.trade_count,
				info.getLeftCaravan(), info.getCaravan()));
		surplus_trade_count_text.setText(getContext().getString(R.string.surplus_trade_count,
				info.getLeftCaravanLimit(), info.getCaravanLimit()));
		BaseModel.Approving approving = info.getApproving();
		if (approving != null)
		{
			trade_caravan_info_text.setText(getContext().getString(R.string.trade_caravan_info,
					approving.getName(), approving.getCaravan(), approving.getProfit()));
			trade_caravan_info_text.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the layout from shifting when a pending trade
			// appears or ends.
			trade_caravan_info_text.setVisibility(View.INVISIBLE);
			cancle.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 刷新申请通商的玩家列表<br>
	 * One row per applicant: shape, name and level, approve and refuse buttons.
	 */
	private void refreshApproverList()
	{
		// The list is rebuilt from scratch on every refresh, so removed applicants disappear and
		// no row is duplicated.
		apply_trade_layout.removeAllViews();
		ArrayList<BaseModel.ApproverInfo> list = mTradeInfo.getApproverList();
		applyfor_trade_count.setText(getContext().getString(R.string.applyfor_trade_count,
				list.size()));
		for (final BaseModel.ApproverInfo approver : list)
		{
			// Inflated against the container for its layout params but not attached, and added
			// only after its listeners are set. An applicant's shape must be 1 to 4 to index
			// shapeImageIdArr.
			View row = mInflater.inflate(R.layout.trade_item, apply_trade_layout, false);
			((ImageView) row.findViewById(R.id.cityImg))
					.setImageResource(shapeImageIdArr[approver.getShape() - 1]);
			((TextView) row.findViewById(R.id.apply_trade_name)).setText(approver.getRoleName()
					+ " " + approver.getRoleLevel() + getContext().getString(R.string.units_level));
			row.findViewById(R.id.btn_tongguo).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Each listener captures its own loop variable, so a click acts on that row's
					// applicant even after the list changes.
					operateTradeTeam(approver.getRoleId(), OP_APPROVE);
				}
			});
			row.findViewById(R.id.btn_jujie).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					operateTradeTeam(approver.getRoleId(), OP_REFUSE);
				}
			});
			apply_trade_layout.addView(row);
			// Screen adaptation runs after the row has been added to the container.
			ScreenAdaptation.Adaptation((MainActivity) getContext(), row);
		}
	}
}
