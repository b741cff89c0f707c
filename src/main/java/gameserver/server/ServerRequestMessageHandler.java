/*
 * Answers client information requests. Each request type is mapped to its reply type and a reply
 * message is created. The switch fills that reply with version, client, game, player or module
 * data, and the sender returns it to the requesting client. Requests that name a client or game
 * look it up first; if the ID is absent or unknown, an error message goes out instead and no reply
 * follows. Request types with no reply mapping, or with no case in the switch, are only logged.
 */
package gameserver.server;

import gameserver.messages.implementation.ReplyMessage;
import gameserver.messages.implementation.RequestMessage;
import gameserver.messages.implementation.ServerMessageFactory;
import gameserver.modules.ModuleCenter;
import gameserver.spec.client.IClient;
import gameserver.spec.client.IClientInformationCenter;
import gameserver.spec.game.IGameController;
import gameserver.spec.game.IGameInformationCenter;
import gameserver.spec.game.IPlayer;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.IMessageSender;
import gameserver.spec.messages.IRequestMessage;
import gameserver.spec.messages.IRequestMessageHandler;
import gameserver.spec.messages.MessageInformationList;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.MessageInformationTuple;
import gameserver.spec.messages.MessageInformationUtils;
import gameserver.spec.messages.attributes.ListMessageAttribute;
import gameserver.spec.messages.attributes.PrimitiveMessageAttribute;
import gameserver.spec.messages.attributes.TupleMessageAttribute;
import gameserver.spec.messages.content.ErrorMessageContent;
import gameserver.spec.messages.content.ReplyContent;
import gameserver.spec.messages.content.RequestContent;
import gameserver.spec.modules.IModule;
import gameserver.spec.server.IServer;
import gameserver.spec.server.ServerConstants;

import java.util.Optional;

import net.fs.logger.FSStaticLog;

/**
 * Server side request message handler.
 */
public class ServerRequestMessageHandler implements IRequestMessageHandler {

    /**
     * Sends both finished replies and the error messages for bad client or game IDs.
     */
    private final IMessageSender sender;
    /**
     * Source for the CLIENT lookup by ID and the CLIENTS listing.
     */
    private final IClientInformationCenter clientInfo;

    /**
     * Source for the GAMES listing and for the game lookups behind PLAYERS_OF_GAME and
     * DETAILS_OF_GAME.
     */
    private final IGameInformationCenter gameInfo;

    /**
     * Instantiates a new server request message handler
     *
     *
     * @param server     the server
     * @param sender     the sender used to send replies and errors
     * @param clientInfo the interface that provides client information
     * @param gameInfo   the interface that provides game information
     */
    public ServerRequestMessageHandler(IServer server, IMessageSender sender,
                                       IClientInformationCenter clientInfo,
                                       IGameInformationCenter gameInfo) {

        this.sender = sender;
        this.clientInfo = clientInfo;
        this.gameInfo = gameInfo;
    }

