package com.caldeto.nim.uikit.api.model.location;

import android.content.Context;

/**
 * Shows a place on a map.
 */
public interface LocationProvider {

    void openMap(Context context, double longitude, double latitude, String address);
}
