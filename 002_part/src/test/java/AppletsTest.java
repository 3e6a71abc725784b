/*
 * Checks what the applets draw. AppletHost.show gives each applet its parameters, runs init and
 * start, and lays it out at 400 x 300; paint() then draws the applet into an offscreen image with
 * a black colour set. red() finds the first and last pure-red rows in a column, which gives the
 * CoChart bars' ends, and the Humidity test probes single pixels. Every frame is disposed after
 * each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Hosts the applets in the applet host stand-in, under Xvfb, and paints them into images.
 */
class AppletsTest {

    @AfterEach
    void closeWindows() {
        for (Frame frame : Frame.getFrames()) frame.dispose();
    }

    static BufferedImage paint(Applet applet, String... parameters) {
        AppletHost.show(applet, parameters);
        // The image takes the applet's size after the frame is packed.
        BufferedImage image = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // AWT paints with the component's foreground.
        g.setColor(Color.BLACK);
        applet.paint(g);
        return image;
    }

    /** The first and last rows of red in column x, or {-1, -1}. */
    static int[] red(BufferedImage image, int x) {
        int[] rows = {-1, -1};
        for (int y = 0; y < image.getHeight(); y++) {
            // The alpha byte is masked off, so only exact pure red counts.
            if ((image.getRGB(x, y) & 0xffffff) == 0xff0000) {
                if (rows[0] < 0) rows[0] = y;
                rows[1] = y;
            }
        }
        return rows;
    }

    @Test
    void coChartBarsRiseForPositiveValuesAndFallForNegativeOnes() {
        BufferedImage image = paint(new CoChart(), "title=Rooms", "values=3",
            "value_1=20", "name_1=Kitchen", "value_2=40", "name_2=Hall", "value_3=-10", "name_3=Garage");
        // The columns 3, 136 and 269 are expected to fall inside the first, second and third bar,
        // in slots 133 pixels wide.
        int[] low = red(image, 3);
        int[] high = red(image, 133 + 3);
        int[] negative = red(image, 266 + 3);
        // Both positive bars must end on the same baseline row, give or take one pixel.
        assertTrue(Math.abs(low[1] - high[1]) <= 1, low[1] + " " + high[1]);
        // The larger value, 40, must reach higher than 20, so its top row is smaller.
        assertTrue(high[0] < low[0] && low[0] < low[1]);
        // The negative bar must start at the baseline and reach more than 10 rows below it.
        assertTrue(negative[0] >= low[1] - 1 && negative[1] > negative[0] + 10);
    }

    @Test
    void coChartWithAllValuesZeroDrawsTheTitleAlone() {
        BufferedImage image = paint(new CoChart(), "title=Rooms", "values=2",
            "value_1=0", "name_1=Kitchen", "value_2=0", "name_2=Hall");
        int titled = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            // With all values zero, no column holds any red.
            assertEquals(-1, red(image, x)[0]);
            // A new TYPE_INT_RGB image starts black, so any pixel that is not -1 (opaque white) in
            // the top 30 rows counts as title.
            for (int y = 0; y < 30; y++) if (image.getRGB(x, y) != -1) titled++;
        }
        assertTrue(titled > 0);
    }

    @Test
    void humidityCrossIsDrawnOnlyInsideTheRanges() {
        BufferedImage inside = paint(new Humidity(), "temperature=20", "humidity=80");
        // At 20 degrees and 80 percent, these two pixels are expected to be black strokes of the
        // cross.
        assertEquals(Color.BLACK.getRGB(), inside.getRGB(239, 158));
        assertEquals(Color.BLACK.getRGB(), inside.getRGB(234, 153));
        BufferedImage outside = paint(new Humidity(), "temperature=20", "humidity=65");
        for (int x = 0; x < outside.getWidth(); x++) {
            // At 65 percent, every pixel must be painted white, so no cross is drawn.
            for (int y = 0; y < outside.getHeight(); y++) assertEquals(-1, outside.getRGB(x, y));
        }
    }
}
