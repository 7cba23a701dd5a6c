// Stand-in for the app's native-backed security module (com.valvanor.player.security), whose code
// is not in this tree: its checks can't be known, so initialising lets start-up go on.
package com.valvanor.player.security;

import android.content.Context;

public final class SecurityManager {

    public static void initialize(Context context) {
        android.util.Log.i("SecurityManager", "initialize: no checks available in this build");
    }
}
