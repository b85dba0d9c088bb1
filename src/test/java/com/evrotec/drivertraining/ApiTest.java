package com.evrotec.drivertraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evrotec.drivertraining.utility.AppSetting;
import com.evrotec.drivertraining.utility.RestWebApi;
import com.evrotec.stub.StartApp;
import com.evrotec.webapi.beans.LoginBean;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class ApiTest extends AppTest {

    /** getUnit and getGreeting with no screen, and the login that the first call makes. */
    @Test
    public void callsWithoutScreenLogInFirst() throws Exception {
        StartApp.launch();
        AppSetting.setCurrentServer(AppSetting.getServers().get(0));
        assertNull(RestWebApi.LoginToken);
        assertEquals("安达驾校", RestWebApi.getUnit("2").getNAME());
        assertNotNull(RestWebApi.LoginToken);
        assertTrue(RestWebApi.getGreeting().getContent().startsWith("你好"));
    }

    /** A login read as the server reads it keeps the sign it was sent, in any field order, so a wrong one fails. */
    @Test
    public void loginWithAnotherSignFailsItsCheck() throws Exception {
        assertFalse(new ObjectMapper().readValue("{\"sign\":\"x\",\"id\":\"a1\"}", LoginBean.class).CheckSign());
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
