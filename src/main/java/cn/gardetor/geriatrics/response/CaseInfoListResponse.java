/*
 * A response envelope with msg and code, whose res carries completed and total counts as strings
 * plus a list of case records. The records are Serializable. They are the only type in this file
 * with setters, and those setters cover only the three info fields. Those three texts can
 * therefore be edited in place while every other field stays as received. No other field has a
 * setter, so a record cannot be otherwise altered after it is filled.
 */
package cn.gardetor.geriatrics.response;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：病例列表
 */
public class CaseInfoListResponse {
    private String msg;
    /**
     * As a primitive int, code reads 0 when it was never set, which cannot be told apart from a
     * real 0.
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
        private String complete;
        /**
         * Both counts are text, so a value such as 7 of 20 needs both parsed, and non-numeric text
         * makes the parse throw.
         */
        private String total;
        private List<ListBean> list;

        public String getComplete() {
            return complete;
        }

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 病例
         */
        public static class ListBean implements Serializable {
            private String id;
            private String patient;
            private String case_number;
            /**
             * The three type fields come as a group of three, like the three info fields below,
             * but only the info side has setters.
             */
            private String case_type_1st;
            private String case_type_sec;
            private String case_type_3rd;
            private String first_info;
            private String second_info;
            private String third_info;
            /**
             * Text rather than a boolean, so checks on it are string comparisons.
             */
            private String is_change;
            private String create_time;

            public String getId() {
                return id;
            }

            public String getPatient() {
                return patient;
            }

            public String getCase_number() {
                return case_number;
            }

            public String getCase_type_1st() {
                return case_type_1st;
            }

            public String getCase_type_sec() {
                return case_type_sec;
            }

            public String getCase_type_3rd() {
                return case_type_3rd;
            }

            public String getFirst_info() {
                return first_info;
            }

            /**
             * Changes only this in-memory record; nothing in this class sends the new value
             * anywhere.
             */
            public void setFirst_info(String first_info) {
                this.first_info = first_info;
            }

            public String getSecond_info() {
                return second_info;
            }

            public void setSecond_info(String second_info) {
                this.second_info = second_info;
            }

            public String getThird_info() {
                return third_info;
            }

            public void setThird_info(String third_info) {
                this.third_info = third_info;
            }

            public String getIs_change() {
                return is_change;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
