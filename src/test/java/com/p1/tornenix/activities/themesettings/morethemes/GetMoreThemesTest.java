/*
 * Drives the theme catalogue from its list to a remote theme's preview, as a user would. The
 * catalogue fills its list off the UI thread, so waitFor polls until the adapter appears. The test
 * then clicks the first entry and builds the preview activity from the intent that the click
 * started. The preview also loads its screenshot off the UI thread, and waitFor polls again until
 * the image shows.
 */
package com.p1.tornenix.activities.themesettings.morethemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.p1.tornenix.activities.themesettings.previewremotetheme.PreviewRemoteThemeActivity;
import com.tornenix.ResourceIds;

import host.HostRunner;
import host.HostStores;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Get more themes: the catalogue from the theme server, and a theme's screenshots from the web. */
@RunWith(HostRunner.class)
public class GetMoreThemesTest {

    @Test
    public void theCatalogueListsItsThemesAndAPreviewLoadsTheThemesScreenshots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostStores.register();
        GetMoreThemesActivity catalogue = Robolectric.buildActivity(GetMoreThemesActivity.class,
                GetMoreThemesActivity.createIntent(app)).setup().get();
        final ListView list = catalogue.getListView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The served catalogue holds two themes, and the first item's text is Night.
        assertEquals(2, list.getCount());
        assertEquals("Night", list.getItemAtPosition(0).toString());

        // Under Robolectric the click does not start the preview itself. The started intent is
        // recorded on the application, and the preview is built from it by hand.
        shadowOf(list).performItemClick(0);
        Intent preview = shadowOf(app).getNextStartedActivity();
        PreviewRemoteThemeActivity activity = Robolectric.buildActivity(PreviewRemoteThemeActivity.class, preview)
                .setup().get();
        // Only the pager's first child is checked, which is the page that exists once setup
        // returns.
        final View page = ((ViewPager) activity.findViewById(ResourceIds.Id.pager)).getChildAt(0);
        final ImageView screenshot = page.findViewById(ResourceIds.Id.image);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screenshot.getVisibility() == View.VISIBLE;
            }
        });
        // Once the screenshot is visible, the progress view must be gone and the image must hold a
        // drawable, so an empty but visible view still fails.
        assertEquals(View.GONE, page.findViewById(ResourceIds.Id.progress).getVisibility());
        assertNotNull(screenshot.getDrawable());
    }

    /** Lets the main looper run until the work done off the UI thread has shown. */
    private static void waitFor(Callable<Boolean> shown) throws Exception {
        // The loop runs at most 500 rounds of a 10 ms sleep and a main-looper idle, about five
        // seconds. The sleep gives the worker time to post its result, and the idle runs what it
        // posted. On timeout the loop just returns and leaves the assertions that follow to report
        // it.
        for (int i = 0; i < 500 && !shown.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
