/*
 * Holds a completion count, a total and a list of Serializable entries. Each entry has two
 * identifiers, several classification strings, a time and a status. Field names mix camelCase and
 * snake_case, and each spelling has to stay as written because the getters mirror them.
 */
package cn.gardetor.geriatrics.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：科室轮转列表
 */
public class KslzListBean {
    private int complete;
    /**
     * total is a String while complete is an int. Showing, say, 2 of 6 means parsing total, which
     * throws on null or non-numeric text.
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
     * 科室轮转项
     */
    public static class ListBean implements Serializable {
        private String id;
        /**
         * A separate field from id; nothing in this class ties the two together.
         */
        private String round_robin_id;
        private String name;
        private String cateName;
        private String cate_type;
        private String roundRobinType;
        private String data_type;
        private String time;
        private String type;

        public String getId() {
            return id;
        }

        public String getRound_robin_id() {
            return round_robin_id;
        }

        public String getName() {
            return name;
        }

        public String getCateName() {
            return cateName;
        }

        public String getCate_type() {
            return cate_type;
        }

        public String getRoundRobinType() {
            return roundRobinType;
        }

        public String getData_type() {
            return data_type;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }
    }
}
