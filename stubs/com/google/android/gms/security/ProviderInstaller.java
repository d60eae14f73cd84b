// Stand-in for Play services' ProviderInstaller (no Play services here): does nothing, the platform's provider stays.
package com.google.android.gms.security;

import android.content.Context;

public class ProviderInstaller {

    public static void installIfNeeded(Context context) {
    }
}
