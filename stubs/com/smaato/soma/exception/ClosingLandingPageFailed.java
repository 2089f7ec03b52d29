// Stand-in for the Smaato SDK's com.smaato.soma.exception.ClosingLandingPageFailed.
// Smaato's SDK is not served (see README, stubs).
package com.smaato.soma.exception;

public class ClosingLandingPageFailed extends Exception {
}
