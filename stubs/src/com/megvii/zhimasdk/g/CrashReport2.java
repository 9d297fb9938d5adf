// Stand-in for the Megvii/Zhima SDK (not served): a crash report, stored by its text (toString).
package com.megvii.zhimasdk.g;

public class CrashReport2 {
}
