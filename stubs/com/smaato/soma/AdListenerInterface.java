// Stand-in for the Smaato SDK's com.smaato.soma.AdListenerInterface, the result of a banner load.
// Smaato's SDK is not served (see README, stubs).
package com.smaato.soma;

public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner);
}
