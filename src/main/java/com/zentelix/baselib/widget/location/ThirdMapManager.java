/*
 * Runs one location request at a time behind a lazily created singleton and passes the results to
 * a ThirdLocationListener. locate cancels any running request, builds a fresh LocationService,
 * registers the single shared mListener and starts the service. cancleLocate unregisters and stops
 * that service and clears both the service and the listener. mListener turns each BDLocation into
 * either a null report or a ThirdLocation. Only a fix that carries an address string is delivered
 * and stops the service.
 */
package com.zentelix.baselib.widget.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.zentelix.baselib.utils.YLog;

public class ThirdMapManager {

    /**
     * Created on first getInstance call; the private constructor keeps every caller on this one
     * object.
     */
    private static ThirdMapManager instance;
    private LocationService mLocationService;
    private ThirdLocationListener mLocationListener;
    private Context mContext;

    public static synchronized ThirdMapManager getInstance() {
        if (instance == null) {
            instance = new ThirdMapManager();
        }
        return instance;
    }

    private ThirdMapManager() {

    }

    /**
     * Each call stops the earlier location, builds a new LocationService and replaces the stored
     * listener. The shared mListener always reports to the listener set last.
     */
    public void locate(ThirdLocationListener locationListener, Context context) {
        YLog.d("TAOTAO", ":!= null locate");
        cancleLocate();
        mContext = context;
        mLocationService = new LocationService(mContext);
        mLocationListener = locationListener;
        mLocationService.registerListener(mListener);
        mLocationService.start();
    }

    /**
     * Does nothing when no service is running. Clearing both fields makes repeated calls harmless,
     * and the null listener makes mListener ignore any late callback.
     */
    public void cancleLocate() {
        if (mLocationService != null) {
            mLocationService.unregisterListener(mListener);
            mLocationService.stop();
            YLog.d("TAOTAO", "cancleLocate");
            mLocationService = null;
            mLocationListener = null;
        }
    }

    /**
     * A single callback object reused across requests, so unregistering in cancleLocate matches
     * the earlier registration.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (mLocationListener != null) {
                YLog.d("TAOTAO", ":!= null" + bdLocation);
                // A null fix or a latitude or longitude of exactly 0 counts as a failure. The
                // listener receives null and the service keeps running, so later fixes can still
                // arrive.
                if (bdLocation == null || bdLocation.getLatitude() == 0 || bdLocation.getLongitude() == 0) {
                    YLog.d("TAOTAO", ":== null" + bdLocation);
                    mLocationListener.onReceive(null);
                    return;
                }
                ThirdLocation thirdLocation = new ThirdLocation(bdLocation);
                YLog.d("TAOTAO", "thirdLocation:" + thirdLocation.toString());
                // A fix with an empty address is dropped without a report. The first fix with an
                // address is delivered, and then the service is stopped but left registered and
                // referenced.
                if (!TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    mLocationListener.onReceive(thirdLocation);
                    mLocationService.stop();
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {

        }

    };
}
