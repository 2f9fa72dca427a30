/*
 * Bundles the task and activity reply: main-line task data, daily task data and activity data.
 * parse passes the MAIN_TASK_INFO, EVERYDAY_TASK_INFO and ACTIVITY_INFO children to each part's
 * own parser, in that order. The accessors expose the three results.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.ActivityInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.DailyTaskInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.MainTaskInfo;
import com.dravitia.knight.Util.ElementHelper;

public class  TZTaskAndActivityInfo {
	private MainTaskInfo mainTaskInfo;  //主线任务信息
	private DailyTaskInfo dailyTaskInfo;  //每日任务信息
	private ActivityInfo activityInfo;    //活动信息
	public MainTaskInfo getMainTaskInfo() {
		return mainTaskInfo;
	}
	public void setMainTaskInfo(MainTaskInfo mainTaskInfo) {
		this.mainTaskInfo = mainTaskInfo;
	}
	public DailyTaskInfo getDailyTaskInfo() {
		return dailyTaskInfo;
	}
	public void setDailyTaskInfo(DailyTaskInfo dailyTaskInfo) {
		this.dailyTaskInfo = dailyTaskInfo;
	}
	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}
	public void setActivityInfo(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}
	
	/**
	 * A null element gives null. Missing children are passed to each part's parser without a
	 * check, so how an absent section is treated depends on that parser.
	 */
	public static  TZTaskAndActivityInfo parse(ElementHelper data){
		if(data == null){
			return null;
		}
		TZTaskAndActivityInfo  taskInfo = new    TZTaskAndActivityInfo();
		taskInfo.mainTaskInfo = MainTaskInfo.parse(data.getChildElementHelper("MAIN_TASK_INFO"));
		taskInfo.dailyTaskInfo= DailyTaskInfo.parse(data.getChildElementHelper("EVERYDAY_TASK_INFO"));
		taskInfo.activityInfo = ActivityInfo.parse(data.getChildElementHelper("ACTIVITY_INFO"));
		return  taskInfo;
	}
	
}
