/*
 * Holds the personal-centre reply: msg, code and one ResBean with the user's profile. Profile
 * values are strings, dates such as birthday included, so any formatting or parsing is left to the
 * caller. Only getters are provided, so values come from outside the class.
 */
package cn.gardetor.geriatrics.response;

/**
 * 描述：个人中心
 */
public class PersonalCenterResponse {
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
        /**
         * Kept as the raw string received. Nothing here checks that it is a usable address before
         * it is handed to an image loader.
         */
        private String head_portrait;
        private String name;
        private String user_name;
        private String post;
        private String sex;
        private String birthday;
        private String base_hospital;
        private String department;
        private String academic_title;
        /**
         * Sits next to academic_title as a separate string. The two fields are independent, and
         * nothing in this class keeps them consistent; education and education_id work the same
         * way.
         */
        private String academic_id;
        private String duties;
        private String education;
        private String education_id;
        private String job_number;
        private String phone;
        private String email;
        /**
         * This is the only non-string field. If it is never set it stays 0, the int default, so
         * through this getter an explicit 0 cannot be told apart from a missing value.
         */
        private int isHave;

        public String getHead_portrait() {
            return head_portrait;
        }

        public String getName() {
            return name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getPost() {
            return post;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBase_hospital() {
            return base_hospital;
        }

        public String getDepartment() {
            return department;
        }

        public String getAcademic_title() {
            return academic_title;
        }

        public String getAcademic_id() {
            return academic_id;
        }

        public String getDuties() {
            return duties;
        }

        public String getEducation() {
            return education;
        }

        public String getEducation_id() {
            return education_id;
        }

        public String getJob_number() {
            return job_number;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public int getIsHave() {
            return isHave;
        }
    }
}
