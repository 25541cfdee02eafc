/*
 * Edits four lists of a resume on one screen: skills and achievements as titled entries, and
 * hobbies and languages as plain strings. Each list has its own RecyclerView, tinted add button,
 * adapter and listener class. The adapters are rebuilt in refreshViews each time the fragment
 * resumes. The listeners call back into this fragment's package-private lists, adapters and dialog
 * methods for deletes and edits. The four dialog methods share one dialog field and one validator,
 * and each writes straight into the current list before notifying its adapter.
 */
package com.pelvaro.cvmaker.resume;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvaro.cvmaker.R;
import com.pelvaro.cvmaker.adapter.OtherAdapter;
import com.pelvaro.cvmaker.adapter.StringAdapter;
import com.pelvaro.cvmaker.model.TitledEntry;
import com.pelvaro.cvmaker.util.ImageUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class OtherFragment extends ResumeFormFragment {
    /**
     * These lists start empty and are swapped for the resume's lists in onResumeLoaded. The
     * listener classes reach them directly by field name.
     */
    ArrayList<TitledEntry> skills = new ArrayList<>(),
            achievements = new ArrayList<>();
    /**
     * Rebuilt in refreshViews together with their listeners. The dialogs and listeners notify
     * whichever adapter is current at click time.
     */
    OtherAdapter skillAdapter, achievementAdapter;
    ArrayList<String> hobbies = new ArrayList<>(),
            languages = new ArrayList<>();
    StringAdapter hobbyAdapter,languageAdapter;
    /**
     * Shared by all four dialogs: each show overwrites it, and the cancel and save handlers read
     * it when clicked, so they act on the dialog shown last.
     */
    private AlertDialog dialog;

    private RecyclerView skillList, achievementList, hobbyList, languageList;
    private ImageView addSkillButton, addAchievementButton, addHobbyButton, addLanguageButton;

    /**
     * Only an empty string fails, so a hobby of a single space is accepted. On failure the message
     * is set as the layout's error and false is returned; otherwise the error display is turned
     * off.
     */
    private boolean validateField(TextInputLayout inputLayoutTitle, String title, String msg) {
        if (title.isEmpty()) {
            inputLayoutTitle.setError(msg);
            return false;
        }
        inputLayoutTitle.setErrorEnabled(false);
        return true;
    }

    public static OtherFragment newInstance(){
        return new OtherFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Rebuilds all four adapters whenever the fragment returns to the foreground.
        super.onResume();
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.layout_other, container, false);
        skillList = (RecyclerView) view.findViewById(R.id.recycler_view_skill);
        LinearLayoutManager skillLayoutManager = new LinearLayoutManager(getActivity());
        skillList.setLayoutManager(skillLayoutManager);
        skillList.setItemAnimator(new DefaultItemAnimator());

        achievementList = (RecyclerView) view.findViewById(R.id.recycler_view_achievement);
        LinearLayoutManager achievementLayoutManager = new LinearLayoutManager(getActivity());
        achievementList.setLayoutManager(achievementLayoutManager);
        achievementList.setItemAnimator(new DefaultItemAnimator());

        hobbyList = (RecyclerView) view.findViewById(R.id.recycler_view_hobby);
        LinearLayoutManager hobbyLayoutManager = new LinearLayoutManager(getActivity());
        hobbyList.setLayoutManager(hobbyLayoutManager);
        hobbyList.setItemAnimator(new DefaultItemAnimator());

        languageList = (RecyclerView) view.findViewById(R.id.recycler_view_language);
        // One tint colour, read once, is applied to all four add buttons.
        int tintColor = ContextCompat.getColor(view.getContext(), R.color.primary_tint_color);
        LinearLayoutManager languageLayoutManager = new LinearLayoutManager(getActivity());
        languageList.setLayoutManager(languageLayoutManager);
        languageList.setItemAnimator(new DefaultItemAnimator());

        addSkillButton = (ImageView) view.findViewById(R.id.addSkill);
        ImageUtils.setTintColor(tintColor, addSkillButton);
        // Passing null opens each dialog in add mode; the listener classes pass an existing item
        // to open it in edit mode.
        addSkillButton.setOnClickListener(v -> showSkillDialog(null));

        addAchievementButton = (ImageView) view.findViewById(R.id.addAchievement);
        ImageUtils.setTintColor(tintColor, addAchievementButton);
        addAchievementButton.setOnClickListener(v -> showAchievementDialog(null));

        addHobbyButton = (ImageView) view.findViewById(R.id.addHobby);
        ImageUtils.setTintColor(tintColor, addHobbyButton);
        addHobbyButton.setOnClickListener(v -> showHobbyDialog(null));

        addLanguageButton = (ImageView) view.findViewById(R.id.addLanguage);
        ImageUtils.setTintColor(tintColor, addLanguageButton);
        addLanguageButton.setOnClickListener(v -> showLanguageDialog(null));

        return view;
    }

    public void showAchievementDialog(TitledEntry achievement) {
        // Editing changes the passed entry in place. The redraw only shows the change because that
        // entry is the same object held in achievements.
        boolean isNew = achievement == null;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View dialoglayout = layoutInflater.inflate(R.layout.layout_dialog_other1, null);
        alertDialogBuilder.setView(dialoglayout);
        alertDialogBuilder.setTitle(R.string.add_achievements);
        // Not cancelable, so only the two buttons close the form.
        alertDialogBuilder.setCancelable(false);
        // The real click handler is set after show() so the dialog stays open when validation fails
        alertDialogBuilder.setPositiveButton(getString(achievement==null? R.string.add : R.string.update), (dialogInterface, i) -> {});
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialog.dismiss());

        // A null title or description on an existing entry leaves the matching input blank.
        if(achievement!=null && achievement.getTitle()!=null){
            ((EditText) dialoglayout.findViewById(R.id.title)).setText(achievement.getTitle());
        }
        if(achievement!=null && achievement.getDescription()!=null){
            ((EditText) dialoglayout.findViewById(R.id.description)).setText(achievement.getDescription());
        }

        dialog = alertDialogBuilder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // In add mode a fresh TitledEntry is created on each click. It is only appended after
            // the title check passes, so failed attempts leave nothing in the list.
            TitledEntry achievement1 = achievement;
            if(isNew) achievement1 = new TitledEntry();
            EditText titleView = (EditText) dialoglayout.findViewById(R.id.title);
            String title = titleView.getText().toString();
            // An empty title keeps the dialog open with the error shown, because returning here
            // skips dismiss.
            if (!validateField((TextInputLayout) dialoglayout.findViewById(R.id.input_layout_title), title, getString(R.string.err_msg_title))) {
                return;
            }

            achievement1.setTitle(title);
            achievement1.setDescription(((EditText) dialoglayout.findViewById(R.id.description)).getText().toString());
            // Only new entries are appended; an edited entry is already in the list.
            if(isNew) {
                achievements.add(achievement1);
            }
            // notifyDataSetChanged redraws the whole list, which covers both the appended case and
            // the edited case.
            achievementAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
    }

    public void setAchievements(ArrayList<TitledEntry> achievements) {
        this.achievements = achievements;
    }

    public void showSkillDialog(TitledEntry skill) {
        boolean isNew = skill == null;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View dialoglayout = layoutInflater.inflate(R.layout.layout_dialog_other1, null);
        alertDialogBuilder.setView(dialoglayout);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.add_skills);
        alertDialogBuilder.setPositiveButton(getString(skill==null? R.string.add : R.string.update), (dialogInterface, i) -> {});
        // Unlike the achievement dialog, both skill buttons also hide the soft keyboard. Cancel
        // dismisses first and then hides it.
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {dialog.dismiss(); getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);});

        if(skill!=null && skill.getTitle()!=null){
            ((EditText) dialoglayout.findViewById(R.id.title)).setText(skill.getTitle());
        }
        if(skill!=null && skill.getDescription()!=null){
            ((EditText) dialoglayout.findViewById(R.id.description)).setText(skill.getDescription());
        }

        dialog = alertDialogBuilder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            TitledEntry skill1 = skill;
            if(isNew) skill1 = new TitledEntry();
            EditText titleView = (EditText) dialoglayout.findViewById(R.id.title);
            String title = titleView.getText().toString();
            if (!validateField((TextInputLayout) dialoglayout.findViewById(R.id.input_layout_title), title, getString(R.string.err_msg_title))) {
                return;
            }

            skill1.setTitle(title);
            skill1.setDescription(((EditText) dialoglayout.findViewById(R.id.description)).getText().toString());
            if(isNew) {
                skills.add(skill1);
            }
            skillAdapter.notifyDataSetChanged();
            // The keyboard is hidden only after a successful save, not when validation fails.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.dismiss();
        });
    }

    public void setHobbies(ArrayList<String> hobbies) {
        this.hobbies = hobbies;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Strings cannot be changed in place, so an edit removes the old value and appends the new
     * one, which moves the hobby to the end. With duplicates, remove drops the first equal string:
     * editing the second Chess in [Chess, Golf, Chess] to Go gives [Golf, Chess, Go].
     */
    public void showHobbyDialog(String model) {
        boolean isNew = model == null;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View dialoglayout = layoutInflater.inflate(R.layout.layout_dialog_hobby, null);
        alertDialogBuilder.setView(dialoglayout);
        alertDialogBuilder.setTitle(R.string.add_hobby);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(model==null? R.string.add : R.string.update), (dialogInterface, i) -> {});
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialog.dismiss());

        if(model!=null){
            ((EditText) dialoglayout.findViewById(R.id.hobby)).setText(model);
        }

        dialog = alertDialogBuilder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            EditText modelView = (EditText) dialoglayout.findViewById(R.id.hobby);
            String title = modelView.getText().toString();
            if (!validateField((TextInputLayout) dialoglayout.findViewById(R.id.input_layout_hobby), title, getString(R.string.err_msg_hobby))) {
                return;
            }

            // Removal comes after validation, so a rejected edit leaves the old hobby in the list.
            if(!isNew){
                hobbies.remove(model);
            }
            hobbies.add(modelView.getText().toString());
            hobbyAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
    }

    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
    }

    /**
     * Works like showHobbyDialog but on languages: an edited language moves to the end, and with
     * duplicate strings the first equal one is removed.
     */
    public void showLanguageDialog(String model) {
        boolean isNew = model == null;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View dialoglayout = layoutInflater.inflate(R.layout.layout_dialog_language, null);
        alertDialogBuilder.setView(dialoglayout);
        alertDialogBuilder.setTitle(R.string.add_language);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(model==null? R.string.add : R.string.update), (dialogInterface, i) -> {});
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialog.dismiss());

        // The language input uses the id title inside layout_dialog_language, and its error shows
        // on input_layout_language.
        if(model!=null){
            ((EditText) dialoglayout.findViewById(R.id.title)).setText(model);
        }

        dialog = alertDialogBuilder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            EditText languageView = (EditText) dialoglayout.findViewById(R.id.title);
            String title = languageView.getText().toString();
            if (!validateField((TextInputLayout) dialoglayout.findViewById(R.id.input_layout_language), title, getString(R.string.err_msg_language))) {
                return;
            }

            // Removal waits until validation passes, so a rejected edit keeps the old value.
            if(!isNew){
                languages.remove(model);
            }
            languages.add(languageView.getText().toString());
            languageAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
    }

    /**
     * Like the other three setters, this keeps the caller's list itself; the screen shows it after
     * the next refreshViews.
     */
    public void setSkills(ArrayList<TitledEntry> skills) {
        this.skills = skills;
    }

    @Override
    void onResumeLoaded() {
        setHobbies(resume.getHobbyList());
        setAchievements(resume.getAchievementList());
        setLanguages(resume.getLanguageList());
        setSkills(resume.getSkillList());
    }

    @Override
    void refreshViews(){
        if(skills!=null) {
            skillAdapter = new OtherAdapter(skills, new SkillListener(this));
            skillList.setAdapter(skillAdapter);
        }
        if(achievements!=null) {
            achievementAdapter = new OtherAdapter(achievements, new AchievementListener(this));
            achievementList.setAdapter(achievementAdapter);
        }
        if(hobbies!=null) {
            hobbyAdapter = new StringAdapter(hobbies, new HobbyListener(this));
            hobbyList.setAdapter(hobbyAdapter);
        }
        if(languages!=null) {
            languageAdapter = new StringAdapter(languages, new LanguageListener(this));
            languageList.setAdapter(languageAdapter);
        }
    }

    /**
     * These getters return the live lists, not copies, so callers see every add, edit and delete
     * made through this screen.
     */
    public ArrayList<TitledEntry> getAchievements() {
        return achievements;
    }

    public ArrayList<String> getHobbies() {
        return hobbies;
    }

    public ArrayList<String> getLanguages() {
        return languages;
    }

    public ArrayList<TitledEntry> getSkills() {
        return skills;
    }
}
