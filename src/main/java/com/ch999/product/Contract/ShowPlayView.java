/*
 * Receives either a loaded GoodsInfoApp or the exception that stopped loading.
 */
package com.ch999.product.Contract;

import com.ch999.product.Data.GoodsInfoApp;

public interface ShowPlayView {

   /**
    * 处理返回
    */
   void onGoodsInfoSucc(GoodsInfoApp info);

   /**
    * 处理error
    */
   void onError(Exception e);

}
