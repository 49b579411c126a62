/*
 * Result callback that either resolves with a value or rejects with a code and an error message.
 */
package com.cynovia.impostorkings.android.yzad.core;

public interface Promise {
    void reject(String code, String error);

    void resolve(Object obj);
}
