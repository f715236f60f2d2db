// Stand-in for Baidu Location's com.baidu.location.LocationClient. start() reports one fix to the
// listeners on the main thread: Android's newest last known location (LocationManager) and, when the
// option asks for the address, the first Geocoder result for it (province = admin area, city =
// locality, district = sub-locality, address = first address line). No location: latitude and
// longitude 0. Tests set both through Robolectric's ShadowLocationManager and, on the Geocoder that
// getGeocoder(context) returns, ShadowGeocoder.setFromLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static Geocoder sGeocoder;
    private static Context sGeocoderContext;

    private final Context mContext;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The Geocoder every LocationClient of this application asks (one per application). */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (sGeocoder == null || sGeocoderContext != app) {
            sGeocoder = new Geocoder(app, Locale.CHINA);
            sGeocoderContext = app;
        }
        return sGeocoder;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Reports a single fix per start(), from a post to the main thread, unlike Baidu's client,
     * which locates through its own background service.
     */
    public void start() {
        mStarted = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = locate();
                for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    /**
     * Only reads fixes Android already holds and never asks for a new one, while Baidu's client
     * runs its own GPS, Wi-Fi and cell positioning.
     */
    private BDLocation locate() {
        BDLocation location = new BDLocation();
        Location last = null;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getAllProviders()) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
        } catch (SecurityException e) {
            last = null;
        }
        if (last == null) {
            return location;
        }
        location.setLatitude(last.getLatitude());
        location.setLongitude(last.getLongitude());
        if (mOption.mIsNeedAddress) {
            try {
                List<Address> addresses = getGeocoder(mContext).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    location.setAddr(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null,
                            a.getAdminArea(), a.getLocality(), a.getSubLocality());
                }
            } catch (Exception e) {
                // no address for this fix
            }
        }
        return location;
    }
}
