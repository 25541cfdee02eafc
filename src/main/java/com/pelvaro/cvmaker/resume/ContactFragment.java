/*
 * Edits the contact part of a resume. onResumeLoaded takes the contact record and the resume name,
 * refreshViews copies the record into the form and loads the photo and signature keyed by that
 * name, and collectData copies the form back into the same record. onResume repaints through
 * refreshViews and onPause calls collectData, so typed values survive a trip to the photo picker.
 * Gender lives only in isMale and maps to the first or second entry of the gender array. That
 * array is loaded in onActivityCreated, which must run before refreshViews or collectData. The
 * birth date is set only through a date picker that remembers the last pick.
 */
package com.pelvaro.cvmaker.resume;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.model.ContactInfo;
import com.pelvaro.cvmaker.util.ImageUtils;
import com.pelvaro.cvmaker.util.PreferenceHelper;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.textfield.TextInputLayout;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

public class ContactFragment extends ResumeFormFragment {

    private EditText name;
    private EditText email;
    private EditText phone;
    private EditText passport;
    EditText dob;
    private EditText address;
    private EditText maritalStatus;
    private TextView maleText;
    private TextView femaleText;
    private EditText city;
    private EditText state;
    private EditText country;
    private EditText pincode;
    /**
     * Record the form reads from and writes to; collectData fills it in place, creating one when
     * it is still null, and returns it.
     */
    private ContactInfo person;
    private ImageView personImage;
    private ImageView cancelSign;
    private SignaturePad signaturePad;
    private TextInputLayout emailLayout;
    /**
     * Set to the resume name in onResumeLoaded; it keys the photo, the saved signature bitmap and
     * the signature file that the clear button deletes.
     */
    String imageKey;

    /**
     * True picks the first gender entry and false the second; refreshViews derives it from the
     * record, and the two gender labels set it on tap.
     */
    private boolean isMale = true;
    /**
     * The month is zero-based, as DatePickerDialog takes it, and onDateSet stores the picker's
     * value unchanged, so the three fields can be passed straight back when the dialog is rebuilt.
     * refreshViews does not set them from the stored date text, so the picker starts at these
     * values until a date is picked here.
     */
    int year = 1970, month = 1, day = 1;
    private DatePickerDialog birthDatePicker;
    private String[] genderOptions;

