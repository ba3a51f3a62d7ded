package com.peldalor.games.assets;

/**
 * Marks that the billing SDK is present; the login screen's notice and more-apps buttons test
 * GameHost.data for it.
 */
public final class SdkData {
}
