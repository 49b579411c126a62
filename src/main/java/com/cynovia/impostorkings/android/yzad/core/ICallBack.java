/*
 * Callback that receives one success flag as an operation's result.
 */
package com.cynovia.impostorkings.android.yzad.core;

public interface ICallBack {
    void run(boolean success);
}
