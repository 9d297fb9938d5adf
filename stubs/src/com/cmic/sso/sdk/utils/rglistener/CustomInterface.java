// Stand-in for China Mobile's one-tap login SDK (a sign-in service, not served here): a click on an added view.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
