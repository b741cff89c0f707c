/*
 * One-shot liveness probe for a client, started on its own thread by Client.checkIfClientIsAlive.
 * It records its creation time, sends PING, sleeps for the given wait, then asks the closer to
 * shut the client down unless a message arrived after creation. checkingCompleted tells the client
 * whether a new probe may start.
 */
package gameserver.client;

import gameserver.messages.implementation.ServerMessageFactory;
import gameserver.spec.client.IClient;
import gameserver.spec.client.IClientCloser;

import net.fs.logger.FSStaticLog;

/**
 * A thread that is being used to check interaction timeout for clients.
 */
public class ClientAliveCheckerRunnable implements Runnable {

    private final long timeTillKilling;
    private final long startTime;
    private final IClient client;
    private final IClientCloser closer;
    private volatile boolean checkingComplete;

    public ClientAliveCheckerRunnable(long timeTillKilling, IClient client, IClientCloser closer) {
        this.timeTillKilling = timeTillKilling;
        this.client = client;
        this.closer = closer;
        this.startTime = System.currentTimeMillis();

        checkingComplete = false;
    }

    @Override
    public void run() {

        FSStaticLog.err(2, this, "Testing client " + client + ".");

        // send PING to client
        client.sendToClient(ServerMessageFactory.PING);

        // sleep
        try {
            // An interrupt only cuts the wait short; the check below still runs.
            Thread.sleep(timeTillKilling);
        }
        catch (InterruptedException e) {
            FSStaticLog.err(2, this, "got interrupted.");
        }

        // Example: probe created at 1000 and last read at 900 (or still -1) gives 900 <= 1000, so
        // the client counts as unresponsive. A reply read at 1200 counts as alive.
        if (client.getLastInteractionWithClient() <= startTime) {
            if (client.hasBeenShutDown()) {
                // This return skips setting checkingComplete, but a shut-down Client never asks
                // for another probe.
                return;
            }
            FSStaticLog.err(0, this, "Client " + client + " is not responsive, assuming to have died.");
            closer.shutDownClient(client);
            FSStaticLog.err(2, this, "Client at " + client + " has not answered in time.");
        }
        else {
            FSStaticLog.err(2, this, "Client at " + client + " has answered in time.");
        }

        checkingComplete = true; // state before or after shut-down doesn't
                                 // matter
    }

    public boolean checkingCompleted() {
        return checkingComplete;
    }
}
