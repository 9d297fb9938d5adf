/*
 * Three-level area tree with no logic: a province holds its cities in c and each city holds its
 * districts in a, walked with getC and then getA. The lists are held as given and stay null until
 * set, so a province or city without children needs a null check before iterating.
 */
package com.ch999.commonModel;

import java.util.List;

/**
 * Short-key area data: province (pid, p), its cities c (nid, n) and their districts a (sid, s).
 */
public class CitySelData {
    private int pid;
    private String p;
    private List<CBean> c;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public List<CBean> getC() {
        return c;
    }

    public void setC(List<CBean> c) {
        this.c = c;
    }

    /**
     * Static nested, so it can be created without a province instance.
     */
    public static class CBean {
        private int nid;
        private String n;
        private List<ABean> a;

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public List<ABean> getA() {
            return a;
        }

        public void setA(List<ABean> a) {
            this.a = a;
        }

        /**
         * Nested inside CBean because districts appear only under cities.
         */
        public static class ABean {
            private int sid;
            private String s;

            public int getSid() {
                return sid;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public String getS() {
                return s;
            }

            public void setS(String s) {
                this.s = s;
            }
        }
    }
}
