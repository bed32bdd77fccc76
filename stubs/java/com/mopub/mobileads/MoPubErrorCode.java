/*
 * Stand-in for MoPub's error codes (an ad service that can't be reached here). See README.md.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /** The ad server had no ad to give. */
    NO_FILL
}
