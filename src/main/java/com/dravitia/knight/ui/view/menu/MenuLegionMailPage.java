/*
 * Shows the legion mails in a list, with a detail pane for the selected mail and buttons to delete
 * one mail or all of them. UpDateView either sends a single fetch request or, once the parent
 * MultipageMail has loaded data, reuses the TZMailInfo cached there. Fetch results arrive in
 * HandleMsgFromServer, which caches them on the parent and builds the rows through updateMailList
 * and then initTargetList. A row click fills the detail pane. Each delete button asks for
 * confirmation through MainActivity before sending its request. The delete responses then trim the
 * displayed lists, the ID list and the parent's cached mails together, so these four must stay
 * aligned.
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

import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZMailInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.adapter.MailAdapter;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.KButton;
import com.dravitia.knight.ui.view.multipagemenu.MultipageMail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Serves as the click listener for both delete buttons; onClick tells them apart by reference.
 */
public class MenuLegionMailPage extends BaseMenuView implements View.OnClickListener {

    /**
     * One entry per displayed mail, index-aligned with list, so an adapter position can be used
     * directly as an index here.
     */
    private List<ItemInfo> targetList;
    /**
     * Rows handed to MailAdapter, each a map with the single key "mailName"; emptied by onMenuHide
     * and refilled by initTargetList.
     */
    private ArrayList<HashMap<String, Object>> list;
    private ListView mailListView;
    private MailAdapter adapter;
    private TextView titleText;
    private TextView content;
    private MultipageMail parent;
    /**
     * Together with currentMailId and currentPosition this is the current selection; all three are
     * set on a row click, in initTargetList and after a single delete.
     */
    private BaseModel.MailItemInfo currentMailItemInfo;
    private int currentMailId;
    private int currentPosition;
    private KButton deleteMailBtn;
    private KButton deleteAllMailBtn;
    /**
     * String forms of the IDs of every mail shown, rebuilt by each updateMailList; the whole list
     * is sent as the parameter of the delete-all request.
     */
    private ArrayList<String> mailIds;
    /**
     * Set by the caller before updateMailList runs; updateMailDetail reads it to decide whether
     * the delete buttons are enabled.
     */
    private boolean isMailExist;
    /**
     * Stops UpDateView from sending a second fetch while the parent still reports no loaded data,
     * for example when it is called again before the first response arrives.
     */
    private boolean isCreate;

    public MenuLegionMailPage(Context aContext, MultipageMenuView parent) {
        super(aContext, R.layout.mail_legion_layout);

        // The parent must be a MultipageMail or this cast throws ClassCastException; it holds the
        // mail data and the loaded flag that this page reads and writes.
        this.parent = (MultipageMail) parent;
        init();
    }

    /**
     * Empties the rows and drops the adapter, so the next display builds a fresh adapter in
     * initTargetList. notifyDataSetChanged is called before the reference is cleared so the
     * ListView sees the empty list.
     */
    @Override
    public void onMenuHide() {
        if (list.size() > 0) {
            list.clear();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter = null;
        }
        super.onMenuHide();
    }

