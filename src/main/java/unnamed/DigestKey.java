/*
 * Cache key whose identity is its id string. The id is fed to a MessageDigest as UTF-8 bytes, so
 * equal ids give equal digests.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A cache key that feeds its identifying bytes to a digest.
 */
public class DigestKey {
    public final String id;

    public DigestKey(String id) {
        this.id = id;
    }

    public void updateDigest(MessageDigest digest) throws UnsupportedEncodingException {
        digest.update(id.getBytes("UTF-8"));
    }
}
