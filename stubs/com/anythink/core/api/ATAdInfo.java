// Stands in for the ad network SDK (no registry serves it): what one shown ad was.
package com.anythink.core.api;

import java.util.UUID;

public class ATAdInfo {
    private final String placementId;
    private final String format;
    private final String showId = UUID.randomUUID().toString();

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getFormat() {
        return format;
    }

    public String getShowId() {
        return showId;
    }

    @Override
    public String toString() {
        return format + " " + placementId + " " + showId;
    }
}
