package net.fs.logger;

/**
 * Provides a wrapper-class around the FSILog-Type. Thus this can be used just like a static log.
 * This class also uses a FSLog to allow logging of levels.
 *
 */
public class FSStaticLog {
    /**
     * One shared FSLog is created when the class is initialised. It starts with console output on,
     * file output off and level 2, and every static method delegates to it.
     */
    public static final FSILog log = new FSLog("log", FSILog.LEVEL_DEFAULT);

    /***
     * Sets the name of the project that the log is used by.
     */
    public static void setNameOfProject(String name){log.setNameOfProject(name);}


    /**
     * @param caller the object that calls this method.
     * @param text   text message that is to be printed as a level x error.
     */
    public static void err(int level, Object caller, String text) {
        log.err(level, caller, text);
    }

    /**
     * @param caller the object that calls this method.
     * @param text   text message that is to be printed as log message.
     */
    public static void log(int level, Object caller, String text) {
        log.log(level, caller, text);
    }

    /**
     * @param caller a string representing the caller.
     * @param text   text message that is to be printed as a level x error.
     */
    public static void err(int level, String caller, String text) {
        log.err(level, caller, text);
    }

    /**
     * @param caller a string representing the caller.
     * @param text   text message that is to be printed as log message.
     */
    public static void log(int level, String caller, String text) {
        log.log(level, caller, text);
    }

    /***
     * @param caller a string representing the caller.
     * @param text   text message that is to be printed as a level x warning.
     */
    public static void warn(int level, String caller, String text) {
        log.warn(level, caller, text);

    }

    /**
     * @param caller the object that calls this method.
     * @param text   text message that is to be printed as a level x warning.
     */
    public static void warn(int level, Object caller, String text) {
        log.warn(level, caller, text);
    }

    /***
     * Sets the verbosity level.
     *
     * @param verbosityLevel new verbosity level.
     */
    public static void setVerbosityLevel(int verbosityLevel) {
        log.setVerbosityLevel(verbosityLevel);

    }

    /***
     * Returns the debugLevel that is associated with this logger.
     *
     * @return the debugLevel that is associated with this logger.
     */
    public static int getVerbosityLevel() {
        return log.getVerbosityLevel();
    }

    /***
     * Removes FSILogListener from the listeners-list.
     *
     * @param listener listener to remove.
     */
    public static void removeLogListener(FSILogListener listener) {
        log.removeLogListener(listener);

    }

    /***
     * Adds FSILogListener to the listeners-list.
     *
     * @param listener listener to add.
     */
    public static void addLogListener(FSILogListener listener) {
        log.addLogListener(listener);

    }

    /***
     * Closes all open streams.
     */
    public static void closeLog() {
        // Closes the file and clears the JSON history. Listeners remain attached, so logging
        // afterwards still works and reopens the file.
        log.closeLog();
    }

    public static void setOutputToConsole(boolean output2Console) {
        log.setOutputToConsole(output2Console);
    }

    public static void setOutputToFile(boolean output2File) {
        // Enabling names the file from the current project name and the current time in
        // milliseconds. Disabling detaches it without closing the writer.
        log.setOutputToFile(output2File);
    }
    /**
     * Reads the history, which records every entry whatever the verbosity level.
     */
    public static String getJsonFile(int index){return log.getJsonFile(index);}
    public static String getJsonFile(){return log.getJsonFile();}
}
