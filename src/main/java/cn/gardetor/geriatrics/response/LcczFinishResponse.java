/*
 * Holds the parsed reply of the clinical-operation detail request: a message, a numeric code and
 * one ResBean record. The class offers only getters, and nothing in it assigns the fields, so each
 * keeps its default (null or 0) until it is set from outside, for example by reflection-based
 * parsing.
 */
package cn.gardetor.geriatrics.response;

/**
 * 描述：临床操作详情
 */
public class LcczFinishResponse {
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

    /**
     * Every field here is a String, including time, create_time, type and quality. Callers must
     * parse any number or date themselves. The getters keep the fields' snake_case names exactly,
     * so renaming a field also renames its getter.
     */
    public static class ResBean {
        private String id;
        private String clinical_operation_id;
        private String cate_name;
        private String name;
        private String admission_number;
        private String content;
        private String director;
        private String teacher_id;
        private String teacher_name;
        private String user_name;
        private String time;
        private String create_time;
        private String type;
        private String quality;

        public String getId() {
            return id;
        }

        public String getClinical_operation_id() {
            return clinical_operation_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getName() {
            return name;
        }

        public String getAdmission_number() {
            return admission_number;
        }

        public String getContent() {
            return content;
        }

        public String getDirector() {
            return director;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getTime() {
            return time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getType() {
            return type;
        }

        public String getQuality() {
            return quality;
        }
    }
}