    /**
     * Looks up the views in mViewGroup, the layout held by the base class, and wires the
     * listeners; the constructor runs it once.
     */
    private void init() {
        list = new ArrayList<HashMap<String, Object>>();
        mailListView = (ListView) mViewGroup.findViewById(R.id.mail_ListView);

        titleText = (TextView) mViewGroup.findViewById(R.id.mail_title_textview);
        content = (TextView) mViewGroup.findViewById(R.id.mail_content_textview);
        deleteMailBtn = (KButton) mViewGroup.findViewById(R.id.delete_sys_btn);
        deleteAllMailBtn = (KButton) mViewGroup.findViewById(R.id.delete_allsys_btn);
        deleteMailBtn.setOnClickListener(this);
        deleteAllMailBtn.setOnClickListener(this);

        mailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes targetList directly because initTargetList adds rows to
                // list in the same order as targetList.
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
     * Rebuilds the adapter rows from targetList and makes the first mail the selection. targetList
     * must not be empty, or get(0) throws; updateMailList only calls this after adding at least
     * one item.
     */
    private void initTargetList() {

        if (list.size() > 0) {
            list.clear();
        }

        Iterator<ItemInfo> iterator = targetList.iterator();
        ItemInfo info;
        while (iterator.hasNext()) {
            info = iterator.next();
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("mailName", info.targetName);
            list.add(item);
        }
        // Binds the "mailName" key of each map to R.id.mailNameTxt in the R.layout.mail_item row
        // layout.
        adapter = new MailAdapter(mContext, list, R.layout.mail_item, new String[] { "mailName" },
                new int[] { R.id.mailNameTxt });

        mailListView.setAdapter(adapter);
        // The detail pane for this first mail was already filled by updateMailList before this
        // method ran.
        currentMailItemInfo = targetList.get(0).itemInfo;
        currentPosition = 0;
        currentMailId = currentMailItemInfo.getMailId();
    }

    @Override
    public void HandleMsgFromServer(Message msg) {
        TZMailInfo result;
        switch (msg.what) {
        case ConnectionTask.TZGetMailInfoAction:
            result = (TZMailInfo) msg.obj;
            // Caching the result on the parent lets later UpDateView calls take the cached branch
            // instead of the network.
            parent.setIsloadData(true);
            parent.setTzMailInfo(result);
            ArrayList<BaseModel.MailItemInfo> legionMails = result.getLegionMails();
            if (legionMails.size() > 0) {
                isMailExist = true;
                updateMailList(legionMails);
            } else {
                // With no mails only the buttons are disabled; the list and the detail pane are
                // left as they were.
                isMailExist = false;
                deleteMailBtn.setKButtonEnable(false);
                deleteAllMailBtn.setKButtonEnable(false);
            }
            break;

        case ConnectionTask.TZDeleteAllMailAction:
            // Unboxing needs msg.obj to be a Boolean; a null would throw NullPointerException.
            boolean b = (Boolean) msg.obj;
            if (b) {
                Toast.makeText(mContext, mContext.getString(R.string.delete_mail), Toast.LENGTH_SHORT).show();
                // Both parallel lists are cleared and the parent's cached legion list is replaced
                // by an empty one, so a later UpDateView from the cache also shows no mails.
                list.clear();
                targetList.clear();
                adapter.notifyDataSetChanged();
                deleteMailBtn.setKButtonEnable(false);
                deleteAllMailBtn.setKButtonEnable(false);
                titleText.setText("");
                content.setText("");
                parent.getTzMailInfo().setLegionMails(new ArrayList<BaseModel.MailItemInfo>());
            }
            break;

        case ConnectionTask.TZDeleteMailAction:
            b = (Boolean) msg.obj;
            if (b) {

                Toast.makeText(mContext, mContext.getString(R.string.delete_mail), Toast.LENGTH_SHORT).show();
                // Removes the mail from the parent's cached list too, so a view rebuilt from the
                // cache does not show it again.
                parent.getTzMailInfo().getLegionMails().remove(currentMailItemInfo);
                // With only one row left there is nothing to reselect, so the detail text is
                // blanked and both buttons are disabled.
                if (list.size() == 1) {
                    list.remove(0);
                    targetList.remove(0);
                    adapter.notifyDataSetChanged();
                    deleteMailBtn.setKButtonEnable(false);
                    deleteAllMailBtn.setKButtonEnable(false);
                    titleText.setText("");
                    content.setText("");
                } else {
                    // The same index is removed from targetList and list to keep them aligned, and
                    // the highlight moves to row 0.
                    targetList.remove(currentPosition);
                    list.remove(currentPosition);
                    adapter.setSelectedPos(0);
                    adapter.notifyDataSetChanged();

                    String id;
                    // 从邮件id集合中删除被删除邮件的Id
                    for (Iterator<String> iter = mailIds.iterator(); iter.hasNext();) {
                        // Each stored ID is parsed back to an int for the comparison. The break
                        // right after remove ends the loop before the iterator is used on the
                        // changed list, which would otherwise throw
                        // ConcurrentModificationException.
                        id = iter.next();
                        if (currentMailId == Integer.valueOf(id)) {
                            mailIds.remove(id);
                            break;
                        }
                    }

                    // targetList still holds at least one entry here because this branch only runs
                    // when there were two or more rows.
                    currentMailItemInfo = targetList.get(0).itemInfo;
                    updateMailDetail(currentMailItemInfo);
                    currentPosition = 0;
                    currentMailId = currentMailItemInfo.getMailId();

                }
            }
            break;
        }
    }

    @Override
    public void UpDateView() {
        // Here to check if data is cached already
        TZMailInfo mailInfo;
        if (!parent.isIsloadData()) {
            if (!isCreate) {
                isCreate = true;
                ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetMailInfoAction, null, getHandlerObj(),
                        getContext());
                connectionTask.excute();
            }
        } else {
            mailInfo = parent.getTzMailInfo();
            ArrayList<BaseModel.MailItemInfo> systemMails = mailInfo.getLegionMails();
            if (systemMails.size() > 0) {
                isMailExist = true;
                updateMailList(systemMails);
            } else {
                isMailExist = false;
                deleteMailBtn.setKButtonEnable(false);
                deleteAllMailBtn.setKButtonEnable(false);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v == deleteAllMailBtn) {
            ((MainActivity) getContext()).showCostCheck(getContext().getString(R.string.MAIL_DELETE_TITLE),
                    getContext().getString(R.string.MAIL_DELETEALL_CONTENT), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Vector<Object> params = new Vector<Object>();
                            // The whole mailIds list goes as the single parameter.
                            params.add(mailIds);
                            ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZDeleteAllMailAction, params,
                                    getHandlerObj(), getContext());
                            connectionTask.excute();
                        }
                    });

        }

        if (v == deleteMailBtn) {
            ((MainActivity) getContext()).showCostCheck(getContext().getString(R.string.MAIL_DELETE_TITLE),
                    getContext().getString(R.string.MAIL_DELETEONE_CONTENT), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Vector<Object> params = new Vector<Object>();
                            // currentMailId is read when the confirmation listener runs, not when
                            // the delete button was pressed, so it targets whatever mail is
                            // selected at that moment.
                            params.add(currentMailId);
                            ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZDeleteMailAction, params,
                                    getHandlerObj(), getContext());
                            connectionTask.excute();
                        }
                    });
        }

    }

    /**
     * Enables or disables both buttons from isMailExist, then fills the title and the body from
     * the same mail through getMailTitle and getMailContent.
     */
    private void updateMailDetail(BaseModel.MailItemInfo mailItemInfo) {
        if (!isMailExist) {
            deleteMailBtn.setKButtonEnable(false);
            deleteAllMailBtn.setKButtonEnable(false);
        } else {
            deleteMailBtn.setKButtonEnable(true);
            deleteAllMailBtn.setKButtonEnable(true);
        }

        titleText.setText(getMailTitle(mailItemInfo));
        content.setText(getMailContent(mailItemInfo));

    }

    /**
     * Filters out unwanted mails, then rebuilds targetList and mailIds from what remains and hands
     * off to initTargetList. The filtering changes the passed list itself, which may be the list
     * cached on the parent.
     */
    private void updateMailList(ArrayList<BaseModel.MailItemInfo> items) {
        Iterator<BaseModel.MailItemInfo> iterator;
        ItemInfo itemInfo;
        BaseModel.MailItemInfo mailItemInfo;
        // 此处隐藏npc发来的邮件
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMailContent().getType() == 44) {
                items.remove(i);
                // The step back makes the element that shifted into slot i get checked too. For
                // types [44, 44, 21], i=0 removes the first item and goes back to 0, removes the
                // second, and only the 21 stays.
                i--;
            }
        }
        // Filtering can empty a list the caller saw as non-empty; then only the buttons are
        // disabled, and targetList and mailIds keep their previous contents.
        if (items.size() > 0) {
            targetList = new ArrayList<ItemInfo>();
            mailIds = new ArrayList<String>();
            // The detail pane shows the first mail before the rows are built; isMailExist was set
            // to true by the caller, so the buttons get enabled.
            updateMailDetail(items.get(0));
            currentMailId = items.get(0).getMailId();
            iterator = items.iterator();
            while (iterator.hasNext()) {
                mailItemInfo = iterator.next();
                // IDs are stored as strings; the single-delete handler parses them back to int to
                // compare.
                mailIds.add(String.valueOf(mailItemInfo.getMailId()));
                itemInfo = new ItemInfo();
                itemInfo.targetName = getMailTitle(mailItemInfo);
                itemInfo.itemInfo = mailItemInfo;
                targetList.add(itemInfo);
            }
            initTargetList();
        } else {
            deleteMailBtn.setKButtonEnable(false);
            deleteAllMailBtn.setKButtonEnable(false);
        }

    }

    /**
     * A mail flag of 3 takes priority over the content type. Otherwise the type picks a title
     * string, several types can share one, and any type not listed falls back to the sender's
     * name.
     */
    private String getMailTitle(BaseModel.MailItemInfo mailItemInfo) {
        String title;
        if (mailItemInfo.getMailFlg() == 3) {
            title = mContext.getString(R.string.MAIL_TITLE_LEGION_LEADER);
        } else {

            switch (mailItemInfo.getMailContent().getType()) {
            case 21:
                title = mContext.getString(R.string.MAIL_TITLE_VS);
                break;
            case 33:
                title = mContext.getString(R.string.MAIL_TITLE_PK);
                break;
            case 16:
            case 17:
            case 31:
            case 32:
                title = mContext.getString(R.string.MAIL_TITLE_FIGHT_CITY);
                break;
            case 36:
                title = mContext.getString(R.string.MAIL_TITLE_FIELD_FIGHT);
                break;
            case 41:
            case 42:
                title = mContext.getString(R.string.MAIL_TITLE_PATENER_FIGHT);
                break;
            case 43:
                title = mContext.getString(R.string.MAIL_TITLE_AREA_FIGHT);
                break;
            case 11:
            case 12:
                title = mContext.getString(R.string.MAIL_TITLE_FIELD_INCOME);
                break;
            case 13:
            case 14:
                title = mContext.getString(R.string.MAIL_TITLE_SILVER_INCOME);
                break;
            case 37:
            case 38:
                title = mContext.getString(R.string.MAIL_TITLE_FIELD_SEIZE);
                break;
            case 39:
            case 40:
                title = mContext.getString(R.string.MAIL_TITLE_SILVER_SEIZE);
                break;
            case 15:
                title = mContext.getString(R.string.MAIL_TITLE_GM);
                break;
            case 44:
                title = mContext.getString(R.string.MAIL_TITLE_NPC);
                break;
            case 34:
            case 35:
                title = mContext.getString(R.string.MAIL_TITLE_BAT_INFO);
                break;
            default:
                title = mailItemInfo.getMailSendName();
                break;
            }
        }
        return title;
    }

    /**
     * Builds the body from the content type and the contents list, then appends a bracketed time
     * suffix built from getMailTime.
     */
    private String getMailContent(BaseModel.MailItemInfo mailItemInfo) {
        String mailContent;
        String mailTime = String.valueOf(mailItemInfo.getMailTime());
        // The last decimal digit of the time is taken as the season and the digits before it as
        // the year. For a time of 1233 the season is 3, which gives the AUTUMN string, and the
        // year text is "123" followed by units_year.
        int season = Integer.valueOf(mailTime.substring(mailTime.length() - 1, mailTime.length()));
        String year = mailTime.substring(0, mailTime.length() - 1) + mContext.getString(R.string.units_year);
        String str_season = "";
        // A season digit outside 1 to 4 leaves the season text empty, so only the year appears in
        // the brackets.
        switch (season) {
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

        String time = "(" + year + " " + str_season + ")";

        ArrayList<String> contents = mailItemInfo.getMailContent().getContents();

        String s;
        // Each case reads fixed indices of contents; a list shorter than the highest index a case
        // reads throws IndexOutOfBoundsException.
        switch (mailItemInfo.getMailContent().getType()) {

        case 33:
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_33), contents.get(1),
                    contents.get(2), contents.get(3));
            break;
        case 21:
            mailContent = contents.get(0);
            break;
        case 15:
            mailContent = contents.get(0);
            break;
        case 16: {
            // Win or lose is chosen by an exact match of the string "true" at index 1 (at index 2
            // for types 41 and 42); any other value, including "TRUE", gives the lose text.
            if (contents.get(1).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            } else {
                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            }
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_16), contents.get(0), s,
                    contents.get(2));
        }
            break;
        case 36:
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_36), contents.get(0));
            break;
        case 17: {
            if (contents.get(1).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            } else {
                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            }
            // Index 0 is passed as both the first and the third format argument for this type.
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_17), contents.get(0), s,
                    contents.get(0), contents.get(2));
        }
            break;
        case 31:
            mailContent = contents.get(0);
            break;
        case 32:
            mailContent = contents.get(0);
            break;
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
        case 34: {
            if (contents.get(1).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            } else {

                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            }
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_34), contents.get(0), s);
        }
            break;
        case 35: {
            if (contents.get(1).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            } else {
                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            }
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_35), contents.get(0), s);
        }
            break;
        case 41: {
            if (contents.get(2).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            } else {
                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            }
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_41), contents.get(0),
                    contents.get(1), s);
        }
            break;
        case 42: {
            if (contents.get(2).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            } else {
                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            }
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_42), contents.get(0),
                    contents.get(1), s);
        }
            break;
        case 38: {
            if (contents.get(1).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            } else {
                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            }
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_38), contents.get(0), s);
        }
            break;
        case 37: {
            if (contents.get(1).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            } else {
                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            }
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_37), contents.get(0), s);
        }
            break;
        case 39: {
            if (contents.get(1).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            } else {
                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            }
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_39), contents.get(0), s);
        }
            break;
        case 40: {

            if (contents.get(1).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            } else {
                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            }
            mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_40), contents.get(0), s);
        }
            break;
        case 43:
            // Here "true" at index 4 picks the lose text, the reverse of the other cases.
            if (contents.get(4).equals("true")) {
                s = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            } else {
                s = mContext.getString(R.string.MAIL_CONTENT_WIN);
            }
            // The two region IDs are parsed with Integer.valueOf, which throws
            // NumberFormatException on text that is not a number. The regions looked up below are
            // dereferenced for name without a check.
            int attacker_region_id = Integer.valueOf(contents.get(0));
            int defencer_region_id = Integer.valueOf(contents.get(1));
            String attacker_contry = contents.get(2);
            String defencer_contry = contents.get(3);

            DBModels.Region attacker_region = DBManager.regionById(attacker_region_id);
            DBModels.Region defencer_region = DBManager.regionById(defencer_region_id);
            // The format gets, in order: attacker region name, attacker country, defender region
            // name, defender country, the raw defender region ID string, the win or lose text, and
            // contents element 5.
            mailContent = String
                    .format(mContext.getString(R.string.MAIL_CONTENT_43), attacker_region.name, attacker_contry,
                            defencer_region.name, defencer_contry, contents.get(1), s, contents.get(5));
            break;
        default:
            // Types not listed, including 44, show the first content element as is.
            mailContent = contents.get(0);
            break;
        }
        // Every body, whatever its type, ends with the time suffix.
        mailContent += time;
        return mailContent;
    }

    /**
     * Pairs the title shown in a row with the mail it came from, so a row position leads back to
     * the full mail data.
     */
    private class ItemInfo {
        public String targetName;
        public BaseModel.MailItemInfo itemInfo;
    }
}
