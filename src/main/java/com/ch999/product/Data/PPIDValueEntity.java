/*
 * Holds a ppid string and an associated value string with plain accessors; both are null until
 * set.
 */
package com.ch999.product.Data;

public class PPIDValueEntity {
    private String ppid;
    private String value;

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
