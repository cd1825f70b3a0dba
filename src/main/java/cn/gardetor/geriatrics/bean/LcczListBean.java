/*
 * Holds a completion count, a total and a list of entries. Each entry carries an operation id, a
 * category id and name, teacher details, a time and a status. Unlike the similar list holders,
 * these entries are not Serializable.
 */
package cn.gardetor.geriatrics.bean;

import java.util.List;

/**
 * 描述：临床操作列表
 */
public class LcczListBean {
    private int complete;
    /**
     * Text while complete is an int, so any ratio needs total parsed first.
     */
    private String total;
    private List<ListBean> list;

    public int getComplete() {
        return complete;
    }

    public String getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 临床操作项
     */
    public static class ListBean {
        private String clinical_operation_id;
        private String cate_id;
        private String catename;
        private String teacher_name;
        /**
         * A string, so checks on it are exact text matches.
         */
        private String teacher_type;
        private String time;
        /**
         * A status kept as text, not a numeric code.
         */
        private String type;

        public String getClinical_operation_id() {
            return clinical_operation_id;
        }

        public String getCate_id() {
            return cate_id;
        }

        public String getCatename() {
            return catename;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTeacher_type() {
            return teacher_type;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }
    }
}
