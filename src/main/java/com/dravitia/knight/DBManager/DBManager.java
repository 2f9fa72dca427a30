/*
 * Provides static lookups over a bundled SQLite database of game definition tables. initDB copies
 * the database from the app assets into the app's files directory and records its location in the
 * static path field. Each lookup method then opens that file, runs one select built by string
 * concatenation, maps the named columns of the first matching row into a DBModels object (or of
 * every matching row, for the two list methods), and closes the cursor and the database before
 * returning. The path field is the only shared state, so initDB must run before any lookup.
 * Single-row lookups return null when no row matches, and list lookups return an empty list.
 */
package com.dravitia.knight.DBManager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravitia.knight.Core.Config;
import com.dravitia.knight.DBManager.DBModels.Activity;
import com.dravitia.knight.DBManager.DBModels.Army;
import com.dravitia.knight.DBManager.DBModels.Array;
import com.dravitia.knight.DBManager.DBModels.ArrayUpgrade;
import com.dravitia.knight.DBManager.DBModels.Building;
import com.dravitia.knight.DBManager.DBModels.BuildingUpgrade;
import com.dravitia.knight.DBManager.DBModels.DBLegionTech;
import com.dravitia.knight.DBManager.DBModels.Force;
import com.dravitia.knight.DBManager.DBModels.ForceNPC;
import com.dravitia.knight.DBManager.DBModels.Hero;
import com.dravitia.knight.DBManager.DBModels.Item;
import com.dravitia.knight.DBManager.DBModels.ItemStrength;
import com.dravitia.knight.DBManager.DBModels.Merchant;
import com.dravitia.knight.DBManager.DBModels.NPC;
import com.dravitia.knight.DBManager.DBModels.Office;
import com.dravitia.knight.DBManager.DBModels.Region;
import com.dravitia.knight.DBManager.DBModels.ShopItem;
import com.dravitia.knight.DBManager.DBModels.Skill;
import com.dravitia.knight.DBManager.DBModels.Task;
import com.dravitia.knight.DBManager.DBModels.Tech;
import com.dravitia.knight.DBManager.DBModels.TechUpgrade;
import com.dravitia.knight.DBManager.DBModels.VIP;
import com.dravitia.knight.DBManager.DBModels.VIPItem;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * All members are static, so callers use the class without creating an instance. Each query method
 * works on its own short-lived connection and keeps nothing between calls.
 */
public class DBManager {
    /**
     * Stays null until initDB runs. initDB then sets it to the files directory plus "/" plus
     * Config.DBName. Every lookup passes it to openOrCreateDatabase.
     */
    private static String path = null;
    /**
     * Table name constants that are concatenated into the select statements. Each one must match a
     * table name inside the bundled asset database, or the query against it fails.
     */
    private static final String TableNameForce = "force";
    private static final String TableNameForceNPC = "force_npc";
    private static final String TableNameNPC = "npc";
    private static final String TableNameRegion = "region";
    private static final String TableNameTask = "task";
    private static final String TableNameMerchant = "merchant";
    private static final String TableNameOffice = "office";
    private static final String TableNameVIP = "vip";
    private static final String TableNameShopItem = "item_shop";
    private static final String TableNameVIPItem = "item_vip";
    private static final String TableNameHero = "hero";
    private static final String TableNameSkill = "skill";
    private static final String TableNameArmy = "army";
    private static final String TableNameBuilding = "building";
    private static final String TableNameBuildingUpgrade = "building_upgrade";

    private static final String TableNameTech = "tech";
    private static final String TableNameTechUpgrade = "tech_upgrade";

    private static final String TableNameItem = "item";
    private static final String TableNameItemStrength = "item_strength";

    private static final String TableNameActivity = "activity";

    private static final String TableNameArray = "array";

    private static final String TableNameArrayUpgrade = "array_upgrade";

    private static final String TableNameLegionTech = "legion_tech";

