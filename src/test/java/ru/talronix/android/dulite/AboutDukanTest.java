/*
 * Robolectric tests of the method screen, opened either from the home button or through the router
 * with AboutDukanKey(true). awaitAboutDukan polls until the content frame holds that fragment with
 * a view, then returns its TabHost. current flushes pending fragment transactions first, so the
 * lookup sees the latest navigation. Under the default locale the stage list and pager hold 4
 * entries each and tag2 does not exist. Under the ru qualifier, tag2 is the selected tab and its
 * WebView loads a bundled asset.
 */
package ru.talronix.android.dulite;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.talronix.android.dulite.fragmets.AboutDukanFragment;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.talronix.android.dulite.TestSupport.await;

/** J21: the method screen with its tabs, stage list, stage pager, method page and banner. */
@RunWith(RobolectricTestRunner.class)
public class AboutDukanTest {

    @Test
    public void methodScreenFromHomeAndOnTheTabToNoticeAsks() throws Exception {
        // setup() drives the activity through create, start and resume, so the home button can
        // take the click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.aboutDukanBtn).performClick();
        TabHost tabs = awaitAboutDukan(activity);
        // outside Russian there is no reason tab: the stage list and the stage pages only
        assertEquals("tag1", tabs.getCurrentTabTag());
        assertNull(shadowOf(tabs).getSpecByTag("tag2"));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.about_dukan_rv)).getAdapter().getItemCount());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.about_pager)).getAdapter().getCount());
        // Exactly one child in the ad container means the screen added its banner.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildCount());

        activity.getRouter().goTo(new Navigator.NavKey.AboutDukanKey(true), true);
        await(() -> ((AboutDukanFragment) current(activity)).getArguments().getBoolean("toNotice"));
        TabHost noticeTabs = awaitAboutDukan(activity);
        // With no tag2 tab, tag3 is the tab at index 1, so the notice request lands on it.
        assertEquals(1, noticeTabs.getCurrentTab());
        assertEquals("tag3", noticeTabs.getCurrentTabTag());
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianMethodScreenAddsTheReasonPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In Russian the same notice request selects tag2, the reason page, rather than tag3.
        activity.getRouter().goTo(new Navigator.NavKey.AboutDukanKey(true), true);
        TabHost tabs = awaitAboutDukan(activity);
        assertEquals("tag2", tabs.getCurrentTabTag());
        WebView page = activity.findViewById(R.id.about_method_header);
        assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
        // open() throws if the asset is missing, so this proves the loaded URL points at a real
        // file.
        activity.getAssets().open("index.html").close();
    }

    private static TabHost awaitAboutDukan(MainActivity activity) throws Exception {
        await(() -> current(activity) instanceof AboutDukanFragment && ((AboutDukanFragment) current(activity)).getView() != null);
        return activity.findViewById(R.id.tabhost);
    }

    private static Object current(MainActivity activity) {
        // Pending transactions from goTo are run first; without this, findFragmentById could still
        // return the previous screen.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(MainActivity.contentFrameId);
    }
}
