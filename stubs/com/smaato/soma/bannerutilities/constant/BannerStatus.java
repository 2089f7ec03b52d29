// Stand-in for the Smaato SDK's com.smaato.soma.bannerutilities.constant.BannerStatus.
// Smaato's SDK is not served (see README, stubs).
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
    ERROR
}
