// Stand-in for the device-fingerprint agent SDK: a field value that renders itself for the payload.
package cn.zenbedex.android.core.profile;

public interface FieldValue {
    String getValue();
}
