/*
 * Exercises the driver's menu screens against the running server: profile and logout, trip history
 * and its detail, balance, second wallet, earnings by day and payment history. The approved driver
 * is signed in before each test. start builds a screen, and next builds the screen another one
 * launched from the intent it recorded; text and rows read views and adapter counts. Asynchronous
 * loads are awaited with waitUntil on a visible outcome. Failure paths use goOffline, through
 * failsToLoadOffline or inline. Firebase values are read back by attaching a listener in
 * firebaseValue, and the AppSingleton instance is cleared through ReflectionHelpers so that later
 * reads cannot use the old one.
 */
package com.talnorel.EagleTaxiDriver.activities.menu_activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quickblox.auth.session.QBSession;
import com.quickblox.core.LocalServer;
import com.quickblox.users.model.QBUser;
import com.talnorel.EagleTaxiDriver.AppTest;
import com.talnorel.EagleTaxiDriver.R;
import com.talnorel.EagleTaxiDriver.SigninActivity;
import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.model.AppSingleton;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.model.TripHistory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuActivitiesTest extends AppTest {

    /**
     * Runs before every test with the number SigninTest treats as approved, whose driver id is 1,
     * the id used in the production/drivers/1 paths below.
     */
    @Before
    public void signInDriver() throws Exception {
        signIn("+85512345601");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the app started last from this one. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is consumed, and the assert guards against building the wrong screen from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The search starts at the decor view, so ids anywhere in the window are found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * This counts adapter items, not laid-out children; trip history checks both, since items can
     * exist before their rows are drawn.
     */
    private static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /** Opened with no network, the screen stops loading, shows its no-record text and says why in a toast. */
    private void failsToLoadOffline(Class<? extends Activity> screen) {
        // The count is taken before going offline, so exactly one new toast must come from this
        // screen's failed load.
        int toasts = ShadowToast.shownToastCount();
        goOffline();
        Activity offline = start(screen, new Intent(context, screen));
        // no_record becoming shown marks the end of the failed load, after which pre_loading must
        // be hidden.
        waitUntil(() -> offline.findViewById(R.id.no_record).isShown());
        assertFalse(offline.findViewById(R.id.pre_loading).isShown());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The listener is never removed, and at least one callback is awaited. A value listener first
     * reports the data the local database holds, including writes not yet confirmed.
     * String.valueOf gives "null" for a missing node.
     */
    private String firebaseValue(String path) {
        List<Object> seen = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                seen.add(snapshot.getValue());
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        waitUntil(() -> !seen.isEmpty());
        // Later updates are appended, so the last entry is the newest value.
        return String.valueOf(seen.get(seen.size() - 1));
    }

    /** Shows the stored driver, refuses an empty name and a bad email, saves through update-profile with a picked photo. */
    @Test
    public void profileShowsValidatesAndSaves() throws Exception {
        ProfileActivity activity = start(ProfileActivity.class, new Intent(context, ProfileActivity.class));
        EditText name = activity.findViewById(R.id.edt_name);
        EditText email = activity.findViewById(R.id.edt_email);
        assertEquals("Sok Dara", name.getText().toString());
        assertEquals("dara@example.com", email.getText().toString());
        // The stored phone number is shown without its leading +855.
        assertEquals("12345601", text(activity, R.id.edt_phone_number));
        name.setText("");
        activity.findViewById(R.id.btn_save).performClick();
        // An empty name is refused with enter_name; the email is checked only once a name is
        // present.
        assertEquals(activity.getString(R.string.enter_name), String.valueOf(name.getError()));
        name.setText("Sok Dara Chan");
        email.setText("dara.example.com");
        activity.findViewById(R.id.btn_save).performClick();
        // "dara.example.com" has no @, so it gets the email error.
        assertEquals("Please enter correct email", String.valueOf(email.getError()));
        email.setText("chan@example.com");
        activity.findViewById(R.id.btn_upload).performClick();
        File picked = new File(context.getCacheDir(), "camera/me.jpg");
        picked.getParentFile().mkdirs();
        // The picture is one solid colour, so its centre pixel stays a stable check value despite
        // JPEG compression.
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x1565c0));
        graphics.fillRect(0, 0, 200, 200);
        ImageIO.write(image, "jpg", picked);
        pickInAlbum(picked);
        Driver before = Driver.getCurrentDriver(context);
        activity.findViewById(R.id.btn_save).performClick();
        // The wait ends when getCurrentDriver returns a different object from before, which marks
        // that the save response has been stored.
        waitUntil(() -> Driver.getCurrentDriver(context) != before);
        Driver saved = Api.getInstance().getService().getProfile().execute().body().getDriver();
        assertEquals("Sok Dara Chan", saved.getName());
        assertEquals("chan@example.com", saved.getEmail());
        // Clearing the singleton ensures the next read cannot be answered by the old instance, so
        // the new name must have been persisted.
        ReflectionHelpers.setStaticField(AppSingleton.class, "instance", null);
        assertEquals("Sok Dara Chan", Driver.getCurrentDriver(context).getName());
        // sent is the centre pixel of the cache copy made from the pick, the value the reloaded
        // profile picture must match.
        int sent = ImageIO.read(new File(context.getCacheDir(), picked.getName())).getRGB(100, 100);
        ImageView photo = start(ProfileActivity.class, new Intent(context, ProfileActivity.class)).findViewById(R.id.user_profile);
        // Picasso hands loaded pictures over in batches 200 ms apart on Robolectric's clock. Its crop
        // keeps no pixels under legacy graphics, so the picture it cropped is the one checked.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.getDrawable() instanceof BitmapDrawable && shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromBitmap() != null;
        });
        Bitmap loaded = shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromBitmap();
        // The centres are compared because the crop changes the size but keeps the middle of a
        // square picture.
        assertEquals(sent, loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2));
    }

    /** Logout: "yes" signs out of the call service, sets the status busy, forgets driver and bookings. */
    @Test
    public void profileLogout() throws Exception {
        // A session and a chat user with id 7 give logout something to clear; both must be null
        // afterwards.
        LocalServer.session = new QBSession(7);
        LocalServer.chatUser = new QBUser(7);
        // Setting the status to "free" first means a later "busy" can only come from logout.
        FirebaseDatabase.getInstance().getReference("production/drivers/1/status").setValue("free");
        // A booking is stored and persisted, so logout must clear the saved list as well as the
        // one in memory.
        AppSingleton.getInstance().getBookingList(context).put(201, 1893468600000L);
        AppSingleton.getInstance().saveBookingList(context);
        // The token is captured before logout so it can be compared with the token afterwards.
        String token = FirebaseInstanceId.getInstance().getToken();
        ProfileActivity activity = start(ProfileActivity.class, new Intent(context, ProfileActivity.class));
        activity.findViewById(R.id.btn_logout).performClick();
        assertEquals(activity.getString(R.string.want_to_logout), text(dialog().getWindow().getDecorView(), R.id.txt_description));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(activity::isFinishing);
        assertNull(LocalServer.chatUser);
        assertNull(LocalServer.session);
        assertEquals("busy", firebaseValue("production/drivers/1/status"));
        ReflectionHelpers.setStaticField(AppSingleton.class, "instance", null);
        assertEquals(0, Driver.getCurrentDriver(context).getId());
        assertTrue(AppSingleton.getInstance().getBookingList(context).isEmpty());
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), signIn.getComponent().getClassName());
        // Only the CLEAR_TASK bit is required; other flags may also be set.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The push token is deleted, so the signed-out device gets no more messages.
        waitUntil(() -> !token.equals(FirebaseInstanceId.getInstance().getToken()));
    }

    /** Logout while the database cannot confirm the status write: sign-out does not wait for it, the write is kept. */
    @Test
    public void profileLogoutOffline() {
        // Only the Firebase connection is taken offline, not the app's server, so the status write
        // cannot be confirmed while sign-out continues.
        FirebaseDatabase.getInstance().goOffline();
        ProfileActivity activity = start(ProfileActivity.class, new Intent(context, ProfileActivity.class));
        activity.findViewById(R.id.btn_logout).performClick();
        dialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(0, Driver.getCurrentDriver(context).getId());
        // The unconfirmed "busy" write is still returned from the local database.
        assertEquals("busy", firebaseValue("production/drivers/1/status"));
    }

    /** Page 1 has 10 rows, the bottom loads page 2; a trip opens its detail and can be deleted. */
    @Test
    public void tripHistoryPagesDetailAndDelete() throws Exception {
        TripHistoryActivity list = start(TripHistoryActivity.class, new Intent(context, TripHistoryActivity.class));
        // The first page holds 10 trips.
        waitUntil(() -> rows(list, R.id.recycler_trip_history) == 10);
        NestedScrollView scroll = list.findViewById(R.id.scrollView);
        RecyclerView recycler = list.findViewById(R.id.recycler_trip_history);
        // The rows must be drawn before the scroll, so the recycler's height spans all ten.
        waitUntil(() -> recycler.getChildCount() == 10);
        // Scrolling by the recycler's full height reaches the bottom, which loads page 2 with two
        // more trips: 10 + 2 = 12.
        scroll.scrollTo(0, recycler.getHeight());
        waitUntil(() -> rows(list, R.id.recycler_trip_history) == 12);
        recycler.getChildAt(1).performClick();
        TripHistoryDetail detail = next(list, TripHistoryDetail.class);
        // Distance and time are joined as "<km> km/ <duration>".
        assertEquals("14.2 km/ 30m 0s", text(detail, R.id.txt_distance_and_time));
        assertEquals("30,000 KHR", text(detail, R.id.txt_value_price));
        assertEquals("5000KHR", text(detail, R.id.discount_amount));
        assertEquals("Water Festival", text(detail, R.id.discount_event));
        // The first child of lyt_dropoff is the row for the first drop-off.
        View drop = ((ViewGroup) detail.findViewById(R.id.lyt_dropoff)).getChildAt(0);
        assertEquals("Takhmao", text(drop, R.id.txt_dropoff_address));
        assertEquals("07:10", text(drop, R.id.txt_dropoff_time));
        detail.findViewById(R.id.btn_delete).performClick();
        assertEquals(detail.getString(R.string.want_to_delete), text(dialog().getWindow().getDecorView(), R.id.txt_description));
        dialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(TripHistoryActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP brings back the trip list already on the stack instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        for (TripHistory trip : Api.getInstance().getTripHistory().getTripHistory(1, 1).execute().body().getTripHistories()) {
            // After the delete, the server must return no trip with id "11".
            assertFalse("11".equals(trip.getId()));
        }
    }

    /** My earning → Balance: the entries, the total and the refill dialog with the wing's data. */
    @Test
    public void balance() {
        MyEarningActivity earning = start(MyEarningActivity.class, new Intent(context, MyEarningActivity.class));
        earning.findViewById(R.id.lyt_balance).performClick();
        BalanceActivity balance = next(earning, BalanceActivity.class);
        waitUntil(() -> rows(balance, R.id.recycler_view_balance) == 3);
        // Three entries add up to a total shown as "46,150 KHR".
        assertEquals("46,150 KHR", text(balance, R.id.txt_total));
        balance.findViewById(R.id.btn_refill).performClick();
        View wing = dialog().getWindow().getDecorView();
        assertEquals("Code: ET-100234", text(wing, R.id.code));
        assertEquals("Account 0011-2233-44", text(wing, R.id.accInfo));
        failsToLoadOffline(BalanceActivity.class);
    }

    /** My earning → Second wallet: transfers above the balance or not a number are refused, others reload it. */
    @Test
    public void secondWallet() {
        MyEarningActivity earning = start(MyEarningActivity.class, new Intent(context, MyEarningActivity.class));
        earning.findViewById(R.id.lyt_second_wallet).performClick();
        SecondWalletActivity wallet = next(earning, SecondWalletActivity.class);
        waitUntil(() -> rows(wallet, R.id.recycler_view_balance) == 3);
        assertEquals("20,500 KHR", text(wallet, R.id.txt_total));
        wallet.findViewById(R.id.btn_transfer).performClick();
        Dialog transfer = dialog();
        EditText amount = transfer.findViewById(R.id.txt_amount);
        // 20501 is one more than the 20,500 balance, so it is refused; "5k" is not a number. Both
        // errors appear while the dialog stays open.
        amount.setText("20501");
        transfer.findViewById(R.id.btn_ok).performClick();
        assertEquals("You don't have enough balance in wallet", String.valueOf(amount.getError()));
        amount.setText("5k");
        transfer.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please enter a valid amount", String.valueOf(amount.getError()));
        amount.setText("500");
        transfer.findViewById(R.id.btn_ok).performClick();
        // A valid amount closes the dialog, and the reload shows a fourth entry and 20,500 − 500 =
        // 20,000.
        assertFalse(transfer.isShowing());
        waitUntil(() -> rows(wallet, R.id.recycler_view_balance) == 4 && text(wallet, R.id.txt_total).equals("20,000 KHR"));
        wallet.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("Wing wallet 012 900 900", text(dialog().getWindow().getDecorView(), R.id.walletInfo));
        // A transfer the server refuses is not shown as done.
        wallet.findViewById(R.id.btn_transfer).performClick();
        ((EditText) dialog().findViewById(R.id.txt_amount)).setText("0");
        // "0" passes the local checks but the server refuses it and the refusal appears in a
        // dialog; the toast count stays at 1, the success toast from the 500 transfer.
        dialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> dialogMessage().equals("Transfer refused: the amount must be between 1 and 20000"));
        assertEquals("Success Transfer", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        failsToLoadOffline(SecondWalletActivity.class);
    }

    /** Today's earnings and their total; a day picked in the calendar reloads that day only. */
    @Test
    public void earningAmountByDay() throws Exception {
        // Finishing order 103 first gives today one earning, shown as 9,000 KHR.
        Api.getInstance().getService().finishOrder(103, 3.2f, 600, 9000).execute();
        EarningAmountActivity earning = start(EarningAmountActivity.class, new Intent(context, EarningAmountActivity.class));
        waitUntil(() -> rows(earning, R.id.recycler_view_earning_amount) == 1);
        assertEquals("9,000 KHR", text(earning, R.id.txt_earning_amount_value));
        earning.findViewById(R.id.date_picker).performClick();
        ShadowActivity.IntentForResult request = shadowOf(earning).getNextStartedActivityForResult();
        SelectCalendarActivity calendar = start(SelectCalendarActivity.class, request.intent);
        CalendarView calendarView = calendar.findViewById(R.id.calendarView);
        // CalendarView keeps its date listener in its delegate's mOnDateChangeListener; calling it
        // directly acts as a tap on a day.
        Object delegate = ReflectionHelpers.getField(calendarView, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        // Months here start at 0, so (2026, 0, 5) is 5 January 2026.
        listener.onSelectedDayChange(calendarView, 2026, 0, 5);
        assertEquals("5 January 2026", text(calendar, R.id.txt_selected_date));
        calendar.findViewById(R.id.btn_submit).performClick();
        assertTrue(calendar.isFinishing());
        // The two activities were built separately, so the calendar's result is handed to the
        // earning screen with receiveResult.
        shadowOf(earning).receiveResult(request.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        waitUntil(() -> rows(earning, R.id.recycler_view_earning_amount) == 2);
        assertEquals("30,000 KHR", text(earning, R.id.txt_earning_amount_value));
        // The picked date is shown without zero padding, as "2026-1-5".
        assertEquals("2026-1-5", text(earning, R.id.txt_date));
    }

    @Test
    public void paymentHistory() {
        PaymentHistory payments = start(PaymentHistory.class, new Intent(context, PaymentHistory.class));
        // Two payments add up to a total shown as "40,000 KHR".
        waitUntil(() -> rows(payments, R.id.recycler_payment) == 2);
        assertEquals("40,000 KHR", text(payments, R.id.txt_total_price));
        failsToLoadOffline(PaymentHistory.class);
    }

    // Failures on the trip history and earnings screens.

    /** A page that fails to load is told, and reaching the bottom again loads that page. */
    @Test
    public void tripHistoryPageFailureLoadsAgainAtBottom() throws Exception {
        TripHistoryActivity list = start(TripHistoryActivity.class, new Intent(context, TripHistoryActivity.class));
        NestedScrollView scroll = list.findViewById(R.id.scrollView);
        RecyclerView recycler = list.findViewById(R.id.recycler_trip_history);
        waitUntil(() -> recycler.getChildCount() == 10);
        // The port is read while Backend.baseUrl still names it, so Backend.start can bring the
        // server back on the same address.
        int port = URI.create(Backend.baseUrl()).getPort();
        goOffline();
        scroll.scrollTo(0, recycler.getHeight());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        Backend.start(port);
        // Scrolling back to the top and then to the bottom again makes a fresh arrival at the
        // bottom, which retries the failed page.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, recycler.getHeight());
        waitUntil(() -> rows(list, R.id.recycler_trip_history) == 12);
    }

    /** Deleting a trip the server no longer has is told, and the detail stays. */
    @Test
    public void tripHistoryDeleteRefusedStays() throws Exception {
        // The first trip is deleted on the server before its detail opens, so the screen's own
        // delete is refused.
        TripHistory trip = Api.getInstance().getTripHistory().getTripHistory(1, 1).execute().body().getTripHistories()[0];
        Api.getInstance().getTripHistory().deleteTripHistory(1, trip.getId()).execute();
        TripHistoryDetail detail = start(TripHistoryDetail.class, new Intent(context, TripHistoryDetail.class).putExtra("trip_history", trip));
        detail.findViewById(R.id.btn_delete).performClick();
        dialog().findViewById(R.id.btn_yes).performClick();
        // Either outcome ends the wait, so a wrong result fails the assert instead of timing out.
        waitUntil(() -> !dialogMessage().isEmpty() || shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(detail.getString(R.string.update_unsuccess), dialogMessage());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static void pickDay(EarningAmountActivity earning, String date) {
        earning.findViewById(R.id.date_picker).performClick();
        Intent calendar = shadowOf(earning).getNextStartedActivityForResult().intent;
        // The calendar screen is skipped and RESULT_OK comes back directly, with a "date" extra in
        // the calendar's unpadded form.
        shadowOf(earning).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("date", date));
    }

    /** The no-record text goes when a picked day has earnings; a picked day that fails to load is told. */
    @Test
    public void earningAmountNoRecordAndFailure() {
        EarningAmountActivity earning = start(EarningAmountActivity.class, new Intent(context, EarningAmountActivity.class));
        View noRecord = earning.findViewById(R.id.no_record);
        // 2025-1-1 has no earnings, so no_record stays visible.
        pickDay(earning, "2025-1-1");
        waitUntil(() -> text(earning, R.id.txt_date).equals("2025-1-1"));
        assertEquals(View.VISIBLE, noRecord.getVisibility());
        pickDay(earning, "2026-1-5");
        waitUntil(() -> rows(earning, R.id.recycler_view_earning_amount) == 2);
        // A day with earnings hides no_record.
        assertEquals(View.GONE, noRecord.getVisibility());
        goOffline();
        pickDay(earning, "2026-1-12");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A failed day load is reported in a toast, hides pre_loading and shows no_record again.
        assertEquals(View.GONE, earning.findViewById(R.id.pre_loading).getVisibility());
        assertEquals(View.VISIBLE, noRecord.getVisibility());
    }
}
