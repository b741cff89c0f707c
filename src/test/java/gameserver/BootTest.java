/*
 * Runs the Boot main class in a separate JVM with the test's own class path, a temporary working
 * folder and console output captured to a file. It then checks the console text, the log file and
 * any generated files. The tests cover help, version and port refusal on the command line; a
 * server that loads a module jar from a folder and answers a real client; and protocol
 * documentation written as LaTeX files and printed by ServerModule.main.
 */
package gameserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.game.KB.KingdomBuilderGameModule;
import gameserver.server.ServerModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1, 2 and 12: the program started as a process, the way its users start it.
 */
public class BootTest {

	/**
	 * JUnit gives each test a fresh folder, so one test's console file, log and generated files
	 * never mix with another's.
	 */
	@TempDir
	Path dir;

	/**
	 * The child uses the same java executable and class path as the test JVM, so Boot and the
	 * module classes load from the same build output.
	 */
	private Process boot(String... args) throws IOException {
		List<String> command = new ArrayList<>(List.of(
				Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), Boot.class.getName()));
		command.addAll(List.of(args));
		// Standard error is merged into standard output, and both go to console.txt, which is read
		// only after the process ends.
		return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(dir.resolve("console.txt").toFile()).start();
	}

	private String output(Process process) throws Exception {
		// The test fails if the process is still running after 30 seconds, so commands such as -?
		// and --version must exit on their own.
		assertTrue(process.waitFor(30, TimeUnit.SECONDS));
		return Files.readString(dir.resolve("console.txt"));
	}

	@Test
	void commandLine() throws Exception {
		String help = output(boot("-?"));
		assertTrue(help.contains("-P, -port") && help.contains("--protocol"), help);
		assertTrue(output(boot("--version")).contains("gameserver-v1.3.2-complete.jar version v1.3.2"));
		// Port 80 lies below the accepted range of 1024 to 65535, so Boot must refuse it without
		// printing anything about booting.
		String refused = output(boot("-P", "80"));
		assertTrue(refused.contains("Port must be a positive integer between 1024 and 65535 (found 80)"), refused);
		assertFalse(refused.contains("booting"), refused);
	}

	/**
	 * A folder holding a jar with the KB module class, the rest of it is on the class path.
	 */
	private String moduleFolder() throws IOException {
		// The jar holds only the module's class file, while the classes it uses still load from
		// the class path.
		Path modules = Files.createDirectory(dir.resolve("modules"));
		String module = KingdomBuilderGameModule.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(modules.resolve("kb.jar")))) {
			jar.putNextEntry(new JarEntry(module));
			jar.write(getClass().getClassLoader().getResourceAsStream(module).readAllBytes());
		}
		return modules.toString();
	}

	@Test
	void serverStartLoadsModulesFromPath() throws Exception {
		int port;
		// Binding port 0 asks the system for a free port, which is released at once so the server
		// process can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Process server = boot("-P", String.valueOf(port), "-n", "Test Server", "-V", "6", "-m", moduleFolder());
		try {
			LineClient client = null;
			// Connecting is retried every 200 ms, and the test fails after 100 failed attempts,
			// about 20 seconds.
			for (int attempt = 0; client == null; attempt++) {
				try {
					client = new LineClient(port);
				} catch (IOException notYetBound) {
					assertTrue(attempt < 100, "server did not bind its port");
					Thread.sleep(200);
				}
			}
			try (LineClient ann = client) {
				ann.request("iam Ann", "WELCOME_TO_SERVER");
				// The reply lists the built-in server module and also the module loaded from the
				// jar folder.
				ann.request("?modules", "{[Server;std],[Kingdom Builder;kingdom_builder]}");
			}
		} finally {
			// The process is destroyed first, and its console is read afterwards through output,
			// which waits for it to end.
			server.destroy();
		}
		String console = output(server);
		assertTrue(console.contains("name:              Test Server"), console);
		assertTrue(console.contains("Binding to port " + port), console);
		// Exactly one log file with this prefix must appear in the working folder.
		File[] logs = dir.toFile().listFiles((d, name) -> name.startsWith("GameServer v1.3.2_log_"));
		assertEquals(1, logs.length);
		assertTrue(Files.readString(logs[0].toPath()).contains("Client accepted with socket"));
	}

	@Test
	void protocolDocumentation() throws Exception {
		// With --protocol and the module folder, Boot writes the .tex files into the working
		// folder and exits.
		output(boot("--protocol", "-m", moduleFolder()));
		String header = Files.readString(dir.resolve("gameserver_protocol_header_generated.tex"));
		assertEquals("\\renewcommand{\\serverversion}{v1.3.2\\xspace}", header);
		String modules = Files.readString(dir.resolve("gameserver_protocol_modules_generated.tex"));
		assertTrue(modules.contains("\\section{Module 'Kingdom Builder'}"));
		assertTrue(modules.contains("its namespace is \\texttt{kingdom\\_builder}"));

		// ServerModule.main prints to System.out, so standard output is swapped for a buffer and
		// restored in finally even if main throws.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			ServerModule.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		assertTrue(printed.toString().contains("%%\n% generated for server version 'v1.3.2'"));
		// LaTeX escaping turns the underscore in client_name into \_.
		assertTrue(printed.toString().contains("{iam client\\_name}"));
	}
}
