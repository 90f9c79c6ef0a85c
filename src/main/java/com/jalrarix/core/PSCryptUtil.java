/*
 * DES encryption and decryption under one key prepared in the constructor, either as raw bytes or
 * as Base64 text built on the byte methods.
 */
package com.jalrarix.core;

import com.jalrarix.mk.crypto.Base64;
import com.jalrarix.vigilent.security.VigilEntCrypt;

public class PSCryptUtil {
    private byte[] key = null;

    public PSCryptUtil(String keyStr){
        try{
            key = VigilEntCrypt.shrinkKeyForDES(keyStr.getBytes());
        } catch(Exception exc) {
            exc.printStackTrace();
        }    
    }

    public byte[] encrypt(byte[] buff) throws Exception {
        return VigilEntCrypt.cryptDES(buff, key);
    }

    public byte[] decrypt(byte[] buff) throws Exception {
        return VigilEntCrypt.decryptDES(buff, key);
    }

    public String encrypt(String str) throws Exception {
        // Uses the platform default charset, as decrypt(String) does when it rebuilds the text.
        byte[] cryptedBytes = encrypt(str.getBytes());
        String encryptedStr = Base64.encode(cryptedBytes);
        return encryptedStr;
    }

    public String decrypt(String encryptedStr) throws Exception {
        byte[] inputBytes = Base64.decode(encryptedStr);
        byte[] decryptValue = decrypt(inputBytes);
        String decryptedStr = new String(decryptValue);
        return decryptedStr;
    }
}
