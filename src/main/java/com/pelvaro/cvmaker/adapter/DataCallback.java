package com.pelvaro.cvmaker.adapter;

/**
 * Row actions of a list: onDelete when the user deletes an entry, onEdit with the entry to edit.
 */
public interface DataCallback<T> {
    void onDelete(T result);

    void onEdit(T result);
}
