package cc.fenvatec.bean;

/**
 * EventBus message: a numeric code and an optional payload the receiver casts by code.
 */
public class MessageEvent {
    /**
     * Receivers switch on this code to know what type object holds.
     */
    public int message;
    public Object object;

    public MessageEvent(int message, Object object) {
        this.message = message;
        this.object = object;
    }
}
