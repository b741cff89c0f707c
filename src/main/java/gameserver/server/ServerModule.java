/*
 * Defines the core server module under name Server and namespace std, using the shared server
 * message factory, and marks it as not unloadable. Its request handler is built on first request,
 * and only once server, sender, client center and game center have all been injected through the
 * inherited setters. main prints the generated LaTeX protocol section for this module.
 */
package gameserver.server;

import gameserver.documentation.LatexDocumentation;
import gameserver.messages.implementation.ServerMessageFactory;
import gameserver.modules.AbstractModule;
import gameserver.spec.messages.IRequestMessageHandler;

import net.fs.logger.FSStaticLog;
import net.ixnovan.annotaton.Plugin;

/**
 * An internal representation of the server module
 */
@Plugin
public class ServerModule extends AbstractModule {

    /**
     * A request message handler
     */
    private IRequestMessageHandler requestHandler;

    /**
     * Create a server module
     */
    public ServerModule() {
        super("Server",
              "std",
              ServerMessageFactory.getSingleton());
        requestHandler = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRequestMessageHandler getRequestMessageHandler() {
        // A missing dependency returns null without caching anything, so a call made after the
        // setters have run can still build and cache the handler.
        if(requestHandler == null) {
            if(this.server == null || this.clientCenter == null ||
               this.gameCenter == null || this.sender == null) {
                FSStaticLog.err(0, this,
                        "Can not instantiate server request handler as not all " +
                                "dependencies are set.");
                return null;
            }
            requestHandler = new ServerRequestMessageHandler(server, sender,
                    clientCenter, gameCenter);
        }

        return requestHandler;
    }

    @Override
    public boolean isUnloadable() {
        // Returning false tells the module system this module must stay loaded.
        return false;
    }

    /**
     * Generates the latex-document
     *
     * @param arg arguments
     */
    public static void main(String[] arg) {
        LatexDocumentation documentation = new LatexDocumentation();
        // The module is created here without injected dependencies, which is enough for producing
        // its documentation section.
        documentation.addModuleSection(new ServerModule());
        System.out.println(documentation.getProtocol());
    }
}
