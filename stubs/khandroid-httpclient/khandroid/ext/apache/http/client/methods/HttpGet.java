// Stand-in for khandroid's repackaged Apache HttpClient 4: a GET request for a URL.
package khandroid.ext.apache.http.client.methods;

public class HttpGet {

    private final String uri;

    public HttpGet(String uri) {
        this.uri = uri;
    }

    public String getURI() {
        return uri;
    }
}
