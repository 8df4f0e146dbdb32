/*
 * Feedback screen that shows the rating held by DietManager as one to five stars with a text
 * label, next to editable subject and comment fields. Pressing Send builds a plain-text mail
 * holding the rating and comment. The mail goes out over authenticated SMTP on an AsyncTask, with
 * a progress dialog that cannot be cancelled. onCreate must call setContentView before
 * showRatingStars looks up the star views that the show methods then fill. Send errors are only
 * printed, and the dialog closes whether or not sending worked.
 */
package ru.talronix.android.dulite;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.screen.BaseActivity;

public class RateDialogActivity extends BaseActivity {

    private static String tag = "RateDialogActivity";

    /**
     * Its text becomes the mail subject.
     */
    private EditText headerText;
    private EditText descriptionText;
    /**
     * Assigned in showRatingStars; the show methods below rely on these being set first.
     */
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private ImageView star4Image;
    private ImageView star5Image;
    private TextView rateText;

    /**
     * A blank subject or comment is replaced by the literal "default". Only a truly empty field
     * counts: a field of spaces is sent as typed.
     */
    private void onSendClicked(View view) {
        String subject;
        String description;
        subject = headerText.getText().toString();
        if (subject.equals("")) {
            subject = "default";
        }
        description = descriptionText.getText().toString();
        if (description.equals("")) {
            description = "default";
        }
        // The rating in the mail body comes from DietManager.getRating, the same value that
        // showRatingStars draws.
        sendRateMail(
            "feedback@mail.example",
            subject,
            "Rate:\n "
                + DietManager
                    .getInstance()
                        .getRating().toString()
            + "\n"
            + "Comment:\n "
            + description
        );
    }

    /**
     * The sender's display name is fixed; its address comes from the system property mail.from
     * when set. The recipient address also serves as the recipient's display name.
     */
    private Message buildMessage(String toAddresses,
                                 String subject,
                                 String body,
                                 Session session)
        throws UnsupportedEncodingException, MessagingException {
        Message message = new MimeMessage(session);
        message.setFrom(new InternetAddress(System.getProperty("mail.from", " "), "User"));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(toAddresses, toAddresses));
        message.setSubject(subject);
        message.setText(body);
        return message;
    }

    /**
     * Sends an e-mail with the given subject and body to the given address.
     */
    private void sendRateMail(String to, String subject, String body) {
        // A new session is built for every send. If buildMessage throws, the exception is printed,
        // no task starts and no progress dialog appears.
        Session session = createSession();
        try {
            Message message = buildMessage(to, subject, body, session);
            // The SMTP exchange runs in doInBackground, because Android rejects network calls on
            // the main thread. The single message arrives there as messages[0].
            new SendMailTask()
                    .execute(message);
        } catch (AddressException ex) {
            ex.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * SMTP on port 587 with STARTTLS and authentication. The Authenticator supplies the
     * credentials when the transport connects. The system properties mail.smtp.host and
     * mail.smtp.port, when set, point the mail at another server (e.g. a local one in tests).
     */
    private Session createSession() {
        Properties properties = new Properties();
        String host = System.getProperty("mail.smtp.host", "smtp.gmail.com");
        String port = System.getProperty("mail.smtp.port", "587");

        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.port", port);

        // Session.getInstance creates a fresh session from these properties rather than reusing a
        // shared default one.
        Session session = Session.getInstance(properties,
                new Authenticator() {
                    // override the getPasswordAuthentication method
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(
                                "<SMTP_USERNAME>",
                                "<SMTP_PASSWORD>");
                    }
                });

        return session;
    }

    private void showRatingStars() {
        star1Image = (ImageView) findViewById(R.id.star1);
        star2Image = (ImageView) findViewById(R.id.star2);
        star3Image = (ImageView) findViewById(R.id.star3);
        star4Image = (ImageView) findViewById(R.id.star4);
        star5Image = (ImageView) findViewById(R.id.star5);
        rateText = (TextView) findViewById(R.id.rate_text);
        // Example: a rating of 3 fills stars one to three, leaves four and five empty and shows
        // the "middle" text. Any value outside 1 to 5 leaves the layout's own images and text
        // unchanged.
        switch (DietManager.getInstance().getRating()) {
            case 1: {
                showOneStar();
                break;
            }
            case 2: {
                showTwoStars();
                break;
            }
            case 3: {
                showThreeStars();
                break;
            }
            case 4: {
                showFourStars();
                break;
            }
            case 5: {
                showFiveStars();
                break;
            }
        }
    }

    /**
     * Every show method sets all five images and the label, so whatever was drawn before is fully
     * replaced.
     */
    private void showOneStar() {
        star1Image.setImageResource(R.drawable.star1);
        star2Image.setImageResource(R.drawable.star0);
        star3Image.setImageResource(R.drawable.star0);
        star4Image.setImageResource(R.drawable.star0);
        star5Image.setImageResource(R.drawable.star0);
        rateText.setText(R.string.very_bad);
    }

    private void showTwoStars() {
        star1Image.setImageResource(R.drawable.star1);
        star2Image.setImageResource(R.drawable.star1);
        star3Image.setImageResource(R.drawable.star0);
        star4Image.setImageResource(R.drawable.star0);
        star5Image.setImageResource(R.drawable.star0);
        rateText.setText(R.string.bad);
    }

    private void showThreeStars() {
        star1Image.setImageResource(R.drawable.star1);
        star2Image.setImageResource(R.drawable.star1);
        star3Image.setImageResource(R.drawable.star1);
        star4Image.setImageResource(R.drawable.star0);
        star5Image.setImageResource(R.drawable.star0);
        rateText.setText(R.string.middle);
    }

    private void showFourStars() {
        star1Image.setImageResource(R.drawable.star1);
        star2Image.setImageResource(R.drawable.star1);
        star3Image.setImageResource(R.drawable.star1);
        star4Image.setImageResource(R.drawable.star1);
        star5Image.setImageResource(R.drawable.star0);
        rateText.setText(R.string.good);
    }

    private void showFiveStars() {
        star1Image.setImageResource(R.drawable.star1);
        star2Image.setImageResource(R.drawable.star1);
        star3Image.setImageResource(R.drawable.star1);
        star4Image.setImageResource(R.drawable.star1);
        star5Image.setImageResource(R.drawable.star1);
        rateText.setText(R.string.very_good);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every findViewById call, including those in showRatingStars.
        setContentView(R.layout.rate_dialog);
        headerText = (EditText) findViewById(R.id.header_text);
        descriptionText = (EditText) findViewById(R.id.description_text);
        Button sendButton = (Button) findViewById(R.id.send);
        sendButton.setOnClickListener(this::onSendClicked);
        showRatingStars();
    }

    private class SendMailTask
            extends AsyncTask<Message, Void, Void> {
        /**
         * Created on the UI thread in onPreExecute and dismissed in onPostExecute. The two flags
         * make it indeterminate and not cancellable.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(RateDialogActivity.this,
                                                 "Please wait", "Sending mail",
                                                 true, false);
        }

        @Override
        protected Void doInBackground(Message... messages) {
            try {
                // Connects, sends and closes using the session attached to the message. A failure
                // is printed and onPostExecute still runs.
                Transport.send(messages[0]);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reached on success and on failure alike, because doInBackground catches the
            // MessagingException.
            progressDialog.dismiss();
        }
    }
}
