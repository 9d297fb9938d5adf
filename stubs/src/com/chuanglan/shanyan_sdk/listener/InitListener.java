// Stand-in for the ShanYan one-key login SDK (not served here): result callback, code and JSON-ish message.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
