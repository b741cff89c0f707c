/*
 * Sends each log, warning and error entry to a list of listeners and keeps a history of every
 * entry for JSON export. The log, warn and err overloads build an FSLogEntry and pass it to
 * handleLogEntry, which calls each registered listener in order. The instance registers itself as
 * a listener, so its own handleEntry appends to the history. The console and file listeners filter
 * by the shared verbosity level, which they read back through getVerbosityLevel.
 */
package net.fs.logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.simple.JSONArray;

/**
 * Implementation of the FSILog-Interface.
 *
 */
public class FSLog implements FSILog, FSILogListener {

    /**
     * Current verbosity threshold, kept between LEVEL_MIN and LEVEL_MAX by setVerbosityLevel.
     */
    private int debugLevel;
    /**
     * Created the first time output is enabled and then reused, so turning output off and on again
     * never creates a second console or file listener.
     */
    FSILogListener consoleLog = null;
    FSILogListener fileLog = null;
    /**
     * Every entry handled, whatever its verbosity; touched only inside methods synchronized on
     * this instance.
     */
    private final List<FSLogEntry> history;
    private final Collection<FSILogListener> listeners;
    private String projectName;


    /**
     * Constructs a FSLog with the given project name and verbosity level.
     *
     * @param projectName    name of the project used. Is used in the name of the log-file.
     * @param verbosityLevel verbosity level that should be used.
     */
    public FSLog(String projectName, int verbosityLevel) {
        this.history = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.projectName = projectName;
        // Console output is enabled before the log registers itself, so the console listener comes
        // first in the list and the history listener follows it.
        setOutputToConsole(true);
        setVerbosityLevel(verbosityLevel);
        this.addLogListener(this);
    }

    @Override
    public void addLogListener(FSILogListener listener) {
        this.listeners.add(listener);
    }


    /***
     * @inheritDoc
     */
    @Override
    public void closeLog() {
        // Includes this instance, whose close clears the history, and any registered file
        // listener, whose close releases its writer.
        this.listeners.forEach(FSILogListener::close);
    }


    @Override
    public void err(int level, Object caller, String text) {
        handleLogEntry(new FSLogEntry(FSLogEntry.log_type.ERROR, level, caller, text));
    }

    /***
     * @inheritDoc
     */
    @Override
    public void err(int level, String text) {
        handleLogEntry(new FSLogEntry(FSLogEntry.log_type.ERROR, level, text));
    }


    /***
     * @inheritDoc
     */
    @Override
    public void err(int level, String caller, String text) {
        handleLogEntry(new FSLogEntry(FSLogEntry.log_type.ERROR, level, caller, text));
    }


    /***
     * @inheritDoc
     */
    @Override
    public int getVerbosityLevel() {
        return this.debugLevel;
    }

    private void handleLogEntry(FSLogEntry entry) {
        // iterate over a copy, listeners may remove themselves while handling an entry
        for (FSILogListener listener : new ArrayList<>(this.listeners)) {
            // A file listener that fails removes itself and then logs an error, which re-enters
            // this method with a fresh copy that no longer contains it.
            listener.handleEntry(entry);
        }
    }

    /***
     * @inheritDoc
     */
    @Override
    public void log(int level, Object caller, String text) {
        handleLogEntry(new FSLogEntry(FSLogEntry.log_type.LOG, level, caller, text));
    }

    /***
     * @inheritDoc
     */
    @Override
    public void log(int level, String text) {
        handleLogEntry(new FSLogEntry(FSLogEntry.log_type.LOG, level, text));
    }

    @Override
    public void log(int level, String caller, String text) {
        handleLogEntry(new FSLogEntry(FSLogEntry.log_type.LOG, level, caller, text));
    }

    /***
     * @inheritDoc
     */
    @Override
    public void removeLogListener(FSILogListener listener) {
        this.listeners.remove(listener);
    }

    /***
     * @inheritDoc
     */
    @Override
    public void setOutputToConsole(boolean output2Console) {
        if (output2Console) {
            if (this.consoleLog == null) {
                this.consoleLog = new FSConsoleLog(this);
            }
            if(!this.listeners.contains(consoleLog)){
                addLogListener(consoleLog);
            }
        } else {
            removeLogListener(this.consoleLog);
        }
    }

    /***
     * @inheritDoc
     */
    @Override
    public void setOutputToFile(boolean output2File) {
        if (output2File) {
            if (this.fileLog == null) {
                // The file name is fixed when the file listener is first created, e.g. project
                // chess at millis 1000 gives ./chess_log_1000.txt; a later setNameOfProject does
                // not rename it, and the file is opened only when the first entry reaches it.
                this.fileLog = new FSFileLog("./" + projectName + "_log_" + System.currentTimeMillis() + ".txt", this);
            }
            if(!this.listeners.contains(fileLog)){
                addLogListener(fileLog);
            }
        } else if (this.listeners.contains(fileLog)) {
            removeLogListener(this.fileLog);
        }
    }

    @Override
    public void setNameOfProject(String value) {
        this.projectName = value;
    }

    /***
     * @inheritDoc
     */
    @Override
    public void setVerbosityLevel(int verbosityLevel) {
        // Clamps into 0 to 10, e.g. -3 becomes 0, 15 becomes 10 and 4 stays 4.
        if (verbosityLevel < LEVEL_MIN) {
            this.debugLevel = LEVEL_MIN;
        } else {
            this.debugLevel = Math.min(verbosityLevel, LEVEL_MAX);
        }
    }

    /***
     * @inheritDoc
     */
    @Override
    public void warn(int level, Object caller, String text) {
        handleLogEntry(new FSLogEntry(FSLogEntry.log_type.WARN, level, caller, text));
    }

    /***
     * @inheritDoc
     */
    @Override
    public void warn(int level, String text) {
        handleLogEntry(new FSLogEntry(FSLogEntry.log_type.WARN, level, text));
    }

    /***
     * @inheritDoc
     */
    @Override
    public void warn(int level, String caller, String text) {
        handleLogEntry(new FSLogEntry(FSLogEntry.log_type.WARN, level, caller, text));
    }

    /**
     * Adds a log-entry to the log-history that is used to produce the Json-Representation of the log.
     *
     * @param entry the entry to add to the log-history.
     */
    @Override
    public synchronized void handleEntry(FSLogEntry entry) {
        // Stores the entry regardless of verbosity, unlike the console and file listeners.
        this.history.add(entry);
    }

    @Override
    public synchronized void close() {
        this.history.clear();
    }

    @Override
    public synchronized String getJsonFile() {
        JSONArray historyArray = new JSONArray();
        this.history.forEach(l -> historyArray.add(l.toJson()));
        return historyArray.toJSONString();
    }

    @Override
    public synchronized String getJsonFile(int index) {
        // An index at or past the end yields an empty object text rather than an array; a negative
        // index makes subList throw IndexOutOfBoundsException.
        if(index >= this.history.size()) return "{ }";
        JSONArray historyArray = new JSONArray();
        // Keeps only entries from index onward, e.g. with five entries and index 3 the array holds
        // entries 3 and 4, so a caller can fetch just what was added since its last read.
        this.history.subList(index, this.history.size()).forEach(l -> historyArray.add(l.toJson()));
        return historyArray.toJSONString();
    }
}
