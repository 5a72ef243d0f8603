package com.example.oceanpowerchemical.rest;

import java.io.IOException;

import org.androidannotations.annotations.EBean;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

/**
 * The rest client's response error handler. The server answers with its own code and msg in the
 * body, which the screens check, so an HTTP error status is not turned into an exception here; the
 * body is read as usual. A body that cannot be read still fails in the converter and reaches
 * MyErrorHandler.
 */
@EBean
public class MyResponseErrorHandlerBean implements ResponseErrorHandler {

    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        return false;
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
    }
}
