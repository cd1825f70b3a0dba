/*
 * Carries the login reply: msg, code and a ResBean with the user's id, type and base_hospital_id,
 * all as strings. Only getters exist, so the fields stay null or 0 unless they are set from
 * outside.
 */
package cn.gardetor.geriatrics.response;

/**
 * 描述：登录
 */
public class LoginResponse {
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
        private String id;
        private String type;
        private String base_hospital_id;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getBase_hospital_id() {
            return base_hospital_id;
        }
    }
}
