/*
 * Adds three callbacks to BaseView; every payload is an untyped Object or a message string, so
 * implementations cast the data themselves.
 */
package com.ch999.order.View;

import com.ch999.baseres.BaseView;

/**
 * The review screen's callbacks from OrderEvaluatePresenter: the review loaded (onSucc), an error,
 * the review submitted, a file uploaded (its kind: the picture or the video stage), a video upload
 * failed.
 */
public interface EvaluateView extends BaseView {
    void onPostEvaluateSucc(Object data);

    void onPostViderSucc(Object data, int type);

    void onPostVideoFailed(String msg);
}
