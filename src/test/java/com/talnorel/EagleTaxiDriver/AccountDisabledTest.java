/*
 * Checks the path from a refused driver to the user: an approved seed driver signs in, its id and
 * key are replaced with id 3 and another key, then the home screen opens and the realtime service
 * starts. The test watches driver 3's status node and waits for "busy" and a dialog with the
 * account-disabled text.
 */
package com.talnorel.EagleTaxiDriver;


import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.talnorel.EagleTaxiDriver.service.FirebaseRealtimeService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AccountDisabledTest extends AppTest {

    @Test // the server refuses a disabled driver: the home screen tells them and reports them busy
    public void disabledDriverIsToldAndGoesBusy() throws Exception {
        Driver driver = signIn(APPROVED_PHONE);
        // Saving id 3 and this key makes the app's later requests and database writes use driver
        // 3.
        driver.setId(3);
        driver.setDriverKey("token-rith-3");
        driver.save(context);
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(FirebaseRealtimeService.class).create().startCommand(0, 1);
        // A one-element array lets the anonymous listener store the latest value in a final local.
        Object[] status = new Object[1];
        FirebaseDatabase.getInstance().getReference("production/drivers/3/status").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                status[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Both must hold on one pass: status can turn busy before the dialog shows, and
        // dialogMessage is "" while the loading dialog is latest.
        waitUntil(() -> "busy".equals(status[0]) && !dialogMessage().isEmpty());
        assertEquals(context.getString(R.string.account_disabled), dialogMessage());
    }
}
