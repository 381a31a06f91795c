/*
 * Robolectric tests for the home screen, driven through the realtime database: the test writes the
 * session the way the passenger or server would, and reads back what the app publishes. startHome
 * signs in, builds MainActivity, starts FirebaseRealtimeService by hand and waits until sessions/1
 * reads "finish", the idle state every flow starts from. ring writes a job into the session and
 * waits until the service marks it ringing, and acceptRequest and acceptBooking continue from
 * there. The tests cover driver status, search radius, language, the trip from request to receipt,
 * reject, timeout, cancel, set trip, booking alarms, menu routing and fare arithmetic.
 */
package com.talnorel.EagleTaxiDriver;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.BookingDetailActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.EarningAmountActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.EmergencyActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.LegalActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.MyBookingActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.MyEarningActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.NotificationActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.PaymentHistory;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.ProfileActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.TrafficActivity;
import com.talnorel.EagleTaxiDriver.activities.menu_activities.TripHistoryActivity;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.AppSingleton;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.Order;
import com.talnorel.EagleTaxiDriver.model.Receipt;
import com.talnorel.EagleTaxiDriver.service.AlarmReceiver;
import com.talnorel.EagleTaxiDriver.service.FirebaseRealtimeService;
import com.talnorel.EagleTaxiDriver.service.InTransitService;
import com.talnorel.EagleTaxiDriver.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    private MainActivity activity;

    @Before
    public void startHome() throws Exception {
        signIn(APPROVED_PHONE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildService(FirebaseRealtimeService.class).create().startCommand(0, 1);
        // Every test starts only once the session reads "finish", so the helpers below can rely on
        // that idle state.
        waitUntil(() -> "finish".equals(db("sessions/1/status")));
    }

    /** The value at production/path in the Firebase stand-in. */
    private static Object db(String path) {
        try {
            // get is a non-public static method, so it is reached by reflection and invoked with a
            // null target. Every path is read under production/.
            Method get = FirebaseDatabase.class.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            return get.invoke(null, "production/" + path);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The passenger/server writes the session. */
    private static void session(String... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value: session("status", "cancel") becomes {status=cancel}.
        // An odd number of arguments would throw ArrayIndexOutOfBoundsException on the missing
        // value.
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        // updateChildren writes only the given keys, so fields written earlier, such as order_id,
        // stay in place.
        FirebaseDatabase.getInstance().getReference("production/sessions/1").updateChildren(map);
    }

    /** A job rings with its passenger shown, until the service has marked it ringing. */
    private void ring(String status, String orderId, String passenger) {
        session("status", status, "order_id", orderId, "lat", "11.57", "lng", "104.92");
        // The job panel must be visible with the passenger's name filled in before time is
        // advanced.
        waitUntil(() -> activity.layoutNewJob.getVisibility() == View.VISIBLE && passenger.equals(activity.txtShortName.getText().toString()));
        // One second of scheduled work is run, so the service can write "ringing"; this second
        // also counts against the job's answer window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "ringing".equals(db("sessions/1/status")));
    }

    private void acceptRequest() {
        ring("request", "103", "Keo Malis");
        activity.btnAccept.performClick();
        // Accepting a request writes "accept" and shows the trip overlay.
        waitUntil(() -> "accept".equals(db("sessions/1/status")) && activity.layoutOverlayInfo.getVisibility() == View.VISIBLE);
    }

    private void acceptBooking() {
        ring("booking", "201", "Chan Sophea");
        activity.btnAccept.performClick();
        // An accepted booking does not start a trip: the session returns to "finish" and the home
        // screen comes back.
        waitUntil(() -> "finish".equals(db("sessions/1/status")) && home());
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        // Returns the next scheduled alarm, or null when none is scheduled, which the booking
        // tests rely on.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    private void waitForSwipe(int text) {
        // The swipe button's label names the next step (arrived, start trip, finish trip), so
        // waiting on the label waits for each state change.
        waitUntil(() -> activity.getString(text).equals(activity.swipeButtonText.getText().toString()));
    }

    /**
     * Home means the summary is visible while the job panel and the trip overlay are both gone.
     */
    private boolean home() {
        return activity.lytSummary.getVisibility() == View.VISIBLE && activity.layoutNewJob.getVisibility() == View.GONE
                && activity.layoutOverlayInfo.getVisibility() == View.GONE;
    }

    @Test
    public void statusSwitchPublishesAndShowsBusy() {
        // The home screen's car is the service icon served by the backend (solid 0xff6f00), not ic_car.
        waitUntil(() -> activity.imageMap.getDrawable() instanceof BitmapDrawable);
        Bitmap car = ((BitmapDrawable) activity.imageMap.getDrawable()).getBitmap();
        // The ARGB value is read from the bitmap's center pixel.
        assertEquals(0xffff6f00, car.getPixel(car.getWidth() / 2, car.getHeight() / 2));
        activity.switchButton.performClick();
        // Switching publishes "busy" for the driver, shows the busy sign and title, and stores the
        // status in AppSession.
        waitUntil(() -> "busy".equals(db("drivers/1/status")) && activity.layoutSign.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.busy), activity.toolbarTitle.getText().toString());
        assertEquals("busy", AppSession.getAppSession(context).getDriverStatus());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: what is no picture decodes to null
        AppSession.getAppSession(context).getService().setIcon("api/v1/service/1"); // no picture there: the stock car
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second home screen still ends up with a bitmap drawable when the icon path yields no
        // picture, so the stock car is shown in its place.
        waitUntil(() -> other.imageMap.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void radiusStepsPublishAndStopAtOneStep() {
        // One plus from the starting radius gives 1 km. The published value is the Long 1, while
        // 0.5 later is a Double, because assertEquals compares the boxed objects.
        activity.imgPlus.performClick();
        assertEquals("1 km", activity.txtRadius.getText().toString());
        assertEquals(1L, db("drivers/1/radius"));
        // Two minus clicks from 1 km stop at 0.5 km, so the radius never goes below one step.
        activity.imgMinus.performClick();
        activity.imgMinus.performClick();
        assertEquals("0.5 km", activity.txtRadius.getText().toString());
        assertEquals(0.5, db("drivers/1/radius"));
    }

    @Test
    public void languageButtonSwitchesAndApplies() {
        // The default locale starts as km and must switch to en once the driver's language is
        // saved as EN.
        assertEquals("km", Locale.getDefault().getLanguage());
        activity.buttonImageChangeLanguage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.LocaleKey.EN, Driver.getCurrentDriver(context).getLanguage());
        assertEquals("en", Locale.getDefault().getLanguage());
    }

    @Test
    public void requestAcceptArriveStartFinishShowsReceipt() throws Exception {
        acceptRequest();
        waitForSwipe(R.string.arrived);
        // The overlay's call icon opens CallActivity to call the passenger of order 103.
        activity.imgOverlayCall.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallActivity.REQUEST_CALL, call.getIntExtra(CallActivity.REQUEST, 0));
        assertEquals(103, ((Order) call.getSerializableExtra(CallActivity.ORDER)).getId());
        // Each swipe advances the trip by one stage: arrived, then in transit with the bill
        // overlay shown, then finish.
        activity.swipeButton.performClick();
        waitUntil(() -> "arrived".equals(db("sessions/1/status")));
        waitForSwipe(R.string.start_trip);
        activity.swipeButton.performClick();
        waitUntil(() -> "in transit".equals(db("sessions/1/status")));
        assertEquals(View.VISIBLE, activity.layoutOverlayBill.getVisibility());
        waitForSwipe(R.string.finish_trip);
        activity.swipeButton.performClick();
        // The home screen returns with the trip count at 1, and the receipt screen is started for
        // order 103.
        waitUntil(() -> "finish".equals(db("sessions/1/status")) && home() && "1".equals(activity.txtTrip.getText().toString()));
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(103, ((Order) receipt.getSerializableExtra("order")).getId());
        // driveronly is false for a trip with a passenger; true is passed as the default, so a
        // missing extra would fail the check.
        assertFalse(receipt.getBooleanExtra("driveronly", true));
        int paid = Api.getInstance().getService().getOrder("103").execute().body().getOrder().getPaid_money();
        assertEquals(paid + " KHR", ((Receipt) receipt.getSerializableExtra("receipt")).getTotal());
        // The receipt total is the server's paid amount followed by " KHR", between 5000 and 5099.
        assertTrue(paid >= 5000 && paid < 5100);
        // After finishing, the driver is published as free again.
        assertEquals("free", db("drivers/1/status"));
    }

    @Test
    public void rejectReleasesJob() {
        ring("request", "103", "Keo Malis");
        activity.txtReject.performClick();
        // Rejecting terminates the session with the reason "Driver rejected" and returns home.
        waitUntil(() -> "terminate".equals(db("sessions/1/status")) && home());
        assertEquals("Driver rejected", db("sessions/1/reason"));
    }

    @Test
    public void unansweredJobTimesOutAfter30Seconds() {
        ring("request", "103", "Keo Malis");
        // ring already ran 1 s, so after 20 more, 21 of the 30 s have passed and both the text and
        // the bar show 9. Eleven more seconds reach 32 s, past the limit, and the job times out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("9", activity.txtCircleTimer.getText().toString());
        assertEquals(9, activity.waitingProgressBar.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitUntil(() -> "timeout".equals(db("sessions/1/status")) && home());
    }

    @Test
    public void passengerCancelEndsAcceptedTrip() {
        acceptRequest();
        // A passenger cancel on an accepted trip makes the app terminate the session and go home.
        session("status", "cancel");
        waitUntil(() -> "terminate".equals(db("sessions/1/status")) && home());
    }

    @Test
    public void setTripFinishesToDriverOnlyReceipt() {
        // A set trip has no passenger: the info overlay stays hidden, and finishing starts a
        // driver-only receipt totalling 5000 to 5199 KHR.
        activity.btnSetTrip.performClick();
        waitUntil(() -> "set trip".equals(db("sessions/1/status")));
        waitForSwipe(R.string.finish_trip);
        assertEquals(View.GONE, activity.layoutOverlayInfo.getVisibility());
        activity.swipeButton.performClick();
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertTrue(receipt.getBooleanExtra("driveronly", false));
        assertTrue(((Receipt) receipt.getSerializableExtra("receipt")).getTotal().matches("5[01]\\d\\d KHR"));
        waitUntil(() -> "finish".equals(db("sessions/1/status")) && home());
    }

    @Test
    public void acceptedBookingSetsAlarmBeforePickup() throws Exception {
        acceptBooking();
        // The pickup is parsed in the default time zone. The alarm must fire 15 * 60 * 1000 =
        // 900000 ms earlier.
        long pickup = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2030-01-15 07:30").getTime();
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertEquals(pickup - 15 * 60 * 1000, alarm.getTriggerAtMs());
        // The alarm's request code is the booking id, 201, and the booking list maps that id to
        // the same trigger time.
        assertEquals(201, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(Long.valueOf(pickup - 15 * 60 * 1000), AppSingleton.getInstance().getBookingList(context).get(201));
    }

    @Test
    public void bookingAlertOpensBookingDetail() {
        // An alert_booking intent carrying pending_id 201 must open BookingDetailActivity with
        // booking_id 201.
        Intent alert = new Intent(context, MainActivity.class).putExtra("type", "alert_booking").putExtra("pending_id", 201);
        Activity home = Robolectric.buildActivity(MainActivity.class, alert).setup().get();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(BookingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201, detail.getIntExtra("booking_id", 0));
    }

    @Test
    public void startTripFromMyBookingStopsAlarmAndShowsPassengerTrip() throws Exception {
        acceptBooking();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_my_booking));
        // My Booking is started for a result, and receiveResult plays back its start_trip answer
        // with the order that the API returns.
        Intent myBooking = shadowOf(activity).getNextStartedActivityForResult().intent;
        Order order = Api.getInstance().getService().startTripFromBooking(201).execute().body().getOrder();
        Intent data = new Intent().putExtra("type", "start_trip").putExtra("pending_id", 201).putExtra("order", order);
        shadowOf(activity).receiveResult(myBooking, Activity.RESULT_OK, data);
        // Starting the booked trip writes "accept" with order 201 and shows the overlay, waiting
        // for the arrived swipe.
        waitUntil(() -> "accept".equals(db("sessions/1/status")) && "201".equals(db("sessions/1/order_id"))
                && activity.layoutOverlayInfo.getVisibility() == View.VISIBLE);
        assertEquals("Chan Sophea", activity.txtOverlayShortname.getText().toString());
        assertEquals(activity.getString(R.string.arrived), activity.swipeButtonText.getText().toString());
        // Starting the trip cancels the booking's alarm and removes 201 from the stored booking
        // list.
        assertNull(alarm());
        assertFalse(AppSingleton.getInstance().getBookingList(context).containsKey(201));
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        // The two arrays run in parallel, so entry i of items must open entry i of screens.
        int[] items = {R.id.menu_profile, R.id.menu_trip_history, R.id.menu_my_earning, R.id.menu_earning_amount,
                R.id.menu_payment_history, R.id.menu_my_booking, R.id.menu_notification, R.id.menu_legal,
                R.id.menu_emergency, R.id.menu_traffic};
        Class<?>[] screens = {ProfileActivity.class, TripHistoryActivity.class, MyEarningActivity.class, EarningAmountActivity.class,
                PaymentHistory.class, MyBookingActivity.class, NotificationActivity.class, LegalActivity.class,
                EmergencyActivity.class, TrafficActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each item must report that it was handled and start its screen as the next activity.
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(items[i])));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void transitFareFollowsDistanceTypeAndPrice() {
        // Taxi: minimum 5000/6000, 2000 (2500 more) per km, 100 (150 more) per minute; default distance 50 m; set-trip 10 %.
        AppSession session = AppSession.getAppSession(context);
        session.setTripType(MainActivity.TripType.DriverPassenger);
        // At 50 m and 120 s only the minimum and two minutes at 100 count: 5000 + 200 = 5200.
        assertEquals(5200, InTransitService.getTransitFare(session, 50, 120));
        assertEquals(7200, InTransitService.getTransitFare(session, 1050, 120));
        assertEquals(10200, InTransitService.getTransitFare(session, 2050, 120));
        session.setTripType(MainActivity.TripType.DriverOnly);
        assertEquals(5000 + 2750 + 300, InTransitService.getTransitFare(session, 1050, 120));
        // Once a price of 7000 is set, the fare is 7000 at 50 m and at 2050 m, and for both trip
        // types.
        session.setPrice(7000);
        assertEquals(7000, InTransitService.getTransitFare(session, 50, 120));
        session.setTripType(MainActivity.TripType.DriverPassenger);
        assertEquals(7000, InTransitService.getTransitFare(session, 2050, 120));
    }
}
