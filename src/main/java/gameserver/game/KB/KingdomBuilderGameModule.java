/*
 * Plugs the game into the server as a module and routes its traffic. Client messages of the
 * module's own message type either host a game or upload a quadrant. A hosted game is registered
 * with the server. An uploaded quadrant is parsed, stored in the shared board manager singleton
 * and announced to every client. Request messages, the message sender and the request handler are
 * all passed to that same singleton, so every game of this module shares it. The module also
 * builds its LaTeX section of the protocol documentation.
 */
package gameserver.game.KB;

import gameserver.game.KB.messages.KBClientMessage;
import gameserver.game.KB.messages.KBClientMessageContent;
import gameserver.game.KB.messages.KBErrorMessageContent;
import gameserver.game.KB.messages.KBMessageFactory;
import gameserver.game.KB.messages.KBServerMessage;
import gameserver.game.KB.messages.KBServerMessageContent;
import gameserver.game.KB.messages.attributes.KBMessageAttribute;
import gameserver.game.KB.messages.attributes.KBTupleMessageAttribute;
import gameserver.modules.AbstractModule;
import gameserver.spec.client.IClient;
import gameserver.spec.documentation.DocumentationUtils;
import gameserver.spec.game.IGameController;
import gameserver.spec.messages.IClientMessage;
import gameserver.spec.messages.IClientMessageHandler;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IMessageSender;
import gameserver.spec.messages.IRequestMessage;
import gameserver.spec.messages.IRequestMessageHandler;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.server.IServer;

import java.util.List;
import java.util.Optional;
import java.util.Vector;

import net.fs.logger.FSStaticLog;
import net.ixnovan.annotaton.Plugin;

@Plugin
public class KingdomBuilderGameModule extends AbstractModule implements IRequestMessageHandler, IClientMessageHandler {

  /**
   * Passes the display name, the module identifier and the module's message factory to the base
   * module.
   */
  public KingdomBuilderGameModule() {
    super("Kingdom Builder", "kingdom_builder", KBMessageFactory.getInstance());
    FSStaticLog.log(7,this, "Instantiating module '" + getName() + "'");
  }


  /**
   * Returns true for a hosted game and for a stored quadrant. Returns false for a foreign message
   * type, a rejected quadrant, or any other content.
   */
  @Override
  public boolean handle(IClientMessage clientMessage, IClient client) {

    if (!(clientMessage instanceof KBClientMessage)) {
      FSStaticLog.err(3, this, "received a client message that is not of type " + KBClientMessage.class.getSimpleName());
      return false;
    }

    KBClientMessageContent content = (KBClientMessageContent) clientMessage.getContent();

    switch (content) {
      case HOST_GAME: {
        // A null game means nothing is registered, yet the message still counts as handled.
        IGameController game = KBGameFactory.hostGame(this,client,clientMessage,sender);
        if (game==null)
          return true;
        server.registerGame(game);
        return true;
      }

      case UPLOAD_QUADRANT: {
        List<String> list = new Vector<String>();
        Optional<IMessageInformation> fieldWrapper = clientMessage.getFirstAttribute(KBTupleMessageAttribute.QUADRANT_TUPLE);
        assert(fieldWrapper.isPresent());
        MessageInformationTuple fieldUnwrapped = (MessageInformationTuple)fieldWrapper.get();

        // Exactly 100 components are read, indices 0 to 99. Each must be a primitive holding a
        // String, and the quadrant parser receives them in that order.
        for (int i = 0; i < 100; i++)
          list.add((String)((MessageInformationPrimitive) fieldUnwrapped.getComponent(i)).getValue() );

        KBQuadrant quadrant;
        try {
          quadrant = KBBoardManager.getQuadrantFromList(list);
        } catch (IllegalQuadrantLayoutException e) {
          sender.sendMessage(client, KBMessageFactory.getNewErrorMessage(KBErrorMessageContent.INVALID_QUADRANT_DESCRIPTION, e.toString()));
          FSStaticLog.err(3,this,"Client " + client + " tried to upload an illegal quadrant: " + e.getMessage());
          return false;
        }

        // The uploader is recorded before the quadrant is stored. The broadcast is built only
        // after the store, so clients hear only of quadrants the manager already holds.
        quadrant.setUploader(client);
        KBBoardManager.boardManagerSingleton.addQuadrant(quadrant);

        // All clients are told, not only the uploader.
        KBServerMessage sMsg = KBMessageFactory.getNewServerMessage(KBServerMessageContent.QUADRANT_UPLOADED, getClientQuadrantAttribute(client.getID(), quadrant.getIndex()));
        sender.sendMessageToAllClients(sMsg);

        return true;
      }
    }

    return false;
  }

