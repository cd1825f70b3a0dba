/*
 * Carries a single string id, set once in the constructor; there is no setter.
 */
package cn.gardetor.geriatrics.bean;

/**
 * 描述：EventBus 事件，id 为事件名（如 EVENTBUS_LCCZ）
 */
public class EventItem {
    private String id;

    public EventItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
