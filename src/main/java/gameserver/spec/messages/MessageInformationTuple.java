package gameserver.spec.messages;

import gameserver.spec.documentation.DocumentationUtils;
import gameserver.spec.messages.attributes.IAttribute;
import gameserver.spec.messages.attributes.ITupleAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fs.logger.FSStaticLog;

/**
 * Represents an information-tuple (not a message, but may be used in a message) wrapping other components into a vector.
 * A Vector enables it to have an arbitrary number of components.
 */
public class MessageInformationTuple extends AbstractMessageInformation {

	/**
	 * Starting marker of tuple
	 */
	public static final String OPEN = "[";

	/**
	 * Ending marker of tuple.
	 */
	public static final String CLOSE = "]";

	/**
	 * Separator between items in the tuple.
	 */
	public static final String SEPARATOR = ";";

	/**
	 * The tuple storing the components.
	 */
	private final List<IMessageInformation> tuple;

	/**
	 * Fixed number of components, taken from the attribute. Every size and index check below
	 * compares against this, not the list's current size.
	 */
	private final int dimension;

	/**
	 * Creates a new message information tuple for a given distinct attribute.
	 * @param attribute Tuple attribute required for this.
	 */
	public MessageInformationTuple(ITupleAttribute attribute) {
		super(attribute);
		this.dimension = attribute.getDimension();
		this.tuple = new ArrayList<>(dimension);
		// The list is pre-filled with the shared void instance so that set(i) in setComponent
		// works for every index below dimension. On an empty list, set would throw.
		for (int i = 0; i < dimension; i++) {
			tuple.add(MessageInformationVoid.getInstance());
		}
	}

	/**
	 * Creates a new information tuple that takes a given content.
	 * The content of the tuple will reside in the given reference, meaning updates outside this object WILL change the state of this.
	 * @param attribute Attribute that matches dimension of vector
	 * @param tuple Reference to existing tuple directly included in this.
	 */
	public MessageInformationTuple(ITupleAttribute attribute, List<IMessageInformation> tuple) {
		super(attribute);
		this.dimension = attribute.getDimension();
		// The list is held, not copied. A size mismatch is only logged and the object is still
		// built.
		this.tuple = tuple;
		if (tuple.size() != dimension) {
			FSStaticLog.warn(0,this,String.format("Given vector has invalid number of dimensions: has %d, expected: %d.",tuple.size(),dimension));
		}
	}

	/**
	 * Sets the complete tuple given.
	 * Copies the given information, hence later modifications to given arrays embedded are not reflected here.
	 * Throws if size of given array does not match dimension of tuple given in constructor.
	 * Given items are copied, hence updates of the param 'that' outside this wrapper won't affect this in any way.
	 * @param that Vector to copy from.
	 */
	public void setTuple(List<IMessageInformation> that) {
		if (that.size() != dimension) {
			FSStaticLog.err(2,this,String.format("Tried to set tuple with non-matching dimensions given: %d required: %d.",that.size(),dimension));
			throw new IllegalArgumentException("Tried to set tuple with non-matching dimensions");
		}
		// The contents are replaced in place, so a list handed to the second constructor sees the
		// new components too.
		tuple.clear();
		tuple.addAll(that);
	}

	@Override
	public String getProtocolRepresentation() {
		// Yields the placeholder "???" rather than a partial tuple when the list size differs from
		// dimension.
		if (tuple.size() != dimension) {
			FSStaticLog.err(2,this,
					String.format("While generating protocol representation of information-tuple: not full-dimensional, is: %d required: %d.",tuple.size(),dimension));
			return "???";
		}
		return getProtocolRepresentation(OPEN,SEPARATOR,CLOSE,tuple);
	}

	@Override
	public Optional<IMessageInformation> getFirstAttribute(IAttribute key) {
		// The tuple itself is matched before its components. Components are searched depth-first
		// in index order, and the first hit wins.
		if (attribute.equals(key)) {
			return Optional.of(this);
		}
		for(IMessageInformation innerContent : tuple) {
			Optional<IMessageInformation> potentialMatch = innerContent.getFirstAttribute(key);
			if(potentialMatch.isPresent()) {
				return potentialMatch;
			}
		}
		return Optional.empty();
	}

	@Override
	public boolean verifyContent(Object otherContent) {
		return false; //TODO
	}

