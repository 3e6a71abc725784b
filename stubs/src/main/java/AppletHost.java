/*
 * Stand-in for an applet viewer, which no registry serves for Java 17: it hosts one applet in a
 * window, with name=value parameters, a code base and images, and nothing more.
 *
 * Usage: java AppletHost <applet class> [name=value ...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext {

    private final Applet applet;
    private final Map<String, String> parameters = new HashMap<>();

    private AppletHost(Applet applet) {
        this.applet = applet;
    }

    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        show(applet, Arrays.copyOfRange(args, 1, args.length)).addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }

    /**
     * Gives the applet its parameters, calls init() and start(), and shows it in a 400 x 300 window.
     */
    public static Frame show(Applet applet, String... parameters) {
        AppletHost host = new AppletHost(applet);
        for (String parameter : parameters) {
            int equals = parameter.indexOf('=');
            host.parameters.put(parameter.substring(0, equals), parameter.substring(equals + 1));
        }
        applet.setStub(host);
        applet.init();
        applet.start();
        Frame frame = new Frame(applet.getClass().getName());
        applet.setPreferredSize(new Dimension(400, 300));
        frame.add(applet);
        frame.pack();
        frame.setVisible(true);
        return frame;
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    /** The folder that the applet's class was loaded from. */
    public URL getCodeBase() {
        try {
            return new URL(applet.getClass().getResource(applet.getClass().getSimpleName() + ".class"), ".");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    /**
     * Ignores the requested size, where the JDK applet viewer resizes the applet's window.
     */
    public void appletResize(int width, int height) {
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * Gives null, where the JDK applet viewer loads a playable clip from the URL.
     */
    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.emptyEnumeration();
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    /**
     * Drops the text, where the JDK applet viewer shows it in its status bar.
     */
    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
