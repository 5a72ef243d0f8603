package com.example.oceanpowerchemical.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MultipartRequestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** As the picture uploads: form fields first, then the file under the part name "file". */
    @Test
    public void bodyHoldsTheFieldsAndTheFileBetweenBoundaries() throws Exception {
        File file = tmp.newFile("a.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user_id", "42");
        MultipartRequest request = new MultipartRequest("http://127.0.0.1/upload", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
            }
        }, "file", file, params);

        String type = request.getBodyContentType();
        assertTrue(type.startsWith("multipart/form-data; boundary="));
        String b = "--" + type.substring(type.indexOf('=') + 1);
        String body = new String(request.getBody(), "ISO-8859-1");
        assertEquals(b + "\r\nContent-Disposition: form-data; name=\"user_id\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n42\r\n"
                + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n\u0001\u0002\u0003\r\n"
                + b + "--\r\n", body);
        assertEquals(com.android.volley.Request.Method.POST, request.getMethod());
    }
}