  /**
   * Builds a two-part tuple: component 0 is the client ID, component 1 the quadrant index. For
   * example, client 3 with quadrant 7 gives the tuple [3;7].
   */
  private IMessageInformation getClientQuadrantAttribute(int id, int index) {
    MessageInformationTuple result = new MessageInformationTuple(KBTupleMessageAttribute.CLIENT_QUADRANT_TUPLE);

    result.setComponent(0, new MessageInformationPrimitive<Integer>(PrimitiveMessageAttribute.CLIENT_ID, id));
    result.setComponent(1, new MessageInformationPrimitive<Integer>(KBMessageAttribute.QUADRANT_ID, index) );
    return result;
  }

  @Override
  public void handleRequestMessage(IRequestMessage msg, IClient client) {
    KBBoardManager.boardManagerSingleton.handleRequestMessage(msg,client);
  }

  /**
   * Whether a request is accepted is decided entirely by the board manager.
   */
  @Override
  public boolean canHandleThisMessage(IRequestMessage msg) {
    return KBBoardManager.boardManagerSingleton.canHandleThisMessage(msg);
  }

  /**
   * Accepts any message of the module's type, even though handle acts on only two of its contents.
   */
  @Override
  public boolean canHandleThisMessage(IClientMessage message) {
      return (message instanceof KBClientMessage);
  }

  @Override
  public void setSender(IMessageSender messageSender) {
    super.setSender(messageSender);
    // The singleton gets the same sender, so it can reply to the requests routed to it.
    KBBoardManager.boardManagerSingleton.setMessageSender(messageSender);
  }

  @Override
  public IRequestMessageHandler getRequestMessageHandler() {
    return KBBoardManager.boardManagerSingleton;
  }

  @Override
  public void setServer(IServer server) {
    super.setServer(server);
    // The module joins the server's client message handlers only here, so handle sees no client
    // messages before the server is set.
    server.addClientMessageHandler(this);
  }

  @Override
  public String getAdditionalDocumentationSection() {

    // Everything appended below lands inside one description environment, which the return
    // statement closes.
    StringBuilder result = new StringBuilder("\n\n\\noindent Strings specific to this module:\\begin{description}");

    result.append("\\item[win-condition] The following strings will be used for win-conditions in the following:\n");
    // The separator is empty before the first item and ", " afterwards, so three names come out as
    // "A, B, C" with no leading comma.
    String lastSeparator = "";

    for (KBWinningCondition condition : KBWinningCondition.values()) {
      result.append(lastSeparator).append(DocumentationUtils.toLaTeX(condition.toString()));
      lastSeparator=", ";
    }

    result.append("\\item[tiles] The following strings will be used to describe board tiles in the following:\n");
    lastSeparator = "";

    for (KBTerrainType tt : KBTerrainType.values()) {
      // Only types flagged for the protocol are listed; as the enum stands, all nine are.
      if (tt.showInProtocol()) {
        result.append(lastSeparator).append(DocumentationUtils.toLaTeX(tt.toString()));
        lastSeparator = ", ";
      }
    }

    result.append("\\item[token] The following strings will be used to describe token in the following:\n");
    lastSeparator = "";

    for (KBTokenType tt : KBTokenType.values()) {
      result.append(lastSeparator).append(DocumentationUtils.toLaTeX(tt.toString()));
      lastSeparator = ", ";
    }

    // States the module-specific answer format to the general details request.
    result.append("\n\n\\paragraph{specific replies to general request messages}\\mbox{}\\newline\n");
    result.append("The \\clientStyle{?detailsofgame} request message will be answered with a tuple $[gameID;quadrantTuple]$, "+
    "where the quadrant information ($quadrantTuple$) encodes the board used for that game, (same as \\clientStyle{?board} request after having joined).\n");

    return result.append("\\end{description}").toString();
  }
}
