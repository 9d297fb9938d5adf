/*
 * Callbacks the scan presenter invokes on the screen; each pair reports success with the answer
 * object or failure with a message.
 */
package com.ch999.topic;

import com.ch999.baseres.BaseView;

/**
 * The scan screen as its presenter reports to it: the product check (onSucc/onFail), the staff
 * app-install binding and the photo's recognised words.
 */
public interface ZxingView extends BaseView {
    void getAppInstallSucc(Object msg);

    void getAppInstallFail(String msg);

    void qrcSucc(Object msg);

    void qrcFail(String msg);
}
