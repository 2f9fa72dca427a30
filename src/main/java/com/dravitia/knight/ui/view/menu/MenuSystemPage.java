/*
 * Shows the system-mail tab of a mail menu: a list of mail titles, a detail pane with the selected
 * mail's title and text, and buttons that delete one or all mails. On first display it asks the
 * server for mail data through ConnectionTask. Later displays read the copy cached in the parent
 * MultipageMail. Server replies come back through HandleMsgFromServer, which updates the cached
 * model, the row lists and the detail pane. The selected row is tracked in currentPosition,
 * currentMailId and currentMailItemInfo, which the item click handler, the delete handlers and the
 * list builder all keep in step.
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
import java.util.List;
import java.util.Vector;

/**
 * One page of a multipage mail menu; it is also the click listener for its own two delete buttons.
 */
public class MenuSystemPage extends BaseMenuView implements View.OnClickListener{

    // 消息列表
    private ListView mailListView;

    // 邮件标题
    private TextView titleText;

    // 邮件内容
    private TextView content;

    // 删除1封邮件按钮
    private KButton deleteMailBtn;

    // 删除所有邮件按钮
    private KButton deleteAllMailBtn;

    // 邮件适配器
    private MailAdapter adapter;

    // 消息列表
    private ArrayList<HashMap<String, Object>> list;

    // 目标列表
    private List<ItemInfo> targetList;

    /**
     * String forms of the listed mail ids, in list order. The delete-all request sends the whole
     * list, and a successful single delete removes the matching id from it.
     */
    private ArrayList<String> mailIds;

    /**
     * Set once the fetch request has been sent, so repeated UpDateView calls before the reply
     * arrives do not send it again.
     */
    private boolean isCreate;

    /**
     * Index of the selected row, valid for both targetList and list because both are built in the
     * same order.
     */
    private int currentPosition;

    /**
     * Id of the selected mail; the single-delete request sends this value.
     */
    private int currentMailId;

    /**
     * Selected mail object; after a successful single delete it is removed from the parent's
     * cached system-mail list.
     */
    private BaseModel.MailItemInfo currentMailItemInfo;

    /**
     * True when the last loaded mail list was non-empty; updateMailDetail reads it to decide
     * whether the delete buttons are enabled.
     */
    private boolean isMailExist;

    /**
     * Cast from the constructor argument, so passing any other MultipageMenuView type throws
     * ClassCastException.
     */
    private MultipageMail parent;

    public MenuSystemPage(Context aContext, MultipageMenuView parent)
    {
        // init reads its views from mViewGroup, so it has to run after the super constructor with
        // this layout.
        super(aContext, R.layout.mail_system_layout);
        this.parent = (MultipageMail) parent;
        init();
    }

    /**
     * Empties the rows and drops the adapter when the page is hidden; initTargetList builds a new
     * adapter the next time a non-empty mail list is shown.
     */
    @Override
    public void onMenuHide() {
        if(list.size()>0){
            list.clear();
        }
        if(adapter!=null){
            // Notifies before the reference is cleared so the ListView redraws with the now empty
            // list.
            adapter.notifyDataSetChanged();
            adapter = null;
        }
        super.onMenuHide();
    }

    // 初始化
    private void init()
    {
        list = new ArrayList<HashMap<String, Object>>();

        mailListView = (ListView) mViewGroup.findViewById(R.id.mail_ListView);
        titleText = (TextView) mViewGroup.findViewById(R.id.mail_title_textview);
        content = (TextView) mViewGroup.findViewById(R.id.mail_content_textview);
        deleteMailBtn = (KButton) mViewGroup.findViewById(R.id.delete_sys_btn);
        deleteAllMailBtn = (KButton) mViewGroup.findViewById(R.id.delete_allsys_btn);

        deleteMailBtn.setOnClickListener(this);
        deleteAllMailBtn.setOnClickListener(this);
        // The click position indexes both the adapter rows and targetList. The handler highlights
        // the row, fills the detail pane and records the selection that the delete button uses.
        mailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
     * Precondition: targetList is non-empty, or get(0) throws. updateMailList only calls this
     * after checking that. It rebuilds the row maps and a fresh adapter, then selects the first
     * mail.
     */
    private void initTargetList()
    {
        if(list.size()>0){
            list.clear();
        }
        for (ItemInfo info : targetList) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("mailName", info.targetName);
            list.add(map);
        }

        // Each row map has the single key "mailName", shown in the mailNameTxt view. The adapter
        // is given list itself, so later removals from list followed by notifyDataSetChanged
        // update the rows.
        adapter = new MailAdapter(mContext, list, R.layout.mail_item,
                new String[] { "mailName" }, new int[] { R.id.mailNameTxt });
        mailListView.setAdapter(adapter);
        currentMailItemInfo = targetList.get(0).itemInfo;
        currentPosition = 0;
        currentMailId = currentMailItemInfo.getMailId();
    }

