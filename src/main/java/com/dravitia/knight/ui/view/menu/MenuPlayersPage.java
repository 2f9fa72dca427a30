/*
 * Shows the player's mail on one page of a multi-page mail menu: a list of titles, the selected
 * mail's title and text, and buttons to delete one mail, delete all of them, or reply. On the
 * first show it asks the server for mail info through ConnectionTask and stores the reply in the
 * MultipageMail parent, so later shows rebuild the list from that cached copy instead. Server
 * replies arrive in HandleMsgFromServer, which passes the mail items to updateMailList; that
 * builds targetList and mailIds, and initTargetList turns them into adapter rows. Row clicks set
 * the current* selection fields, which the delete and reply handlers read, and delete replies
 * remove entries from the rows, targetList and the parent's cached list together.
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
 * Page class for player mail; all network results come back as Messages through the handler from
 * getHandlerObj(), so every UI change happens in HandleMsgFromServer, UpDateView or click
 * callbacks.
 */
public class MenuPlayersPage extends BaseMenuView implements View.OnClickListener {
    private ListView mailListView;
    private TextView titleText;
    private TextView content;
    private KButton deleteAllMailBtn;
    private KButton deleteMailBtn;
    private KButton answerBtn;
    private MailAdapter adapter;
    /**
     * Adapter rows, one map per mail with the single key "mailName"; kept in the same order and
     * length as targetList so a list position indexes both.
     */
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Stays null until updateMailList first runs, so the delete handlers and row clicks rely on a
     * list having been built.
     */
    private List<ItemInfo> targetList;
    /**
     * Set before the first mail-info request so repeated UpDateView calls send at most one request
     * while the parent still has no data.
     */
    private boolean isCreate;
    /**
     * Decides in updateMailDetail whether the three action buttons are enabled.
     */
    private boolean isMailExist;
    /**
     * currentMailId, currentPosition, currentMailItemInfo and currentPlayerName together describe
     * the selected row; delete uses the id and position, reply uses the name.
     */
    private int currentMailId;
    private int currentPosition;
    private BaseModel.MailItemInfo currentMailItemInfo;
    private String currentPlayerName;
    private MultipageMail parent;
    /**
     * Mail ids as decimal strings; the whole list is sent as the delete-all parameter and the
     * single-delete reply removes the matching entry.
     */
    private ArrayList<String> mailIds;
    /**
     * The parent is stored twice: setParent keeps the generic menu for getParent(), and the cast
     * keeps the mail-specific accessors; a parent that is not a MultipageMail throws
     * ClassCastException here.
     */
    public MenuPlayersPage(Context aContext,MultipageMenuView parent) {
        super(aContext, R.layout.players_layout);
        this.setParent(parent);
        this.parent = (MultipageMail)parent;
        init();
    }

