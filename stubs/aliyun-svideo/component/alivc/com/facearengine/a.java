// Stand-in for the Aliyun short-video SDK: one detected face (obfuscated names as called): a is its landmark
// list, each landmark with x in a and y in b.
package component.alivc.com.facearengine;

import java.util.ArrayList;
import java.util.List;

public class a {
    public static class Landmark {
        public float a;
        public float b;
    }

    public final List<Landmark> a = new ArrayList<>();
}
