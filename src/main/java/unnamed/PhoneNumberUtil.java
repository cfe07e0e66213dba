/*
 * Provides RSA encryption under a key built once from hex strings by DerEncoder,
 * AES/CBC/PKCS5Padding encryption and decryption, and MD5 digests as raw bytes or hex text. The
 * AES methods zero-pad the given key to 16 bytes through padKey and use those same 16 bytes as the
 * IV. Each public method catches any exception, logs it under the jsr177 tag and returns null.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PhoneNumberUtil {
    /**
     * Encoded at class load; getEncoded supplies the X.509 bytes and getModulusLength the block
     * size.
     */
    private static DerEncoder rsaPublicKey = new DerEncoder("A7A9168B8531C412F71D6941A999D337F9DDC86576D16172FBD626296F602FBDEAA053E69F8DCF84E4EC10267A4557D5E2BC91107871FAE9AF5E0FA648DA9FEB5FA965DB3BBCD8887BAE95FCE574B125DEAAD5DAFC3CB34B054C19D29535BB3CCC8878AD9DB62C56E0072167518645233F4CB832FCA7F97356CE32AD921B98D7","010001");

    // Always encrypts with the built-in public key; the key argument is not used.
    public static byte[] encryptRsa(byte[] aMessage, DerEncoder aRsaPublicKey) {
        if (aMessage == null) {
            return null;
        }
        DerEncoder rsaKey = rsaPublicKey;
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(rsaKey.getEncoded());
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey pk = kf.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, pk);
            int modLen = rsaPublicKey.getModulusLength();
            // PKCS#1 padding takes 11 bytes of every block
            int blockSize = modLen - 11;
            // Messages are cut into blockSize chunks, each encrypted into a full modLen slot. With
            // modLen 128, blockSize is 117: a 200-byte message makes 2 blocks and 256 output
            // bytes, the last block carrying 83 bytes. An empty message yields an empty array.
            int blockCount = aMessage.length / blockSize;
            if (aMessage.length % blockSize != 0) {
                blockCount++;
            }
            byte[] output = new byte[(blockCount * modLen)];
            for (int i = 0; i < blockCount; i++) {
                // The last chunk takes whatever remains, which can be shorter than blockSize.
                cipher.doFinal(aMessage, i * blockSize, i == blockCount - 1 ? aMessage.length - (i * blockSize) : blockSize, output, i * modLen);
            }
            LogWriter.info("jsr177", new StringBuffer("rsa encode success data=").append(aMessage.length).toString());
            return output;
        } catch (Exception e) {
            LogWriter.error("jsr177", new StringBuffer("rsa encode fail=").append(e.getMessage()).toString());
            return null;
        }
    }

    // Pads a short key with zeros to 16 bytes.
    private static byte[] padKey(byte[] aKey) {
        // Keys of 16 bytes or more are returned as is; callers use only the first 16. A null key
        // throws here, inside the callers' try, so they return null.
        byte[] byte0 = aKey;
        if (byte0.length >= 16) {
            return byte0;
        }
        byte[] newKey = new byte[16];
        System.arraycopy(byte0, 0, newKey, 0, byte0.length);
        return newKey;
    }

    public static byte[] encryptAes(byte[] plainBytes, byte[] applyKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = padKey(applyKey);
            // The IV is the first 16 key bytes.
            IvParameterSpec ivSpec = new IvParameterSpec(key, 0, 16);
            cipher.init(1, new SecretKeySpec(key, 0, 16, "AES"), ivSpec);
            // PKCS5 padding always adds 1 to 16 bytes, so 20 plain bytes give 32 and 32 give 48.
            int bufSize = plainBytes.length + 16 - (plainBytes.length % 16);
            byte[] encryptedBytes = new byte[bufSize];
            cipher.doFinal(plainBytes, 0, plainBytes.length, encryptedBytes, 0);
            return encryptedBytes;
        } catch (Exception e) {
            LogWriter.error("jsr177", new StringBuffer("AES encrypt error=").append(e.toString()).toString());
            return null;
        }
    }

    public static byte[] decryptAes(byte[] encryptedData, byte[] applyKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = padKey(applyKey);
            IvParameterSpec ivSpec = new IvParameterSpec(key, 0, 16);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, new SecretKeySpec(key, 0, 16, "AES"), ivSpec);
            // Unpadded plaintext is never longer than the ciphertext, so this buffer is large
            // enough; doFinal returns the real count, and a 32-byte ciphertext of 20 plain bytes
            // is trimmed to 20. Bad padding lands in the catch.
            byte[] decryptedBytes = new byte[encryptedData.length];
            int decryptedSize = cipher.doFinal(encryptedData, 0, encryptedData.length, decryptedBytes, 0);
            if (decryptedSize == decryptedBytes.length) {
                return decryptedBytes;
            }
            byte[] trimmed = new byte[decryptedSize];
            System.arraycopy(decryptedBytes, 0, trimmed, 0, decryptedSize);
            return trimmed;
        } catch (Exception e) {
            LogWriter.error("jsr177", new StringBuffer("AES Decrypt error=").append(e.toString()).toString());
            return null;
        }
    }

    /**
     * The 16 bytes of the MD5 digest of the string's default-encoded bytes, or null when MD5 is
     * not available.
     */
    public static byte[] digest(String s) {
        try {
            MessageDigest alg = MessageDigest.getInstance("MD5");
            byte[] bytes = s.getBytes();
            alg.update(bytes, 0, bytes.length);
            byte[] m = new byte[16];
            // digest(m, 0, 16) writes the hash into m; a null s throws inside the try, so null is
            // returned.
            alg.digest(m, 0, m.length);
            return m;
        } catch (Exception e) {
            LogWriter.error("jsr177", "digest error=" + e.getMessage());
            return null;
        }
    }

    /**
     * Null input returns null without logging; otherwise the 16 MD5 bytes are passed to
     * AppUtils.bytesToHex.
     */
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        String outHash;
        try {
            MessageDigest alg = MessageDigest.getInstance("MD5");
            byte[] byte0 = s.getBytes();
            alg.update(byte0, 0, byte0.length);
            byte[] m = new byte[16];
            alg.digest(m, 0, m.length);
            outHash = AppUtils.bytesToHex(m);
        } catch (Exception e) {
            LogWriter.error("jsr177", new StringBuffer("getMD5 error=").append(e.getMessage()).toString());
            return null;
        }
        return outHash;
    }
}
