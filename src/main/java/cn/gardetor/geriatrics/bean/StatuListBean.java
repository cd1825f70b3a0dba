/*
 * A filter option with an id, a name, an optional type and a selection flag. Only select can
 * change after construction.
 */
package cn.gardetor.geriatrics.bean;

import java.io.Serializable;

/**
 * 描述：状态/分类筛选项
 */
public class StatuListBean implements Serializable {
    private String id;
    private String name;
    private String type;
    /**
     * Starts false with every constructor, since none of them sets it; setSelect is the only way
     * to change it.
     */
    private boolean select;

    /**
     * Leaves id, name and type null.
     */
    public StatuListBean() {
    }

    /**
     * type stays null with this form.
     */
    public StatuListBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public StatuListBean(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