    /**
     * Pairs a mail with the title string shown for its row.
     */
    private class ItemInfo {
        public BaseModel.MailItemInfo itemInfo;
        public String targetName;
    }

    /**
     * Dispatches on msg.what. The two delete actions carry a Boolean success flag in msg.obj, and
     * the fetch action carries a TZMailInfo.
     */
    @Override
    public void HandleMsgFromServer(Message msg) {
        switch (msg.what)
        {
            case ConnectionTask.TZDeleteMailAction:
                // Unboxing cast; a null obj here throws NullPointerException.
                boolean isSuccess = (Boolean)msg.obj;
                if(isSuccess){
                    Toast.makeText(mContext,mContext.getString(R.string.delete_mail), Toast.LENGTH_SHORT).show();
                    // Keeps the parent's cached model in step, so a later UpDateView from the
                    // cache does not show the deleted mail again.
                    parent.getTzMailInfo().getSysMails().remove(currentMailItemInfo);
                    // Deleting the last row leaves nothing to select, so the pane is blanked and
                    // both buttons are disabled.
                    if(list.size()==1){
                        list.remove(0);
                        targetList.remove(0);
                        adapter.notifyDataSetChanged();
                        deleteMailBtn.setKButtonEnable(false);
                        deleteAllMailBtn.setKButtonEnable(false);
                        titleText.setText("");
                        content.setText("");
                    }else{
                        // Removes the selected row from both parallel lists at the same index,
                        // then moves the selection to the first row. Example: three rows with row
                        // 1 selected; after the delete two rows remain and row 0 becomes selected.
                        targetList.remove(currentPosition);
                        list.remove(currentPosition);
                        adapter.setSelectedPos(0);
                        adapter.notifyDataSetChanged();
                        // Each stored id string is parsed and compared with the deleted id. The
                        // loop breaks right after the removal, because continuing a for-each over
                        // a list just changed would throw ConcurrentModificationException.
                        for (String id : mailIds) {
                            if(currentMailId==Integer.valueOf(id)){
                                mailIds.remove(id);
                                break;
                            }
                        }
                        currentMailItemInfo = targetList.get(0).itemInfo;
                        updateMailDetail(currentMailItemInfo);
                        currentPosition = 0;
                        currentMailId = currentMailItemInfo.getMailId();
                    }
                }
                break;
            // On success all rows and the selection pane are cleared, and the parent's system
            // mails are replaced by a new empty list.
            case ConnectionTask.TZDeleteAllMailAction:
                 isSuccess = (Boolean)msg.obj;
                if(isSuccess){
                    Toast.makeText(mContext,mContext.getString(R.string.delete_mail), Toast.LENGTH_SHORT).show();
                    list.clear();
                    targetList.clear();
                    adapter.notifyDataSetChanged();
                    deleteMailBtn.setKButtonEnable(false);
                    deleteAllMailBtn.setKButtonEnable(false);
                    titleText.setText("");
                    content.setText("");
                    parent.getTzMailInfo().setSysMails(new ArrayList<BaseModel.MailItemInfo>());
                }
                break;
            // Marks the parent as loaded and caches the reply, so later UpDateView calls take the
            // cached branch instead of fetching again.
            case ConnectionTask.TZGetMailInfoAction:
                TZMailInfo mailInfo = (TZMailInfo)msg.obj;
                parent.setIsloadData(true);
                parent.setTzMailInfo(mailInfo);
                ArrayList<BaseModel.MailItemInfo> mailItems = mailInfo.getSysMails();
                // isMailExist is set before updateMailList because updateMailDetail, called from
                // there, reads it to enable the buttons.
                if(mailItems.size()>0){
                    isMailExist = true;
                    updateMailList(mailItems);
                }else{
                    isMailExist = false;
                    deleteMailBtn.setKButtonEnable(false);
                    deleteAllMailBtn.setKButtonEnable(false);
                }
                break;
        }
    }

