/*
 * Adds saveProfile to DataCallback; ProfileAdapter's copy dialog calls it with the entered name.
 */
package com.pelvaro.cvmaker.adapter;

public interface ProfileActionListener extends DataCallback {
    @Override
    void onEdit(Object data);
    void saveProfile(String profileName, Object data);
}
