/*
 * Hashes and encrypts strings: an MD5 digest as lower-case hex, and RSA encryption under the
 * bundled public key as Base64. Algorithm failures are rethrown unchecked as
 * IllegalStateException.
 */
package com.selvalin.junhaisdk.utils;

import android.util.Base64;

import com.selvalin.junhaisdk.oauth.Keys;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Security {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String generateMD5String(String message) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255, so each byte gives exactly
                // two hex digits (byte -1 gives "ff"), and the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** RSA (PKCS#1 padding) with the public key in Keys, Base64 encoded. */
    public static String encrypt(String message) {
        try {
            // The key is decoded from its Base64 X.509 form on every call. PKCS#1 padding limits
            // the message to the key's byte length minus 11; longer input makes doFinal throw.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(Keys.PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(message.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
