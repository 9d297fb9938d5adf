/*
 * Defines the callbacks a compression run reports through: one file written, several files
 * written, or an error message.
 */
package imagecompressutil.example.com.lubancompresslib;

import java.io.File;
import java.util.List;

/** The outcome of a compression: the file (or files) written, or why it failed. */
public interface ProcessListener {
    void success(File file);

    void error(String msg);

    void success(List<File> lists);
}
