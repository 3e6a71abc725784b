/*
 * Runs DynamicDataViewer end to end against rows that the test puts in the database itself: before
 * all tests it adds one entity and five monitored readings under the ref TEST000001, and after all
 * tests it deletes them again. Each test starts the viewer through its main, takes the
 * DynamicDataViewer that is the content pane of the last frame in Frame.getFrames(), and then
 * checks the viewer's fields and its Swing components. After each test, every frame's animation is
 * stopped and the frame is disposed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import talvaro.sqlclient.SQLClient;

/**
 * Runs the viewer as its main starts it, under Xvfb, against db/setup.sql on localhost with
 * readings of the test's own.
 */
class DynamicDataViewerTest {

    /**
     * One connection, shared by the static setup and teardown, so every update below goes through
     * it.
     */
    static final SQLClient sql = new SQLClient("manager", "PASSWORD", "localhost", "smarthomes");

    @BeforeAll
    static void addReadings() throws Exception {
        System.setProperty("db.host", "localhost");
        // Deletes first, so the inserts start with no rows under this ref, even after an earlier
        // run that never reached removeReadings.
        removeReadings();
        update("INSERT INTO entity VALUES (?, 'Test flat', 'Test')");
        double[] values = {5.0, 0.0, 35.0, -20.0, 20.0};
        for (int k = 0; k < values.length; k++) {
            // Readings go 60, 50, 40, 30 and 20 seconds back for k = 0 to 4, so array order is
            // time order: 5.0 is oldest and 20.0 newest, with -20.0 second newest.
            update("INSERT INTO monitored VALUES (?, 'tmp01', NOW() - INTERVAL ? SECOND, ?)", 60 - 10 * k, values[k]);
        }
    }

    @AfterAll
    static void removeReadings() throws Exception {
        update("DELETE FROM monitored WHERE m_id = ?");
        update("DELETE FROM entity WHERE ref = ?");
    }

    /**
     * Placeholder 1 always gets the ref TEST000001, and the extra values fill placeholders 2
     * onward, so every statement must start with the ref's "?". For a monitored insert with k = 1,
     * the bindings are ref, 50 and 0.0.
     */
    static void update(String statement, Object... values) throws Exception {
        PreparedStatement stmt = sql.conn.prepareStatement(statement);
        stmt.setString(1, "TEST000001");
        for (int k = 0; k < values.length; k++) stmt.setObject(k + 2, values[k]);
        stmt.executeUpdate();
    }

    @AfterEach
    void closeViewers() {
        // The timer is stopped before dispose so that it cannot fire into a closed frame; the cast
        // expects every frame to be a JFrame with a DynamicDataViewer as its content pane.
        for (Frame frame : Frame.getFrames()) {
            ((DynamicDataViewer) ((JFrame) frame).getContentPane()).stopAnimation();
            frame.dispose();
        }
    }

    static DynamicDataViewer start() {
        DynamicDataViewer.main(new String[0]);
        Frame[] frames = Frame.getFrames();
        // The newest viewer is taken to be the last frame that getFrames lists.
        return (DynamicDataViewer) ((JFrame) frames[frames.length - 1]).getContentPane();
    }

    /**
     * Searches depth first, in component order, and keeps nested matches too; the tests rely on
     * that order when they take slider 0 as speed and slider 1 as zoom.
     */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    static TimeSeries series(DynamicDataViewer viewer) {
        ChartPanel panel = find(viewer, ChartPanel.class).get(0);
        return ((TimeSeriesCollection) panel.getChart().getXYPlot().getDataset()).getSeries(0);
    }

    static int replayToEnd(DynamicDataViewer viewer) throws Exception {
        // Polls every 100 ms, at most 300 times (30 s), until the replay freezes; a timeout does
        // not fail here, so the later assertions catch it.
        for (int wait = 0; wait < 300 && !viewer.frozen; wait++) Thread.sleep(100);
        int n = 0;
        while (viewer.name01ARR[n] != null) n++;
        return n;
    }

