/*
 * Launches the main activity under Robolectric and checks its tab strip: exactly four tabs, in the
 * order Breaking News, Home, Emerg, Weather. The other tests depend on this order when they pick
 * pager item 1 for Home or item 3 for Weather.
 */
package com.selbetia.kerala;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;
import com.selbetia.kerala.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void showsFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Breaking News", tabs.getTabAt(0).getText().toString());
        assertEquals("Home", tabs.getTabAt(1).getText().toString());
        assertEquals("Emerg", tabs.getTabAt(2).getText().toString());
        assertEquals("Weather", tabs.getTabAt(3).getText().toString());
    }
}
