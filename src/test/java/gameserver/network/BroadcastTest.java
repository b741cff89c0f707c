package gameserver.network;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.TestServer;

import net.fs.logger.FSStaticLog;

import org.junit.jupiter.api.Test;

/**
 * Job 14: a server started with -B is heard by a MulticastClient on port 6667.
 */
public class BroadcastTest {

	@Test
	void serverIsHeard() throws Exception {
		System.setProperty("gameserver.broadcast.address", "127.0.0.1");
		Thread listener = new Thread(new MulticastClient("127.0.0.1", 6667));
		// As a daemon, the listener thread cannot keep the JVM running after the test.
		listener.setDaemon(true);
		listener.start();
		try (TestServer server = new TestServer("-B")) {
			long end = System.currentTimeMillis() + 10000;
			while (!FSStaticLog.getJsonFile().contains("Received broadcast message 'KDLServer available")) {
				assertTrue(System.currentTimeMillis() < end, "no broadcast heard");
				Thread.sleep(200);
			}
		}
	}
}
