/*
 * Checks what ReceiptActivity shows for a finished trip. open passes a Receipt, an Order and a
 * driver-only flag as intent extras, and view and text read the screen back. The first test builds
 * its order locally. The second fetches order 102 from the server before opening and waits for the
 * discount row. It then goes offline and opens the same receipt again to check that a toast
 * appears.
 */
package com.talnorel.EagleTaxiDriver;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.model.Dropoff;
import com.talnorel.EagleTaxiDriver.model.Order;
import com.talnorel.EagleTaxiDriver.model.Receipt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The receipt the home screen opens when a trip finishes. */
public class ReceiptActivityTest extends AppTest {
    private ReceiptActivity receipt;

    /**
     * setup() drives the activity to resumed before get() returns it, so views can be read at
     * once; each call replaces the receipt field with the new screen.
     */
    private void open(Receipt r, Order order, boolean driverOnly) {
        Intent intent = new Intent(context, ReceiptActivity.class)
                .putExtra("receipt", r).putExtra("order", order).putExtra("driveronly", driverOnly);
        receipt = Robolectric.buildActivity(ReceiptActivity.class, intent).setup().get();
    }

    private TextView view(int id) {
        return receipt.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    @Test
    public void driverOnlyTripShowsItsOwnMeasures() throws Exception {
        signIn(APPROVED_PHONE);
        Order order = new Order();
        order.setPickup(new Order.Pickup("2026-03-18", "10:15", "Central Market"));
        order.setDropoff(new Dropoff[]{new Dropoff("", "2026-03-18", "10:30", "Royal Palace", "11.56,104.93")});
        open(new Receipt("12000 KHR", "15m 0s", "5.2km", "10:15", "Central Market"), order, true);
        // Raw values are reformatted for display: the date "2026-03-18" shows as "March 18 2026"
        // and "12000 KHR" as "12,000 KHR".
        assertEquals("March 18 2026", text(R.id.txt_date));
        assertEquals("12,000 KHR", text(R.id.txt_total));
        assertEquals("15m 0s", text(R.id.txt_duration));
        assertEquals("5.2km", text(R.id.txt_distance));
        assertEquals("Taxi", text(R.id.txt_service));
        assertEquals("Pickup 10:15", text(R.id.txt_pickup));
        assertEquals("Central Market", text(R.id.txt_pickup_address));
        assertEquals("Royal Palace", text(R.id.txt_dropoff_address));
        assertEquals("Drop-off 10:30", text(R.id.txt_dropoff));
    }

    @Test
    public void serverOrderShowsDiscountStruckThrough() throws Exception {
        signIn(APPROVED_PHONE);
        Order order = Api.getInstance().getService().getOrder("102").execute().body().getOrder();
        open(new Receipt("30000 KHR", "30m 0s", "14.2km", "06:40", "Kandal Market"), order, false);
        // The discount row is filled only after the activity's own load finishes, so its turning
        // visible is waited for before any assert.
        waitUntil(() -> view(R.id.txt_discount).getVisibility() == View.VISIBLE);
        assertEquals("November 22 2026", text(R.id.txt_date));
        assertEquals("30,000 KHR", text(R.id.txt_total));
        assertEquals("30m 0s", text(R.id.txt_duration));
        assertEquals("14.2km", text(R.id.txt_distance));
        assertEquals("Takhmao", text(R.id.txt_dropoff_address));
        assertEquals("5000KHR", text(R.id.discount_amount));
        assertEquals("Water Festival", text(R.id.discount_event));
        // txt_discount holds the price before the discount, drawn struck through: 30000 total +
        // 5000 discount = 35000.
        assertEquals("35000KHR", text(R.id.txt_discount));
        assertTrue((view(R.id.txt_discount).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        goOffline(); // a failed fetch is told
        // The same receipt opened after goOffline must fail its load; only that some toast appears
        // is checked, not its text.
        open(new Receipt("30000 KHR", "30m 0s", "14.2km", "06:40", "Kandal Market"), order, false);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
    }
}
