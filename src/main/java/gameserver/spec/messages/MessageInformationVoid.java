/*
 * A content-free IMessageInformation used as a shared placeholder. Its queries return empty
 * strings, an empty Optional or false, and isVoid returns true so callers can skip it. getInstance
 * creates the single object on its first call and then reuses it. fromString parses only blank
 * input.
 */
package gameserver.spec.messages;

import gameserver.spec.messages.attributes.IAttribute;

import java.util.Optional;

public class MessageInformationVoid implements IMessageInformation {

    /**
     * Stores the instance if one has been created.
     */
    private static MessageInformationVoid instance = null;

    /**
     * Private constructor for this kind of info.
     */
    private MessageInformationVoid() { }

    // get no content
    @Override
    public IAttribute getRootAttribute() {
        // A new anonymous attribute is built on every call, so two results compared with == never
        // match.
        return new IAttribute() {
            @Override
            public String getDocumentationName() {
                return "";
            }
            @Override
            public String getDocumentationDescription() {
                return "";
            }
            @Override
            public String getDocumentationExample() {
                return "";
            }
        };
    }

    @Override
    public String getProtocolRepresentation() {
        return "";
    }

    @Override
    public Optional<IMessageInformation> getFirstAttribute(IAttribute key) {
        // Nothing is nested here, so no key ever matches.
        return Optional.empty();
    }

    @Override
    public boolean verifyContent(Object otherContent) {
        return false;
    }

    /**
     * Returns the Info-File VOID object that can be used for anything
     * @return void-content for any information field.
     */
    public static MessageInformationVoid getInstance() {
        // Created lazily on the first call; later calls return that same object.
        if(instance == null) {
            instance = new MessageInformationVoid();
        }
        return instance;
    }

    @Override
    public boolean isVoid() {
        return true;
    }

	@Override
	public Optional<IMessageInformation> fromString(String input) {
		// Whitespace-only input such as "  " yields the shared instance, while "x" yields empty.
		if(input.trim().length() > 0) {
			return Optional.empty();
		}
		return Optional.of(getInstance());
	}

    @Override
    public String toLateX() {
        return "";
    }

    @Override
    public String toLateXExample() {
        return "";
    }

    @Override
    public String toLateXDescription() {
        return "";
    }

    @Override
    public String toString() {
        return "no specific data";
    }
}
