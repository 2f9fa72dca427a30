package com.dravitia.knight.Net.TZModel;
import com.dravitia.knight.Util.ElementHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holder for the client-side data models. Each nested class is filled by a static parse from an
 * ElementHelper, or from a delimited string, and returns null when given null input. The setters
 * exist for callers; parse writes the fields directly.
 */
public class BaseModel {

    public static class LegionInfo {

        private int legionId;// 军团id
        private String legionBanner;// 军团旗帜图片
        private int emblemLv;// 军团徽记等级
        private int legionLv;// 军团等级
        private String legionName;// 军团名称
        private int country;// 国籍
        private int memberLimit;// 成员人数上限
        private int memberAmout;// 成员人数
        private String broadContent;// 广播内容
        private String leader;// 军团长名字
        private int foundTime;// 建立时间
        private String creator;//创建者

        public int getLegionId() {
            return legionId;
        }

        public void setLegionId(int legionId) {
            this.legionId = legionId;
        }

        public String getLegionBanner() {
            return legionBanner;
        }

        public void setLegionBanner(String legionBanner) {
            this.legionBanner = legionBanner;
        }

        public int getEmblemLv() {
            return emblemLv;
        }

        public void setEmblemLv(int emblemLv) {
            this.emblemLv = emblemLv;
        }

        public int getLegionLv() {
            return legionLv;
        }

        public void setLegionLv(int legionLv) {
            this.legionLv = legionLv;
        }

        public String getLegionName() {
            return legionName;
        }

        public void setLegionName(String legionName) {
            this.legionName = legionName;
        }

