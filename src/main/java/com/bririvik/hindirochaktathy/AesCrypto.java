/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key that PBKDF2 derives from a
 * password and a fresh random salt. encrypt joins the Base64 of salt, IV and ciphertext with ']'
 * separators. decrypt splits that format, derives the same key again from the stored salt and
 * reverses the steps. Both wrap checked crypto and encoding failures in a RuntimeException.
 */
package com.bririvik.hindirochaktathy;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {

    private static final SecureRandom random = new SecureRandom();

    public static String encrypt(final String password, final String message) {
        // A new 32-byte salt for each message means the same password and text give a different
        // key and a different output on each call.
        final byte[] salt = new byte[32];
        random.nextBytes(salt);
        final SecretKey secret = deriveKey(password, salt);

        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // The IV length equals the cipher block size, which is 16 bytes for AES.
            final byte[] iv = new byte[cipher.getBlockSize()];
            random.nextBytes(iv);
            final IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secret, ivParams);
            final byte[] cipherText = cipher.doFinal(message.getBytes("UTF-8"));

            // ']' works as a separator because standard Base64 output uses only letters, digits,
            // '+', '/' and '='.
            return String.format("%s%s%s%s%s", Base64.encodeToString(salt, Base64.NO_WRAP), "]", 
                    Base64.encodeToString(iv, Base64.NO_WRAP), "]", Base64.encodeToString(cipherText, Base64.NO_WRAP));

        } catch (final GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String decrypt(final String password, final String encrypted) {
        final String[] parts = encrypted.split("]");
        // Exactly three parts are required, so a missing or extra ']' is rejected before any
        // decoding.
        if (parts.length != 3) throw new IllegalArgumentException("Invalid encypted text format");
        final byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
        final byte[] iv = Base64.decode(parts[1], Base64.NO_WRAP);
        final byte[] cipherText = Base64.decode(parts[2], Base64.NO_WRAP);
        
        final SecretKey secret = deriveKey(password, salt);
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            final IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secret, ivParams);
            // A wrong password or altered data can fail the padding check here, which ends in a
            // RuntimeException.
            final byte[] plaintext = cipher.doFinal(cipherText);

            return new String(plaintext, "UTF-8");

        } catch (final GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static SecretKey deriveKey(final String password, final byte[] salt) {
        try {
            final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // 1000 iterations and a 256-bit length yield a 32-byte AES key. The same password and
            // salt always give the same key, which decrypt relies on.
            return new SecretKeySpec(factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 256)).getEncoded(), "AES");
        } catch (final GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
