/*
 * Shows a five-star rating screen whose selection lives in the shared DietManager singleton. After
 * ButterKnife binds the views in onCreateView, onActivityCreated wires the toolbar and the star
 * listeners and paints the stored rating. Each star tap repaints the stars, updates DietManager
 * and persists the rating through SettingsHelper. The rate button then sends low ratings to
 * RateDialogActivity and high ones to the store through openMarket. The static openUrl and
 * showDialog helpers work with any Activity.
 */
package ru.talronix.android.dulite.fragmets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.talronix.android.dulite.Navigator;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.RateDialogActivity;
import ru.talronix.android.dulite.SettingsHelper;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.model.DietManager;

/**
 * Rating screen. The chosen star count is kept through DietManager's rating and saved on every
 * star tap.
 */
public class RateAppFragment extends BaseFragment {

    /**
     * These view fields stay package-visible and unannotated because RateAppFragment_ViewBinding
     * assigns them directly. They are null before onCreateView binds them and after that binding
     * is unbound.
     */
    TextView rateText;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    Toolbar toolbar;

    /**
     * Every screen reads this same instance, so a rating set here is what rate() and later visits
     * see.
     */
    private final DietManager settings = DietManager.getInstance();

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow clears the navigator's history instead of popping one screen.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        ViewUtils.setStatusBarColor(getActivity(), R.color.rate_header);
    }

    /**
     * Opens url with ACTION_VIEW. If no installed app can handle it, the ActivityNotFoundException
     * is caught and an untitled dialog with a single close button is shown instead.
     */
    public static void openUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showDialog(activity, "", activity.getString(R.string.unable_open_url), activity.getString(R.string.close), null, null, null);
        }
    }

    public static void showDialog(Activity activity, String title, String message, String answerYes, String answerNo,
                                  DialogInterface.OnClickListener yesListener,
                                  DialogInterface.OnClickListener noListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(answerYes, yesListener);
        // A null or empty answerNo leaves the dialog with only the positive button, as in
        // openUrl's error dialog.
        if (answerNo != null && answerNo.length() > 0) {
            builder.setNegativeButton(answerNo, noListener);
        }

        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener((i, keyCode, event) -> {
            // consume the back key so it does not dismiss the dialog
            return isBackKey(i, keyCode, event);
        });

        dialog.show();
    }

    /**
     * The dialog and the event are ignored, so any KEYCODE_BACK event, whether down or up, returns
     * true and is swallowed.
     */
    private static boolean isBackKey(DialogInterface i, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * The star listeners are set here in code rather than through the view binding, which only
     * wires the later and rate buttons.
     */
    private void initRating() {
        star1.setOnClickListener(this::onOneStarClick);
        star2.setOnClickListener(this::onTwoStarClick);
        star3.setOnClickListener(this::onThreeStarClick);
        star4.setOnClickListener(this::onFourStarClick);
        star5.setOnClickListener(this::onFiveStarClick);

        // Ratings 1 to 5 repaint the stars and the label. Any other value, such as 0, leaves the
        // layout's own star images and text untouched.
        switch (settings.getRating()) {
            case 1:
                showOneStar();
                break;
            case 2:
                showTwoStars();
                break;
            case 3:
                showThreeStars();
                break;
            case 4:
                showFourStars();
                break;
            case 5:
                showFiveStars();
                break;
            default:
                break;

        }
    }

    /**
     * Each showN method fills the first N stars with star1, empties the rest with star0 and sets
     * the matching label, from very_bad for one star to very_good for five. All five images are
     * written every time, so a lower pick clears stars that a higher one filled.
     */
    private void showOneStar() {
        star1.setImageResource(R.drawable.star1);
        star2.setImageResource(R.drawable.star0);
        star3.setImageResource(R.drawable.star0);
        star4.setImageResource(R.drawable.star0);
        star5.setImageResource(R.drawable.star0);
        rateText.setText(R.string.very_bad);
    }

    private void showTwoStars() {
        star1.setImageResource(R.drawable.star1);
        star2.setImageResource(R.drawable.star1);
        star3.setImageResource(R.drawable.star0);
        star4.setImageResource(R.drawable.star0);
        star5.setImageResource(R.drawable.star0);
        rateText.setText(R.string.bad);
    }

    private void showThreeStars() {
        star1.setImageResource(R.drawable.star1);
        star2.setImageResource(R.drawable.star1);
        star3.setImageResource(R.drawable.star1);
        star4.setImageResource(R.drawable.star0);
        star5.setImageResource(R.drawable.star0);
        rateText.setText(R.string.middle);
    }

    private void showFourStars() {
        star1.setImageResource(R.drawable.star1);
        star2.setImageResource(R.drawable.star1);
        star3.setImageResource(R.drawable.star1);
        star4.setImageResource(R.drawable.star1);
        star5.setImageResource(R.drawable.star0);
        rateText.setText(R.string.good);
    }

    private void showFiveStars() {
        star1.setImageResource(R.drawable.star1);
        star2.setImageResource(R.drawable.star1);
        star3.setImageResource(R.drawable.star1);
        star4.setImageResource(R.drawable.star1);
        star5.setImageResource(R.drawable.star1);
        rateText.setText(R.string.very_good);
    }

    public static void openMarket(Activity activity) {
        openUrl(activity, "market://details?id=" + activity.getPackageName());
    }

    @OnClick
    public void later() {
        // The later button skips rating and opens the home screen.
        openScreen(Navigator.NavKey.HomeKey.instance);
    }

    @OnClick
    public void rate() {
        // The check uses the stored rating, not what is on screen. Any value of 3 or less,
        // including 0 or a negative one, opens RateDialogActivity; only 4 and 5 go to the store.
        if (settings.getRating() <= 3) {
            startActivity(new Intent(getActivity(), RateDialogActivity.class));
        } else {
            openMarket(getActivity());
        }
    }

    /**
     * Each star handler repaints first, then stores the value in DietManager and writes the whole
     * DietManager through saveRate. The saved rating therefore matches the screen right after the
     * tap.
     */
    private void onFiveStarClick(View view) {
        showFiveStars();
        settings.setRating(5);
        SettingsHelper.saveRate(getActivity(), settings);
    }

    private void onFourStarClick(View view) {
        showFourStars();
        settings.setRating(4);
        SettingsHelper.saveRate(getActivity(), settings);
    }

    private void onThreeStarClick(View view) {
        showThreeStars();
        settings.setRating(3);
        SettingsHelper.saveRate(getActivity(), settings);
    }

    private void onTwoStarClick(View view) {
        showTwoStars();
        settings.setRating(2);
        SettingsHelper.saveRate(getActivity(), settings);
    }

    private void onOneStarClick(View view) {
        showOneStar();
        settings.setRating(1);
        SettingsHelper.saveRate(getActivity(), settings);
    }

    private void onNavigationClick(View view) {
        getNavigator().clearHistory();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout root's params are not resolved against
        // container. ButterKnife.bind must run here, before onActivityCreated touches the toolbar
        // and the stars.
        View v = inflater.inflate(R.layout.fragment_rate_app, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView's binding. setupToolbar also needs getActivity() to set the
        // status bar colour.
        setupToolbar();
        initRating();
    }
}
