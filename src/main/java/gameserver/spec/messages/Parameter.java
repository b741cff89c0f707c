package gameserver.spec.messages;

import gameserver.spec.messages.attributes.IAttribute;

/**
 * Wraps an attribute.
 * Also adds information of occurrence / repetition of attribute.
 */
public class Parameter {

	/**
	 * The different occurrence types for a attribute / parameter.
	 */
	public enum Occurrence {
		// NO RESTRICTIONS
		ARBITRARY,
		// EXACTLY ONE
		EXACTLY_ONCE,
		// WEAKLY MONOTONIC
		AT_LEAST_ONCE,
		AT_MOST_ONCE,
		// STRICTLY MONOTONIC
		EXACTLY_K, // fixed number that has to be present. Will be used as lower bound as well as upper bound.
		/**
		 * The _K types take k from occurrenceSpecification. Constructors without that argument
		 * store -1 there.
		 */
		AT_LEAST_K, // must be present at least k times
		AT_MOST_K, // may be present at most k times
		// OPTIONAL ATTRIBUTE (NO PLACEHOLDER REQUIRED)
		EXACTLY_K_OR_NONE, // value is present 0 times or k times!
	}

	/**
	 * Attribute for which a restriction is given.
	 */
	private final IAttribute attribute;

	/**
	 * Has NO IMPACT on behavior. Just documentation.
	 * Gives a hint that this attribute is related to a similar number of different parameters, and
	 * Implementors might have to handle this case specifically.
	 */
	private final short groupID;

	/**
	 * In which ways is this attribute to be viewed in a message.
	 * Number of Occurrences was thought to be part of Occurrence, however, since each ABNF seems to provide a special case and there has to be a special case for each of them
	 * this was simplified further to avoid unnecessary effort and high risk of bugs and complicated logic.
	 * Possible issues of this:
	 *  - as long as only a few parameters are of Occurrence-Type ABNF-Style, this is not so bad.
	 *  - if this issue occurs a lot in our protocol, it is immediately clear, and it is unlikely to decode the protocol correctly
	 *    without at least hints to how to handle different groups of parameters (one set of the group is either NOT or ALL present)
	 *
	 * Solution: do not allow such attributes in protocol. Instead split them into list or tuple with known behavior by the player.
	 */
	private final Occurrence occurrenceType;

	/**
	 * Used if needed for a given occurrence type.
	 * Depends on occurrence.
	 */
	private final int occurrenceSpecification;

	/**
	 * Wraps an attribute that has to occur exactly once.
	 * @param attribute attribute to wrap into this.
	 */
	public Parameter(IAttribute attribute) {
		// Defaults: exactly once, not in a group (-1), no occurrence specification (-1).
		this.attribute = attribute;
		this.groupID = -1;
		this.occurrenceType = Occurrence.EXACTLY_ONCE;
		this.occurrenceSpecification = -1;
	}

	/**
	 * Wraps an attribute / parameter into this information with only the occurrence-type given.
	 * @param attribute attributeWrapper to wrap into this.
	 * @param occurrenceType occurrence type of attributeWrapper.
	 */
	public Parameter(IAttribute attribute, Occurrence occurrenceType) {
		// k stays -1, so _K occurrence types need one of the constructors that take
		// occurrenceSpecification.
		this.attribute = attribute;
		this.groupID = -1;
		this.occurrenceType = occurrenceType;
		this.occurrenceSpecification = -1;
	}

	/**
	 * Wraps an attribute / parameter into this information with occurrence-type and occurrence-specification given.
	 * @param attribute attributeWrapper to wrap into this.
	 * @param occurrenceType occurrence type of attributeWrapper.
	 * @param occurrenceSpecification occurrence specification of attributeWrapper.
	 */
	public Parameter(IAttribute attribute, Occurrence occurrenceType, int occurrenceSpecification) {
		this.attribute = attribute;
		this.groupID = -1;
		this.occurrenceType = occurrenceType;
		// The meaning of the value depends on the type: for the _K types it is k.
		this.occurrenceSpecification = occurrenceSpecification;
	}


	/**
	 * Wraps an attribute / parameter into this information (known type of group).
	 * @param attribute attributeWrapper to wrap into this.
	 * @param occurrenceType occurrence type of attributeWrapper.
	 * @param occurrenceSpecification occurrence specification of attributeWrapper.
	 * @param groupID != -1 if part of a group.
	 */
	public Parameter(IAttribute attribute, Occurrence occurrenceType, int occurrenceSpecification, short groupID) {
		this.attribute = attribute;
		// Any value other than -1 counts as group membership, negative ones included, since
		// isPartOfAGroup tests only for -1.
		this.groupID = groupID;
		this.occurrenceType = occurrenceType;
		this.occurrenceSpecification = occurrenceSpecification;
	}

	/**
	 * Wraps an attribute / parameter into this information (known type of group).
	 * @param attribute attributeWrapper to wrap into this.
	 * @param occurrenceType occurrence type of attributeWrapper.
	 * @param groupID != -1 if part of a group.
	 */
	public Parameter(IAttribute attribute, Occurrence occurrenceType, short groupID) {
		this.attribute = attribute;
		this.groupID = groupID;
		this.occurrenceType = occurrenceType;
		this.occurrenceSpecification = -1;
	}

	/**
	 * @return attributeWrapper embedded in this.
	 */
	public IAttribute getAttribute() {
		return attribute;
	}

	/**
	 * @return true, if this attributeWrapper is part of a group, false otherwise
	 */
	public boolean isPartOfAGroup() {
		return groupID != -1;
	}

	/**
	 * @return group ID of group this is part of. INVALID, if isPartOfAGroup() returns false!
	 */
	public short getGroupID() {
		// -1 when not in a group.
		return groupID;
	}

	/**
	 * @return occurrence type of attributeWrapper embedded in this.
	 */
	public Occurrence getOccurrenceType() {
		return occurrenceType;
	}

	/**
	 * @return occurrence specification used in occurrence type
	 */
	public int getOccurrenceSpecification() {
		return occurrenceSpecification;
	}


}
