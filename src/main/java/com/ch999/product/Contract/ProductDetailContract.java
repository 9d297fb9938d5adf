/*
 * Nests the comment contract for the product detail screen. Evaluations are fetched by product id,
 * sku id, a first-load flag and a page number. Praise is given by evaluation id. Comment
 * advertisements are fetched as a list of AdBean.
 */
package com.ch999.product.Contract;

import com.ch999.jiujibase.data.AdBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Common.ViewCommon;
import com.ch999.product.Data.ProductDetailCommentDataEntity;

import java.util.List;

public interface ProductDetailContract {

    interface CommentContract {


        /**
         * Receives either a loaded ProductDetailCommentDataEntity or a failure message.
         */
        interface ICommentView extends ViewCommon<ICommentPresenter> {

			//评价列表
			void getProductEvaluate(ProductDetailCommentDataEntity commentData);


			/**
			 * Failure counterpart to getProductEvaluate, carrying a message.
			 */
			void onFail(String msg);
		}
		interface ICommentPresenter {
			//评价列表  page可以点击分页加载
			void getEvaluate(String id,String skuId, boolean isFirst,int page);

			//评价点赞
			void doPraise(String id, ResultCallback<String> callback2);

			/**
			 * Like doPraise, this passes its callback straight through the presenter; the model
			 * declares no matching advertisement request.
			 */
			void getCommentAd(ResultCallback<List<AdBean>> callback);

		}
		/**
		 * requestEvaluate takes the same four arguments as getEvaluate plus the callback.
		 */
		interface ICommentModel {

			//评价列表
			void requestEvaluate(String id,String skuId,boolean isFirst,int page,ResultCallback<ProductDetailCommentDataEntity> callback2);

			//评价点赞
			void requestPraise(String id, ResultCallback<String> callback2);
		}
	}
}
