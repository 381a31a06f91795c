/*
 * Starts the activity named by the app's launch intent, the way the launcher would, then calls
 * waitUntil with a condition that already holds. It draws the window's decor view into an
 * ARGB_8888 bitmap and writes it as a PNG under target/, relative to the working directory.
 * visibleTexts walks the view tree depth first and collects the text, or the hint when the text is
 * empty, of each shown TextView. The list is printed, and the test passes only if the first screen
 * is SigninActivity and its texts include the send-code label.
 */
package com.talnorel.EagleTaxiDriver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start command: the app as its launcher starts it, with the backend stand-in on 127.0.0.1.
 * It saves the screen shown to target/start-screen.png (drawn where Robolectric's native graphics run) and
 * prints the screen's visible texts.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is looked up from the intent's component, so whatever activity the manifest
        // marks as launcher is started; asSubclass throws if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        waitUntil(() -> true);
        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup() having laid out
        // the decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(screen, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + " saved to " + png.getAbsolutePath());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertEquals(SigninActivity.class, activity.getClass());
        assertTrue(texts.contains(activity.getString(R.string.signin_send_code)));
    }

    private static void visibleTexts(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is not visible, so returning here skips a
        // hidden group's whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty EditText that has a hint contributes its hint; a view with neither text nor
            // hint adds nothing.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the collected texts follow the layout's
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
