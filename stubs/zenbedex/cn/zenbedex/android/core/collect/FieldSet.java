// Stand-in for the device-fingerprint agent SDK: a set of collected fields; subclasses declare @JsonField FieldWrapper fields.
package cn.zenbedex.android.core.collect;

public class FieldSet {
}
