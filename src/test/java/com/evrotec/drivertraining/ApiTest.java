package com.evrotec.drivertraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evrotec.drivertraining.utility.AppSetting;
import com.evrotec.drivertraining.utility.RestWebApi;
import com.evrotec.stub.StartApp;

import org.junit.Test;

public class ApiTest extends AppTest {

    /** Job 13, and the login that the first call makes. */
    @Test
    public void callsWithoutScreenLogInFirst() throws Exception {
        StartApp.launch();
        AppSetting.setCurrentServer(AppSetting.getServers().get(0));
        assertNull(RestWebApi.LoginToken);
        assertEquals("安达驾校", RestWebApi.getUnit("2").getNAME());
        assertNotNull(RestWebApi.LoginToken);
        assertTrue(RestWebApi.getGreeting().getContent().startsWith("你好"));
    }

    /** An ERROR envelope becomes an exception with its text. */
    @Test
    public void errorEnvelopeBecomesException() throws Exception {
        StartApp.launch();
        AppSetting.setCurrentServer(AppSetting.getServers().get(0));
        set(RestWebApi.class, "Token", "expired");
        try {
            RestWebApi.getUnit("2");
            fail();
        } catch (Exception e) {
            assertEquals("未登录或登录已过期，请重新登录。", e.getMessage());
        }
    }
}
