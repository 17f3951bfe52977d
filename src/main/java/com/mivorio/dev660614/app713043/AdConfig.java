/*
 * Names the ad placements that AdLoader.showBanner takes; CONTENT is the only one.
 */
package com.mivorio.dev660614.app713043;

/**
 * Where ads may be placed.
 */
final class AdConfig {

    enum AdPlacement {
        CONTENT
    }
}
