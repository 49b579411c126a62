/*
 * Declares a public class with no fields, methods or parent type beyond Object.
 */
package com.cynovia.impostorkings.android.yzad;

public class AdApplovinProvider{
}
