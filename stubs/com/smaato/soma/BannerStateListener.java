// Stand-in for the Smaato SDK's com.smaato.soma.BannerStateListener (landing page opened/closed).
// Smaato's SDK is not served (see README, stubs).
package com.smaato.soma;

import com.smaato.soma.exception.ClosingLandingPageFailed;

public interface BannerStateListener {
    void onWillOpenLandingPage(BaseView baseView);

    void onWillCloseLandingPage(BaseView baseView) throws ClosingLandingPageFailed;
}
