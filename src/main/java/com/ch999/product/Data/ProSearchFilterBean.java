/*
 * Mutable set of search filter fields with plain accessors: a stock flag, several string
 * identifiers and a search type.
 */
package com.ch999.product.Data;

public class ProSearchFilterBean {
    public static final String SEARCH_TYPE_NEW = "1";//新机
    /**
     * Search types are the strings "1" to "4". setSearchType accepts any string without checking
     * it against these constants.
     */
    public static final String SEARCH_TYPE_FH = "2";
    public static final String SEARCH_TYPE_SH = "3";
    public static final String SEARCH_TYPE_ZJ = "4";
    /*是否有货 0 无货 1 有货 默认0*/
    private int inStock = 0;
    private String ppid;
    private String hspid;
    /*城市id*/
    private String cityId;
    private String stockId;
    /*搜索类型*/
    private String searchType = SEARCH_TYPE_NEW;

    /**
     * Returns the raw flag. Only 0 and 1 are described, but setInStock stores any int.
     */
    public int getInStock() {
        return inStock;
    }

    public void setInStock(int inStock) {
        this.inStock = inStock;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getHspid() {
        return hspid;
    }

    public void setHspid(String hspid) {
        this.hspid = hspid;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    /**
     * Starts as SEARCH_TYPE_NEW, so it is null only if null is explicitly set.
     */
    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
