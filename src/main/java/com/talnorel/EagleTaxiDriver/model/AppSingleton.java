/*
 * Process-wide store for the current driver, the session, a booking map and the first known
 * position. Each value is cached in a field after its first read and backed by shared preferences.
 * The getters read preferences only while the field is null and return the same object after that,
 * so edits to that object survive a restart only after the matching save method runs. Gson is
 * created on first need and converts the driver, the booking map and the session to and from JSON
 * strings.
 */
package com.talnorel.EagleTaxiDriver.model;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnorel.EagleTaxiDriver.utils.PreferenceManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class AppSingleton {
    private static AppSingleton instance;
    Driver currentDriver;
    FirebaseToken firebase;
    Gson gson;
    AppSession appSession;
    Map<Integer,Long> bookingList;
    LatLng firstLatLng;
    public LatLng getFirstLatLng(Context context) {

        // The first call reads the "lat" and "long" strings, each defaulting to "0", so with
        // nothing stored the result is 0.0, 0.0. Later calls return the cached value without
        // reading again.
        if(firstLatLng==null){
            String lat = PreferenceManager.getInstance(context).getSharedPreferences().getString("lat","0");
            String lng = PreferenceManager.getInstance(context).getSharedPreferences().getString("long","0");
            firstLatLng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
        }

        return firstLatLng;
    }

    public void setFirstLatLng(LatLng firstLatLng, Context context) {
        this.firstLatLng = firstLatLng;

        // Coordinates are stored as decimal strings, the form that getFirstLatLng parses back with
        // Double.parseDouble.
        PreferenceManager.getInstance(context).getSharedPreferences().edit().putString("lat",String.valueOf(firstLatLng.latitude)).apply();
        PreferenceManager.getInstance(context).getSharedPreferences().edit().putString("long",String.valueOf(firstLatLng.longitude)).apply();

    }

    private AppSingleton() {
    }

    /**
     * Creates the instance on the first call, without locking. All cached state lives in that one
     * object.
     */
    public static AppSingleton getInstance() {
        if (instance == null) {
            instance = new AppSingleton();
        }
        return instance;
    }

    public Driver getCurrentDriver(Context context) {
        if( currentDriver == null ){

            // If "user" JSON is stored, Gson rebuilds the driver from it. Otherwise an empty
            // Driver is cached, and it is written to preferences only when it is saved.
            if(PreferenceManager.getInstance(context).getSharedPreferences().contains("user")){
                Timber.d("getCurrentUser: ");
                if(gson == null){
                    gson = new Gson();
                }
                String json = PreferenceManager.getInstance(context).getSharedPreferences().getString("user","");

                currentDriver = gson.fromJson(json, Driver.class);
            }else{
                Timber.d("getCurrentUser: not contain");
                currentDriver = new Driver();
            }
        }
        return currentDriver;
    }

    public void saveCurrentUser(Context context, Driver driver){
        if(gson == null){
            gson = new Gson();
        }
        String json = gson.toJson(driver);
        // The cache is updated before the asynchronous apply write, so reads in this process see
        // the new driver at once.
        currentDriver = driver;
        Timber.d("saveCurrentUser: ");
        PreferenceManager.getInstance(context).getSharedPreferences().edit().putString("user", json).apply();
    }

    public FirebaseToken getFirebase() {
        if(firebase == null){
            firebase = new FirebaseToken();
        }
        return firebase;
    }



    public void saveFirebaseToken(Context context, String token) {
        PreferenceManager.getInstance(context).getSharedPreferences().edit().putString("firebase_token", token).apply();

    }
    public String getFirebaseToken(Context context){
        return PreferenceManager.getInstance(context).getSharedPreferences().getString("firebase_token", null);
    }

    public Map<Integer, Long> getBookingList(Context context) {
        if(bookingList==null){
            if(PreferenceManager.getInstance(context).getSharedPreferences().contains("bookinglist")){
                if(gson == null){
                    gson = new Gson();
                }
                String json = PreferenceManager.getInstance(context).getSharedPreferences().getString("bookinglist","");
                // The TypeToken carries the generic Map<Integer, Long> type, so Gson restores
                // integer keys and long values rather than strings and doubles.
                Type type = new TypeToken<Map<Integer, Long>>(){}.getType();
                bookingList = gson.fromJson(json, type);
            }else{
                bookingList = new HashMap<>();
            }
        }
        return bookingList;
    }

    public void saveBookingList(Context context) {
        if(gson == null){
            gson = new Gson();
        }
        // Loads the map first if it was never read, so a save before any get writes back the
        // stored map rather than nothing.
        if(bookingList == null ){
            bookingList = getBookingList(context);
        }
        String json = gson.toJson(bookingList);
        PreferenceManager.getInstance(context).getSharedPreferences().edit().putString("bookinglist", json).apply();

    }

    public AppSession getAppSession(Context context){
        if(gson==null)gson = new Gson();
        if(appSession==null){
            String json = PreferenceManager.getInstance(context).getSharedPreferences().getString("appsession",null);
            if(json!=null){
                appSession = gson.fromJson(json, AppSession.class);
            }else{
                appSession = new AppSession();
            }
        }

        return appSession;
    }
    public void clearAppSession(Context context){
        // Keeps the service, location, set-trip percent and wing across the reset; every other
        // field returns to its default in the new AppSession. This method reads the cached session
        // directly, so getAppSession must have run earlier in the process.
        Service service = appSession.getService();
        double lat = appSession.getCurrentLat();
        double lng = appSession.getCurrentLng();
        int setPercent = appSession.getSetTripPercent();
        Driver.Wing wing = appSession.getWing();
        appSession = new AppSession();
        appSession.setService(service);
        appSession.setCurrentLat(lat);
        appSession.setCurrentLng(lng);
        appSession.setSetTripPercent(setPercent);
        appSession.setWing(wing);
        saveAppSession(context,appSession);
    }
    public void saveAppSession(Context context, AppSession appSession) {
        // Replaces the cached session with the given object before writing it. gson is assigned in
        // getAppSession, which must have been called first.
        this.appSession = appSession;
        String json = gson.toJson(appSession);
        PreferenceManager.getInstance(context).getSharedPreferences().edit().putString("appsession", json).apply();
    }

}
