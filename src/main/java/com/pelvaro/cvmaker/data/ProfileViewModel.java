/*
 * Holds the id of the profile being edited and publishes the loaded Resume through a LiveData.
 * Callers set the id with setProfileId before calling loadProfile. With the default -1, or with an
 * id that has no stored row, loadProfile publishes a new empty Resume. Both loading and saving go
 * through the DatabaseHelper singleton, which init must have created.
 */
package com.pelvaro.cvmaker.data;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvaro.cvmaker.model.Resume;

public class ProfileViewModel extends ViewModel {
    private int profileId = -1;
    /**
     * Created on first access in getProfileLiveData, so observers and loadProfile share one
     * instance.
     */
    private MutableLiveData<Resume> profileLiveData;

    public Resume saveProfile(Resume profile) {
        // The helper's return value is ignored because it is the same object, whose id the helper
        // fills in on the first insert.
        DatabaseHelper.getInstance().saveProfile(profile);
        return profile;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public MutableLiveData<Resume> getProfileLiveData() {
        if (profileLiveData == null) {
            profileLiveData = new MutableLiveData<>();
        }
        return profileLiveData;
    }

    public void loadProfile() {
        Resume profile;
        if (profileId != -1) {
            profile = DatabaseHelper.getInstance().getProfile(profileId);
            if (profile == null) {
                profile = new Resume();
            }
        } else {
            profile = new Resume();
        }
        // LiveData.setValue must run on the main thread, so the database read above also runs on
        // that thread.
        getProfileLiveData().setValue(profile);
    }
}
