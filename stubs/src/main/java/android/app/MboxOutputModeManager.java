package android.app;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the box firmware's output-mode service ("mbox_outputmode_service"), held in memory:
 * the output modes with their screen sizes, the current mode, the live output window and the
 * window saved for each mode.
 */
public class MboxOutputModeManager {
    private static final List<String> MODES = Arrays.asList("480i", "480p", "576i", "576p", "720p",
            "1080i", "1080p", "720p50hz", "1080i50hz", "1080p50hz", "480cvbs", "576cvbs");

    private final Map<String, int[]> savedPositions = new HashMap<>();
    private final int[] window = new int[4];
    private String currentMode = "720p50hz";

    public String getSupportResoulutionList() {
        return String.join(",", MODES);
    }

    public String getCurrentOutPutMode() {
        return currentMode;
    }

    /** A name that is not one of the modes leaves the output as it is. */
    public void setOutputMode(String mode) {
        if (MODES.contains(mode)) {
            currentMode = mode;
        }
    }

    /**
     * Left, top, width and height of the window saved for the mode (the whole screen until one is
     * saved), then the mode's screen width and height.
     */
    public int[] getPosition(String mode) {
        int width = mode.startsWith("1080") ? 1920 : mode.startsWith("720") ? 1280 : 720;
        int height = mode.startsWith("1080") ? 1080 : mode.startsWith("720") ? 720
                : mode.startsWith("480") ? 480 : 576;
        int[] saved = savedPositions.getOrDefault(mode, new int[] {0, 0, width, height});
        return new int[] {saved[0], saved[1], saved[2], saved[3], width, height};
    }

    public void setPosition(String mode, int left, int top, int width, int height) {
        savedPositions.put(mode, new int[] {left, top, width, height});
    }

    /** Moves the live output window to these edges; it is kept only once setPosition saves it. */
    public void changeWindow(int left, int top, int right, int bottom) {
        window[0] = left;
        window[1] = top;
        window[2] = right;
        window[3] = bottom;
    }
}
