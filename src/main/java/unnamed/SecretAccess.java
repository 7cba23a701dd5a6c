package unnamed;

/**
 * A token allowing access to secret key material.
 */
public final class SecretAccess {
}
