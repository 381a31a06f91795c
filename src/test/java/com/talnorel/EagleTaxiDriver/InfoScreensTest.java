/*
 * Robolectric tests for the menu's read-only screens: notifications, legal texts, emergency
 * contacts and traffic laws. tapRow builds a list activity, waits until the backend rows are laid
 * out, clicks one row and returns the intent that click started. Most tests then build the detail
 * activity from that intent and check what it shows. Several tests go offline afterwards and check
 * the failure path, where loading stops and a toast or dialog reports the error.
 */
package com.talnorel.EagleTaxiDriver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.activities.menu_activities.EmergencyActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.LegalActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.LegalDetailActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.NotificationActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.NotificationDetailActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.TrafficActivity;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.detail.EmergencyDetail;
import com.talnorel.EagleTaxiDriver.detail.TrafficDetailActivity;
import com.talnorel.EagleTaxiDriver.model.Notification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's read-only screens: list from the backend, tap a row, the detail shows it. */
public class InfoScreensTest extends AppTest {

    /** Starts the list screen, waits for its rows and taps row i; returns the intent it starts. */
    private Intent tapRow(Class<? extends Activity> list, int recycler, int i) {
        // setup runs the full create, start and resume lifecycle, which starts the list loading.
        Activity activity = Robolectric.buildActivity(list).setup().get();
        RecyclerView rv = activity.findViewById(recycler);
        // Rows arrive asynchronously, so the loop waits until at least i + 1 children exist. For
        // example, row 1 needs two children.
        waitUntil(() -> rv.getChildCount() > i);
        rv.getChildAt(i).performClick();
        // Robolectric records the started activity without launching it; the caller builds the
        // next screen from this intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads page 1 straight from the API, so the server's state can be checked apart from the UI.
     */
    private List<Notification> notifications() throws Exception {
        return Api.getInstance().getService().getNotification(1).execute().body().getNotifications();
    }

    @Test
    public void notificationOpensMarkedSeenAndDeletes() throws Exception {
        signIn(APPROVED_PHONE);
        // Opens the second notification, the one at index 1.
        Activity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
                tapRow(NotificationActivity.class, R.id.recyclerview, 1)).setup().get();
        assertEquals("Passengers get 5000 KHR off during the Water Festival.", text(detail, R.id.txtContent));
        assertEquals("2026-11-20", text(detail, R.id.textView_title));
        // Opening a notification marks it seen on the server asynchronously, so the check polls
        // until index 1 reports seen.
        waitUntil(() -> {
            try {
                return notifications().get(1).isSeen();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // After the delete the screen finishes, two notifications remain, and index 1 now holds id
        // 3, the entry that came after the deleted one.
        detail.findViewById(R.id.txtDelete).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(2, notifications().size());
        assertEquals(3, notifications().get(1).getId());
        // A delete that cannot reach the server says so and leaves the screen usable.
        BaseActivity other = Robolectric.buildActivity(NotificationDetailActivity.class,
                tapRow(NotificationActivity.class, R.id.recyclerview, 0)).setup().get();
        // The connection drops only after the detail has loaded, so only the delete request fails.
        goOffline();
        other.findViewById(R.id.txtDelete).performClick();
        // The failure is reported through the dialog message. The activity's own alertDialog is
        // closed again, and the screen stays open.
        waitUntil(() -> !dialogMessage().isEmpty());
        assertFalse(other.alertDialog.isShowing());
        assertFalse(other.isFinishing());
    }

    @Test
    public void legalDetailRendersHtml() throws Exception {
        signIn(APPROVED_PHONE);
        Activity detail = Robolectric.buildActivity(LegalDetailActivity.class,
                tapRow(LegalActivity.class, R.id.recycler_legal, 0)).setup().get();
        assertEquals("Privacy Policy", text(detail, R.id.title_legal));
        // The description is compared as plain text, so the HTML markup must have been rendered
        // away, leaving only readable text.
        assertEquals("We keep your name, phone number, photos and trip locations only to run the service and never sell them.",
                text(detail, R.id.txt_description));
    }

    @Test
    public void emergencyRowOpensDialer() throws Exception {
        signIn(APPROVED_PHONE);
        // An emergency row opens the dialer with the contact's tel: number instead of opening a
        // detail screen.
        Intent dial = tapRow(EmergencyActivity.class, R.id.emergency_recyclerview, 0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:117"), dial.getData());
        // EmergencyDetail built without extras still shows both its title and its description.
        Activity detail = Robolectric.buildActivity(EmergencyDetail.class).setup().get();
        assertTrue(detail.findViewById(R.id.txt_title).isShown());
        assertTrue(detail.findViewById(R.id.txt_description).isShown());
        // Contacts that cannot be loaded stop loading and say so.
        goOffline();
        Activity offline = Robolectric.buildActivity(EmergencyActivity.class).setup().get();
        // Going offline before the list is built makes the contacts request fail; loading must
        // stop, followed by exactly one toast.
        waitUntil(() -> !offline.findViewById(R.id.pre_loading).isShown());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void trafficLawDetailLoadsHtml() throws Exception {
        signIn(APPROVED_PHONE);
        Activity detail = Robolectric.buildActivity(TrafficDetailActivity.class,
                tapRow(TrafficActivity.class, R.id.traffic_recycler_view, 0)).setup().get();
        assertEquals("Speed limits", text(detail, R.id.textView_title));
        WebView web = detail.findViewById(R.id.webView);
        // getLastLoadData returns what was handed to WebView.loadData, so the HTML string is
        // compared exactly as it was passed.
        assertEquals("<p>In towns the limit is <b>40 km/h</b>; outside towns <b>90 km/h</b>.</p>",
                shadowOf(web).getLastLoadData().data);
        // Laws that cannot be loaded stop loading and say so.
        goOffline();
        Activity offline = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        // A failed load shows the no-data view, hides the loading indicator and shows exactly one
        // toast.
        waitUntil(() -> offline.findViewById(R.id.txt_no_data).isShown());
        assertFalse(offline.findViewById(R.id.pre_loading).isShown());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
