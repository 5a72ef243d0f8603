// Stand-in for khandroid's repackaged Apache HttpClient 4: reads an entity as text, in the
// response's charset, else the given default.
package khandroid.ext.apache.http.util;

import java.io.IOException;

import khandroid.ext.apache.http.HttpEntity;

public final class EntityUtils {

    private EntityUtils() {
    }

    public static String toString(HttpEntity entity, String defaultCharset) throws IOException {
        String charset = entity.getContentCharset() != null ? entity.getContentCharset() : defaultCharset;
        return new String(entity.getContent(), charset != null ? charset : "ISO-8859-1");
    }
}
