/*
 * Groups stateless static helpers for UI feedback, formatting, server image paths, uploads and the
 * ongoing trip-cost notification; none keeps state between calls, so they can be called in any
 * order.
 */
package com.talnorel.EagleTaxiDriver.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.talnorel.EagleTaxiDriver.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Static helpers shared by activities and services.
 */
public class Utils {

    public static float getScreenDpi(Context context) {
        // Returns the density factor, not a dpi value: 2.0 on xhdpi, so 16dp is 32px.
        return context.getResources().getDisplayMetrics().density;
    }

    public static void playClickSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    /**
     * A dialog with one OK button; the button runs the listener (if any) with the button view,
     * then dismisses. Returned not shown.
     */
    public static AlertDialog showDialogGeneral(Context context, String title, String message, View.OnClickListener listener) {
        // The adapter casts the DialogInterface back to AlertDialog to fetch the clicked button,
        // so the listener receives the OK button as its View.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener == null ? null
                        : (dialog, which) -> listener.onClick(((AlertDialog) dialog).getButton(which)))
                .create();
    }

    /** 12000 -> "12,000", 2.5 -> "2.5". */
    public static String formatCurrency(double value) {
        // US symbols fix comma grouping and a dot decimal whatever the device locale; at most two
        // decimals are kept with HALF_EVEN rounding, so 1234.567 gives "1,234.57".
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public static String formatDate(String value, String inPattern, String outPattern) throws ParseException {
        // Parses with inPattern and reformats with outPattern, both in the US locale: "14:30" read
        // as "HH:mm" and written as "hh:mm a" gives "02:30 PM". A value not matching inPattern
        // throws ParseException.
        return new SimpleDateFormat(outPattern, Locale.US).format(new SimpleDateFormat(inPattern, Locale.US).parse(value));
    }

    /** Server-relative path -> full URL under Constants.base_url; http(s) URLs unchanged. */
    public static String correctImagePath(String path) {
        if (path == null) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        // One leading slash is dropped before joining, so "/img/a.jpg" becomes base_url +
        // "img/a.jpg"; the result is a proper path only when base_url ends with "/".
        return Constants.base_url + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static MultipartBody.Part prepareFilePart(File file, String partName) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    /** Ongoing trip-cost notification; id 1 replaces InTransitService's foreground notification. */
    public static void showLiveNotificationTripCost(Context context, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; creating one with an existing id does not
            // duplicate it, so each call may create it again.
            manager.createNotificationChannel(new NotificationChannel("TRIP_COST_CHANNEL", "Trip Cost", NotificationManager.IMPORTANCE_LOW));
        }
        // Reusing id 1 updates the one notification in place, and setOnlyAlertOnce keeps those
        // updates silent after the first.
        manager.notify(1, new NotificationCompat.Builder(context, "TRIP_COST_CHANNEL")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build());
    }
}
