/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key built from
 * the SHA-256 hex digest of a passphrase. encrypt puts 16 random hex characters in front of the
 * text, runs crypt in encrypt mode with a new random IV and Base64-encodes the bytes. decrypt
 * hands the Base64 text to crypt in decrypt mode and removes the first 16 characters of the
 * result. crypt keeps the key bytes, IV bytes and Cipher in instance fields and overwrites them on
 * every call.
 */
package app.prefs;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public enum CipherMode {ENCRYPT, DECRYPT}

    public Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    public byte[] key = new byte[32];
    public byte[] iv = new byte[16];

    public AesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
    }

    /**
     * Hex-encodes the 32-byte SHA-256 digest of the UTF-8 key into 64 lowercase characters, then
     * cuts the result to maxLength. With maxLength 32 the result is the hex of the first 16 digest
     * bytes, and any maxLength of 64 or more returns all 64 characters. A negative maxLength makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public static String hashKey(String key, int maxLength) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(key.getBytes("UTF-8"));
        byte[] digest = md.digest();
        StringBuilder output = new StringBuilder();
        for (byte fact : digest) {
            output.append(String.format("%02x", fact));
        }
        return maxLength > output.toString().length() ? output.toString() : output.toString().substring(0, maxLength);
    }

    /**
     * Formats 16 random bytes as 32 hex characters and keeps the first 16, so the result is 16
     * ASCII characters, which is 16 UTF-8 bytes.
     */
    public String randomHexSalt() {
        SecureRandom sr = new SecureRandom();
        byte[] salt = new byte[16];
        sr.nextBytes(salt);
        StringBuilder output = new StringBuilder();
        for (byte fact : salt) {
            output.append(String.format("%02x", fact));
        }
        return output.toString().length() < 16 ? output.toString() : output.toString().substring(0, 16);
    }

    public String decrypt(String text, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        // In CBC mode the IV only changes the first 16-byte block of plaintext, and that block
        // holds the random prefix that encrypt adds.
        String ivs = randomHexSalt();
        byte[] decrypted = crypt(text, hashKey(key, 32), CipherMode.DECRYPT, ivs);
        String decryptedString = new String(decrypted);
        return decryptedString.substring(16, decryptedString.length());
    }

    public final byte[] crypt(String text, String key, CipherMode mode, String ivs) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Copies at most 32 key bytes and at most 16 IV bytes. A shorter input overwrites only the
        // leading bytes, and the rest keep what an earlier call left there, which is zero on a new
        // instance.
        int keySize = (key.getBytes("UTF-8").length > this.key.length) ? this.key.length : key.getBytes("UTF-8").length;
        int ivSize = (ivs.getBytes("UTF-8").length > iv.length) ? iv.length : ivs.getBytes("UTF-8").length;
        System.arraycopy(key.getBytes("UTF-8"), 0, this.key, 0, keySize);
        System.arraycopy(ivs.getBytes("UTF-8"), 0, iv, 0, ivSize);
        SecretKeySpec keySpec = new SecretKeySpec(this.key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        if (mode.equals(CipherMode.ENCRYPT)) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(text.getBytes("UTF-8"));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Only decrypt mode Base64-decodes its input. Encrypt mode returns raw cipher bytes
            // and leaves the encoding to encrypt.
            byte[] decode = Base64.decode(text.getBytes(), Base64.DEFAULT);
            return cipher.doFinal(decode);
        }
    }

    public String encrypt(String text, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
        String value;
        String ivs = randomHexSalt();
        // The 16-character prefix fills exactly one AES block. For example, text "hi" makes an
        // 18-byte plaintext, which PKCS5 pads to 32 bytes.
        value = ivs + text;
        // the random prefix and the IV are two separate random values
        byte[] encrypted = crypt(value, hashKey(key, 32), CipherMode.ENCRYPT, randomHexSalt());
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }
}
