/*
 * Feeds JSON bodies through RemoteConfigResponseParser and checks how each key lands in
 * RemoteConfiguration. The tests cover which time values are multiplied by 1000, how state strings
 * other than "allowed" or "blocked" fall back per key, and that malformed input gives null rather
 * than a half-filled object.
 */
package com.moengage.core.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.moengage.core.APIResponse;
import com.moengage.core.model.RemoteConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** RemoteConfigResponseParser: a config response into a RemoteConfiguration, and its fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigResponseParserTest {

    private static RemoteConfiguration parse(String json) {
        // Single quotes become double quotes so the JSON can be written inline, which works
        // because no value holds an apostrophe. Each body is wrapped with status 200.
        return new RemoteConfigResponseParser().parseConfigApiResponse(new APIResponse(json.replace('\'', '"'), 200));
    }

    @Test
    public void fullResponseIsParsedWithSecondsScaledWhereTheCodeSays() {
        RemoteConfiguration config = parse("{'le_s':'allowed','le_tkn':'tok','m_s_t':30,'b_e':['a','b'],"
                + "'a_s':'blocked','i_s':'blocked','g_s':'blocked','in_s':'allowed','e_b_c':50,'d_s_r_i':7,"
                + "'f_e':['f'],'p_f_s':'blocked','p_f_t':120,'cid_ex':3600,'d_t':'allowed','dt_s_t':9,"
                + "'d_t_w_e':['g1','g2'],'e_e_t':'allowed','u_a_c_t':11}");

        assertTrue(config.isLogEntryStatus());
        assertEquals("tok", config.getLogEntryToken());
        // m_s_t 30 becomes 30000. d_s_r_i, dt_s_t and u_a_c_t are also multiplied by 1000, while
        // p_f_t and cid_ex are kept as sent.
        assertEquals(30000, config.getPushAmpSyncDelay());
        assertEquals(Arrays.asList("a", "b"), config.getBlacklistedEventList());
        assertFalse(config.isAppStatus());
        assertFalse(config.isInAppStatus());
        assertFalse(config.isGeofenceStatus());
        assertTrue(config.isPushAmpStatus());
        assertEquals(50, config.getEventBatchCount());
        assertEquals(7000, config.getDataSyncRetryInterval());
        assertEquals(Collections.singletonList("f"), config.getFlushEventList());
        assertFalse(config.isPeriodicFlushStatus());
        assertEquals("not scaled", 120, config.getPeriodicFlushTime());
        assertEquals("not scaled", 3600, config.getPushAmpCampaignExpiryTime());
        assertTrue(config.isRealTimeTriggerStatus());
        assertEquals(9000, config.getRealTimeTriggerSyncTime());
        assertEquals(Arrays.asList("g1", "g2"), config.getGdprWhitelistEventList());
        assertTrue(config.isTrackingAppExitStatus());
        assertEquals(11000, config.getUserAttributeCachingTime());
    }

    @Test
    public void statesOtherThanAllowedOrBlockedFallBackPerKey() {
        RemoteConfiguration config = parse("{'le_s':'Allowed','a_s':'maybe','i_s':true,'g_s':'x','in_s':'x',"
                + "'p_f_s':'x','d_t':'x','e_e_t':'x'}");

        // The state match is case-sensitive: "Allowed" is not taken as allowed.
        assertFalse(config.isLogEntryStatus());
        // For a state other than "allowed" or "blocked", le_s, in_s, d_t and e_e_t fall back to
        // false, and a_s, i_s, g_s and p_f_s fall back to true. The boolean given for i_s is one
        // such state.
        assertFalse(config.isPushAmpStatus());
        assertFalse(config.isRealTimeTriggerStatus());
        assertFalse(config.isTrackingAppExitStatus());
        assertTrue(config.isAppStatus());
        assertTrue(config.isInAppStatus());
        assertTrue(config.isGeofenceStatus());
        assertTrue(config.isPeriodicFlushStatus());
    }

    @Test
    public void badJsonGivesNull() {
        assertNull(parse("not json"));
        // A value of the wrong type under one key makes the whole parse return null; the key is
        // not just skipped.
        assertNull("a number that is not one", parse("{'e_b_c':'many'}"));
        assertNull("a list that is not one", parse("{'b_e':'a'}"));
        // A null body with status 500 also gives null.
        assertNull(new RemoteConfigResponseParser().parseConfigApiResponse(new APIResponse(null, 500)));
    }
}
