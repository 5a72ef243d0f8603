// Stand-in for khandroid's repackaged Apache HttpClient 4: a response body held in memory, so it
// can be read more than once.
package khandroid.ext.apache.http;

public class HttpEntity {

    private final byte[] content;
    private final String contentCharset;

    public HttpEntity(byte[] content, String contentCharset) {
        this.content = content;
        this.contentCharset = contentCharset;
    }

    public byte[] getContent() {
        return content;
    }

    public String getContentCharset() {
        return contentCharset;
    }
}
