/*
 * Detail-screen callbacks: message, review and pager updates added to IBaseNewsView's callbacks.
 */
package com.ch999.news.Contract;

public interface IDetailView extends IBaseNewsView {
    void onSuccMsgToNews(Object result, boolean isOne);
    void setReView(Object c);
    void setViewPager(int type, String position);
}
