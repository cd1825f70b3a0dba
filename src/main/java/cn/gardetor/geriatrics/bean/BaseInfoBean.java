/*
 * Exposes a list of entries that each pair an id with a display title. The nested Academic type
 * carries only a title and has no id. Neither type has setters.
 */
package cn.gardetor.geriatrics.bean;

import java.util.List;

/**
 * 描述：个人信息页的基础数据（学历等）
 */
public class BaseInfoBean {
    private List<Education> education;

    public List<Education> getEducation() {
        return education;
    }

    /**
     * 学历
     */
    public static class Education {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 职称
     */
    public static class Academic {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
