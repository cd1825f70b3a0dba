/*
 * Holds an id, a name and a list of courses. Each course has a title, a name and completed/total
 * counts, all read-only strings.
 */
package cn.gardetor.geriatrics.bean;

import java.util.List;

/**
 * 描述：培训进度列表项
 */
public class PxjdListBean {
    private String id;
    private String name;
    private List<CourseBean> course;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    public static class CourseBean {
        private String title;
        private String name;
        /**
         * Both counts are strings, so a ratio such as 4 of 8 needs both parsed, and null or
         * non-numeric text makes the parse throw.
         */
        private String complete;
        private String total;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getComplete() {
            return complete;
        }

        public String getTotal() {
            return total;
        }
    }
}
