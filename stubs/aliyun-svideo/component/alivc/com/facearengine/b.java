// Stand-in for the Aliyun short-video SDK: face detection results (obfuscated names as called): a is the list of faces.
package component.alivc.com.facearengine;

import java.util.ArrayList;
import java.util.List;

public class b {
    public final List<a> a = new ArrayList<>();

    /** Number of faces found. */
    public int a() {
        return a.size();
    }
}
