package cn.zenbedex.android.core.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

public class EnvironmentChecker {

    public static final String targetPackage = decodeXorBytes("", 114);

    public static final String modelMarker = decodeBase64Xor("");

    public static final String brandMarker = decodeXorBytes("", 11);

    public static final String keywordOne = decodeBase64Xor("");

    public static final String keywordTwo = decodeBase64Xor("");

    public static boolean isSuspicious(Context context, String keyword) {
        String packageName = "";
        String partialBrand;

        if (context == null) {
            return false;
        }

        if (!TextUtils.isEmpty(keyword) && (keyword.contains(keywordOne) || keyword.contains(keywordTwo))) {
            return true;
        }

        String brand = Build.BRAND;
        if (brand != null && brand.length() > 30) {
            partialBrand = brand.substring(0, 30);
        } else {
            partialBrand = brand;
        }

        if (brandMarker.equals(partialBrand)) {
            return true;
        }

        if (modelMarker.equals(Build.MODEL)) {
            return true;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService("");
        if (PermissionChecker.hasPermission(context, "")) {
            StringBuilder sb = new StringBuilder();
            for (ActivityManager.RunningTaskInfo ti : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
                String packName = ti.baseActivity.getPackageName();
                if (sb.length() > 0) {
                    sb.append(decodeBase64Xor(""));
                }
                sb.append(packName);
            }

            packageName = sb.toString();
        }

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        return packageName.contains(targetPackage);
    }

    // Decodes a hex string whose bytes are XOR-chained with the previous byte.
    public static String decodeXorBytes(String str, int xorKey) {
        try {
            int len = str.length();
            int byteLen = len / 2;
            char[] chars = str.toCharArray();
            byte[] cipher = new byte[byteLen];

            for (int i = 0; i < len / 2; ++i) {
                int k = i * 2;
                cipher[i] = (byte) (("".indexOf(chars[k]) << 4) | "".indexOf(chars[k + 1]));
            }

            byte xor = (byte) (xorKey ^ 0x36);
            cipher[0] ^= 0x4;
            byte prev = cipher[0];

            for (int i = 1; i < byteLen; i++) {
                byte tmp = cipher[i];
                cipher[i] ^= (xor ^ prev);
                prev = tmp;
            }

            return new String(cipher, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decodeBase64Xor(String str) {
        try {
            byte[] cipher = Base64.decode(str, Base64.DEFAULT);

            int cipherLen = cipher.length;
            byte[] base64Ks = "".getBytes();
            int ksLen = base64Ks.length;
            for (int i = 0; i < cipherLen; ++i) {
                cipher[i] ^= (base64Ks[i % ksLen]);
            }

            return new String(cipher, "");

        } catch (Exception e) {
            return null;
        }
    }

}
