package MITI.util.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One message of a collection: its code, id, level, and a text whose "{i}" placeholders take the
 * values of its parameters. The text is the template until a localization replaces it.
 */
public abstract class MessageLiteral {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

    private final String code;
    private final String id;
    private final TextLiteralParameter[] parameters;
    private final String level;
    private String text;

    public MessageLiteral(final String code, final String id, final String docTemplate,
            final TextLiteralParameter[] parameters, final String level, final PossibleCause[] causes) {
        this.code = code;
        this.id = id;
        this.text = docTemplate;
        this.parameters = parameters;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    /**
     * The local code; a collection's literals add their own prefix.
     */
    public String getGlobalCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    void setText(final String text) {
        this.text = text;
    }

    /**
     * A holder with one value for each declared parameter.
     */
    protected final Object prapareForParameters() {
        return new String[parameters.length];
    }

    protected final void setParameterValue(final Object parameters, final int index, final String value) {
        ((String[]) parameters)[index] = value;
    }

    /**
     * The text with value i in place of each "{i}"; everything else, quotes included, stays as
     * written.
     */
    protected final String createParametrizedText(final Object parameters) {
        final String[] values = (String[]) parameters;
        final Matcher m = PLACEHOLDER.matcher(getText());
        final StringBuffer result = new StringBuffer();
        while (m.find()) {
            final int index = Integer.parseInt(m.group(1));
            final String value = index < values.length ? String.valueOf(values[index]) : m.group();
            m.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        m.appendTail(result);
        return result.toString();
    }
}
