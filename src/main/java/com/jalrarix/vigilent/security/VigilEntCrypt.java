package com.jalrarix.vigilent.security;

import com.jalrarix.vigilent.util.PSHex;

import cryptix.provider.Cryptix;
import cryptix.provider.key.RawSecretKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;

/**
*	Support functions for key negotiation
*/

public class VigilEntCrypt {
	/** Cryptix has a pretty boring provider name */
	public static String PROVIDER = "Cryptix";

	/** Makes java.security.Security load before the provider is added */
	private static final Class workaround = Security.class;

	static {
		try {
			Security.addProvider
			( new Cryptix() );
		} catch( SecurityException se ) {
			System.err.println
			( "Can not add " + PROVIDER + ": " + se );
		}
	}


	/**
	 *  Given a byte array, strip any leading zeroes, and return the first 8 bytes only (64 bits)
	 */
	public  static byte[] shrinkKeyForDES( byte[] buff ) throws IOException {
		byte[] localBuff = PSHex.stripLeadingZeroBytes ( buff );
		ByteArrayOutputStream baos = new ByteArrayOutputStream
		(); 
		baos.write ( localBuff, 0, 8 );
		
		localBuff = baos.toByteArray ( );
		baos.close();

		return( localBuff );
	}






	/**
	 *  Given a byte array, and a 64bit key, encrypt the array with DES.
	 */
	public static byte[] cryptDES( byte[] buff, byte[] key ) throws java.security.NoSuchProviderException, java.security.NoSuchAlgorithmException, java.security.KeyException {

		RawSecretKey rawKey = new RawSecretKey( "DES", key );
		xjava.security.Cipher des = xjava.security.Cipher.getInstance( "DES/ECB/OneAndZeroes", PROVIDER );
		des.initEncrypt( rawKey );
		byte encrypted[] = des.crypt( buff );

		return( encrypted );
	}






	/**
	 *  Given a byte array, and a 64bit key, decrypt the array with DES.
	 */
	public static byte[] decryptDES( byte[] buff, byte[] key ) throws java.security.NoSuchProviderException, java.security.NoSuchAlgorithmException, java.security.KeyException {

		RawSecretKey rawKey = new RawSecretKey( "DES", key );
		xjava.security.Cipher des = xjava.security.Cipher.getInstance( "DES/ECB/OneAndZeroes", PROVIDER );
		des.initDecrypt( rawKey );
		byte decrypted[] = des.crypt( buff );

		return( decrypted );
	}






	/**
	 *  Given the both sides of a socket connection, generate a DH key pair with the other end.
	 *
	 * @param  is  The socket's inputstream
	 * @param  os  The socket's outputstream
	 * @throws  IOException IOException, also when the partner cannot negotiate a key
	 * @return The negotiated DES key
	 */
	public static byte[] getDHKey( InputStream is, OutputStream os ) throws IOException {

		byte[] keyBuff = null;
		
		try {
			keyBuff = KeyExchange.recvExchange( is, os );
		} catch ( KeyNegotiationException kne ) {
			throw new IOException( kne.getMessage() );
		}
		
		return( keyBuff );
	}






	/**
	 *  Query whether DH Key is NULL
	 *  @param  theDHKey The May-be-null Key...
	 *  @return true  - if theDHKey is non-null, indicating the presence
	 *                  of a valid deffie hellman key
	 *  @return false - if theDHKey is null.
	 */
	public static boolean isEncrypted( byte[] theDHKey ) {
		return( (theDHKey != null) ? true : false );

	}






	/**
	 *  Reverse DHKeyExchange from getDHKey()
	 * @param  is  The socket's inputstream
	 * @param  os  The socket's outputstream
	 * @throws  IOException IOException, also when the partner cannot negotiate a key
	 * @return The negotiated DES key
	 */
	public static byte[] setDHKey( InputStream is, OutputStream os ) throws IOException {

		byte[] keyBuff = null;
		
		try {
			keyBuff = KeyExchange.sendExchange( is, os );
		} catch ( KeyNegotiationException kne ) {
			throw new IOException( kne.getMessage() );
		}
		
		return( keyBuff );
	}
}
