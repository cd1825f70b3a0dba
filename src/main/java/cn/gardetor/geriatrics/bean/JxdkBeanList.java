/*
 * Holds a completion count, a total and a list of entries, all read-only through getters. In each
 * entry, type is free text rather than a numeric code.
 */
package cn.gardetor.geriatrics.bean;

import java.util.List;

/**
 * 描述：理论教学（教学打卡）列表
 */
public class JxdkBeanList {
    private int complete;
    /**
     * total is a String while complete is an int, so comparing them (for example to show 3 of 10)
     * means parsing total first. Integer.parseInt throws on null or non-numeric text.
     */
    private String total;
    private List<ListBean> list;

    public int getComplete() {
        return complete;
    }

    public String getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 教学打卡项，type 为状态文字（未签到、已签到……）
     */
    public static class ListBean {
        private String id;
        private String title;
        private String address;
        private String time;
        private String teacher_name;
        /**
         * Kept as text, so a check on it is a string comparison and must match the exact wording.
         */
        private String type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getTime() {
            return time;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getType() {
            return type;
        }
    }
}
