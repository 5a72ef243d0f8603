// Stand-in for khandroid's repackaged Apache HttpClient 4: the response status.
package khandroid.ext.apache.http;

public class StatusLine {

    private final int statusCode;

    public StatusLine(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
