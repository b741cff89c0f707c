package net.ixnovan.annotaton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gameserver.game.KB.KingdomBuilderGameModule;
import gameserver.modules.AbstractModule;
import gameserver.server.ServerModule;
import gameserver.spec.modules.IModule;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fs.logger.FSLog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 15: @Plugin classes of the container's type are loaded from jars, zips and folders.
 */
public class PluginManagerTest {

	@TempDir
	Path dir;

	/** A class whose static initializer fails. */
	static class FailingInit {
		static final int VALUE = Integer.parseInt("no number");
	}

	private Path archive(String name, Class<?>... classes) throws IOException {
		Path file = dir.resolve(name);
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file))) {
			for (Class<?> type : classes) {
				String entry = type.getName().replace('.', '/') + ".class";
				zip.putNextEntry(new ZipEntry(entry));
				zip.write(getClass().getClassLoader().getResourceAsStream(entry).readAllBytes());
			}
		}
		return file;
	}

	@Test
	void loadsAnnotatedPluginsOfTheType() throws Exception {
		// abstract and unannotated subtypes and classes of other types are skipped
		Path zip = archive("modules.zip", KingdomBuilderGameModule.class, AbstractModule.class, FSLog.class);
		PluginContainer<IModule> modules = PluginManager.createNewContainer(IModule.class);
		assertTrue(PluginManager.loadPlugin(modules, zip.toString()));
		assertEquals(1, modules.size());
		assertTrue(modules.get(0) instanceof KingdomBuilderGameModule);
		assertEquals("modules.zip", modules.getSourceOfPlugin(modules.get(0)));

		// a folder is scanned for .jar and .zip files; other files are passed over
		archive("server.jar", ServerModule.class);
		Files.writeString(dir.resolve("notes.txt"), "no plugin");
		PluginContainer<IModule> all = PluginManager.createNewContainer(IModule.class);
		assertTrue(PluginManager.loadPlugin(all, dir.toString()));
		assertEquals(2, all.size());

		assertFalse(PluginManager.loadPlugin(all, dir.resolve("notes.txt").toString()));
		assertFalse(PluginManager.loadPlugin(all, dir.resolve("missing").toString()));
		// an archive whose class fails to initialize is refused, not thrown
		assertFalse(PluginManager.loadPlugin(all, archive("broken.jar", FailingInit.class).toString()));
		assertEquals(2, all.size());
	}
}
