// Stand-in for khandroid's repackaged Apache HttpClient 4: the client interface.
package khandroid.ext.apache.http.client;

import java.io.IOException;

import khandroid.ext.apache.http.HttpResponse;
import khandroid.ext.apache.http.client.methods.HttpGet;

public interface HttpClient {

    HttpResponse execute(HttpGet request) throws IOException;
}
