/*
 * Base for the resume editing screens. onCreate looks up the ProfileViewModel scoped to the host
 * activity, so every form fragment in that activity shares one resume, and observes its LiveData.
 * Each emission stores the resume, then calls onResumeLoaded, then refreshViews, which subclasses
 * implement.
 */
package com.pelvaro.cvmaker.resume;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import androidx.fragment.app.Fragment;

import com.pelvaro.cvmaker.data.ProfileViewModel;
import com.pelvaro.cvmaker.model.Resume;

public abstract class ResumeFormFragment extends Fragment {


    protected ProfileViewModel viewModel;
    protected Observer<Resume> resumeObserver;
    protected Resume resume;

    abstract void onResumeLoaded();

    abstract void refreshViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);

        resumeObserver = (Resume dataResume) -> {
            resume = dataResume;
            onResumeLoaded();
            refreshViews();
        };

        // With this fragment as owner, LiveData delivers only while the fragment is at least
        // started, which is after onCreateView, so subclass views exist when refreshViews runs.
        viewModel.getProfileLiveData().observe(this, resumeObserver);



    }
}
