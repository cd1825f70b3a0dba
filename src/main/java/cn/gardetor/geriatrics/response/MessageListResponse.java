/*
 * The outer class declares no fields. Only the nested ResBean is used, and it holds one message
 * record's id, type, title, content, creation text and m_rwtypev, all as strings.
 */
package cn.gardetor.geriatrics.response;

/**
 * 描述：消息列表（接口的 res 直接是 ResBean 数组）
 */
public class MessageListResponse {
    public static class ResBean {
        private String id;
        private String type;
        private String m_title;
        private String m_centent;
        private String m_create;
        private String m_rwtypev;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getM_title() {
            return m_title;
        }

        public String getM_centent() {
            return m_centent;
        }

        public String getM_create() {
            return m_create;
        }

        public String getM_rwtypev() {
            return m_rwtypev;
        }

        /**
         * This is the only setter in the bean. A caller can overwrite m_rwtypev after parsing,
         * while every other field can only be read.
         */
        public void setM_rwtypev(String m_rwtypev) {
            this.m_rwtypev = m_rwtypev;
        }
    }
}
