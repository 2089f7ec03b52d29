// Stand-in for the Smaato SDK's com.smaato.soma.ReceivedBannerInterface, the answer to a banner load.
// Smaato's SDK is not served (see README, stubs).
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    String getErrorCode();

    String getErrorMessage();
}
