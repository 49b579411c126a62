/**
 * Stand-in for AppsFlyer's in-app event names.
 */
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
