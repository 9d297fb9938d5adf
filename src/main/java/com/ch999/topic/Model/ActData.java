/*
 * Holds a category's id and name; it is Serializable so it can travel in a fragment's arguments.
 */
package com.ch999.topic.Model;

import java.io.Serializable;

/**
 * An activity category of the activity channel.
 */
public class ActData implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
