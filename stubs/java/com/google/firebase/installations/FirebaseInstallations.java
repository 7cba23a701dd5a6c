// Stand-in for Firebase Installations (not on Maven Central, needs Google Play services): no
// installation is registered on this host.
package com.google.firebase.installations;

/**
 * Has no members, unlike the library, which offers getInstance and getId.
 */
public class FirebaseInstallations {
}
