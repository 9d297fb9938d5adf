/*
 * Holds one reservation's id, ppid, picture, texts, booking time and stock flag, all read-only.
 */
package com.ch999.product.Data;

/** A reservation in "my reservations". */
public class MyAppointmentEntity {
    /**
     * id and ppid are separate ints, and both read 0 when never set.
     */
    private int id;
    private int ppid;
    private String img;
    private String name;
    private String description;
    /**
     * Kept as text, so ordering by time needs parsing first.
     */
    private String bookTime;
    private boolean haveStock;

    public int getId() {
        return id;
    }

    public int getPpid() {
        return ppid;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBookTime() {
        return bookTime;
    }

    public boolean isHaveStock() {
        return haveStock;
    }
}
