/*
 * Data holder for the beacon list response: a switch for beacon reporting plus the beacons, each
 * with its ids, report target, scan condition, minimum interval and the time of its last report.
 * There are only plain getters and setters with no checks, so a null list or null ids are passed
 * through exactly as they were set.
 */
package ch999.app.UI.Model.Bean;

import java.util.List;

/**
 * The in-store beacons to report (GET lbs/beaconInfo/list), cached as JSON under "BeaconInfo".
 */
public class BeaconInfoList {
    /**
     * Java's default gives false until set, so reporting stays off when nothing has been stored.
     */
    private boolean openiBeacon;
    private List<BeaconInfo> list;

    public boolean isOpeniBeacon() {
        return openiBeacon;
    }

    public void setOpeniBeacon(boolean openiBeacon) {
        this.openiBeacon = openiBeacon;
    }

    public List<BeaconInfo> getList() {
        return list;
    }

    public void setList(List<BeaconInfo> list) {
        this.list = list;
    }

    /**
     * One beacon: its ids, the url a sighting is reported to, when to report (scanType 0 always,
     * 1 app not running, 2 app running), at most once per frequency seconds.
     */
    public static class BeaconInfo {
        private String uuid;
        private String major;
        private String minor;
        private String action;
        /**
         * Any int is accepted here; nothing in this class checks it against the three documented
         * values.
         */
        private int scanType;
        /**
         * Stored as received; this class never compares it with lastRequestTime.
         */
        private long frequency;
        /**
         * Zero until set, meaning no report time has been recorded for this beacon yet.
         */
        private long lastRequestTime;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getMinor() {
            return minor;
        }

        public void setMinor(String minor) {
            this.minor = minor;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public int getScanType() {
            return scanType;
        }

        public void setScanType(int scanType) {
            this.scanType = scanType;
        }

        public long getFrequency() {
            return frequency;
        }

        public void setFrequency(long frequency) {
            this.frequency = frequency;
        }

        public long getLastRequestTime() {
            return lastRequestTime;
        }

        public void setLastRequestTime(long lastRequestTime) {
            this.lastRequestTime = lastRequestTime;
        }
    }
}
