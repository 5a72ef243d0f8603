// Stand-in for the Aliyun short-video SDK: the native face detection engine (obfuscated names as called). Its
// library is not in this build: setup calls do nothing and detection finds no faces.
package component.alivc.com.facearengine;

public class FaceAREngine {
    private final b results = new b();

    /** Sets up with a first frame. */
    public void a(byte[] frame, int width, int height, int format) {
    }

    /** Turns tracking on or off. */
    public void a(boolean tracking) {
    }

    /** Sets the frame rotation and size. */
    public void a(int rotation, int width, int height) {
    }

    /** Sets the most faces to find. */
    public void a(int maxFaces) {
    }

    /** Detects faces in a frame. */
    public void a(byte[] frame, int width, int height) {
    }

    /** The last detection's results. */
    public b a() {
        return results;
    }

    /** Releases the engine. */
    public void b() {
    }
}
