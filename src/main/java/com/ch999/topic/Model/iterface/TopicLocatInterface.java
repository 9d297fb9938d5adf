/*
 * Receives LocationPersent outcomes: fail with an error message, succs with the looked-up object.
 */
package com.ch999.topic.Model.iterface;

public interface TopicLocatInterface {

    void fail(String msg);

    void succs(Object o);
}
