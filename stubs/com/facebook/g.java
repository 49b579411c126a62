package com.facebook;

/** Stand-in for the Facebook SDK's result callback. */
public interface g<T> {
    void onSuccess(T result);

    void onCancel();

    void a(i error);
}