    @Test
    void replayPlotsTheReadingsInTimeOrderAndStopsAtTheEnd() throws Exception {
        DynamicDataViewer viewer = start();
        int n = replayToEnd(viewer);
        // After the replay, the index stands one past the last loaded reading.
        assertEquals(n + 1, viewer.i);
        assertFalse(viewer.timer.isRunning());
        List<Double> loaded = new ArrayList<>();
        // Readings of -10 or below are left out, because the chart does not plot them (see the
        // next test).
        for (int k = 0; k < n; k++) if (viewer.value01ARR[k] > -10) loaded.add(viewer.value01ARR[k]);
        List<Double> plotted = new ArrayList<>();
        TimeSeries series = series(viewer);
        for (int k = 0; k < series.getItemCount(); k++) plotted.add(series.getValue(k).doubleValue());
        // List equality also checks the order, so the plotted values must keep load order.
        assertEquals(loaded, plotted);
    }

    @Test
    void outOfRangeReadingsAreListedAndVeryLowOnesNotPlotted() throws Exception {
        DynamicDataViewer viewer = start();
        int n = replayToEnd(viewer);
        String listed = viewer.textArea.getText();
        assertTrue(listed.contains("Test flat: Cold Alarm activated : 5.0 degC"), listed);
        assertTrue(listed.contains("Test flat: Over heating : 35.0 degC"), listed);
        // With the test's readings loaded last, -20.0 is second from the end.
        int low = n - 2;
        assertEquals(-20.0, viewer.value01ARR[low]);
        // No data item at that reading's millisecond means the reading was not plotted.
        assertNull(series(viewer).getDataItem(new Millisecond(viewer.date01ARR[low])));
    }

    @Test
    void speedSliderPausesAtZeroAndSetsTheDelay() throws Exception {
        DynamicDataViewer viewer = start();
        JSlider speed = find(viewer, JSlider.class).get(0);
        assertEquals(DynamicDataViewer.FPS_INIT, speed.getValue());
        // invokeAndWait runs the slider's listeners on the event thread, so each effect can be
        // checked right after setValue.
        SwingUtilities.invokeAndWait(() -> {
            speed.setValue(0);
            assertTrue(viewer.frozen);
            assertFalse(viewer.timer.isRunning());
            speed.setValue(4);
            // A speed of 4 gives a delay of 250 ms, that is 1000 / 4.
            assertEquals(250, viewer.timer.getDelay());
            assertTrue(viewer.timer.isRunning());
        });
    }

    @Test
    void zoomSliderSetsTheVisibleSpan() throws Exception {
        DynamicDataViewer viewer = start();
        JSlider zoom = find(viewer, JSlider.class).get(1);
        assertEquals(DynamicDataViewer.ZOOM_INIT, zoom.getValue());
        SwingUtilities.invokeAndWait(() -> zoom.setValue(600));
        // A zoom of 600 is expected to give a fixed auto range of 1,000,000 ms on the axis.
        assertEquals(1000000.0, viewer.axis.getFixedAutoRange());
    }

    @Test
    void restartResumesWhereTheReplayStood() throws Exception {
        DynamicDataViewer viewer = start();
        // Lets the replay advance a few steps before it is paused.
        Thread.sleep(350);
        JSlider speed = find(viewer, JSlider.class).get(0);
        SwingUtilities.invokeAndWait(() -> speed.setValue(0));
        int stood = viewer.i;
        Thread.sleep(300);
        // While paused, the index must not move.
        assertEquals(stood, viewer.i);
        JButton restart = find(viewer, JButton.class).stream()
            .filter(b -> b.getText().equals("Restart")).findFirst().get();
        SwingUtilities.invokeAndWait(() -> {
            restart.doClick();
            // Restart keeps the current index and does not reset it.
            assertEquals(stood, viewer.i);
            assertTrue(viewer.timer.isRunning());
        });
        Thread.sleep(300);
        assertTrue(viewer.i > stood);
    }
}
