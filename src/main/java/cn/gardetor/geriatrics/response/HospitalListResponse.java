/*
 * An envelope with msg, code and a list of id/title entries. Everything is read-only through
 * getters, and the list comes back in the order it was filled.
 */
package cn.gardetor.geriatrics.response;

import java.util.List;

/**
 * 描述：基地医院列表
 */
public class HospitalListResponse {
    private String msg;
    private int code;
    private List<ResBean> res;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public static class ResBean {
        /**
         * The id is a string, so it can be passed straight to setters such as
         * RegisterUserBean.setBaseHospitalId without conversion.
         */
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
