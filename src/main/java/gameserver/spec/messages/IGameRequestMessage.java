/*
 * Client request to a game that says whether the game must already have started.
 */
package gameserver.spec.messages;

public interface IGameRequestMessage extends IMessageClientToServer {

	boolean gameHasToHaveStarted();
	
	String getContentAsString();
}