    public ContactFragment() {
    }

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    /**
     * Writes the signature under imageKey only when the pad has strokes, so a cleared pad leaves
     * any saved file untouched. Exceptions are swallowed, and the return value is an empty string
     * on every path.
     */
    private String saveSignature() {
        try {
            if (!signaturePad.isEmpty()) {
                Bitmap bitmap = signaturePad.getTransparentSignatureBitmap();
                ImageUtils.saveSignature(bitmap, imageKey);
            }
        } catch (Exception e) {
        }
        return "";
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new android.app.DatePickerDialog.OnDateSetListener() {

        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *  with {@link Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // formatDate gets day, then a 1-based month, then year: picking the 15th of March 1990
            // gives monthOfYear 2 and passes 15, 3, 1990.
            dob.setText(PreferenceHelper.getInstance().formatDate(getActivity(), dayOfMonth, monthOfYear + 1, year));
            // Kept so the picker reopens at the date just picked.
            ContactFragment.this.year = year;
            month = monthOfYear;
            day = dayOfMonth;
        }
    };

    /**
     * Shows the chosen gender with the enabled icon and primary text color, and the other with the
     * disabled icon in light gray; the color lookup needs an attached activity.
     */
    private void updateGender()
    {
        Log.d("ContactFragment", "setGender: isMale? " + isMale);
        if (isMale)
        {
            femaleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_gender_disabled,
                    0, 0, 0);
            femaleText.setTextColor(Color.LTGRAY);
            maleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_gender_enabled,
                    0, 0, 0);
            maleText.setTextColor(getActivity().getResources().getColor(R.color.primary_text_color));
        }
        else
        {
            femaleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_gender_enabled,
                    0, 0, 0);
            femaleText.setTextColor(getActivity().getResources().getColor(R.color.primary_text_color));
            maleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_gender_disabled,
                    0, 0, 0);
            maleText.setTextColor(Color.LTGRAY);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshViews();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Keeps what was typed in person, so the repaint in onResume (e.g. back from the photo
        // picker) shows it again.
        collectData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_contact, container, false);

        emailLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_email);
        name = (EditText) rootView.findViewById(R.id.name);
        email = (EditText) rootView.findViewById(R.id.email);
        email.addTextChangedListener(new EmailWatcher(email));
        phone = (EditText) rootView.findViewById(R.id.phone);
        passport = (EditText) rootView.findViewById(R.id.passport);
        address = (EditText) rootView.findViewById(R.id.address);
        dob = (EditText) rootView.findViewById(R.id.dob);
        maritalStatus = (EditText) rootView.findViewById(R.id.marital_status);
        maritalStatus.setOnClickListener(view -> {
            // The dialog list and this lookup read the same array, so the tapped index which maps
            // straight to its text.
            final String[] maritalStatuses = getResources().getStringArray(R.array.marital_status);
            final AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.marital_status));
            builder.setItems(R.array.marital_status, (dialog, which) -> {
                maritalStatus.setText(maritalStatuses[which]);
            });
            builder.create().show();
        });

        femaleText = (TextView) rootView.findViewById(R.id.text_female);
        femaleText.setOnClickListener(view -> {
            // Only the flag and the look change here; the record gets the gender when collectData
            // runs.
            isMale = false;
            updateGender();
        });
        maleText = (TextView) rootView.findViewById(R.id.text_male);
        maleText.setOnClickListener(view -> {
            isMale = true;
            updateGender();
        });

        city = (EditText) rootView.findViewById(R.id.city);
        state = (EditText) rootView.findViewById(R.id.state);
        country = (EditText) rootView.findViewById(R.id.country);
        pincode = (EditText) rootView.findViewById(R.id.pincode);

        // With no key listener and TYPE_NULL, no keyboard input reaches the field, so its text
        // comes only from onDateSet or refreshViews.
        dob.setKeyListener(null);
        dob.setInputType(InputType.TYPE_NULL);

        dob.setOnClickListener(view -> {
            // Each opening builds a fresh dialog, so it starts at the last picked year, month and
            // day.
            birthDatePicker = new android.app.DatePickerDialog(getActivity(), dateSetListener, year, month, day);
            birthDatePicker.show();
        });

        // Also opens the picker whenever the field gains focus, not only on a click.
        dob.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                birthDatePicker = new android.app.DatePickerDialog(getActivity(), dateSetListener, year, month, day);
                birthDatePicker.show();
            }

        });

        signaturePad = (SignaturePad) rootView.findViewById(R.id.signature_pad);
        signaturePad.setOnSignedListener(new SignatureCallback(this));

        personImage = (ImageView) rootView.findViewById(R.id.person_image);
        // The picker is started from the activity, so its result arrives there; the onPause and
        // onResume around it keep the form through collectData and refreshViews.
        personImage.setOnClickListener(view -> CropImage.startPickImageActivity(getActivity()));

        cancelSign = (ImageView) rootView.findViewById(R.id.cancel_sign);
        // After clear(), isEmpty() is true, so saveSignature writes nothing. The saved file is
        // removed too, so the cleared signature does not come back on the next load.
        cancelSign.setOnClickListener(view -> {
            signaturePad.clear();
            new File(ImageUtils.getPdfDirectory(), imageKey + "_signature.png").delete();
        });

        return rootView;
    }

    public void setPerson(ContactInfo person) {
        this.person = person;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        genderOptions = getResources().getStringArray(R.array.gender);
        Log.d("ContactFragment", "onCreate: " + genderOptions);
    }

    @Override
    void onResumeLoaded() {
        // Takes the record and the key from resume; neither reaches the views until the next
        // refreshViews.
        setPerson(resume.getContactInfo());
        imageKey = resume.getName();
    }

    @Override
    void refreshViews() {
        // The photo and signature are looked up by imageKey, not by fields of the record.
        ImageUtils.loadUserImage(getActivity(), personImage, imageKey);
        Bitmap b = ImageUtils.loadSignatureBitmap(getActivity(), imageKey);
        // When no bitmap is saved, the pad is left unchanged.
        if (b != null) {
            signaturePad.setSignatureBitmap(b);
        }

        if (person != null) {
            name.setText(person.getName());
            email.setText(person.getEmail());
            phone.setText(person.getPhone());
            passport.setText(person.getPassport());
            address.setText(person.getAddress());
            dob.setText(person.getDob());
            maritalStatus.setText(person.getMaritalStatus());
            // Only an exact match with the first gender entry counts as male; a null or any other
            // value sets isMale false, so collectData will later store the second entry.
            if (person.getGender() != null && person.getGender().equals(genderOptions[0])) {
                Log.d("ContactFragment", "onCreateView: "+person.getGender());
                isMale = true;
            } else {
                isMale = false;
            }
            updateGender();
            city.setText(person.getCity());
            state.setText(person.getState());
            country.setText(person.getCountry());
            pincode.setText(person.getPincode());

        }
    }

    public ContactInfo collectData() {
        // Creating the record here lets collectData run before onResumeLoaded has supplied one.
        if (person == null) {
            person = new ContactInfo();
        }

        person.setName(ImageUtils.emptyIfNull(name.getText().toString()));
        person.setEmail(ImageUtils.emptyIfNull(email.getText().toString()));


        person.setPhone(ImageUtils.emptyIfNull(phone.getText().toString()));
        person.setPassport(ImageUtils.emptyIfNull(passport.getText().toString()));

        person.setAddress(ImageUtils.emptyIfNull(address.getText().toString()));
        person.setDob(ImageUtils.emptyIfNull(dob.getText().toString()));
        person.setMaritalStatus(ImageUtils.emptyIfNull(maritalStatus.getText().toString()));
        // Requires genderOptions from onActivityCreated; with a null array this line throws.
        person.setGender(isMale?genderOptions[0]:genderOptions[1]);

        person.setCity(ImageUtils.emptyIfNull(city.getText().toString()));
        person.setState(ImageUtils.emptyIfNull(state.getText().toString()));
        person.setCountry(ImageUtils.emptyIfNull(country.getText().toString()));
        person.setPincode(ImageUtils.emptyIfNull(pincode.getText().toString()));

        // saveSignature returns an empty string on every path, so this field is always set empty;
        // the signature is loaded by imageKey instead.
        person.setSignaturePath(saveSignature());

        return person;
    }

    private class EmailWatcher implements TextWatcher {

        private View view;

        private EmailWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.email:
                    break;

            }

        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }
}
