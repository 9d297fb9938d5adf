// Stand-in for Bugly (its served jar has no JVM stack maps, so it cannot load here, and its crash and upgrade servers cannot be had):
// the fields of a pending upgrade.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String newFeature;
    public String imageUrl;
    public String versionName;
    public int upgradeType;
    public long fileSize;
}
