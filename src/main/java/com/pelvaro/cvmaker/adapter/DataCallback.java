package com.pelvaro.cvmaker.adapter;

/**
 * Result callback; onError receives the same type T as onSuccess, not an exception.
 */
public interface DataCallback<T> {
    void onSuccess(T result);

    void onError(T result);
}
