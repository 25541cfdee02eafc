package com.pelvaro.cvmaker.resume;

import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.Experience;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;

/**
 * Save handler for the experience dialog. Checks run in a fixed order and stop at the first empty
 * field, leaving the dialog open.
 */
class JobSaveListener implements View.OnClickListener {
    final ExperienceFragment owner;
    final boolean isNew;
    final Experience model;
    final View root;
    JobSaveListener(ExperienceFragment owner, boolean isNew, Experience model, View root) {
        this.owner = owner;
        this.isNew = isNew;
        this.model = model;
        this.root = root;
    }

    @Override
    public void onClick(View view) {
        // When editing, fields go into a copy that replaces the entry only once every check
        // passes, so an early return leaves the entry as it was.
        Experience exp = isNew ? new Experience() : new Experience(model.toJson());

        EditText input = root.findViewById(R.id.job_title);
        TextInputLayout inputLayout = root.findViewById(R.id.input_layout_job_title);
        if (!owner.validateField(inputLayout, input.getText().toString(), owner.getString(R.string.err_msg_job_title)))
            return;
        exp.setJobTitle(input.getText().toString());

        input = root.findViewById(R.id.job_desc);
        inputLayout = root.findViewById(R.id.input_layout_job_desc);
        if (!owner.validateField(inputLayout, input.getText().toString(), owner.getString(R.string.err_msg_job_desc)))
            return;
        exp.setDescription(input.getText().toString());

        input = root.findViewById(R.id.company);
        inputLayout = root.findViewById(R.id.input_layout_company_name);
        if (!owner.validateField(inputLayout, input.getText().toString(), owner.getString(R.string.err_msg_company)))
            return;
        exp.setCompanyName(input.getText().toString());

        CheckBox cb = root.findViewById(R.id.still_working);
        exp.setStillWorking(cb.isChecked());

        input = root.findViewById(R.id.from_work);
        inputLayout = root.findViewById(R.id.input_layout_from_work);
        if (!owner.validateField(inputLayout, input.getText().toString(), owner.getString(R.string.err_msg_from)))
            return;
        exp.setFrom(input.getText().toString());
        // The end date is read and checked only when still-working is unchecked. If it is checked,
        // an edited entry keeps its previous end date, which the copy carries.
        if (!cb.isChecked()) {
            input = root.findViewById(R.id.to_work);
            inputLayout = root.findViewById(R.id.input_layout_to_work);
            if (!owner.validateField(inputLayout, input.getText().toString(), owner.getString(R.string.err_msg_to)))
                return;
            exp.setTo(input.getText().toString());
        }

        // A new entry is added; an edited one takes the place of the entry it copied.
        if (isNew) {
            owner.experiences.add(exp);
            owner.tipView.setVisibility(View.GONE);
        } else {
            Collections.replaceAll(owner.experiences, model, exp);
        }
        owner.adapter.notifyDataSetChanged();
        owner.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        owner.dialog.dismiss();
    }
}
