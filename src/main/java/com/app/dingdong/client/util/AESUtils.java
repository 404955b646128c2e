/*
 * Encrypts strings with JNCryptor's AES-256 format and carries the ciphertext as Base64 text;
 * decryptData reverses encryptData given the same password.
 */
package com.app.dingdong.client.util;

import android.util.Base64;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;

/**
 * JNCryptor
 */
public class AESUtils {

    public static JNCryptor encrypt = new AES256JNCryptor(100);

    public static String encryptData(String data, String pwd) {
        byte[] encryptData = new byte[0];
        try {
            // On CryptorException the empty array stays, so an empty byte array is Base64-encoded
            // and returned.
            encryptData = encrypt.encryptData(data.getBytes(), pwd.toCharArray());
        } catch (CryptorException e) {
            e.printStackTrace();
        }
        return new String(Base64.encode(encryptData, Base64.DEFAULT));
    }

    public static String decryptData(String data, String pwd) {
        byte[] encryptData = new byte[0];
        try {
            byte[] decodeData = Base64.decode(data, Base64.DEFAULT);
            encryptData = encrypt.decryptData(decodeData, pwd.toCharArray());
        } catch (CryptorException e) {
            e.printStackTrace();
        }
        // Decoded with the platform default charset, matching getBytes() in encryptData.
        return new String(encryptData);
    }
}
