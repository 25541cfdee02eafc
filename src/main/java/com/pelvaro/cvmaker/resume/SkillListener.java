/*
 * Forwards the skill adapter's events to OtherFragment. A delete changes its skills list and
 * redraws skillAdapter, and an edit reopens the skill dialog on the chosen entry.
 */
package com.pelvaro.cvmaker.resume;

import com.pelvaro.cvmaker.adapter.DataCallback;
import com.pelvaro.cvmaker.model.TitledEntry;

class SkillListener implements DataCallback {
    final OtherFragment fragment;

    SkillListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(Object result) {
        Integer index = (Integer) result;
        fragment.skills.remove(index);
        fragment.skillAdapter.notifyDataSetChanged();
    }


    @Override
    public void onEdit(Object result) {
        TitledEntry skill = (TitledEntry) result;
        fragment.showSkillDialog(skill);

    }
}
