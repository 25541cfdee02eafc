/*
 * Shows the resume chosen by PROFILE_ID in sixteen layouts, one ResumePreviewFragment page per
 * tab. The bottom navigation sends view, share and save to the fragment of the current page, found
 * in previewFragments by the pager's current item. The adapter builds each page on first request,
 * tags it with its layout index and shows an interstitial on every third build when one has
 * loaded. The storage write permission is checked each time the activity resumes.
 */
package com.pelvaro.cvmaker;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import com.pelvaro.cvmaker.adapter.ZoomPageTransformer;
import com.pelvaro.cvmaker.data.ProfileViewModel;
import com.pelvaro.cvmaker.model.Resume;
import com.pelvaro.cvmaker.resume.Resume9Fragment;
import com.pelvaro.cvmaker.resume.Resume10Fragment;
import com.pelvaro.cvmaker.resume.Resume11Fragment;
import com.pelvaro.cvmaker.resume.Resume12Fragment;
import com.pelvaro.cvmaker.resume.Resume13Fragment;
import com.pelvaro.cvmaker.resume.Resume14Fragment;
import com.pelvaro.cvmaker.resume.Resume15Fragment;
import com.pelvaro.cvmaker.resume.Resume1Fragment;
import com.pelvaro.cvmaker.resume.Resume2Fragment;
import com.pelvaro.cvmaker.resume.Resume3Fragment;
import com.pelvaro.cvmaker.resume.Resume4Fragment;
import com.pelvaro.cvmaker.resume.Resume5Fragment;
import com.pelvaro.cvmaker.resume.Resume6Fragment;
import com.pelvaro.cvmaker.resume.Resume7Fragment;
import com.pelvaro.cvmaker.resume.Resume8Fragment;
import com.pelvaro.cvmaker.resume.ResumePreviewFragment;
import com.pelvaro.cvmaker.resume.ResumePdfFragment;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class GenerateProfileActivity extends BaseActivity implements TabLayout.OnTabSelectedListener
{
	private int profileId = -1;
	private TabLayout tabLayout;
	private PreviewPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private Resume profile;
	private ProfileViewModel profileViewModel;
	private Observer<Resume> profileObserver;
	/**
	 * One slot per tab, filled on first request in PreviewPagerAdapter.getItem (or instantiateItem
	 * for a restored page) and indexed by the pager's current item.
	 */
	private ResumePreviewFragment[] previewFragments;
	/**
	 * Package-visible so that the inner adapter can show it.
	 */
	PublisherInterstitialAd interstitialAd;
	int adShowCounter = 0;
	/**
	 * Its length, 16, sets both the page count and the size of previewFragments.
	 */
	private String [] tabTitles;

	final void requestAd() {
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);
	}

	private void setupTabs()
	{
		tabTitles = new String[16];
		tabTitles[0] = getString(R.string.resume_format1);
		tabTitles[1] = getString(R.string.resume_format2);
		tabTitles[2] = getString(R.string.resume_format3);
		tabTitles[3] = getString(R.string.resume_format4);
		tabTitles[4] = getString(R.string.resume_format5);
		tabTitles[5] = getString(R.string.resume_format6);
		tabTitles[6] = getString(R.string.resume_format7);
		tabTitles[7] = getString(R.string.resume_format8);
		tabTitles[8] = getString(R.string.resume_format9);
		tabTitles[9] = getString(R.string.resume_format10);
		tabTitles[10] = getString(R.string.resume_format11);
		tabTitles[11] = getString(R.string.resume_format12);
		tabTitles[12] = getString(R.string.resume_format13);
		tabTitles[13] = getString(R.string.resume_format14);
		tabTitles[14] = getString(R.string.resume_format15);
		tabTitles[15] = getString(R.string.resume_format16);
		for (int i = 0; i < tabTitles.length; i++)
		{
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(tabTitles[i]);
			tabLayout.addTab(tab);
		}
		// Sized from tabTitles, so every pager position 0 to 15 has a slot.
		previewFragments = new ResumePreviewFragment[tabTitles.length];
	}
	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generate_profile);
		profileId = getIntent().getIntExtra("PROFILE_ID", -1);
		profileViewModel = ViewModelProviders.of(this)
				.get(ProfileViewModel.class);

		// The id is set before loadProfile, which runs once the observer is registered.
		profileViewModel.setProfileId(profileId);

		profileObserver = new Observer<Resume>() {
			@Override
			public void onChanged(Resume resume) {
				profile = resume;
			}
		};
		profileViewModel.getProfileLiveData().observe(this, profileObserver);


		profileViewModel.loadProfile();

		MobileAds.initialize(this, getString(R.string.admob_app_id));

		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));
		requestAd();

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		// Must run before the adapter is created, because getCount, getPageTitle and getItem read
		// tabTitles and previewFragments.
		setupTabs();
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		viewPager = (ViewPager) findViewById(R.id.pager);

		viewPager.setPageTransformer(true, new ZoomPageTransformer());

		pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabLayout.addOnTabSelectedListener(this);
		// setupWithViewPager fills the tabs from getPageTitle, which returns the same tabTitles.
		tabLayout.setupWithViewPager(viewPager);

		BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
		bottomNavigationView.setOnNavigationItemSelectedListener(menuItem ->
		{
			switch (menuItem.getItemId())
			{
				case R.id.action_view_pdf:
					// The pager has always built its current page, so this slot was filled by
					// getItem or by instantiateItem.
					previewFragments[viewPager.getCurrentItem()].startPdfPreview();
					break;
				case R.id.action_share_pdf:
					previewFragments[viewPager.getCurrentItem()].startPdfExport();
					break;
				case R.id.action_save_pdf:
					previewFragments[viewPager.getCurrentItem()].onSaveClicked();
					
					break;
			}
			return true;
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a denied permission is asked for again each time the activity
		// returns to the foreground.
		checkStoragePermission();
	}


	public boolean checkStoragePermission ()
	{
		// Below API 23 permissions are granted at install time, so the method returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			int result = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (result == PackageManager.PERMISSION_GRANTED) {

				return true;

			} else {
				ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
				return false;
			}
		}
		return true;
	}
	/**
	 * The state adapter may destroy pages far from the current one and keep their saved state. The
	 * slot still holds the last instance it created or restored.
	 */
	class PreviewPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter
	{
		/**
		 * Index 0 gives ResumePdfFragment and 1 to 15 give Resume1Fragment to Resume15Fragment. Any
		 * other index falls back to ResumePdfFragment.
		 */
		private ResumePreviewFragment createFragment(int index) {
			switch (index) {
				case 0:
					return ResumePdfFragment.newInstance();
				case 1:
					return Resume1Fragment.newInstance();
				case 2:
					return Resume2Fragment.newInstance();
				case 3:
					return Resume3Fragment.newInstance();
				case 4:
					return Resume4Fragment.newInstance();
				case 5:
					return Resume5Fragment.newInstance();
				case 6:
					return Resume6Fragment.newInstance();
				case 7:
					return Resume7Fragment.newInstance();
				case 8:
					return Resume8Fragment.newInstance();
				case 9:
					return Resume9Fragment.newInstance();
				case 10:
					return Resume10Fragment.newInstance();
				case 11:
					return Resume11Fragment.newInstance();
				case 12:
					return Resume12Fragment.newInstance();
				case 13:
					return Resume13Fragment.newInstance();
				case 14:
					return Resume14Fragment.newInstance();
				case 15:
					return Resume15Fragment.newInstance();
				case 16:
					return Resume15Fragment.newInstance();
			}
			return ResumePdfFragment.newInstance();
		}
		final GenerateProfileActivity activity = GenerateProfileActivity.this;
		public PreviewPagerAdapter (androidx.fragment.app.FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			// Sixteen pages, from tabTitles.
			return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Every third build tries the ad, with counter values 0, 3, 6 and so on, handing this
			// adapter to GenerateProfileRefreshAdListener.
			if (adShowCounter % 3 == 0) {

				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new GenerateProfileRefreshAdListener(this));
					interstitialAd.show();
				}
			}
			adShowCounter++;
			// A slot is created and given its layout index only once. For example, position 3
			// gives Resume3Fragment with index 3, and later calls reuse that instance.
			if (previewFragments[position] == null) {
				previewFragments[position] = createFragment(position);
				previewFragments[position].setLayoutIndex(position);
			}
			return previewFragments[position];
		}

		/** A page the fragment manager restored after a recreation skips getItem, so it is kept here. */
		@Override
		public Object instantiateItem(android.view.ViewGroup container, int position) {
			previewFragments[position] = (ResumePreviewFragment) super.instantiateItem(container, position);
			return previewFragments[position];
		}
	}
	@Override
	public void onBackPressed() {
		// When interstitialAd.isLoaded() is true, back waits on GenerateProfileFinishAdListener instead
		// of calling super.onBackPressed.
		if (interstitialAd.isLoaded()) {
			interstitialAd.setAdListener(new GenerateProfileFinishAdListener(GenerateProfileActivity.this));
			interstitialAd.show();
		} else {
			super.onBackPressed();
		}
	}
}
