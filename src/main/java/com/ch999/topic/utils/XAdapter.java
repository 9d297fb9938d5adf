/*
 * Abstract contract a comment wall uses to build its rows, declare their view types and size one
 * line.
 */
package com.ch999.topic.utils;

import android.view.View;

/**
 * Adapter of a comment wall: a row view per item, the view types it uses and the height of one
 * line of the wall.
 */
public abstract class XAdapter<T> {

    public abstract View getView(T item, View convertView);

    public abstract int[] getViewTypeArray();

    public abstract int getSingleLineHeight();
}
