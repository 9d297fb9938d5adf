package com.ch999.news.Contract;

public interface IBaseNewsView {
    void onSucc(Object content);

    /**点赞成功回调
     * @param type
     * @param position
     */
    void onSuccZan( int type, String position);

    void onFail(String err);

    /**添加评论
     * @param index 添加的位置
     */
    void onSuccComment( int type, int index);

}
