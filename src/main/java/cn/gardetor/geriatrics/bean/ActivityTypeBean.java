/*
 * Holds a status code, a message and a list of entries that each pair an id with a title. The
 * class has getters only, so it cannot change itself after it is filled; the code is an int and
 * reads 0 when unset.
 */
package cn.gardetor.geriatrics.bean;

import java.util.List;

/**
 * 描述：活动类型列表bean
 */
public class ActivityTypeBean {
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

    /**
     * 活动类型
     */
    public static class ResBean {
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
