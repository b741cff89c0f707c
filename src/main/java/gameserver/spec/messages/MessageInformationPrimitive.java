/*
 * Leaf node that holds one typed value under a primitive attribute. Its protocol text is the
 * value's own protocol form when it has one, else its toString. Parsing hands the text to the
 * attribute's parser, wraps the result in a new node, and turns any parser exception into an empty
 * Optional.
 */
package gameserver.spec.messages;

import gameserver.spec.documentation.DocumentationUtils;
import gameserver.spec.messages.attributes.IPrimitiveAttribute;

import java.util.Objects;
import java.util.Optional;

public class MessageInformationPrimitive <T> extends AbstractMessageInformation{

	private T content;

	/**
	 * Leaves content null: getContent is empty, verifyContent is false and the protocol text is a
	 * placeholder.
	 */
	public MessageInformationPrimitive(IPrimitiveAttribute attribute) {
		super(attribute);
	}

	public MessageInformationPrimitive(IPrimitiveAttribute attribute, T content) {
		super(attribute);
		// Null content is rejected here, so only the one-argument constructor gives a node without
		// a value.
		this.content = Objects.requireNonNull(content, "Created MessageInformationSingle with 'null' content");
	}

	public Optional<T> getContent(){
		if(content == null) {
			return Optional.empty();
		}
		return Optional.of(content);
	}
	
	public T getValue() {
		return content;
	}

	@Override
	public String getProtocolRepresentation() {
		if(content==null) {
			return "<value not set>";
		}
		if(content instanceof IProtocolRepresentable) {
			return ((IProtocolRepresentable)content).getProtocolRepresentation();
		}
		return content.toString();
	}

	@Override
	public boolean verifyContent(Object otherContent) {
		return this.content != null && this.content.equals(otherContent);
	}

	@Override
	public Optional<IMessageInformation> fromString(String input) {
		IPrimitiveAttribute pAttribute = (IPrimitiveAttribute) this.attribute;
		T parsedValue;
		try {
			parsedValue = (T) pAttribute.getAttributeParser().parseAttribute(input);
		}catch(Exception ex) {
			return Optional.empty();
		}
		// A parser that returns null makes this constructor throw NullPointerException outside the
		// try, so that case is not turned into an empty Optional.
		return Optional.of(new MessageInformationPrimitive(pAttribute, parsedValue));
	}

	@Override
	public String toString() {
		assert(this.content != null);
		return String.format("<%s,%s>", this.attribute.toString(), this.content);
	}

	@Override
	public String toLateX() {
		return DocumentationUtils.toLaTeX(this.attribute.getDocumentationName());
	}
	
	@Override
	public String toLateXDescription() {
		return String.format("[%s: %s]",
				DocumentationUtils.toLaTeX(this.attribute.getDocumentationName()), this.attribute.getDocumentationDescription());
	}

}
