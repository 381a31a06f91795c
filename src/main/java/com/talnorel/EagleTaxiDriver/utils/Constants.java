/*
 * Shared configuration strings: REST base URLs and Firebase database paths. Every Firebase path
 * starts with prefix, so changing it moves drivers, sessions and passengers together.
 */
package com.talnorel.EagleTaxiDriver.utils;

public class Constants {
    public static String base_url = "https://www.api-host.example/";
    public static String map_api_url = "https://maps.googleapis.com/maps/api/";
    public static String base_api_url = base_url + "api/v1/";

    private static String prefix = "production/";
    public static String firebase_driver_child = prefix + "drivers";
    public static String firebase_driver_session = prefix + "sessions";
    public static String firebase_passenger = prefix + "passengers";

    public interface LocaleKey {
        String EN = "en";
        String KM = "km";
    }
}
