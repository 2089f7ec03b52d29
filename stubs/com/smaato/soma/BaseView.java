// Stand-in for the Smaato SDK's com.smaato.soma.BaseView, the view of Smaato's ads.
// Smaato's SDK is not served (see README, stubs).
package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseView extends FrameLayout {
    public BaseView(Context context) {
        super(context);
    }
}
