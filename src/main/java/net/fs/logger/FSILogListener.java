package net.fs.logger;

/**
 * Represents a listener that listens to a log.
 *
 */
public interface FSILogListener {
    /***
     * The listener is to handle the given log-entry.
     * @param entry the log-entry that the listener is supposed to handle.
     */
    void handleEntry(FSLogEntry entry);

    /***
     * Should clean up possible used system-resources.
     * */
    void close();
}
