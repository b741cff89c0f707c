/*
 * Builds a LaTeX description of the server's message protocol by appending fragments to one shared
 * StringBuilder, which getProtocol returns. The constructor writes a comment header, and each add
 * method then appends sectioning commands, text or message environments in the order it is called,
 * so the output follows call order exactly. addModuleSection drives a whole module: it writes the
 * headings and hands this builder to every client and server message of the module's factory.
 * Message entries carry labels of the form message:type:name, which related-message references
 * point to.
 */
package gameserver.documentation;

import gameserver.spec.documentation.DocumentationUtils;
import gameserver.spec.messages.IMessage;
import gameserver.spec.messages.IMessageClientToServer;
import gameserver.spec.messages.IMessageInformation;
import gameserver.spec.messages.MessageType;
import gameserver.spec.messages.content.IContent;
import gameserver.spec.messages.content.IReplyContent;
import gameserver.spec.modules.IModule;
import gameserver.spec.server.ServerConstants;

/**
 * A class for the documentation of messages in
 * LaTeX format
 */
public class LatexDocumentation extends AbstractDocumentation {

    /**
     * Grows for the lifetime of the object and is never cleared, so repeated calls keep appending
     * to the same document.
     */
    private final StringBuilder protocol;

    /**
     * Opens a forest tree environment whose node width and colour depend on tree level; the last
     * line opens the root node, which stays open until the parameter description and
     * FORREST_SUFFIX close it.
     */
    private static final String FORREST_PREFIX = "\\begin{forest}\n" +
            "	for tree={\n" +
            "    font=\\sffamily,\n" +
            "    text=black,\n" +
            "    minimum height=0.7cm,\n" +
            "     if level=0\n" +
            "      {text width=\\linewidth,draw=darkgray,text=darkgray,fill=darkgray!10!white}\n" +
            "      {if level=1\n" +
            "       {text width=.97\\linewidth,draw=fs_blue!50!white}\n" +
            "       	{if level=2\n" +
            "       	{text width=.93\\linewidth,draw=btgreen!50!white}\n" +
            "       	{text width=.90\\linewidth,draw=btgreen!30!white}\n" +
            "       }\n" +
            "      }," +
            "    rounded corners=4pt,\n" +
            "    grow'=0,\n" +
            "    child anchor=west,\n" +
            "    parent anchor=south,\n" +
            "    anchor=west,\n" +
            "    calign=first,\n" +
            "    edge={fs_blue!80!black,rounded corners,line width=1pt},\n" +
            "    edge path={\n" +
            "      \\noexpand\\path [draw, \\forestoption{edge}]\n" +
            "      (!u.south west) +(7.5pt,0) |- (.child anchor)\\forestoption{edge label};\n" +
            "    },\n" +
            "    before typesetting nodes={\n" +
            "      if n=1\n" +
            "        {insert before={[,phantom]}}\n" +
            "        {}\n" +
            "    },\n" +
            "    fit=band,\n" +
            "    s sep=10pt,\n" +
            "    before computing xy={l=10pt},\n" +
            "  }\n" +
            "[ parameter of this message\n";

    /**
     * Closes the root node opened at the end of FORREST_PREFIX, then ends the forest environment;
     * the two must always be used as a pair.
     */
    private static final String FORREST_SUFFIX = "]\n" +
            "\\end{forest}\n";

    public LatexDocumentation() {
        // In the format string each "%%%%" becomes "%%" and "%%" becomes "%", so the header is
        // three LaTeX comment lines, for example "%%", "% generated for server version '1.0'",
        // "%%".
        this.protocol = new StringBuilder(String.format("%%%%\n" +
                "%% generated for server version '%s'\n" +
                "%%%%\n", ServerConstants.getServerVersion()));
    }

    /**
     * Adds a new section to the documentation
     * @param sectionName
     */
    @Override
    public void addSection(String sectionName) {
        // The name is escaped with toLaTeX, so callers pass plain text; the subsection and
        // subsubsection methods below follow the same pattern.
        protocol.append("\\section{").append(DocumentationUtils.toLaTeX(sectionName)).append("}\n");
    }

    /**
     * Adds a new subsection to the documentation
     * @param subsectionName
     */
    @Override
    public void addSubSection(String subsectionName) {
        protocol.append("\\subsection{").append(DocumentationUtils.toLaTeX(subsectionName)).append("}\n");
    }

