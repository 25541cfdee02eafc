/*
 * Lists the saved resumes from DatabaseHelper in a RecyclerView, or shows an empty-state text when
 * there are none, and hosts the navigation drawer, a banner ad and a periodic rate prompt. Adding
 * or renaming a profile goes through a name dialog that starts AddProfileActivity with the name
 * and, for an existing resume, its id. Edit, delete and save callbacks arrive from ProfileAdapter
 * through ProfileActionListener. The list is reloaded in onResume, so onCreate must set
 * recyclerView, emptyView and database before that first reload.
 */
package com.pelvaro.cvmaker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.adapter.ProfileActionListener;
import com.pelvaro.cvmaker.adapter.ProfileAdapter;
import com.pelvaro.cvmaker.data.DatabaseHelper;
import com.pelvaro.cvmaker.model.Resume;
import com.pelvaro.cvmaker.util.ImageUtils;
import com.pelvaro.cvmaker.util.PreferenceHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen listing saved resumes. Each list callback receives a Resume, so the casts in
 * onDelete, saveProfile and onEdit rely on the adapter passing one.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, ProfileActionListener {
    /**
     * Holds the dialog from the latest showProfileDialog call; both button handlers dismiss
     * through it.
     */
    private AlertDialog alertDialog;
    private TextView emptyView;
    private ProfileAdapter adapter;
    private ActionBarDrawerToggle toggle;
    /**
     * loadProfiles replaces this list as a whole on each reload rather than changing it in place.
     */
    private List<Resume> profiles = new ArrayList<>();
    private RecyclerView recyclerView;
    private DatabaseHelper database;

    private void requestStoragePermission() {
        int WRITE_STORAGE_PERMISSION_REQUEST_CODE = 1;

        // Runtime permissions exist only from API 23; on older versions the install-time grant
        // applies, so nothing is requested.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // ask for permission
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Called from onResume and after each delete or save. It builds a new ProfileAdapter around
     * the freshly loaded list each time.
     */
    private void loadProfiles() {
        profiles = database.getAllProfiles();
        // When the list is empty, any earlier adapter stays attached but hidden, so the user sees
        // only emptyView.
        if (profiles.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new ProfileAdapter(this, profiles, this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts calls in the show_count preference and shows the prompt on every fourth one. Starting
     * from 0, the counts 0, 1 and 2 are raised to 1, 2 and 3; at 3 the counter resets to 0 and the
     * dialog opens.
     */
    private void showRateDialog() {
        // Once the user has ticked the never-show box, this returns at once and the counter no
        // longer advances.
        if (PreferenceHelper.isNeverShow(MainActivity.this)) {
            return;
        }
        int showCount = PreferenceHelper.getShowCount(MainActivity.this);
        if (showCount < 3) {
            PreferenceHelper.putIntPreference(MainActivity.this, "show_count", showCount + 1);
        } else {
            PreferenceHelper.putIntPreference(MainActivity.this, "show_count", 0);
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(MainActivity.this);
            dialogBuilder.title(R.string.rate_title);
            dialogBuilder.content(R.string.rate_content);
            dialogBuilder.positiveText(R.string.ok);
            dialogBuilder.negativeText(R.string.no_thanks);
            dialogBuilder.onAny((dialog, which) -> {
                Log.d("MainActivity", "onClick: " + String.valueOf(which));
                // The checkbox counts whichever button closed the dialog, so "no thanks" with the
                // box ticked also stops future prompts.
                if (dialog.isPromptCheckBoxChecked()) {
                    PreferenceHelper.putBooleanPreference(MainActivity.this, "never_show", true);
                }
                // Only the positive action opens the store page for this app's own package.
                if (which.equals(DialogAction.POSITIVE)) {
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent appStore = new Intent(Intent.ACTION_VIEW);
                    appStore.setData(Uri.parse(url));
                    startActivity(appStore);
                }
            });
            dialogBuilder.checkBoxPromptRes(R.string.never_show_again, false, null);
            dialogBuilder.show();
        }
    }

    /**
     * resume is null when called from the add button; otherwise its name fills the field and the
     * button reads "update" instead of "add".
     */
    public void showProfileDialog(final Resume resume) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.layout_dialog_add_profile, null);

        final EditText edt = dialogLayout.findViewById(R.id.profile_name);
        if (resume != null) {
            edt.setText(resume.getName());
        }
        builder.setView(dialogLayout);

        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        // Wired to the positive button after showing, so that a failed validation keeps the
        // dialog open.
        View.OnClickListener addListener = v -> {
            // When validateNotEmpty, given the input layout and the error text, returns false,
            // returning here leaves the dialog open for correction.
            if (!ImageUtils.validateNotEmpty((TextInputLayout) dialogLayout.findViewById(R.id.input_layout_profile_name), edt.getText().toString(), getString(R.string.err_msg_profile_name))) {
                return;
            }

            Intent addProfile = new Intent(getBaseContext(), AddProfileActivity.class);
            addProfile.putExtra("PROFILE_NAME", edt.getText().toString());
            // PROFILE_ID is added only when renaming an existing resume; for a new profile the
            // intent carries the name alone.
            if (resume != null) {
                addProfile.putExtra("PROFILE_ID", resume.getResumeId());
            }
            startActivity(addProfile);

            // alertDialog is assigned when the dialog is shown, before either button can be
            // pressed.
            alertDialog.dismiss();
        };
        // The listener is null here because the real one is attached after show(); a builder
        // listener would close the dialog even when validation fails.
        builder.setPositiveButton(getString(resume == null ? R.string.add : R.string.update), null);
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            alertDialog.dismiss();
        });

        // getButton returns the button only once the dialog is shown, which is why the listener is
        // set after builder.show().
        alertDialog = builder.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(addListener);
    }

    @Override
    public void onDelete(Object object) {
        // Failures are printed and swallowed. The list is reloaded only when deleteProfile returns
        // normally.
        Resume resume = (Resume) object;
        try {
            database.deleteProfile(resume.getResumeId());
            loadProfiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveProfile(String profileName, Object object) {
        // Sets the new name on the passed resume, stores it through insertProfile, and reloads the
        // list so the adapter shows the stored data.
        Resume resume = (Resume) object;
        resume.setName(profileName);
        database.insertProfile(resume);
        loadProfiles();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            // Finishing here takes MainActivity off the back stack while Settings is open.
            this.finish();
        } else if (id == R.id.nav_share) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_share_app) + " \n https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
        } else if (id == R.id.nav_other_app) {
            // The market: scheme needs a store app to handle it. If startActivity throws, for
            // example because no activity matches, the same developer page opens over https.
            try {
                Intent appIntent = new Intent(Intent.ACTION_VIEW);
                appIntent.setData(Uri.parse("market://developer?id=Example+Studio"));
                startActivity(appIntent);
            } catch (Exception e) {
                Intent otherAppIntent = new Intent(Intent.ACTION_VIEW);
                otherAppIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivity(otherAppIntent);
            }
        } else if (id == R.id.nav_help) {
            Intent helpIntent = new Intent(this, WelcomeActivity.class);
            // FROM_MENU makes WelcomeActivity show the slides even after the first launch and just
            // finish when they end.
            helpIntent.putExtra("FROM_MENU", true);
            startActivity(helpIntent);
        } else if (id == R.id.nav_about) {
            Intent aboutIntent = new Intent(this, AboutActivity.class);
            startActivity(aboutIntent);
        } else if (id == R.id.nav_privacy_policy) {
            Intent privacyIntent = new Intent(this, PrivacyPolicyActivity.class);
            startActivity(privacyIntent);
        }

        // The drawer closes for every item, unknown ids included, and returning true marks the
        // selection as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onEdit(Object object) {
        Resume resume = (Resume) object;
        Intent addProfile = new Intent(getBaseContext(), AddProfileActivity.class);
        addProfile.putExtra("PROFILE_NAME", resume.getName());
        addProfile.putExtra("PROFILE_ID", resume.getResumeId());
        startActivity(addProfile);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a closed drawer lets the activity handle back
        // normally.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ads SDK is initialized before the banner below loads its request.
        MobileAds.initialize(this, this.getString(R.string.admob_app_id));

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setLogo(R.drawable.ic_launcher);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toggle icon to the drawer's current state; onPostCreate repeats it
        // after any saved state is restored.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Load AdMob
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        FloatingActionButton fab = findViewById(R.id.add);
        fab.setOnClickListener(view -> showProfileDialog(null));

        // database has to be set here, because onResume calls loadProfiles right after onCreate.
        database = DatabaseHelper.getInstance();
        // Each creation of this screen counts toward the rate prompt's counter.
        showRateDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_other) {
            try {
                Intent appIntent = new Intent(Intent.ACTION_VIEW);
                appIntent.setData(Uri.parse("market://developer?id=Example+Studio"));
                startActivity(appIntent);
            } catch (Exception e) {
                Intent otherAppIntent = new Intent(Intent.ACTION_VIEW);
                otherAppIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivity(otherAppIntent);
            }
        }
        // Falls through to super even after handling action_other, so this method does not itself
        // report the item as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here shows profiles added or edited in AddProfileActivity when the user comes
        // back.
        loadProfiles();
        // The check runs on every resume, so a permission not yet granted is requested again each
        // time the screen returns.
        requestStoragePermission();
    }
}
