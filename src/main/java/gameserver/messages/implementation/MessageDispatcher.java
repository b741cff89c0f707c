package gameserver.messages.implementation;

import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.IMessageHandler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fs.logger.FSStaticLog;

/**
 * This is a single consumer. Queued messages are handed to the handler one at a time, in FIFO
 * order.
 */
public class MessageDispatcher implements Runnable {

	private volatile boolean running = true;

	/** the queue with the messages */
	private final LinkedBlockingQueue<IMessageClientToServer> queue;

	/** the handler of the client messages */
	private final IMessageHandler clientMessageHandler;

	/** 
	 * creates a new message dispatch thread 
	 * @param clientMessageHandler -- the handler of the client's messages
	 */
	public MessageDispatcher( final IMessageHandler clientMessageHandler ) {
		this.queue = new LinkedBlockingQueue<IMessageClientToServer>();
		this.clientMessageHandler = clientMessageHandler;
	}


	@Override
	public void run() {
		FSStaticLog.log( 10, this, "Started message dispatcher." );

		while( running ) {
			try {
				// A timed poll is used instead of take so the loop rechecks running at least every
				// 100 ms. Null only means the timeout passed.
				final IMessageClientToServer msg = queue.poll( 100, TimeUnit.MILLISECONDS );
				if( msg == null )
					continue;

				FSStaticLog.log( 10, this, " dispatching message: " + msg );
				clientMessageHandler.handle( msg );


			} catch( final InterruptedException e ) {
				// An interrupt is logged and the loop keeps running. Only close() ends it.
				FSStaticLog.err( 10, this, " Interrupted while popping a message." );
			}
		}
		FSStaticLog.log( 10, this, " ending message dispatcher." );
	}

	/**
	 * adds a new message to the queue
	 * @param r -- the message
	 */
	public void sendMessageAsClient( final IMessageClientToServer r ) {
		try {
			// The queue is unbounded, so put never waits for capacity.
			queue.put( r );
		} catch ( final InterruptedException e ) {
			FSStaticLog.err( 10, this, " Interrupted while pushing a message." );
		}
	}

	public void close() {
		// run() notices this within about one poll timeout. Messages still in the queue at that
		// point are not handled.
		running  = false;
	}

	

}
