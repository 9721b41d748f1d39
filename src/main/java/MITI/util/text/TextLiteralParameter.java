package MITI.util.text;

/**
 * Declares one parameter of a message literal: its name, its type and a description.
 */
public class TextLiteralParameter {
    private final String name;
    private final String type;
    private final String description;

    public TextLiteralParameter(final String name, final String type, final String description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }
}
