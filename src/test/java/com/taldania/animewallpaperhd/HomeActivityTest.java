/*
 * Starts the app as the launcher would, through Start.launch, then checks that HomeActivity lists
 * the four titles in order. It also checks that clicking position 2 starts Gallery205776, the
 * third entry of GALLERIES.
 */
package com.taldania.animewallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherOpensHomeWhichListsAndOpensTheGalleries() throws Exception {
        Activity home = Start.launch();
        assertEquals(HomeActivity.class, home.getClass());

        ListView galleries = home.findViewById(R.id.galleries);
        assertEquals(4, galleries.getAdapter().getCount());
        assertEquals("Gallery 1", galleries.getAdapter().getItem(0));
        assertEquals("Gallery 4", galleries.getAdapter().getItem(3));

        // With a null view, the click goes straight to the OnItemClickListener; HomeActivity uses
        // only the position, not the id.
        galleries.performItemClick(null, 2, 2);
        assertEquals(Gallery205776.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
