/*
 * Holds a message-detail response made of a msg text, an int status code and a nested ResBean
 * record whose fields all keep one message's values as strings. Field names equal the keys in the
 * sample JSON, so the class maps by name onto that shape. The getters and setters only read and
 * write the fields.
 */
package cn.gardetor.geriatrics.response;

/**
 * 描述：消息详情bean
 */
public class MessageInfoResponse {

    /**
     * msg : success
     * code : 200
     * res : {"id":"146","m_uid":"10","m_title":"考核提醒","m_centent":"您的任务将于今天21时45分考核","m_download":"","m_note":"考核","m_size":"","m_type":"0","m_rwtypev":"0","m_createuid":"10","m_fetchtype":"0","m_create":"1521579182","m_update":"1521524522","m_status":"1"}
     */

    private String msg;
    /**
     * Kept as an int, unlike every ResBean field; the sample reply carries 200 here.
     */
    private int code;
    /**
     * Null until set, so callers reading getRes() must handle a reply without a res object.
     */
    private ResBean res;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * One message record; it is static, so it can be built without an enclosing
     * MessageInfoResponse instance.
     */
    public static class ResBean {
        /**
         * id : 146
         * m_uid : 10
         * m_title : 考核提醒
         * m_centent : 您的任务将于今天21时45分考核
         * m_download :
         * m_note : 考核
         * m_size :
         * m_type : 0
         * m_rwtypev : 0
         * m_createuid : 10
         * m_fetchtype : 0
         * m_create : 1521579182
         * m_update : 1521524522
         * m_status : 1
         */

        private String id;
        /**
         * Every field here is a String even where the sample holds digits, such as id 146 or m_uid
         * 10, so a caller wanting a number must parse it and handle text that is not numeric.
         */
        private String m_uid;
        private String m_title;
        private String m_centent;
        /**
         * Empty in the sample reply, as is m_size, so an empty string is a normal value here
         * rather than a missing one.
         */
        private String m_download;
        private String m_note;
        private String m_size;
        private String m_type;
        private String m_rwtypev;
        private String m_createuid;
        private String m_fetchtype;
        /**
         * m_create and m_update hold digit strings in the sample (1521579182 and 1521524522), and
         * no conversion happens in this class.
         */
        private String m_create;
        private String m_update;
        /**
         * m_status, m_type and m_fetchtype carry single-digit codes in the sample; this class
         * stores them as text without checking them.
         */
        private String m_status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getM_uid() {
            return m_uid;
        }

        public void setM_uid(String m_uid) {
            this.m_uid = m_uid;
        }

        public String getM_title() {
            return m_title;
        }

        public void setM_title(String m_title) {
            this.m_title = m_title;
        }

        public String getM_centent() {
            return m_centent;
        }

        public void setM_centent(String m_centent) {
            this.m_centent = m_centent;
        }

        public String getM_download() {
            return m_download;
        }

        public void setM_download(String m_download) {
            this.m_download = m_download;
        }

        public String getM_note() {
            return m_note;
        }

        public void setM_note(String m_note) {
            this.m_note = m_note;
        }

        public String getM_size() {
            return m_size;
        }

        public void setM_size(String m_size) {
            this.m_size = m_size;
        }

        public String getM_type() {
            return m_type;
        }

        public void setM_type(String m_type) {
            this.m_type = m_type;
        }

        public String getM_rwtypev() {
            return m_rwtypev;
        }

        public void setM_rwtypev(String m_rwtypev) {
            this.m_rwtypev = m_rwtypev;
        }

        public String getM_createuid() {
            return m_createuid;
        }

        public void setM_createuid(String m_createuid) {
            this.m_createuid = m_createuid;
        }

        public String getM_fetchtype() {
            return m_fetchtype;
        }

        public void setM_fetchtype(String m_fetchtype) {
            this.m_fetchtype = m_fetchtype;
        }

        public String getM_create() {
            return m_create;
        }

        public void setM_create(String m_create) {
            this.m_create = m_create;
        }

        public String getM_update() {
            return m_update;
        }

        public void setM_update(String m_update) {
            this.m_update = m_update;
        }

        public String getM_status() {
            return m_status;
        }

        public void setM_status(String m_status) {
            this.m_status = m_status;
        }
    }
}
