/*
 * Holds one log record with its kind, verbosity level, caller, text and creation time, all final
 * except the public type field. It renders the record either as a console line or as a JSON object
 * for the log history.
 */
package net.fs.logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONObject;

/**
 * used by the FSLog.
 *
 */
public class FSLogEntry {
    public enum log_type {
        LOG, WARN, ERROR;
    }

    public log_type type;
    /**
     * the oject or string representing the caller of the log
     */
    private final Object caller;
    private final String content;
    private final int verbosityLevel;
    private final long timestamp;

    /**
     * Keys are type, content, caller, verbosity and timestamp; caller uses the same text as the
     * console line, and timestamp stays in raw epoch milliseconds.
     */
    public JSONObject toJson(){
        JSONObject returnValue = new JSONObject();
        returnValue.put("type", this.type.toString());
        returnValue.put("content", this.content);
        returnValue.put("caller", getStringRepresentationOfCaller());
        returnValue.put("verbosity", verbosityLevel);
        returnValue.put("timestamp", this.timestamp);
        return returnValue;
    }

    public FSLogEntry(log_type type, int level, Object caller, String content) {
        super();
        this.type = type;
        this.caller = caller;
        this.content = content;
        this.verbosityLevel = level;
        // Taken at construction, so it marks when the entry was created, not when a listener
        // handles it.
        this.timestamp = System.currentTimeMillis();
    }

    public FSLogEntry(log_type type, int level, String caller, String content) {
        super();
        this.type = type;
        this.caller = caller;
        this.content = content;
        this.verbosityLevel = level;
        this.timestamp = System.currentTimeMillis();
    }

    public FSLogEntry(log_type type, int level, String content) {
        super();
        this.type = type;
        this.caller = null;
        this.content = content;
        this.verbosityLevel = level;
        this.timestamp = System.currentTimeMillis();
    }


    public Object getCaller() {
        return this.caller;
    }

    public String getContent() {
        return this.content;
    }

    public int getVerbosityLevel() {
        return this.verbosityLevel;
    }

    public log_type getType() {
        return this.type;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getStringRepresentation() {
        // Gives text like [dd/MM/yyyy HH:mm:ss] caller: content; a missing caller still leaves the
        // colon, as in "[...] : content".
        return "[" + getStringRepresentationOfTimeStamp() + "] " + getStringRepresentationOfCaller() + ": " + getContent();
    }

    /**
     * A null caller gives an empty string, a String is used as is, and any other object gives its
     * class's simple name, e.g. an FSFileLog instance gives FSFileLog.
     */
    public String getStringRepresentationOfCaller() {
        if (getCaller() == null) {
            return "";
        } else if (getCaller() instanceof String) {
            return getCaller().toString();
        }
        return getCaller().getClass().getSimpleName();
    }

    public String getStringRepresentationOfTimeStamp() {
        // A new formatter on each call, so no SimpleDateFormat instance is shared between threads;
        // it formats in the JVM default time zone.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return df.format(new Date(getTimestamp()));
    }
}
