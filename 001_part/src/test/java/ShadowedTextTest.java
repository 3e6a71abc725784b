/*
 * Serves the web app from src/main/webapp in Jetty, on a port that the system picks, and checks
 * what /ShadowedText answers. A filter puts one fixed 120 x 80 image on every POST request. ask()
 * sends a request with the given method, requires image/jpeg as the content type and decodes the
 * body. GET must give a white-cornered image with much dark text, and POST must give back an image
 * of the posted image's size.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumSet;

import javax.imageio.ImageIO;
import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Serves 001_part's web app, as web.xml maps it, in Jetty on a free port.
 */
class ShadowedTextTest {

    /**
     * Port 0 lets the system choose a free port, which ask() reads back from the connector.
     */
    static final Server server = new Server(0);
    static final BufferedImage posted = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);

    @BeforeAll
    static void serve() throws Exception {
        // The path is relative to the working directory, so the test must run from 001_part.
        WebAppContext app = new WebAppContext("src/main/webapp", "/");
        // A POST arrives with a BufferedImage in the request attribute "image".
        app.addFilter(new FilterHolder((request, response, chain) -> {
            if (((HttpServletRequest) request).getMethod().equals("POST")) request.setAttribute("image", posted);
            chain.doFilter(request, response);
        }), "/*", EnumSet.of(DispatcherType.REQUEST));
        server.setHandler(app);
        server.start();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    static BufferedImage ask(String method) throws Exception {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/ShadowedText").openConnection();
        connection.setRequestMethod(method);
        assertEquals("image/jpeg", connection.getContentType());
        return ImageIO.read(connection.getInputStream());
    }

    @Test
    void getWithNoImageAnswersTheMessageImage() throws Exception {
        BufferedImage image = ask("GET");
        int dark = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            // A pixel counts as dark when its blue byte is below 64.
            for (int y = 0; y < image.getHeight(); y++) if ((image.getRGB(x, y) & 0xff) < 64) dark++;
        }
        // The top-left pixel is expected to be near-white background.
        assertTrue((image.getRGB(0, 0) & 0xff) > 240);
        assertTrue(dark > 100, dark + " dark pixels");
    }

    @Test
    void postAnswersTheRequestsImage() throws Exception {
        BufferedImage image = ask("POST");
        // Only the size is compared, since JPEG compression changes the pixel values.
        assertEquals(posted.getWidth(), image.getWidth());
        assertEquals(posted.getHeight(), image.getHeight());
    }
}
