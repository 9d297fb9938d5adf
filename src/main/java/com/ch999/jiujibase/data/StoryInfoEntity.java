/*
 * Two store lists for one city. Neither has a setter, so both stay null unless a deserializer
 * fills them.
 */
package com.ch999.jiujibase.data;

import java.io.Serializable;
import java.util.List;

/** The stores of a city: the nearest ones (by the user's position) and all of them. */
public class StoryInfoEntity implements Serializable {
    private List<StoreBean> nearStore;
    private List<StoreBean> allStore;

    public List<StoreBean> getNearStore() {
        return nearStore;
    }

    public List<StoreBean> getAllStore() {
        return allStore;
    }
}
