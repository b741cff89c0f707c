package net.fs.logger;

/**
 * Represents a logger that prints all logged messages into the console.
 *
 */
record FSConsoleLog(FSILog log) implements FSILogListener {
    /***
     * Constant that will reset the colouring of the console-output to standard.
     */
    public static final String ANSI_RESET = "\u001B[0m";
    /***
     * Constant that will set the colouring of the console-output to red.
     */
    public static final String ANSI_RED = "\u001B[31m";
    /***
     * Constant that will set the colouring of the console-output to green.
     */
    public static final String ANSI_GREEN = "\u001B[32m";
    /***
     * Constant that will set the colouring of the console-output to yellow.
     */
    public static final String ANSI_YELLOW = "\u001B[33m";

    /***
     * Logs a given log-entry to the console.
     *
     * @param entry the entry to log to the console.
     */
    @Override
    public void handleEntry(FSLogEntry entry) {
        // A higher entry level means more detail. An entry is shown only while its level is at
        // most the logger's level, so level 0 entries always pass.
        if (entry.getVerbosityLevel() > log.getVerbosityLevel()) {
            return;
        }
        if (entry.getType() == FSLogEntry.log_type.LOG) {
            // The reset code follows every line so the colour does not carry over into later
            // console output.
            System.out.println(ANSI_GREEN + entry.getStringRepresentation() + ANSI_RESET);
        } else if (entry.getType() == FSLogEntry.log_type.WARN) {
            System.out.println(ANSI_YELLOW + entry.getStringRepresentation() + ANSI_RESET);
        } else if (entry.getType() == FSLogEntry.log_type.ERROR) {
            // Errors go to stderr while the other types go to stdout, so the two streams may
            // interleave out of order.
            System.err.println(ANSI_RED + entry.getStringRepresentation() + ANSI_RESET);
        }
    }

    /***
     * Should clean up possible used system-resources.
     * In this case this is a no-op!
     * */
    @Override
    public void close() {
        //noop
    }
}
