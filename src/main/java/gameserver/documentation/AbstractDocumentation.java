package gameserver.documentation;

import gameserver.spec.documentation.IDocumentationGenerator;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import net.fs.logger.FSStaticLog;

/**
 * Base of the documentation generators, writes the collected protocol to a file.
 */
public abstract class AbstractDocumentation implements IDocumentationGenerator {

    /**
     * Writes the given content to a file, replacing what it held.
     *
     * @param filename the file to write
     * @param content the text to write
     * @return true if the file was written
     */
    public static boolean writeToFile(String filename, String content) {
        try (Writer writer = new FileWriter(filename)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            FSStaticLog.err(0, "AbstractDocumentation", "Could not write '" + filename + "': " + e);
            return false;
        }
    }

    /**
     * Writes the protocol of this documentation to a file.
     */
    @Override
    public boolean writeToFile(String outputpath) {
        return writeToFile(outputpath, getProtocol());
    }
}
