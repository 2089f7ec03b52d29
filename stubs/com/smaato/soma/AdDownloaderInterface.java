// Stand-in for the Smaato SDK's com.smaato.soma.AdDownloaderInterface, the banner's ad loader.
// Smaato's SDK is not served (see README, stubs).
package com.smaato.soma;

public interface AdDownloaderInterface {
}
