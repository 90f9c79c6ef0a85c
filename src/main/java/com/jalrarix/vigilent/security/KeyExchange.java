package com.jalrarix.vigilent.security;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
*
*	Implementation of the Diffie-Hellman Key Exchange. <br>
*	The shared secret is shrunk to a DES sized key (8 bytes)
*	once the exchange is complete.
*	
*	For our purposes, if it's less than 8 bytes, we bail :)
*	
*/

public class KeyExchange {

        private static final byte[ ] mhex = new byte[ ] {
               (byte) 0x01, (byte) 0xA9, (byte) 0x11, (byte) 0x55,
               (byte) 0xF6, (byte) 0x0D, (byte) 0x0A, (byte) 0xCC,
               (byte) 0xD2, (byte) 0x97, (byte) 0xF0, (byte) 0x64,
               (byte) 0x7B, (byte) 0xD3, (byte) 0xAA, (byte) 0xF4,
               (byte) 0x5C, (byte) 0xF1, (byte) 0x2F, (byte) 0x5B,
               (byte) 0x68, (byte) 0xEF, (byte) 0xAB, (byte) 0x91,
               (byte) 0xCD, (byte) 0x99, (byte) 0xB7, (byte) 0x91,
               (byte) 0x54, (byte) 0x55, (byte) 0x75, (byte) 0x39,
               (byte) 0x5D, (byte) 0x33, (byte) 0x2C, (byte) 0x51,
               (byte) 0x82, (byte) 0xB7, (byte) 0xC2, (byte) 0x42,
               (byte) 0x00, (byte) 0xF2, (byte) 0x1A, (byte) 0x84,
               (byte) 0x3C, (byte) 0x22, (byte) 0x96, (byte) 0x2C,
               (byte) 0xBF, (byte) 0xF1, (byte) 0x66, (byte) 0x80,
               (byte) 0xA7, (byte) 0x5D, (byte) 0x30, (byte) 0xF6,
               (byte) 0xE6, (byte) 0x04, (byte) 0xCD, (byte) 0x1E,
               (byte) 0xCC, (byte) 0x8E, (byte) 0x92, (byte) 0xF4,
               (byte) 0xC0, (byte) 0x70, (byte) 0xBC, (byte) 0x41,
               (byte) 0xEB, (byte) 0xD8, (byte) 0xEE, (byte) 0x1B,
               (byte) 0x5B, (byte) 0xA7, (byte) 0x51, (byte) 0x70,
               (byte) 0x8C, (byte) 0xEA, (byte) 0xD7, (byte) 0xD9,
               (byte) 0x9F, (byte) 0x79, (byte) 0x86, (byte) 0x1B,
               (byte) 0x7C, (byte) 0x9C, (byte) 0x7C, (byte) 0x91,
               (byte) 0x2F, (byte) 0x4D, (byte) 0x55, (byte) 0x2F,
               (byte) 0x13, (byte) 0x55, (byte) 0x26, (byte) 0xCA,
               (byte) 0x1C, (byte) 0x09, (byte) 0x70, (byte) 0xB9,
               (byte) 0x6F, (byte) 0xF7, (byte) 0x09, (byte) 0xC5,
               (byte) 0xDA, (byte) 0xED, (byte) 0x2D, (byte) 0xBB,
               (byte) 0xDC, (byte) 0xE9, (byte) 0x99, (byte) 0x0B,
               (byte) 0xFC, (byte) 0x09, (byte) 0x2F, (byte) 0xF4,
               (byte) 0xBE, (byte) 0x8D, (byte) 0x86, (byte) 0xDD,
               (byte) 0x48, (byte) 0xBF, (byte) 0xE9, (byte) 0x44,
               (byte) 0x42, (byte) 0xD2, (byte) 0xD3, (byte) 0xC2,
               (byte) 0x17
         };






        
        private static final BigInteger       m   = new BigInteger( mhex );
        private static final BigInteger       g   = new BigInteger( "02", 16 );






        /**
         *  Return a valid random key for use in a Diffie-Hellman exchange.
         */
        public static BigInteger getRandomKey( int keysize ) {
            return( new BigInteger( keysize, new SecureRandom() ));
        }






