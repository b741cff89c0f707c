package net.fs.logger;

/**
 * Represents a logger that allows the logging of useful information.
 *
 */
public interface FSILog {

    /**
     * Verbosity runs from LEVEL_MIN to LEVEL_MAX. An entry is printed only when its level does not
     * exceed the logger's level. With LEVEL_DEFAULT (2), entries at levels 0 to 2 are printed and
     * entries at 3 and above are dropped.
     */
    int LEVEL_MIN = 0;
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;
    int LEVEL_5 = 5;
    int LEVEL_6 = 6;
    int LEVEL_7 = 7;
    int LEVEL_8 = 8;
    int LEVEL_9 = 9;
    int LEVEL_MAX = 10;
    int LEVEL_DEFAULT = 2;


    /***
     * Logs a message with a caller that is represented by the caller-object.
     *
     * @param verbosityLevel the level at which the message should be visible.
     * @param caller         the object representing the caller of the method.
     * @param text           the message to be printed.
     */
    void log(int verbosityLevel, Object caller, String text);

    /***
     * Logs a message with a caller that is represented by the caller-string.
     *
     * @param verbosityLevel the level at which the message should be visible.
     * @param caller         a string representing the caller of the method.
     * @param text           the message to be printed.
     */
    void log(int verbosityLevel, String caller, String text);

    /***
     * Logs a message.
     *
     * @param verbosityLevel the level at which the message should be visible.
     * @param text           the message to be printed.
     */
    void log(int verbosityLevel, String text);

    /***
     * Logs a warning with a caller that is represented by the caller-object.
     *
     * @param verbosityLevel the level at which the message should be visible.
     * @param caller         the object representing the caller of the method.
     * @param text           the warning to be printed.
     */
    void warn(int verbosityLevel, Object caller, String text);

    /***
     * Logs a warning with a caller that is represented by the caller-string.
     *
     * @param verbosityLevel the level at which the message should be visible.
     * @param caller         a string representing the caller of the method.
     * @param text           the warning to be printed.
     */
    void warn(int verbosityLevel, String caller, String text);

    /***
     * Logs a warning.
     *
     * @param verbosityLevel the level at which the message should be visible.
     * @param text           the warning to be printed.
     */
    void warn(int verbosityLevel, String text);

    /***
     * Logs an error with a caller that is represented by the caller-object.
     *
     * @param verbosityLevel the level at which the error should be visible.
     * @param caller         the object representing the caller of the method.
     * @param text           the error to be printed.
     */
    void err(int verbosityLevel, Object caller, String text);

    /***
     * Logs an error with a caller that is represented by the caller-string.
     *
     * @param verbosityLevel the level at which the error should be visible.
     * @param caller         a string representing the caller of the method.
     * @param text           the error to be printed.
     */
    void err(int verbosityLevel, String caller, String text);

    /***
     * Logs an error.
     *
     * @param verbosityLevel the level at which the error should be visible.
     * @param text           the error to be printed.
     */
    void err(int verbosityLevel, String text);

    /***
     * Sets the verbosity level of the logger. Only entries whose level does not exceed
     * the verbosity level will be printed.
     *
     * @param verbosityLevel verbosity level that should be used.
     */
    void setVerbosityLevel(int verbosityLevel);

    /***
     * Returns the debugLevel that is associated with this logger.
     *
     * @return the debugLevel that is associated with this logger.
     */
    int getVerbosityLevel();

    /***
     * Removes FSILogListener from the listeners-list.
     *
     * @param listener listener to remove.
     */
    void removeLogListener(FSILogListener listener);

    /***
     * Adds FSILogListener to the listeners-list.
     *
     * @param listener listener to add.
     */
    void addLogListener(FSILogListener listener);

    /***
     * Closes all open streams. Should be called as soon as this debug-log
     * wont be used anymore.
     */
    void closeLog();

    /**
     * Attaches or detaches the console listener. In FSLog the same listener instance is reused, so
     * toggling never adds it twice.
     */
    void setOutputToConsole(boolean output2Console);

    void setOutputToFile(boolean output2File);

    /**
     * In FSLog the name is read only when the file listener is first created. It must be set
     * before the first setOutputToFile(true) to affect the file name.
     */
    void setNameOfProject(String name);

    /**
     * Returns the recorded entries from the given index on as a JSON string. Unlike the console
     * and file output, this history ignores the verbosity level.
     */
    String getJsonFile(int index);
    String getJsonFile();
}