    /**
     * Adds a new subsubsection to the documentation
     * @param subsubsectionName
     */
    @Override
    public void addSubSubSection(String subsubsectionName) {
        protocol.append("\\subsubsection{").append(DocumentationUtils.toLaTeX(subsubsectionName)).append("}\n");
    }

    /**
     * Adds raw text to the documentation
     * @param string
     */
    @Override
    public void addTextBlock(String string) {
        // Appended without escaping, so the caller must supply valid LaTeX; addModuleSection
        // escapes module names itself before calling this.
        protocol.append(string).append("\n");
    }

    /**
     * Adds a message to server to the documentation
     */
    @Override
    public void addMessageToServer(IContent content) {
        // The environment title is the escaped key phrase followed by a label built from the
        // content type and the unescaped toString of the content, so reply and server entries can
        // reference it with the same scheme.
        protocol.append("\\begin{toServerMessage}{")
                .append(DocumentationUtils.toLaTeX(content.getKeyPhrase()))
                .append("\\label{message:").append(content.getContentType()).append(":").append(content).append("}}\n")
                .append("\\begin{send}\n")
                .append("	{").append(DocumentationUtils.toLaTeX(content.getKeyPhrase())).append(" ")
                    .append(content.getExpectedFormat().toLateX()).append("}\n")
                .append(" 	{").append(DocumentationUtils.toLaTeX(content.getDescription())).append("}\n")
                .append(" 	{").append(getExampleRepresentationOut(content)).append("}\n")
                .append(getDescription(content)).append("\n")
                .append("\\end{send}\n");
        // The related-message line is written inside the toServerMessage environment, after the
        // send block, and only when related messages exist.
        if (content.hasRelatedMessages()) {
            protocol.append("\\textcolor{gray}{\\hrule}\\medskip\\textcolor{gray}{related messages:} ");
            for (int i = 0; i < content.getRelatedMessages().size(); i++) {
                // The separator is ", " for every entry but the last, which ends the line; with
                // three related messages the result is "\ref{..}, \ref{..}, \ref{..}" followed by
                // a newline.
                protocol.append(String.format("\\ref{message:%s:%s}%s",
                        content.getRelatedMessages().get(i).getContentType(),
                        content.getRelatedMessages().get(i),
                        (i < content.getRelatedMessages().size()-1) ? ", " : "\n"));
            }
        }
        protocol.append("\\end{toServerMessage}\n");
    }

    private String getDescription(IContent content) {
        // A void format yields an empty string, so no forest tree is emitted for messages without
        // parameters.
        if (content.getExpectedFormat().isVoid()) {
            return "";
        } else {
            // The parameter description sits between the prefix and suffix and becomes the
            // children of the "parameter of this message" root node.
            return FORREST_PREFIX + content.getExpectedFormat().toLateXDescription() + FORREST_SUFFIX;
        }
    }

    private String getAttributeRepresentation(IMessageInformation attribute) {
        if (attribute.isVoid()) {
            return "";
        } else {
            // Wraps the LaTeX form of a non-void format in angle brackets with a leading space,
            // for example " <format>", so it can be appended directly after the message header.
            return " <" + attribute.toLateX() + ">";
        }
    }

    /**
     * Builds the example for an outgoing message: the escaped key phrase, then a space and the
     * example value only when the format is not void, with no angle brackets.
     */
    private String getExampleRepresentationOut(IContent content) {
        StringBuilder result = new StringBuilder(DocumentationUtils.toLaTeX(content.getKeyPhrase()));
        if (!content.getExpectedFormat().isVoid()) {
            result.append(" ").append(content.getExpectedFormat().toLateXExample());
        }
        return result.toString();
    }

    /**
     * Same as the outgoing example but with the example value enclosed in angle brackets.
     */
    private String getExampleRepresentation(IContent content) {
        StringBuilder result = new StringBuilder(DocumentationUtils.toLaTeX(content.getKeyPhrase()));
        if (!content.getExpectedFormat().isVoid()) {
            result.append(" ").append("<").append(content.getExpectedFormat().toLateXExample()).append(">");
        }
        return result.toString();
    }

