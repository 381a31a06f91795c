// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (the old API): defaults from an XML resource,
// values published to the stand-in (the console's part) fetched, then made visible by activateFetched().
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private static final Map<String, String> published = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private long fetchedAt;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Hook for tests and runs: sets a value on the "console"; apps see it after fetch() and activateFetched(). */
    public static synchronized void publish(String key, String value) {
        published.put(key, value);
    }

    /** Hook for tests: drops the published values and the instance with its defaults and activated values. */
    public static synchronized void reset() {
        published.clear();
        instance = null;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return () -> settings;
    }

    /** Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>. */
    public void setDefaults(int xmlResId) {
        String tag = null, key = null, value = null;
        try (XmlResourceParser p = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(xmlResId)) {
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = p.getName();
                    if (tag.equals("entry")) key = value = null;
                } else if (e == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = p.getText().trim();
                    else if ("value".equals(tag)) value = p.getText();
                } else if (e == XmlPullParser.END_TAG) {
                    if (p.getName().equals("entry") && key != null) defaults.put(key, value == null ? "" : value);
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad defaults XML " + xmlResId, e);
        }
    }

    /** Takes the published values, unless the last fetch is younger than cacheExpirationSeconds. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        if (fetchedAt == 0 || now - fetchedAt >= cacheExpirationSeconds * 1000) {
            synchronized (FirebaseRemoteConfig.class) {
                fetched = new HashMap<>(published);
            }
            fetchedAt = now;
        }
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values the visible ones; false when there is nothing new. */
    public boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    /** The activated value, else the default, else "". */
    public String getString(String key) {
        String v = active.get(key);
        if (v == null) v = defaults.get(key);
        return v == null ? "" : v;
    }
}
