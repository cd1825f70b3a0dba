/*
 * Describes a two-level response: a code plus a res object that holds a count string and a list of
 * records. Only the innermost record type is Serializable, so single records can go through
 * Serializable-based APIs such as Bundle extras while the enclosing objects cannot. Every field is
 * read-only through getters.
 */
package cn.gardetor.geriatrics.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：继续教育列表
 */
public class JxjyListBean {
    /**
     * As a primitive int, code reads 0 when it was never set.
     */
    private int code;
    private ResBean res;

    public int getCode() {
        return code;
    }

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        /**
         * number is text rather than an int, so any arithmetic or comparison with the list size
         * needs it parsed first.
         */
        private String number;
        private List<ListBean> list;

        public String getNumber() {
            return number;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 继续教育记录
         */
        public static class ListBean implements Serializable {
            private String activity_time;
            private String activity_address;
            private String describe;
            private String activity_name;
            /**
             * Kept as text, so adding up records means parsing each value, and non-numeric text
             * makes the parse throw.
             */
            private String fraction;

            public String getActivity_time() {
                return activity_time;
            }

            public String getActivity_address() {
                return activity_address;
            }

            public String getDescribe() {
                return describe;
            }

            public String getActivity_name() {
                return activity_name;
            }

            public String getFraction() {
                return fraction;
            }
        }
    }
}
