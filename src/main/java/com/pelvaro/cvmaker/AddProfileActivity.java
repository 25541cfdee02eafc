/*
 * Hosts a nine-page tabbed editor for one resume, where each page is a fragment that edits one
 * section. A ProfileViewModel, keyed by the PROFILE_ID extra, loads the stored resume, and a
 * LiveData observer copies it into the profile field. ProfileSaveTask saves in the background. It
 * copies the data of every page that has been created into that object, stores it through the view
 * model and then asks for a reload. After saving, the task can open GenerateProfileActivity for
 * the saved id and can finish the activity, first showing an interstitial ad if one has loaded.
 * Image picking goes through the cropper library, with a storage permission request when needed.
 * The cropped image is saved as a scaled JPEG and the pages are then refreshed.
 */
package com.pelvaro.cvmaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import com.pelvaro.cvmaker.adapter.ZoomPageTransformer;
import com.pelvaro.cvmaker.data.ProfileViewModel;
import com.pelvaro.cvmaker.model.Resume;
import com.pelvaro.cvmaker.resume.CareerObjectiveFragment;
import com.pelvaro.cvmaker.resume.ContactFragment;
import com.pelvaro.cvmaker.resume.DeclarationFragment;
import com.pelvaro.cvmaker.resume.EducationFragment;
import com.pelvaro.cvmaker.resume.ExperienceFragment;
import com.pelvaro.cvmaker.resume.OtherFragment;
import com.pelvaro.cvmaker.resume.ProjectFragment;
import com.pelvaro.cvmaker.resume.ReferenceFragment;
import com.pelvaro.cvmaker.resume.SummaryFragment;
import com.pelvaro.cvmaker.util.ImageUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class AddProfileActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
	/**
	 * Holds the picked image while permission request 201 is pending, so that
	 * onRequestPermissionsResult can start the crop once access is granted.
	 */
	private Uri pendingImageUri;
	private ViewPager viewPager;
	private TabLayout tabLayout;

	private ProfilePagerAdapter pagerAdapter;

	/**
	 * Each page field stays null until the pager creates or restores that page. saveProfile skips
	 * null fields, so a section whose page was never built keeps the values already in profile.
	 */
	private ContactFragment contactFragment;
	private SummaryFragment summaryFragment;
	private CareerObjectiveFragment careerFragment;
	private EducationFragment educationFragment;
	private ExperienceFragment experienceFragment;
	private ProjectFragment projectsFragment;
	private OtherFragment otherFragment;
	private ReferenceFragment referenceFragment;
	private DeclarationFragment declarationFragment;
	
	/**
	 * Replaced whole by the observer on each LiveData emission and by the object that
	 * profileViewModel.saveProfile returns. If it is still null at save time, saveProfile starts a
	 * new Resume.
	 */
	private Resume profile;
	
	private ProgressDialog progressDialog = null;
	private String profileName;
	private ProfileViewModel profileViewModel;
	private Observer<Resume> profileObserver;
	private PublisherInterstitialAd interstitialAd;
	/**
	 * Counts getItem calls. An ad is tried when the count is a multiple of 3 before the increment,
	 * so the 1st, 4th and 7th page builds try one (counter values 0, 3, 6).
	 */
	private int adShowCounter = 0;
	/**
	 * Stays -1 when the intent carries no PROFILE_ID, and is passed to the view model unchanged.
	 */
	private int profileId = -1;

	private void startImageCrop(Uri imageUri) {
		// The cropper returns its result to onActivityResult under
		// CROP_IMAGE_ACTIVITY_REQUEST_CODE.
		CropImage.activity(imageUri).start(this);
	}
	/**
	 * Starts loading one interstitial. The isLoaded checks in finishWithAd and getItem only pass
	 * after this load completes.
	 */
	final void requestAd() {
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
			.build();
		interstitialAd.loadAd(adRequest);
	}
	/**
	 * finishAfter closes the activity after saving and showPreview opens the preview. The
	 * one-argument constructor leaves showPreview false. Back press uses (true), save uses (false)
	 * and preview uses (false, true).
	 */
	private class ProfileSaveTask extends AsyncTask<Void, Void, String> {
		private boolean finishAfter;
		private boolean showPreview;

		public ProfileSaveTask(boolean finishAfter) {
			this.finishAfter = finishAfter;
		}
		public ProfileSaveTask(boolean finishAfter, boolean showPreview) {
			super();
			this.finishAfter = finishAfter;
			this.showPreview = showPreview;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... voids) {
			Log.d("AddProfileActivity", "doInBackground: ");
			// Runs the whole data copy and store off the main thread. The returned empty string
			// only reaches onPostExecute.
			saveProfile();
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			Log.d("AddProfileActivity", "onPostExecute: finish" + finishAfter);
			Log.d("AddProfileActivity", "onPostExecute: showPreview" + showPreview);
			Log.d("AddProfileActivity", "onPostExecute: ID: "+profile.getResumeId());
			super.onPostExecute(result);
			// Asks the view model to load again, using the id that saveProfile has just set, so
			// the observer receives the stored record.
			profileViewModel.loadProfile();
			try {
				// Once the activity is finishing, neither the preview nor the ad is started.
				if (isFinishing())
					return;
				// Both flags may be true; in that case the preview opens first and then the
				// activity finishes.
				if (showPreview) {
					Intent intent = new Intent(AddProfileActivity.this, GenerateProfileActivity.class);
					// Uses the id of the Resume returned by the save, so a resume that started
					// with id -1 opens under its stored id.
					intent.putExtra("PROFILE_ID", profile.getResumeId());
					AddProfileActivity.this.startActivity(intent);
				}
				if (finishAfter) {
					finishWithAd();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Setters run before the store call so that the saved object holds every created page's
	 * current values. Afterwards profile and the view model's id both point at the stored record.
	 */
	private void saveProfile() {
		Log.d("AddProfileActivity", "saveProfile: ");
		if (profile ==  null) {
			profile = new Resume();
		}
		// If collectData returns null, the contact info already in profile is kept.
		if (contactFragment != null && contactFragment.collectData() != null) {
			profile.setContactInfo(contactFragment.collectData());
		}
		if (careerFragment != null) {
			profile.setCareerObjective(careerFragment.getObjectiveText());
		}
		if (summaryFragment != null) {
			profile.setResumeHeading(summaryFragment.getName());
			profile.setResumeSummary(summaryFragment.getSummary());
		}
		if (declarationFragment != null) {
			profile.setDeclaration(declarationFragment.getDeclaration());
		}

		if (educationFragment != null) {
			profile.setEducationList(educationFragment.getEducationList());
		}
		if (experienceFragment != null) {
			profile.setExperienceList(experienceFragment.getExperiences());
		}
		if (otherFragment != null) {
			profile.setHobbyList(otherFragment.getHobbies());
			profile.setAchievementList(otherFragment.getAchievements());
			profile.setSkillList(otherFragment.getSkills());
			profile.setLanguageList(otherFragment.getLanguages());
		}
		if (projectsFragment != null) {
			profile.setProjectList(projectsFragment.getProjects());
		}
		if (referenceFragment != null) {
			profile.setReferenceList(referenceFragment.getReferences());
		}
		
		profile = profileViewModel.saveProfile(profile);
		// The next loadProfile then targets the stored record, for example a resume opened with -1
		// and then saved.
		profileViewModel.setProfileId(profile.getResumeId());
	}
	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Moves the pager to the int returned by tab.getPosition(), keeping page and selected tab in step.
		viewPager.setCurrentItem(tab.getPosition());
	}
	/**
	 * When interstitialAd.isLoaded() is true, AddProfileFinishAdListener is attached before show() is
	 * called. Otherwise the activity finishes immediately.
	 */
	private void finishWithAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.setAdListener(new AddProfileFinishAdListener(AddProfileActivity.this));
			interstitialAd.show();
		} else {
			finish();
		}
	}
	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handle result of pick image chooser
		if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
			// Resolves the image Uri from the chooser result, which can come from the camera or
			// from a gallery pick.
			Uri imageUri = CropImage.getPickImageResultUri(this, data);
			boolean requirePermissions = false;
			// If reading this Uri needs READ_EXTERNAL_STORAGE, the crop is deferred to
			// onRequestPermissionsResult. The Uri is kept and a request is made with code 201.
			if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
				// request permissions and handle the result in onRequestPermissionsResult()
				requirePermissions = true;
				pendingImageUri = imageUri;
				requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 201);
			}

			if (!requirePermissions) {
				startImageCrop(imageUri);
			}
		} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			// The crop result is read before resultCode is checked, because both the success
			// branch and the error branch use it.
			CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK) {
				// Stores the cropped image as a scaled JPEG under profile.getName(), which the
				// observer sets from the PROFILE_NAME extra.
				ImageUtils.saveScaledJpeg(this, cropResult.getUri(), profile.getName());
				// refresh the pages
				refreshPages();

			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				cropResult.getError();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back closes the activity only through the save
		// task's finishWithAd after the save completes.
		new ProfileSaveTask(true).execute();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_profile);
		profileId = getIntent().getIntExtra("PROFILE_ID", -1);
		profileName = getIntent().getStringExtra("PROFILE_NAME");

		profileViewModel = ViewModelProviders.of(this)
			.get(ProfileViewModel.class);

		// The id is set before the observer is registered and before loadProfile, so the first
		// load targets this profile.
		profileViewModel.setProfileId(profileId);
		profileObserver = new Observer<Resume>() {
			@Override
			public void onChanged(Resume resume) {
				Log.d("AddProfileActivity", "profileObserver: ");
				profile = resume;
				// The name from the PROFILE_NAME extra overrides the stored one on every emission;
				// it becomes null when the extra is absent.
				profile.setName(profileName);
			}
		};
		profileViewModel.getProfileLiveData().observe(this, profileObserver);
		profileViewModel.loadProfile();
		MobileAds.initialize(this, this.getString(R.string.admob_app_id));

		// Built with the application context and made non-cancelable; onDestroy dismisses it if it
		// is showing.
		progressDialog = new ProgressDialog(getApplicationContext());
		progressDialog.setMessage(getString(R.string.saving_profile));
		progressDialog.setCancelable(false);

		// The ad is created and its load is requested before the pager exists, because getItem and
		// finishWithAd read it.
		interstitialAd = new PublisherInterstitialAd(AddProfileActivity.this);
		interstitialAd.setAdUnitId(AddProfileActivity.this.getString(R.string.inter_ad_unit_id));
		requestAd();

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Nine tabs, in the same order as tabTitles and the getItem cases.
		tabLayout = findViewById(R.id.tabLayout);
		TabLayout.Tab tab = tabLayout.newTab();
		tab.setText(getString(R.string.contact));
		tabLayout.addTab(tab);

		tab = tabLayout.newTab();
		tab.setText(getString(R.string.resume_heading_summary));
		tabLayout.addTab(tab);
		
		tab = tabLayout.newTab();
		tab.setText(getString(R.string.career));
		tabLayout.addTab(tab);

		tab = tabLayout.newTab();
		tab.setText(getString(R.string.education));
		tabLayout.addTab(tab);

		tab = tabLayout.newTab();
		tab.setText(getString(R.string.experience));
		tabLayout.addTab(tab);

		tab = tabLayout.newTab();
		tab.setText(getString(R.string.projects));
		tabLayout.addTab(tab);

		tab = tabLayout.newTab();
		tab.setText(getString(R.string.other));
		tabLayout.addTab(tab);

		tab = tabLayout.newTab();
		tab.setText(getString(R.string.reference));
		tabLayout.addTab(tab);

		tab = tabLayout.newTab();
		tab.setText(getString(R.string.declaration));
		tabLayout.addTab(tab);

		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		viewPager = findViewById(R.id.pager);
		
		viewPager.setPageTransformer(true, new ZoomPageTransformer());
		
		pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());


		viewPager.setAdapter(pagerAdapter);
		tabLayout.addOnTabSelectedListener(this);
		// setupWithViewPager fills the tabs from the adapter's getPageTitle, so tabTitles decides
		// the titles shown.
		tabLayout.setupWithViewPager(viewPager);

		BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
		// View PDF saves and opens the preview without finishing, and Save PDF only saves.
		// Returning true marks the item as selected.
		bottomNavigationView.setOnNavigationItemSelectedListener(menuItem -> {
			switch (menuItem.getItemId()) {
				case R.id.action_view_pdf:
					Log.d("AddProfileActivity", "onCreate: action_view_pdf");
					new ProfileSaveTask(false, true).execute();
					break;
				case R.id.action_save_pdf:
					Log.d("AddProfileActivity", "onCreate: action_save_pdf");
					new ProfileSaveTask(false).execute();
					break;
			}
			return true;
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add_profile, menu);
		return true;
	}
	@Override
	protected void onDestroy() {
		Log.d("AddProfileActivity", "onDestroy: ");
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The toolbar actions mirror the bottom navigation: save only, or save and preview.
		if (itemId == R.id.action_save) {
			new ProfileSaveTask(false).execute();
			return true;
		}
		if (itemId == R.id.action_preview) {
			new ProfileSaveTask(false, true).execute();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 201) {
			// The crop starts only when a Uri is pending and the first grant result is granted.
			// grantResults can be empty if the request was interrupted.
			if (pendingImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startImageCrop(pendingImageUri);
			} else {
				Toast.makeText(this, getString(R.string.msg_pick_image), Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Creates each page once, caches it in the activity's fields and returns the cached instance
	 * on later calls.
	 */
	class ProfilePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
		/**
		 * Length 9 sets the page count. Index order must match the tabs added in onCreate and the
		 * cases in getItem(int).
		 */
		private String []tabTitles = new String[9];
		final AddProfileActivity activity = AddProfileActivity.this;

		public ProfilePagerAdapter (androidx.fragment.app.FragmentManager fm) {
			super(fm);
			tabTitles[0] = AddProfileActivity.this.getString(R.string.contact);
			tabTitles[1] = AddProfileActivity.this.getString(R.string.resume_heading_summary);
			tabTitles[2] = AddProfileActivity.this.getString(R.string.career);
			tabTitles[3] = AddProfileActivity.this.getString(R.string.education);
			tabTitles[4] = AddProfileActivity.this.getString(R.string.experience);
			tabTitles[5] = AddProfileActivity.this.getString(R.string.projects);
			tabTitles[6] = AddProfileActivity.this.getString(R.string.other);
			tabTitles[7] = AddProfileActivity.this.getString(R.string.reference);
			tabTitles[8] = AddProfileActivity.this.getString(R.string.declaration);
			
		}
		@Override
		public int getCount() {
			// Nine pages, one per entry in tabTitles.
			return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged treat every page as changed, so
			// refreshPages makes the pager instantiate all pages again.
			return POSITION_NONE;
		}
		@Override
		public Fragment getItem(int position) {
			Fragment frag = null;
			// Every third page build shows the loaded interstitial, handing this adapter to
			// AddProfileRefreshAdListener.
			if (adShowCounter % 3 == 0) {

				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AddProfileRefreshAdListener(this));
					interstitialAd.show();
				}
			}
			adShowCounter++;
			// A position outside 0 to 8 returns null.
			switch (position) {
				case 0:
					if (contactFragment == null)
						contactFragment = ContactFragment.newInstance();
					frag = contactFragment;
					break;
				case 1:
					if (summaryFragment == null)
						summaryFragment = SummaryFragment.newInstance();
					frag = summaryFragment;
					break;
				case 2:
					if (careerFragment == null)
						careerFragment = CareerObjectiveFragment.newInstance();
					frag = careerFragment;
					break;
				case 3:
					if (educationFragment == null)
						educationFragment = EducationFragment.newInstance();
					frag = educationFragment;
					break;
				case 4:
					if (experienceFragment == null)
						experienceFragment = ExperienceFragment.newInstance();
					frag = experienceFragment;
					break;
				case 5:
					if (projectsFragment == null)
						projectsFragment = ProjectFragment.newInstance();
					frag = projectsFragment;
					break;
				case 6:
					if (otherFragment == null)
						otherFragment = OtherFragment.newInstance();
					frag = otherFragment;
					break;
				case 7:
					if (referenceFragment == null)
						referenceFragment = ReferenceFragment.newInstance();
					frag = referenceFragment;
					break;
				case 8:
					if (declarationFragment == null)
						declarationFragment = DeclarationFragment.newInstance();
					frag = declarationFragment;
					break;
			}
			return frag;
		}

		/** A page the fragment manager restored after a recreation skips getItem, so its field is set here. */
		@Override
		public Object instantiateItem(android.view.ViewGroup container, int position) {
			// super returns the fragment the manager already holds for this position, or calls
			// getItem to make one.
			Object frag = super.instantiateItem(container, position);
			switch (position) {
				case 0: contactFragment = (ContactFragment) frag; break;
				case 1: summaryFragment = (SummaryFragment) frag; break;
				case 2: careerFragment = (CareerObjectiveFragment) frag; break;
				case 3: educationFragment = (EducationFragment) frag; break;
				case 4: experienceFragment = (ExperienceFragment) frag; break;
				case 5: projectsFragment = (ProjectFragment) frag; break;
				case 6: otherFragment = (OtherFragment) frag; break;
				case 7: referenceFragment = (ReferenceFragment) frag; break;
				case 8: declarationFragment = (DeclarationFragment) frag; break;
			}
			return frag;
		}
	}
	public void refreshPages() {
		// Called after the cropped image is saved, so the pages are rebuilt with it.
		viewPager.getAdapter().notifyDataSetChanged();
	}
}
