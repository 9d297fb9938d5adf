package com.ch999.home.Model.bean;

/**
 * Result type of the old, unused area-id lookup (HomeControl.getAreaId); nothing reads it.
 */
public class AreaIdData {
}
