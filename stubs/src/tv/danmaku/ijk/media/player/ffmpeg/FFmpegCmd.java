// Stand-in for the app's custom ijkplayer/FFmpeg build (native, not served): compresses nothing on
// the JVM. exec copies the input file (after "-i") to the output file (the last argument) and reports
// 0, the success code, or 1 when the copy fails.
package tv.danmaku.ijk.media.player.ffmpeg;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public final class FFmpegCmd {
    public interface OnExecListener {
        void onExecuted(int ret);
    }

    private FFmpegCmd() {
    }

    public static void exec(String[] cmd, OnExecListener listener) {
        int ret;
        try {
            File in = new File(cmd[Arrays.asList(cmd).indexOf("-i") + 1]);
            File out = new File(cmd[cmd.length - 1]);
            out.getParentFile().mkdirs();
            Files.copy(in.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ret = 0;
        } catch (IOException | RuntimeException e) {
            ret = 1;
        }
        if (listener != null) listener.onExecuted(ret);
    }
}
