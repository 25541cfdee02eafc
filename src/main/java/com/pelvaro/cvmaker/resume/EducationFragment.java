/*
 * Keeps the resume's education entries in a list shown by a RecyclerView, with a tip that shows
 * while the list is empty. onResumeLoaded takes the list from resume, and refreshViews, run on
 * every onResume, hands it to the single EducationAdapter and resets the tip. The adapter reports
 * taps back through onEdit and onDelete. showEducationDialog both adds and edits entries, changing
 * the shared list in place and notifying the adapter, and getEducationList returns that live list
 * to the caller.
 */
package com.pelvaro.cvmaker.resume;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.adapter.DataCallback;
import com.pelvaro.cvmaker.adapter.EducationAdapter;
import com.pelvaro.cvmaker.model.Education;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;

public class EducationFragment extends ResumeFormFragment implements DataCallback {

    private TextView tipText;
    private RecyclerView recyclerView;
    /**
     * The same list object the adapter is given, so changes here show after notifyDataSetChanged;
     * setEducationList swaps it for the resume's list.
     */
    private ArrayList<Education> educationList = new ArrayList<>();
    private EducationAdapter adapter;
    private AlertDialog dialog;

    /**
     * Only emptiness is checked: "" sets the error and returns false, while " " passes and clears
     * any earlier error for that field.
     */
    private boolean validateField(TextInputLayout inputLayout, String s,String errorMsg) {
        Log.d("EducationFragment", "validate: ");
        if (s.isEmpty()) {
            inputLayout.setError(errorMsg);
            return false;
        } else {
            inputLayout.setErrorEnabled(false);
        }

        return true;
    }


    public EducationFragment() {
    }

    public static EducationFragment newInstance() {
        Log.d("EducationFragment", "newInstance: ");
        EducationFragment fragment = new EducationFragment();
        return fragment;
    }


    @Override
    public void onResume()
    {
        Log.d("EducationFragment", "onResume: ");
        super.onResume();
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_education, container, false);

