// Stand-in for the device-fingerprint agent SDK: one collected field: its value or the error met while loading it.
package cn.zenbedex.android.core.profile;

public class FieldWrapper {
    public final Object owner;
    public Object value;
    public boolean ok;
    public String error;
    /** True when value goes into the payload; false when only extra is reported. */
    public boolean isValue = true;
    public String extra;

    public FieldWrapper(Object owner) {
        this.owner = owner;
    }
}
