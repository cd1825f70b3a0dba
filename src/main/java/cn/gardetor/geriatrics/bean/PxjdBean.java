/*
 * A three-level progress tree. The top record has a name and a grade. Under it is a list of
 * courses, each with completed and total counts. Under each course is a list of titled items with
 * their own counts.
 */
package cn.gardetor.geriatrics.bean;

import java.util.List;

/**
 * 描述：培训进度详情
 */
public class PxjdBean {
    private String name;
    /**
     * The grade is text and is not derived from the course counts below it.
     */
    private String grade;
    private List<CourseBean> course;

    public String getName() {
        return name;
    }

    public String getGrade() {
        return grade;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    public static class CourseBean {
        private String id;
        private String name;
        /**
         * The counts are strings at both levels, so a fraction such as 2 of 5 for a course or an
         * item needs both parsed. Nothing here checks that complete stays within total, or that
         * the item counts add up to the course's.
         */
        private String complete;
        private String total;
        private List<ListBean> list;

        public String getId() {
            return id;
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

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            /**
             * Text, like the course-level counts; parse both before comparing them.
             */
            private String complete;
            private String total;

            public String getTitle() {
                return title;
            }

            public String getComplete() {
                return complete;
            }

            public String getTotal() {
                return total;
            }
        }
    }
}
