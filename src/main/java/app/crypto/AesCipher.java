/*
 * Encrypts strings to lowercase hex and decrypts such hex back, using AES in CBC mode without
 * padding and a fixed key and IV built in the constructor. Encryption right-pads the UTF-8 input
 * with spaces to a multiple of 16 bytes, and decryption trims them off again. Each instance owns
 * one Cipher that both methods re-initialize, so an instance must not be used by two threads at
 * once.
 */
package app.crypto;

import android.util.Base64;

import app.crashreport.ErrorReporter;
import app.support.TypedThreadLocal;
import app.text.StringUtils;
import app.util.compat.CompatUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    public static final TypedThreadLocal provider = new TypedThreadLocal(2);
    public final IvParameterSpec iv;
    public final SecretKeySpec key;
    public final Cipher cipher;

    public AesCipher() {
        iv = new IvParameterSpec(
                (CompatUtils.gunzipToString(Base64.decode("H4sIAAAAAAAAAPNITdF3zyjPs0zRd3LLyikEANMaD8sQAAAA", Base64.DEFAULT))
                ).getBytes(StringUtils.UTF_8));
        key = new SecretKeySpec(
                (CompatUtils.gunzipToString(Base64.decode("H4sIAAAAAAAAAHPWNsozzHEqD3H01s8PKPTIzM4yyjPJTA73TnRxL031AgAIFFo/IAAAAA==", Base64.DEFAULT))
                ).getBytes(StringUtils.UTF_8), "AES");
        // If the transformation is unavailable the failure is reported and cipher stays null.
        Cipher tmpCipher = null;
        try {
            tmpCipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception ex) {
            ErrorReporter.getInstance().reportException(ex, "", "static block!", false);
        }
        cipher = tmpCipher;
    }

    public final String decrypt(String str) throws Exception {

        byte decrypted[];
        final Cipher cipher = this.cipher;

        if (str!=null && str.length()!=0) {
            try {
                // Mode 2 is Cipher.DECRYPT_MODE; re-initializing resets the CBC chain so every
                // call starts from the same IV.
                cipher.init(2, key, iv);
                byte encrypted[] = null;
                // Input is a hex string: two characters per byte
                if (str.length() >= 2) {
                    // An odd-length string drops its last character; for example "0a1" yields the
                    // single byte 0x0a.
                    final int len = str.length() / 2;
                    byte bytes[] = new byte[len];
                    for (int i = 0; i < len; i++)
                        bytes[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
                    encrypted = bytes;
                }
                decrypted = cipher.doFinal(encrypted);
            } catch (Exception ex) {
                throw new Exception("decrypt " + ex.getMessage(), ex);
            }

            // trim removes the space padding, but also any leading or trailing whitespace the
            // original text had.
            return new String(decrypted, StringUtils.UTF_8).trim();
        }

        throw new Exception("decrypt - Empty string");
    }

    public final String encrypt(String str) throws Exception {

        String encrypted = "";
        byte encApply[];
        final Cipher cipher = this.cipher;

        if (str!=null && str.length()!=0) {

            try {
                cipher.init(1, key, iv);

                // NoPadding: pad with spaces up to the block size
                final int numTamp = 16 - str.getBytes(StringUtils.UTF_8).length % 16;
                String tmpStr = str;
                for (int i = 0; i < numTamp; i++)
                    tmpStr += " ";

                encApply = cipher.doFinal(tmpStr.getBytes(StringUtils.UTF_8));
            } catch (Exception ex) {
                throw new Exception("encrypt - " + ex.getMessage(), ex);
            }

            if (encApply == null)
                return null;
            int len = encApply.length;
            for (int i = 0; i < len; i++) {
                final int n = encApply[i] & 0xff;
                // Each byte becomes exactly two lowercase hex digits, e.g. 10 becomes "0a", so
                // decrypt can split the text in pairs.
                encrypted += n<16 ? "0"+Integer.toHexString(n) : Integer.toHexString(n);
            }

            return encrypted;
        }

        throw new Exception("encrypt - Empty string");
    }
}
