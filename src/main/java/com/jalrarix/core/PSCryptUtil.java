package com.jalrarix.core;

import com.jalrarix.vigilent.security.VigilEntCrypt;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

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
        byte[] cryptedBytes = encrypt(str.getBytes());
        BASE64Encoder encoder = new BASE64Encoder();
        String encryptedStr = encoder.encode(cryptedBytes);
        return encryptedStr;
    }

    public String decrypt(String encryptedStr) throws Exception {
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] inputBytes = decoder.decodeBuffer(encryptedStr);
        byte[] decryptValue = decrypt(inputBytes);
        String decryptedStr = new String(decryptValue);
        return decryptedStr;
    }
}
