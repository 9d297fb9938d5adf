/*
 * Single callback reporting an integer state together with a tip message.
 */
package com.ch999.topic.Model.iterface;

public interface TopicDataAskCallBack {

    void mCallBack(int state, String tip);

}
