/*
 * A read-only holder for an id, a title and a type, plus complete and total counts. The counts are
 * stored as strings, so any ratio needs both parsed first.
 */
package cn.gardetor.geriatrics.bean;

/**
 * 描述：轮转科室/操作分类
 */
public class TagCateBean {
    private String id;
    private String title;
    private String type;
    private String complete;
    private String total;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getComplete() {
        return complete;
    }

    public String getTotal() {
        return total;
    }
}
