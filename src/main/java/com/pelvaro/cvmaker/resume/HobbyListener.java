/*
 * Forwards the hobby adapter's events to OtherFragment. A delete changes its hobbies list and
 * redraws hobbyAdapter, and an edit reopens the hobby dialog with the chosen string.
 */
package com.pelvaro.cvmaker.resume;

import com.pelvaro.cvmaker.adapter.DataCallback;

class HobbyListener implements DataCallback {
    final OtherFragment fragment;

    HobbyListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(Object result) {
        Integer index = (Integer) result;
        fragment.hobbies.remove(index);
        fragment.hobbyAdapter.notifyDataSetChanged();
    }


    @Override
    public void onEdit(Object result) {
        String hobby = (String) result;
        fragment.showHobbyDialog(hobby);
    }
}
