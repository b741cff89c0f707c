/*
 * List node of a message tree: it holds child information nodes under one list attribute and
 * renders them as comma-separated text in braces, e.g. {1,2}. Parsing reverses this: it strips the
 * outer braces, splits at top-level commas and parses each piece with the nested information that
 * the attribute supplies, and one failed piece fails the whole list. Key search checks this node
 * first, then each child in order, depth-first.
 */
package gameserver.spec.messages;

import gameserver.spec.documentation.DocumentationUtils;
import gameserver.spec.messages.attributes.IAttribute;
import gameserver.spec.messages.attributes.IListAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.fs.logger.FSStaticLog;

public class MessageInformationList extends AbstractMessageInformation {


	public static final String OPEN = "{";
	public static final String CLOSE = "}";
	public static final String SEPARATOR = ",";
	protected final List<IMessageInformation> list;

	public MessageInformationList(IListAttribute attribute) {
		super(attribute);
		this.list = new ArrayList<>();
	}

	/**
	 * Keeps the given list object itself, so later add calls also change the caller's list.
	 */
	public MessageInformationList(IListAttribute attribute, List<IMessageInformation> list) {
		super(attribute);
		this.list = list;
	}

	@Override
	public String getProtocolRepresentation() {
		return getProtocolRepresentation(OPEN, SEPARATOR, CLOSE, list);
	}
	
	@Override
	public String toString () {
		return AbstractMessageInformation.toStringRepresentation(attribute, list, "", OPEN, SEPARATOR, CLOSE);
	}

	@Override
	public Optional<IMessageInformation> getFirstAttribute(IAttribute key) {
		if(attribute.equals(key)) {
			return Optional.of(this);
		}
		
		for(IMessageInformation innerContent : this.list) {
			Optional<IMessageInformation> potentialMatch = innerContent.getFirstAttribute(key);
			if(potentialMatch.isPresent()) {
				return potentialMatch;
			}
		}
		return Optional.empty();
	}
	
	public <I> List<I> toPrimitiveList(){
        List<I> result = new ArrayList<>();
        list.forEach(e -> result.add((I)((MessageInformationPrimitive) e).getValue()));
	    return result;
    }

	public void add(IMessageInformation element) {
		this.list.add(element);
	}

	/**
	 * Matches only an object equal to the list of child nodes, not a list of raw values.
	 */
	@Override
	public boolean verifyContent(Object otherContent) {
		return this.list.equals(otherContent);
	}

	@Override
	public Optional<IMessageInformation> fromString(String input) {
		input = input.trim();
		if(!input.startsWith(OPEN)||!input.endsWith(CLOSE)) {
			FSStaticLog.err(0, this, String.format("input '%s' did not surrounded by the expected brackets: %s,%s", input, "{", "}"));
			return Optional.empty();
		}
		// This cast cannot fail, because both constructors take an IListAttribute.
		IListAttribute lAttribute = (IListAttribute)this.attribute;
		
		MessageInformationList result = new MessageInformationList(lAttribute);
		
		// The body lies between the first { and the last }, e.g. "{1,{2,3}}" gives "1,{2,3}",
		// which splitBody turns into "1" and "{2,3}"; an empty body gives an empty list.
		String body = input.substring(input.indexOf(OPEN)+1, input.lastIndexOf(CLOSE));
		FSStaticLog.log(10, this, String.format("input %s has body '%s'", input, body));
		if(!body.isEmpty()) 
		for (String elementOfList: splitBody(body, SEPARATOR)) {
				Optional<IMessageInformation> element = lAttribute.getNestedInformation().fromString(elementOfList);
				if(element.isEmpty()) {
					return Optional.empty();
				}
				result.add(element.get());
			}
		
		return Optional.of(result);
	}


	@Override
	public int hashCode() {
		// Hashes only the children while equals also compares the attribute, so equal lists still
		// get equal hashes.
		return Objects.hash(this.list);
	}

	@Override
	public boolean equals(Object other) {
		if(other instanceof MessageInformationList) {
			MessageInformationList otherList = (MessageInformationList) other;
			return this.attribute.equals(otherList.getAttribute()) && this.list.equals(otherList.list);
		}
		return false;
	}

	@Override
	public String toLateX() {
		return String.format("\\textit{\\color{blue}list of} \\{%s\\}", ((IListAttribute)this.attribute).getNestedInformation().toLateX());
	}
	
	@Override
	public String toLateXDescription() {
		// Bracketed name and description followed by the nested element's description, then a
		// closing ].
		StringBuilder result = new StringBuilder(String.format("[%s: %s\n\t",
				DocumentationUtils.toLaTeX(this.attribute.getDocumentationName()), this.attribute.getDocumentationDescription()));
		IListAttribute lAttribute = (IListAttribute)this.attribute;
		result.append(lAttribute.getNestedInformation().toLateXDescription());
		return result.append("]").toString();
	}

}
