package gameserver.server;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;
import com.beust.jcommander.ParameterException;
import com.beust.jcommander.internal.Lists;

import gameserver.spec.server.ServerConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter set for the server
 */
public class ServerParameter {

    /**
     * Help shall be shown
     */
    @Parameter(names = {"-?", "--help"}, help = true,
               description = "Show this list of options and parameter")
    private boolean help;

    /**
     * Validator that a number is a valid port
     */
    public static class PortNumberChecker implements IParameterValidator {
        @Override
        public void validate(final String name, final String value) throws ParameterException {
            // Assigned exactly once inside the try, so the range check below only sees a parsed
            // value.
            final int valueInt;
            try {
                // Anything that is not a plain decimal integer fails here, such as "abc" or
                // "6666.0", and gets the same message as an out-of-range value.
                valueInt = Integer.parseInt(value);
            } catch (final NumberFormatException ex) {
                throw new ParameterException("Port must be a positive integer between 1024 and 65535 (found "
                        + value + ")");
            }
            // Both bounds are inclusive: "1024" and "65535" pass, while "1023", "80" and "65536"
            // are rejected.
            if (valueInt >= 1024 && valueInt <= 65535) {
                return;
            }
            throw new ParameterException("Port must be a positive integer between 1024 and 65535 (found " + value + ")");
        }
    }

    /**
     * Port on which the server is listening
     */
    @Parameter(names = { "-P", "-port" }, description = "Port on which the game is hosted",
                    validateWith = PortNumberChecker.class)
    private Integer port = ServerConstants.PORT_DEFAULT;

    /**
     * The Server shall show its version
     */
    @Parameter(names = { "-v", "--version" }, help = true,
               description = "Shows the version of the server")
    private boolean version;

    /**
     * The server shall broadcast
     */
    @Parameter(names = { "-B", "--broadcast" },
               description = "Start broadcasting")
    private boolean broadcast;

    /**
     * Verbosity level of the log
     */
    @Parameter(names = { "-V", "--verbosity" },
               description = "Level of verbosity")
    private Integer verbosityLevel = 2;

    /**
     * Server name
     */
    @Parameter(names = { "-n", "--name" },
               description = "Sets the name of the server")
    private String name = "AI VI Game Server";

    /**
     * The server shall ask for a password before start
     */
    @Parameter(names = { "-pwd", "--password" }, description = "Use and request (interactive) a password for server" +
            " administration")
    private boolean password = false;

    /**
     * The server shall search for modules in the specified paths
     */
    @Parameter(names = { "-m", "--modules" }, description = "Directories that contain jars with server modules")
    private List<String> modulePaths = new ArrayList<>(Lists.newArrayList(new String[]{".", "./modules"}));

    /**
     * Whether the protocol shall be generated
     */
    @Parameter(names = "--protocol", description = "Boots the server and generates the server-protocol.")
    private boolean generateProtocol;

    /**
     * Server parameter with pre-set values
     *
     * @param serverName Name of the server
     * @param port Port the server is listening
     * @param verbosity The verbosity of the log
     */
    public ServerParameter(String serverName, int port, int verbosity) {
        // Only name, port and verbosity are set here; every other option keeps its field default,
        // such as broadcast off and the module paths "." and "./modules".
        this.name = serverName;
        this.port = port;
        this.verbosityLevel = verbosity;
    }

    /**
     * Server parameters (by default set)
     */
    public ServerParameter() {
    }

    /**
     * @return port
     */
    public int getPort() {
        return this.port;
    }

    /**
     * @return verbosity level
     */
    public int getVerbosityLevel() {
        return this.verbosityLevel;
    }

    /**
     * @return whether help is wanted
     */
    private boolean helpWanted() {
        return this.help;
    }

    /**
     * @return whether version was asked
     */
    private boolean versionAsked() {
        return this.version;
    }

    /**
     * @return name of the server
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return whether password is set
     */
    public boolean hasPassword() {
        return this.password;
    }

    /**
     * @return whether broadcasting is activated
     */
    public boolean isBroadcast() {
        return broadcast;
    }

    /**
     * @return Paths that should be used for module searching
     */
    public List<String> getModulePaths() {
        // The stored list itself is returned, so changes made by the caller show up in this
        // object.
        return modulePaths;
    }

    /**
     * @param modulePaths Paths used for module searching
     */
    public void setModulePaths(List<String> modulePaths) {
        // The list is kept as given, so later changes by the caller show up here too.
        this.modulePaths = modulePaths;
    }

    /**
     * @return Whether protocol should be generated
     */
    public boolean isGenerateProtocol() {
        return generateProtocol;
    }

    /**
     * @param generateProtocol Whether protocol should be generated
     */
    public void setGenerateProtocol(boolean generateProtocol) {
        this.generateProtocol = generateProtocol;
    }

    /**
     * @return String representation of server parameter
     */
    public String getStringRepresentation() {
        // Each setting goes on its own line with a trailing newline, except the module paths line,
        // which ends the text.
        String value = "";
        value += "name:              " + getName() + "\n";
        value += "port:              " + getPort() + "\n";
        value += "verbosity level:   " + getVerbosityLevel() + " of 10\n";
        value += "has password:      " + (password ? "yes" : "no") + "\n";
        value += "broadcast:         " + (isBroadcast() ? "yes" : "no") + "\n";
        value += "protocol:          " + (isGenerateProtocol() ? "yes" : "no") + "\n";
        StringBuilder paths = new StringBuilder();
        for(String modulePath: getModulePaths()) {
            // Every path is followed by a colon, so [".", "./modules"] first becomes
            // ".:./modules:".
            paths.append(modulePath).append(":");
        }
        // The trailing colon is removed, giving ".:./modules"; an empty list gives an empty
        // string.
        paths = new StringBuilder(paths.length() > 0 ? paths.substring(0, paths.length() - 1) : paths.toString());

        value += "module paths:       " + paths;
        return value;
    }

    /**
     * Updates the server parameter with the set parameters of the user of the server
     *
     * @param args The output from the main method
     * @param serverParameter The server-parameter subject of change (only fields that were set through
     *                        user input will be changed)
     * @return False, if the server should not be booted
     */
    public static boolean setServerParameter(final String[] args, ServerParameter serverParameter) {
        // JCommander writes into the fields of the given object, so only options present in args
        // overwrite values already set, for example by the three-argument constructor.
        final JCommander parameterParser = new JCommander(serverParameter);
        parameterParser.setProgramName(ServerConstants.getJarName());

        try {
            // Unknown options and values rejected by PortNumberChecker end up here.
            parameterParser.parse(args);
        } catch (final ParameterException parEx) {
            // The parse error goes to stderr and the server is not booted.
            System.err.println(parEx.getMessage() + "\n");
            return false;
        }

        // version
        if(serverParameter.versionAsked()) {
            // Version is checked before help, so with both -v and -? only the version line is
            // printed.
            System.out.println(ServerConstants.getJarName() + " version " + ServerConstants.getServerVersion());
            return false;
        }

        // help wanted?
        if(serverParameter.helpWanted()) {
            parameterParser.usage();
            return false;
        }

        // True only when parsing succeeded and neither version nor help was asked for; the caller
        // then boots the server.
        return true;
    }
}
