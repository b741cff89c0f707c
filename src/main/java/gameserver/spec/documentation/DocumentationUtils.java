package gameserver.spec.documentation;

/**
 * Helpers for writing the protocol documentation.
 */
public class DocumentationUtils {

    /**
     * Escapes a text so that LaTeX prints it literally, e.g. "kingdom_builder" becomes
     * "kingdom\_builder".
     *
     * @param text the plain text
     * @return the text with all LaTeX special characters escaped
     */
    public static String toLaTeX(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
            case '\\':
                result.append("\\textbackslash{}");
                break;
            case '~':
                result.append("\\textasciitilde{}");
                break;
            case '^':
                result.append("\\textasciicircum{}");
                break;
            case '<':
                result.append("\\textless{}");
                break;
            case '>':
                result.append("\\textgreater{}");
                break;
            case '_':
            case '%':
            case '$':
            case '#':
            case '&':
            case '{':
            case '}':
                result.append('\\').append(c);
                break;
            default:
                result.append(c);
            }
        }
        return result.toString();
    }
}
