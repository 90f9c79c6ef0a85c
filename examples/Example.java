/*
 * Joins the command-line words with spaces and prints the result of each round trip; with no
 * arguments the text is empty. The Diffie-Hellman step needs both ends running at once. A pool
 * thread accepts on a loopback server socket and runs getDHKey while the main thread connects and
 * runs setDHKey. Text encrypted with the client's key is then decrypted with the server's key, so
 * the text comes back only if both ends agreed.
 */
import com.jalrarix.core.PSCryptKeys;
import com.jalrarix.core.PSCryptUtil;
import com.jalrarix.mk.crypto.AesCipher;
import com.jalrarix.mk.crypto.Pkcs5Padding;
import com.jalrarix.mk.crypto.RandomKeyCreator;
import com.jalrarix.vigilent.security.VigilEntCrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

/**
 * Runs the text given on the command line through three round trips: DES with a key string,
 * DES with a Diffie-Hellman key negotiated over a loopback socket, and AES streams.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        String text = String.join(" ", args);

        PSCryptUtil util = new PSCryptUtil(PSCryptKeys.SQL_AUTHEN_KEY);
        String encrypted = util.encrypt(text);
        System.out.println("PSCryptUtil: " + encrypted + " -> " + util.decrypt(encrypted));

        // Port 0 lets the system pick a free port. The backlog of 1 suits the single client, and
        // binding to loopback keeps the socket off other interfaces.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Accept and getDHKey run on a common-pool thread so they proceed while the main
            // thread connects and runs setDHKey.
            CompletableFuture<byte[]> serverKey = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = server.accept()) {
                    return VigilEntCrypt.getDHKey(socket.getInputStream(), socket.getOutputStream());
                } catch (Exception e) {
                    // A Supplier cannot throw checked exceptions. get() below rethrows this
                    // wrapped in an ExecutionException.
                    throw new RuntimeException(e);
                }
            });
            byte[] clientKey;
            try (Socket socket = new Socket(server.getInetAddress(), server.getLocalPort())) {
                clientKey = VigilEntCrypt.setDHKey(socket.getInputStream(), socket.getOutputStream());
            }
            byte[] crypted = VigilEntCrypt.cryptDES(text.getBytes(), clientKey);
            // get() blocks until the server end has finished its half of the exchange.
            byte[] decrypted = VigilEntCrypt.decryptDES(crypted, serverKey.get());
            System.out.println("Diffie-Hellman DES: " + crypted.length + " bytes -> "
                               + new String(decrypted));
        }

        // createKey counts bits, so 128 gives a 16-byte AES-128 key.
        AesCipher aes = new AesCipher(new RandomKeyCreator().createKey(128), new Pkcs5Padding());
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // sink is read only after the try closes out, so any bytes written on close are included.
        try (OutputStream out = aes.createOutputStream(sink)) {
            out.write(text.getBytes());
        }
        try (InputStream in = aes.createInputStream(new ByteArrayInputStream(sink.toByteArray()))) {
            System.out.println(aes.getAlgorithm() + " streams: " + sink.size() + " bytes -> "
                               + new String(in.readAllBytes()));
        }
    }
}
