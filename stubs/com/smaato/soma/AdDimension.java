// Stand-in for the Smaato SDK's com.smaato.soma.AdDimension, the size of a banner request.
// Smaato's SDK is not served (see README, stubs).
package com.smaato.soma;

public enum AdDimension {
    DEFAULT, MEDIUMRECTANGLE
}