        /**
         *  Return a valid random key for use in a Diffie-Hellman exchange.
         */
        public static BigInteger getRandomKey( ) {
            return( getRandomKey( m.bitLength(  ) - 1 ));
        }






        /**
         *  Generate our public key, given our private key, and the agreed values of m & g
         */
        public static byte[] getPublicKey( BigInteger privateKey ) {
            BigInteger pubKey = g.modPow( privateKey, m );
            byte[] buff = pubKey.toByteArray();
            return( buff );
        }






        /**
         *  Given our private key, and the other party's public key
         *  we compute the `shared secret' (S).
         */
        public static byte[] getSecretValue( byte[] pubKey, BigInteger privateKey ) {
            BigInteger bigX = new BigInteger( pubKey );
            BigInteger bigS = bigX.modPow( privateKey, m );
            byte[] buff = bigS.toByteArray();
            return( buff );
        }






        /**
         *  Given the both sides of a socket connection, generate a DH key pair with the other end.
         *  Our public value is sent first, then the partner's is read.
         *
         * @param  in  The stream SOURCE.
         * @param  out The stream SINK.
         * @throws  IOException IOException
         * @throws  KeyNegotiationException If the partner cannot negotiate a key, or its value is longer than the modulus.
         * @return The negotiated 8 byte DES key.
         */
        public static byte[] sendExchange( InputStream in, OutputStream out ) throws IOException, KeyNegotiationException {

            DataInputStream  dataIn  = new DataInputStream ( in  );
            DataOutputStream dataOut = new DataOutputStream( out );
            byte[] key = null;
            byte[] buff = null;
            BigInteger privateKey = getRandomKey(  );
            int buffSize;


            buff = getPublicKey( privateKey );                  // generate our DH value
            dataOut.writeInt( buff.length );                    // send it to whoever else's lurking
            dataOut.write( buff );
            dataOut.flush(  );


            if(( buffSize = dataIn.readInt(  )) > 1 && buffSize <= mhex.length ) {   // can they negotiate a key?

                buff = new byte[ buffSize ];
                dataIn.readFully( buff );                       // yes - get the public DH value
                buff = getSecretValue( buff, privateKey );      // compute the shared secret (S value)
                key = VigilEntCrypt.shrinkKeyForDES( buff );    // shrink the key

            } else {
                throw( new KeyNegotiationException( "partner cannot negotiate key" ));
            }


            return( key );
        }






        /**
         *  Given the both sides of a socket connection, generate a DH key pair with the other end.
         *  This is to be called immediately after the connection has been established.
         *
         *  <P>The main difference here is that the first parameter is the KEYSIZE;
         *  no size is read from the partner.
         *
         *  @param keysize The size in bytes of the partner's public value
         *  @param in A reference to the input stream
         *  @param out A reference to the output stream
         *  @throws IOException IOException
         *  @throws KeyNegotiationException If keysize is not greater than 1.
         *  @return The negotiated 8 byte DES key.
         */
        public static byte[] sendExchange( int keysize, InputStream in, OutputStream out ) throws IOException, KeyNegotiationException {

            DataInputStream  dataIn  = new DataInputStream ( in  );
            DataOutputStream dataOut = new DataOutputStream( out );
            byte[] key = null;
            byte[] buff = null;
            BigInteger privateKey = getRandomKey(  );


            buff = getPublicKey( privateKey );                  // generate our DH value
            dataOut.writeInt( buff.length );                    // send it to whoever else's lurking
            dataOut.write( buff );
            dataOut.flush(  );


            if( keysize > 1 ) {

                buff = new byte[ keysize ];
                dataIn.readFully( buff );                      // get the public DH value
                buff = getSecretValue( buff, privateKey );     // compute the shared secret (S value)
                key = VigilEntCrypt.shrinkKeyForDES( buff );   // shrink the key

            } else {
                throw( new KeyNegotiationException( "partner cannot negotiate key" ));
            }


            return( key );
        }