    /**
     * Handle request message.
     *
     * @param message the message
     * @param client  the client
     */
    @Override
    public void handleRequestMessage(IRequestMessage message, IClient client) {
        // The cast throws ClassCastException for any other IRequestMessage implementation;
        // canHandleThisMessage reports whether a message passes it.
        RequestMessage msg = (RequestMessage) message;

        RequestContent requestType = (RequestContent) msg.getContent();

        // A null here means the request type has no reply counterpart; the request is logged and
        // dropped without any error message to the client.
        ReplyContent replyType = ReplyContent.getCorrespondingContent(requestType);
        if (replyType == null) {
            FSStaticLog.err(1, this, "No reply content for request of type " + requestType);
            return;
        }

        // One reply is created before the switch and filled by exactly one case. It is sent only
        // if that case finishes without returning.
        ReplyMessage sMsg = ServerMessageFactory.getNewReplyMessage(replyType);


        // Arrow cases do not fall through, so each request type fills the reply once. Every early
        // return inside a case skips the final send.
        switch (requestType) {
            case VERSION -> sMsg.setAttribute(PrimitiveMessageAttribute.SERVER_VERSION, ServerConstants.getServerVersion());
            case WHO_AM_I -> sMsg.setAttribute(MessageInformationUtils.getClientTuple(client));
            case CLIENT -> {
                Optional<IMessageInformation> requestedIDWrapper = msg.getFirstAttribute(PrimitiveMessageAttribute.CLIENT_ID);

                if (requestedIDWrapper.isEmpty()) {
                    FSStaticLog.err(1, this, "Error, request message of type " + msg.getContent() + " had no clientID!");
                    // A CLIENT request without a CLIENT_ID attribute is malformed, so the client
                    // gets ILLEGAL_FORMAT rather than UNKNOWN_ID.
                    sender.sendMessage(client, ServerMessageFactory.getNewErrorMessage(ErrorMessageContent.ILLEGAL_FORMAT));
                    return;
                }


                // The first CLIENT_ID attribute is assumed to hold an Integer; its content can
                // still be empty.
                Optional<Integer> requestedClientID = ((MessageInformationPrimitive<Integer>) requestedIDWrapper.get()).getContent();

                IClient requestedClient;
                // Short-circuiting means getClientByID runs only when an ID is present, and a null
                // result counts as unknown. For example, a request for id 7 with no such client
                // yields the text "There is no client with id 7"; with an empty ID, %d prints
                // "null".
                if (requestedClientID.isEmpty() || (requestedClient = clientInfo.getClientByID(requestedClientID.get())) == null) {
                    FSStaticLog.err(1, this, "Request of unknown client " + msg.getContent() + "!");
                    sender.sendMessage(client, ServerMessageFactory.getNewErrorMessage(ErrorMessageContent.UNKNOWN_ID,
                            String.format("There is no client with id %d", requestedClientID.orElse(null))));
                    return;
                }

                sMsg.setAttribute(MessageInformationUtils.getClientTuple(requestedClient));
            }
            // Each listed client becomes the same tuple that WHO_AM_I and CLIENT return, in the
            // collection's iteration order.
            case CLIENTS -> {
                MessageInformationList clientList = new MessageInformationList(ListMessageAttribute.CLIENT_LIST);
                // clients without an assigned ID (-1) are left out
                clientInfo.getClients().stream()
                        .filter(c -> c.getID() != -1)
                        .forEach(c -> clientList.add(MessageInformationUtils.getClientTuple(c)));
                sMsg.setAttribute(clientList);
            }
            case GAMES -> {
                MessageInformationList gameList = new MessageInformationList(ListMessageAttribute.GAME_LIST);
                // Every game known to gameInfo is listed, with no filtering.
                for (IGameController game : gameInfo.getGames()) {
                    gameList.add(MessageInformationUtils.getGameTuple(game));
                }
                sMsg.setAttribute(gameList);
            }
            case PLAYERS_OF_GAME -> {
                Optional<IGameController> gameController = getGameControllerFromMessage(msg, requestType, client);
                // On an empty result the helper has already sent UNKNOWN_GAME, so the handler just
                // stops without a reply.
                if( gameController.isEmpty()) return;

                // The reply is a two-part tuple: component 0 holds the game ID and component 1
                // holds the list of client IDs.
                MessageInformationTuple answer = new MessageInformationTuple(TupleMessageAttribute.GAME_ID_PLUS_CLIENT_ID_LIST);
                MessageInformationList clientIDList = new MessageInformationList(ListMessageAttribute.CLIENT_ID_LIST);

                // Adds one CLIENT_ID entry per player, in getPlayers order, taken from each
                // player's client.
                for (IPlayer player : gameController.get().getPlayers()) {
                    clientIDList.add(new MessageInformationPrimitive<>(PrimitiveMessageAttribute.CLIENT_ID,
                            player.getClient().getID()));
                }

                answer.setComponent(0, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.GAME_ID, gameController.get().getGameState().getGameID()));
                answer.setComponent(1, clientIDList);

                sMsg.setAttribute(answer);
            }
            case DETAILS_OF_GAME -> {
                Optional<IGameController> gameController = getGameControllerFromMessage(msg, requestType, client);
                if( gameController.isEmpty()) return;

                // The game controller writes its own detail attributes straight into the reply.
                gameController.get().addGameDetailsToMessage(sMsg);
            }
            case MODULES -> {
                MessageInformationList moduleList = new MessageInformationList(ListMessageAttribute.MODULE_LIST);

                // Lists every module registered in the ModuleCenter singleton as a (name,
                // namespace) tuple. MY_MODULES uses the same shape but only for the requester's
                // loaded modules.
                for (IModule module : ModuleCenter.getInstance().getModules()) {

                    MessageInformationTuple moduleInfo = new MessageInformationTuple(TupleMessageAttribute.MODULE_TUPLE);
                    moduleInfo.setComponent(0, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.MODULE, module.getName()));
                    moduleInfo.setComponent(1, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.NAMESPACE, module.getNameSpace()));
                    moduleList.add(moduleInfo);
                }
                sMsg.setAttribute(moduleList);
            }
            case MY_MODULES -> {
                MessageInformationList myModuleList = new MessageInformationList(ListMessageAttribute.MODULE_LIST);

                // Only the requesting client's own loaded modules are listed; an empty list is
                // still sent as a reply.
                for ( IModule module : client.getLoadedModules()) {
                    MessageInformationTuple moduleInfo = new MessageInformationTuple(TupleMessageAttribute.MODULE_TUPLE);
                    moduleInfo.setComponent(0, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.MODULE, module.getName()));
                    moduleInfo.setComponent(1, new MessageInformationPrimitive<>(PrimitiveMessageAttribute.NAMESPACE, module.getNameSpace()));
                    myModuleList.add(moduleInfo);
                }

                sMsg.setAttribute( myModuleList);
            }

            // Any request type that has a reply mapping but no case here is logged and not
            // answered.
            default -> {
                FSStaticLog.err(1, this, "Error, unknown status request type (" + msg.getContent() + ").");
                return;
            }
        }

        // Reached only when a case completed normally.
        sender.sendMessage(client, sMsg);
    }

    /**
     * Resolves the GAME_ID attribute to a game controller. On failure it sends UNKNOWN_GAME to the
     * client itself and returns empty, so callers only need to return. A missing attribute and an
     * unknown ID produce the same error code.
     */
    private Optional<IGameController> getGameControllerFromMessage(RequestMessage msg, RequestContent requestType, IClient client) {
        Optional<IMessageInformation> requestedGameWrapper = msg.getFirstAttribute(PrimitiveMessageAttribute.GAME_ID);

        if (requestedGameWrapper.isEmpty()) {
            FSStaticLog.err(1, this, "Error, request message of type " + msg.getContent() + " had no gameID!");
            sender.sendMessage(client, ServerMessageFactory.getNewErrorMessage(ErrorMessageContent.UNKNOWN_GAME));
            return Optional.empty();
        }

        // The attribute content is assumed to be an Integer and may be empty.
        Optional<Integer> gameID = ((MessageInformationPrimitive<Integer>) requestedGameWrapper.get()).getContent();

        // Short-circuiting keeps gameExists from being called without an ID. Checking existence
        // first lets getGame below run only for IDs that exist.
        if (gameID.isEmpty() || !gameInfo.gameExists(gameID.get())) {
            FSStaticLog.err(1, this, "Error, request message of type " + requestType + " had invalid gameID: " + gameID);
            sender.sendMessage(client, ServerMessageFactory.getNewErrorMessage(ErrorMessageContent.UNKNOWN_GAME));
            return Optional.empty();
        }

        return Optional.of(gameInfo.getGame(gameID.get()));
    }

    /**
     * Checks whether this handler can handle the given message.
     *
     * @param msg the msg
     * @return true if the message is a RequestMessage
     */
    @Override
    public boolean canHandleThisMessage(IRequestMessage msg) {
        // Also false for null, because instanceof never matches null.
        return msg instanceof RequestMessage;
    }
}
