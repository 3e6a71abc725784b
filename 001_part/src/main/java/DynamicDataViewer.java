import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

import talvaro.sqlclient.SQLClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An applet that replays monitored temperature readings on a time series chart
 * and lists the readings that are out of range.
 *
 */
public class DynamicDataViewer extends JApplet implements ActionListener {

    /**
     * Parallel arrays: index n holds the name, time and value of the same row, for at most 100000
     * rows.
     */
    String[] name01ARR;
    double[] value01ARR;
    Date[] date01ARR;

    double[] value02ARR;
    Date[] date02ARR;

    double[] value03ARR;
    Date[] date03ARR;

    //Attributes used to deal with series data.

    private TimeSeries series01;
    private TimeSeries series02;
    private TimeSeries series03;

     /**
      * Replay position into the arrays, advanced by one on every timer tick.
      */
     int i=0;

    //Attributes used to deal with frame design and behaviour.

    JTextArea textArea;
    private String newline = "\n";

    /** The number of samples per second. */
    static final int FPS_INIT = 10;

    int delay;

    /** The timer for the animation. */
    Timer timer;

    /** A flag that controls the animation. */
    boolean frozen = false;

    /** The axis that gets updated during the animation. */
    ValueAxis axis;

    /** The initial range for the axis. */
    static final int ZOOM_INIT = 300;


    // SQL connection attributes ---------------------------------
    String user = "manager";
    String psswrd = "PASSWORD";
    String db = "smarthomes";
    String host = System.getProperty("db.host", "db-server.example");

    	ResultSet result;

    /**
     * Readings from the last 10 hours, oldest first, so the replay runs forward in time.
     */
    String sqlCommand = "select entity.name,  datetime,  value  from  entity, monitored  where  entity.ref=monitored.m_id and ((NOW() - INTERVAL 10 HOUR)  <= datetime ) AND ((NOW()) >= datetime ) and entity.district like '%' and m_item LIKE 'tmp%' order by datetime asc";

    String sqlCommand2 = "select m_item, datetime,  value  from  monitored  where  ((NOW() - INTERVAL 3 HOUR)  <= datetime ) AND ((NOW()) >= datetime ) and  m_id ='A062567811' and m_item = 'tmp53' order by datetime asc";

    //--------------------------------------------------------------

    public void init() {

      SQLClient sql;

         sql =new SQLClient(user, psswrd, host, db);

         sql.setSqlStatement(sqlCommand);
         // The statement must be set before go() runs it.
         sql.go();

         //In order to ensure that sqlThread has returned a value
         while (sql.sqlThread!=null) {}
            // Waits until sqlThread is null before taking the result set.
            result=sql.getResultSet();
          while (sql.sqlThread!=null) {}

//--- start of temperature data

        name01ARR=new String[100000];
        int n01 = 0;

         date01ARR=new Date[100000];
         int k01 = 0;

          value01ARR=new double[100000];
          int j01 = 0;

       try {

        while(result.next()){
            name01ARR[n01++] = (String) result.getObject("entity.name");
           date01ARR[k01++] = (Date) result.getObject("datetime");
            // Only SQLException is caught below, so a value that does not parse as a number is not
            // handled here.
            value01ARR[j01++] = Double.parseDouble(result.getString("value"));

    }
       } catch (SQLException sqle){
                 // On failure the rows read so far are kept and the rest stay 0.0.
                 System.out.print(sqle.getMessage());
                }
    //-------------------

       // for timer
        delay = 100;

        series01 = new TimeSeries(" Temprature", Millisecond.class);

        TimeSeriesCollection dataset = new TimeSeriesCollection();
        dataset.addSeries(series01);


        JFreeChart chart = ChartFactory.createTimeSeriesChart(
            "",
            "Time",
            "degC",
            dataset,
            true,
            true,
            false
        );

        XYPlot plot = chart.getXYPlot();
        axis = plot.getDomainAxis();
        axis.setAutoRange(true);
        // 600000000 ms is about 6.9 days of visible time axis.
        axis.setFixedAutoRange(600000000.0);

        JPanel content = new JPanel(new BorderLayout());
        ChartPanel chartPanel = new ChartPanel(chart);
         chartPanel.setPreferredSize(new java.awt.Dimension(500, 270));
        Border titledBorder = BorderFactory.createTitledBorder("Evironemental Condition Profile");
         Border emptyBorder = BorderFactory.createEmptyBorder(0,0,0,0);
        // Titled border outside, a zero-width border in the middle, and the panel's own border
        // innermost.
        chartPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(titledBorder,emptyBorder),chartPanel.getBorder()));
        content.add(chartPanel, BorderLayout.CENTER);

