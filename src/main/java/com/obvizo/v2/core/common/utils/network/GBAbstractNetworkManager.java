package com.obvizo.v2.core.common.utils.network;

/**
 * Base of the app's network managers.
 */
public abstract class GBAbstractNetworkManager {
}
