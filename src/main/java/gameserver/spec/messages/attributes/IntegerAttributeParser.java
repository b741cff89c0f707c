/*
 * Turns attribute text into an Integer, using a single shared instance created when the class
 * loads.
 */
package gameserver.spec.messages.attributes;

public class IntegerAttributeParser implements IAttributeParser<Integer> {

    private static final IntegerAttributeParser instance;

    static {
        instance = new IntegerAttributeParser();
    }

    public static IntegerAttributeParser getInstance() {
        return instance;
    }

    @Override
    public Integer parseAttribute(String text) {
        // Integer.parseInt accepts an optional sign followed by decimal digits, so "-1" gives -1;
        // any other text, or null, throws NumberFormatException.
        return Integer.parseInt(text);
    }
}
