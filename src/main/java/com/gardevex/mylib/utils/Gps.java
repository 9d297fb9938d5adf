/*
 * An immutable coordinate pair with a mutable state flag that stays 0 unless setState changes it.
 * PositionUtil returns it for every datum.
 */
package com.gardevex.mylib.utils;

/**
 * A latitude/longitude pair; state -1 marks a failed fix.
 */
public class Gps {
    private double wgLat;
    private double wgLon;
    private int state;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** "lat,lon". */
    @Override
    public String toString() {
        return wgLat + "," + wgLon;
    }
}
