/*
 * Holds a task reward reply: the task's data and its list of task items.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Net.TZModel.BaseModel.TaskInfo;
import com.dravitia.knight.Net.TZModel.BaseModel.TaskItem;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;

public class TZTaskAwardInfo {

	private TaskInfo taskInfo;
	private ArrayList<TaskItem> taskItems;
	public TaskInfo getTaskInfo() {
		return taskInfo;
	}
	public void setTaskInfo(TaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}
	public ArrayList<TaskItem> getTaskItems() {
		return taskItems;
	}
	public void setTaskItems(ArrayList<TaskItem> taskItems) {
		this.taskItems = taskItems;
	}
	
	/**
	 * Both parts read the same TASK_INFO node: TaskInfo.parse takes the task's fields from it, and
	 * TaskItem.parses takes the item list from it. So the items are read from inside that node,
	 * not from beside it. A null element gives null.
	 */
	public static TZTaskAwardInfo parse(ElementHelper data){
		if(data == null){
			return null;
		}
		TZTaskAwardInfo  awardInfo = new TZTaskAwardInfo();
		ElementHelper taskInfo = data.getChildElementHelper("TASK_INFO");
		awardInfo.taskInfo = TaskInfo.parse(taskInfo);
		awardInfo.taskItems = TaskItem.parses(taskInfo);
		
		return  awardInfo;
	}
	
	
}
