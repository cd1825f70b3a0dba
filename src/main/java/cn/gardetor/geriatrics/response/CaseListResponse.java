/*
 * An envelope with msg, code and a list of id/info entries. Unlike most of the response holders
 * here, the entries have setters, so both of their fields can be changed after the entries are
 * filled.
 */
package cn.gardetor.geriatrics.response;

import java.util.List;

/**
 * 描述：病例类型列表
 */
public class CaseListResponse {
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
        private String id;
        private String info;

        public String getId() {
            return id;
        }

        /**
         * Replaces the id on this entry only; the class does not check that the new id is unique.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