    /**
     * Must run before any lookup, and on every start, because path is set only here. The copy step
     * runs only when no file exists at path yet.
     */
    public static void initDB(Context context) {
        // The path is built and stored even when the file already exists, which is the common case
        // after the first run.
        path = context.getFilesDir().getPath() + "/" + Config.DBName;
        File db = new File(path);
        // This checks only whether the file exists. An outdated copy under the current name is
        // kept as it is; a copy that fails partway is deleted, so the next start copies again.
        if (!db.exists()) {
            // Before the copy, every entry in the app's files directory is deleted, not only old
            // database files. File.delete does not remove a directory that still has contents, so
            // only plain files and empty directories go.
            File[] dbfiles = context.getFilesDir().listFiles();
            for (int i = 0; i < dbfiles.length; i++) {
                dbfiles[i].delete();
            }

            FileOutputStream os = null;
            InputStream isr = null;
            try {
                // openFileOutput with MODE_PRIVATE writes into the same files directory under
                // Config.DBName, so the copy lands exactly at the path stored above.
                os = context.openFileOutput(
                        Config.DBName,
                        Context.MODE_PRIVATE);

                isr = context.getAssets().open(Config.DBName);
                // Copies in 8 KB chunks, writing only the count that read returned. For a
                // 20000-byte asset, the loop writes 8192, then 8192, then 3616 bytes, and stops
                // when read returns -1.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = isr.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                // The stream is closed inside the try and os is then nulled so that finally does
                // not close it again. An IOException thrown by this close still reaches the catch,
                // so a file whose final flush failed is deleted too.
                os.close();
                os = null;
            } catch (IOException e) {
                // On any IOException during the copy, the output is closed and the partial file is
                // removed. The exception is not passed on to the caller.
                closeQuietly(os);
                os = null;
                db.delete();
            } finally {
                // On both normal paths os is already null here, so in practice this closes only
                // the asset stream. os is still open here only if something other than an
                // IOException escaped the try.
                closeQuietly(os);
                closeQuietly(isr);
            }
        }
    }

