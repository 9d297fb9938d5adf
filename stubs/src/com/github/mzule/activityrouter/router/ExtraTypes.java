// Stand-in for ActivityRouter (not served here): per-route renaming and typing of the values taken from a URL.
package com.github.mzule.activityrouter.router;

import android.content.Intent;

import java.util.Arrays;
import java.util.Map;

public class ExtraTypes {
    private Map<String, String> transfer;
    private String[] intExtra = new String[0];
    private String[] booleanExtra = new String[0];

    /** URL parameter name → extra name; null keeps the names. */
    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public void setIntExtra(String[] intExtra) {
        this.intExtra = intExtra;
    }

    public void setBooleanExtra(String[] booleanExtra) {
        this.booleanExtra = booleanExtra;
    }

    /** Puts one URL value on the intent under its extra name, as int or boolean when so declared, else as String. */
    void putExtra(Intent intent, String name, String value) {
        String key = transfer != null && transfer.containsKey(name) ? transfer.get(name) : name;
        if (Arrays.asList(intExtra).contains(key)) {
            try {
                intent.putExtra(key, Integer.parseInt(value));
                return;
            } catch (NumberFormatException e) {
                // not a number: kept as the String it is
            }
        } else if (Arrays.asList(booleanExtra).contains(key)) {
            intent.putExtra(key, Boolean.parseBoolean(value));
            return;
        }
        intent.putExtra(key, value);
    }
}
