/*
 * Holds a hot city's id and the name that TopicHotCityAdapter shows in each cell.
 */
package com.ch999.topic.Model;

/**
 * A hot city of the city picker.
 */
public class HotClitys {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
