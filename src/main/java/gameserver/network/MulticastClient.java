package gameserver.network;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import net.fs.logger.FSStaticLog;

/**
 * This class represents a multicast client. It waits for receiving
 * broadcast messages and logs them.
 */
public class MulticastClient implements Runnable {

	/**
	 * Socket via which messages are received.
	 */
	private MulticastSocket socket;

	/**
	 * Whether the thread loop is running.
	 */
	private volatile boolean running = false;

	/**
	 * @param destinationRange Multicast address-range that is checked for validity.
	 * @param port Port on which the multicast messages are received.
	 */
	public MulticastClient(final String destinationRange, final int port) {

		try {
			final InetAddress destination = InetAddress
					.getByName(destinationRange);
			// A non-multicast address is only logged; the socket is still opened.
			if (!destination.isMulticastAddress()) {
				FSStaticLog.err(0, this,
						"The specified address " + destinationRange
								+ " is not a multicast address.");
			}
			this.socket = new MulticastSocket(port);
			if (destination.isMulticastAddress()) {
				this.socket.joinGroup(destination);
			}
		} catch (IOException e) {
			// On failure running stays false, so run returns at once.
			FSStaticLog.err(0, this,
					"Unable to open multicast-socket: " + e);
			this.running = false;
			return;
		}

		this.running = true;
		FSStaticLog.log(10, this, "started.");
	}

	@Override
	public void run() {

		while (this.running) {

			try {

				// A fresh 100-byte buffer for every packet; longer datagrams are cut to 100 bytes.
				final byte[] content = new byte[100];
				final DatagramPacket message = new DatagramPacket(content,
						content.length);

				this.socket.receive(message);
				if (message != null) {
					// The text is built from the received bytes only, not the whole buffer.
					FSStaticLog.log(10, this,
							"Received broadcast message '"
									+ new String(message.getData(), 0, message.getLength())
									+ "' from address:" + message.getAddress()
									+ ":" + message.getPort());
				}

			} catch (IOException e) {
				// Receive errors are logged and the loop keeps waiting.
				FSStaticLog.err(0, this,
						"Error while receiving multicast message: " + e);
			}
		}
	}
}
