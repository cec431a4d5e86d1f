/*
 * Tests the about-us screens reached from the main activity's menu: the About screen's name and
 * version, and the listing enquiry form's validation, posting and failure handling. fromMenu
 * clicks a menu item on a fresh main activity and returns the intent it started, which is then
 * replayed to build the target activity. fill types values into the form's four fields and
 * submits. The tests read the result from the latest toast and from server.enquiries(), the list
 * of posted forms.
 */
package data.about.com.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selbetia.kerala.AppTestBase;
import com.selbetia.kerala.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.rs.AboutActivity;
import data.about.com.aboutus.rs.EnquiryActivity;
import data.about.com.aboutus.util.ConnectionDetector;

/** The about-us module from the main menu: About and the listing enquiry. */
public class AboutUsTest extends AppTestBase {

    private static Intent fromMenu(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void aboutMenuOpensAboutScreenWithAppName() {
        Intent intent = fromMenu(com.selbetia.kerala.R.id.action_about);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Kerala", text(about, R.id.aboutName));
        assertEquals("Version 1.0", text(about, R.id.aboutVersion));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static EnquiryActivity enquiryScreen() {
        Intent intent = fromMenu(com.selbetia.kerala.R.id.action_listing);
        // The menu passes an Enquiry as a serializable extra, and its title must be the listing
        // heading before the screen is built from that same intent.
        assertEquals("Add your listing", ((Enquiry) intent.getSerializableExtra(EnquiryActivity.ARG_DATA_ENQUIRY_DATA)).getTitle());
        return Robolectric.buildActivity(EnquiryActivity.class, intent).setup().get();
    }

    private static void fill(EnquiryActivity a, String... values) {
        // This order (name, email, subject, message) fixes both the order of values in fill and
        // the needs array below. Any value past the end of the given values becomes empty text.
        int[] ids = {R.id.name, R.id.email, R.id.subject, R.id.message};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) a.findViewById(ids[i])).setText(i < values.length ? values[i] : "");
        }
        a.findViewById(R.id.submit_button).performClick();
        // Idling the main looper lets the submit click's main-thread work, such as the toast, run
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyFieldShowsItsNeedAndSendsNothing() {
        EnquiryActivity screen = enquiryScreen();
        int before = server.enquiries().size();
        int[] needs = {R.string.need_name, R.string.need_email, R.string.need_subject, R.string.need_message};
        String[] full = {"Anu", "anu@example.com", "Homestay", "Please list us"};
        for (int i = 0; i < needs.length; i++) {
            // Each pass blanks one field with spaces only, so validation must trim the input. With
            // the name blank the toast is need_name, with the email blank it is need_email, and so
            // on.
            String[] values = full.clone();
            values[i] = "  ";
            fill(screen, values);
            assertEquals(app().getString(needs[i]), ShadowToast.getTextOfLatestToast());
        }
        // Across all four passes no enquiry reached the server, and the screen stays open for
        // corrections.
        assertEquals(before, server.enquiries().size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void fullFormIsPostedAndScreenCloses() throws Exception {
        final EnquiryActivity screen = enquiryScreen();
        fill(screen, "Anu", "anu@example.com", "Homestay", "Please list us");
        // The post completes asynchronously, so the test waits until the screen closes itself. It
        // then checks all four fields of the last recorded enquiry.
        waitFor(screen::isFinishing);
        assertEquals("sent", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = server.enquiries().get(server.enquiries().size() - 1);
        assertEquals("Anu", sent.get("name"));
        assertEquals("anu@example.com", sent.get("email"));
        assertEquals("Homestay", sent.get("subject"));
        assertEquals("Please list us", sent.get("message"));
    }

    @Test
    public void failedOrOfflineSendShowsErrorAndKeepsScreen() throws Exception {
        final EnquiryActivity screen = enquiryScreen();
        // From here the server answers with a failure. The error toast arrives asynchronously,
        // hence the waitFor.
        server.setFailing(true);
        fill(screen, "Anu", "anu@example.com", "Homestay", "Please list us");
        final String error = app().getString(R.string.server_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        setOnline(false);
        fill(screen, "Anu", "anu@example.com", "Homestay", "Please list us");
        // The offline check happens before any request is made, so the no-internet toast is
        // already the latest one right after fill, with no waiting.
        assertEquals(ConnectionDetector.KEY_NO_INTERNET, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
