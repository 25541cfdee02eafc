package com.pelvaro.cvmaker.resume;

import android.os.Bundle;

import androidx.lifecycle.B;
import androidx.lifecycle.s;

import b.k.a.h;

import com.pelvaro.cvmaker.data.ProfileViewModel;
import com.pelvaro.cvmaker.model.Resume;

/**
 * On every emission it stores the resume, then calls onResumeLoaded before refreshViews. The
 * observer is owned by this fragment.
 */
public abstract class ResumeFormFragment extends h {


    protected ProfileViewModel viewModel;
    protected s<Resume> resumeObserver;
    protected Resume resume;

    abstract void onResumeLoaded();

    abstract void refreshViews();

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        viewModel = B.a(k()).a(ProfileViewModel.class);

        resumeObserver = (Resume dataResume) -> {
            resume = dataResume;
            onResumeLoaded();
            refreshViews();
        };

        viewModel.getProfileLiveData().a(this, resumeObserver);



    }
}
