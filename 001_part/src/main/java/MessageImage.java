import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Makes an image of a message drawn with a shadow, and sends images as JPEG.
 *
 */
public class MessageImage {

    /**
     * Draws the message in black on white, over a grey copy of it shifted down and right.
     *
     * @param message  the text.
     * @param fontName  the font's name.
     * @param fontSize  the font's size.
     * @return an RGB image just large enough for the message and its shadow.
     */
    public static BufferedImage makeMessageImage(String message, String fontName, int fontSize) {
        Font font = new Font(fontName, Font.PLAIN, fontSize);
        int shadow = fontSize / 10 + 1;
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        FontMetrics metrics = image.createGraphics().getFontMetrics(font);
        image = new BufferedImage(metrics.stringWidth(message) + 2 * shadow,
            metrics.getHeight() + 2 * shadow, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setFont(font);
        g.setColor(Color.GRAY);
        g.drawString(message, 2 * shadow, metrics.getAscent() + 2 * shadow);
        g.setColor(Color.BLACK);
        g.drawString(message, shadow, metrics.getAscent() + shadow);
        g.dispose();
        return image;
    }

    /**
     * Writes the image to the stream in JPEG format.
     */
    public static void sendAsJPEG(BufferedImage image, OutputStream out) throws IOException {
        ImageIO.write(image, "jpeg", out);
    }

}
