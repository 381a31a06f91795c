/*
 * Covers phone sign-in, from the launcher entry to whichever screen follows code entry. launch
 * builds SigninActivity from the app's launch intent. requestCode types a local number, clicks
 * send, waits for the VerificationCodeActivity intent and builds that screen from it. No button is
 * clicked after the code, so filling pin_code alone submits it. started then waits on the
 * application context for the next screen. Outcomes are read from the stored Driver and
 * AppSession, or from which screen, if any, was started.
 */
package com.talnorel.EagleTaxiDriver;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talnorel.EagleTaxiDriver.model.AppSession;
import com.talnorel.EagleTaxiDriver.model.Driver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import backend.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SigninTest extends AppTest {

    private SigninActivity launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SigninActivity.class, launch).setup().get();
    }

    private VerificationCodeActivity requestCode(String number) {
        SigninActivity signin = launch();
        ((EditText) signin.findViewById(R.id.edt_phone_number)).setText(number);
        signin.findViewById(R.id.btn_signin).performClick();
        // The code request is asynchronous, so the verification screen's intent is awaited before
        // it is taken.
        waitUntil(() -> shadowOf(signin).peekNextStartedActivity() != null);
        Intent intent = shadowOf(signin).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
    }

    private static EditText pin(Activity activity) {
        return activity.findViewById(R.id.pin_code);
    }

    /**
     * The next screen is looked for on the application context rather than on a particular
     * activity.
     */
    private Intent started() {
        waitUntil(() -> shadowOf(context).peekNextStartedActivity() != null);
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void newNumberGoesToSignUp() {
        // The local number "12999888" is sent as "+85512999888"; the code Backend.lastCode gives
        // for that full number is the one typed.
        pin(requestCode("12999888")).setText(Backend.lastCode("+85512999888"));
        assertEquals(SignUpActivity.class.getName(), started().getComponent().getClassName());
        Driver driver = Driver.getCurrentDriver(context);
        assertEquals("+85512999888", driver.getPhoneNumber());
        // A new number ends on sign-up with its full phone number and an id token already stored,
        // the state SignUpActivityTest's start rebuilds.
        assertNotNull(driver.getIdToken());
    }

    @Test
    public void approvedDriverOpensMain() {
        pin(requestCode("12345601")).setText(Backend.lastCode(APPROVED_PHONE));
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        // The driver id and the session's trip percent come from the server's record for the
        // approved number.
        assertEquals(1, Driver.getCurrentDriver(context).getId());
        AppSession session = AppSession.getAppSession(context);
        assertEquals(10, session.getSetTripPercent());
        assertEquals("Demo Taxi Co.", session.getWing().getCompany_name());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi") // density 1.5
    public void wrongCodeShowsError() {
        EditText pin = pin(requestCode("12345601"));
        // Whichever code was issued, the other of "0000" and "1111" is typed, so the entry is
        // always wrong.
        pin.setText("0000".equals(Backend.lastCode(APPROVED_PHONE)) ? "1111" : "0000");
        waitUntil(() -> pin.getError() != null);
        assertEquals("Invalid verification code", pin.getError().toString());
        // The hdpi qualifier gives density 1.5, so the loading window's 200 dp width becomes 300
        // px.
        assertEquals(300, ShadowDialog.getLatestDialog().getWindow().getAttributes().width); // the loading window, 200 dp
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void badPhoneRequestsNoCode() {
        SigninActivity signin = launch();
        EditText phone = signin.findViewById(R.id.edt_phone_number);
        // Clicking send with an empty field gives please_enter_number, and "12ab45" gives
        // phone_no_letter; neither starts a request, so no dialog is shown afterwards.
        signin.findViewById(R.id.btn_signin).performClick();
        assertEquals(signin.getString(R.string.please_enter_number), phone.getError().toString());
        phone.setText("12ab45");
        signin.findViewById(R.id.btn_signin).performClick();
        assertEquals(signin.getString(R.string.phone_no_letter), phone.getError().toString());
        waitUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pendingDriverSeesMessageAndStays() {
        VerificationCodeActivity verify = requestCode("12345602");
        pin(verify).setText(Backend.lastCode(PENDING_PHONE));
        // A pending driver gets a dialog and stays on the verification screen, which is not
        // finishing.
        waitUntil(() -> !dialogMessage().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your account is waiting for approval", dialogMessage());
        assertNull(shadowOf(context).getNextStartedActivity());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void smsFillsCode() throws Exception {
        EditText pin = pin(requestCode("12345601"));
        String code = Backend.lastCode(APPROVED_PHONE);
        // The PDU goes in the "pdus" extra of an SMS_RECEIVED broadcast; the code taken from the
        // body fills pin, which then submits it as typing would.
        context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu("Your verification code is " + code)}));
        waitUntil(() -> code.equals(pin.getText().toString()));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    /** A GSM SMS-DELIVER PDU from "1234" with a UCS-2 body. */
    private static byte[] smsPdu(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header bytes are written as given; the next byte is the body length, then the body.
        // write(int) keeps only the low eight bits, so the length is right only for bodies up to
        // 255 bytes.
        out.write(new byte[]{0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x62, 0x10, 0x50, 0x21, 0x43, 0x65, 0});
        // UTF-16BE takes two bytes per character: the 26-character prefix gives 52 bytes, plus two
        // for each code character.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.write(body);
        return out.toByteArray();
    }

    @Test
    public void storedDriverSkipsSignin() throws Exception {
        // With a driver already stored, launching sign-in goes straight to MainActivity and
        // finishes the sign-in screen.
        signIn(APPROVED_PHONE);
        SigninActivity signin = launch();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(signin.isFinishing());
    }
}
