/*
 * Decodes the reply to an inspire request from its ROLE_INFO element and copies the new values
 * into shared DataManager state. parse fills the fields and then derives arrayFromCourageBuff from
 * courage_buff. It then writes the streaks, buff, buff end time and derived array to the
 * ready-into-group info, and the gold and contribution to the role info. Calling parse therefore
 * changes client state as well as building a result.
 */
package com.dravitia.knight.Net.TZModel;

import com.dravitia.knight.Core.DataManager;
import com.dravitia.knight.Util.ElementHelper;

public class TZAddInspireBack {

	private int gold = 0;  //元宝
	private int contribution = 0;   //帝国贡献
	private int attack_level = 0;  //进攻连胜次数
	private int defence_level = 0;  //防守连胜次数
	private int courage_buff = 0;  //势力鼓舞ID
	private long courage_cd = 0;   //势力鼓舞时间
	private boolean success = false;  //是否成功
	private int [] arrayFromCourageBuff = null;
	
	public int getGold(){
		return gold;
	}
	public void setGold(int gold){
		this.gold=gold;
	}
	public int getContribution(){
		return contribution;
	}
	public void setContribution(int contribution){
		this.contribution=contribution;
	}
	public int getAttack_level(){
		return attack_level;
	}
	public void setAttack_level(int attack_level){
		this.attack_level=attack_level;
	}
	public int getDefence_level(){
		return defence_level;
	}
	public void setDefence_level(int defence_level){
		this.defence_level=defence_level;
	}
	public int getCourage_buff(){
		return courage_buff;
	}
	public void setCourage_buff(int courage_buff){
		this.courage_buff=courage_buff;
	}
	public long getCourage_cd(){
		return courage_cd;
	}
	public void setCourage_cd(long courage_cd){
		this.courage_cd=courage_cd;
	}
	public boolean isSuccess(){
		return success;
	}
	public void setSuccess(boolean success){
		this.success=success;
	}
	public int[] getArrayFromCourageBuff() {
		return arrayFromCourageBuff;
	}
	public void setArrayFromCourageBuff(int[] arrayFromCourageBuff) {
		this.arrayFromCourageBuff = arrayFromCourageBuff;
	}
	
	//获取courge_buff数值，转换成数组
	public int[] parseCourage_buff(){
		int[] bArray = new int[4];
		if (courage_buff > 0) {
			int i=0;//初始下标为0
			int a = 8;//初始为8
			int temp = courage_buff%16;//取尾数底4位
			while(true){
				if(temp==0){
					break;
				}
				bArray[i] = temp/a;//得到8,4,2,1
				temp = temp%a;//取余
				a=a/2;//二进除
				i++;//下标累加
				if(i>3){
					break;//超出范围
				}
			}
		}
	    return bArray;
	}
	
	public static TZAddInspireBack parse(ElementHelper data){
		if(data==null){
			return null;
		}
		TZAddInspireBack info = new TZAddInspireBack();
		
		info.gold = data.getChildElementHelper("ROLE_INFO").getChildInteger("GOLD");
		info.contribution = data.getChildElementHelper("ROLE_INFO").getChildInteger("CONTRIBUTION");
		info.attack_level = data.getChildElementHelper("ROLE_INFO").getChildInteger("ATTACK_LEVEL");
		info.defence_level = data.getChildElementHelper("ROLE_INFO").getChildInteger("DEFENCE_LEVEL");
		info.courage_buff = data.getChildElementHelper("ROLE_INFO").getChildInteger("COURAGE_BUFF");
		// The buff end time is read from COURAGE_END but stored as courage_cd.
		info.courage_cd = data.getChildElementHelper("ROLE_INFO").getChildLong("COURAGE_END");
		info.success = data.getChildElementHelper("ROLE_INFO").getChildBoolean("SUCCESS");
		// Must come after courage_buff is assigned, because parseCourage_buff reads that field.
		info.arrayFromCourageBuff=info.parseCourage_buff();
		
		DataManager.getReadyIntoGroupInfo().setAttack_level(info.attack_level);
		DataManager.getReadyIntoGroupInfo().setDefence_level(info.defence_level);
		DataManager.getReadyIntoGroupInfo().setCourage_buff(info.courage_buff);
		DataManager.getReadyIntoGroupInfo().setCourage_cd(info.courage_cd);
		DataManager.getReadyIntoGroupInfo().setArrayFromCourageBuff(info.arrayFromCourageBuff);
		DataManager.getRoleInfo().setGold(info.gold);
		DataManager.getRoleInfo().setContribution(info.contribution);
		
		return info;
	}
}
