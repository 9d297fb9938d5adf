/*
 * A mutable message whose no-arg constructor leaves action at 0, and content and object null until
 * they are set. Subscribers receive the very instance that was posted.
 */
package com.gardevex.mylib.ottoBusProvider;

/**
 * A bus message: an action code, with optional text content and an object payload.
 */
public class BusEvent {
    private int action;
    private String content;
    private Object object;

    public BusEvent() {
    }

    public BusEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
