/*
 * Starts the game server. It first parses the command-line arguments into a ServerParameter and
 * loads IModule plugins from the configured paths. It then takes one of two paths: it writes LaTeX
 * protocol documentation for all modules and exits, or it builds a Server, registers each loaded
 * module and boots it. Logging runs at full detail only until parsing finishes. A failed boot ends
 * the process with status 1.
 */
package gameserver;

import gameserver.client.ClientFactory;
import gameserver.documentation.AbstractDocumentation;
import gameserver.documentation.LatexDocumentation;
import gameserver.server.Server;
import gameserver.server.ServerParameter;
import gameserver.spec.documentation.DocumentationUtils;
import gameserver.spec.documentation.IDocumentationGenerator;
import gameserver.spec.modules.IModule;
import gameserver.spec.server.ServerConstants;

import java.io.Console;
import java.util.List;

import net.fs.logger.FSILog;
import net.fs.logger.FSStaticLog;
import net.ixnovan.annotaton.PluginContainer;
import net.ixnovan.annotaton.PluginManager;

/**
 * Main class for the server. Sets up the server and loads everything.
 */
public class Boot {

    public static void main(String[] args) {

        // Logging starts at the most detailed level, 10, so that messages from argument parsing
        // are not filtered. After parsing, the level switches to the one the user chose.
        FSStaticLog.setNameOfProject("GameServer " + ServerConstants.getServerVersion());
        FSStaticLog.setVerbosityLevel(FSILog.LEVEL_MAX);

        ServerParameter parameter = new ServerParameter();
        // If the arguments can't be used, setServerParameter returns false and main returns at
        // once, so no modules are loaded and nothing is started.
        if (!ServerParameter.setServerParameter(args, parameter)) {
            return;
        }
        FSStaticLog.setVerbosityLevel(parameter.getVerbosityLevel());

        // Modules are loaded before the branch so that the documentation path and the server path
        // see the same container.
        final PluginContainer<IModule> moduleContainer = getModules(parameter.getModulePaths());

        if (parameter.isGenerateProtocol()) {
            IDocumentationGenerator documentation = new LatexDocumentation();
            // The header is written to a relative path, so it lands in the working directory. It
            // redefines the LaTeX macro serverversion with the server version passed through
            // toLaTeX and followed by xspace.
            String filename = "gameserver_protocol_header_generated.tex";
            if (!AbstractDocumentation.writeToFile(filename,
                    String.format("\\renewcommand{\\serverversion}{%s\\xspace}",
                            DocumentationUtils.toLaTeX(ServerConstants.getServerVersion())))) {
                FSStaticLog.err(0, "Boot", "Could not write protocol to file '" + filename + "!");
            }
            else {
                FSStaticLog.log(0, "Boot", "Header written to '" + filename + ".");
            }
            // Each module contributes one section, and the finished document goes to the
            // generator's own filename rather than to the header file.
            for (IModule module : moduleContainer) {
                FSStaticLog.log(2, "Boot", "Adding documentation for module '" + module.getName() + "'");
                documentation.addModuleSection(module);
            }
            if (!documentation.writeToFile(documentation.getFilename())) {
                FSStaticLog.err(0, "Boot", "Could not write protocol to file '" + documentation.getFilename() + "!");
            }
            else {
                FSStaticLog.log(0, "Boot", "Module information successfully written to '"
                        + documentation.getFilename() + ".");
            }
            // Documentation mode always exits with status 0, even when a write failed, and never
            // starts the server.
            System.exit(0);
        }

        String password;
        // With a password requested, the operator must type it twice until both entries match.
        // Without one, the empty string is used. readPasswordFromConsole returns null when no
        // console exists, and that null is passed on to Server.
        if (parameter.hasPassword()) {
            password = readPasswordFromConsole("Enter server password", "Retype password", "Passwords did not match, retry!", true);
        }
        else {
            password = "";
        }
        // The ClientFactory lets the server create both player connections and the admin client.
        Server server = new Server(parameter, password, new ClientFactory());

        for (IModule module : moduleContainer) {
            FSStaticLog.log(10, "Boot", "Found module '" + module.getName()
                    + "'" + (moduleContainer.isSourceOfPluginKnown(module) ? " in file '"
                            + moduleContainer.getSourceOfPlugin(module) + "'." : ", source unknown."));
            server.registerModule(module);
        }

        // On success main simply returns.
        if (!server.boot()) {
            System.exit(1);
        }
    }

    /*
     * Loads modules.
     */
    private static PluginContainer<IModule> getModules(List<String> pathsToJar) {
        // Every path loads into this one container, which accepts only IModule implementations.
        final PluginContainer<IModule> modules = PluginManager.createNewContainer(IModule.class);

        for (String pathToJar : pathsToJar) {
            FSStaticLog.log(10, "Boot", "Scanning for modules in path '" + pathToJar + "'");
            PluginManager.loadPlugin(modules, pathToJar, false);
        }

        // The count covers all paths together, so an empty path list logs 0.
        FSStaticLog.log(2, "Boot", String.format("Loaded %d external modules in total.", modules.size()));

        return modules;
    }

    /**
     * Reads a password from console
     *
     * @param passwordRequestText
     *            the text asking fo the password
     * @param retypeText
     *            the text asking for retyping the password
     * @param notEqualText
     *            the text if password is not equal
     * @return the password or null if lookup failed
     */
    public static String readPasswordFromConsole(String passwordRequestText, String retypeText,
            String notEqualText, boolean repeatPWD) {

        String pwd;
        // System.console() is null when the JVM has no interactive terminal, for example with
        // redirected input. In that case the method prints a notice and returns null.
        Console console = System.console();
        if (console == null) {
            System.out.println("Couldn't get console instance");
            return null;
        }

        if (repeatPWD) {
            char passwordArray[];
            // The loop has no attempt limit: both prompts repeat until the two entries are
            // identical. Each prompt text gets a trailing space.
            while (true) {
                passwordArray = console.readPassword(passwordRequestText + " ");
                pwd = new String(passwordArray);
                passwordArray = console.readPassword(retypeText + " ");
                String pwd_repeat = new String(passwordArray);
                if (pwd.equals(pwd_repeat)) {
                    break;
                }
                else {
                    console.printf(notEqualText + "%n");
                }
            }
        }
        else {
            // When repeatPWD is false, a single entry is accepted without confirmation.
            char passwordArray[] = console.readPassword(passwordRequestText + " ");
            pwd = new String(passwordArray);
        }
        return pwd;
    }
}
