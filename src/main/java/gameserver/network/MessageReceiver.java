package gameserver.network;

import gameserver.messages.implementation.ServerMessageFactory;
import gameserver.spec.client.IClient;
import gameserver.spec.client.IClientCloser;
import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.IMessageFactory;
import gameserver.spec.messages.IMessageHandler;
import gameserver.spec.messages.IMessageReceiver;
import gameserver.spec.messages.IMessageSender;
import gameserver.spec.messages.content.ErrorMessageContent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fs.logger.FSStaticLog;

/**
 * This class handles the communication with a client.
 */
public class MessageReceiver implements Runnable, IMessageReceiver {

	/**
	 * Delay before handling the next message.
	 */
	private static final long DELAY_BETWEEN_MESSAGES = 0;

	/**
	 * Sender for sending messages.
	 */
	private final IMessageSender sender;

	/**
	 * Handle for messages.
	 */
	private final IMessageHandler handler;

	/**
	 * Class that closes clients that become inactive.
	 */
	private final IClientCloser closer;

	/**
	 * Queue of pending messages.
	 */
	private final LinkedBlockingQueue<IMessageClientToServer> queue;

	/**
	 * Whether the messageHandler is running.
	 */
	private volatile boolean running;

    /**
     * The message factory for the messages.
     */
    private final IMessageFactory messageFactory;

	/**
	 * @param sender Message sender
	 * @param handler Message handler
	 * @param closer Client closer
     * @param messageFactory Factory for the messages (from modules)
	 */
	public MessageReceiver(final IMessageSender sender,
                           final IMessageHandler handler, final IClientCloser closer,
                           final IMessageFactory messageFactory) {

		this.sender = sender;
		this.handler = handler;
		this.closer = closer;
        this.messageFactory = messageFactory;
		this.running = true;
		this.queue = new LinkedBlockingQueue<IMessageClientToServer>();
	}

	/**
	 * Synchronized, so calls from several client threads are taken one at a time and reach the
	 * queue in that order.
	 */
	@Override
	public synchronized void handle(final IClient client, final String input) {
		// After close, incoming lines are dropped without a reply.
		if (!this.running) {
			return;
		}

		if (input == null) {
			// It seems the client is not there anymore since rec returned a null-string.
			FSStaticLog.log(2, this,
							"Received a null-String, from client " + client.getProtocolRepresentation()
							+ " checking whether client is still alive.");
			// A null line goes to the liveness check with this receiver's closer and is never
			// queued.
			client.checkIfClientIsAlive(this.closer);
			return;
		}

		// Blank or whitespace-only lines are ignored without an error reply.
		if (input.trim().length() == 0) {
			return;
		}

		IMessageClientToServer msg = this.messageFactory.getClientMessageFromString(client,
							input);
		// Text the factory cannot parse is answered with an error message quoting the input, and
		// nothing is queued.
		if (msg == null) {
			this.sender.sendMessage(client,
							ServerMessageFactory.getNewErrorMessage(ErrorMessageContent.INVALID_STRING_RECEIVED,
											"'" + input + "'"));
			return;
		}
		FSStaticLog.log(10, this,
						"Server converted string >" + input + "< to message.");
		// only adds the message to a queue ...
		this.queue.add(msg);
	}

	@Override
	public void run() {

		// This single consumer runs the handler on its own thread, so callers of handle are not
		// held up by message processing.
		FSStaticLog.log(10, this,
						"Started message handler.");

		// handles the messages ...
		while (this.running) {
			try {
				// Wait at most 100 milliseconds for a new message
				final IMessageClientToServer msg = this.queue.poll(100,
								TimeUnit.MILLISECONDS);
				if (msg == null) {
					// The pop timed out, try again.
					continue;
				}
				FSStaticLog.log(10, this,
								"Handling message '" + msg + "'.");
				this.handler.handle(msg);
				// With a delay of 0 this sleep does not pause between messages.
				Thread.sleep(DELAY_BETWEEN_MESSAGES);
			} catch (InterruptedException e) {
				// An interrupt is only logged; the loop carries on until close is called.
				FSStaticLog.err(10, this,
								"Interrupted while popping a message.");
			}
		}

		FSStaticLog.log(10, this,
						"Ending message handling.");
	}

	@Override
	public void close() {
		// Messages still waiting in the queue are not handled once this is set.
		this.running = false;
	}

	@Override
	public IClientCloser getCloser() {
		return this.closer;
	}
}
