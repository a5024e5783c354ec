package com.caldeto.nim.uikit.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.caldeto.nim.uikit.api.model.location.LocationProvider;

/**
 * UIKit providers that are not set by the app: the map is the device's map app (a geo: link).
 */
public final class NimUIKitImpl {

    private static LocationProvider locationProvider = new LocationProvider() {
        @Override
        public void openMap(Context context, double longitude, double latitude, String address) {
            Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                    + "(" + Uri.encode(address == null ? "" : address) + ")");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    };

    private NimUIKitImpl() {
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }
}
