import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the animation by restarting the timer used within the dynamic dataset viewer.
 *
 */

class RestartListener implements ActionListener {

    /** The viewer. */
    private final DynamicDataViewer viewer;

    /**
     * Constructs a new action listener.
     *
     * @param viewer  the viewer.
     */
    RestartListener(DynamicDataViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Handles the action by restarting the animation for the dynamic dataset viewer.
     *
     * @param e  the event.
     */
    public void actionPerformed(ActionEvent e) {
        // Only restarts the timer, so the replay resumes at the current position rather than at
        // the first reading.
        this.viewer.startAnimation();
    }

}
