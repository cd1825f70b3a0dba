/*
 * An immutable id/title pair set in the constructor. Because there are no setters, changing an
 * option means creating a new one.
 */
package cn.gardetor.geriatrics.bean;

/**
 * 描述：底部弹窗的选项（id、文字）
 */
public class ScoreBean {
    private String id;
    private String title;

    public ScoreBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
