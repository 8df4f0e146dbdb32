/*
 * Shows the diet description screen: a tabbed page whose first tab lists four phase pictures in a
 * RecyclerView, an optional tab with a local HTML page for Russian locales, and a tab for tab2's
 * content. onCreateView inflates the layouts, binds views and can add a banner ad.
 * onActivityCreated then builds the tabs and fills a ViewPager with four phase layouts. The
 * toNotice flag travels from newInstance through the fragment arguments to onCreate, and
 * onActivityCreated uses it to open the second tab.
 */
package ru.talronix.android.dulite.fragmets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.adapter.ImageListAdapter;
import ru.talronix.android.dulite.adapter.ViewPagerAdapter;
import ru.talronix.android.dulite.screen.MainActivity;

public class AboutDukanFragment extends BaseFragment {

  @BindView(R.id.tabhost)
  TabHost tabHost;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  private View alterationView;
  private View fixationView;
  private View stabilizationView;
  private View atackView;

  /**
   * toNotice is stored in the arguments so it survives fragment recreation; onCreate reads it
   * back.
   */
  public static AboutDukanFragment newInstance(boolean toNotice) {
    AboutDukanFragment fragment = new AboutDukanFragment();

    Bundle args = new Bundle();
    args.putBoolean("toNotice", toNotice);
    fragment.setArguments(args);

    return fragment;
  }

  @BindView(R.id.adViewContainer)
  FrameLayout adViewContainer;

  private ImageListAdapter adapter;
  private RecyclerView recyclerView;
  /**
   * Set in onCreate and read in onActivityCreated; it stays false when there are no arguments.
   */
  private boolean toNotice;

  private void setupToolbar() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
    ViewUtils.setStatusBarColor(getActivity(), R.color.main_about_color);
  }

  private void onBackClicked(View v) {
    getNavigator().goBack();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The four phase layouts are inflated without a parent and handed to the pager adapter in
    // onActivityCreated. With a null root, the layout parameters of each root element are not
    // applied.
    atackView = getActivity().getLayoutInflater().inflate(R.layout.about_atack, null);
    alterationView = getActivity().getLayoutInflater().inflate(R.layout.about_alteration, null);
    fixationView = getActivity().getLayoutInflater().inflate(R.layout.about_fixation, null);
    stabilizationView = getActivity().getLayoutInflater().inflate(R.layout.about_stabilization, null);


    View v = inflater.inflate(R.layout.fragment_about_dukan, container, false);
    ButterKnife.bind(this, v);

    // One drawable per phase, in the order the list shows them.
    int[] attack = { R.drawable.attack, R.drawable.cruise, R.drawable.consol, R.drawable.stabil};

    adapter = new ImageListAdapter(attack);

    recyclerView = (RecyclerView) v.findViewById(R.id.about_dukan_rv);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(adapter);

    // The cast requires the host to be MainActivity. The banner is created only when that activity
    // reports an interstitial ad.
    if(((MainActivity) getActivity()).hasInterstitialAd()) {
      final AdView adView = new AdView(getActivity());
      AdSize size = AdSize.BANNER;
      adView.setAdSize(size);
      adViewContainer.addView(adView);
      // An AdView accepts its ad unit id only once, so the id is set only while none is present.
      if (adView.getAdUnitId() == null) {
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
      }
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
    }

    return v;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      toNotice = getArguments().getBoolean("toNotice");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupToolbar();
    Locale locale = getActivity().getResources().getConfiguration().locale;


    // The TabHost is looked up again in the activity, replacing the optional binding from
    // onCreateView. This lookup depends on the fragment view already being in the activity's
    // hierarchy, which holds by onActivityCreated.
    tabHost = (TabHost) getActivity().findViewById(R.id.tabhost);
    // setup() must come before addTab when the TabHost is not hosted by a TabActivity.
    tabHost.setup();

    TabHost.TabSpec spec = tabHost.newTabSpec("tag1");
    // Icon-only indicator, with an empty label plus the sun drawable; its content is the picture
    // list.
    spec.setIndicator("", getActivity().getResources().getDrawable(R.drawable.sun));
    spec.setContent(R.id.about_dukan_rv);

    tabHost.addTab(spec);

    View tab1View = (View) getActivity().findViewById(R.id.tab1);

    // Only Russian locales get the reason tab and its HTML page. Otherwise its content view is
    // hidden and no tab points to it.
    if(locale.getLanguage().equalsIgnoreCase("ru")) {
      TabHost.TabSpec spec2 = tabHost
          .newTabSpec("tag2");    // возвращает новый экземпляр TabSpec
      spec2.setIndicator(getString(R.string.about_reason));
      spec2.setContent(R.id.tab1);

      tabHost.addTab(spec2);

      WebView webView = (WebView) getActivity().findViewById(R.id.about_method_header);
      webView.loadUrl("file:///android_asset/index.html");
    } else {
      tab1View.setVisibility(View.GONE);
    }


    TabHost.TabSpec spec3 = tabHost
        .newTabSpec("tag3");    // возвращает новый экземпляр TabSpec
    spec3.setIndicator(getString(R.string.about_remember));
    spec3.setContent(R.id.tab2);
    tabHost.addTab(spec3);


    // Runs after all tabs exist, so each indicator title (two or three of them) gets the color
    // state list.
    for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

      TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
      tv.setTextColor(getResources().getColorStateList(R.color.color_tab_header_text));

    }

    // List order is page order: atackView, alterationView, fixationView, stabilizationView.
    List<View> views = new ArrayList<>();


    views.add(atackView);
    views.add(alterationView);
    views.add(fixationView);
    views.add(stabilizationView);

    ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.about_pager);
    ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
    viewPager.setAdapter(pagerAdapter);

    // Tab index 1 is the reason tab in a Russian locale. Elsewhere it is the tab2 tab, because the
    // reason tab is skipped there.
    if(toNotice) {
      tabHost.setCurrentTab(1);
    }
  }

}
