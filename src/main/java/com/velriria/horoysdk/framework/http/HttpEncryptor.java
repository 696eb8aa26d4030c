/*
 * Symmetric encryption for HTTP bodies. Text is encoded as UTF-8, enciphered with Triple DES in
 * CBC mode with PKCS5 padding under a constant key and IV, and carried as Base64 text through the
 * nested codec. normalizeBase64 maps URL-safe and space-separated Base64 back to the plain
 * alphabet before decode. Each call builds its own Cipher, so no cipher state is shared between
 * calls or threads.
 */
package com.velriria.horoysdk.framework.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 针对http请求的加密类
 */

public class HttpEncryptor {

    private static Cipher createEncryptCipher() throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher;
    }

    private static Cipher createDecryptCipher() throws Exception {
        // Must use the same key bytes and IV as createEncryptCipher, or decode will not reverse
        // encode.
        DESedeKeySpec dks = new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher;
    }

    public static String encode(final String data) throws Exception {
        Cipher encryptCipher = createEncryptCipher();
        // PKCS5 padding keeps the ciphertext a multiple of 8 bytes. For example, a 5-byte body
        // gives 8 bytes, which Base64 turns into 12 characters.
        String result = Base64.encode(encryptCipher.doFinal(data.getBytes("utf-8")));
        return result;
    }

    public static String decode(String data) throws Exception{
        final Cipher decryptCipher = createDecryptCipher();
        byte[] decryptBytes = Base64.decode(data);
        // A wrong key, wrong IV or truncated ciphertext makes doFinal throw, which reaches the
        // caller as an Exception.
        String result =  new String(decryptCipher.doFinal(decryptBytes), "utf-8");
        return result;
    }

    public static String normalizeBase64(final String base64Str) {
        // replaceAll takes regexes, but '-', '_' and ' ' carry no special meaning there, so "a-b_c
        // d" becomes "a+b/cd".
        String str = base64Str.replaceAll("-", "+");
        str = str.replaceAll("_", "/");
        str = str.replaceAll(" ", "");

        return str;
    }

    // base64 编码
    static public class Base64 {

        // 编码的 字符 表
        private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                .toCharArray();

        /**
         * 编码
         *
         * @param data
         *            data 要编码的数据
         * @return String 编码后的字符串
         */
        static public String encode(byte[] data) {
            int start = 0;
            int len = data.length;
            StringBuffer buf = new StringBuffer(data.length * 3 / 2);

            int end = len - 3;
            int i = start;
            int n = 0;

            // Each pass packs three bytes into a 24-bit int and emits four 6-bit indices. Masking
            // with 0xff stops negative bytes from sign-extending.
            while (i <= end) {
                int d = ((((int) data[i]) & 0x0ff) << 16)
                        | ((((int) data[i + 1]) & 0x0ff) << 8)
                        | (((int) data[i + 2]) & 0x0ff);

                buf.append(ALPHABET[(d >> 18) & 63]);
                buf.append(ALPHABET[(d >> 12) & 63]);
                buf.append(ALPHABET[(d >> 6) & 63]);
                buf.append(ALPHABET[d & 63]);

                i += 3;

                // n counts groups, so after every 15th group (60 characters) a space is appended,
                // which decodeTo skips and normalizeBase64 strips.
                if (n++ >= 14) {
                    n = 0;
                    buf.append(" ");
                }
            }

            // Two leftover bytes give three characters plus "=", and one leftover byte gives two
            // characters plus "==". An empty array yields an empty string, because neither branch
            // matches.
            if (i == start + len - 2) {
                int d = ((((int) data[i]) & 0x0ff) << 16)
                        | ((((int) data[i + 1]) & 255) << 8);

                buf.append(ALPHABET[(d >> 18) & 63]);
                buf.append(ALPHABET[(d >> 12) & 63]);
                buf.append(ALPHABET[(d >> 6) & 63]);
                buf.append("=");
            } else if (i == start + len - 1) {
                int d = (((int) data[i]) & 0x0ff) << 16;

                buf.append(ALPHABET[(d >> 18) & 63]);
                buf.append(ALPHABET[(d >> 12) & 63]);
                buf.append("==");
            }

            return buf.toString();
        }


        private static int decodeChar(char c) {
            if (c >= 'A' && c <= 'Z')
                return  (c - 'A');
                    else if (c >= 'a' && c <= 'z')
                    return (c - 'a' + 26);
                    else if (c >= '0' && c <= '9')
                    return  (c - '0' + 26 + 26);
                    else {
                switch (c) {
                    case '+':
                        return 62;
                    case '/':
                        return 63;
                    case '=':
                        return 0;
                    default:
                        // Any character outside the alphabet, including the URL-safe '-' and '_',
                        // throws here, which is why responses go through normalizeBase64 first.
                        throw new RuntimeException("unexpected CodeTest: " + c);
                }
            }
        }

        static public byte[] decode(String s) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                decodeTo(s, bos);
            } catch (IOException e) {
                throw new RuntimeException();
            }
            byte[] decodedBytes = bos.toByteArray();
            try {
                bos.close();
            } catch (IOException ex) {
                System.err.println("Error while decoding BASE64: "
                        + ex.toString());
            }
            return decodedBytes;
        }

        private static void decodeTo(String s, OutputStream out)
                throws IOException {
            int i = 0;
            int len = s.length();

            while (true) {
                // Whitespace and control characters are skipped only before a 4-character group,
                // which is where encode puts its spaces. A blank inside a group reaches decodeChar
                // and throws.
                while (i < len && s.charAt(i) <= ' ') {// 将小于' '的都忽略
                    i++;
                }

                if (i == len) {
                    break;
                }
                // Each group reads four characters, so input whose non-blank length is not a
                // multiple of four makes charAt throw StringIndexOutOfBoundsException.
                int tri = (decodeChar(s.charAt(i)) << 18)
                        + (decodeChar(s.charAt(i + 1)) << 12)
                        + (decodeChar(s.charAt(i + 2)) << 6)
                        + (decodeChar(s.charAt(i + 3)));

                out.write((tri >> 16) & 255);

                // '=' in the third position means one byte and '=' in the fourth means two; for
                // example, "QQ==" writes only 0x41. Anything after a padded group is ignored.
                if (s.charAt(i + 2) == '=')
                    break;

                out.write((tri >> 8) & 255);

                if (s.charAt(i + 3) == '=')
                    break;

                out.write(tri & 255);

                i += 4;
            }
        }

    }
}
