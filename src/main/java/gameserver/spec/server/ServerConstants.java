package gameserver.spec.server;

/**
 * holds some constants which are useful if this package is put to use by other programs.
 */
public class ServerConstants {
    /**
     * The interval in which the server pings connected clients.
     */
    public static final int WAIT_TIME_FOR_PONG = 5000;
    /**
     * The interval in which the time limit daemon will kick in.
     */
    public static final int TIME_LIMIT_DAEMON_DEFAULT = 10000;
    /**
     * The port that used by default by the gameserver.
     */
    public static final int PORT_DEFAULT = 6666;
    /**
     * The version of the server. Used in the name of the built jar-file.
     */
    public static final String SERVER_VERSION = "v1.3.2";

    public static String getServerVersion() {
        return SERVER_VERSION;
    }

    /**
     * Builds the name from SERVER_VERSION, which already carries its "v", giving
     * "gameserver-v1.3.2-complete.jar".
     */
    public static String getJarName(){
        return String.format("gameserver-%s-complete.jar", SERVER_VERSION);
    }
}
