// Stand-in for the public TLS certificate of the hosts that the app reaches over https only (the GIF provider's media
// host: RemoteAsset turns every image URL into https; Stripe's API, StripeApi). A self-signed certificate for localhost, made once with the
// JDK's keytool and kept in the temp folder; clients in this JVM (the app under test) trust it through
// javax.net.ssl.trustStore, as a device trusts a public certificate authority.
package stubs.backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

final class Tls
{
    private static final char[] PASSWORD = "standin".toCharArray();
    private static SSLSocketFactory factory;

    private Tls() {}

    /** The server side of https://localhost; the first call makes this JVM's clients trust it. */
    static synchronized SSLSocketFactory localhost() throws IOException
    {
        if (factory != null) return factory;
        try {
            File dir = new File(System.getProperty("java.io.tmpdir"), "syrino-standin-tls");
            File keys = new File(dir, "localhost-stripe.p12");
            if (!keys.isFile()) {
                dir.mkdirs();
                File made = new File(dir, "localhost-" + ProcessHandle.current().pid() + ".p12");
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,dns:api.stripe.com,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", made.getPath(), "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
                keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0) throw new IOException("keytool could not make the certificate");
                Files.move(made.toPath(), keys.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) { store.load(in, PASSWORD); }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, PASSWORD);
            trusted.setCertificateEntry("localhost", store.getCertificate("localhost"));
            File trust = File.createTempFile("trust-", ".p12", dir);
            trust.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trust)) { trusted.store(out, PASSWORD); }
            System.setProperty("javax.net.ssl.trustStore", trust.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS loads its groups now, before a test's Android host may put Conscrypt first among the providers.
            context.createSSLEngine().getSession();
            factory = context.getSocketFactory();
            return factory;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }
}
