/*
 * Read-only wrapper of log entries, each a time string and a content string; the times are never
 * parsed, so entries keep the order of the list.
 */
package com.ch999.order.Model;

import java.util.List;

/** A courier's tracking log. */
public class WuliuLogs {
    private List<LogsBean> logs;

    public List<LogsBean> getLogs() {
        return logs;
    }

    public static class LogsBean {
        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
