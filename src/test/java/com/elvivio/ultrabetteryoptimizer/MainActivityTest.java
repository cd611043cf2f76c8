/*
 * Checks MainActivity's three tab buttons against its ViewPager, and its banner, under
 * Robolectric. Each test builds the activity with setup and changes pages by a click or by
 * setCurrentItem. assertTab then compares every tab's background with the chosen or unchosen
 * drawable.
 */
package com.elvivio.ultrabetteryoptimizer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tabButtonsTurnThePagesAndTheBannerShowsOnline() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);

		activity.findViewById(R.id.btnAppDetail).performClick();
		// Buttons map to pages in the order btnUsage 0, btnAppDetail 1, btnMode 2.
		assertEquals(1, pager.getCurrentItem());
		assertTab(activity, R.id.btnAppDetail);
		activity.findViewById(R.id.btnMode).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTab(activity, R.id.btnMode);
		activity.findViewById(R.id.btnUsage).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertTab(activity, R.id.btnUsage);

		// Robolectric's default active network is connected, so the banner is expected to show.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adLayout).getVisibility());
	}

	@Test
	public void swipingToAPageMarksItsTabAsATapDoes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
		// A page change that skips the buttons must still update the tab images.
		assertTab(activity, R.id.btnAppDetail);
	}

	@Test
	public void bannerIsGoneWithoutANetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network stands for no connection at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());
	}

	private static void assertTab(MainActivity activity, int chosen) {
		for (int tab : new int[] {R.id.btnUsage, R.id.btnAppDetail, R.id.btnMode}) {
			int expected = tab == chosen ? R.drawable.chita : R.drawable.battery;
			// Separate getDrawable calls return different objects, so a shared constant state is
			// what shows they come from the same resource.
			assertSame(activity.getDrawable(expected).getConstantState(),
					activity.findViewById(tab).getBackground().getConstantState());
		}
	}
}
