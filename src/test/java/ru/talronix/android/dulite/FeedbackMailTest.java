/*
 * Runs the feedback form against a GreenMail SMTP server started before each test on a dynamic
 * port with authentication off, pointing the javax.mail system properties at it and clearing them
 * and stopping it afterwards. Each test reaches the form from the main screen's rating: it picks
 * the second star, presses rate, builds RateDialogActivity from the intent that press queued,
 * fills in or leaves the fields, presses send and then reads the single message the server
 * received.
 */
package ru.talronix.android.dulite;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.talronix.android.dulite.TestSupport.await;

/** J19: the feedback form mails its texts and the rating; the mail goes to an SMTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMailTest {

    private GreenMail smtp;

    @Before
    public void startSmtp() {
        // The port is picked when the server starts, so the real host and port can only be read
        // after start(), which is why the properties are set below it.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();
        // mail.smtp.host and mail.smtp.port are the standard javax.mail keys, so a mail session
        // built from the system properties connects to this server.
        System.setProperty("mail.smtp.host", smtp.getSmtp().getBindTo());
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        // the code's sender is a blank placeholder, which javax.mail refuses; the setting gives the account's address
        System.setProperty("mail.from", "app@localhost");
    }

    @After
    public void stopSmtp() {
        // Clearing the properties keeps later tests in the same JVM from aiming at a server that
        // has been stopped.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        System.clearProperty("mail.from");
        smtp.stop();
        // DietManager is a shared singleton, so its rating is put back to 4 and the two-star
        // choice made here does not carry into other tests.
        DietManager.getInstance().setRating(4);
    }

    @Test
    public void feedbackMailArrivesWithRatingAndTexts() throws Exception {
        RateDialogActivity form = openFeedbackFormAfterTwoStars();
        // Two stars show the R.string.bad label before anything is sent.
        assertEquals(form.getString(R.string.bad), ((TextView) form.findViewById(R.id.rate_text)).getText().toString());
        ((EditText) form.findViewById(R.id.header_text)).setText("Too few recipes");
        ((EditText) form.findViewById(R.id.description_text)).setText("Please add fish");
        form.findViewById(R.id.send).performClick();

        MimeMessage mail = awaitMail();
        // Only the first TO recipient is checked.
        assertEquals("feedback@mail.example", ((InternetAddress) mail.getRecipients(Message.RecipientType.TO)[0]).getAddress());
        assertEquals("Too few recipes", mail.getSubject());
        // Line ends are turned into plain newlines before comparing, so the check holds whichever
        // line ending the message carries.
        assertEquals("Rate:\n 2\nComment:\n Please add fish", GreenMailUtil.getBody(mail).replace("\r\n", "\n"));
    }

    @Test
    public void emptyFieldsArriveAsDefault() throws Exception {
        // Neither text field is touched, so both the subject and the comment come through as
        // "default".
        openFeedbackFormAfterTwoStars().findViewById(R.id.send).performClick();

        MimeMessage mail = awaitMail();
        assertEquals("default", mail.getSubject());
        assertEquals("Rate:\n 2\nComment:\n default", GreenMailUtil.getBody(mail).replace("\r\n", "\n"));
    }

    private static RateDialogActivity openFeedbackFormAfterTwoStars() throws Exception {
        MainActivity activity = RateAppTest.openRating();
        activity.findViewById(R.id.star2).performClick();
        activity.findViewById(R.id.rate).performClick();
        // The intent queued by the rate press is passed to buildActivity, so the form starts with
        // whatever that intent carries.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(RateDialogActivity.class, intent).setup().get();
    }

    private MimeMessage awaitMail() throws Exception {
        // The count is checked only after await returns, so a second copy of the mail makes the
        // test fail.
        await(() -> smtp.getReceivedMessages().length > 0);
        assertEquals(1, smtp.getReceivedMessages().length);
        return smtp.getReceivedMessages()[0];
    }
}
