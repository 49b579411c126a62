/*
 * Checks that after a MAIN launch, GetDeviceId replies with the cached android id and carries the
 * request's extra "own" field back unchanged.
 */
package com.cynovia.impostorkings.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

public class AppActivityTest extends BridgeCase {

    @Test
    public void startsAndAnswersTheDeviceId() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));

        SDKHandleClass.GetDeviceId("{\"callId\":\"id1\",\"own\":7}");

        JSONObject reply = reply("id1");
        assertNotNull(SDKHandleClass.androidId);
        assertEquals(SDKHandleClass.androidId, reply.getString("deviceId"));
        assertEquals(7, reply.getInt("own"));
    }
}
