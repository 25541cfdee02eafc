/*
 * Handles the save button of the reference dialog: it fills a new Reference, or a JSON copy of the
 * edited one, from the dialog's fields, checking name, designation, organization and email in that
 * order and stopping at the first failure with the dialog still open. On success it appends the
 * entry or replaces the original in the owner's list, refreshes the owner's adapter and dismisses
 * the owner's current dialog, so those owner fields must be set before a click arrives.
 */
package com.pelvaro.cvmaker.resume;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.Reference;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;

class ReferenceSaveListener implements View.OnClickListener {

    final ReferenceFragment owner;
    final boolean isNew;
    /**
     * The entry being edited, or null when adding; on save it is the value looked up for
     * replacement.
     */
    final Reference reference;
    final View dialogView;

    ReferenceSaveListener(ReferenceFragment referenceFragment, boolean isNew, Reference reference, View view) {
        this.owner = referenceFragment;
        this.isNew = isNew;
        this.reference = reference;
        this.dialogView = view;
    }

    @Override
    public void onClick(View v) {
        // An edit goes into a copy, so a check that fails leaves the stored reference as it was.
        Reference r = reference;
        if (isNew)
            r = new Reference();
        else
            r = new Reference(reference.toJson());

        EditText nameEditText = dialogView.findViewById(R.id.name);
        TextInputLayout inputLayout = dialogView.findViewById(R.id.input_layout_name);
        if (!owner.validateField(inputLayout, nameEditText.getText().toString(), owner.getString(R.string.err_msg_name))) {
            return;
        }

        r.setName(nameEditText.getText().toString());

        EditText desigEditText = dialogView.findViewById(R.id.desig);
        inputLayout = dialogView.findViewById(R.id.input_layout_desig);
        if (!owner.validateField(inputLayout, desigEditText.getText().toString(), owner.getString(R.string.err_msg_designation))) {
            return;
        }

        r.setDesignation(desigEditText.getText().toString());

        EditText orgTxt = dialogView.findViewById(R.id.organization);
        inputLayout = dialogView.findViewById(R.id.input_layout_organization);
        if (!owner.validateField(inputLayout, orgTxt.getText().toString(), owner.getString(R.string.err_msg_organization))) {
            return;
        }

        r.setOrganization(orgTxt.getText().toString());

        EditText emailTxt = dialogView.findViewById(R.id.email);
        inputLayout = dialogView.findViewById(R.id.input_layout_email);
        // Email is the last required field; if it fails, the name, designation and organization
        // already written to the copy are simply dropped.
        if (!owner.validateEmail(inputLayout, emailTxt.getText().toString())) {
            return;
        }

        r.setEmail(emailTxt.getText().toString());
        // Phone has no check and may be stored empty.
        r.setPhone(((EditText) dialogView.findViewById(R.id.phone)).getText().toString());

        if (isNew) {
            owner.references.add(r);
            owner.tipView.setVisibility(View.GONE);
        } else {
            // Every element equal to the original is swapped for the copy, keeping its position
            // and the list size.
            Collections.replaceAll(owner.references, reference, r);
        }

        owner.adapter.notifyDataSetChanged();

        owner.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        owner.dialog.dismiss();
    }
}
