import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * Plays a sound file a number of times in the background, for the viewer's alarms.
 *
 */
public class ClipPlayer {

    /**
     * Starts playing the file; where it cannot be played, prints an error and returns.
     *
     * @param file  the sound file.
     * @param times  how many times it plays.
     */
    public ClipPlayer(File file, int times) {
        try {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(file));
            // The line is released once the last play ends.
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP) clip.close();
            });
            clip.loop(times - 1);
        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

}