    /**
     * Empties the rows and notifies before dropping the adapter so the ListView shows nothing; the
     * next UpDateView builds a new adapter through updateMailList.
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
     * Looks up the views in the inflated layout and wires the click handlers; all three buttons
     * start disabled until updateMailDetail runs with isMailExist true.
     */
    private void init() {
        list = new ArrayList<HashMap<String, Object>>();
        mailListView = (ListView) mViewGroup.findViewById(R.id.mail_ListView);
        titleText = (TextView) mViewGroup.findViewById(R.id.mail_title_textview);
        content = (TextView) mViewGroup.findViewById(R.id.mail_content_textview);
        deleteAllMailBtn = (KButton) mViewGroup.findViewById(R.id.delete_allsys_btn);
        deleteMailBtn = (KButton) mViewGroup.findViewById(R.id.delete_sys_btn);
        answerBtn = (KButton) mViewGroup.findViewById(R.id.answer_btn);
        deleteAllMailBtn.setOnClickListener(this);
        deleteMailBtn.setOnClickListener(this);
        answerBtn.setOnClickListener(this);
        deleteMailBtn.setKButtonEnable(false);   //设置不可操作
        deleteAllMailBtn.setKButtonEnable(false);
        answerBtn.setKButtonEnable(false);
        // The clicked position indexes both the adapter rows and targetList, which are filled in
        // the same order; the adapter highlight is updated first, then the detail text and the
        // selection fields.
        mailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                adapter.setSelectedPos(position);
                adapter.notifyDataSetChanged();
                currentMailItemInfo = targetList.get(position).itemInfo;
                updateMailDetail(currentMailItemInfo);
                currentPosition = position;
                currentMailId = currentMailItemInfo.getMailId();
                currentPlayerName = getMailTitle(currentMailItemInfo);
            }
        });
    }

    /**
     * Rebuilds the adapter rows from targetList and makes row 0 the selection; targetList must be
     * non-empty because get(0) is called, and both callers reach here only when the mail list size
     * is above zero.
     */
    private void initTargetList() {
        if (list.size() > 0) {
            list.clear();
        }

        for (ItemInfo info : targetList) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("mailName", info.targetName);
            list.add(item);
        }
        // A new MailAdapter is created on every rebuild and binds the "mailName" key to the row's
        // mailNameTxt view.
        adapter = new MailAdapter(mContext, list,
                R.layout.mail_item, new String[]{"mailName"},
                new int[]{R.id.mailNameTxt});
        mailListView.setAdapter(adapter);
        currentMailItemInfo = targetList.get(0).itemInfo;
        currentPosition = 0;
        currentMailId = currentMailItemInfo.getMailId();
        currentPlayerName = getMailTitle(currentMailItemInfo);

    }

    /**
     * Dispatches server replies by action code; any other code is ignored.
     */
    @Override
    public void HandleMsgFromServer(Message msg) {
        switch (msg.what){
            // Marks the parent as loaded and caches the reply there, so later UpDateView calls
            // reuse it; with no player mail the list and buttons stay as they were.
            case ConnectionTask.TZGetMailInfoAction:{
                TZMailInfo info =(TZMailInfo) msg.obj;
                parent.setIsloadData(true);
                parent.setTzMailInfo(info);
                ArrayList<BaseModel.MailItemInfo> playerMails = info.getPlayerMails();
                if(playerMails.size() > 0){
                    isMailExist = true;
                    updateMailList(playerMails);
                }else{
                    isMailExist = false;
                }
            }break;
            // On success the local rows and targetList are emptied, the buttons disabled and the
            // detail cleared, and the parent's cache gets an empty list so a later show has
            // nothing to rebuild; on failure nothing changes.
            case ConnectionTask.TZDeleteAllMailAction:{
                boolean isSuccess = (Boolean)msg.obj;
                if(isSuccess){
                    Toast.makeText(mContext,mContext.getString(R.string.delete_mail),Toast.LENGTH_SHORT).show();
                    list.clear();
                    targetList.clear();
                    adapter.notifyDataSetChanged();
                    deleteMailBtn.setKButtonEnable(false);   //设置不可操作
                    deleteAllMailBtn.setKButtonEnable(false);
                    answerBtn.setKButtonEnable(false);
                    titleText.setText("");
                    content.setText("");
                    parent.getTzMailInfo().setPlayerMails(new ArrayList<BaseModel.MailItemInfo>());
                }
            }break;
            // On success the selected mail is removed from the parent's cached list, matched by
            // the list's equals on the stored item object.
            case ConnectionTask.TZDeleteMailAction:{
                boolean isSuccess = (Boolean)msg.obj;
                if(isSuccess){
                    Toast.makeText(mContext,mContext.getString(R.string.delete_mail),Toast.LENGTH_SHORT).show();
                    parent.getTzMailInfo().getPlayerMails().remove(currentMailItemInfo);
                    // Removing the only row leaves nothing to select, so the page falls back to
                    // the empty state with disabled buttons and blank text.
                    if(list.size() == 1){
                        list.remove(0);
                        targetList.remove(0);
                        adapter.notifyDataSetChanged();
                        deleteMailBtn.setKButtonEnable(false);   //设置不可操作
                        deleteAllMailBtn.setKButtonEnable(false);
                        answerBtn.setKButtonEnable(false);
                        titleText.setText("");
                        content.setText("");
                    }else{
                        // Otherwise the selected position is removed from both parallel lists and
                        // the selection moves to row 0; for example with three rows and row 1
                        // selected, two rows remain and row 0 becomes current.
                        targetList.remove(currentPosition);
                        list.remove(currentPosition);
                        adapter.setSelectedPos(0);
                        adapter.notifyDataSetChanged();
                        // Drops the deleted mail's id string; the break right after remove stops
                        // the for-each before its iterator advances past the structural change,
                        // which would otherwise throw ConcurrentModificationException.
                        for(String mailId : mailIds){
                            if(currentMailId == Integer.valueOf(mailId)){
                                mailIds.remove(mailId);
                                break;
                            }
                        }
                        currentMailItemInfo = targetList.get(0).itemInfo;
                        currentPosition = 0;
                        updateMailDetail(currentMailItemInfo);
                        currentMailId = currentMailItemInfo.getMailId();
                        currentPlayerName = getMailTitle(currentMailItemInfo);
                    }
                }
            }break;
            default:break;
        }
    }

    /**
     * First show with no cached data sends one mail-info request, answered later in
     * HandleMsgFromServer; once the parent holds data, the list is rebuilt directly from the
     * cache.
     */
    @Override
    public void UpDateView() {
        if(!parent.isIsloadData()){ //是否已经加载过数据 没有的话请求服务器发送
            if(!isCreate){
                isCreate = true;
                ConnectionTask connectionTask = new ConnectionTask(
                        ConnectionTask.TZGetMailInfoAction, null, getHandlerObj(),
                        getContext());
                connectionTask.excute();
            }
        }else{
            ArrayList<BaseModel.MailItemInfo> playerMails = parent.getTzMailInfo().getPlayerMails();
            if(playerMails.size() > 0){
                isMailExist = true;
                updateMailList(playerMails);
            }else{
                isMailExist = false;
            }
        }
    }

    /**
     * Both delete buttons open a confirmation through MainActivity.showCostCheck, and the request
     * is sent only from the inner listener that confirmation calls.
     */
    @Override
    public void onClick(View v) {
        if(v == deleteAllMailBtn){
            ((MainActivity)getContext()).showCostCheck(getContext().getString(R.string.MAIL_DELETE_TITLE), getContext().getString(R.string.MAIL_DELETEALL_CONTENT), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Vector<Object> params = new Vector<Object>();
                    // The entire mailIds list goes in as one parameter rather than one entry per
                    // id.
                    params.add(mailIds);
                    ConnectionTask connectionTask = new ConnectionTask(
                            ConnectionTask.TZDeleteAllMailAction, params,
                            getHandlerObj(), getContext());
                    connectionTask.excute();
                }
            });

        }
        if(v == deleteMailBtn){
            ((MainActivity)getContext()).showCostCheck(getContext().getString(R.string.MAIL_DELETE_TITLE), getContext().getString(R.string.MAIL_DELETEONE_CONTENT), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Vector<Object> params = new Vector<Object>();
                    // currentMailId is autoboxed to Integer as the single parameter; it names
                    // whichever row was last selected or defaulted to row 0.
                    params.add(currentMailId);
                    ConnectionTask connectionTask = new ConnectionTask(
                            ConnectionTask.TZDeleteMailAction, params,
                            getHandlerObj(), getContext());
                    connectionTask.excute();
                }
            });
        }
        if (v == answerBtn){
            // The selected mail's title is stored in a static field of MenuNewMailPage before the
            // parent switches to page index 5, so that page can read it.
            MenuNewMailPage.playerName = currentPlayerName;
            getParent().setCurrentPage(5);
        }
    }

    /**
     * Enables or disables all three buttons together from isMailExist, then fills the title and
     * body text views for the given mail.
     */
    private void updateMailDetail(BaseModel.MailItemInfo mailItemInfo) {
        if (!isMailExist) {
            deleteMailBtn.setKButtonEnable(false);   //设置不可操作
            deleteAllMailBtn.setKButtonEnable(false);
            answerBtn.setKButtonEnable(false);
        } else {
            deleteMailBtn.setKButtonEnable(true);
            deleteAllMailBtn.setKButtonEnable(true);
            answerBtn.setKButtonEnable(true);
        }
        titleText.setText(getMailTitle(mailItemInfo));
        content.setText(getMailContent(mailItemInfo));
    }

    /**
     * Builds fresh targetList and mailIds for every call, shows the first mail's detail before the
     * adapter exists, then hands off to initTargetList; items must hold at least one mail since
     * get(0) is used.
     */
    private void updateMailList(ArrayList<BaseModel.MailItemInfo> items){
        targetList = new ArrayList<ItemInfo>();
        mailIds = new ArrayList<String>();
        updateMailDetail(items.get(0));
        currentMailId = items.get(0).getMailId();
        currentPlayerName = getMailTitle(items.get(0));
        for(BaseModel.MailItemInfo mailItemInfo : items){
            // Ids are stored as strings, so the single-delete reply compares them by parsing back
            // with Integer.valueOf.
            mailIds.add(String.valueOf(mailItemInfo.getMailId()));
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.targetName = getMailTitle(mailItemInfo);
            itemInfo.itemInfo = mailItemInfo;
            targetList.add(itemInfo);
        }
        initTargetList();
    }


    /**
     * A mail flag of 3 selects the legion-leader title regardless of type; otherwise the content
     * type picks a fixed title resource, and any type not listed falls back to the sender name.
     */
    private String getMailTitle(BaseModel.MailItemInfo mailItemInfo){
        String title = "";
        if(mailItemInfo.getMailFlg() == 3){   //军团
            title = mContext.getString(R.string.MAIL_TITLE_LEGION_LEADER);
        }else{
            switch(mailItemInfo.getMailContent().getType()){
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
                // Types 16 and 17 share the same title resource as 31 and 32 below.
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
     * Returns the body text followed by a time suffix in parentheses; for example a mail time of
     * 73 gives year "7" plus the year unit and season 3, AUTUMN.
     */
    private String getMailContent(BaseModel.MailItemInfo mailItemInfo){
        //邮件时间最后一位为季节  前面为年
        String mailTime = String.valueOf(mailItemInfo.getMailTime());
        // The last digit is parsed as the season; a non-digit final character throws
        // NumberFormatException, and a one-digit time leaves the year part as just the unit
        // string.
        int season = Integer.valueOf(mailTime.substring(mailTime.length() - 1,mailTime.length()));
        String year = mailTime.substring(0,mailTime.length() - 1) +mContext.getString(R.string.units_year);
        String str_season = "";
        // Season values outside 1 to 4 leave the season text empty but keep the year.
        switch (season){
            case 1:str_season = mContext.getString(R.string.SPRING);break;
            case 2:str_season = mContext.getString(R.string.SUMMER);break;
            case 3:str_season = mContext.getString(R.string.AUTUMN);break;
            case 4:str_season = mContext.getString(R.string.WINTER);break;
            default:break;
        }

        String time = "(" + year + " " + str_season + ")";
        // Each case reads fixed indexes of contents, so a mail with fewer entries than its type
        // expects throws IndexOutOfBoundsException.
        ArrayList<String> contents = mailItemInfo.getMailContent().getContents();
        String mailContent = "";
        switch(mailItemInfo.getMailContent().getType()){
            case 11: //提升 contents [0]  土地名称
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_11),contents.get(0));
                break;
            case 12: //下降 contents [0]  土地名称
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_12),contents.get(0));
                break;
            case 13: //提升 contents [0]  矿山名称
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_13),contents.get(0));
                break;
            case 14: //下降 contents [0]  矿山名称
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_14),contents.get(0));
                break;
            case 15: //contents [0] 邮件内容
                mailContent = contents.get(0);
                break;
            case 16: //战斗 contents [0] 城市名称 contests[1] 战斗结果  contests[2] 战斗日志
                String desc;
                // Only the exact string "true" picks the win text; any other value, including a
                // different case, picks the lose text.
                if(contents.get(1).equals("true")){   //true为赢  false为输
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_16),contents.get(0),desc,contents.get(2));
                break;
            case 17: //防守 contents [0] 城市名称 contests[1] 防守结果 contests[2] 战斗日志
                if(contents.get(1).equals("true")){   //true为赢  false为输
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_17),contents.get(0),desc,contents.get(0),contents.get(2));
                break;
            // This type formats indexes 1 to 3 and does not read index 0.
            case 33: // PK contents [1]  竞技场或者修行场 ,contents [2]   排名  contents [3]  领取奖励
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_33),contents.get(1),contents.get(2),contents.get(3));
                break;
            case 34: //土地挑战胜利 contents [0]  土地名称 , contents [1] true为赢  false为输
                if(contents.get(1).equals("true")){   //true为赢  false为输
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_34),contents.get(0),desc);
                break;
            case 35: //土地挑战失败 contents [0]  土地名称 , contents [1] true为赢  false为输
                if(contents.get(1).equals("true")){   //true为赢  false为输
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_35),contents.get(0),desc);
                break;
            case 36: //土地已被占领 contents [0]  土地名称
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_36),contents.get(0));
                break;
            case 37: //犯境胜利 contents [0]  土地名称 contents [1]  true表示胜利 false失败
                if(contents.get(1).equals("true")){   //true为赢  false为输
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_37),contents.get(0),desc);
                break;
            case 38: //犯境失败 contents [0]  土地名称 contents [1]  true表示胜利 false失败
                if(contents.get(1).equals("true")){   //true为赢  false为输
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_38),contents.get(0),desc);
                break;
            case 39: //犯境胜利 contents [0]  矿山名称 contents [1]  true表示胜利 false失败
                if(contents.get(1).equals("true")){   //true为赢  false为输
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_39),contents.get(0),desc);
                break;
            case 40: //犯境矿山胜利 contents [0]  矿山名称 contents [1]  true表示胜利 false失败
                if(contents.get(1).equals("true")){   //true为赢  false为输
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_40),contents.get(0),desc);
                break;
            // Types 41 and 42 read the win flag from index 2 instead of index 1, because indexes 0
            // and 1 hold the two names.
            case 41: //盟友战胜利 contents [0]  盟友名称 contents [1]  阵营名称 contents [2]  true表示胜利 false失败
                if(contents.get(2).equals("true")){   //true为赢  false为输
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_41),contents.get(0),contents.get(1),desc);
                break;
            case 42: //盟友战 胜利 contents [0]  盟友名称 contents [1]  阵营名称 contents [2]  true表示胜利 false失败
                if(contents.get(2).equals("true")){   //true为赢  false为输
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_42),contents.get(0),contents.get(1),desc);
                break;
            case 43: //区域挑战 胜利 contents [0]  挑战区域ID contents [1]  失守区域ID contents [2]  挑战方国家 contents [3]  失守方国家  contents [4]  胜利方是否挑战方(true为挑战方赢  false为失守方)  contents [5]  掉落（邮件） 格式为 type,id|type,id…,每个道具之间用“|”隔开
                //如果邮件收件人为失守方则是挑战的 否则反之
                desc = "";
                // Here "true" at index 4 selects the lose text and anything else the win text, per
                // the note above about the recipient's side.
                if(contents.get(4).equals("true")){
                    desc = mContext.getString(R.string.MAIL_CONTENT_LOSE);
                }else{
                    desc = mContext.getString(R.string.MAIL_CONTENT_WIN);
                }
                // Indexes 0 and 1 must parse as integers and are looked up in the local database
                // for region names; the lookup results are dereferenced directly in the format
                // call.
                int attacker_region_id = Integer.valueOf(contents.get(0));
                int defencer_region_id = Integer.valueOf(contents.get(1));

                String attacker_contry = contents.get(2);
                String defencer_contry = contents.get(3);

                DBModels.Region attacker_region = DBManager.regionById(attacker_region_id);
                DBModels.Region defencer_region = DBManager.regionById(defencer_region_id);

                // The format receives seven arguments: both region names and countries, the raw
                // index-1 id, the result text and the raw index-5 drop string.
                mailContent = String.format(mContext.getString(R.string.MAIL_CONTENT_43),attacker_region.name,attacker_contry,defencer_region.name,defencer_contry,contents.get(1),desc,contents.get(5));
                break;
            // Types without a case here, such as 21, 31, 32 and 44, show the first content entry
            // unchanged.
            default:
                mailContent = contents.get(0);
                break;

        }

        // The time suffix is always appended, even when the season text is empty.
        return mailContent + time;
    }

    /**
     * Pairs the display title shown in a row with the mail item it came from, so a row position
     * leads back to the full mail.
     */
    private class ItemInfo{
        public String targetName;
        public BaseModel.MailItemInfo itemInfo;
    }
}
