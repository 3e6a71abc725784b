/*
 * Draws a bar chart from applet page parameters over a background image. init reads a count from
 * "values", then one "value_N" and "name_N" pair per bar (N from 1), and keeps each value both as
 * a number and as its original text. It also blocks until the background image has loaded. paint
 * relies on the arrays filled by init: it draws the centred title, scales the bars into the space
 * between the title and the label row, and outlines each red bar in black with its name and value
 * text.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class CoChart extends Applet {
	private Image backgroundimage;
	MediaTracker tracker = new MediaTracker(this);

	private double[] values;
	private String[] stringvals;
	private String[] names;
	private String title;
	
	public void init() {
		// The count sets the length of all three arrays, and paint reads the same parameter again
		// as the bar count.
		int m = Integer.parseInt(getParameter("values"));
		values = new double[m];
		names = new String[m];
        stringvals = new String[m];
		
		title = getParameter("title");
  		backgroundimage = getImage(getCodeBase(),"images/javaback2.gif");
		tracker.addImage(backgroundimage, 0);  
		
		// Blocks until the background has loaded so that paint can draw it whole.
		try {tracker.waitForAll();}
		catch (InterruptedException e) {}

		for (int i=0; i<m; i++) {
			// Values must be integer text; they are stored as doubles so that the scaling stays
			// fractional.
			values[i] = Integer.parseInt(getParameter("value_"+(i+1)));
			stringvals[i] = getParameter("value_"+(i+1));
			names[i] = getParameter("name_"+(i+1));
		}
	}
	
	public void paint(Graphics g) {
		int m = Integer.parseInt(getParameter("values"));
		// Both extremes start at zero, so the scaled range always includes the zero line.
		double maxv = 0;
		double minv = 0;

		g.drawImage(backgroundimage, 0, 0, null);
		
		for (int i=0; i < values.length; i++) {
			if (minv > values[i]) minv = values[i];
			if (maxv < values[i]) maxv = values[i];
		}
		Dimension d = size();
		int maxwidth = d.width;
		int maxheight = d.height;
		int barwidth = maxwidth / m;
		Font titleFont = new Font("Helvetica", Font.BOLD, 20);
		FontMetrics titleFontMetrics = g.getFontMetrics(titleFont);
		Font labelFont = new Font("Helvetica", Font.BOLD, 10);
		FontMetrics labelFontMetrics = g.getFontMetrics(labelFont);
		int stringWidth = titleFontMetrics.stringWidth(title);
		int stringHeight = titleFontMetrics.getAscent();
		int stringStart = (maxwidth - stringWidth) / 2;
		g.setFont(titleFont);
		g.drawString(title, stringStart, stringHeight);
		int top = titleFontMetrics.getHeight();
		int maxAscent = labelFontMetrics.getHeight();
		double scale;
		// With no spread, only the background and title are drawn.
		if ((maxv - minv) == 0) {
			return;
		} else {
			// Example: with a height of 200, a title height of 24, a label height of 13 and values
			// 10 and -5, the scale is 163/15, about 10.87 pixels per unit.
			scale = (maxheight - top - maxAscent) / (maxv - minv);
		}
		// Sets the baseline for the names on the graph.  This is the bottom 
		// of the applet's drawing area minus the descent of the label font.
		int nameBaseline = maxheight - labelFontMetrics.getDescent();
		g.setFont(labelFont);
		for(int j = 0; j < m; j++) {
			int barleft = (j * barwidth) + 1;
			int barround = barwidth -2;
			int barTop = top;
			int barVal = (int) (values[j] * scale);
            int barY;
			// Positive bars end at the zero line, top + maxv*scale, and negative bars start there;
			// the value 10 gives y=24 with height 108, and -5 gives y=132 with height 54.
			if (values[j] >= 0) {
				barY = barTop + (int)((maxv - values[j]) * scale);
			} else {
				barY = barTop + (int)(maxv * scale);
                barVal = - barVal;
			}
			g.setColor(Color.red);
            g.fillRect(barleft, barY, barround, barVal);
			g.setColor(Color.black);
            g.drawRect(barleft, barY, barround, barVal);
            int stringLen = labelFontMetrics.stringWidth(names[j]);
			int stringLenVal = labelFontMetrics.stringWidth(stringvals[j]);
			// Centres the name within the bar's slot of width barwidth.
			int start = (j * barwidth) + (barwidth - stringLen) / 2;
			g.drawString(names[j], start, nameBaseline);
			int startVal = (j * barwidth) + (barwidth - stringLenVal)/2;
			g.drawString(stringvals[j], startVal, nameBaseline - barVal/2);
			
		}
	}
}
