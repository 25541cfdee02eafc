/*
 * Lets the user build the work experience list of a resume. The list comes from the loaded resume
 * and is shown through an ExperienceAdapter that is rebuilt each time the fragment resumes.
 * Entries are added or edited in a form dialog. Both add and edit go through showDialog, which
 * fills the form from an existing entry or leaves it blank, then hands saving to a
 * JobSaveListener. Deletes arrive through onDelete, which also updates the empty-list tip.
 * getExperiences returns the same list object that the adapter and onDelete work on.
 */
package com.pelvaro.cvmaker.resume;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.adapter.DataCallback;
import com.pelvaro.cvmaker.adapter.ExperienceAdapter;
import com.pelvaro.cvmaker.model.Experience;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Edits a list of Experience entries shown in a RecyclerView. The adapter gets this fragment as
 * its DataCallback, and onDelete and onEdit below handle what it reports.
 */
public class ExperienceFragment extends ResumeFormFragment  implements DataCallback {
    /**
     * Holds the most recently shown form dialog. The cancel button reads this field when clicked,
     * so it closes whichever dialog showDialog opened last.
     */
    AlertDialog dialog;
    /**
     * Replaced with a new adapter on every refreshViews call. onDelete notifies whichever adapter
     * is current, so it depends on refreshViews having run first.
     */
    ExperienceAdapter adapter;
    /**
     * Starts empty so the tip check in onCreateView has a list before a resume loads.
     * setExperiences swaps in the given list itself rather than copying it.
     */
    ArrayList<Experience> experiences = new ArrayList<>();
    TextView tipView;
    private RecyclerView recyclerView;

    /**
     * Only the empty string fails, so a title of a single space passes. On failure the message is
     * set as the layout's error and false is returned. On success the error display is turned off.
     */
    boolean validateField(TextInputLayout inputLayoutTitle, String title, String msg) {
        if (title.isEmpty()) {
            inputLayoutTitle.setError(msg);
            return false;
        }
        inputLayoutTitle.setErrorEnabled(false);
        return true;
    }

    public static ExperienceFragment newInstance(){
        return new ExperienceFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter each time the fragment comes back, so it shows the current
        // experiences list, including one set by onResumeLoaded.
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tip only shows when the list is empty. refreshViews sets it again once the resume has
        // arrived.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.layout_experience, container, false);
        FloatingActionButton addButton = (FloatingActionButton) view.findViewById(R.id.add);
        addButton.setOnClickListener(v -> showDialog(null));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tipView = view.findViewById(R.id.tip);
        tipView.setVisibility(experiences.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    public void showDialog(Experience experience) {
        // A null entry means add mode: the positive button reads Add and JobSaveListener is told
        // the entry is new. Otherwise the button reads Update and the form starts with the entry's
        // values.
        boolean isNew = experience == null;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View dialoglayout = layoutInflater.inflate(R.layout.layout_dialog_experience, null);
        alertDialogBuilder.setView(dialoglayout);
        // Not cancelable, so back presses and outside taps do not close the form; only the two
        // buttons do.
        alertDialogBuilder.setCancelable(false);
        // The real click handler is set after show() so the dialog is not closed automatically
        alertDialogBuilder.setPositiveButton(getString(isNew ? R.string.add : R.string.update), (dialogInterface, i) -> {});
        // Cancel hides the soft keyboard before dismissing.
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  dialog.dismiss(); });

        if(experience!=null){
            ((EditText) dialoglayout.findViewById(R.id.job_title)).setText(experience.getJobTitle());
            ((EditText) dialoglayout.findViewById(R.id.job_desc)).setText(experience.getDescription());
            ((EditText) dialoglayout.findViewById(R.id.company)).setText(experience.getCompanyName());
            ((CheckBox) dialoglayout.findViewById(R.id.still_working)).setChecked(experience.isStillWorking());
            ((EditText) dialoglayout.findViewById(R.id.from_work)).setText(experience.getFrom());
            ((EditText) dialoglayout.findViewById(R.id.to_work)).setText(experience.getTo());
        }

        // Tapping the start date field opens a date picker set to today. Its DateSetListener2 gets
        // the fragment and this field.
        EditText fromView=(EditText)dialoglayout.findViewById(R.id.from_work);
        fromView.setOnClickListener(view ->{
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(),
                    new DateSetListener2(ExperienceFragment.this, fromView), calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } );


        EditText toView=(EditText)dialoglayout.findViewById(R.id.to_work);
        // The end date field opens its own picker, also set to today, and hands the result to a
        // DatePickListener rather than a DateSetListener2.
        toView.setOnClickListener(view ->{
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog1= new DatePickerDialog(getActivity(), new DatePickListener(ExperienceFragment.this, toView),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog1.show();
        } );

        // getButton only returns the button once the dialog has been shown, so the save listener
        // can only be attached after show().
        dialog = alertDialogBuilder.show();
        // JobSaveListener receives the fragment, the add/edit flag, the entry being edited (null
        // when adding) and the form view it reads inputs from.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new JobSaveListener(this, isNew, experience, dialoglayout));
    }

    @Override
    public void onDelete(Object result) {
        // The adapter reports a delete as a boxed Integer; any other object makes this cast throw
        // ClassCastException.
        Integer index = (Integer) result;
        experiences.remove(index);
        adapter.notifyDataSetChanged();
        // The tip reappears once the last entry is gone.
        tipView.setVisibility(experiences.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the given list itself, so later changes here also change the caller's list. It appears
     * on screen at the next refreshViews.
     */
    public void setExperiences(ArrayList<Experience> experiences) {
        this.experiences = experiences;
    }


    @Override
    public void onEdit(Object result) {
        // onEdit carries the entry to edit and reopens the dialog filled with it.
        Experience experience = (Experience) result;
        showDialog(experience);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void onResumeLoaded() {
        setExperiences(resume.getExperienceList());
    }

    @Override
    void refreshViews() {
        // A null list leaves the current adapter and tip as they are.
        if(experiences!=null) {
            tipView.setVisibility(experiences.isEmpty() ? View.VISIBLE : View.GONE);
            adapter = new ExperienceAdapter(experiences, this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see deletes and any other changes made to it.
     */
    public ArrayList<Experience> getExperiences() {
        return experiences;
    }
}
