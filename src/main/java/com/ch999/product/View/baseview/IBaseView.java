/*
 * Generic view callbacks reporting success or failure of a request identified by resultID.
 */
package com.ch999.product.View.baseview;

public interface IBaseView {
    void onFail(int resultID,String msg);
    void onSucc(int resultID,Object obj);
}
