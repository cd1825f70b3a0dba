/*
 * An envelope whose res gives a person's id, name, base_hospital and post as plain strings. The
 * class has no setters, so the values are read exactly as filled.
 */
package cn.gardetor.geriatrics.response;

/**
 * 描述：邀请码对应的用户信息
 */
public class GetUserBaseInfoResponse {
    private String msg;
    /**
     * As a primitive int, code reads 0 when it was never set.
     */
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
        private String name;
        /**
         * Held as a single string; unlike the registration holder, this class has no separate
         * hospital id field.
         */
        private String base_hospital;
        private String post;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBase_hospital() {
            return base_hospital;
        }

        public String getPost() {
            return post;
        }
    }
}
