package MITI.util.text;

/**
 * A possible cause of a message. No literal declares one yet.
 */
public class PossibleCause {
}
