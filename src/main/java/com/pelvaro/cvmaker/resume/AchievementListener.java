/*
 * Routes the achievement list adapter's delete and edit events back into OtherFragment. A delete
 * changes its achievements list and redraws achievementAdapter, and an edit reopens its
 * achievement dialog on the chosen entry.
 */
package com.pelvaro.cvmaker.resume;

import com.pelvaro.cvmaker.adapter.DataCallback;
import com.pelvaro.cvmaker.model.TitledEntry;

class AchievementListener implements DataCallback {
    final OtherFragment fragment;

    AchievementListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(Object result) {
        Integer index = (Integer) result;
        fragment.achievements.remove(index);
        fragment.achievementAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEdit(Object result) {
        TitledEntry achievement = (TitledEntry) result;
        fragment.showAchievementDialog(achievement);

    }

}
