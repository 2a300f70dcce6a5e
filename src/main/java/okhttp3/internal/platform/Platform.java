/*
 * Picks one runtime platform when the class loads and hands it out through get(). The result may
 * be a subclass, since the Android, JDK 9 and Jetty-boot builders each yield a Platform. The base
 * class connects sockets directly, adds no TLS extensions, and logs through a java.util.logging
 * logger named after OkHttpClient. Two static helpers turn a protocol list into names or a
 * length-prefixed byte block, both skipping HTTP/1.0.
 */
package okhttp3.internal.platform;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.tls.BasicCertificateChainCleaner;
import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;
import okio.Buffer;

public class Platform {
    /**
     * Built once during class initialization; every get() call returns this same instance.
     */
    private static final Platform PLATFORM = findPlatform();
    private static final Logger LOGGER = Logger.getLogger(OkHttpClient.class.getName());

    /**
     * Keeps the input order and drops HTTP_1_0, so [HTTP_1_0, HTTP_1_1] yields one element:
     * HTTP_1_1's toString form.
     */
    public static List<String> alpnProtocolNames(List<Protocol> protocols) {
        List<String> names = new ArrayList<>(protocols.size());
        for (int i = 0; i < protocols.size(); i++) {
            Protocol protocol = protocols.get(i);
            if (protocol != Protocol.HTTP_1_0) {
                names.add(protocol.toString());
            }
        }
        return names;
    }

    // The first supported platform wins; a plain Platform is the fallback.
    private static Platform findPlatform() {
        // Android is probed first, then JDK 9, then the Jetty boot setup; a null from a builder
        // moves on to the next candidate.
        Platform androidPlatform = AndroidPlatform.buildIfSupported();
        if (androidPlatform != null) {
            return androidPlatform;
        }
        Jdk9Platform jdk9 = Jdk9Platform.buildIfSupported();
        if (jdk9 != null) {
            return jdk9;
        }
        Platform jettyBootPlatform = JdkWithJettyBootPlatform.buildIfSupported();
        if (jettyBootPlatform != null) {
            return jettyBootPlatform;
        }
        return new Platform();
    }

    public static Platform get() {
        return PLATFORM;
    }

    // Each protocol name is written with a one-byte length prefix.
    static byte[] concatLengthPrefixed(List<Protocol> protocols) {
        Buffer out = new Buffer();
        for (int i = 0; i < protocols.size(); i++) {
            Protocol protocol = protocols.get(i);
            if (protocol != Protocol.HTTP_1_0) {
                // The prefix is the name's character count written as one byte, so a 2-character
                // name adds 3 bytes: the value 2, then the name.
                out.writeByte(protocol.toString().length());
                out.writeUtf8(protocol.toString());
            }
        }
        return out.readByteArray();
    }

    public void connectSocket(Socket socket, InetSocketAddress address, int connectTimeout) throws IOException {
        socket.connect(address, connectTimeout);
    }

    /**
     * The base platform adds no TLS extensions, so getSelectedProtocol has nothing to report and
     * returns null.
     */
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
    }

    public String getSelectedProtocol(SSLSocket sslSocket) {
        return null;
    }

    public void afterHandshake(SSLSocket sslSocket) {
    }

    public void log(int level, String message, Throwable t) {
        // Level 5 maps to WARNING and any other value to INFO; logCloseableLeak uses 5.
        Level logLevel = level == 5 ? Level.WARNING : Level.INFO;
        LOGGER.log(logLevel, message, t);
    }

    public boolean isCleartextTrafficPermitted(String hostname) {
        return true;
    }

    public Object getStackTraceForCloseable(String closer) {
        // A new Throwable records the caller's stack, so that cost is paid only when FINE logging
        // is on; otherwise null makes logCloseableLeak append a hint.
        if (LOGGER.isLoggable(Level.FINE)) {
            return new Throwable(closer);
        }
        return null;
    }

    public void logCloseableLeak(String message, Object stackTrace) {
        if (stackTrace == null) {
            message = message + " To see where this was allocated, set the OkHttpClient logger level to FINE: Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);";
        }
        // The cast needs stackTrace to be null or a Throwable, which is what
        // getStackTraceForCloseable returns.
        log(5, message, (Throwable) stackTrace);
    }

    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        return new BasicCertificateChainCleaner(TrustRootIndex.get(trustManager));
    }
}
