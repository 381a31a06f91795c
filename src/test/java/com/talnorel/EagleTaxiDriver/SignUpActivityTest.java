/*
 * Drives SignUpActivity from a stored but unregistered driver to a registration request. start
 * saves a Driver holding only a phone number and an id token, then builds the screen. Validation
 * is triggered by clicking btn_signup and read back as EditText errors or dialog messages. pick
 * clicks an upload button, checks that the album picker was started, writes a rotated JPEG into
 * the cache's camera folder and hands it to pickInAlbum. The register tests then read the created
 * driver back from the server through Api.
 */
package com.talnorel.EagleTaxiDriver;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.talnorel.EagleTaxiDriver.api.Api;
import com.talnorel.EagleTaxiDriver.model.Driver;
import com.yanzhenjie.album.ui.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import backend.Backend;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SignUpActivityTest extends AppTest {
    private SignUpActivity activity;

    /** Starts sign-up as the verification screen does for an unknown number. */
    private void start(String phone) {
        // The driver must be saved before the activity is built, because the screen fills its
        // phone field at creation; "+85512345699" appears as "12345699".
        Driver driver = new Driver();
        driver.setPhoneNumber(phone);
        driver.setIdToken("id-token-new");
        driver.save(context);
        activity = Robolectric.buildActivity(SignUpActivity.class, new Intent(context, SignUpActivity.class)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getError returns null when no error is set; String.valueOf turns that into "null", so a
     * missing error fails the assert instead of throwing.
     */
    private String errorAfterSignUp(int id) {
        activity.findViewById(R.id.btn_signup).performClick();
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    /** Clicks the button that opens the picker, then picks a 1600x1200 JPEG whose EXIF says "rotate 90". */
    private File pick(int button) throws Exception {
        activity.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so later checks see only newer
        // launches.
        assertEquals(AlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File dir = new File(context.getCacheDir(), "camera");
        dir.mkdirs();
        // The file is named after the button's resource id, so the two picks in one test never
        // overwrite each other.
        File picked = new File(dir, button + ".jpg");
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        ExifInterface exif = new ExifInterface(picked.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        pickInAlbum(picked);
        // The path returned is the activity's copy in the cache directory under the same name, not
        // the file written under camera/.
        return new File(context.getCacheDir(), picked.getName());
    }

    /** Name, phone, photo and ID card are checked in that order, each with its message. */
    @Test
    public void formErrorsAndRequiredFiles() throws Exception {
        start("+85512345699");
        assertEquals("12345699", ((EditText) activity.findViewById(R.id.edt_phone_number)).getText().toString());
        // Checks run in order: with every field unchecked, the name error is the one reported
        // first.
        assertEquals(activity.getString(R.string.please_enter_name), errorAfterSignUp(R.id.edt_name));
        type(R.id.edt_name, "Sok Nita");
        type(R.id.edt_phone_number, "");
        assertEquals(activity.getString(R.string.please_enter_number), errorAfterSignUp(R.id.edt_phone_number));
        // An empty number gets please_enter_number, while "12-345", which contains a non-digit,
        // gets phone_no_letter.
        type(R.id.edt_phone_number, "12-345");
        assertEquals(activity.getString(R.string.phone_no_letter), errorAfterSignUp(R.id.edt_phone_number));
        type(R.id.edt_phone_number, "12345699");
        activity.findViewById(R.id.btn_signup).performClick();
        // Once the text fields pass, a missing photo is reported in a dialog rather than as a
        // field error; after a photo is picked, the missing ID card is reported next.
        assertEquals(activity.getString(R.string.must_upload_photo), dialogMessage());
        pick(R.id.btn_upload);
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals(activity.getString(R.string.must_upload_id), dialogMessage());
    }

    /** Picked photos are turned upright and shrunk; register creates the pending driver; OK opens sign-in. */
    @Test
    public void registerSendsFormAndFiles() throws Exception {
        start("+85512345699");
        type(R.id.edt_name, "Sok Nita");
        type(R.id.edt_email, "nita@example.com");
        File photo = pick(R.id.btn_upload);
        // The private field file must point at the processed cache copy, not at the picked
        // original.
        assertEquals(photo, ReflectionHelpers.getField(activity, "file"));
        BufferedImage kept = ImageIO.read(photo);
        // The 1600x1200 picture tagged ROTATE_90 is turned upright to 1200x1600 and halved to
        // 600x800.
        assertEquals(600, kept.getWidth());
        assertEquals(800, kept.getHeight());
        File idCard = pick(R.id.lyt_upload_id);
        assertEquals(idCard, ReflectionHelpers.getField(activity, "idCardFile"));
        activity.findViewById(R.id.btn_signup).performClick();
        // Registration runs asynchronously; a stored driver id above zero marks that it has
        // finished.
        waitUntil(() -> Driver.getCurrentDriver(context).getId() > 0);
        Driver created = Api.getInstance().getService().getProfile().execute().body().getDriver();
        assertEquals("pending", created.getStatus());
        assertEquals("Sok Nita", created.getName());
        assertEquals("nita@example.com", created.getEmail());
        assertEquals("+85512345699", created.getPhoneNumber());
        // The photo URL is the server's base URL plus "uploads/" plus the cache copy's name, so
        // the file name is kept through the upload.
        assertEquals(Backend.baseUrl() + "uploads/" + photo.getName(), created.getPhoto());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity waits without consuming the intent, which getNextStartedActivity
        // then takes.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, so sign-in replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void phoneAlreadyUsed() throws Exception {
        start("+85512345602");
        type(R.id.edt_name, "Meas Vanna");
        pick(R.id.btn_upload);
        pick(R.id.lyt_upload_id);
        activity.findViewById(R.id.btn_signup).performClick();
        waitUntil(() -> "Phone number is already used".equals(dialogMessage()));
        // A refused registration leaves the stored driver id at 0.
        assertEquals(0, Driver.getCurrentDriver(context).getId());
    }
}
