/*
 * Holds one of two shapes: a status snapshot filled through the setters, or a discharge record
 * built by the seven-argument constructor. toString picks the shape by whether id is null.
 */
package com.ch999.user.Model;

import java.util.List;

/**
 * The battery as BatteryService reads it: its condition, charging state and voltage, or one
 * measured discharge (levels at start and end, average current, time and the current samples).
 */
public class BatteryData {
    private String battery_condition;
    private int healthType;
    private String charging_status;
    private String voltageStr;
    /**
     * Null marks a status snapshot; only the second constructor sets it.
     */
    private String id;
    /**
     * Only a discharge record sets these fields; a status snapshot leaves them at 0 or null.
     */
    private int level1;
    private int level2;
    private long avg;
    private long time;
    private List<Long> currentNow;
    private String brand;

    public BatteryData() {
    }

    /**
     * Passing a null id here still makes toString print the status form.
     */
    public BatteryData(String id, int level1, int level2, long avg, long time, List<Long> currentNow, String brand) {
        this.id = id;
        this.level1 = level1;
        this.level2 = level2;
        this.avg = avg;
        this.time = time;
        this.currentNow = currentNow;
        this.brand = brand;
    }

    public void setBattery_condition(String battery_condition) {
        this.battery_condition = battery_condition;
    }

    public void setHealthType(int healthType) {
        this.healthType = healthType;
    }

    public void setCharging_status(String charging_status) {
        this.charging_status = charging_status;
    }

    public void setVoltageStr(String voltageStr) {
        this.voltageStr = voltageStr;
    }

    public long getAvg() {
        return avg;
    }

    public long getTime() {
        return time;
    }

    public int getLevel1() {
        return level1;
    }

    public int getLevel2() {
        return level2;
    }

    @Override
    public String toString() {
        // In the status form, healthType follows the condition text in full-width brackets. The
        // record form prints the sample list through List.toString.
        return id == null
                ? "电池状况：" + battery_condition + "（" + healthType + "） 充电状态：" + charging_status + " 电压：" + voltageStr
                : "id=" + id + " level " + level1 + "->" + level2 + " avg=" + avg + " time=" + time + " samples=" + currentNow + " brand=" + brand;
    }
}
