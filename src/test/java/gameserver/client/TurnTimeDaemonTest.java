package gameserver.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.spec.client.IClient;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * Job 10: the turn time daemon marks a client that misses the time limit a zombie and shuts it down
 * at the third timeout in a row.
 */
public class TurnTimeDaemonTest {

	@Test
	void threeTimeoutsInARowShutTheClientDown() throws Exception {
		AtomicInteger timeouts = new AtomicInteger(), shutDowns = new AtomicInteger();
		TurnTimeDaemon[] daemon = new TurnTimeDaemon[1];
		// a client whose game ends its turn when it becomes a zombie, as the KB game does
		IClient client = (IClient) Proxy.newProxyInstance(IClient.class.getClassLoader(), new Class<?>[] { IClient.class },
				(proxy, method, args) -> {
					if (method.getName().equals("setZombie")) {
						timeouts.incrementAndGet();
						daemon[0].turnEnded();
					}
					return null;
				});
		daemon[0] = new TurnTimeDaemon(200, client, c -> shutDowns.incrementAndGet());
		Thread thread = new Thread(daemon[0]);
		thread.start();
		for (int i = 1; i <= 3; i++) {
			long start = System.currentTimeMillis();
			daemon[0].turnStarted();
			while (timeouts.get() < i) {
				assertTrue(System.currentTimeMillis() - start < 10000, "no timeout");
				Thread.sleep(10);
			}
			assertTrue(System.currentTimeMillis() - start >= 200);
			assertEquals(i == 3 ? 1 : 0, shutDowns.get());
		}
		daemon[0].close();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