///------------Text Area ------------------//

    textArea = new JTextArea(30, 30);

    textArea.setFont(new Font("Serif", Font.BOLD, 12));
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);

    //Put the text area in a scroll pane.
    JScrollPane textScrollPane = new JScrollPane(textArea);
    Border textTitledBorder = BorderFactory.createTitledBorder("Entity at out of range ");
    textScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(textTitledBorder,emptyBorder),textScrollPane.getBorder()));

    //Add the components.
    content.add(textScrollPane, BorderLayout.EAST);

    JButton arrangeVisitorB = new JButton("Arrange visitor");
    JButton nurseB = new JButton("Nurse");
    JButton firefighterB = new JButton("Firefighter");
     JPanel buttonsP = new JPanel();
     buttonsP.add(arrangeVisitorB);
     buttonsP.add(nurseB);
     buttonsP.add(firefighterB);
    JSlider speedS = new JSlider(0, 50, FPS_INIT);
    speedS.addChangeListener(new SliderListener());
    JSlider zoomS = new JSlider(0, 1000, ZOOM_INIT);
    zoomS.addChangeListener(new ZoomSliderListener());
    JButton restartB = new JButton("Restart");
    restartB.addActionListener(new RestartListener(this));
     buttonsP.add(speedS);
     buttonsP.add(zoomS);
     buttonsP.add(restartB);
     content.add(buttonsP, BorderLayout.SOUTH);
    setContentPane(content);

        timer = new Timer(delay, this);
        timer.setInitialDelay(delay);
        // Narrows the visible axis to 2000000 ms, about 33 minutes, before the first tick; this
        // equals 600000000 / 300 from the zoom slider.
        axis.setFixedAutoRange(2000000.0);
        startAnimation();

    }

    /**
     * Starts the animation.
     */
    public void startAnimation() {
        timer.start();
        frozen = false;
    }

    /**
     * Stops the animation.
     */
    public void stopAnimation() {
        timer.stop();
        frozen = true;
    }

    /**
     * An action to populate the time series.
     *
     * @param e  the action event.
     */

    public void actionPerformed(ActionEvent e) {

         // an empty date marks the end of the loaded readings
         if (date01ARR[i]==null) {
             // Slots past the last loaded row have no date, so the replay stops there.
             stopAnimation();
             }  else {

        Millisecond h01 = new Millisecond(date01ARR[i]);

         // From the twelfth reading on (i = 11), ticks slow from 100 ms to 400 ms.
         if ( i >10 ) {
           delay = 400;
           timer.setDelay(delay);
       }

          // The cold band is strictly between -1 and 12 degC; above 31 is overheating; other
          // readings above -10 are plotted without an alarm, and the rest are not plotted.
          if ((value01ARR[i] < 12.0) && (value01ARR[i]> -1)) {

               textArea.setForeground(Color.RED);
               textArea.setText(textArea.getText()
                     + newline + name01ARR[i]+ ": Cold Alarm activated : "+value01ARR[i]+" degC on "+date01ARR[i]) ;

                // A second reading in the same millisecond replaces the first one in the series.
                series01.addOrUpdate(h01, new Double(value01ARR[i]));
                ClipPlayer coldAlarm = new ClipPlayer(new File("criticalValue.wav"),3);
            } else {   if (value01ARR[i]>31.0){
                          textArea.setForeground(Color.RED);
                             textArea.setText(textArea.getText()
                                + newline + name01ARR[i]+ ": Over heating : "+value01ARR[i]+ " degC on "+date01ARR[i]);

                          series01.addOrUpdate(h01, new Double(value01ARR[i]));
                         ClipPlayer hotAlarm = new ClipPlayer(new File("criticalValue.wav"),1);
                      } else
             {   if (value01ARR[i]>-10.0){
                          series01.addOrUpdate(h01, new Double(value01ARR[i]));
               }
             }
        }

        }
        // Runs even after the replay stops, so a restart continues from the next slot.
        i=i+1;
    }

    /**
     * Starts the application.
     *
     * @param args  ignored.
     */
    public static void main(String[] args) {

        DynamicDataViewer demo = new DynamicDataViewer();
        demo.init();
        JFrame frame = new JFrame("Dynamic Data Viewer");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(demo);
        frame.pack();
        demo.setVisible(true);
        frame.setVisible(true);

    }

    /**
     * Listens for the slider, then adjusts the animation speed.
     */
    class SliderListener implements ChangeListener {

        /**
         * This method gets called when the slider is moved.
         *
         * @param event  information about the event.
         */
        public void stateChanged(ChangeEvent event) {
            JSlider slider = (JSlider) event.getSource();
            // Only acts once the user releases the slider.
            if (!slider.getValueIsAdjusting()) {
                int fps = slider.getValue();
                if (fps == 0) {
                    // A value of 0 pauses; stopping only when running keeps frozen in step with
                    // the timer.
                    if (!frozen) stopAnimation();
                }
                else {
                    // Integer division, e.g. 4 gives 250 ms and 3 gives 333 ms.
                    delay = 1000 / fps;
                    timer.setDelay(delay);
                    if (frozen) startAnimation();
                }
            }
        }

    }

      /**
     * Listens for the slider, then adjusts the zoom amount for the chart.
     */
    class ZoomSliderListener implements ChangeListener {

        /**
         * This method gets called when the slider is moved.
         *
         * @param event  information about the event.
         */
        public void stateChanged(ChangeEvent event) {
            JSlider slider = (JSlider) event.getSource();
            if (!slider.getValueIsAdjusting()) {
                int zoom = slider.getValue();
                if (zoom == 0) {
                    if (!frozen) stopAnimation();
                }
                else {
                    // Larger values show a shorter span, e.g. 300 gives 2000000 ms.
                    axis.setFixedAutoRange(600000000.0 / zoom );
                    if (frozen) startAnimation();
                }
            }
        }

    }

}
