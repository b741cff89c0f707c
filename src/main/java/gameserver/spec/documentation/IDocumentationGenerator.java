/*
 * Builds protocol documentation step by step. Content goes in as sections at three nesting depths,
 * messages to and from the server, error types, replies, text blocks and module sections. The
 * result is then returned as protocol text or written out to a file.
 */
package gameserver.spec.documentation;

import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;
import gameserver.spec.messages.content.IReplyContent;
import gameserver.spec.modules.IModule;

public interface IDocumentationGenerator {
    String getProtocol();

    void addSection(String desc);

    void addSubSection(String desc);

    void addSubSubSection(String desc);

    void addMessageToServer(IContent content);

    void addMessageErrorType(IContent[] values);

    void addMessageFromServer(MessageType messageType, IContent content);

    void addTextBlock(String format);

    void addModuleSection(IModule module);

    void addReplyMessage(MessageType messageType, IReplyContent replyContent);

    /**
     * The output path is given on each call rather than held by the generator.
     */
    boolean writeToFile(String outputpath);

    String getFilename();
}
