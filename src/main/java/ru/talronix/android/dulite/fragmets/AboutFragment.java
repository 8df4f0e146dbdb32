/*
 * Shows the about screen: the app version, links to sites and the store, a feedback mail chooser
 * and a purchase entry. onCreateView inflates and binds the layout, fills the version text and may
 * hide the buy row. onActivityCreated adds the toolbar and touch feedback on three rows. The
 * @OnClick methods carry no ids here; the binding class attaches each one to its container view.
 */
package ru.talronix.android.dulite.fragmets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.screen.BuyTrialActivity;
import ru.talronix.android.dulite.touch.BackgroundTouchListener;

public final class AboutFragment extends BaseFragment {


  @BindView(R.id.app_version_tv)
  TextView appVersionTv;

  @BindView(R.id.tell_container)
  RelativeLayout tellContainer;

  @BindView(R.id.rate_container)
  RelativeLayout rateContainer;

  @BindView(R.id.rate_inner_container)
  LinearLayout rateInnerContainer;

  @BindView(R.id.app_site_container)
  RelativeLayout appSiteContainer;

  @BindView(R.id.app_site_inner_container)
  LinearLayout appSiteInnerContainer;

  @BindView(R.id.tell_iner_container)
  LinearLayout tellInnerContainer;

  @BindView(R.id.buy_container)
  RelativeLayout buyContainer;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  private void setupToolbar() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_gray_24dp);
    toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
    ViewUtils.setStatusBarColor(getActivity(), R.color.color_transparent_dark_gray);
  }

  private void onBackClicked(View v) {
    getNavigator().goBack();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_about_app, container, false);
    ButterKnife.bind(this, v);

    // The version string is the localized label followed by a fixed version number.
    String verText = getResources().getString(R.string.app_version_txt) + "1.8.1";
    appVersionTv.setText(verText);

    // Build flavor comparison fixed at build time
    if("LITE".equals("FULL") || DietManager.getInstance().isExpanded()) {
      buyContainer.setVisibility(View.GONE);
    }


    return v;
  }

  @OnClick
  void appSiteClick() {
    ViewUtils.openUrl(getActivity(), getString(R.string.hudelka_site_url));
  }

  @OnClick
  void buyClick() {
    startActivity(new Intent(getActivity(), BuyTrialActivity.class));
  }

  /**
   * The suppression silences the lint warning about touch listeners on views that also handle
   * clicks.
   */
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupToolbar();

    // Each outer row gets a BackgroundTouchListener built with its inner layout.
    tellContainer.setOnTouchListener(new BackgroundTouchListener(tellInnerContainer));
    rateContainer.setOnTouchListener(new BackgroundTouchListener(rateInnerContainer));
    appSiteContainer.setOnTouchListener(new BackgroundTouchListener(appSiteInnerContainer));
  }

  @OnClick
  void duckanRecipesClick() {
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    // The market: URI opens the store listing for the named package.
    intent.setData(Uri.parse("market://details?id=com.example.android.recipes"));
    startActivity(intent);
  }

  @OnClick
  void rateClick() {
    ViewUtils.openMarketPage(getActivity());
  }

  @OnClick
  void tellClick() {
    // ACTION_SEND with the subject and body taken from string resources. The feedback address goes
    // in as CC, and the chooser lets the user pick the sending app.
    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    emailIntent.setType("text/html");
    emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{"feedback@mail.example"});
    emailIntent.putExtra (android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
    emailIntent.putExtra (android.content.Intent.EXTRA_TEXT, getString(R.string.advart));

    startActivity(Intent.createChooser(emailIntent, getString(R.string.send_msg)));

  }

  @OnClick
  void toSiteClick() {
    ViewUtils.openUrl(getActivity(), getString(R.string.dev_site_url));
  }
}
