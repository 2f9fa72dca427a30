/*
 * Shows the daily-task tab: a list of the day's tasks with a state icon on each, a detail panel
 * for the selected task, and buttons to refresh, accept, give up, finish at once or claim the
 * reward. UpDateView either asks the server once for task data, guarded by isCreate, or redraws
 * from the copy held by the parent MultipageTask. HandleMsgFromServer receives each reply, writes
 * the new task list back into the parent and calls updateTaskList. updateTaskList rebuilds
 * targetList, selects the first task and calls initEverydayList, which builds one clickable row
 * per task. onClick turns a row tap into a detail update and each button into a ConnectionTask for
 * CurrentTaskId, and the reply returns through HandleMsgFromServer.
 */
package com.dravitia.knight.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralnevan.g13000145.R;

import com.dravitia.knight.Common.ScreenAdaptation;
import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.DBManager.DBManager;
import com.dravitia.knight.DBManager.DBModels;
import com.dravitia.knight.Net.ConnectionTask;
import com.dravitia.knight.Net.TZModel.BaseModel;
import com.dravitia.knight.Net.TZModel.TZGetGameMainInfo;
import com.dravitia.knight.Net.TZModel.TZTaskAndActivityInfo;
import com.dravitia.knight.Net.TZModel.TZTaskAwardInfo;
import com.dravitia.knight.ui.activity.MainActivity;
import com.dravitia.knight.ui.view.BaseMenuView;
import com.dravitia.knight.ui.view.MultipageMenuView;
import com.dravitia.knight.ui.view.customview.KButton;
import com.dravitia.knight.ui.view.multipagemenu.MultipageTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Button clicks and list-row clicks all land in onClick, because the page registers itself as the
 * listener for every one of them.
 */
public class MenuEverydayPage extends BaseMenuView implements OnClickListener {

    private TextView itemName;
    private LinearLayout difficultLinearLayout;
    private ImageView difficultImg;
    private TextView desc;
    private TextView explain;
    private TextView reward;
    private ImageView rewardBtn;
    private ImageView refreshBtn;
    private ImageView cancleBtn;
    private KButton acceptBtn;
    private ImageView directlyBtn;
    private TextView taskText;
    private LinearLayout listItemLayout;

    /**
     * Argument list for the latest request, rebuilt before each send so it holds only
     * CurrentTaskId.
     */
    private Vector<Object> params;
    /**
     * Row of the selected task. The finish-directly reply changes this row's state icon (child 1)
     * and its tag, so it must be the row whose id is CurrentTaskId.
     */
    private RelativeLayout currentItemView;

    /**
     * Task every button acts on. updateTaskList sets it to the first task's id, and onClick sets
     * it to the id of the tapped row.
     */
    private int CurrentTaskId;

    /**
     * Becomes true once the first fetch is sent, so repeated UpDateView calls before the reply
     * arrives do not send it again.
     */
    private boolean isCreate;
    /**
     * Number of tasks in status 1 or 2 in the latest list. If any such task exists, accepting is
     * disabled.
     */
    private int acceptCount;
    /**
     * Tasks completed today, as reported by the server and shown as count/6. At 6 or more,
     * accepting is disabled.
     */
    private int taskEverydayCount;
    /**
     * One entry per row of the list, rebuilt by each updateTaskList call.
     */
    private List<ItemInfo> targetList;


    /**
     * Field initializers run after the super constructor returns, so this reads mContext as the
     * base constructor left it.
     */
    private MainActivity mainActivity = (MainActivity) mContext;
    private MultipageTask parent;

    /**
     * The cast requires the parent to be a MultipageTask. That parent holds the loaded task data
     * shared with this page and its loaded flag.
     */
    public MenuEverydayPage(Context aContext, MultipageMenuView parent) {
        super(aContext, R.layout.everyday_layout);
        this.parent = (MultipageTask) parent;
        initPage();
    }