    /**
     * Closes a stream, does nothing for null, and swallows any IOException, so the cleanup in
     * finally cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * Builds, for example, "select * from army where id=7" for id 7. Returns null when no row has
     * that id.
     */
    public static Army ArmyById(int id) {
        String sql = "select * from " + TableNameArmy + " where " + "id" + "=" + id;
        // Each call opens its own connection and closes it before returning. openOrCreateDatabase
        // creates an empty file if nothing exists at path, and a query on a table that is not
        // there then throws.
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Army temp = null;
        // moveToFirst returns false on an empty result, which leaves temp null. Only the first row
        // is read, even if several rows match.
        if (cur.moveToFirst()) {
            temp = new DBModels.Army();
            // Columns are looked up by name, so the column order in the table does not matter. The
            // id column is stored in the model's aid field.
            temp.aid = cur.getInt(cur.getColumnIndex("id"));
            temp.name = cur.getString(cur.getColumnIndex("name"));
            temp.type = cur.getInt(cur.getColumnIndex("type"));
            temp.skillId = cur.getInt(cur.getColumnIndex("skill_id"));
            temp.description = cur.getString(cur.getColumnIndex("description"));
        }
        // The cursor is closed before its database. The returned model holds plain copied values,
        // so it stays usable after both are closed.
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Same single-row pattern as ArmyById against the array table. Only id, name and description
     * are mapped.
     */
    public static Array ArrayById(int id) {
        String sql = "select * from " + TableNameArray + " where " + "id" + "=" + id;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Array temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.Array();
            temp.aid = cur.getInt(cur.getColumnIndex("id"));
            temp.name = cur.getString(cur.getColumnIndex("name"));
            temp.description = cur.getString(cur.getColumnIndex("description"));

        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Matches on both keys. For id 3 and level 2 the statement is "select * from array_upgrade
     * where array_id=3 and array_level=2". Returns null when that array has no row for that level.
     */
    public static ArrayUpgrade arrayUpgradeById(int id, int level) {
        String sql = "select * from " + TableNameArrayUpgrade
                + " where " + "array_id" + "=" + id
                + " and " + "array_level=" + level;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        ArrayUpgrade temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.ArrayUpgrade();
            temp.aid = cur.getInt(cur.getColumnIndex("id"));
            temp.arrayId = cur.getInt(cur.getColumnIndex("array_id"));
            temp.arrayLevel = cur.getInt(cur.getColumnIndex("array_level"));
            temp.requireFacilityLevel = cur.getInt(cur.getColumnIndex("require_facility_level"));
            temp.requireContribution = cur.getInt(cur.getColumnIndex("require_contribution"));
            temp.requireCD = cur.getInt(cur.getColumnIndex("require_cd"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Looks up one building by id and maps its id, name and description. Returns null when no row
     * has that id.
     */
    public static Building buildingByID(int id) {
        String sql = "select * from " + TableNameBuilding + " where " + "id" + "=" + id;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Building temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.Building();
            temp.bid = cur.getInt(cur.getColumnIndex("id"));
            temp.name = cur.getString(cur.getColumnIndex("name"));
            temp.description = cur.getString(cur.getColumnIndex("description"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Matches building_id and building_level together, so each level of a building is a separate
     * row. Price and cd are read from that row as ints.
     */
    public static BuildingUpgrade buildingUpgradeByID(int id, int level) {
        String sql = "select * from " + TableNameBuildingUpgrade
                + " where " + "building_id" + "=" + id
                + " and " + "building_level" + "=" + level;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        BuildingUpgrade temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.BuildingUpgrade();
            temp.bid = cur.getInt(cur.getColumnIndex("id"));
            temp.buildingID = cur.getInt(cur.getColumnIndex("building_id"));
            temp.buildingLevel = cur.getInt(cur.getColumnIndex("building_level"));
            temp.price = cur.getInt(cur.getColumnIndex("price"));
            temp.cd = cur.getInt(cur.getColumnIndex("cd"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Maps every hero column, including the ids of the linked skill and army rows, which callers
     * can pass to skillByID and ArmyById. Returns null when no row has that id.
     */
    public static Hero heroByID(int id) {
        String sql = "select * from " + TableNameHero + " where " + "id" + "=" + id;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Hero temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.Hero();
            temp.hid = cur.getInt(cur.getColumnIndex("id"));
            temp.name = cur.getString(cur.getColumnIndex("name"));
            temp.country = cur.getInt(cur.getColumnIndex("country"));
            temp.recruitPrice = cur.getInt(cur.getColumnIndex("recruit_price"));
            temp.leadship = cur.getInt(cur.getColumnIndex("leadship"));
            temp.courage = cur.getInt(cur.getColumnIndex("courage"));
            temp.magic = cur.getInt(cur.getColumnIndex("magic"));
            temp.skillId = cur.getInt(cur.getColumnIndex("skill_id"));
            temp.armyId = cur.getInt(cur.getColumnIndex("army_id"));
            temp.requireOfficeLevel = cur.getInt(cur.getColumnIndex("require_office_level"));
            temp.description = cur.getString(cur.getColumnIndex("description"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Filters on two columns. If several heroes share that office level and country, only the
     * first returned row is used; without an ORDER BY, SQLite does not define which row that is.
     */
    public static Hero heroByOfficeLevel(int level, int country) {
        String sql = "select * from " + TableNameHero + " where " + "require_office_level" + "=" + level
                + " and " + "country" + "=" + country;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Hero temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.Hero();
            temp.hid = cur.getInt(cur.getColumnIndex("id"));
            temp.name = cur.getString(cur.getColumnIndex("name"));
            temp.country = cur.getInt(cur.getColumnIndex("country"));
            temp.recruitPrice = cur.getInt(cur.getColumnIndex("recruit_price"));
            temp.leadship = cur.getInt(cur.getColumnIndex("leadship"));
            temp.courage = cur.getInt(cur.getColumnIndex("courage"));
            temp.magic = cur.getInt(cur.getColumnIndex("magic"));
            temp.skillId = cur.getInt(cur.getColumnIndex("skill_id"));
            temp.armyId = cur.getInt(cur.getColumnIndex("army_id"));
            temp.requireOfficeLevel = cur.getInt(cur.getColumnIndex("require_office_level"));
            temp.description = cur.getString(cur.getColumnIndex("description"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Returns the item row for an id, with values such as quality, part and max_stack read as
     * ints. Returns null when no row has that id.
     */
    public static DBModels.Item itemByID(int iid) {
        String sql = "select * from " + TableNameItem + " where " + "id" + "=" + iid;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Item temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.Item();
            temp.iid = cur.getInt(cur.getColumnIndex("id"));
            temp.name = cur.getString(cur.getColumnIndex("name"));
            temp.requireHeroLevel = cur.getInt(cur.getColumnIndex("require_hero_level"));
            temp.quality = cur.getInt(cur.getColumnIndex("quality"));
            temp.part = cur.getInt(cur.getColumnIndex("part"));
            temp.initMainValue = cur.getInt(cur.getColumnIndex("init_main_value"));
            temp.initViceValue = cur.getInt(cur.getColumnIndex("init_vice_value"));
            temp.compose = cur.getInt(cur.getColumnIndex("compose"));
            temp.maxStack = cur.getInt(cur.getColumnIndex("max_stack"));
            temp.sellPrice = cur.getInt(cur.getColumnIndex("sell_price"));
            temp.description = cur.getString(cur.getColumnIndex("description"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Matches on the part and quality pair, so the same pair as an item's part and quality fields
     * finds its row here. Returns null when no row matches.
     */
    public static DBModels.ItemStrength itemStrengthByPart(int part, int quality) {
        String sql = "select * from " + TableNameItemStrength + " where "
                + "part" + "=" + part + " and " + "quality" + "=" + quality;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);

        ItemStrength temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.ItemStrength();
            temp.sid = cur.getInt(cur.getColumnIndex("id"));
            temp.quality = cur.getInt(cur.getColumnIndex("quality"));
            temp.part = cur.getInt(cur.getColumnIndex("part"));
            temp.expense = cur.getInt(cur.getColumnIndex("expense"));
            temp.point = cur.getInt(cur.getColumnIndex("point"));

        }

        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * The row's own id goes to mid, and the separate merchant_id column goes to merchantId.
     */
    public static Merchant merchantByID(int mid) {
        String sql = "select * from " + TableNameMerchant + " where " + "id" + "=" + mid;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Merchant temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.Merchant();
            temp.mid = cur.getInt(cur.getColumnIndex("id"));
            temp.merchantId = cur.getInt(cur.getColumnIndex("merchant_id"));
            temp.name = cur.getString(cur.getColumnIndex("name"));
            temp.type = cur.getInt(cur.getColumnIndex("type"));
            temp.cost = cur.getInt(cur.getColumnIndex("cost"));
            temp.description = cur.getString(cur.getColumnIndex("description"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Keyed by the level column rather than an id. The prestige_require column is mapped to
     * requirePrestige.
     */
    public static Office officeByLevel(int level) {
        String sql = "select * from " + TableNameOffice + " where " + "level" + "=" + level;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Office temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.Office();
            temp.level = cur.getInt(cur.getColumnIndex("level"));
            temp.name = cur.getString(cur.getColumnIndex("name"));
            temp.requirePrestige = cur.getInt(cur.getColumnIndex("prestige_require"));
            temp.salary = cur.getInt(cur.getColumnIndex("salary"));

        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Filters the vip table on its level column and maps vip_level and need_pay from the first
     * matching row. Returns null when no row matches.
     */
    public static VIP vipByLevel(int level) {
        String sql = "select * from " + TableNameVIP + " where " + "level" + "=" + level;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        VIP temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.VIP();
            temp.vipLevel = cur.getInt(cur.getColumnIndex("vip_level"));
            temp.needpay = cur.getInt(cur.getColumnIndex("need_pay"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * The bound is inclusive. For level 5 the statement is "select * from item_shop where
     * require_city_level<=5", which returns rows with levels 1 through 5.
     */
    public static ArrayList<ShopItem> shopItemsUnderLevel(int level) {
        String sql = "select * from " + TableNameShopItem + " where " + "require_city_level<=" + level;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        ArrayList<ShopItem> list = new ArrayList<ShopItem>();
        // On an empty result, isAfterLast is already true, so the loop body never runs and an
        // empty list is returned.
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            ShopItem item = new DBModels.ShopItem();
            item.itemId = cur.getInt(cur.getColumnIndex("item_id"));
            item.requireCityLevel = cur.getInt(cur.getColumnIndex("require_city_level"));
            item.buyPrice = cur.getInt(cur.getColumnIndex("buy_price"));
            list.add(item);
            // The cursor advances after each row is added. Once it moves past the last row,
            // isAfterLast ends the loop.
            cur.moveToNext();
        }
        cur.close();
        mDb.close();
        return list;
    }

    /**
     * Both bounds are inclusive and must hold together. For a city level of 4 and a VIP level of
     * 2, a row needs city_level at most 4 and vip_level at most 2.
     */
    public static ArrayList<VIPItem> vipItemsUnderLevel(int level, int vip) {
        String sql = "select * from " + TableNameVIPItem + " where " + "city_level<=" + level + " and vip_level <=" + vip;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        ArrayList<VIPItem> list = new ArrayList<VIPItem>();
        cur.moveToFirst();
        // One new VIPItem is created per row, so the list holds one entry for each matching row,
        // in cursor order.
        while (!cur.isAfterLast()) {
            VIPItem item = new DBModels.VIPItem();
            item.itemId = cur.getInt(cur.getColumnIndex("item_id"));
            item.cityLevel = cur.getInt(cur.getColumnIndex("city_level"));
            item.vipLevel = cur.getInt(cur.getColumnIndex("vip_level"));
            item.price = cur.getInt(cur.getColumnIndex("price"));
            item.initAmount = cur.getInt(cur.getColumnIndex("init_amount"));
            list.add(item);
            cur.moveToNext();
        }
        cur.close();
        mDb.close();
        return list;
    }

    /**
     * Returns the skill row for an id, mapped into sid, name and description. Returns null when no
     * row has that id.
     */
    public static Skill skillByID(int id) {
        String sql = "select * from " + TableNameSkill + " where " + "id" + "=" + id;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Skill skill = null;
        if (cur.moveToFirst()) {
            skill = new DBModels.Skill();
            skill.sid = cur.getInt(cur.getColumnIndex("id"));
            skill.name = cur.getString(cur.getColumnIndex("name"));
            skill.description = cur.getString(cur.getColumnIndex("description"));
        }
        cur.close();
        mDb.close();
        return skill;
    }

    /**
     * Looks up tech by its id column. The per-level costs are in a separate table, reached through
     * techUpgradeById.
     */
    public static Tech techById(int id) {
        String sql = "select * from " + TableNameTech + " where " + "id" + "=" + id;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Tech temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.Tech();
            temp.tid = cur.getInt(cur.getColumnIndex("id"));
            temp.name = cur.getString(cur.getColumnIndex("name"));
            temp.description = cur.getString(cur.getColumnIndex("description"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Keyed by tech_id rather than id, so the argument is the tech number stored in that column.
     * The open and max level columns are mapped to openLv and maxLv.
     */
    public static DBLegionTech legionTechById(int techid) {
        String sql = "select * from " + TableNameLegionTech + " where " + "tech_id" + "=" + techid;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        DBLegionTech temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.DBLegionTech();
            temp.techId = cur.getInt(cur.getColumnIndex("tech_id"));
            temp.name = cur.getString(cur.getColumnIndex("name"));
            temp.desc = cur.getString(cur.getColumnIndex("desc"));
            temp.openLv = cur.getInt(cur.getColumnIndex("open_level"));
            temp.maxLv = cur.getInt(cur.getColumnIndex("max_level"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Matches tech_id and tech_level together. For tech 1 at level 3 the statement is "select *
     * from tech_upgrade where tech_id=1 and tech_level=3".
     */
    public static TechUpgrade techUpgradeById(int id, int level) {
        String sql = "select * from " + TableNameTechUpgrade
                + " where " + "tech_id" + "=" + id
                + " and " + "tech_level=" + level;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        TechUpgrade temp = null;
        if (cur.moveToFirst()) {
            temp = new DBModels.TechUpgrade();
            temp.tid = cur.getInt(cur.getColumnIndex("id"));
            temp.techId = cur.getInt(cur.getColumnIndex("tech_id"));
            temp.techLevel = cur.getInt(cur.getColumnIndex("tech_level"));
            temp.requireFacilityLevel = cur.getInt(cur.getColumnIndex("require_facility_level"));
            temp.requireContribution = cur.getInt(cur.getColumnIndex("require_contribution"));
            temp.requireCD = cur.getInt(cur.getColumnIndex("require_cd"));
        }
        cur.close();
        mDb.close();
        return temp;
    }

    /**
     * Returns the force row for an id, with its reward_id. Returns null when no row has that id.
     */
    public static Force forceById(int id) {
        String sql = "select * from " + TableNameForce + " where " + "id" + "=" + id;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Force force = null;
        if (cur.moveToFirst()) {
            force = new DBModels.Force();
            force.fid = cur.getInt(cur.getColumnIndex("id"));
            force.name = cur.getString(cur.getColumnIndex("name"));
            force.rewardId = cur.getInt(cur.getColumnIndex("reward_id"));
        }
        cur.close();
        mDb.close();
        return force;
    }

    /**
     * One row links a force, a hero and an NPC through force_id, hero_id and npc_id, and also
     * carries drop settings and the word text. Returns null when no row has that id.
     */
    public static ForceNPC forceNPCById(int id) {
        String sql = "select * from " + TableNameForceNPC + " where " + "id" + "=" + id;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        ForceNPC force = null;
        if (cur.moveToFirst()) {
            force = new DBModels.ForceNPC();
            force.fid = cur.getInt(cur.getColumnIndex("id"));
            force.category = cur.getInt(cur.getColumnIndex("category"));
            force.contribution = cur.getInt(cur.getColumnIndex("contribution"));
            force.initAmount = cur.getInt(cur.getColumnIndex("init_amount"));
            force.dropId = cur.getInt(cur.getColumnIndex("drop_id"));
            force.dropRate = cur.getInt(cur.getColumnIndex("drop_rate"));
            force.forceId = cur.getInt(cur.getColumnIndex("force_id"));
            force.heroId = cur.getInt(cur.getColumnIndex("hero_id"));
            force.npcId = cur.getInt(cur.getColumnIndex("npc_id"));
            force.word = cur.getString(cur.getColumnIndex("word"));
        }
        cur.close();
        mDb.close();
        return force;
    }

    /**
     * Returns the NPC row for an id, mapped into nid, name and level. Returns null when no row has
     * that id.
     */
    public static NPC npcById(int id) {
        String sql = "select * from " + TableNameNPC + " where " + "id" + "=" + id;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        NPC npc = null;
        if (cur.moveToFirst()) {
            npc = new DBModels.NPC();
            npc.nid = cur.getInt(cur.getColumnIndex("id"));
            npc.name = cur.getString(cur.getColumnIndex("name"));
            npc.level = cur.getInt(cur.getColumnIndex("level"));
        }
        cur.close();
        mDb.close();
        return npc;
    }

    /**
     * Maps the region's numeric settings, including its open and preview requirements. Returns
     * null when no row has that id.
     */
    public static Region regionById(int rid) {
        String sql = "select * from " + TableNameRegion + " where " + "id" + "=" + rid;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Region region = null;
        if (cur.moveToFirst()) {
            region = new DBModels.Region();
            region.rid = cur.getInt(cur.getColumnIndex("id"));
            region.name = cur.getString(cur.getColumnIndex("name"));
            region.trait = cur.getInt(cur.getColumnIndex("trait"));
            region.scale = cur.getInt(cur.getColumnIndex("scale"));
            region.troopLose = cur.getInt(cur.getColumnIndex("troop_lose"));
            region.initCount = cur.getInt(cur.getColumnIndex("init_count"));
            region.openRequire = cur.getInt(cur.getColumnIndex("open_require"));
            region.previewRequire = cur.getInt(cur.getColumnIndex("preview_require"));
        }
        cur.close();
        mDb.close();
        return region;
    }

    /**
     * The task table prefixes every column with task_, including its key task_id, which is used
     * here in place of id.
     */
    public static Task taskById(int tid) {
        String sql = "select * from " + TableNameTask + " where " + "task_id" + "=" + tid;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Task task = null;
        if (cur.moveToFirst()) {
            task = new DBModels.Task();
            task.tid = cur.getInt(cur.getColumnIndex("task_id"));
            task.name = cur.getString(cur.getColumnIndex("task_name"));
            task.category = cur.getInt(cur.getColumnIndex("task_category"));
            task.hard = cur.getInt(cur.getColumnIndex("task_hard"));
            task.description = cur.getString(cur.getColumnIndex("task_desc"));
            task.content = cur.getString(cur.getColumnIndex("task_content"));
            task.silverAward = cur.getInt(cur.getColumnIndex("task_silverAward"));
            task.medals = cur.getInt(cur.getColumnIndex("task_medals"));
            task.equipment = cur.getInt(cur.getColumnIndex("task_equipment"));
        }
        cur.close();
        mDb.close();
        return task;
    }

    /**
     * Filters on activity_id and reads the ACTIVITY_ columns of the first matching row. Returns
     * null when no row matches.
     */
    public static Activity activityById(int id) {
        String sql = "select * from " + TableNameActivity + " where " + "activity_id" + "=" + id;
        SQLiteDatabase mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        Cursor cur = mDb.rawQuery(sql, null);
        Activity activity = null;
        if (cur.moveToFirst()) {
            activity = new DBModels.Activity();
            activity.aid = cur.getInt(cur.getColumnIndex("ACTIVITY_ID"));
            activity.baseScore = cur.getInt(cur.getColumnIndex("ACTIVITY_BASESCORE"));
            activity.name = cur.getString(cur.getColumnIndex("ACTIVITY_NAME"));
            activity.description = cur.getString(cur.getColumnIndex("ACTIVITY_DEC"));
            // The time column is read with getLong, so the full 64-bit value is kept, while every
            // other numeric column in this class is read with getInt.
            activity.time = cur.getLong(cur.getColumnIndex("ACTIVITY_TIME"));
        }
        cur.close();
        mDb.close();
        return activity;
    }

}