        public int getCountry() {
            return country;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public int getMemberAmout() {
            return memberAmout;
        }

        public void setMemberAmout(int memberAmout) {
            this.memberAmout = memberAmout;
        }

        public int getMemberLimit() {
            return memberLimit;
        }

        public void setMemberLimit(int memberLimit) {
            this.memberLimit = memberLimit;
        }

        public String getBroadContent() {
            return broadContent;
        }

        public void setBroadContent(String broadContent) {
            this.broadContent = broadContent;
        }

        public String getLeader() {
            return leader;
        }

        public void setLeader(String leader) {
            this.leader = leader;
        }

        public int getFoundTime() {
            return foundTime;
        }

        public void setFoundTime(int foundTime) {
            this.foundTime = foundTime;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        /**
         * Builds one legion from the element's children. Returns null when data is null; otherwise
         * every field is assigned, whatever getChildInteger or getChildText yields for absent
         * children.
         */
        public static LegionInfo parse(ElementHelper data) {
            LegionInfo result = null;
            if (data != null) {
                result = new LegionInfo();
                result.legionId = data.getChildInteger("LEGION_ID");
                result.emblemLv = data.getChildInteger("EMBLEM");
                result.legionLv = data.getChildInteger("LEVEL");
                result.legionBanner = data.getChildText("BANNER");
                result.legionName = data.getChildText("NAME");
                result.country = data.getChildInteger("COUNTRY");
                result.memberLimit = data.getChildInteger("MEMBER_LIMIT");
                result.memberAmout = data.getChildInteger("MEMBER_AMOUNT");
                result.broadContent = data.getChildText("CONTENT");
                result.leader = data.getChildText("LEGION_LEADER");
                result.creator = data.getChildText("CREATOR");
                result.foundTime = data.getChildInteger("FOUND_TIME");
            }
            return result;
        }

        /**
         * Unlike the other list parsers, data is dereferenced without a null check, so the caller
         * must pass a non-null element. Each LEGION child maps to one entry, in order.
         */
        public static ArrayList<LegionInfo> parses(ElementHelper data) {
            ArrayList<LegionInfo> result = new ArrayList<LegionInfo>();
            ArrayList<ElementHelper> eles = data.getChildren("LEGION");
            for (ElementHelper e : eles) {
                result.add(LegionInfo.parse(e));
            }
            return result;
        }
    }

    public static class LegionInformation {

        private int legionID;
        private boolean isFirst;
        private int legionRank;
        /**
         * Starts as "" so getLegionName never returns null on an instance that was built but not
         * parsed.
         */
        private String legionName = "";

        public int getLegionID() {
            return legionID;
        }

        public void setLegionID(int legionID) {
            this.legionID = legionID;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean isFirst) {
            this.isFirst = isFirst;
        }

        public int getLegionRank() {
            return legionRank;
        }

        public void setLegionRank(int legionRank) {
            this.legionRank = legionRank;
        }

        public String getLegionName() {
            return legionName;
        }

        public void setLegionName(String legionName) {
            this.legionName = legionName;
        }

        /**
         * Expects "id|first|rank|name", for example "12|true|3|Name" gives legionID 12, isFirst
         * true, legionRank 3. Returns null for null input.
         */
        public static LegionInformation parseWithStr(String str) {
            if (str == null) {
                return null;
            }

            LegionInformation legionInformation = new LegionInformation();

            // The pipe is escaped because split takes a regular expression, where a bare '|' would
            // match between every character.
            String[] infor = str.split("\\|");

            legionInformation.legionID = Integer.parseInt(infor[0]);

            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
            // including "1", reads as false.
            legionInformation.isFirst = Boolean.parseBoolean(infor[1]);

            legionInformation.legionRank = Integer.parseInt(infor[2]);

            // Needs at least four fields. Trailing empty fields are dropped by split, so an empty
            // name makes infor[3] out of range and throws ArrayIndexOutOfBoundsException. Fields
            // past the fourth are ignored.
            legionInformation.legionName = infor[3];

            return legionInformation;
        }
    }

    public static class LegionMemberInfo {
        private int roleId;// 角色的内部Id
        private String roleName;// 角色名称
        private int roleJob;// 角色职业;
        private int shape;// 角色的形象编号
        private int roleLv;// 角色等级
        private int officeLv;// 官衔等级
        private int regionId;// 区域id
        private int sectionId;// 部族编号
        private int sectionPos;// 部族内位置编号
        private int legionCon;// 军团贡献值
        private int legionRank;// 在军团的排名

        private String content;// 个人语录

        private String legionName;//军团名字

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getRoleJob() {
            return roleJob;
        }

        public void setRoleJob(int roleJob) {
            this.roleJob = roleJob;
        }

        public int getShape() {
            return shape;
        }

        public void setShape(int shape) {
            this.shape = shape;
        }

        public int getRoleLv() {
            return roleLv;
        }

        public void setRoleLv(int roleLv) {
            this.roleLv = roleLv;
        }

        public int getOfficeLv() {
            return officeLv;
        }

        public void setOfficeLv(int officeLv) {
            this.officeLv = officeLv;
        }

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public int getSectionId() {
            return sectionId;
        }

        public void setSectionId(int sectionId) {
            this.sectionId = sectionId;
        }

        public int getSectionPos() {
            return sectionPos;
        }

        public void setSectionPos(int sectionPos) {
            this.sectionPos = sectionPos;
        }

        public int getLegionCon() {
            return legionCon;
        }

        public void setLegionCon(int legionCon) {
            this.legionCon = legionCon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLegionName() {
            return legionName;
        }

        public void setLegionName(String legionName) {
            this.legionName = legionName;
        }

        public int getLegionRank() {
            return legionRank;
        }

        public void setLegionRank(int legionRank) {
            this.legionRank = legionRank;
        }

        /**
         * Returns null for a null element. The same pattern as LegionInfo.parse, with one field
         * per child tag.
         */
        public static LegionMemberInfo parse(ElementHelper data) {
            LegionMemberInfo result = null;
            if (data != null) {
                result = new LegionMemberInfo();

                result.roleId = data.getChildInteger("ROLE_ID");
                result.roleJob = data.getChildInteger("JOB");
                result.roleName = data.getChildText("NAME");
                result.shape = data.getChildInteger("SHAPE");
                result.roleLv = data.getChildInteger("LEVEL");
                result.officeLv = data.getChildInteger("OFFICE_LEVEL");
                result.regionId = data.getChildInteger("REGION_ID");
                // The tag is read as "SECION_ID", while LocationInfo reads "SECTION_ID". The
                // string must match the incoming data exactly, or the value comes back as whatever
                // getChildInteger returns for a missing child.
                result.sectionId = data.getChildInteger("SECION_ID");
                result.sectionPos = data.getChildInteger("SECTION_POS");
                result.legionCon = data.getChildInteger("LEGION_CON");
                result.content = data.getChildText("CONTENT");
                result.legionName = data.getChildText("LEGION_NAME");
                // legionRank is read from the contribution ranking tag, not from a separate rank
                // tag.
                result.legionRank = data.getChildInteger("LEGION_CON_RANK");
            }
            return result;
        }

        /**
         * Returns null for a null element rather than an empty list, unlike LegionInfo.parses,
         * which always builds a list.
         */
        public static ArrayList<LegionMemberInfo> parses(ElementHelper data) {
            ArrayList<LegionMemberInfo> result = null;
            if (data != null) {
                result = new ArrayList<LegionMemberInfo>();
                ArrayList<ElementHelper> eles = data.getChildren("MEMBER");
                for (ElementHelper e : eles) {
                    result.add(LegionMemberInfo.parse(e));
                }
            }
            return result;
        }
    }

    public static class LegionTech {
        private int techId;// 科技的编号
        private int techLv;// 科技等级
        private int experience;// 当前经验值
        private int nextEx;// 下级经验的值
        private boolean isDefault;// 是否时默认

        public int getTechId() {
            return techId;
        }

        public void setTechId(int techId) {
            this.techId = techId;
        }

        public int getTechLv() {
            return techLv;
        }

        public void setTechLv(int techLv) {
            this.techLv = techLv;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public int getNextEx() {
            return nextEx;
        }

        public void setNextEx(int nextEx) {
            this.nextEx = nextEx;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        /**
         * Returns null for a null element. The DEFAULT child is read as a boolean into isDefault.
         */
        public static LegionTech parse(ElementHelper data) {
            LegionTech result = null;
            if (data != null) {
                result = new LegionTech();

                result.techId = data.getChildInteger("TECH_ID");
                result.techLv = data.getChildInteger("LEVEL");
                result.experience = data.getChildInteger("EXPERIENCE");
                result.nextEx = data.getChildInteger("NEXT_EXP");
                result.isDefault = data.getChildBoolean("DEFAULT");
            }
            return result;
        }

        /**
         * Returns null both for a null element and when getChildren yields no list, so callers
         * cannot tell these two cases apart. Otherwise it returns one entry per LEGION_TECH child,
         * in document order.
         */
        public static ArrayList<LegionTech> parses(ElementHelper data) {

            if (data == null) {
                return null;
            }

            ArrayList<LegionTech> result = new ArrayList<LegionTech>();
            ArrayList<ElementHelper> eles = data.getChildren("LEGION_TECH");

            if (eles != null) {
                for (ElementHelper e : eles) {
                    result.add(LegionTech.parse(e));
                }

                return result;
            }

            return null;
        }
    }

    /**
     * Levy (征收) state read from one element. The cooldown is a long while the counts and levels
     * are ints.
     */
    public static class LevyCDInfo {

        /**
         * 金币征收次数
         */
        private int levyTimesGold;

        /**
         * 今日征收次数
         */
        private int levyTimes;

        /**
         * 征收冷却时间
         */
        private long levyCD;

        /**
         * 领土声望
         */
        private int regionProsperity;

        /**
         * 占领的住宅数
         */
        private int houseSum;

        /**
         * 主城等级
         */
        private int cityLevel;

        /**
         * 皇室等级
         */
        private int royal;

        /**
         * 发展的银币数
         */
        private int levySilver;

        /**
         * 声望增长百分比
         */
        private int prosperityPer;

        /**
         * 户部官员等级
         */
        private int accountantLevel;

        /**
         * 户部铜钱局等级
         */
        private int mintLevel;

        /**
         * 祭祖祈福
         */
        private int legionLevyLevel;

        public int getLevyTimesGold() {
            return levyTimesGold;
        }

        public void setLevyTimesGold(int levyTimesGold) {
            this.levyTimesGold = levyTimesGold;
        }

        public int getLevyTimes() {
            return levyTimes;
        }

        public void setLevyTimes(int levyTimes) {
            this.levyTimes = levyTimes;
        }

        public long getLevyCD() {
            return levyCD;
        }

        public void setLevyCD(long levyCD) {
            this.levyCD = levyCD;
        }

        public int getRegionProsperity() {
            return regionProsperity;
        }

        public void setRegionProsperity(int regionProsperity) {
            this.regionProsperity = regionProsperity;
        }

        public int getHouseSum() {
            return houseSum;
        }

        public void setHouseSum(int houseSum) {
            this.houseSum = houseSum;
        }

        public int getCityLevel() {
            return cityLevel;
        }

        public void setCityLevel(int cityLevel) {
            this.cityLevel = cityLevel;
        }

        public int getRoyal() {
            return royal;
        }

        public void setRoyal(int royal) {
            this.royal = royal;
        }

        public int getLevySilver() {
            return levySilver;
        }

        public void setLevySilver(int levySilver) {
            this.levySilver = levySilver;
        }

        public int getProsperityPer() {
            return prosperityPer;
        }

        public void setProsperityPer(int prosperityPer) {
            this.prosperityPer = prosperityPer;
        }

        public int getAccountantLevel() {
            return accountantLevel;
        }

        public void setAccountantLevel(int accountantLevel) {
            this.accountantLevel = accountantLevel;
        }

        public int getMintLevel() {
            return mintLevel;
        }

        public void setMintLevel(int mintLevel) {
            this.mintLevel = mintLevel;
        }

        public int getLegionLevyLevel() {
            return legionLevyLevel;
        }

        public void setLegionLevyLevel(int legionLevyLevel) {
            this.legionLevyLevel = legionLevyLevel;
        }

        /**
         * Returns null for a null element. Only LEVY_CD is read as a long; the other counters are
         * read as ints.
         */
        public static LevyCDInfo parse(ElementHelper data) {

            if (data == null) {
                return null;
            }

            LevyCDInfo ret = new LevyCDInfo();

            ret.levyTimesGold = data.getChildInteger("LEVY_TIMES_GOLD");

            ret.levyTimes = data.getChildInteger("LEVY_TIMES");

            ret.levyCD = data.getChildLong("LEVY_CD");

            ret.regionProsperity = data.getChildInteger("REGION_PROSPERITY");

            ret.houseSum = data.getChildInteger("HOUSE_SUM");

            ret.cityLevel = data.getChildInteger("CITY_LEVEL");

            ret.royal = data.getChildInteger("ROYAL");

            ret.levySilver = data.getChildInteger("LEVY_SILVER");

            ret.prosperityPer = data.getChildInteger("PROSPERITY_PER");

            ret.accountantLevel = data.getChildInteger("ACCOUNTANT_LEVEL");

            ret.mintLevel = data.getChildInteger("MINT_LEVEL");

            ret.legionLevyLevel = data.getChildInteger("LEGION_LEVY_LEVEL");

            return ret;
        }
    }

    public static class LocationInfo {

        private int regionID;
        private int sectionID;
        private int sectionPos;

        public int getRegionID() {
            return regionID;
        }

        public void setRegionID(int regionID) {
            this.regionID = regionID;
        }

        public int getSectionID() {
            return sectionID;
        }

        public void setSectionID(int sectionID) {
            this.sectionID = sectionID;
        }

        public int getSectionPos() {
            return sectionPos;
        }

        public void setSectionPos(int sectionPos) {
            this.sectionPos = sectionPos;
        }

        /**
         * Returns null for a null element. The element form of the same three values that
         * parseWithStr reads from a pipe-separated string.
         */
        public static LocationInfo parse(ElementHelper element) {
            if (element == null) {
                return null;
            }
            LocationInfo location = new LocationInfo();
            location.setRegionID(element.getChildInteger("REGION_ID"));
            location.setSectionID(element.getChildInteger("SECTION_ID"));
            location.setSectionPos(element.getChildInteger("SECTION_POS"));
            return location;
        }

        /**
         * Expects "region|section|pos" as three integers, for example "4|17|2". Returns null for
         * null input; fewer than three fields or a non-numeric field throws.
         */
        public static LocationInfo parseWithStr(String str) {

            if (str == null) {
                return null;
            }

            LocationInfo info = new LocationInfo();

            String[] allStrs = str.split("\\|");

            info.regionID = Integer.parseInt(allStrs[0]);
            info.sectionID = Integer.parseInt(allStrs[1]);
            info.sectionPos = Integer.parseInt(allStrs[2]);

			return info;
        }
    }

    /**
     * Mail body split into a numeric type and its content lines; see parse for the '#' format.
     */
    public static class MailContentInfo {

        private int type;// 类型

        private ArrayList<String> contents;// 邮件内容

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ArrayList<String> getContents() {
            return contents;
        }

        public void setContents(ArrayList<String> contents) {
            this.contents = contents;
        }

        /**
         * Splits the raw mail body on '#'. With more than one part, the first part is the numeric
         * type and the rest are the content lines, so "3#a#b" gives type 3 and contents [a, b]. A
         * body with no '#' becomes type 2 with the whole text as its only line. Returns null for
         * null input.
         */
        public static MailContentInfo parse(String data) {
            MailContentInfo info = null;
            if (data != null) {
                info = new MailContentInfo();

                String[] contents = data.split("#");
                // String.split never returns null, but it drops trailing empty parts, so a body
                // made only of '#' characters yields no parts and the result is null rather than
                // an empty MailContentInfo.
                if (contents == null || contents.length == 0) {
                    info = null;
                }
                else if (contents.length != 1) {
                    // The first part must be a decimal integer, or Integer.parseInt throws
                    // NumberFormatException and the whole mail item fails to parse.
                    info.type = Integer.parseInt(contents[0]);
                    ArrayList<String> temp = new ArrayList<String>();
                    // Starts at 1 because part 0 was consumed as the type; empty parts in the
                    // middle, as in "1#a##b", are kept as empty strings.
                    for (int i = 1; i < contents.length; i++) {
                        temp.add(contents[i]);
                    }
                    info.contents = temp;
                }
                else {
                    // A body without any '#' has no type prefix, so type 2 is assigned here and
                    // the text is kept unchanged.
                    info.type = 2;
                    ArrayList<String> temp = new ArrayList<String>();
                    temp.add(contents[0]);
                    info.contents = temp;
                }

            }
            return info;
        }
    }

    public static class MailItemInfo {

        private int mailFlg;// 是否系统
        private int mailId;// 邮件id
        private int mailRoleId;// 邮件角色id
        private String mailSendName;// 邮件发送者名字
        private String mailTitle;// 邮件标题
        private int mailTime;// 邮件时间
        private boolean mailIfopenFlg;// 邮件是否打开了
        private MailContentInfo mailContent;// 邮件内容

        public int getMailFlg() {
            return mailFlg;
        }

        public void setMailFlg(int mailFlg) {
            this.mailFlg = mailFlg;
        }

        public int getMailId() {
            return mailId;
        }

        public void setMailId(int mailId) {
            this.mailId = mailId;
        }

        public int getMailRoleId() {
            return mailRoleId;
        }

        public void setMailRoleId(int mailRoleId) {
            this.mailRoleId = mailRoleId;
        }

        public String getMailSendName() {
            return mailSendName;
        }

        public void setMailSendName(String mailSendName) {
            this.mailSendName = mailSendName;
        }

        public String getMailTitle() {
            return mailTitle;
        }

        public void setMailTitle(String mailTitle) {
            this.mailTitle = mailTitle;
        }

        public boolean isMailIfopenFlg() {
            return mailIfopenFlg;
        }

        public void setMailIfopenFlg(boolean mailIfopenFlg) {
            this.mailIfopenFlg = mailIfopenFlg;
        }

        public int getMailTime() {
            return mailTime;
        }

        public void setMailTime(int mailTime) {
            this.mailTime = mailTime;
        }

        public MailContentInfo getMailContent() {
            return mailContent;
        }

        public void setMailContent(MailContentInfo mailContent) {
            this.mailContent = mailContent;
        }

        /**
         * Returns null for a null element. The scalar fields are read first; the content string is
         * parsed last.
         */
        public static MailItemInfo parse(ElementHelper data) {
            MailItemInfo info = null;
            if (data != null) {
                info = new MailItemInfo();

                info.mailId = data.getChildInteger("MAIL_ID");
                info.mailRoleId = data.getChildInteger("MAIL_ROLE_ID");
                info.mailTime = data.getChildInteger("MAIL_TIME");
                info.mailIfopenFlg = data.getChildBoolean("MAIL_IFOPEN_FLG");
                info.mailFlg = data.getChildInteger("MAIL_FLG");
                info.mailSendName = data.getChildText("MAIL_SEND_NAME");
                info.mailTitle = data.getChildText("MAIL_TITLE");

                // The content field is a '#'-separated string rather than child elements, so it is
                // parsed separately. mailContent is null when that string is null or holds only
                // '#' characters.
                String mailContent = data.getChildText("MAIL_CONTENT");
                info.mailContent = MailContentInfo.parse(mailContent);
            }
            return info;
        }

        /**
         * Returns null when data is null or getChildren yields no list. Otherwise it returns one
         * entry per MAIL_ITEM child, in order.
         */
        public static ArrayList<MailItemInfo> parses(ElementHelper data) {
            ArrayList<MailItemInfo> result = null;
            if (data != null) {
                List<ElementHelper> eles = data.getChildren("MAIL_ITEM");
                if (eles != null) {
                    result = new ArrayList<MailItemInfo>();
                    Iterator<ElementHelper> iterator = eles.iterator();
                    while (iterator.hasNext()) {
                        MailItemInfo info = MailItemInfo.parse(iterator.next());
                        result.add(info);
                    }
                }
            }

            return result;
        }
    }

    /**
     * Wraps the task list parsed from the same element.
     */
    public static class MainTaskInfo {

        private ArrayList<TaskItem> taskItems;

        public ArrayList<TaskItem> getTaskItems() {
            return taskItems;
        }

        public void setTaskItems(ArrayList<TaskItem> taskItems) {
            this.taskItems = taskItems;
        }

        /**
         * Returns null for a null element.
         */
        public static MainTaskInfo parse(ElementHelper data) {

            MainTaskInfo info = null;

            if (data != null) {

                info = new MainTaskInfo();

                // Passes this same element to TaskItem.parses rather than a child of it, so the
                // task entries are read directly from the element handed to MainTaskInfo.
                info.taskItems = TaskItem.parses(data);
            }

            return info;

        }
    }

    /**
     * Silver donation figure plus the legion tech list read from its LEGION_TECH_LIST child.
     */
    public static class MainTechInfo {

        private int donateSilver;

        private ArrayList<LegionTech> techList;

        public int getDonateSilver() {
            return donateSilver;
        }

        public void setDonateSilver(int donateSilver) {
            this.donateSilver = donateSilver;
        }

        public ArrayList<LegionTech> getTechList() {
            return techList;
        }

        public void setTechList(ArrayList<LegionTech> techList) {
            this.techList = techList;
        }

        /**
         * Returns null for a null element.
         */
        public static MainTechInfo parse(ElementHelper data) {

            MainTechInfo info = null;

            if (data != null) {

                info = new MainTechInfo();
                info.donateSilver = data.getChildInteger("DONATE_SILVER");

                ElementHelper listE = data
                        .getChildElementHelper("LEGION_TECH_LIST");

                // LegionTech.parses returns null for a null element, so techList is null whenever
                // the list element is absent, while donateSilver is still set.
                info.techList = LegionTech.parses(listE);
            }

            return info;

        }

    }

    public static class MallItem {

        private int itemId;
        private int itemAmount;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getItemAmount() {
            return itemAmount;
        }

        public void setItemAmount(int itemAmount) {
            this.itemAmount = itemAmount;
        }

        /**
         * Private because items are only built through parses. Returns null for a null element.
         */
        private static MallItem parse(ElementHelper data) {

            MallItem item = null;

            if (data != null) {
                item = new MallItem();
                item.setItemId(data.getChildInteger("ITEM_ID"));
                item.setItemAmount(data.getChildInteger("ITEM_AMOUNT"));
            }

            return item;
        }

        /**
         * Same contract as the other list parsers: returns null for a null element or a missing
         * child list. Otherwise it returns one MallItem per ITEM child.
         */
        public static ArrayList<MallItem> parses(ElementHelper data) {
            ArrayList<MallItem> result = null;
            if (data != null) {
                List<ElementHelper> eles = data.getChildren("ITEM");
                if (eles != null) {
                    result = new ArrayList<MallItem>();
                    Iterator<ElementHelper> iterator = eles.iterator();
                    while (iterator.hasNext()) {
                        MallItem item = parse(iterator.next());
                        result.add(item);
                    }
                }
            }

            return result;
        }
    }

    public static class MigrateInfo {

        private boolean migrate;

        private long migrateCD;

        public boolean isMigrate() {
            return migrate;
        }

        public void setMigrate(boolean migrate) {
            this.migrate = migrate;
        }

        public long getMigrateCD() {
            return migrateCD;
        }

        public void setMigrateCD(long migrateCD) {
            this.migrateCD = migrateCD;
        }

        /**
         * Returns null for a null element. The cooldown is read as a long, like the other CD
         * fields in this file.
         */
        public static MigrateInfo parse(ElementHelper data) {

            if (data == null) {
                return null;
            }

            MigrateInfo info = new MigrateInfo();

            info.migrate = data.getChildBoolean("MIGRATE");

            info.migrateCD = data.getChildLong("MIGRATE_CD");

            return info;
        }

    }

    public static class OfficeInfo {

        private int presitge;

        private int officeLevel;

        private boolean received;

        private long donateContributionCD;

        public int getPresitge() {
            return presitge;
        }

        public void setPresitge(int presitge) {
            this.presitge = presitge;
        }

        public int getOfficeLevel() {
            return officeLevel;
        }

        public void setOfficeLevel(int officeLevel) {
            this.officeLevel = officeLevel;
        }

        public boolean isReceived() {
            return received;
        }

        public void setReceived(boolean received) {
            this.received = received;
        }

        public long getDonateContributionCD() {
            return donateContributionCD;
        }

        public void setDonateContributionCD(long donateContributionCD) {
            this.donateContributionCD = donateContributionCD;
        }

        /**
         * Returns null for a null element. The field and tag names use the spelling "PRESITGE" as
         * written; the two must stay matched.
         */
        public static OfficeInfo parse(ElementHelper data) {

            if (data == null) {
                return null;
            }

            OfficeInfo info = new OfficeInfo();

            info.presitge = data.getChildInteger("PRESITGE");

            info.officeLevel = data.getChildInteger("OFFICE_LEVEL");

            info.received = data.getChildBoolean("RECEIVED");

            info.donateContributionCD = data.getChildLong("DONATE_CONTRIBUTION_CD");

            return info;
        }
    }

}
