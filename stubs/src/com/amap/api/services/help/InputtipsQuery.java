// Part of the stand-in for AMap's search SDK (see ServiceRequest): what input tips are asked for.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword, city;
    boolean cityLimit;

    /** The typed keyword and the city whose places come first (may be null). */
    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /** True: only the city's places. */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
