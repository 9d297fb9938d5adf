// Stand-in for the ShanYan one-key login SDK (not served here): click callback of a custom view on the auth screen.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
