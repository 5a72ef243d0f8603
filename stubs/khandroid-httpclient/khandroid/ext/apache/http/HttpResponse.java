// Stand-in for khandroid's repackaged Apache HttpClient 4 (khandroid.ext.apache.http): a response
// whose body was read in full by DefaultHttpClient (HttpURLConnection underneath).
package khandroid.ext.apache.http;

public class HttpResponse {

    private final StatusLine statusLine;
    private final HttpEntity entity;

    public HttpResponse(StatusLine statusLine, HttpEntity entity) {
        this.statusLine = statusLine;
        this.entity = entity;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
