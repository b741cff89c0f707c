/*
 * Base for message information nodes, each keyed by one IAttribute. It holds the text helpers that
 * subclasses build on: joining the children's protocol text with open, separator and close
 * strings, a debug form in angle brackets, and splitting a body at top-level separators for
 * parsing. As a leaf, its key search matches only the node itself.
 */
package gameserver.spec.messages;

import gameserver.spec.documentation.DocumentationUtils;
import gameserver.spec.messages.attributes.IAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Stack;

public abstract class AbstractMessageInformation implements IMessageInformation {

	private static final Character ESCAPE_SEQUENCE = '\\';

	protected final IAttribute attribute;

	public AbstractMessageInformation(IAttribute attribute) {
		this.attribute = attribute;
	}

	public boolean isAttribute(IAttribute key) {
		return attribute==key;
	}

	@Override
	public IAttribute getRootAttribute() {
		return attribute;
	}

	public IAttribute getAttribute() {
		return attribute;
	}

	@Override
	public Optional<IMessageInformation> getFirstAttribute(IAttribute key) {
		if(this.attribute.equals(key)) {
			return Optional.of(this);
		}
		return Optional.empty();
	}

	/**
	 * The separator goes only between elements, so the elements 1 and 2 give {1,2}; an empty list
	 * gives just open plus close, e.g. {}.
	 */
	protected static String getProtocolRepresentation(String open, String separator, String close, List<IMessageInformation> elements) {
		StringBuilder result = new StringBuilder(open);
		String prevSeparator = "";
		for(IMessageInformation component : elements) {
			result.append(prevSeparator)
					.append(component.getProtocolRepresentation());
			prevSeparator = separator;
		}
		result.append(close);
		return result.toString();
	}

	protected static String toStringRepresentation (IAttribute attribute, List<IMessageInformation> elements,  String additional, String open, String separator, String close) {
		// Debug form, e.g. attribute A with elements x and y in braces gives <A- {x,y}>.
		StringBuilder result = new StringBuilder(String.format("<%s%s- %s", attribute, additional, open));
		String prevSeparator = "";
		for(IMessageInformation component : elements) {
			result.append(prevSeparator)
					.append(component);
			prevSeparator = separator;
		}
		result.append(close)
				.append(">");
		return result.toString();
	}

	@Override
	public String toLateXExample() {
		return "\\allowbreak " + DocumentationUtils.toLaTeX(this.attribute.getDocumentationExample());
	}
	
	/**
	 * splits the input at every separator that is not nested inside {} or [] brackets
	 */
	protected static List<String> splitBody(String input, String separator) {
		List<String> result = new ArrayList<>();
		// Input with no separator, including an empty string, comes back as a single element.
		if (!input.contains(separator)) {
			result.add(input);
			return result;
		}
		int currentStart = 0;
		java.util.Stack<String> brackets = new Stack<>();
		// Example with ",": "a,{b,c},d" yields "a", "{b,c}" and "d", because the inner comma is
		// met while the stack is non-empty; a closing bracket pops only when it matches the top of
		// the stack.
		for (int i = 0; i < input.length(); i++) {
			if (brackets.isEmpty() && input.substring(i).startsWith(separator)) {
					result.add(input.substring(currentStart, i));
					// Jumps over a separator of several characters; the loop increment then steps
					// past its last character.
					i += separator.length() - 1;
					currentStart = i + 1;
			} else {
				if (input.substring(i).startsWith("{")) {
					brackets.push("{");
				}
				if (input.substring(i).startsWith("}") && !brackets.isEmpty()
						&& brackets.peek().equals("{")) {
					brackets.pop();
				}
				if (input.substring(i).startsWith("[")) {
					brackets.push("[");
				}
				if (input.substring(i).startsWith("]") && !brackets.isEmpty()
						&& brackets.peek().equals("[")) {
					brackets.pop();
				}
			}
		}
		// Adds the tail after the last split, which is empty when the input ends with a separator.
		result.add(input.substring(currentStart));
		return result;
	}

}
