/*
 * Holds the header (title, link, image) and the bargain list for the in-progress bargain block.
 * HomeStyleBean fills it through the setters, while getBean builds one with Gson by matching JSON
 * keys to the private field names.
 */
package com.ch999.home.Model.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class MyBargainModelBean {

    private String moreLink;
    private String moreTitle;
    private String titleImage;
    private List<BargainProductBean> myBargainList;

    /**
     * Gson maps the keys moreLink, moreTitle, titleImage and myBargainList by field name; missing
     * keys stay null.
     */
    public static MyBargainModelBean getBean(JSONObject json) {
        Gson gson = new Gson();
        MyBargainModelBean  myBargainModelBean =gson.fromJson(json.toString(),MyBargainModelBean.class);
        return myBargainModelBean;

    }


    public String getMoreLink() {
        return moreLink;
    }

    public void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public List<BargainProductBean> getMyBargainList() {
        return myBargainList;
    }

    public void setMyBargainList(List<BargainProductBean> myBargainList) {
        this.myBargainList = myBargainList;
    }
}
