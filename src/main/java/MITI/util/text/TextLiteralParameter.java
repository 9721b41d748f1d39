package MITI.util.text;

/**
 * Declares one parameter of a message literal: its name, its type and a description. The
 * literals only count their parameters, so nothing of it is kept yet.
 */
public class TextLiteralParameter {

    public TextLiteralParameter(final String name, final String type, final String description) {
    }
}
