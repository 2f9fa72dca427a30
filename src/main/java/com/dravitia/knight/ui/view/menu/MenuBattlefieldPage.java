/*
 * Shows the battle mails held by a MultipageMail parent as a selectable list with a detail pane,
 * and lets the player delete one mail, delete all of them, or open the fight report of the
 * selected mail in a battle view. UpDateView either asks the server once for the mail info or
 * reuses what the parent has cached. Server replies arrive in HandleMsgFromServer, which caches
 * the info on the parent and feeds updateMailList. That method builds targetList and mailIds, and
 * initTargetList then turns targetList into adapter rows, so targetList, list and the ListView
 * share one index order. Button clicks send ConnectionTask requests whose replies come back
 * through the same handler.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.BattlePlayer.Knight_BattleView;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZEnemyBattleInfo;
import com.dravitia.knight.Net.TZModel.TZMailInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.MailAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.KButton;
import com.dravitia.knight.ui.view.multipagemenu.MultipageMail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MenuBattlefieldPage extends BaseMenuView implements View.OnClickListener
{

	private ListView mailListView;
	private TextView titleText, content;
	private KButton deleteAllMailBtn, deleteMailBtn, reviewBtn;
	/**
	 * isCreate makes UpDateView send the mail info request at most once. isMailExist decides in
	 * updateMailDetail whether the three buttons are enabled, so it must be set before that method
	 * runs.
	 */
	private boolean isCreate, isMailExist;
	/**
	 * Adapter rows, one map per mail with its title under the key mailName; row i matches
	 * targetList entry i and ListView position i.
	 */
	private ArrayList<HashMap<String, Object>> list;
	private MailAdapter adapter;
	/**
	 * Ids of the listed mails as strings, in list order; the whole list is the payload of the
	 * delete-all request.
	 */
	private ArrayList<String> mailIds;
	private MultipageMail parent;
	/**
	 * Mail shown in the detail pane, and the target of the delete-one and review buttons.
	 */
	private BaseModel.MailItemInfo currentMailItemInfo;
	private List<ItemInfo> targetList;
	private MainActivity mainActivity = (MainActivity) mContext;

	/**
	 * Position and id of the selected mail; both reset to the first row when the list is rebuilt
	 * or after deleting one of several mails.
	 */
	private int currentPosition;
	private int currentMailId;

	public MenuBattlefieldPage(Context aContext, MultipageMenuView parent)
	{
		super(aContext, R.layout.battlefield_layout);
		// The cast requires the parent to be a MultipageMail, whose cached mail info this page
		// reads and writes.
		this.parent = (MultipageMail) parent;
		init();
	}

	@Override
	public void onMenuHide()
	{
		// Empties the rows and drops the adapter; the next UpDateView with loaded data builds a
		// fresh adapter through updateMailList.
		if (list.size() > 0)
		{
			list.clear();
		}

		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
			adapter = null;
		}

		super.onMenuHide();
	}

	private void init()
	{
		list = new ArrayList<HashMap<String, Object>>();
		mailListView = (ListView) mViewGroup.findViewById(R.id.mail_ListView);
		titleText = (TextView) mViewGroup.findViewById(R.id.mail_title_textview);
		content = (TextView) mViewGroup.findViewById(R.id.mail_content_textview);
		deleteAllMailBtn = (KButton) mViewGroup.findViewById(R.id.delete_allsys_btn);
		deleteMailBtn = (KButton) mViewGroup.findViewById(R.id.delete_sys_btn);
		reviewBtn = (KButton) mViewGroup.findViewById(R.id.review_btn);

		deleteAllMailBtn.setOnClickListener(this);
		deleteMailBtn.setOnClickListener(this);
		reviewBtn.setOnClickListener(this);

		// Buttons start disabled, and only updateMailDetail enables them once a mail is shown.
		deleteMailBtn.setKButtonEnable(false);
		deleteAllMailBtn.setKButtonEnable(false);
		reviewBtn.setKButtonEnable(false);

		mailListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				// Highlights the tapped row, shows its mail, and records its position and id for
				// the delete and review buttons; targetList.get(position) works because targetList
				// and the rows share indexes.
				adapter.setSelectedPos(position);
				adapter.notifyDataSetChanged();
				currentMailItemInfo = targetList.get(position).itemInfo;
				updateMailDetail(currentMailItemInfo);
				currentPosition = position;
				currentMailId = currentMailItemInfo.getMailId();
			}
		});
	}

	/**
	 * Rebuilds the rows from targetList and selects the first entry, so targetList must be
	 * non-empty.
	 */
	private void initTargetList()
	{
		if (list.size() > 0)
		{
			list.clear();
		}

		for (ItemInfo info : targetList)
		{
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("mailName", info.targetName);

			list.add(item);
		}

		// Each row maps the key mailName onto the mailNameTxt view of mail_item.
		adapter = new MailAdapter(mContext, list, R.layout.mail_item, new String[] { "mailName" }, new int[] { R.id.mailNameTxt });
		mailListView.setAdapter(adapter);

		// Selecting the first mail here lets the buttons act on it before any row is tapped.
		currentMailItemInfo = targetList.get(0).itemInfo;
		currentPosition = 0;
		currentMailId = currentMailItemInfo.getMailId();

	}

	@Override
	public void HandleMsgFromServer(Message msg)
	{
		TZEnemyBattleInfo tz = null;
		Knight_BattleView battleView;
		// msg.what names the request a reply belongs to, and the type of msg.obj depends on it:
		// Boolean for both deletes, TZMailInfo for mail info, TZEnemyBattleInfo for a fight
		// report.
		switch (msg.what)
		{
		case ConnectionTask.TZDeleteAllMailAction:
			boolean isSuccess = (Boolean) msg.obj;
			if (isSuccess)
			{
				Toast.makeText(mContext, mContext.getString(R.string.delete_mail),
						Toast.LENGTH_SHORT).show();

				// Clears the rows, the item list and the detail pane, and swaps the parent's
				// cached battle mails for an empty list, so a later UpDateView from cache shows
				// nothing.
				list.clear();
				targetList.clear();
				adapter.notifyDataSetChanged();
				deleteMailBtn.setKButtonEnable(false);
				deleteAllMailBtn.setKButtonEnable(false);
				reviewBtn.setKButtonEnable(false);
				titleText.setText("");
				content.setText("");
				parent.getTzMailInfo().setBattleMails(new ArrayList<BaseModel.MailItemInfo>());
			}
			break;
		case ConnectionTask.TZGetMailInfoAction:
			TZMailInfo info = (TZMailInfo) msg.obj;
			// Marks the parent as loaded and caches the info there, so later UpDateView calls read
			// the cache instead of sending another request.
			parent.setIsloadData(true);
			parent.setTzMailInfo(info);

			ArrayList<BaseModel.MailItemInfo> battleMails = info.getBattleMails();
			// updateMailList reads index 0, so it runs only for a non-empty list; isMailExist is
			// set first because the buttons are enabled from it.
			if (battleMails.size() > 0)
			{
				isMailExist = true;
				updateMailList(battleMails);
			}
			else
			{
				isMailExist = false;
			}
			break;
		case ConnectionTask.TZDeleteMailAction:
			isSuccess = (Boolean) msg.obj;
			if (isSuccess)
			{
				Toast.makeText(mContext, mContext.getString(R.string.delete_mail),
						Toast.LENGTH_SHORT).show();

				// Also drops the selected mail from the parent's cached list, so a rebuild from
				// cache does not bring it back.
				parent.getTzMailInfo().getBattleMails().remove(currentMailItemInfo);
				// With one row left the page empties and disables the buttons; otherwise the
				// selected row is removed and the first remaining row becomes current. Example:
				// three rows with the second selected leave two rows, and row 0 is shown.
				if (list.size() == 1)
				{
					list.remove(0);
					targetList.remove(0);
					adapter.notifyDataSetChanged();

					deleteMailBtn.setKButtonEnable(false);
					deleteAllMailBtn.setKButtonEnable(false);
					reviewBtn.setKButtonEnable(false);
					titleText.setText("");
					content.setText("");
				}
				else
				{
					targetList.remove(currentPosition);
					list.remove(currentPosition);
					adapter.setSelectedPos(0);
					adapter.notifyDataSetChanged();

					// The break stops the for-each right after the removal; iterating on after the
					// list changed would throw ConcurrentModificationException.
					for (String id : mailIds)
					{
						if (currentMailId == Integer.valueOf(id))
						{
							mailIds.remove(id);
							break;
						}
					}

					currentMailItemInfo = targetList.get(0).itemInfo;
					currentPosition = 0;
					updateMailDetail(currentMailItemInfo);
					currentMailId = currentMailItemInfo.getMailId();
				}

			}
			break;
		case ConnectionTask.TZReviewFightReportAction:
			tz = (TZEnemyBattleInfo) msg.obj;
			// A null result shows nothing; otherwise the battle view replaces the activity's whole
			// content view.
			if (tz.getResult() != null)
			{
				battleView = new Knight_BattleView(mContext, tz.getResult(), mainActivity);
				mainActivity.setContentView(battleView.getParentLayout());
			}
			break;
		}
	}

	@Override
	public void UpDateView()
	{
		// Until the parent has data, only the first call sends a request, and its reply fills the
		// list through HandleMsgFromServer.
		if (!parent.isIsloadData())
		{
			if (!isCreate)
			{
				isCreate = true;
				ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetMailInfoAction, null, getHandlerObj(), getContext());
				connectionTask.excute();
			}
		}
		else
		{
			// This local list shadows the field and is the parent's cached battle mails.
			ArrayList<BaseModel.MailItemInfo> list = parent.getTzMailInfo().getBattleMails();
			if (list.size() > 0)
			{
				isMailExist = true;
				updateMailList(list);
			}
			else
			{
				isMailExist = false;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Both delete requests are built inside the listener handed to showCostCheck, so nothing
		// is sent until that listener runs.
		if (v == deleteAllMailBtn)
		{
			((MainActivity) getContext()).showCostCheck(getContext().getString(R.string.MAIL_DELETE_TITLE),
					getContext().getString(R.string.MAIL_DELETEALL_CONTENT), new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Vector<Object> params = new Vector<Object>();
							params.add(mailIds);

							ConnectionTask connectionTask = new ConnectionTask(
									ConnectionTask.TZDeleteAllMailAction, params, getHandlerObj(), getContext());
							connectionTask.excute();
						}
					});
		}

		if (v == deleteMailBtn)
		{
			((MainActivity) getContext()).showCostCheck(getContext().getString(R.string.MAIL_DELETE_TITLE),
					getContext().getString(R.string.MAIL_DELETEONE_CONTENT), new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Vector<Object> params = new Vector<Object>();
							// currentMailId is read when the inner listener runs, not when the
							// button is pressed.
							params.add(currentMailId);

							ConnectionTask connectionTask = new ConnectionTask(
									ConnectionTask.TZDeleteMailAction, params, getHandlerObj(), getContext());
							connectionTask.excute();
						}
					});
		}

		if (v == reviewBtn)
		{
			String fightId = null;
			// fightId ends up as the last content string containing "fight"; if none does, null is
			// sent.
			ArrayList<String> list = currentMailItemInfo.getMailContent().getContents();
			for (String string : list)
			{
				if (string.contains("fight"))
				{
					fightId = string;
				}
			}

			Vector<Object> params = new Vector<Object>();
			params.add(fightId);

			ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZReviewFightReportAction, params, getHandlerObj(), getContext());
			connectionTask.excute();
		}
	}

	/**
	 * Enables or disables all three buttons together from isMailExist, then fills the title and
	 * content from the given mail.
	 */
	private void updateMailDetail(BaseModel.MailItemInfo mailItemInfo)
	{
		if (!isMailExist)
		{
			deleteMailBtn.setKButtonEnable(false);
			deleteAllMailBtn.setKButtonEnable(false);
			reviewBtn.setKButtonEnable(false);
		}
		else
		{
			deleteMailBtn.setKButtonEnable(true);
			deleteAllMailBtn.setKButtonEnable(true);
			reviewBtn.setKButtonEnable(true);
		}
		titleText.setText(getMailTitle(mailItemInfo));
		content.setText(getMailContent(mailItemInfo));
	}

	/**
	 * Rebuilds targetList and mailIds from mailInfos in order and shows the first mail, so
	 * mailInfos must be non-empty; the rows come from initTargetList at the end.
	 */
	private void updateMailList(ArrayList<BaseModel.MailItemInfo> mailInfos)
	{
		targetList = new ArrayList<MenuBattlefieldPage.ItemInfo>();
		mailIds = new ArrayList<String>();
		updateMailDetail(mailInfos.get(0));
		currentMailId = mailInfos.get(0).getMailId();

		for (BaseModel.MailItemInfo mailItemInfo : mailInfos)
		{
			mailIds.add(String.valueOf(mailItemInfo.getMailId()));
			ItemInfo itemInfo = new ItemInfo();
			itemInfo.targetName = getMailTitle(mailItemInfo);
			itemInfo.itemInfo = mailItemInfo;
			targetList.add(itemInfo);
		}

		initTargetList();
	}

	/**
	 * Flag 3 takes precedence over the content type. Type codes map to fixed title resources,
	 * several codes share one title, and any other code falls back to the sender name.
	 */
	private String getMailTitle(BaseModel.MailItemInfo mailItemInfo)
	{
		String title;
		if (mailItemInfo.getMailFlg() == 3)
		{
			title = mContext.getString(R.string.MAIL_TITLE_LEGION_LEADER);
		}
		else
		{
			switch (mailItemInfo.getMailContent().getType())
			{
			case 11:
			case 12:
				title = mContext.getString(R.string.MAIL_TITLE_FIELD_INCOME);
				break;
			case 13:
			case 14:
				title = mContext.getString(R.string.MAIL_TITLE_SILVER_INCOME);
				break;
			case 15:
				title = mContext.getString(R.string.MAIL_TITLE_GM);
				break;
			case 16:
			case 17:
				title = mContext.getString(R.string.MAIL_TITLE_FIGHT_CITY);
				break;
			case 21:
				title = mContext.getString(R.string.MAIL_TITLE_VS);
				break;
			case 31:
			case 32:
				title = mContext.getString(R.string.MAIL_TITLE_FIGHT_CITY);
				break;
			case 33:
				title = mContext.getString(R.string.MAIL_TITLE_PK);
				break;
			case 34:
			case 35:
				title = mContext.getString(R.string.MAIL_TITLE_BAT_INFO);
				break;
			case 36:
				title = mContext.getString(R.string.MAIL_TITLE_FIELD_FIGHT);
				break;
			case 37:
			case 38:
				title = mContext.getString(R.string.MAIL_TITLE_FIELD_SEIZE);
				break;
			case 39:
			case 40:
				title = mContext.getString(R.string.MAIL_TITLE_SILVER_SEIZE);
				break;
			case 41:
			case 42:
				title = mContext.getString(R.string.MAIL_TITLE_PATENER_FIGHT);
				break;
			case 43:
				title = mContext.getString(R.string.MAIL_TITLE_AREA_FIGHT);
				break;
			case 44:
				title = mContext.getString(R.string.MAIL_TITLE_NPC);
				break;
			default:
				title = mailItemInfo.getMailSendName();
				break;
			}
		}
		return title;
	}

	/**
	 * Builds the body from a type-specific format and the contents list, then appends a time
	 * suffix.
	 */
	private String getMailContent(BaseModel.MailItemInfo mailItemInfo)
	{
		String mailTime = String.valueOf(mailItemInfo.getMailTime());
		String year;
		String time;
		String str_season = "";
		String mailContent;

		// the last digit of the mail time is the season, the rest is the year
		int season = Integer.valueOf(mailTime.substring(mailTime.length() - 1, mailTime.length()));
		// Example: mailTime 52 gives year "5" plus the year unit and season 2, the SUMMER string,
		// so the suffix reads "(5<unit> <summer>)". A season digit outside 1 to 4 leaves the
		// season text empty.
		year = mailTime.substring(0, mailTime.length() - 1)
				+ mContext.getString(R.string.units_year);
		switch (season)
		{
		case 1:
			str_season = mContext.getString(R.string.SPRING);
			break;
		case 2:
			str_season = mContext.getString(R.string.SUMMER);
			break;
		case 3:
			str_season = mContext.getString(R.string.AUTUMN);
			break;
		case 4:
			str_season = mContext.getString(R.string.WINTER);
			break;

		default:
			break;
		}

		time = "(" + year + " " + str_season + ")";

		// Each type expects its own contents layout. Most read the "true" flag at index 1, types
		// 41 and 42 read it at index 2, and type 43 reads it at index 4 and uses six entries. Type
		// 15 and unknown types show entry 0 as is.
		ArrayList<String> contents = mailItemInfo.getMailContent().getContents();
		switch (mailItemInfo.getMailContent().getType())
		{
		case 11:
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_11), contents.get(0));
			break;
		case 12:
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_12), contents.get(0));
			break;
		case 13:
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_13), contents.get(0));
			break;
		case 14:
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_14), contents.get(0));
			break;
		case 15:
			mailContent = contents.get(0);
			break;
		case 16:
			String desc;
			if (contents.get(1).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_16), contents.get(0),
					desc, contents.get(2));
			break;
		case 17:
			if (contents.get(1).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_17), contents.get(0),
					desc, contents.get(0), contents.get(2));
			break;
		case 33:
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_33),
					contents.get(1), contents.get(2), contents.get(3));
			break;
		case 34:
			if (contents.get(1).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_34),
					contents.get(0), desc);
			break;

		case 35:
			if (contents.get(1).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_35),
					contents.get(0), desc);
			break;

		case 36:
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_36), contents.get(0));
			break;
		case 37:
			if (contents.get(1).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_37),
					contents.get(0), desc);
			break;
		case 38:
			if (contents.get(1).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_38),
					contents.get(0), desc);
			break;

		case 39:
			if (contents.get(1).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_39),
					contents.get(0), desc);
			break;
		case 40:
			if (contents.get(1).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_40),
					contents.get(0), desc);
			break;

		case 41:
			if (contents.get(2).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_41),
					contents.get(0), contents.get(1), desc);
			break;
		case 42:
			if (contents.get(2).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_42),
					contents.get(0), contents.get(1), desc);
			break;

		case 43:
			if (contents.get(4).equals("true"))
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
			}
			else
			{
				desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
			}
			// Entries 0 and 1 are region ids, parsed to int and looked up through
			// DBManager.regionById for their names.
			int attacker_region_id = Integer.valueOf(contents.get(0));
			int defencer_region_id = Integer.valueOf(contents.get(1));
			String attacker_contry = contents.get(2);
			String defencer_contry = contents.get(3);
			DBModels.Region attacker_region = DBManager.regionById(attacker_region_id);
			DBModels.Region defencer_region = DBManager.regionById(defencer_region_id);
			mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_43),
					attacker_region.name, attacker_contry, defencer_region.name, defencer_contry,
					contents.get(1), desc, contents.get(5));

			break;
		default:
			mailContent = contents.get(0);
			break;
		}

		// The time suffix follows the body directly, with no separator.
		return mailContent + time;
	}

	/**
	 * Pairs a row's display title with the mail it shows; targetName becomes the mailName row
	 * value.
	 */
	private class ItemInfo
	{
		public String targetName;
		public BaseModel.MailItemInfo itemInfo;
	}

}