    /**
     * Adds a message from server to the documentation
     */
    @Override
    public void addMessageFromServer(MessageType messageType, IContent content) {
        // The title uses the content's toString rather than a key phrase, and the second argument
        // shows the "[type] [name]" form with the attribute appended through
        // getAttributeRepresentation.
        protocol.append("\\begin{toClientMessage}{")
                .append(DocumentationUtils.toLaTeX(content.toString()))
                .append("\\label{message:").append(content.getContentType()).append(":").append(content).append("}}\n")
                .append("\\begin{fromServer}\n")
                .append("	{").append(DocumentationUtils.toLaTeX(content.toString())).append("}\n")
                .append("		{").append("[").append(DocumentationUtils.toLaTeX(messageType.toString())).append("] [").append(DocumentationUtils.toLaTeX(content.toString())).append("]")
                        .append(getAttributeRepresentation(content.getExpectedFormat())).append("\n")
                .append("}\n")
                .append("		{").append(DocumentationUtils.toLaTeX(content.getDescription())).append("}\n")
                .append("		{").append(getExample(messageType, content)).append("}\n")
                .append(getDescription(content)).append("\n")
                .append("\\end{fromServer}\n");
        if (content.hasRelatedMessages()) {
            // Same related-message formatting as for client messages, written before the
            // toClientMessage environment closes.
            protocol.append("\\textcolor{gray}{\\hrule}\\medskip\\textcolor{gray}{related messages:} ");
            for (int i = 0; i < content.getRelatedMessages().size(); i++) {
                protocol.append(String.format("\\ref{message:%s:%s}%s",
                        content.getRelatedMessages().get(i).getContentType(),
                        content.getRelatedMessages().get(i),
                        (i < content.getRelatedMessages().size()-1) ? ", " : "\n"));
            }
        }
        // The extra blank line separates consecutive server message entries in the generated
        // source.
        protocol.append("\\end{toClientMessage}\n\n");
    }

    private String getExample(MessageType messageType, IContent content) {
        StringBuilder result = new StringBuilder(String.format("[%s] [%s]", DocumentationUtils.toLaTeX(messageType.toString()), DocumentationUtils.toLaTeX(content.toString())));
        // Here the parameter is added based on hasParameter, while the forest description in
        // getDescription depends on whether the format is void.
        if (content.hasParameter()) {
            result.append(" ").append("<").append(content.getExpectedFormat().toLateXExample()).append(">");
        }
        return result.toString();
    }

    private String getReplyExample(MessageType messageType, IReplyContent content) {
        // Replies show the request's key phrase in round brackets after the message type, for
        // example "[type] (request)".
        StringBuilder result = new StringBuilder(String.format("[%s] (%s)", DocumentationUtils.toLaTeX(messageType.toString()), DocumentationUtils.toLaTeX(content.getRequestType().getKeyPhrase())));
        if (content.hasParameter()) {
            // The \allowbreak lets LaTeX wrap between the request part and the parameter example.
            result.append(" \\allowbreak ").append("<").append(content.getExpectedFormat().toLateXExample()).append(">");
        }
        return result.toString();
    }

    /**
     * Adds an enumeration of possible error types to the documentation
     * @param content the message content types to document
     */
    @Override
    public void addMessageErrorType(IContent[] content) {
        // Opens a three-column tabu table whose relative widths are 8, 14 and 1, followed by a
        // bold header row and a double rule.
        protocol.append("\n\\begin{tabu} to \\linewidth {| >{\\footnotesize} X[8,r] | X[14,l] | X[1,c] |}\n")
                .append(" \\hline\n")
                .append("\\textbf{error-code} & \\textbf{description} & \\textbf{text}\\\\ \\hline \\hline\n");

        // With an empty array only the header and the end of the table are written.
        for (int i=0; i<content.length; i++) {
            // Each row holds the escaped error name, its escaped description, and \yupp or \nope
            // depending on whether the content has a parameter.
            protocol.append(DocumentationUtils.toLaTeX(content[i].toString())).append("&").append(DocumentationUtils.toLaTeX(content[i].getDescription())).append("&").append(content[i].hasParameter() ? "\\yupp" : "\\nope").append("\\\\");
            // Rows are separated by \tabuHline, and the last row is closed with \hline instead, so
            // the table ends with a full rule.
            if (i != content.length-1) {
                protocol.append("\\tabuHline{}\n");
            } else {
                protocol.append("\\hline\n");
            }
        }
        protocol.append("\\end{tabu}\n\n");
    }

