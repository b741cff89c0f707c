package net.fs.logger;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Represents a file-logger that prints every logged message into a file.
 *
 */
class FSFileLog implements FSILogListener {
    private final FSILog log;
    private final String filename;
    /**
     * Opened lazily on the first entry that passes the filter, so no file is created while nothing
     * is logged.
     */
    private FileWriter outStream;

    /***
     * Constructs and returns a file-logger that prints the logged messages in the specified file.
     *
     * @param filename name of the file the logged messages are to be printed to.
     */
    public FSFileLog(String filename, FSILog log) {
        this.filename = filename;
        this.log = log;
        outStream = null;
    }

    @Override
    public void close() {
        if (outStream != null) {
            try {
                outStream.close();
                // Cleared only after a successful close. A later entry then reopens the file, and
                // FileWriter without append truncates it.
                outStream = null;
            } catch (IOException e) {
                System.err.println("Error while trying to close log-file!");
            }
        }
    }

    /***
     * Prints a given log-entry into the file that was given in the constructor of this file-logger.
     *
     * @param entry the entry to print into the file.
     */
    @Override
    public void handleEntry(FSLogEntry entry) {
        if (entry.getVerbosityLevel() > log.getVerbosityLevel()) {
            return;
        }
        if (outStream == null) {
            try {
                outStream = new FileWriter(filename);
            } catch (IOException e) {
                // The listener removes itself before reporting. log.err dispatches to every
                // listener, and if this one were still registered it would retry the open and
                // recurse.
                log.removeLogListener(this);
                System.err.println("could not create log-file '" + filename + "'!");
                // Level 0 passes any verbosity filter, so this report always reaches the remaining
                // listeners.
                log.err(0, this,  "could not create log-file '" + filename + "'!");
                return;
            }
        }
        try {
            switch (entry.getType()) {
                case LOG -> outStream.write("log " + entry.getStringRepresentation() + "\n");
                case WARN -> outStream.write("warn " + entry.getStringRepresentation() + "\n");
                case ERROR -> outStream.write("err " + entry.getStringRepresentation() + "\n");
            }
            // Flushing after each entry keeps the file current if the process ends without
            // closeLog.
            outStream.flush();
        } catch (IOException e) {
            log.removeLogListener(this);
            close();
            System.err.println("error while writing to log-file '" + filename + "'!");
            log.err(0, this, "error while writing to log-file '" + filename + "'!");
        }
    }
}
