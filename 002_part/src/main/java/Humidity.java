/*
 * Marks a temperature and humidity reading with an X on a background chart image; paint reads both
 * parameters on every repaint.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class Humidity extends Applet {
    private Image backgroundimage;
    MediaTracker tracker = new MediaTracker(this);

    public void init() {
        backgroundimage = getImage(getCodeBase(),"humiditybackground.gif");
        tracker.addImage(backgroundimage, 0);

        try {tracker.waitForAll();} 
        catch (InterruptedException e) {}

    }

    public void paint(Graphics g) {
        int temp = Integer.parseInt(getParameter("temperature"));
        int humidity = Integer.parseInt(getParameter("humidity"));
	
        g.drawImage(backgroundimage, 0, 0, null);
        coordinates(temp, humidity, g);
    }
    
    public void coordinates(int temp, int humidity, Graphics g) {

        // Maps readings to pixels, 14 per degree from 5 and 6 per humidity unit from 70;
        // temperature 20 and humidity 85 give x=239 and y=128.
        int x = 29 + (temp - 5) * 14;
        int y = 218 - (humidity - 70) * 6;
        // Readings on or outside the strict bounds draw no mark.
        if (temp < 30 && temp > 5 && humidity > 70 && humidity < 102) {
        	g.drawLine(x-5, y-5, x+5, y+5);
        	g.drawLine(x-5, y+5, x+5, y-5);
        }
    }
}
