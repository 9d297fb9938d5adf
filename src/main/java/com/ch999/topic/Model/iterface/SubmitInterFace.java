/*
 * Two-outcome callback: isFail with an error message, or isSucc with any result object.
 */
package com.ch999.topic.Model.iterface;

public interface SubmitInterFace {

    void isFail(String erro);

    void isSucc(Object data);

}
