/*
 * Groups static nested classes that only hold public fields, with no constructors, methods or
 * checks, so callers create them with new and fill and read the fields directly. Until a field is
 * set, numbers read as 0 and strings as null. Many classes refer to each other through plain int
 * fields, such as armyId, skillId, buildingID, techId and arrayId. Nothing here checks that such a
 * number matches an existing record.
 */
package com.dravitia.knight.DBManager;

/**
 * Serves only as a namespace: it has no members of its own. Every nested class is static, so it
 * can be created without an enclosing DBModels instance.
 */
public class DBModels {
	
	/**
	 * Each of its rows is just an int key and two strings; Tech, Skill and Building have the same
	 * shape.
	 */
	public static class Array
	{
		public int aid;
		public String name;
		public String description;
	}
	
	public static class Tech
	{
		public int tid;
		public String name;
		public String description;
	}
	
	public static class NPC
	{
		public int nid;
		public String name;
		public int level;
	}
	
	public static class Activity
	{
		public int aid;
		public String name;
		public String description;
		public int baseScore;
		/**
		 * The only long field in this file; every other numeric field is an int.
		 */
		public long time;
	}
	
	public static class Force
	{
		public int fid;
		public String name;
		public int rewardId;
	}
	
	public static class Task
	{
		public int tid;
		public String name;
		public String description;
		public String content;
		public int category;
		public int hard;
		public int medals;
		public int silverAward;
		public int equipment;
	}
	
	public static class Merchant
	{
		public int mid;
		public int merchantId;
		public String name;
		public String description;
		public int type;
		public int cost;
	}
	
	public static class Region
	{
		public int rid;
		public String name;
		public int previewRequire;
		public int openRequire;
		public int trait;
		public int initCount;
		public int scale;
		public int troopLose;
	}
	
	public static class Army
	{
		public int aid;
		public String name;
		public String description;
		public int type;
		public int skillId;
	}
	
	public static class Building
	{
		public int bid;
		public String name;
		public String description;
	}
	
	/**
	 * Holds its own bid next to buildingID and buildingLevel. Nothing in the class ties buildingID
	 * to a Building row or limits the level, so any lookup is left to the reader of the row.
	 */
	public static class BuildingUpgrade
	{
		public int bid;
		public int buildingID;
		public int buildingLevel;
		public int price;
		public int cd;
	}
	
	public static class Hero
	{
		public int hid;
		public String name;
		public String description;
		public int leadship;
		public int magic;
		public int courage;
		public int armyId;
		public int skillId;
		public int country;
		public int requireOfficeLevel;
		public int recruitPrice;
	}
	
	public static class Item
	{
		public int iid;
		public String name;
		public String description;
		public int quality;
		public int part;
		public int maxStack;
		public int requireHeroLevel;
		public int initMainValue;
		public int initViceValue;
		public int sellPrice;
		public int compose;
	}
	
	public static class ShopItem
	{
		public int itemId;
		public int buyPrice;
		public int requireCityLevel;
	}
	
	public static class VIPItem
	{
		public int itemId;
		public int vipLevel;
		public int cityLevel;
		public int price;
		public int initAmount;
	}
	
	public static class DBLegionTech
	{
		public int techId;
		public String name;
		public String desc;
		public int maxLv;
		public int openLv;
	}
	
	/**
	 * Has the same six-field layout as ArrayUpgrade, with techId and techLevel in place of arrayId
	 * and arrayLevel.
	 */
	public static class TechUpgrade
	{
		public int tid;
		public int techId;
		public int techLevel;
		public int requireFacilityLevel;
		public int requireContribution;
		public int requireCD;
	}
	
	public static class Skill
	{
		public int sid;
		public String name;
		public String description;
	}
	
	/**
	 * Unlike the other classes, it has no integer key field, so name and level are all that
	 * identify a row.
	 */
	public static class Office
	{
		public String name;
		public int level;
		public int requirePrestige;
		public int salary;
	}
	
	public static class ArrayUpgrade
	{
		public int aid;
		public int arrayId;
		public int arrayLevel;
		public int requireFacilityLevel;
		public int requireContribution;
		public int requireCD;
	}
	
	/**
	 * dropRate is a plain int with no stated scale, and nothing here limits its range or checks
	 * that dropId is set.
	 */
	public static class ForceNPC
	{
		public int category;
		public int fid;
		public int forceId;
		public int npcId;
		public int heroId;
		public int contribution;
		public int initAmount;
		public int dropId;
		public int dropRate;
		public String word;//化作战报中敌将的话
	}
	
	public static class VIP
	{
		public int vipLevel;
		public int needpay;
	}
	
	public static class ItemStrength
	{
		public int sid;
		public int part;
		public int quality;
		public int expense;
		public int point;
	}
}