    private void initPage() {
        itemName = (TextView) mViewGroup.findViewById(R.id.name_value);
        difficultLinearLayout = (LinearLayout) mViewGroup
                .findViewById(R.id.difficult_value);
        desc = (TextView) mViewGroup.findViewById(R.id.describe_value);
        explain = (TextView) mViewGroup.findViewById(R.id.explain_value);
        reward = (TextView) mViewGroup.findViewById(R.id.reward_value);
        rewardBtn = (ImageView) mViewGroup.findViewById(R.id.receive_btn);
        refreshBtn = (ImageView) mViewGroup.findViewById(R.id.refresh_btn);
        acceptBtn = (KButton) mViewGroup.findViewById(R.id.accept_btn);
        cancleBtn = (ImageView) mViewGroup.findViewById(R.id.cancle_btn);
        directlyBtn = (ImageView) mViewGroup.findViewById(R.id.directly_btn);
        taskText = (TextView) mViewGroup.findViewById(R.id.everyday_complete);
        listItemLayout = (LinearLayout) mViewGroup
                .findViewById(R.id.target_linearLayout);

        // 将点击事件添加到按钮
        refreshBtn.setOnClickListener(this);
        rewardBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        directlyBtn.setOnClickListener(this);

        // 注意 状态相关的设置
        refreshBtn.setEnabled(false);
        rewardBtn.setEnabled(false);
        acceptBtn.setKButtonEnable(false);
        cancleBtn.setEnabled(false);
        directlyBtn.setEnabled(false);

        // Buttons stay hidden until updateEveryDayDetail picks the ones that fit the selected
        // task's state. Refresh stays hidden until a non-empty task list arrives.
        rewardBtn.setVisibility(View.GONE);
        acceptBtn.setVisibility(View.GONE);
        cancleBtn.setVisibility(View.GONE);
        directlyBtn.setVisibility(View.GONE);

        refreshBtn.setVisibility(View.GONE);
    }

    /**
     * 初始化每日任务列表
     */
    private void initEverydayList() {
        // Removes the rows of the previous list so that a rebuild does not append duplicates.
        if (listItemLayout.getChildCount() > 0) {
            listItemLayout.removeAllViews();
        }
        for (ItemInfo info : targetList) {

            // Row width and the margins below are fixed pixel numbers. The finished list is then
            // passed to ScreenAdaptation.Adaptation.
            RelativeLayout.LayoutParams itemParams =
                    new RelativeLayout.LayoutParams(165, LayoutParams.WRAP_CONTENT);

            RelativeLayout itemLayout = new RelativeLayout(mContext);
            itemLayout.setBackgroundResource(R.drawable.mail_listitem);
            itemLayout.setClickable(true);

            TextView nameText = new TextView(mContext);
            RelativeLayout.LayoutParams textParams =
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = 5;
            textParams.topMargin = 10;
            nameText.setText(info.targetName);
            // The tag holds "id;state", for example "1203;1". onClick splits it on ';' to recover
            // both values, and the finish-directly reply rewrites it with state 2.
            itemLayout.setTag(info.id + ";" + info.state);
            itemLayout.setId(100014);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
            nameText.setTextColor(Color.WHITE);
            nameText.setSingleLine(true);
            itemLayout.addView(nameText, textParams);

            ImageView stateImage = new ImageView(mContext);
            // States 0, 1 and 2 select the not-accepted, unfinished and finished icons. Any other
            // value leaves the image empty.
            if (info.state == 0) {
                stateImage.setImageResource(R.drawable.renwu_weijieshou);
            } else if (info.state == 1) {
                stateImage.setImageResource(R.drawable.renwu_weiwancheng);
            } else if (info.state == 2) {
                stateImage.setImageResource(R.drawable.renwu_wancheng);
            }
            RelativeLayout.LayoutParams stateParams =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            stateParams.leftMargin = 120;
            stateParams.topMargin = 10;
            textParams.addRule(RelativeLayout.RIGHT_OF, nameText.getId());
            // The state image is added after the name text, so it is child 1 of the row; the
            // finish-directly reply relies on that index.
            itemLayout.addView(stateImage, stateParams);

            // Row taps reach onClick, which tells them apart from the buttons with its
            // RelativeLayout check.
            itemLayout.setOnClickListener(this);
            listItemLayout.addView(itemLayout, itemParams);

        }
        // The first row is marked selected to match updateTaskList, which has already shown the
        // first task's details. targetList is non-empty here because every caller of
        // updateTaskList checks the item count first.
        currentItemView = (RelativeLayout) listItemLayout.getChildAt(0);
        currentItemView.setSelected(true);
        ScreenAdaptation.Adaptation(mainActivity, listItemLayout);
    }

