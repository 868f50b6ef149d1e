package ads.nativead;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class XorCodec {
    public static byte[] encodeBase64(String str) {
        try {
            return Base64.encode(str.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * The key comes first here but second in xorStrings. Base64.DEFAULT inserts line breaks in
     * long output.
     */
    public static byte[] xorEncodeBase64(String key, String val) {
        String res = xorStrings(val, key);
        return encodeBase64(res);
    }

    // XORs each char of value with the key, repeating the key as needed
    private static String xorStrings(String value, String key) {
        if (value != null && key != null) {
            try {
                char[] keyChars = key.toCharArray();
                char[] valChars = value.toCharArray();
                int lenVal = valChars.length;
                int lenKey = keyChars.length;
                char[] newChars = new char[lenVal];

                for (int i = 0; i < lenVal; ++i) {
                    // For example, a 5-char value with a 2-char key uses key indices 0,1,0,1,0. An
                    // empty key makes the modulo throw, which yields null.
                    newChars[i] = (char) (valChars[i] ^ keyChars[i % lenKey]);
                }

                return new String(newChars);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