        FloatingActionButton add = rootView.findViewById(R.id.add);
        add.setOnClickListener(view -> {
            showEducationDialog(null);


        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tipText = rootView.findViewById(R.id.tip);
        // The tip is shown while the list is empty; refreshViews sets it again once the resume
        // has arrived.
        tipText.setVisibility(educationList.isEmpty() ? View.VISIBLE : View.GONE);

        return rootView;
    }

    public void showEducationDialog(final Education education) {
        // A null entry means add; otherwise the dialog edits that entry and the button reads
        // Update.
        boolean isNew  = education == null;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_education, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        // The builder's handler is a placeholder: a builder button dismisses the dialog on any
        // tap, so the real handler is attached after show to keep the dialog open when a check
        // fails.
        dialogBuilder.setPositiveButton(getString(isNew ? R.string.add : R.string.update), (dialog, whichButton) -> {

        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), (dialogInterface, whichButton) -> {
            // Hides the soft keyboard before closing; dialog here is the field assigned by show
            // below.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.dismiss();
        });

        // Only an edit prefills; a new entry starts with the layout's defaults, including its
        // radio selections.
        if (education != null) {
            EditText qualification = dialogView.findViewById(R.id.qualification);
            qualification.setText(education.getQualification());

            EditText institute = dialogView.findViewById(R.id.institute);
            institute.setText(education.getInstitute());

            EditText board = dialogView.findViewById(R.id.board);
            board.setText(education.getBoard());

            EditText percentageCgpa = dialogView.findViewById(R.id.percentage_cgpa);
            percentageCgpa.setText(education.getMarks());

            RadioGroup percentageCgpaGroup = dialogView.findViewById(R.id.radio_percentage_cgpa);
            percentageCgpaGroup.check(education.isPercentageCgpa() ? R.id.percentage : R.id.cgpa);

            RadioGroup graduateGroup = dialogView.findViewById(R.id.radio_graduate);
            graduateGroup.check(education.isIsCompleted() ? R.id.graduate : R.id.pursuing);

            EditText passingYear = dialogView.findViewById(R.id.passing_year);
            passingYear.setText(education.getPassing());
        }

        // show must come first, because getButton returns the button only once the dialog exists.
        dialog = dialogBuilder.show();
        Button btPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btPositive.setOnClickListener(view -> {
            // When editing, fields go into a copy that replaces the entry only once every check
            // passes, so a failed check leaves the entry as it was.
            Education ed = isNew ? new Education() : new Education(education.toJson());

            EditText input = dialogView.findViewById(R.id.qualification);
            TextInputLayout inputLayout = dialogView.findViewById(R.id.input_layout_qualification);
            // Checks run in the order qualification, board, passing year and stop at the first
            // failure, so with both qualification and board empty only qualification shows an
            // error. Institute and marks are stored without a check.
            if(!validateField(inputLayout,input.getText().toString(),getString(R.string.err_msg_qualification)))
                return;
            ed.setQualification(input.getText().toString());

            input = dialogView.findViewById(R.id.board);
            inputLayout = dialogView.findViewById(R.id.input_layout_board);
            if(!validateField(inputLayout,input.getText().toString(),getString(R.string.err_msg_board)))
                return;
            ed.setBoard(input.getText().toString());

            input = dialogView.findViewById(R.id.institute);
            ed.setInstitute(input.getText().toString());

            input = dialogView.findViewById(R.id.percentage_cgpa);
            ed.setMarks(input.getText().toString());

            RadioGroup percentageCgpaGroup = dialogView.findViewById(R.id.radio_percentage_cgpa);
            // A checked percentage button gives true; any other state, including none checked,
            // gives false.
            ed.setPercentageCgpa(percentageCgpaGroup.getCheckedRadioButtonId() == R.id.percentage);

            RadioGroup graduateGroup = dialogView.findViewById(R.id.radio_graduate);
            ed.setIsCompleted(graduateGroup.getCheckedRadioButtonId() == R.id.graduate);

            input = dialogView.findViewById(R.id.passing_year);
            inputLayout = dialogView.findViewById(R.id.input_layout_passing_year);
            if(!validateField(inputLayout,input.getText().toString(),getString(R.string.err_msg_passing_year)))
                return;
            ed.setPassing(input.getText().toString());


            // A new entry is added; an edited one takes the place of the entry it copied.
            if (isNew) {
                educationList.add(ed);
                tipText.setVisibility(View.GONE);
            } else {
                // replaceAll swaps every element equal to the original, by equals, for the copy.
                Collections.replaceAll(educationList, education, ed);
            }
            // Requires adapter, which refreshViews creates only when the list is not null.
            adapter.notifyDataSetChanged();


            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.dismiss();

        });
    }

    @Override
    public void onDelete(Object obj)
    {
        Log.d("EducationFragment", "onDelete: ");
        // obj must be an Integer; any other type throws ClassCastException here.
        Integer pos = (Integer) obj;
        educationList.remove(pos);
        adapter.notifyDataSetChanged();
        // Shows the tip again once the last entry is gone.
        tipText.setVisibility(educationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEdit(Object obj)
    {
        Log.d("EducationFragment", "onEdit: ");
        // The entry passed here must be the one held in the list, because an update finds it by
        // equals to replace it.
        showEducationDialog((Education) obj);
    }

    public void setEducationList(ArrayList<Education> ed) {
        Log.d("EducationFragment", "setEducationList: "+ed);
        // Only the reference changes; the adapter and tip update on the next refreshViews.
        educationList = ed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("EducationFragment", "onCreate: ");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    void onResumeLoaded() {
        setEducationList(resume.getEducationList());
    }

    @Override
    void refreshViews()
    {
        Log.d("EducationFragment", "updateUI: mAdapter" + adapter);
        // A null list leaves the views and adapter as they were.
        if (educationList != null)
        {
            tipText.setVisibility(educationList.isEmpty() ? View.VISIBLE : View.GONE);
            if (adapter == null)
            {
                // The adapter is built once; later calls hand it the current list, which may be a
                // new object after setEducationList.
                adapter = new EducationAdapter(educationList, this);
                recyclerView.setAdapter(adapter);
            }
            else
            {
                adapter.setItems(educationList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public ArrayList<Education> getEducationList() {
        Log.d("EducationFragment", "getEducationList: ");
        // Returns the live list, so callers see later edits; it is null if the resume gave null.
        return educationList;
    }

}