	/**
	 * Parses positionally, using this tuple's current components as templates: component i parses
	 * element i. A slot still holding void therefore accepts only an empty element.
	 */
	@Override
	public Optional<IMessageInformation> fromString(String input) {
		// check tuple wrapping
		input = input.trim();
		if(!input.startsWith(OPEN) || !input.endsWith(CLOSE)) {
			FSStaticLog.err(0, this, String.format("input '%s' did not surrounded by the expected brackets: %s,%s", input, OPEN, CLOSE));
			return Optional.empty();
		}

		// extract content of brackets and split
		final String body = input.substring(input.indexOf(OPEN)+1, input.lastIndexOf(CLOSE));
		// For "[1;abc]" the body is "1;abc". indexOf(OPEN) is 0 here because of the startsWith
		// check.
		FSStaticLog.log(10, this, String.format("input %s has body '%s'", input, body));

		// init result
		final MessageInformationTuple result = new MessageInformationTuple((ITupleAttribute) attribute);

		// extract elements of tuple
		int counter = 0;
		// Counting inside the loop lets a surplus element abort at index dimension before it is
		// parsed.
		for(String elementOfList : splitBody(body, SEPARATOR)) {
			// more elements given than the tuple has dimensions
			if(counter == dimension) {
				return Optional.empty();
			}
			// Parsed values go into a fresh result, so this object's components stay as they are.
			Optional<IMessageInformation> element = tuple.get(counter).fromString(elementOfList);
			if(element.isEmpty()) {
				return Optional.empty();
			}
			result.setComponent(counter, element.get());
			++counter;
		}

		// check if right amount of elements
		if(counter != dimension) {
			return Optional.empty();
		}
		return Optional.of(result);
	}

	@Override
	public String toString() {
		return toStringRepresentation(attribute, tuple, String.format(", expected dimension: %d",dimension), OPEN,SEPARATOR,CLOSE);
	}

	/**
	 * Sets a component at a given (valid!) dimension to a given message information.
	 * @param i dimension that is updated.
	 * @param component new content of the updated dimension.
	 */
	public void setComponent(int i, IMessageInformation component) {
		if(i<0 || i >= dimension) {
			FSStaticLog.err(2, this,String.format("Tried to set component at impossible dimension: given %d dimension of tuple: %d.",i,dimension));
			throw new IllegalArgumentException(String.format("Can not set component at given dimension (given: %d, dimension is: %d) for attribute %s.",i,dimension,attribute));
		} else {
			tuple.set(i, component);
		}
	}

	/**
	 * Returns a component at a given (valid!) dimension of this tuple.
	 * @param i dimension that is queried.
	 * @return info at given dimension.
	 */
	public IMessageInformation getComponent(int i) {
		if(i < 0 || i >= dimension) {
			FSStaticLog.err(2, this,String.format("Tried to get component at impossible dimension: given %d dimension of tuple: %d.",i,dimension));
			throw new IllegalArgumentException(String.format("Can not receive component at requested dimension (given: %d, dimension is: %d) for attribute %s.",i,dimension,attribute));
		}
		return tuple.get(i);
	}

	/**
	 * Returns this tuple as a list
	 * @return this tuple as a list
	 */
	public List<IMessageInformation> getTuple() {
		// Returns the backing list itself. Edits through it change this tuple without any
		// dimension check.
		return this.tuple;
	}

	@Override
	public String toLateX() {
		StringBuilder result = new StringBuilder(String.format("\\textit{\\color{blue}tuple of dim %d} %s",dimension,OPEN));
		String prefSep = "";
		for(IMessageInformation info  : tuple) {
			// Void components are skipped, and the separator is written only between printed
			// components. Example: with a void at index 1 of 3, two entries print with one
			// separator.
			if(!info.isVoid()) {
				result.append(prefSep).append("\\allowbreak ");
				result.append(info.toLateX());
				prefSep = SEPARATOR;
			}
		}
		return result.append(CLOSE).toString();
	}

	@Override
	public String toLateXDescription() {
		StringBuilder result = new StringBuilder(String.format("[%s: %s\n\t",
				DocumentationUtils.toLaTeX(attribute.getDocumentationName()),
				attribute.getDocumentationDescription()));
		int lastTypeCounter = 0;
		IMessageInformation lastType = null;
		for(IMessageInformation info : tuple) {
			// Runs of consecutive components whose root attributes are the same object are
			// shortened. Positions 0 to 3 of a run are described, position 4 becomes "[...]", and
			// later ones are dropped. A void never joins a run, because its root attribute is a
			// new object on every call.
			if(lastType == null || info.getRootAttribute() != lastType.getRootAttribute()) {
				lastTypeCounter = 0;
				lastType = info;
			} else {
				++lastTypeCounter;
			}
			if(!info.isVoid()) {
				if(lastTypeCounter < 4) {
					result.append("\t").append(info.toLateXDescription()).append("\n");
				} else if(lastTypeCounter == 4) {
					result.append("\t").append("[...]").append("\n");
				}
			}
		}
		return result.append("]").toString();
	}
}
