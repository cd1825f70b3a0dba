/*
 * An envelope whose res describes one entry: its title, time, address, teacher name, description,
 * class type and hours, a single image string and a numeric status. Every field is read-only
 * through getters.
 */
package cn.gardetor.geriatrics.response;

/**
 * 描述：教学打卡详情
 */
public class JxdkDetailResponse {
    private String msg;
    private int code;
    private ResBean res;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private String title;
        private String time;
        private String address;
        private String teacher_name;
        private String desc;
        private String class_species;
        /**
         * Hours are kept as text, so summing or comparing them needs parsing first.
         */
        private String class_hour;
        /**
         * A single string, not a list, so this holder can carry at most one image value.
         */
        private String img;
        /**
         * 0 为未签到
         */
        private int type;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getAddress() {
            return address;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getDesc() {
            return desc;
        }

        public String getClass_species() {
            return class_species;
        }

        public String getClass_hour() {
            return class_hour;
        }

        public String getImg() {
            return img;
        }

        public int getType() {
            return type;
        }
    }
}
