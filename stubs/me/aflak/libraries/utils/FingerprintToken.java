// Stand-in for the Fingerprint library's FingerprintToken (me.aflak.libraries:fingerprint, not on a Maven registry):
// only named as a callback parameter; this stand-in keeps no key, so it never hands one out.
package me.aflak.libraries.utils;

public class FingerprintToken {
}
