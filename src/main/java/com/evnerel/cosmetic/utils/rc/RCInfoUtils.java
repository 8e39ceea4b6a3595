package com.evnerel.cosmetic.utils.rc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Map;

/**
 * Device facts sent with payments and risk-control ("RC") reports. Each returns nothing (an empty
 * text, or no entry) when the permission it needs is not granted or the fact is not available.
 */
public class RCInfoUtils {

    /**
     * The phone's IMEI; needs READ_PHONE_STATE.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) return "";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) return "";
        try {
            String imei = telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Newer systems refuse the id to ordinary apps even with the permission.
            return "";
        }
    }

    /**
     * The device's IPv4 address in its local network (the first non-loopback one).
     */
    public static String getPrivateIp(Context context) {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // NullPointerException: no network interfaces at all.
        }
        return "";
    }

    /**
     * Adds "longitude" and "latitude" of the last known position to the map; needs
     * ACCESS_FINE_LOCATION.
     */
    @SuppressLint("MissingPermission")
    public static void putLocation(Context context, Map<String, Object> map) {
        if (!granted(context, Manifest.permission.ACCESS_FINE_LOCATION)) return;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            map.put("longitude", best.getLongitude());
            map.put("latitude", best.getLatitude());
        }
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
