package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A protocol client for tests: a TCP socket that sends lines and waits for the replies.
 */
public class LineClient implements AutoCloseable {

	private final Socket socket;
	private final PrintWriter out;
	private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();

	public LineClient(int port) throws IOException {
		socket = new Socket("localhost", port);
		out = new PrintWriter(socket.getOutputStream(), true);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				// the socket was closed
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	public void send(String line) {
		out.print(line + "\n");
		out.flush();
	}

	/**
	 * Waits up to ten seconds for the next line that contains the text, skipping the lines before it.
	 */
	public String expect(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		for (String line; (line = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (line.contains(text)) {
				return line;
			}
		}
		throw new AssertionError("no line containing '" + text + "' received");
	}

	/**
	 * Sends a line and waits for the reply that contains the text.
	 */
	public String request(String line, String text) throws InterruptedException {
		send(line);
		return expect(text);
	}

	/**
	 * The client's ID, asked with ?whoami.
	 */
	public String id() throws InterruptedException {
		return request("?whoami", "(?whoami)").replaceAll(".*<\\[(\\d+);.*", "$1");
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
