/*
 * Shows the forage market and lets the player buy, sell, or make a double-price buy of forage,
 * using three seek bars and three buttons. UpDateView asks the server for trade info. The reply
 * binds the views in initView, and refreshTradeInfo then fills the price text, price tube and
 * daily count and attaches the bar and button listeners. Dragging a bar caps the amount by storage
 * room, affordable silver and, except for the double-price buy, the trade left today; it then
 * shows cost and gain and stores the amount that the matching button later sends through
 * tradeForage. The trade reply updates the shared role info in DataManager, shows a toast, zeroes
 * bars and amounts, and refreshes with the new market data.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ToastManager;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZTradeForageInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.customview.KButton;
import com.dravitia.knight.ui.view.customview.Tube;

import java.util.Vector;

public class MenuGovernmentPro extends BaseMenuView
{
	/** 句柄，粮草相关信息 */
	private BaseModel.ForageTradeInfo				mForageTradeInfo	= null;

	/** 买入数量 */
	private int										argBuyNum			= 0;

	/** 出售数量 */
	private int										argSellNum			= 0;

	/** 豪购数量 */
	private int										arghsBuyNum			= 0;

	/** 上次交易类型 */
	private int										lastTradeType		= 0;

	/** 上次交易数量 */
	private int										lastTradeNum		= 0;

	/** 当前价格状态 */
	private TextView								menupage_pro_statetext			= null;

	/** 购买消耗 */
	private TextView								menupage_textview_gmcost		= null;

	/** 购买获得 */
	private TextView								menupage_textview_getpro		= null;

	/** 出售消耗 */
	private TextView								menupage_textview_gmcostls	= null;

	/** 出售获得 */
	private TextView								menupage_textview_getsivler	= null;

	/** 豪购消耗 */
	private TextView								menupage_textview_hsgmcost	= null;

	/** 豪购获得 */
	private TextView								menupage_textview_hsgetpro	= null;

	/** 今日已交易量 */
	private TextView								menupage_pro_todaytrade		= null;

	/** 价格指示图 */
	private Tube								menupage_im_proprice			= null;

	/** 购买滚动条 */
	private SeekBar									menupage_seekbar_goumails	= null;

	/** 出售滚动条 */
	private SeekBar									menupage_seekbar_maiculs	= null;

	/** 豪购买入滚动条 */
	private SeekBar									menupage_seekbar_hsgoumails	= null;

	/** 购买按钮 */
	private KButton									menuapge_btn_goumails			= null;

	/** 出售按钮 */
	private KButton									menuapge_btn_maiculs			= null;

	/** 豪购按钮 */
	private Button									menupage_btn_hsgoumails		= null;

	/**
	 * 释放资源<br>
	 */
	@Override
	public void release()
	{
		// The tube gets its own release call before its reference is dropped; the other fields are
		// only set to null.
		if (menupage_im_proprice != null)
		{
			menupage_im_proprice.release();
		}

		menupage_pro_statetext = null;
		menupage_textview_gmcost = null;
		menupage_textview_getpro = null;
		menupage_textview_gmcostls = null;
		menupage_textview_getsivler = null;
		menupage_textview_hsgmcost = null;
		menupage_textview_hsgetpro = null;
		menupage_pro_todaytrade = null;
		menupage_im_proprice = null;
		menupage_seekbar_goumails = null;
		menupage_seekbar_maiculs = null;
		menupage_seekbar_hsgoumails = null;
		menuapge_btn_goumails = null;
		menuapge_btn_maiculs = null;
		menupage_btn_hsgoumails = null;
		super.release();
	}

	/**
	 * 创建实例<br>
	 * @param context <br>
	 */
	public MenuGovernmentPro(Context context)
	{
		super(context, R.layout.menupage_government_pro);
	}

	/**
	 * 来自服务器的消息处理<br>
	 * @param msg
	 *            数据信息<br>
	 */
	@Override
	public void HandleMsgFromServer(Message msg)
	{
		switch (msg.what)
		{
			case ConnectionTask.TZGetTradeInfoAction: // 粮草气象台
				// initView must run before refreshTradeInfo, which writes into the bound views;
				// the trade reply below skips it and relies on views bound by an earlier info
				// reply.
				initView();
				refreshTradeInfo((BaseModel.ForageTradeInfo) msg.obj);
				break;

			case ConnectionTask.TZTradeForageAction: // 粮草交易成功
				tradeForageOk((TZTradeForageInfo) msg.obj);
				break;

			default:
				break;
		}
	}

	/**
	 * 完成了，更新界面 <br>
	 */
	@Override
	public void UpDateView()
	{
		// Only starts the request; the screen is filled when the TZGetTradeInfoAction reply
		// reaches HandleMsgFromServer.
		getTradeInfo();
	}

	/**
	 * 获得交易信息<br>
	 */
	private void getTradeInfo()
	{
		ConnectionTask connectionTask = new ConnectionTask(
			ConnectionTask.TZGetTradeInfoAction, null, getHandlerObj(),
			getContext());
		connectionTask.excute();
	}

	/**
	 * 交易粮草<br>
	 * @param tradetype
	 *            交易类型<br>
	 * @param num
	 *            数量<br>
	 */
	private void tradeForage(int tradetype, int num)
	{
		Vector<Object> params = new Vector<Object>();
		// Parameters go in the order type, then amount.
		params.add(tradetype);
		params.add(num);
		ConnectionTask connectionTask = new ConnectionTask(
			ConnectionTask.TZTradeForageAction, params,
			getHandlerObj(), getContext());
		connectionTask.excute();

		// Remembered so tradeForageOk can word its toast; each call replaces the previous pair.
		lastTradeType = tradetype;
		lastTradeNum = num;
	}

	/**
	 * 交易粮草成功<br>
	 * @param info
	 *            交易粮草的信息<br>
	 */
	private void tradeForageOk(TZTradeForageInfo info)
	{
		if (info != null)
		{
			// Copies silver and forage values from the reply into the shared role info, then
			// pushes them to the activity's role display; the cast needs getContext() to be the
			// MainActivity.
			DataManager.getRoleInfo().setCurrentSilver(
				info.getRoleInfo().getCurrentSilver());
			DataManager.getRoleInfo().setTotalSilver(
				info.getRoleInfo().getTotalSilver());
			DataManager.getRoleInfo().setCurrentForage(
				info.getRoleInfo().getCurrentForage());
			DataManager.getRoleInfo().setTotalForage(
				info.getRoleInfo().getTotalForage());
			((MainActivity) getContext()).getRoleInforUpdater().roleInfoUpdate(
				DataManager.getRoleInfo(), DataManager.getServerInfo());

			// Uses the pre-trade price, because mForageTradeInfo is replaced only by the
			// refreshTradeInfo call at the end of this method.
			float rate = (float) (mForageTradeInfo.getPrice() / 10 / 100.0);
			String message;

			// A sell (type 2) reports silver gained as amount times rate: for example, 100 forage
			// at rate 1.23 gives the text 123.0. Both buy types report the forage amount.
			if (lastTradeType == 2)
			{
				String got = String.valueOf(lastTradeNum * rate);
				message = getContext().getString(
					R.string.RESOURCE_TRADE_OBTAIN_SILVER, got);
			}
			else
			{
				message = getContext().getString(
						R.string.RESOURCE_TRADE_OBTAIN_FORAGE,
						lastTradeNum);
			}

			ToastManager.showToast(message);

			// Setting progress from code reports fromUser as false, so the bar listeners do not
			// recompute the stored trade amounts here. They are reset to match the cleared bars.
			clearSeekBar();
			argBuyNum = 0;
			argSellNum = 0;
			arghsBuyNum = 0;
			refreshTradeInfo(info.getForageTradeInfo());
		}
	}

	/**
	 * 刷新交易相关信息<br>
	 * @param info
	 *            交易相关信息<br>
	 */
	private void refreshTradeInfo(BaseModel.ForageTradeInfo info)
	{
		// 初始化参数
		mForageTradeInfo = info;

		if (mForageTradeInfo != null)
		{
			// 气象台数据：价格末位表示涨跌
			String priceText = 
					"" + mForageTradeInfo.getPrice();
			// The last digit of the price text is a trend flag: 1 means rising, and any other
			// digit means falling.
			int rateTrend =
					Integer.valueOf(priceText.substring(
							priceText.length() - 1, priceText.length()));
			// Integer division by 10 drops the trend digit before scaling, so a price of 1231
			// gives rate 1.23 with trend up; the tube below gets 1231/10/2 = 61.
			float rate = (float) (mForageTradeInfo.getPrice() / 10 / 100.0);

			// 刷新当前价格和售价上升下降
			String rateText = getContext().getString(R.string.liangcao_text01);
			rateText = rateText + rate;
			if (rateTrend == 1)
			{
				rateText = rateText +
						getContext().getString(R.string.liangcao_stateup);
			}
			else
			{
				rateText = rateText + 
						getContext().getString(R.string.liangcao_statedown);
			}
			rateText = rateText + getContext().getString(R.string.liangcao_text02);
			menupage_pro_statetext.setText(rateText);

			// 刷新气象台数据
			menupage_im_proprice.setProgress(mForageTradeInfo.getPrice()/10/2);
			// All six cost and gain fields start at 0 after every refresh, matching bars that
			// tradeForageOk has just cleared or that are untouched after a fresh load.
			menupage_textview_gmcost.setText("0"
					+ getContext().getString(R.string.units_silver_icon));
			menupage_textview_getpro.setText("0"
					+ getContext().getString(R.string.units_pro));
			menupage_textview_gmcostls.setText("0"
					+ getContext().getString(R.string.units_pro));
			menupage_textview_getsivler.setText("0"
					+ getContext().getString(R.string.units_silver_icon));
			menupage_textview_hsgmcost.setText("0"
					+ getContext().getString(R.string.units_silver_icon));
			menupage_textview_hsgetpro.setText("0"
					+ getContext().getString(R.string.units_pro));

			// 拖动时，气象台数据改变
			menupage_seekbar_goumails.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser)
				{
					// Only user drags recompute the amount. Each refresh replaces the previous
					// listener on all three bars, so every bar keeps exactly one.
					if (fromUser)
					{
						changegoumai(progress);	
					}
				}
			});
			menupage_seekbar_maiculs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser)
				{
					if (fromUser)
					{
						changesoucu(progress);
					}
				}
			});
			menupage_seekbar_hsgoumails.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser)
				{
					if (fromUser)
					{
						changehsgoumai(progress);
					}
				}
			});

			// 买粮草
			menuapge_btn_goumails.setOnClickListener(mBuyClickedListener);

			// 卖粮草
			menuapge_btn_maiculs.setOnClickListener(mSellClickedListener);

			// 豪购粮草
			menupage_btn_hsgoumails.setOnClickListener(mhsBuyClickedListener);

			// 如果当天到了交易的极限
			if (mForageTradeInfo.getTrade() == mForageTradeInfo.getLimit())
			{
				// The limit counts as reached only when trade equals limit exactly. Then the count
				// turns red and buy and sell are disabled, while the double-price buy button is
				// left as it is, in line with changehsgoumai ignoring the daily limit.
				menupage_pro_todaytrade.setTextColor(Color.RED);
				menuapge_btn_goumails.setKButtonEnable(false);
				menuapge_btn_maiculs.setKButtonEnable(false);
			}
			else
			{
				menuapge_btn_goumails.setKButtonEnable(true);
				menuapge_btn_maiculs.setKButtonEnable(true);
				menupage_pro_todaytrade.setTextColor(Color.WHITE);
			}

			// Shown as trade/limit, for example 800/1000.
			menupage_pro_todaytrade.setText(mForageTradeInfo.getTrade() + "/"
					+ mForageTradeInfo.getLimit());
		}
	}

	/**
	 * 购买粮草
	 */
	private View.OnClickListener	mBuyClickedListener					= new View.OnClickListener()
																		{
																			@Override
																			public void onClick(
																					View v)
																			{
																				// Each button sends its type with the amount from
																				// the last drag of its own bar, which is 0 if that
																				// bar was never dragged.
																				tradeForage(
																					1,
																					argBuyNum);
																			}
																		};

	/**
	 * 出售粮草
	 */
	private View.OnClickListener	mSellClickedListener				= new View.OnClickListener()
																		{
																			@Override
																			public void onClick(
																					View v)
																			{
																				tradeForage(
																					2,
																					argSellNum);
																			}
																		};

	/**
	 * 豪购粮草
	 */
	private View.OnClickListener	mhsBuyClickedListener				= new View.OnClickListener()
																		{
																			@Override
																			public void onClick(
																					View v)
																			{
																				tradeForage(
																					3,
																					arghsBuyNum);
																			}
																		};

	/**
	 * 初始化控件<br>
	 */
	private void initView()
	{
		// 当前粮草价格状态
		menupage_pro_statetext = (TextView) mViewGroup.findViewById(R.id.menupage_pro_statetext);
		// 购买消耗
		menupage_textview_gmcost = (TextView) mViewGroup.findViewById(R.id.menupage_textview_gmcost);
		// 购买获得
		menupage_textview_getpro = (TextView) mViewGroup.findViewById(R.id.menupage_textview_getpro);
		// 出售消耗
		menupage_textview_gmcostls = (TextView) mViewGroup.findViewById(R.id.menupage_textview_gmcostls);
		// 售价获得
		menupage_textview_getsivler = (TextView) mViewGroup.findViewById(R.id.menupage_textview_getsivler);
		// 豪购消耗
		menupage_textview_hsgmcost = (TextView) mViewGroup.findViewById(R.id.menupage_textview_hsgmcost);
		// 豪购获得
		menupage_textview_hsgetpro = (TextView) mViewGroup.findViewById(R.id.menupage_textview_hsgetpro);
		// 今日交易
		menupage_pro_todaytrade = (TextView) mViewGroup.findViewById(R.id.menupage_pro_todaytrade);
		// 价格试管图
		menupage_im_proprice = (Tube) mViewGroup.findViewById(R.id.menupage_im_proprice);
		// 购买条
		menupage_seekbar_goumails = (SeekBar) mViewGroup.findViewById(R.id.menupage_seekbar_goumails);
		// 出售条
		menupage_seekbar_maiculs = (SeekBar) mViewGroup.findViewById(R.id.menupage_seekbar_maiculs);
		// 豪购条
		menupage_seekbar_hsgoumails = (SeekBar) mViewGroup.findViewById(R.id.menupage_seekbar_hsgoumails);
		// 购买按钮
		menuapge_btn_goumails = (KButton) mViewGroup.findViewById(R.id.menuapge_btn_goumails);
		// 出售按钮
		menuapge_btn_maiculs = (KButton) mViewGroup.findViewById(R.id.menuapge_btn_maiculs);
		// 豪购按钮
		menupage_btn_hsgoumails = (Button) mViewGroup.findViewById(R.id.menupage_btn_hsgoumails);
	}

	/**
	 * 给两个view赋值<br>
	 * @param view01
	 *            视图一<br>
	 * @param silver_va01
	 *            视图一的值<br>
	 * @param view02
	 *            视图二<br>
	 * @param pro_va02
	 *            视图二的值<br>
	 */
	private void setTextToView(TextView view01, int silver_va01,
			TextView view02, int pro_va02)
	{
		// The first view always gets the silver unit and the second the forage unit, so callers
		// pass the silver view first, whichever side of the trade it is.
		view01.setText(silver_va01 + getContext().getString(R.string.units_silver_icon));
		view02.setText(pro_va02 + getContext().getString(R.string.units_pro));
	}

	/**
	 * 改变购买<br>
	 * @param progress
	 *            进度<br>
	 */
	private void changegoumai(int progress)
	{
		// The bar percentage is applied to the smallest of three caps: free storage, the forage
		// the current silver buys at this rate, and the trade left today.
		float rate = (float) (mForageTradeInfo.getPrice() / 10 / 100.0);
		int leftForage = DataManager.getRoleInfo().getTotalForage() - DataManager.getRoleInfo().getCurrentForage();
		int exchangeForage = (int) (DataManager.getRoleInfo().getCurrentSilver() / rate);
		int limitForage = mForageTradeInfo.getLimit() - mForageTradeInfo.getTrade();
		
		if(leftForage > exchangeForage)
		{
			leftForage = exchangeForage;
		}
		
		if(leftForage > limitForage)
		{
			leftForage = limitForage;
		}
		// Cost multiplies the already truncated amount. For example, room 500, silver 300 and rate
		// 1.23 give 243 affordable; with 200 left today the cap is 200, so 50 percent yields 100
		// forage for 123 silver.
		int costs = (int) (leftForage * progress / 100 * rate);
		int getp = leftForage * progress / 100;
		argBuyNum = getp;
		setTextToView(menupage_textview_gmcost, costs,
				menupage_textview_getpro, getp);
	}

	/**
	 * 改变出售<br>
	 * @param progress
	 *            进度<br>
	 */
	private void changesoucu(int progress)
	{
		float rate = (float) (mForageTradeInfo.getPrice() / 10 / 100.0);
		// Selling is capped by forage held, by the free silver room converted to forage at this
		// rate, and by the trade left today.
		int leftForage = DataManager.getRoleInfo().getCurrentForage();
		int exchangeForage;
		// If current silver already exceeds the total, the room check uses zero instead of a
		// negative room.
		if (DataManager.getRoleInfo().getTotalSilver() <
				DataManager.getRoleInfo().getCurrentSilver())
		{
			exchangeForage = 0;
		}
		else
		{
			exchangeForage = (int) ((DataManager.getRoleInfo().getTotalSilver() -
					DataManager.getRoleInfo().getCurrentSilver())/rate);
		}

		int limitForage = mForageTradeInfo.getLimit() - mForageTradeInfo.getTrade();
		if(leftForage > exchangeForage)
		{
			leftForage = exchangeForage;
		}

		if(leftForage > limitForage)
		{
			leftForage = limitForage;
		}

		// For example, 400 forage held and a silver room of 150 at rate 1.23 give 121, so the cap
		// is 121; 100 percent sells 121 forage for (int)(121 × 1.23) = 148 silver.
		int costp = leftForage * progress / 100;
		int gets = (int) (leftForage * progress / 100 * rate);

		argSellNum = costp;
		// Here the silver view is the gain and the forage view the cost, which fits the fixed
		// argument order of setTextToView.
		setTextToView(menupage_textview_getsivler, gets,
				menupage_textview_gmcostls, costp);
	}

	/**
	 * 改变豪购<br>
	 * @param progress
	 *            进度<br>
	 */
	private void changehsgoumai(int progress)
	{
		// Doubling comes before the integer division: price 1231 gives 2462/10 = 246, so the rate
		// is 2.46.
		float doubleRate = (float) (mForageTradeInfo.getPrice() * 2 / 10 / 100.0);
		// Only storage room and affordable silver cap this amount; the daily trade limit is not
		// applied.
		int leftForage = DataManager.getRoleInfo().getTotalForage() - DataManager.getRoleInfo().getCurrentForage();
		int exchangeForage = (int) (DataManager.getRoleInfo().getCurrentSilver() / doubleRate);
		
		if(leftForage > exchangeForage)
		{
			leftForage = exchangeForage;
		}
		int costs = (int) (leftForage * progress / 100 * doubleRate);
		int getp = leftForage * progress / 100;
		arghsBuyNum = getp;
		setTextToView(menupage_textview_hsgmcost, costs,
				menupage_textview_hsgetpro, getp);
	}
	

	/**
	 * 清空滚动条<br>
	 */
	private void clearSeekBar()
	{
		// Progress set from code does not change argBuyNum or the other amounts, so callers reset
		// those themselves, as tradeForageOk does.
		menupage_seekbar_goumails.setProgress(0);
		menupage_seekbar_maiculs.setProgress(0);
		menupage_seekbar_hsgoumails.setProgress(0);
	}

}
