/*
 * Describes the list-shaped payloads of Kingdom Builder messages. Each constant carries a
 * documentation name, a description and an example, plus the format that every single list element
 * must follow. That element format is either a primitive quadrant ID or a tuple built by
 * KBMessageUtils.getExpectedMessageRaw when the enum is loaded.
 */
package gameserver.game.KB.messages.attributes;

import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageInformationPrimitive;
import gameserver.spec.messages.attributes.IListAttribute;

public enum KBListMessageAttribute implements IListAttribute {

	/**
	 * Each element is a client ID and score pair; in the example, client 4 has 54 points and
	 * client 2 has 34.
	 */
	CLIENT_SCORE_TUPLE_LIST("score list", 
							"list of {$[$clientID;score$]$} tuples",
							"{[4;54],[2;34]}",
							KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.CLIENT_SCORE_TUPLE)),
	QUADRANT_LIST("quadrant list", 
					"list of quadrant IDs", 
					"{0;1;4;7}", 
					new MessageInformationPrimitive<Integer>(KBMessageAttribute.QUADRANT_ID)), 
	KBPLAYER_LIST("list of players", 
					"List of all players of a kingdom builder game", 
					"{[21;RED],[42;BLUE]}", 
					KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.KBPLAYER_TUPLE)),
	SETTLEMENTS_LIST("remaining settlements",
					"List of {$[$clientID;\\#settlements$]$} tuples",
					"{[1;16],[2;14]}",
					KBMessageUtils.getExpectedMessageRaw(KBTupleMessageAttribute.CLIENT_SETTLEMENTS_TUPLE));
	
	/**
	 * These three strings are only returned by the documentation getters; the dollar signs and
	 * backslashes in some descriptions are markup for the generated documentation.
	 */
	private final String protocolName;
	private final String protocolDescription;
	private final String protocolExample;
	/**
	 * Element format shared by all entries of the list; for example, SETTLEMENTS_LIST elements are
	 * client ID and settlement count pairs such as [1;16].
	 */
	private final IMessageInformation nestedAttribute;

	private KBListMessageAttribute(
			final String protocolName, 
			final String protocolDescription,
			final String protocolExample,
			final IMessageInformation nestedAttribute) {
		this.protocolName = protocolName;
		this.protocolDescription = protocolDescription;
		this.protocolExample = protocolExample;
		this.nestedAttribute = nestedAttribute;
	}
	
	@Override
	public String getDocumentationName() {
		return this.protocolName;
	}

	@Override
	public String getDocumentationDescription() {
		return this.protocolDescription;
	}

	@Override
	public String getDocumentationExample() {
		return this.protocolExample;
	}
	
	@Override
	public IMessageInformation getNestedInformation() {
		return nestedAttribute;
	}
}
