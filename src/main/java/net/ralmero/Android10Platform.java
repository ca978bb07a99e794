/*
 * Configures TLS sockets on Android API 29 and later through the public SSLSockets and
 * SSLParameters APIs. buildIfSupported returns an instance only on Android with SDK 29 or higher
 * and only when the Conscrypt SSLParametersImpl class loads; otherwise it returns null.
 * configureTlsSocket enables session tickets and writes the ALPN names, and selectedProtocol reads
 * back the negotiated name.
 */
package net.ralmero;

import android.annotation.SuppressLint;
import android.net.ssl.SSLSockets;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/** Android 10 and later. */
@SuppressLint("NewApi")
class Android10Platform extends AndroidPlatform {
    /**
     * Returns this platform when running on Android with API level 29 or higher, otherwise null.
     */
    public static Platform buildIfSupported() {
        if (!Platform.isAndroid()) {
            return null;
        }

        try {
            if (AndroidPlatform.getSdkInt() >= 29) {
                // A missing class throws ClassNotFoundException, a ReflectiveOperationException,
                // which falls through to return null.
                Class<?> sslParametersClass = Class.forName("com.android.org.conscrypt.SSLParametersImpl");
                return new Android10Platform(sslParametersClass);
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return null;
    }

    private void enableSessionTickets(SSLSocket sslSocket) {
        // Sockets that SSLSockets does not report as supported are left without session tickets
        // rather than failing.
        if (SSLSockets.isSupportedSocket(sslSocket)) {
            SSLSockets.setUseSessionTickets(sslSocket, true);
        }
    }

    /** Enables session tickets and sets the ALPN protocols on the socket. */
    @SuppressLint("NewApi")
    @IgnoreJRERequirement
    @Override
    public void configureTlsSocket(SSLSocket sslSocket, String hostname,
                                   List<Protocol> protocols) {
        try {
            enableSessionTickets(sslSocket);

            SSLParameters params = sslSocket.getSSLParameters();
            List<String> names = Platform.alpnProtocolNames(protocols);
            // toArray(new String[0]) yields an array of the same length and order as the names
            // list.
            params.setApplicationProtocols(names.toArray(new String[0]));

            // The edited parameters take effect only once they are set back on the socket.
            sslSocket.setSSLParameters(params);
        } catch (IllegalArgumentException iae) {
            // Thrown without declaring the checked exception.
            throw sneakyThrow(new IOException("Android internal error", iae));
        }
    }

    /** Returns the negotiated ALPN protocol, or null if none was negotiated. */
    @IgnoreJRERequirement @Override public String selectedProtocol(SSLSocket socket) {
        String protocol = socket.getApplicationProtocol();
        // An empty string means no protocol was negotiated, so it is reported as null, the same as
        // an absent value.
        return (protocol != null && !protocol.isEmpty()) ? protocol : null;
    }

    Android10Platform(Class<?> sslParametersClass) {
        // Only the SSLParameters class is supplied; the other five superclass arguments are null.
        super(sslParametersClass, null, null, null, null, null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception escapes without a throws clause. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
