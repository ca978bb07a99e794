/*
 * Handles TLS setup through Conscrypt when its classes are on the classpath and it reports itself
 * available; otherwise buildIfAvailable yields null. newSSLContext builds each context from a
 * fresh Conscrypt provider. The socket methods call Conscrypt directly for Conscrypt sockets and
 * defer to the inherited Platform behaviour for any other socket.
 */
package net.ralmero;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;

import org.conscrypt.Conscrypt;

/**
 * Platform using Conscrypt.
 */
public class ConscryptPlatform extends Platform {
  /**
   * Returns this platform if Conscrypt is on the classpath and available, otherwise null.
   */
  public static ConscryptPlatform buildIfAvailable() {
    try {
      // Loading the class by name turns an absent library into ClassNotFoundException, caught
      // below, before any Conscrypt method runs.
      Class.forName("org.conscrypt.Conscrypt");
      if (!Conscrypt.isAvailable()) return null;
      return new ConscryptPlatform();
    } catch (ClassNotFoundException ignored) {
    }
    return null;
  }

  public void enableEngineSocket(SSLSocketFactory factory) {
    // Only Conscrypt factories are switched to engine sockets; other factories are left untouched.
    if (Conscrypt.isConscrypt(factory)) {
      Conscrypt.setUseEngineSocket(factory, true);
    }
  }

  @Override
  public void configureTlsExtensions(SSLSocket sslSocket, String hostname,
                                 List<Protocol> protocols) {
    if (Conscrypt.isConscrypt(sslSocket)) {
      // Session tickets and the SNI hostname are set only when a hostname is given, while ALPN
      // names are set in every case.
      if (hostname != null) {
        Conscrypt.setUseSessionTickets(sslSocket, true);
        Conscrypt.setHostname(sslSocket, hostname);
      }
      List<String> names = Platform.Companion.alpnProtocolNames(protocols);
      Conscrypt.setApplicationProtocols(sslSocket, names.toArray(new String[0]));
    } else {
      super.configureTlsExtensions(sslSocket, hostname, protocols);
    }
  }

  @Override
  public SSLContext newSSLContext() {
    try {
      // TLSv1.3 is tried first, each time with a newly built provider that carries its own trust
      // manager.
      return SSLContext.getInstance("TLSv1.3", newProvider());
    } catch (NoSuchAlgorithmException e) {
      // Fall back to TLS if TLSv1.3 is not available.
      try {
        return SSLContext.getInstance("TLS", newProvider());
      } catch (NoSuchAlgorithmException e1) {
        // The cause reported is the original TLSv1.3 failure, not the later TLS one.
        throw new IllegalStateException("No TLS provider", e);
      }
    }
  }

  @Override
  public String getSelectedProtocol(SSLSocket sslSocket) {
    if (Conscrypt.isConscrypt(sslSocket)) {
      return Conscrypt.getApplicationProtocol(sslSocket);
    } else {
      return super.getSelectedProtocol(sslSocket);
    }
  }

  private ConscryptPlatform() {
  }

  private Provider newProvider() {
    return Conscrypt.newProviderBuilder()
        .provideTrustManager()
        .build();
  }
}
