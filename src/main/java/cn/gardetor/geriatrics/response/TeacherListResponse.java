/*
 * Holds the teacher-list reply, whose res is a list of ResBean entries, each with an id, a name
 * and an int type. getRes returns the stored list itself, not a copy, so a caller's changes to it
 * are seen by every other holder of this response.
 */
package cn.gardetor.geriatrics.response;

import java.util.List;

/**
 * 描述：带教老师列表
 */
public class TeacherListResponse {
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
        private String name;
        private int type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
