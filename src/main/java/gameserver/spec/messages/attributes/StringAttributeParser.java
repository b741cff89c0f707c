/*
 * Passes attribute text through unchanged, using one shared instance created when the class loads.
 */
package gameserver.spec.messages.attributes;

public class StringAttributeParser implements IAttributeParser<String> {

    private static final StringAttributeParser instance;

    static {
        instance = new StringAttributeParser();
    }

    public static StringAttributeParser getInstance() {
        return instance;
    }

    @Override
    public String parseAttribute(String text) {
        // The text is neither trimmed nor validated, so null in gives null out.
        return text;
    }

}
