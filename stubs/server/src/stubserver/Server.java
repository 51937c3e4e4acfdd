// Stand-in for the app's back-end (the *.example hosts that stubs/server/hosts maps to this machine): serves http on
// port 80 and https on port 443 of the address the hosts file gives (127.0.0.1) inside the test JVM, with a self-signed
// certificate made by the JDK's keytool that this JVM is then set to trust. Answers come from the Store through the
// routes of every *Routes class of this package.
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class Server {
    private static final String PASSWORD = "changeit";
    /** Name of the thread that stops this server when interrupted: each Robolectric sandbox loads its own Server class. */
    private static final String ANCHOR = "stubserver-anchor";
    private static Thread anchor;
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService threads;
    private static Store store;

    private Server() {
    }

    /** Starts the server unless it runs; one started through another class loader (another sandbox) is stopped first. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            for (Thread other : Thread.getAllStackTraces().keySet()) {
                if (other.getName().equals(ANCHOR)) {
                    other.interrupt();
                    other.join(10_000);
                }
            }
            Path dir = dir();
            store = new Store(dir);
            Router router = new Router(store);
            for (Class<?> c : routeClasses()) {
                ((Routes) c.getDeclaredConstructor().newInstance()).register(router);
            }
            threads = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            List<String> hosts = hosts(dir);
            InetAddress address = InetAddress.getByName(hosts.get(0));
            http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls(hosts)));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", router::serve);
                s.setExecutor(threads);
                s.start();
            }
            anchor = new Thread(() -> {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    stop();
                }
            }, ANCHOR);
            anchor.setDaemon(true);
            anchor.start();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (threads != null) {
            threads.shutdownNow();
            threads = null;
        }
        if (anchor != null && anchor != Thread.currentThread()) {
            anchor.interrupt();
        }
        http = null;
        https = null;
        anchor = null;
    }

    /** The running server's store (starting the server if needed). */
    public static synchronized Store store() {
        start();
        return store;
    }

    /** stubs/server: the folder of the hosts file the JVM was given (-Djdk.net.hosts.file), else relative to the working directory. */
    static Path dir() {
        String hosts = System.getProperty("jdk.net.hosts.file");
        return hosts != null ? Paths.get(hosts).toAbsolutePath().getParent() : Paths.get("stubs", "server").toAbsolutePath();
    }

    private static List<Class<?>> routeClasses() throws Exception {
        String pkg = Server.class.getName().substring(0, Server.class.getName().lastIndexOf('.'));
        List<String> names = new ArrayList<>();
        for (URL url : Collections.list(Server.class.getClassLoader().getResources(pkg.replace('.', '/')))) {
            if (url.getProtocol().equals("jar")) {
                ((JarURLConnection) url.openConnection()).getJarFile().stream().map(e -> e.getName())
                        .filter(n -> n.matches(pkg.replace('.', '/') + "/[^/]+")).forEach(n -> names.add(n.substring(n.lastIndexOf('/') + 1)));
            } else {
                String[] files = new File(url.toURI()).list();
                names.addAll(files == null ? Collections.emptyList() : List.of(files));
            }
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names.stream().filter(n -> n.endsWith("Routes.class")).distinct().sorted().collect(Collectors.toList())) {
            Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6), true, Server.class.getClassLoader());
            if (Routes.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                found.add(c);
            }
        }
        return found;
    }

    /** The .example hosts of the hosts file; the server listens where the first one is mapped. */
    private static List<String> hosts(Path dir) throws Exception {
        return Files.readAllLines(dir.resolve("hosts")).stream().map(l -> l.replaceFirst("#.*", "").trim()).filter(l -> !l.isEmpty())
                .map(l -> l.split("\\s+")[1]).filter(h -> h.endsWith(".example")).collect(Collectors.toList());
    }

    /** Makes (once per JVM) a key store for the hosts, makes it this JVM's trust store, returns its context. */
    private static SSLContext tls(List<String> hosts) throws Exception {
        String file = System.getProperty("stubserver.keystore");
        if (file == null) {
            Path keystore = Files.createTempDirectory("stubserver").resolve("server.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + hosts.get(0), "-ext", "SAN=" + hosts.stream().map(h -> "dns:" + h).collect(Collectors.joining(",")),
                    "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes());
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed: " + output);
            }
            keystore.toFile().deleteOnExit();
            keystore.getParent().toFile().deleteOnExit();
            file = keystore.toString();
            System.setProperty("stubserver.keystore", file);
            System.setProperty("javax.net.ssl.trustStore", file);
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = Files.newInputStream(Paths.get(file))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        return context;
    }
}
