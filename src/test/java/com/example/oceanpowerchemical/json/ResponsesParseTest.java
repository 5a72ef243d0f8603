/*
 * Parses three JSON replies with MyTool.GsonToBean: a bare code and message envelope, a list page,
 * and a login reply with an object nested two levels down.
 */
package com.example.oceanpowerchemical.json;

import static org.junit.Assert.assertEquals;

import com.example.oceanpowerchemical.utils.MyTool;

import org.junit.Test;

/** The response shapes the screens rest on, parsed as the app parses them (MyTool.GsonToBean). */
public class ResponsesParseTest {

    @Test
    public void envelopeListAndNestedDetail() {
        // No data field at all, as an error reply has.
        ReturnData envelope = MyTool.GsonToBean("{\"code\":401,\"msg\":\"token expired\"}", ReturnData.class);
        assertEquals(401, envelope.getCode());
        assertEquals("token expired", envelope.getMsg());

        // days arrives as a JSON string and stays a String in the bean.
        GetRankingList page = MyTool.GsonToBean("{\"code\":200,\"data\":[{\"username\":\"a\",\"days\":\"3\"},"
                + "{\"username\":\"b\",\"days\":\"1\"}]}", GetRankingList.class);
        assertEquals(2, page.getData().size());
        assertEquals("b", page.getData().get(1).getUsername());
        assertEquals("3", page.getData().get(0).getDays());

        // The nested object has a field with the same name as the object itself, so the getter
        // appears twice in a row below.
        Login login = MyTool.GsonToBean("{\"code\":200,\"msg\":\"ok\",\"data\":{\"uid\":42,\"username\":\"u\","
                + "\"mobile\":\"138\",\"token\":\"t\",\"is_readme\":0,"
                + "\"appapi_access_token\":{\"appapi_access_token\":\"app\",\"expires_in\":7200}}}", Login.class);
        assertEquals(42, login.getData().getUid());
        assertEquals("138", login.getData().getMobile());
        assertEquals(0, login.getData().getIs_readme());
        assertEquals("app", login.getData().getAppapi_access_token().getAppapi_access_token());
        assertEquals(7200, login.getData().getAppapi_access_token().getExpires_in());
    }
}
