package gameserver.server;

import gameserver.spec.client.IClient;
import gameserver.spec.client.IClientInformationCenter;
import gameserver.spec.game.IGameController;
import gameserver.spec.game.IGameInformationCenter;
import gameserver.spec.server.IServer;
import gameserver.spec.server.IServerListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.fs.logger.FSStaticLog;

/**
 * Answers HTTP GET requests with the status of the server as JSON:<br/>
 * /status, /clients, /games, /log and /log/INDEX (the log history from that index on).
 */
public class JsonServer implements IServerListener {

	/**
	 * The port the JSON server listens on.
	 */
	public static final int PORT = 6668;

	private final IServer server;
	private final IClientInformationCenter clientCenter;
	private final IGameInformationCenter gameCenter;
	private HttpServer httpServer;

	public JsonServer(IServer server, IClientInformationCenter clientCenter, IGameInformationCenter gameCenter) {
		this.server = server;
		this.clientCenter = clientCenter;
		this.gameCenter = gameCenter;
	}

	/**
	 * Binds the port and starts answering requests until the server shuts down.
	 *
	 * @throws IOException if the port cannot be bound
	 */
	public void start() throws IOException {
		httpServer = HttpServer.create(new InetSocketAddress(PORT), 0);
		httpServer.createContext("/", this::handle);
		server.addServerListener(this);
		// the dispatcher thread inherits the daemon flag of the thread that starts it.
		Thread starter = new Thread(httpServer::start);
		starter.setDaemon(true);
		starter.start();
		FSStaticLog.log(2, this, "JSON server listening on port " + PORT + ".");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String json = null;
		if (!exchange.getRequestMethod().equals("GET")) {
			// only GET is answered, with 404 for anything else
		} else if (path.equals("/status")) {
			json = server.getStatusJsonString();
		} else if (path.equals("/clients")) {
			json = clientCenter.getClientsJsonString();
		} else if (path.equals("/games")) {
			json = gameCenter.getGamesJsonString();
		} else if (path.equals("/log")) {
			json = FSStaticLog.getJsonFile();
		} else if (path.matches("/log/\\d+")) {
			json = FSStaticLog.getJsonFile(Integer.parseInt(path.substring("/log/".length())));
		}
		byte[] body = (json == null ? "{ }" : json).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@Override
	public void serverShutDown(IServer server) {
		httpServer.stop(0);
	}

	@Override
	public void serverStarted(IServer server) {
	}

	@Override
	public void clientJoined(IClient client) {
	}

	@Override
	public void clientInformationChanged(IClient client) {
	}

	@Override
	public void clientLeft(IClient client) {
	}

	@Override
	public void gameHosted(IGameController controller) {
	}
}