    /**
     * Adds a reply message to the documentation
     */
    @Override
    public void addReplyMessage(MessageType type, IReplyContent content) {
        // The title adds the request key phrase in brackets, and the label is formatted with the
        // same message:type:name scheme used by the other entries.
        protocol.append("\n\n\\begin{toClientMessage}{")
                .append(DocumentationUtils.toLaTeX(content.toString()))
                .append(" (").append(DocumentationUtils.toLaTeX(content.getRequestType().getKeyPhrase())).append(")")
                .append(String.format("\\label{message:%s:%s}", content.getContentType(), content))
                .append("}\n")
                .append("\\begin{fromServer}\n")
                .append("	{").append(DocumentationUtils.toLaTeX(content.toString())).append("}\n")
                .append("		{").append("[").append(DocumentationUtils.toLaTeX(type.toString())).append("]")
                        .append(" (").append(DocumentationUtils.toLaTeX(content.getRequestType().getKeyPhrase())).append(")");
                // The parameter uses the full LaTeX format here, whereas the example line below
                // uses the example value.
                if (content.hasParameter()) {
                    protocol.append(" <").append(content.getExpectedFormat().toLateX()).append(">");
                }
                protocol.append("\n")
                    .append("}\n")
                    .append("		{").append(DocumentationUtils.toLaTeX(content.getDescription())).append("}\n")
                    .append("		{").append(getReplyExample(type, content)).append("}\n")
                    .append(getDescription(content)).append("\\end{fromServer}\n")
                    .append("\\end{toClientMessage}\n\n");
    }

    /**
     * Documents a module including all messages to and from the server given by the module to the documentation
     */
    @Override
    public void addModuleSection(IModule module) {
        // The module name goes in unescaped because addSection applies toLaTeX itself.
        addSection("Module '" + module.getName() +"'");
        addTextBlock(String.format("This module has the name '%s' and its namespace is \\texttt{%s}.", DocumentationUtils.toLaTeX(module.getName()), DocumentationUtils.toLaTeX(module.getNameSpace())));
        // The load command hint appears only for modules that report isUnloadable; the text chosen
        // below after the client subsection depends on the same flag.
        if (module.isUnloadable()) {
            addTextBlock(String.format("It can be loaded using the command \\clientStyle{load [%s]}.", DocumentationUtils.toLaTeX(module.getNameSpace())));
        }
        if (!module.getAdditionalDocumentationSection().isEmpty()) {
            // The additional section is added as raw LaTeX through addTextBlock, without escaping.
            addTextBlock(module.getAdditionalDocumentationSection());
        }
        addSubSection("Messages to the Server");
        if (module.isUnloadable())
            addTextBlock("The following commands will be accepted by the server after the namespace of this module was loaded.");
        else
            addTextBlock("The following commands will be accepted by the server, it is not necessary to load the namespace of this module, as it is loaded by default.");
        // Each client message receives this builder and appends its own entry, so entries appear
        // in the factory's order under the current subsection.
        for (IMessageClientToServer msg : module.getFactory().getMessagesFromClient()) {
            msg.toDocumentation(this);
        }
        addSubSection("Messages from the Server");
        addTextBlock(String.format("A client may receive the following messages from the server within the context of module '%s'.", DocumentationUtils.toLaTeX(module.getName())));
        // Server messages follow under their own subsection, which makes the order of the two
        // loops decide the document layout.
        for (IMessage msg : module.getFactory().getMessagesFromServer()) {
            msg.toDocumentation(this);
        }
    }

    /**
     * Returns the file name of this documentation.
     *
     * @return the filename
     */
    @Override
    public String getFilename() {
        // A fixed name, so every generated document is written to the same file name.
        return "gameserver_protocol_modules_generated.tex";
    }

    /**
     * Returns the protocol as a string
     *
     * @return a String representing the protocol
     */
    @Override
    public String getProtocol() {
        // Returns a snapshot of everything appended so far; later add calls are not reflected in a
        // string already returned.
        return protocol.toString();
    }
}
