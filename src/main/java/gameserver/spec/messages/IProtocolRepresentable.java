/*
 * Anything that can render itself as protocol text for the wire.
 */
package gameserver.spec.messages;

public interface IProtocolRepresentable {

	String getProtocolRepresentation();
	
}
