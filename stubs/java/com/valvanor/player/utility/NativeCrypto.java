// Stand-in for the app's native decryption library behind NativeCrypto (the .so can't be had):
// it decrypts nothing and returns no plaintext, so the configuration paths fall back.
package com.valvanor.player.utility;

public final class NativeCrypto {

    /** Returns "" (no plaintext) for any input. */
    public static String decryptSafe(String data, String key) {
        return "";
    }
}
