/*
 * Tests VigilEntCrypt's DES round trip and its one-and-zeroes padding, and shrinkKeyForDES's
 * trimming. Runs both Diffie-Hellman negotiations end to end and checks that they agree on an
 * 8-byte key. Also checks that KeyExchange and getDHKey refuse a partner that sends a key size of
 * 1 or 1024.
 */
package com.jalrarix.vigilent.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.FutureTask;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class VigilEntCryptTest {
	private static final byte[] KEY = { 1, 35, 69, 103, -119, -85, -51, -17 };

	/**
	 * Lets each half of a negotiation, whatever its own signature, run in the same pipe harness.
	 */
	interface End {
		byte[] negotiate( InputStream in, OutputStream out ) throws Exception;
	}

	/** Runs the two ends over a pair of pipes, the second on its own thread. */
	private static void assertSameKey( End first, End second ) throws Exception {
		PipedInputStream firstIn = new PipedInputStream();
		PipedInputStream secondIn = new PipedInputStream();
		// The pipes cross, so what one end writes the other end reads.
		OutputStream firstOut = new PipedOutputStream( secondIn );
		OutputStream secondOut = new PipedOutputStream( firstIn );
		// Each end blocks reading what the other writes, so the second must run on its own thread.
		FutureTask<byte[]> other = new FutureTask<>( () -> second.negotiate( secondIn, secondOut ));
		new Thread( other ).start();
		byte[] key = first.negotiate( firstIn, firstOut );

		assertEquals( 8, key.length );
		assertArrayEquals( key, other.get() );
	}

	@Test
	public void desRoundTripsWithOneAndZeroesPadding() throws Exception {
		byte[] text = "a text of several DES blocks".getBytes();
		assertArrayEquals( text, VigilEntCrypt.decryptDES( VigilEntCrypt.cryptDES( text, KEY ), KEY ));

		Cipher jdk = Cipher.getInstance( "DES/ECB/NoPadding" );
		jdk.init( Cipher.ENCRYPT_MODE, new SecretKeySpec( KEY, "DES" ));
		// "abc", then 0x80, then zeros up to 8 bytes. Matching the unpadded JDK output shows that
		// cryptDES pads this way.
		byte[] padded = { 'a', 'b', 'c', (byte) 0x80, 0, 0, 0, 0 };
		assertArrayEquals( jdk.doFinal( padded ), VigilEntCrypt.cryptDES( "abc".getBytes(), KEY ));
	}

	@Test
	public void shrinkKeyForDESDropsLeadingZerosAndKeepsEight() throws Exception {
		byte[] shrunk = VigilEntCrypt.shrinkKeyForDES( new byte[] { 0, 0, 1, 2, 3, 4, 5, 6, 7, 0, 9 } );
		// The two leading zeros go and the next eight bytes are kept, including the inner zero.
		// The trailing 9 is dropped.
		assertArrayEquals( new byte[] { 1, 2, 3, 4, 5, 6, 7, 0 }, shrunk );
		// After the one leading zero is stripped, only 7 bytes remain, so taking eight overflows.
		assertThrows( IndexOutOfBoundsException.class,
				() -> VigilEntCrypt.shrinkKeyForDES( new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 } ));
	}

	@Test
	public void bothEndsAgreeOnAKey() throws Exception {
		assertSameKey( VigilEntCrypt::setDHKey, VigilEntCrypt::getDHKey );
		assertSameKey( KeyExchange::getDESKey,
				( in, out ) -> KeyExchange.recvExchange( new DataInputStream( in ).readInt(), in, out ));
	}

	@Test
	public void aPartnerThatSendsNoKeyOrTooLongAKeyIsRefused() throws Exception {
		// Big-endian ints 1 and 1024. Each one is refused by every KeyExchange end.
		byte[] sizeOfOne = { 0, 0, 0, 1 };
		byte[] sizeOverModulus = { 0, 0, 4, 0 };
		for ( End end : new End[] { KeyExchange::sendExchange, KeyExchange::getDESKey, KeyExchange::recvExchange } ) {
			for ( byte[] size : new byte[][] { sizeOfOne, sizeOverModulus } ) {
				assertThrows( KeyNegotiationException.class, () -> end.negotiate(
						new ByteArrayInputStream( size ), new ByteArrayOutputStream() ));
			}
		}
		// getDHKey must reject the size of 1 with some IOException.
		assertThrows( IOException.class, () -> VigilEntCrypt.getDHKey(
				new ByteArrayInputStream( sizeOfOne ), new ByteArrayOutputStream() ));
	}
}