    @Override
    public void UpDateView()
    {
        if (!parent.isIsloadData())
        {
            if (!isCreate)
            {
                isCreate = true;
                ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZGetMailInfoAction, null, getHandlerObj(), getContext());
                connectionTask.excute();
            }
        }else{

            // Cached path: uses the system mails stored by an earlier fetch reply.
            ArrayList<BaseModel.MailItemInfo> mailItems = parent.getTzMailInfo().getSysMails();
            if(mailItems.size()>0){
                isMailExist = true;
                updateMailList(mailItems);
            }else{
                isMailExist = false;
                deleteMailBtn.setKButtonEnable(false);
                deleteAllMailBtn.setKButtonEnable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v==deleteAllMailBtn){
            ((MainActivity)getContext()).showCostCheck(getContext().getString(R.string.MAIL_DELETE_TITLE), getContext().getString(R.string.MAIL_DELETEALL_CONTENT), new View.OnClickListener() {
                public void onClick(View v)
                {
                    Vector<Object> vec = new Vector<Object>();
                    // The whole id list goes into the request vector as one element.
                    vec.add(mailIds);
                    ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZDeleteAllMailAction, vec, getHandlerObj(), getContext());
                    connectionTask.excute();
                }
            });
        }
        if(v == deleteMailBtn){
            ((MainActivity)getContext()).showCostCheck(getContext().getString(R.string.MAIL_DELETE_TITLE), getContext().getString(R.string.MAIL_DELETEONE_CONTENT), new View.OnClickListener() {
                public void onClick(View v)
                {
                    Vector<Object> vec = new Vector<Object>();
                    // The selected id is boxed to Integer as the only element of the request
                    // vector.
                    vec.add(currentMailId);
                    ConnectionTask connectionTask = new ConnectionTask(ConnectionTask.TZDeleteMailAction, vec, getHandlerObj(), getContext());
                    connectionTask.excute();
                }
            });
        }
    }

    /**
     * Enables or disables both buttons from isMailExist, then shows the mail's title and formatted
     * content.
     */
    private void updateMailDetail(BaseModel.MailItemInfo mailItemInfo){
        if(!isMailExist){
            deleteMailBtn.setKButtonEnable(false);
            deleteAllMailBtn.setKButtonEnable(false);
        }else{
            deleteMailBtn.setKButtonEnable(true);
            deleteAllMailBtn.setKButtonEnable(true);
        }
        titleText.setText(getMailTitle(mailItemInfo));
        content.setText(getMailContent(mailItemInfo));
    }

    /**
     * Builds the row data from the given mails. If nothing is left after filtering, it only
     * disables the buttons and leaves the current rows alone.
     */
    private void updateMailList(ArrayList<BaseModel.MailItemInfo> mailItems) {
        // 过滤npc邮件
        for (int i=0;i<mailItems.size();i++) {
            if(mailItems.get(i).getMailContent().getType()==44){
                mailItems.remove(i);
                // Steps back so the element shifted into slot i is checked too. Example: types
                // [44, 44, 11]; removing index 0 moves the second 44 to index 0, and i-- makes the
                // loop test it.
                i--;
            }
        }
        if(mailItems.size()>0){
            targetList = new ArrayList<MenuSystemPage.ItemInfo>();
            mailIds = new ArrayList<String>();
            // Shows the first mail at once; initTargetList later sets the selection fields again
            // for that same mail.
            updateMailDetail(mailItems.get(0));
            currentMailId = mailItems.get(0).getMailId();
            for (BaseModel.MailItemInfo mailItemInfo : mailItems) {
                // Ids are stored as strings; the single-delete reply handler parses them back to
                // compare.
                mailIds.add(String.valueOf(mailItemInfo.getMailId()));
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.targetName = getMailTitle(mailItemInfo);
                itemInfo.itemInfo = mailItemInfo;
                targetList.add(itemInfo);
            }
            initTargetList();
        }else{
            deleteMailBtn.setKButtonEnable(false);
            deleteAllMailBtn.setKButtonEnable(false);
        }
    }

    /**
     * A mail flag of 3 overrides the type and gives the legion-leader title. Otherwise the content
     * type picks a title, with several types sharing one (11 and 12 both give field income). A
     * type with no case falls back to the sender name.
     */
    private String getMailTitle(BaseModel.MailItemInfo mailItemInfo){
        String title = "";
        if(mailItemInfo.getMailFlg()==3){
            title = mContext.getString(R.string.MAIL_TITLE_LEGION_LEADER);
        }else{
            switch (mailItemInfo.getMailContent().getType())
            {
                case 11:
                    title = mContext.getString(R.string.MAIL_TITLE_FIELD_INCOME);
                    break;
                case 12:
                    title = mContext.getString(R.string.MAIL_TITLE_FIELD_INCOME);
                    break;
                case 13:
                    title = mContext.getString(R.string.MAIL_TITLE_SILVER_INCOME);
                    break;
                case 14:
                    title = mContext.getString(R.string.MAIL_TITLE_SILVER_INCOME);
                    break;
                case 15:
                    title = mContext.getString(R.string.MAIL_TITLE_GM);
                    break;
                case 16:
                    title = mContext.getString(R.string.MAIL_TITLE_FIGHT_CITY);
                    break;
                case 17:
                    title = mContext.getString(R.string.MAIL_TITLE_FIGHT_CITY);
                    break;
                case 21:
                    title = mContext.getString(R.string.MAIL_TITLE_VS);
                    break;
                case 31:
                    title = mContext.getString(R.string.MAIL_TITLE_FIGHT_CITY);
                    break;
                case 32:
                    title = mContext.getString(R.string.MAIL_TITLE_FIGHT_CITY);
                    break;
                case 33:
                    title = mContext.getString(R.string.MAIL_TITLE_PK);
                    break;
                case 34:
                    title = mContext.getString(R.string.MAIL_TITLE_BAT_INFO);
                    break;
                case 35:
                    title = mContext.getString(R.string.MAIL_TITLE_BAT_INFO);
                    break;
                case 36:
                    title = mContext.getString(R.string.MAIL_TITLE_FIELD_FIGHT);
                    break;
                case 37:
                    title = mContext.getString(R.string.MAIL_TITLE_FIELD_SEIZE);
                    break;
                case 38:
                    title = mContext.getString(R.string.MAIL_TITLE_FIELD_SEIZE);
                    break;
                case 39:
                    title = mContext.getString(R.string.MAIL_TITLE_SILVER_SEIZE);
                    break;
                case 40:
                    title = mContext.getString(R.string.MAIL_TITLE_SILVER_SEIZE);
                    break;
                case 41:
                    title = mContext.getString(R.string.MAIL_TITLE_PATENER_FIGHT);
                    break;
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
        return  title;
    }

    /**
     * Builds the detail text from the type-specific template filled with positional content
     * strings, then appends the game time as "(year season)".
     */
    private String getMailContent(BaseModel.MailItemInfo mailItemInfo)
    {
        // 获取游戏时间
        String time = String.valueOf(mailItemInfo.getMailTime());
        // The last digit of the time value is the season and the digits before it are the year.
        // Example: 1053 gives year "105" plus the year unit and season 3, autumn.
        int season = Integer.valueOf(time.substring(time.length() - 1,time.length()));
        String year = time.substring(0, time.length() - 1) + mContext.getString(R.string.units_year);
        String str_season = "";
        // A final digit outside 1 to 4 leaves the season empty, so the suffix still shows the year
        // followed by a space.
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
        }

        String str_time = "(" + year + " " + str_season + ")";
        String str_content = "";
        // Each type reads fixed indices from this list. A list shorter than the type expects
        // throws IndexOutOfBoundsException.
        ArrayList<String> contents = mailItemInfo.getMailContent().getContents();

        switch (mailItemInfo.getMailContent().getType())
        {
            case 11:
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_11), contents.get(0));
                break;
            case 12:
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_12), contents.get(0));
                break;
            case 13:
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_13), contents.get(0));
                break;
            case 14:
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_14), contents.get(0));
                break;
            case 15:
                str_content = contents.get(0);
                break;
            case 16:
                String mid_win = "";
                // The string "true" at index 1 selects the win text; any other value selects the
                // lose text.
                if (contents.get(1).equals("true"))
                {
                    mid_win = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }
                else
                {
                    mid_win = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_16), contents.get(0), mid_win, contents.get(2));
                break;
            case 17:
                mid_win = "";
                if (contents.get(1).equals("true"))
                {
                    mid_win = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }
                else
                {
                    mid_win = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_17), contents.get(0), mid_win, contents.get(0), contents.get(2));
                break;
            case 33:
                // Type 33 fills its template from indices 1 to 3 and does not read index 0.
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_33), contents.get(1), contents.get(2), contents.get(3));

                break;
            case 34:
                String batResult = "";
                if(contents.get(1).equals("true")){
                    batResult = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    batResult = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_34), contents.get(0), batResult);
                break;
            case 35:
                batResult = "";
                if(contents.get(1).equals("true")){
                    batResult = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    batResult = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_35), contents.get(0), batResult);
                break;
            case 36:

                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_36), contents.get(0));
                break;
            case 37:
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_37), contents.get(0), (contents.get(1).equals("true") ? mContext.getString(R.string.MAIL_CONTENT_WIN) : mContext.getString(R.string.MAIL_CONTENT_LOSE)));
                break;
            case 38:
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_38), contents.get(0), (contents.get(1).equals("true") ? mContext.getString(R.string.MAIL_CONTENT_WIN) : mContext.getString(R.string.MAIL_CONTENT_LOSE)));
                break;
            case 39:
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_39), contents.get(0), (contents.get(1).equals("true") ? mContext.getString(R.string.MAIL_CONTENT_WIN) : mContext.getString(R.string.MAIL_CONTENT_LOSE)));
                break;
            case 40:
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_40), contents.get(0), (contents.get(1).equals("true") ? mContext.getString(R.string.MAIL_CONTENT_WIN) : mContext.getString(R.string.MAIL_CONTENT_LOSE)));
                break;
            case 41:
            	
            	String attackPartnerResult = "";
            	// Partner fight types carry their result flag at index 2, after two name or value
            	// fields.
            	if(contents.get(2).equals("true")){
            		attackPartnerResult = mContext.getString(R.string.MAIL_CONTENT_WIN);
            	}else{
            		attackPartnerResult = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            	}
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_41), contents.get(0), contents.get(1), attackPartnerResult);
                break;
            case 42:
            	
            	String defendPartnerResult = "";
            	if(contents.get(2).equals("true")){
            		defendPartnerResult = mContext.getString(R.string.MAIL_CONTENT_WIN);
            	}else{
            		defendPartnerResult = mContext.getString(R.string.MAIL_CONTENT_LOSE);
            	}
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_42), contents.get(0), contents.get(1), defendPartnerResult);
                break;
            case 43:
                // Here "true" at index 4 selects the lose text and anything else selects the win
                // text.
                String str_my_region_win_lose = (contents.get(4).equals("true") ? mContext.getString(R.string.MAIL_CONTENT_LOSE) : mContext.getString(R.string.MAIL_CONTENT_WIN));

                // 0 攻击方区域ID，1 防守方区域ID，2 攻击方国家，3 防守方国家
                int id_one = Integer.valueOf(contents.get(0));
                int id_two = Integer.valueOf(contents.get(1));
                String legion_attack = contents.get(2);
                String legion_defend = contents.get(3);
                // The region rows supply the display names; a null result from the lookup would
                // throw when .name is read.
                DBModels.Region region_one = DBManager.regionById(id_one);
                DBModels.Region region_two = DBManager.regionById(id_two);
                // The template gets the attacker region name, attacking legion, defender region
                // name, defending legion, the raw defender id, the result text and index 5, in
                // that order.
                str_content = String.format(mContext.getString(R.string.MAIL_CONTENT_43), region_one.name, legion_attack, region_two.name, legion_defend, contents.get(1), str_my_region_win_lose, contents.get(5));
                break;
            default:
                // Types with no case, including 21 and 31, show their first content string as it
                // is.
                str_content = contents.get(0);
                break;
        }

        // Every type, the default included, ends with the game-time suffix.
        str_content += str_time;

        return str_content;
    }

}
