package cn.zenbedex.android.core.profile;

import cn.zenbedex.android.core.ProfileModels;
import cn.zenbedex.android.core.annotation.JsonField;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PermissionChecker implements Serializable {

    @JsonField(name = "T0") public FieldWrapper t0;
    @JsonField(name = "T1") public FieldWrapper t1;
    @JsonField(name = "T2") public FieldWrapper t2;
    @JsonField(name = "T3") public FieldWrapper t3;
    @JsonField(name = "T4") public FieldWrapper t4;
    @JsonField(name = "T5") public FieldWrapper t5;
    @JsonField(name = "T6") public FieldWrapper t6;
    @JsonField(name = "T7") public FieldWrapper t7;
    @JsonField(name = "T8") public FieldWrapper t8;
    @JsonField(name = "T9") public FieldWrapper t9;
    @JsonField(name = "T10") public FieldWrapper t10;
    @JsonField(name = "T11") public FieldWrapper t11;
    @JsonField(name = "T12") public FieldWrapper t12;
    @JsonField(name = "T13") public FieldWrapper t13;
    @JsonField(name = "T14") public FieldWrapper t14;
    @JsonField(name = "T15") public FieldWrapper t15;
    @JsonField(name = "T16") public FieldWrapper t16;
    @JsonField(name = "T17") public FieldWrapper t17;
    @JsonField(name = "T18") public FieldWrapper t18;
    @JsonField(name = "T19") public FieldWrapper t19;
    @JsonField(name = "T20") public FieldWrapper t20;
    @JsonField(name = "T21") public FieldWrapper t21;
    @JsonField(name = "T22") public FieldWrapper t22;
    @JsonField(name = "T23") public FieldWrapper t23;
    @JsonField(name = "T24") public FieldWrapper t24;
    @JsonField(name = "T25") public FieldWrapper t25;
    @JsonField(name = "T26") public FieldWrapper t26;
    @JsonField(name = "T27") public FieldWrapper t27;
    @JsonField(name = "T28") public FieldWrapper t28;
    @JsonField(name = "T29") public FieldWrapper t29;
    @JsonField(name = "T30") public FieldWrapper t30;
    @JsonField(name = "T31") public FieldWrapper t31;
    @JsonField(name = "T32") public FieldWrapper t32;
    @JsonField(name = "T33") public FieldWrapper t33;
    @JsonField(name = "T34") public FieldWrapper t34;
    @JsonField(name = "T35") public FieldWrapper t35;
    @JsonField(name = "T36") public FieldWrapper t36;
    @JsonField(name = "T37") public FieldWrapper t37;
    @JsonField(name = "T38") public FieldWrapper t38;
    @JsonField(name = "T39") public FieldWrapper t39;
    @JsonField(name = "T40") public FieldWrapper t40;
    @JsonField(name = "T41") public FieldWrapper t41;
    @JsonField(name = "T42") public FieldWrapper t42;
    @JsonField(name = "T43") public FieldWrapper t43;
    @JsonField(name = "T44") public FieldWrapper t44;
    @JsonField(name = "T45") public FieldWrapper t45;
    @JsonField(name = "T46") public FieldWrapper t46;
    @JsonField(name = "T47") public FieldWrapper t47;
    @JsonField(name = "T48") public FieldWrapper t48;
    @JsonField(name = "T49") public FieldWrapper t49;
    @JsonField(name = "T50") public FieldWrapper t50;
    @JsonField(name = "T51") public FieldWrapper t51;
    @JsonField(name = "T52") public FieldWrapper t52;
    @JsonField(name = "T53") public FieldWrapper t53;
    @JsonField(name = "T54") public FieldWrapper t54;
    @JsonField(name = "T55") public FieldWrapper t55;
    @JsonField(name = "T56") public FieldWrapper t56;
    @JsonField(name = "T57") public FieldWrapper t57;
    @JsonField(name = "T58") public FieldWrapper t58;
    @JsonField(name = "T59") public FieldWrapper t59;
    @JsonField(name = "T60") public FieldWrapper t60;
    @JsonField(name = "T61") public FieldWrapper t61;
    @JsonField(name = "T62") public FieldWrapper t62;
    @JsonField(name = "T63") public FieldWrapper t63;
    @JsonField(name = "T64") public FieldWrapper t64;
    @JsonField(name = "T65") public FieldWrapper t65;
    @JsonField(name = "T66") public FieldWrapper t66;
    @JsonField(name = "T67") public FieldWrapper t67;
    @JsonField(name = "T68") public FieldWrapper t68;
    @JsonField(name = "T69") public FieldWrapper t69;
    @JsonField(name = "T70") public FieldWrapper t70;
    @JsonField(name = "T71") public FieldWrapper t71;
    @JsonField(name = "T72") public FieldWrapper t72;
    @JsonField(name = "T73") public FieldWrapper t73;
    @JsonField(name = "T74") public FieldWrapper t74;
    @JsonField(name = "T75") public FieldWrapper t75;
    @JsonField(name = "T76") public FieldWrapper t76;
    @JsonField(name = "T77") public FieldWrapper t77;
    @JsonField(name = "T78") public FieldWrapper t78;
    @JsonField(name = "T79") public FieldWrapper t79;
    @JsonField(name = "T80") public FieldWrapper t80;
    @JsonField(name = "T81") public FieldWrapper t81;
    @JsonField(name = "T82") public FieldWrapper t82;
    @JsonField(name = "T83") public FieldWrapper t83;
    @JsonField(name = "T84") public FieldWrapper t84;
    @JsonField(name = "T85") public FieldWrapper t85;
    @JsonField(name = "T86") public FieldWrapper t86;
    @JsonField(name = "T87") public FieldWrapper t87;
    @JsonField(name = "T88") public FieldWrapper t88;
    @JsonField(name = "T90") public FieldWrapper t90;
    @JsonField(name = "T91") public FieldWrapper t91;
    @JsonField(name = "T92") public FieldWrapper t92;
    @JsonField(name = "T93") public FieldWrapper t93;
    @JsonField(name = "T94") public FieldWrapper t94;
    @JsonField(name = "T95") public FieldWrapper t95;
    @JsonField(name = "T96") public FieldWrapper t96;
    @JsonField(name = "T97") public FieldWrapper t97;
    @JsonField(name = "T98") public FieldWrapper t98;
    @JsonField(name = "T100") public FieldWrapper t100;
    @JsonField(name = "T101") public FieldWrapper t101;
    @JsonField(name = "T200") public FieldWrapper t200;
    @JsonField(name = "T102") public FieldWrapper t102;
    @JsonField(name = "T103") public FieldWrapper t103;
    @JsonField(name = "T105") public FieldWrapper t105;

    private FieldWrapper parseIntField(FieldWrapper raw) {
        FieldWrapper clone = new FieldWrapper(this);
        clone.error = raw.error;
        clone.ok = raw.ok;
        try {
            clone.value = Integer.parseInt((String) raw.value);
            return clone;
        } catch (Throwable ex) {
            clone.value = -1;
            return clone;
        }
    }

    private FieldWrapper parseLongField(FieldWrapper raw) {
        FieldWrapper clone = new FieldWrapper(this);
        clone.error = raw.error;
        clone.ok = raw.ok;
        try {
            clone.value = Long.parseLong((String) raw.value);
            return clone;
        } catch (Throwable ex) {
            clone.value = -1L;
            return clone;
        }
    }

    private FieldWrapper fetchField(ProfileModels.Fetch.Loader x) {
        FieldWrapper value = new FieldWrapper(this);
        try {
            value.value = x.load();
            value.ok = true;
            return value;
        } catch (Throwable error) {
            value.ok = false;
            value.error = CollectorError.catchErr(error).toString();
            return value;
        }
    }

    // Splits one loaded string into expectCount fields; all stay not-ok if the count differs.
    private Map fetchFields(ProfileModels.Fetch.Loader x, int expectCount) {
        Map ret = new HashMap();

        for (int i = 0; i < expectCount; i++) {
            FieldWrapper value = new FieldWrapper(this);
            value.ok = false;
            ret.put(i, value);
        }

        try {
            Object result = x.load();
            String[] splits = ((String) result).split(decode("", 87), -2);
            if (splits.length != expectCount) {
                return ret;
            }

            for (int i = 0; i < expectCount; i++) {
                FieldWrapper wrapper = (FieldWrapper) ret.get(i);
                wrapper.value = splits[i];
                wrapper.ok = true;
                ret.put(i, wrapper);
            }

            return ret;
        } catch (Throwable error) {
            for (int i = 0; i < expectCount; i++) {
                FieldWrapper wrapper = (FieldWrapper) ret.get(i);
                wrapper.ok = false;
                wrapper.error = "";
                ret.put(i, wrapper);
            }

            return ret;
        }
    }

    public int loadT0T1(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 2);
        t0 = (FieldWrapper) ret.get(0);
        t1 = (FieldWrapper) ret.get(1);
        return 0;
    }

    public int loadT2(ProfileModels.Fetch.Loader x) {
        t2 = fetchField(x);
        return 0;
    }

    public int loadT3T83(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 2);
        t3 = (FieldWrapper) ret.get(0);
        t83 = parseIntField((FieldWrapper) ret.get(1));
        return 0;
    }

    public void loadT4ToT14(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 11);
        t4 = parseIntField((FieldWrapper) ret.get(0));
        t5 = (FieldWrapper) ret.get(1);
        t6 = (FieldWrapper) ret.get(2);
        t7 = (FieldWrapper) ret.get(3);
        t8 = (FieldWrapper) ret.get(4);
        t9 = (FieldWrapper) ret.get(5);
        t10 = (FieldWrapper) ret.get(6);
        t11 = (FieldWrapper) ret.get(7);
        t12 = (FieldWrapper) ret.get(8);
        t13 = (FieldWrapper) ret.get(9);
        t14 = (FieldWrapper) ret.get(10);
    }

    public void loadT15ToT27(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 13);
        t15 = (FieldWrapper) ret.get(0);
        t16 = (FieldWrapper) ret.get(1);
        t17 = (FieldWrapper) ret.get(2);
        t18 = (FieldWrapper) ret.get(3);
        t19 = (FieldWrapper) ret.get(4);
        t20 = (FieldWrapper) ret.get(5);
        t21 = (FieldWrapper) ret.get(6);
        t22 = (FieldWrapper) ret.get(7);
        t23 = (FieldWrapper) ret.get(8);
        t24 = (FieldWrapper) ret.get(9);
        t25 = (FieldWrapper) ret.get(10);
        t26 = (FieldWrapper) ret.get(11);
        t27 = (FieldWrapper) ret.get(12);
    }

    public void loadT28ToT33(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 6);
        t28 = (FieldWrapper) ret.get(0);
        t29 = (FieldWrapper) ret.get(1);
        t30 = (FieldWrapper) ret.get(2);
        t31 = (FieldWrapper) ret.get(3);
        t32 = parseIntField((FieldWrapper) ret.get(4));
        t33 = parseIntField((FieldWrapper) ret.get(5));
    }

    public void loadT34(ProfileModels.Fetch.Loader x) {
        t34 = fetchField(x);
    }

    public void loadT35(ProfileModels.Fetch.Loader x) {
        t35 = fetchField(x);
    }

    public void loadT36(ProfileModels.Fetch.Loader x) {
        t36 = fetchField(x);
    }

    public void loadT37T38(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 2);
        t37 = (FieldWrapper) ret.get(0);
        t38 = (FieldWrapper) ret.get(1);
    }

    public void loadT39(ProfileModels.Fetch.Loader x) {
        t39 = fetchField(x);
    }

    public void loadT40T41(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 2);
        t40 = (FieldWrapper) ret.get(0);
        t41 = (FieldWrapper) ret.get(1);
    }

    public void loadT42ToT44(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 3);
        t42 = parseLongField((FieldWrapper) ret.get(0));
        t43 = parseLongField((FieldWrapper) ret.get(1));
        t44 = parseLongField((FieldWrapper) ret.get(2));
    }

    public void loadT45(ProfileModels.Fetch.Loader x) {
        t45 = fetchField(x);
    }

    public void loadT46(ProfileModels.Fetch.Loader x) {
        t46 = fetchField(x);
    }

    public void loadT47(ProfileModels.Fetch.Loader x) {
        t47 = fetchField(x);
    }

    public void loadT49(ProfileModels.Fetch.Loader x) {
        t49 = fetchField(x);
    }

    public void loadT50(ProfileModels.Fetch.Loader x) {
        t50 = fetchField(x);
    }

    public void loadT51(ProfileModels.Fetch.Loader x) {
        t51 = fetchField(x);
        HelperJNI.exprot(11, -1);
    }

    public void loadT54(ProfileModels.Fetch.Loader x) {
        t54 = fetchField(x);
    }

    public void loadT55(ProfileModels.Fetch.Loader x) {
        t55 = fetchField(x);
    }

    public void loadT52(ProfileModels.Fetch.Loader x) {
        t52 = fetchField(x);
    }

    public void loadT88(ProfileModels.Fetch.Loader x) {
        t88 = fetchField(x);
    }

    public void loadT53(ProfileModels.Fetch.Loader x) {
        t53 = fetchField(x);
    }

    public void loadT56ToT58(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 3);
        t57 = (FieldWrapper) ret.get(0);
        t56 = (FieldWrapper) ret.get(1);
        t58 = (FieldWrapper) ret.get(2);
    }

    public void loadT59(ProfileModels.Fetch.Loader x) {
        t59 = fetchField(x);
    }

    public void loadT60(ProfileModels.Fetch.Loader x) {
        t60 = fetchField(x);
    }

    public void loadT61ToT63(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 3);
        t61 = (FieldWrapper) ret.get(0);
        t62 = (FieldWrapper) ret.get(1);
        t63 = parseIntField((FieldWrapper) ret.get(2));
    }

    public void loadT64ToT66(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 3);
        t65 = parseIntField((FieldWrapper) ret.get(0));
        t64 = (FieldWrapper) ret.get(1);
        t66 = parseIntField((FieldWrapper) ret.get(2));
    }

    public void loadT67ToT71T79T80(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 7);
        t67 = (FieldWrapper) ret.get(0);
        t68 = (FieldWrapper) ret.get(1);
        t69 = (FieldWrapper) ret.get(2);
        t70 = (FieldWrapper) ret.get(3);
        t71 = (FieldWrapper) ret.get(4);
        t79 = (FieldWrapper) ret.get(5);
        t80 = (FieldWrapper) ret.get(6);
    }

    public void loadT72ToT74(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 3);
        t72 = parseLongField((FieldWrapper) ret.get(0));
        t73 = (FieldWrapper) ret.get(1);
        t74 = (FieldWrapper) ret.get(2);
    }

    public void loadT75T76(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 2);
        t75 = parseLongField((FieldWrapper) ret.get(0));
        t76 = parseLongField((FieldWrapper) ret.get(1));
    }

    public void loadT77T78(ProfileModels.Fetch.Loader x) {
        Map ret = fetchFields(x, 2);
        t77 = parseLongField((FieldWrapper) ret.get(0));
        t78 = parseLongField((FieldWrapper) ret.get(1));
    }

    public void loadT81(ProfileModels.Fetch.Loader x) {
        t81 = fetchField(x);
    }

    public void loadT82(ProfileModels.Fetch.Loader x) {
        t82 = fetchField(x);
    }

    public void loadT48(ProfileModels.Fetch.Loader x) {
        t48 = fetchField(x);
    }

    public void loadT84(ProfileModels.Fetch.Loader x) {
        t84 = fetchField(x);
    }

    public void loadT85(ProfileModels.Fetch.Loader x) {
        t85 = fetchField(x);
    }

    public void loadT86(ProfileModels.Fetch.Loader x) {
        t86 = fetchField(x);
    }

    public int loadT87(ProfileModels.Fetch.Loader x) {
        t87 = fetchField(x);
        return 0;
    }

    public int loadT200(ProfileModels.Fetch.Loader x) {
        t200 = fetchField(x);
        return 0;
    }

    public int loadT90(ProfileModels.Fetch.Loader x) {
        t90 = fetchField(x);
        return 0;
    }

    public void loadT92(ProfileModels.Fetch.Loader x) {
        t92 = fetchField(x);
    }

    public void loadT91(ProfileModels.Fetch.Loader x) {
        t91 = fetchField(x);
    }

    public void loadT95(ProfileModels.Fetch.Loader x) {
        t95 = fetchField(x);
    }

    public void loadT93(ProfileModels.Fetch.Loader x) {
        t93 = fetchField(x);
    }

    public void loadT94(ProfileModels.Fetch.Loader x) {
        t94 = fetchField(x);
    }

    public void loadT96(ProfileModels.Fetch.Loader x) {
        t96 = fetchField(x);
    }

    public void loadT97(ProfileModels.Fetch.Loader x) {
        t97 = fetchField(x);
    }

    public void loadT98(ProfileModels.Fetch.Loader x) {
        t98 = fetchField(x);
    }

    public void loadT100(ProfileModels.Fetch.Loader x) {
        t100 = fetchField(x);
    }

    public void loadT101(ProfileModels.Fetch.Loader x) {
        t101 = fetchField(x);
    }

    public void loadT102(ProfileModels.Fetch.Loader x) {
        t102 = fetchField(x);
    }

    public void loadT103(ProfileModels.Fetch.Loader x) {
        t103 = fetchField(x);
    }

    public void loadT105(ProfileModels.Fetch.Loader x) {
        t105 = fetchField(x);
    }

    // Hex-decodes the input, then unchains each byte with the previous encoded byte and the key.
    public static String decode(String encoded, int key) {
        try {
            byte[] bytes = new byte[encoded.length() / 2];
            char[] tempEnc = encoded.toCharArray();

            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (("".indexOf(tempEnc[2 * i]) << 4) | "".indexOf(tempEnc[2 * i + 1]));
            }

            byte testByte = (byte) (key ^ 0x5f);
            bytes[0] = (byte) (12 ^ bytes[0]);
            byte temp = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                byte current = bytes[i];
                bytes[i] = (byte) (temp ^ current ^ testByte);
                temp = current;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
