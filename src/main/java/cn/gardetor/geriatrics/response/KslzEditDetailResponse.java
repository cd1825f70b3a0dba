/*
 * An envelope whose res describes one entry: its category name and id, a time, a teacher id, a
 * user name, an error text and an int check_time. Everything is read-only through getters.
 */
package cn.gardetor.geriatrics.response;

/**
 * 描述：科室轮转详情
 */
public class KslzEditDetailResponse {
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
        private String cate;
        /**
         * Both the category text and its id are kept, so a caller can show cate and submit cate_id
         * without looking either one up.
         */
        private String cate_id;
        private String time;
        private String teacher_id;
        private String user_name;
        /**
         * Plain text; whether it is null or empty is the only thing a caller can test here.
         */
        private String err_content;
        /**
         * As a primitive int, check_time reads 0 when it was never set, so a 0 cannot be told
         * apart from a missing value.
         */
        private int check_time;

        public String getCate() {
            return cate;
        }

        public String getCate_id() {
            return cate_id;
        }

        public String getTime() {
            return time;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getErr_content() {
            return err_content;
        }

        public int getCheck_time() {
            return check_time;
        }
    }
}
