/*
 * Drives My bookings end to end against the Backend seed data. openBooking signs in, waits for the
 * list, taps a row and builds the detail from the intent the list started, keeping the list and
 * that intent in fields so a test can return the detail's result. The tests start a trip and
 * follow the order out through the list, cancel a booking and check the server list, alarm and
 * stored map, open an id the server lacks, and cancel against a refusing and then an unreachable
 * server.
 */
package com.talnorel.EagleTaxiDriver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.activities.menu_activities.BookingDetailActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.MyBookingActivity;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.model.AppSingleton;
import com.talnorel.EagleTaxiDriver.model.Booking;
import com.talnorel.EagleTaxiDriver.model.Order;
import com.talnorel.EagleTaxiDriver.service.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My bookings: the list opens a booking's detail, which starts the trip or cancels the booking. */
public class BookingTest extends AppTest {
    private MyBookingActivity list;
    /**
     * Kept so the detail's result can be delivered back to the list that started it.
     */
    private ShadowActivity.IntentForResult opened;

    /** Signs in, opens My bookings and taps row i; returns the booking detail it starts. */
    private BookingDetailActivity openBooking(int i) throws Exception {
        signIn(APPROVED_PHONE);
        list = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view_booking);
        // Rows appear only after the booking call answers on the main looper, so the test waits
        // for row i first.
        waitUntil(() -> rv.getChildCount() > i);
        rv.getChildAt(i).performClick();
        opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(123, opened.requestCode);
        return Robolectric.buildActivity(BookingDetailActivity.class, opened.intent).setup().get();
    }

    @Test
    public void startTripReturnsOrderThroughMyBookings() throws Exception {
        BookingDetailActivity detail = openBooking(0);
        assertEquals("Chan Sophea", ((TextView) detail.findViewById(R.id.txt_pass_name)).getText().toString());
        assertEquals("Yellow PP-2A-1234", ((TextView) detail.findViewById(R.id.txt_taxi_color)).getText() + " "
                + ((TextView) detail.findViewById(R.id.txt_plat_no)).getText());
        ViewGroup buttons = (ViewGroup) detail.findViewById(R.id.btn_delete).getParent();
        // The start-trip button is found as the sibling just before btn_delete in the same parent;
        // moving it in the layout breaks this lookup.
        buttons.getChildAt(buttons.indexOfChild(detail.findViewById(R.id.btn_delete)) - 1).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        // Returning the detail's result to the list checks that the list finishes and forwards
        // type "start_trip" with order 201.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent forwarded = shadowOf(list).getResultIntent();
        assertEquals("start_trip", forwarded.getStringExtra("type"));
        assertEquals(201, ((Order) forwarded.getSerializableExtra("order")).getId());
    }

    @Test
    public void cancelAsksCancelsAndStopsAlarm() throws Exception {
        // The alarm uses request code 202, the booking's id, with the pending_id extra
        // AlarmReceiver reads.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 202,
                new Intent(context, AlarmReceiver.class).putExtra("pending_id", 202), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, 1893456000000L, alarm);
        // Putting 202 in the stored booking map lets the test check that cancelling removes it.
        AppSingleton.getInstance().getBookingList(context).put(202, 1893456000000L);
        BookingDetailActivity detail = openBooking(1);
        detail.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(context.getString(R.string.cancel_success), ShadowToast.getTextOfLatestToast());
        // Reads the server's list directly: after cancelling 202, only 201 remains.
        Booking[] left = Api.getInstance().getBooking().getBooking(1).execute().body().getBookings();
        assertEquals(1, left.length);
        assertEquals(201, left[0].getId());
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertFalse(AppSingleton.getInstance().getBookingList(context).containsKey(202));
    }

    /** Opened by the id of a booking the server doesn't have: start trip and cancel do nothing. */
    @Test
    public void unknownBookingIdStartsAndCancelsNothing() throws Exception {
        signIn(APPROVED_PHONE);
        BookingDetailActivity detail = Robolectric.buildActivity(BookingDetailActivity.class,
                new Intent(context, BookingDetailActivity.class).putExtra("booking_id", 999)).setup().get();
        ViewGroup buttons = (ViewGroup) detail.findViewById(R.id.btn_delete).getParent();
        buttons.getChildAt(buttons.indexOfChild(detail.findViewById(R.id.btn_delete)) - 1).performClick();
        detail.findViewById(R.id.btn_delete).performClick();
        // No dialog appeared, neither confirmation nor loading, and the screen stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(detail.isFinishing());
    }

    /** A cancel the server refuses, or that can't reach it, ends the loading and is told; the screen stays. */
    @Test
    public void cancelRefusedOrOfflineIsTold() throws Exception {
        BookingDetailActivity detail = openBooking(1);
        // Cancelling 202 through the API first makes the screen's own cancel fail, as the booking
        // is already gone.
        Api.getInstance().getBooking().cancelBooking(202).execute();
        detail.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // dialogMessage stays "" while the loading dialog is latest, so this waits for the error
        // dialog.
        waitUntil(() -> !dialogMessage().isEmpty());
        assertEquals(context.getString(R.string.update_unsuccess), dialogMessage());
        assertFalse(((BaseActivity) detail).alertDialog.isShowing());
        // Stopping Backend makes the second cancel fail without a server; only a message, the
        // ended loading and the open screen are checked.
        goOffline();
        detail.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> !dialogMessage().isEmpty());
        assertFalse(((BaseActivity) detail).alertDialog.isShowing());
        assertFalse(detail.isFinishing());
    }
}