    @Override
    public void HandleMsgFromServer(Message msg) {
        // msg.what names the request the reply belongs to. msg.obj carries the reply model, of the
        // type cast for that action.
        switch (msg.what) {
            case ConnectionTask.TZGetTaskAndActivityAction: {
                TZTaskAndActivityInfo info = (TZTaskAndActivityInfo) msg.obj;
                // Marks the parent as loaded and stores the data there, so later UpDateView calls
                // redraw from it without another request.
                parent.setIsloadData(true);
                parent.setTaskAndActivityInfo(info);
                BaseModel.DailyTaskInfo dailyTaskInfo = info.getDailyTaskInfo();
                if (dailyTaskInfo != null) {
                    taskEverydayCount = dailyTaskInfo.getTaskInfo().getTaskEverydayCount();
                    // A count of 4 shows the prefix followed by "4/6".
                    taskText.setText(mContext.getString(R.string.everyday_complete)
                            + taskEverydayCount + "/6");
                    ArrayList<BaseModel.TaskItem> items = dailyTaskInfo.getTaskItems();
                    // With an empty item list the buttons stay disabled and no list is drawn.
                    if (items.size() > 0) {
                        refreshBtn.setEnabled(true);
                        refreshBtn.setVisibility(View.VISIBLE);
                        rewardBtn.setEnabled(true);
                        acceptBtn.setKButtonEnable(true);
                        cancleBtn.setEnabled(true);
                        directlyBtn.setEnabled(true);
                        updateTaskList(items);
                    }

                }
                break;
            }
            case ConnectionTask.TZRefreshDailyTaskAction: // 刷新任务
                BaseModel.DailyTaskInfo info = (BaseModel.DailyTaskInfo) msg.obj;
                // The gold value from the reply replaces the role's gold, and the role display is
                // refreshed to match.
                DataManager.getRoleInfo().setGold(info.getTaskInfo().getGold());
                mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
                ArrayList<BaseModel.TaskItem> items = info.getTaskItems();
                // The new list replaces the parent's copy so that a redraw from cache matches.
                // This relies on the initial fetch having stored daily info in the parent.
                parent.getTaskAndActivityInfo().getDailyTaskInfo().setTaskItems(items);
                if (items.size() > 0) {
                    updateTaskList(items);
                }
                break;
            case ConnectionTask.TZAcceptDailyTaskAction: // 接受任务
                BaseModel.DailyTaskInfo infoAccept = (BaseModel.DailyTaskInfo) msg.obj;
                ArrayList<BaseModel.TaskItem> itemsAccept = infoAccept.getTaskItems();
                // The accept reply carries the whole task list. It replaces the cached list and is
                // redrawn with the first task selected.
                parent.getTaskAndActivityInfo().getDailyTaskInfo().setTaskItems(itemsAccept);
                if (itemsAccept.size() > 0) {
                    updateTaskList(itemsAccept);
                }
                break;
            case ConnectionTask.TZCancelDailyTaskAction: // 放弃任务
                BaseModel.DailyTaskInfo infoGiveUp = (BaseModel.DailyTaskInfo) msg.obj;
                ArrayList<BaseModel.TaskItem> itemsGiveUp = infoGiveUp.getTaskItems();
                // Giving up works like accepting: the returned list replaces the cached one and is
                // redrawn.
                parent.getTaskAndActivityInfo().getDailyTaskInfo().setTaskItems(itemsGiveUp);
                if (itemsGiveUp.size() > 0) {
                    updateTaskList(itemsGiveUp);
                }
                break;
            case ConnectionTask.TZGetDailyTaskAwardAction: // 领取奖励
                TZTaskAwardInfo infoGetAward = (TZTaskAwardInfo) msg.obj;
                BaseModel.TaskInfo taskInfo = infoGetAward.getTaskInfo();
                // The reply's silver and contribution become the role's new values, and its daily
                // count updates the count/6 text.
                DataManager.getRoleInfo().setCurrentSilver(taskInfo.getSilver());
                DataManager.getRoleInfo().setContribution(taskInfo.getContribution());
                mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
                taskEverydayCount = taskInfo.getTaskEverydayCount();
                taskText.setText(mContext.getString(R.string.everyday_complete)
                        + taskEverydayCount + "/6");
                ArrayList<BaseModel.TaskItem> itemsT = infoGetAward.getTaskItems();
                parent.getTaskAndActivityInfo().getDailyTaskInfo().setTaskItems(itemsT);
                if (itemsT.size() > 0) {
                    updateTaskList(itemsT);
                }
                Toast.makeText(mContext, mContext.getString(R.string.getaward_seccuess), Toast.LENGTH_SHORT).show();
                break;
            case ConnectionTask.TZFinishDailyTaskDirectlyAction: // 直接完成任务
                // A result of 0 or more is the gold left and is stored as the new gold total.
                // A failure (-1) changes nothing on screen.
                int result = (Integer) msg.obj;
                if (result >= 0) {
                    DataManager.getRoleInfo().setGold(result);
                    mainActivity.getRoleInforUpdater().roleInfoUpdate(DataManager.getRoleInfo(), DataManager.getServerInfo());
                    ((ImageView) currentItemView.getChildAt(1)).setImageResource(R.drawable.renwu_wancheng);
                    currentItemView.setTag(CurrentTaskId + ";" + 2);
                    updateEveryDayDetail(CurrentTaskId + "", 2);

                    int i = 0;
                    //  将当前项修改为完成状态
                    ArrayList<BaseModel.TaskItem> taskItems = parent.getTaskAndActivityInfo()
                            .getDailyTaskInfo().getTaskItems();
                    // Every item in status 1 is set to 2 in the parent's list, so a later redraw
                    // from cached data shows the finished state. i tracks the index of taskItem.
                    for (BaseModel.TaskItem taskItem : taskItems) {
                        if (taskItem.getTaskStatus() == 1) {
                            parent.getTaskAndActivityInfo().getDailyTaskInfo()
                                    .getTaskItems().get(i)
                                    .setTaskStatus(2);
                        }
                        i++;
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuHide() {
        // The waiting dialog keeps the page shown until its request ends, so a page left
        // without the reply asks again when it is shown next.
        isCreate = false;
    }

    /*
     * 更新界面
     */
    @Override
    public void UpDateView() {
        // Before the data is loaded, only the first call sends the fetch. Its reply arrives in
        // HandleMsgFromServer, which draws the list.
        if (!parent.isIsloadData()) {
            if (!isCreate) {
                isCreate = true;
                ConnectionTask conn = new ConnectionTask(ConnectionTask.TZGetTaskAndActivityAction, null, getHandlerObj(), getContext());
                conn.excute();
            }

        } else {
            // Once loaded, the page redraws from the parent's copy, which each reply keeps
            // current.
            BaseModel.DailyTaskInfo dailyTaskInfo = parent.getTaskAndActivityInfo().getDailyTaskInfo();
            if (dailyTaskInfo != null) {
                taskEverydayCount = dailyTaskInfo.getTaskInfo().getTaskEverydayCount();
                taskText.setText(mContext.getString(R.string.everyday_complete)
                        + taskEverydayCount + "/6");
                ArrayList<BaseModel.TaskItem> items = dailyTaskInfo.getTaskItems();
                if (items.size() > 0) {
                    refreshBtn.setEnabled(true);
                    refreshBtn.setVisibility(View.VISIBLE);
                    rewardBtn.setEnabled(true);
                    acceptBtn.setKButtonEnable(true);
                    cancleBtn.setEnabled(true);
                    directlyBtn.setEnabled(true);
                    updateTaskList(items);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {

        // 更新界面中的任务内容
        if (v instanceof RelativeLayout) {
            // With the tag "1203;2", state becomes 2 and CurrentTaskId becomes 1203, so the detail
            // panel shows the claim-reward button.
            String idAndState = String.valueOf(v.getTag());
            int state = Integer.valueOf(idAndState.split(";")[1]);
            String id = idAndState.split(";")[0];

            CurrentTaskId = Integer.valueOf(id);
            updateEveryDayDetail(id, state);

            // Clears the selection on every row so that only the tapped row ends up selected.
            for (int i = 0; i < listItemLayout.getChildCount(); i++) {
                listItemLayout.getChildAt(i).setSelected(false);
            }
            v.setSelected(true);
            currentItemView = (RelativeLayout) v;
        }

        // 领取奖励
        if (v == rewardBtn) {
            // Claims the reward for CurrentTaskId. The reply updates silver, contribution, the
            // daily count and the list.
            params = new Vector<Object>();
            params.add(CurrentTaskId);
            ConnectionTask conn = new ConnectionTask(ConnectionTask.TZGetDailyTaskAwardAction, params,
                    getHandlerObj(), getContext());
            conn.excute();
        }
        // 确认花费后刷新任务
        if (v == refreshBtn) {
            ((MainActivity) getContext()).showCostCheck(getContext().getString(R.string.task_cost_title), getContext().getString(R.string.task_text_refresh, 10), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only when the player confirms the cost dialog. The reply brings the new
                    // gold and a new task list.
                    ConnectionTask conn = new ConnectionTask(ConnectionTask.TZRefreshDailyTaskAction, null,
                            getHandlerObj(), getContext());
                    conn.excute();
                }
            });
        }
        // 接受任务
        if (v == acceptBtn) {
            // Sends CurrentTaskId. The reply replaces the list, which is redrawn with the first
            // task selected.
            params = new Vector<Object>();
            params.add(CurrentTaskId);
            ConnectionTask conn = new ConnectionTask(ConnectionTask.TZAcceptDailyTaskAction, params,
                    getHandlerObj(), getContext());
            conn.excute();
        }
        // 放弃任务
        if (v == cancleBtn) {
            params = new Vector<Object>();
            params.add(CurrentTaskId);
            ConnectionTask conn = new ConnectionTask(ConnectionTask.TZCancelDailyTaskAction, params,
                    getHandlerObj(), getContext());
            conn.excute();
        }
        // 确认花费后直接完成任务
        if (v == directlyBtn) {
            ((MainActivity) getContext()).showCostCheck(getContext().getString(R.string.task_cost_title), getContext().getString(R.string.task_text_directly, 10), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // params is built at confirm time, so it holds CurrentTaskId as it is when the
                    // dialog is confirmed, not when the dialog opened.
                    params = new Vector<Object>();
                    params.add(CurrentTaskId);
                    ConnectionTask conn = new ConnectionTask(ConnectionTask.TZFinishDailyTaskDirectlyAction,
                            params, getHandlerObj(), getContext());
                    conn.excute();
                }
            });
        }

    }

    /**
     * 根据任务ID更新任务详细信息
     *
     * @param id
     * @param state 0未接受，1未完成，2已完成
     */
    private void updateEveryDayDetail(String id, int state) {

        // 更新按钮的激活状态
        if (state == 0) {
            // State 0 shows only accept, state 1 shows give-up and finish-directly, and state 2
            // shows only claim-reward. Other values leave visibility as it was.
            rewardBtn.setVisibility(View.GONE);
            acceptBtn.setVisibility(View.VISIBLE);
            cancleBtn.setVisibility(View.GONE);
            directlyBtn.setVisibility(View.GONE);
        } else if (state == 1) {
            rewardBtn.setVisibility(View.GONE);
            acceptBtn.setVisibility(View.GONE);
            cancleBtn.setVisibility(View.VISIBLE);
            directlyBtn.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            rewardBtn.setVisibility(View.VISIBLE);
            acceptBtn.setVisibility(View.GONE);
            cancleBtn.setVisibility(View.GONE);
            directlyBtn.setVisibility(View.GONE);
        }

        // 更新界面上任务的详细信息
        DBModels.Task task = DBManager.taskById(Integer.valueOf(id));
        // Task data comes from the local database by id. An equipment id of 0 means no item
        // reward; otherwise the item's name is appended to the reward text.
        int equipId = task.equipment;
        String equipStr = "";
        if (equipId != 0) {
            DBModels.Item item = DBManager.itemByID(equipId);
            equipStr = "," + mContext.getString(R.string.item) + "+" + item.name;

        }
        itemName.setText(task.name);
        desc.setText(task.description);
        explain.setText(task.content);
        // The exploit reward scales with role level: 5 medals at level 12 shows "+60", followed by
        // the item part if there is one.
        reward.setText(mContext.getString(R.string.exploit)
                + "+" + task.medals
                * TZGetGameMainInfo.getInstance().getRoleInfo().getLevel() + equipStr);

        // Clears the old difficulty images, then adds one per point of task.hard, so a hard value
        // of 3 gives three images.
        if (difficultLinearLayout.getChildCount() > 0) {
            difficultLinearLayout.removeAllViews();
        }
        for (int i = 0; i < task.hard; i++) {
            difficultImg = new ImageView(mContext);
            difficultImg.setImageResource(R.drawable.renwu_nandu);
            difficultLinearLayout.addView(difficultImg);
        }
    }

    /**
     * 更新任务列表
     *
     * @param items
     */
    private void updateTaskList(ArrayList<BaseModel.TaskItem> items) {
        // Counters and targetList are rebuilt from scratch. items must be non-empty, because its
        // first entry is read directly to fill the detail panel and CurrentTaskId.
        acceptCount = 0;
        targetList = new ArrayList<ItemInfo>();
        // 默认封包中第一个任务的信息
        updateEveryDayDetail(items.get(0).getTaskId() + "", items.get(0)
                .getTaskStatus());
        CurrentTaskId = items.get(0).getTaskId();
        for (BaseModel.TaskItem taskItem : items) {
            DBModels.Task task = (DBManager.taskById(taskItem.getTaskId()));
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.targetName = task.name;
            itemInfo.id = taskItem.getTaskId();
            itemInfo.state = taskItem.getTaskStatus();
            if (taskItem.getTaskStatus() == 1 || taskItem.getTaskStatus() == 2) {
                acceptCount++;
            }
            targetList.add(itemInfo);
        }

        // Accepting is allowed only when no task is accepted or finished and fewer than 6 tasks
        // are completed today. The count check runs second so that it can override an enable.
        if (acceptCount >= 1) {
            acceptBtn.setKButtonEnable(false);
        } else {
            acceptBtn.setKButtonEnable(true);
        }
        if (taskEverydayCount >= 6) {
            acceptBtn.setKButtonEnable(false);
        }

        initEverydayList();

    }

    /**
     * 每日任务目标相关
     */
    private class ItemInfo {
        /**
         * Task id, state (0 to 2) and display name for one row of the list.
         */
        public int id;
        public int state;
        public String targetName;
    }
}
