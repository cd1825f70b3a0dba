/*
 * An envelope whose res bundles several int counters and flags, a version string, two URL strings
 * and two id/title lists. Everything is read-only through getters.
 */
package cn.gardetor.geriatrics.response;

import java.util.List;

/**
 * 描述：基础信息（版本、未读消息、职称等）
 */
public class GetBaseInfoResponse {
    private String msg;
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
        /**
         * These int fields default to 0, so a missing isHave, msg_number or is_update reads as 0,
         * not as an error.
         */
        private int isHave;
        private int msg_number;
        /**
         * The version is text. Comparing versions as strings misorders them, for example "10"
         * sorts before "9", so each part has to be parsed and compared as a number.
         */
        private String version;
        private int is_update;
        /**
         * This and url are separate fields; the class does not choose between them.
         */
        private String and_url;
        private String url;
        private List<AcademicIdBean> academic_id;
        private List<DutiesBean> duties;

        public int getIsHave() {
            return isHave;
        }

        public int getMsg_number() {
            return msg_number;
        }

        public String getVersion() {
            return version;
        }

        public int getIs_update() {
            return is_update;
        }

        public String getAnd_url() {
            return and_url;
        }

        public String getUrl() {
            return url;
        }

        public List<AcademicIdBean> getAcademic_id() {
            return academic_id;
        }

        public List<DutiesBean> getDuties() {
            return duties;
        }

        /**
         * AcademicIdBean and DutiesBean have the same shape but are distinct types, so a list of
         * one cannot be passed where the other is expected.
         */
        public static class AcademicIdBean {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class DutiesBean {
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
}
