package gameserver.client;

import gameserver.spec.client.IClient;
import gameserver.spec.client.IClientCloser;

import net.fs.logger.FSStaticLog;

/**
 * The daemon as thread regulating the turn-time for each client, shuts the
 * client down if turn-time exceeds a maximal time.
 */
public class TurnTimeDaemon implements Runnable {

    /**
     * Three consecutive timeouts get the client shut down. Fewer timeouts only mark it as a
     * zombie.
     */
    private final static int MAX_CONSECUTIVE_TIMEOUTS = 3;

    /* time to wait between checks on the turn time */
    private final static long SLEEP_TIME = 100; // ms

    /* the current states this daemon can obtain */
    private final static short STATE_WAITING = 0;
    private final static short STATE_CLIENTS_TURN = 1;
    private final static short STATE_CLIENT_SHUT_DOWN = 3;

    /* the state of this daemon */
    private volatile short state;

    /* the client this daemon is associated with */
    private final IClient client;

    /* the daemon uses a copy of the time limit from the server */
    private final long turnTimeLimit; // in ms

    /* last time of turn start */
    private long startTimeOfTurn; // in ms

    // Timing-out multiple times lags anything of the server. If a client misses
    // this limit,
    // he is kicked out of the game.
    private int consecutiveTimeOuts;
    private boolean lastTurnEndedByTimeOut;

    private final IClientCloser closer;

    /**
     * Instantiates the thread regulating the turn time for a client.
     *
     * @param turnTimeLimit
     *            the time-limit in ms
     * @param client
     *            the client associated with this daemon
     */
    public TurnTimeDaemon(long turnTimeLimit, IClient client, IClientCloser closer) {
        this.turnTimeLimit = turnTimeLimit;
        this.client = client;
        this.closer = closer;
        this.startTimeOfTurn = 0;
        this.state = STATE_WAITING;
        consecutiveTimeOuts = 0;
        lastTurnEndedByTimeOut = false;

        FSStaticLog.log(8, this, "Starting turn-time-daemon for client  " + client + " (time limit is "
                + turnTimeLimit + "ms).");
    }

    /**
     * Regulates the clients turn-time.
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The state is polled every SLEEP_TIME ms, so a timeout is detected up to about 100 ms
        // late.
        while (state != STATE_CLIENT_SHUT_DOWN) {
            switch (state) {
                case STATE_CLIENTS_TURN:
                    long currentTime = System.currentTimeMillis();

                    // For example, with limit 2000, start 10000 and now 12050, the result is 50 >
                    // 0, so the turn has timed out.
                    if (currentTime - startTimeOfTurn - turnTimeLimit > 0) {
                        // player turned to slow, ending his turn
                        FSStaticLog.log(2, this, String.format(
                                "Client %s has not ended turn in time, server ends turn (start: %d, now: %d, diff: %d ms)",
                                client, startTimeOfTurn, currentTime, currentTime - startTimeOfTurn));
                        // The counter grows only while the previous turn also ended by timeout.
                        // Otherwise it restarts at 1.
                        if (lastTurnEndedByTimeOut) {
                            consecutiveTimeOuts++;
                        }
                        else {
                            lastTurnEndedByTimeOut = true;
                            consecutiveTimeOuts = 1;
                        }
                        // The timeout is counted once: the daemon waits for the next turnStarted.
                        setState(STATE_WAITING);
                        if (consecutiveTimeOuts >= MAX_CONSECUTIVE_TIMEOUTS) {
                            closer.shutDownClient(client);
                        }
                        client.setZombie(true);
                    }
                    break;
                case STATE_CLIENT_SHUT_DOWN:
                    return;
                case STATE_WAITING:
                    // nothing to do here
                default:
                    break;
            }
            try {
                // just a little sleep, otherwise busy waiting which is bad for
                // the hosting machine
                Thread.sleep(SLEEP_TIME);
            }
            catch (InterruptedException e) {
                FSStaticLog.err(8, this, "Got interrupted during sleep.");
            }
        }
    }

    /**
     * Used to set the daemon in the according state.
     *
     * @param newState
     *            one of the pre-defined states
     */
    public void setState(short newState) {
        FSStaticLog.log(8, this, String.format("set state for client %s from %d to %d", client, state, newState));
        // STATE_CLIENT_SHUT_DOWN is terminal, and any later transition is ignored.
        if (state == STATE_CLIENT_SHUT_DOWN) {
            // no state change possible
            FSStaticLog.err(5, this, "Trying to set state after client has been shut down.");
            return;
        }

        switch (newState) {
            case STATE_CLIENT_SHUT_DOWN:
                state = STATE_CLIENT_SHUT_DOWN;
                break;
            case STATE_WAITING:
                state = STATE_WAITING;
                break;
            case STATE_CLIENTS_TURN:
                state = STATE_CLIENTS_TURN;
                break;
            default:
                FSStaticLog.err(5, this, "Unknown new state: " + newState + ".");
                break;
        }
    }

    /**
     * Signals to the thread that turn time must be started.
     */
    public void turnStarted() {
        // The clock is reset before the state switches, so the run loop never sees a turn paired
        // with the previous start time.
        startTimeOfTurn = System.currentTimeMillis();
        FSStaticLog.log(8, this, "Resetting turn clock for client " + client + " (clock set to "
                + startTimeOfTurn + ").");
        setState(STATE_CLIENTS_TURN);
    }

    /**
     * Signals to the thread that the turn ended.
     */
    public void turnEnded() {
        // The turn clock is not cleared. It is reset only by the next turnStarted. A turn ended
        // before it timed out breaks the run of consecutive timeouts.
        if (state == STATE_CLIENTS_TURN) {
            lastTurnEndedByTimeOut = false;
        }
        setState(STATE_WAITING);
    }

    /**
     * Marks this daemon to be closed.
     */
    public void close() {
        // The run loop returns on its next check, within one sleep interval.
        setState(STATE_CLIENT_SHUT_DOWN);
    }

    /**
     * Suspend the time-limit, set daemon into wait-state.
     */
    public void suspendTimeLimit() {
        // This has the same effect as turnEnded: the limit stays off until turnStarted is called
        // again.
        setState(STATE_WAITING);
    }
}