        /**
         *  Given the both sides of a socket connection, generate a DH key pair with the other end.
         *  This is to be called immediately after the connection has been established.
         *  The partner's public value is read first, then ours is sent.
         *
         *  @param in A reference to the input stream
         *  @param out A reference to the output stream
         *  @return The negotiated 8 byte DES key.
         *  @throws IOException IOException
         *  @throws KeyNegotiationException If the partner cannot negotiate a key, or its value is longer than the modulus.
         */
        public static byte[] recvExchange( InputStream in, OutputStream out ) throws IOException, KeyNegotiationException {

            DataInputStream  dataIn  = new DataInputStream ( in  );
            DataOutputStream dataOut = new DataOutputStream( out );
            byte[] key = null;
            byte[] buff = null;
            BigInteger privateKey = getRandomKey(  );
            int keySize;


            if(( keySize = dataIn.readInt(  )) > 1 && keySize <= mhex.length ) {
                byte[] pubKey = new byte[ keySize ];
                dataIn.readFully( pubKey );                // yes - get the public DH value
                buff = getPublicKey( privateKey );         // generate our DH value
                dataOut.writeInt( buff.length );           // send it to whoever else's lurking
                dataOut.write( buff );
                dataOut.flush(  );
                buff = getSecretValue( pubKey, privateKey );     // compute the shared secret (S value)
                key = VigilEntCrypt.shrinkKeyForDES( buff );     // shrink the key

            } else {
                throw( new KeyNegotiationException( "partner cannot negotiate key" ));
            }


            return( key );
        }






        /**
         *  Given the both sides of a socket connection, generate a DH key pair with the other end.
         *  This is to be called immediately after the connection has been established.
         *
         *  <P>The main difference here is that the first parameter is the KEYSIZE;
         *  no size is read from the partner.
         *
         *  @param keysize The size in bytes of the partner's public value
         *  @param in A reference to the input stream
         *  @param out A reference to the output stream
         *  @return The negotiated 8 byte DES key.
         *  @throws IOException IOException
         *  @throws KeyNegotiationException If keysize is not greater than 1.
         */
        public static byte[] recvExchange( int keysize, InputStream in, OutputStream out ) throws IOException, KeyNegotiationException {

            DataInputStream  dataIn  = new DataInputStream ( in  );
            DataOutputStream dataOut = new DataOutputStream( out );
            byte[] key = null;
            byte[] buff = null;
            BigInteger privateKey = getRandomKey(  );


            if( keysize > 1 ) {
                byte[] pubKey = new byte[ keysize ];
                dataIn.readFully( pubKey );                // get the public DH value
                buff = getPublicKey( privateKey );         // generate our DH value
                dataOut.writeInt( buff.length );           // send it to whoever else's lurking
                dataOut.write( buff );
                dataOut.flush(  );
                buff = getSecretValue( pubKey, privateKey );     // compute the shared secret (S value)
                key = VigilEntCrypt.shrinkKeyForDES( buff );     // shrink the key

            } else {
                throw( new KeyNegotiationException( "partner cannot negotiate key" ));
            }


            return( key );
        }






        /**
         *  DH key generation with the other end; sends our public value first,
         *  in the same way as <CODE>sendExchange</CODE>.
         *
         *  @param in The inputstream
         *  @param out The outputstream
         *  @throws IOException IOException
         *  @throws KeyNegotiationException If the partner cannot negotiate a key, or its value is longer than the modulus.
         *  @return The negotiated 8 byte DES key.
         */
        public static byte[] getDESKey( InputStream in, OutputStream out ) throws IOException, KeyNegotiationException {

            DataInputStream  dataIn  = new DataInputStream ( in  );
            DataOutputStream dataOut = new DataOutputStream( out );
            byte[] key = null;
            byte[] buff = null;
            BigInteger privateKey = getRandomKey(  );
            int buffSize;


            buff = getPublicKey( privateKey );                  // generate our DH value
            dataOut.writeInt( buff.length );                    // send it to whoever else's lurking
            dataOut.write( buff );
            dataOut.flush(  );


            if(( buffSize = dataIn.readInt(  )) > 1 && buffSize <= mhex.length ) {   // can they negotiate a key?

                buff = new byte[ buffSize ];
                dataIn.readFully( buff );                       // yes - get the public DH value
                buff = getSecretValue( buff, privateKey );      // compute the shared secret (S value)
                key = VigilEntCrypt.shrinkKeyForDES( buff );    // shrink the key

            } else {
                throw( new KeyNegotiationException( "partner cannot negotiate key" ));
            }


            return( key );
        }
    }
