package gameserver.network;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import net.fs.logger.FSStaticLog;

/**
 * This class sends periodically broadcast messages
 * through a multicast socket.
 */
public class BroadcastModule implements Runnable {

	/**
	 * TTL on multicast messages (bounds its scope).
	 */
	private static final int TTL = 100;
	/**
	 * Time in milliseconds to wait between two broadcast messages.
	 */
	private static final int BROADCAST_INTERVAL = 1000;

	/**
	 * State value for 'not broadcasting'.
	 */
	private static final short NOT_BROADCASTING = 0x0;
	/**
	 * State value for 'broadcasting'.
	 */
	private static final short BROADCASTING = 0x1;

	/**
	 * Message to send.
	 */
	private String messageText = null;

	/**
	 * Socket through which messages are send.
	 */
	private MulticastSocket socket;

	/**
	 * Destination address of the broadcast messages.
	 */
	private InetAddress destination = null;

	/**
	 * Port number to which the messages are sent.
	 */
	private int port;

	/**
	 * State of the broadcast module.
	 */
	private short state;

	/**
	 * Whether the broadcasting for loop is running.
	 */
	private volatile boolean running;

	/**
	 * @param destinationRange
	 *            Adress-range to which should be broadcasted.
	 * @param port
	 *            The port through which the broadcast is send.
	 */
	public BroadcastModule(final String destinationRange, final int port) {
		this.messageText = "KDLServer available";
		this.running = false;

		this.setPort(port);
		try {
			this.destination = InetAddress.getByName(destinationRange);
			// A non-multicast address is only logged; construction goes on and messages are still
			// sent to it.
			if (!this.destination.isMulticastAddress()) {
				FSStaticLog.err(0, this,
						"The specified address " + destinationRange
								+ " is not a multicast address.");
			}
			this.socket = new MulticastSocket();
			this.socket.setTimeToLive(TTL);
		} catch (IOException e) {
			// On failure the socket stays null and running stays false, so run returns at once and
			// nothing is ever sent.
			FSStaticLog.err(0, this,
					"Unable to open multicast-socket: " + e);
			this.running = false;
			return;
		}
		this.state = NOT_BROADCASTING;
		// Running becomes true only once the socket has opened with its TTL set.
		this.running = true;
	}

	@Override
	public void run() {

		// Endless loop for continuous broadcasting
		// Sending a multicast message every BROADCAST_INTERVAL milliseconds
		while (this.running) {
			try {
				// The sleep comes before each send, so the first message leaves up to one interval
				// after startBroadcasting is called.
				Thread.sleep(BROADCAST_INTERVAL);

				// Send message if broadcasting is set to true
				if (this.state == BROADCASTING) {
					// Create a datagram packet
					DatagramPacket message = new DatagramPacket(
							this.messageText.getBytes(),
							this.messageText.length(), this.destination,
							this.port);
					// Send message; stop() may clear the field meanwhile, so it is read once
					MulticastSocket sendSocket = this.socket;
					if (sendSocket != null) {
						sendSocket.send(message);
						FSStaticLog.log(10, this,
								"did send message " + message + ", "
										+ this.messageText);
					}
				}
			} catch (InterruptedException ie) {
			} catch (IOException e) {
				FSStaticLog.err(0, this,
						"Unable to send multicast message: " + e);
			}
		}
		// This close covers the case where the loop ended without stop having closed the socket
		// already.
		if(this.socket != null) {
			this.socket.close();
			this.socket = null;
		}
	}

	/**
	 * Starts the broadcasting.
	 */
	public void startBroadcasting() {
		// State only decides whether a packet goes out; the loop keeps running while broadcasting
		// is off.
		this.state = BROADCASTING;
	}

	/**
	 * Stops the broadcasting.
	 */
	public void stopBroadcasting() {
		this.state = NOT_BROADCASTING;
	}

	/**
	 * @return Whether the module is currently broadcasting.
	 */
	public boolean isBroadcasting() {
		return (this.state == BROADCASTING);
	}

	/**
	 * Stops the run method and broadcasting.
	 */
	public void stop() {
		// Closing the socket here lets run finish within about one interval instead of sending
		// once more.
		this.running = false;
		if(this.socket != null) {
			this.socket.close();
			this.socket = null;
		}
	}

	/**
	 * @return The currently assigned port.
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * Set the current port.
	 * @param pPort The port to set.
	 */
	public void setPort(int pPort) {
		this.port = pPort;
	}
}
