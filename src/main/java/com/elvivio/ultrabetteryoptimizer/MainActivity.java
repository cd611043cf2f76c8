/*
 * Hosts three fragments in a ViewPager with one button per page. The selected page's button gets
 * the chita background and the others get the battery background. Button taps move the pager, and
 * swipes call setTab through the page-change listener, so both paths keep the highlight in step.
 * The activity also sets up an ad banner and an interstitial ad object, forwards lifecycle calls
 * to the latter, and sets Preferences.activityInForeground true in onCreate and onResume and false
 * in onPause and onDestroy.
 */
package com.elvivio.ultrabetteryoptimizer;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends FragmentActivity {

	Button usage,appDetail,mode;
	ViewPager pager;
	private AdView adview;
	private StartAppAd startAppAd;
	private LinearLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.activity_main);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		// initAds creates startAppAd here so it already exists when onResume, onPause and
		// onBackPressed forward calls to it.
		this.initAds();
		// Creating AdMob ad banner
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);
		// The banner is requested whether or not a network is up. isOnline only decides whether
		// its layout is shown, and that check runs once, at creation.
		adview.loadAd(new AdRequest.Builder().build());
		// show the ad only when online
		if(isOnline()) {
			 
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}

		// Preferences.activityInForeground is set here and in onResume, and cleared in onPause and
		// onDestroy.
		Preferences.activityInForeground=true;
		usage=(Button)findViewById(R.id.btnUsage);
		appDetail=(Button)findViewById(R.id.btnAppDetail);
		mode=(Button)findViewById(R.id.btnMode);
		pager=(ViewPager)findViewById(R.id.viewPager);
		
		// FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem
		// is called only when a page's fragment does not exist yet.
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		usage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0);
				usage.setBackgroundResource(R.drawable.chita);
				appDetail.setBackgroundResource(R.drawable.battery);
				mode.setBackgroundResource(R.drawable.battery);
			}
		});
		
		appDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1);
				usage.setBackgroundResource(R.drawable.battery);
				appDetail.setBackgroundResource(R.drawable.chita);
				mode.setBackgroundResource(R.drawable.battery);
				
			}
		});
		
		
		mode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(2);
				usage.setBackgroundResource(R.drawable.battery);
				appDetail.setBackgroundResource(R.drawable.battery);
				mode.setBackgroundResource(R.drawable.chita);
			}
		});
		
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				setTab(position);
			}
		});
	}
	/**
	 * Sets the highlight for pos 0 to 2; any other value changes nothing. When called from
	 * onPageSelected, the pager is already on that page.
	 */
	void setTab(int pos)
	{
		if(pos==0)
		{
			pager.setCurrentItem(0);
			usage.setBackgroundResource(R.drawable.chita);
			appDetail.setBackgroundResource(R.drawable.battery);
			mode.setBackgroundResource(R.drawable.battery);
		}
		else if(pos==1)
		{
			pager.setCurrentItem(1);
			usage.setBackgroundResource(R.drawable.battery);
			appDetail.setBackgroundResource(R.drawable.chita);
			
			mode.setBackgroundResource(R.drawable.battery);
		}
		else if(pos==2)
		{
			pager.setCurrentItem(2);
			
			usage.setBackgroundResource(R.drawable.battery);
			appDetail.setBackgroundResource(R.drawable.battery);
			
			mode.setBackgroundResource(R.drawable.chita);
		}
	}
	
	
	private class MyPagerAdapter extends FragmentPagerAdapter 
	{
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Fixed at three pages, which matches the three buttons and cases 0 to 2 in getItem.
			return 3;
		}

		@Override
		public Fragment getItem(int pos) {

			Fragment fragment;
			switch (pos) 
			{
			case 0:
				fragment = FirstFragment.newInstance("FirstFragment, Instance 1");
				break;
		
			case 1:
				fragment = SecondFragment.newInstance("SecondFragment, Instance 1");
				break;
				
			case 2:
				fragment = ThirdFragment.newInstance("ThirdFragment, Instance 1");
				break;

			default:
				fragment = ThirdFragment.newInstance("ThirdFragment, Default");
				break;
			}
			
			return fragment;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		Preferences.activityInForeground=true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Preferences.activityInForeground=false;
	}
	
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active. That case counts as
		// offline, as does a network that is neither connected nor connecting.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private void initAds() {
		startAppAd = new StartAppAd(this);
		startAppAd.onResume();
	}

	 @Override
	 public void onBackPressed() {
	 	super.onBackPressed();
	 	startAppAd.onBackPressed();
	 }
	 
	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
		Preferences.activityInForeground=false;
	}
	
	
}
