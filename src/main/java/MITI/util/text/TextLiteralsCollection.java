package MITI.util.text;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A document's message literals. A resource bundle named after the collection's package and
 * document id, where one is on the classpath, gives their localized texts by id.
 */
public abstract class TextLiteralsCollection {

    protected abstract String getDocumentId();

    protected abstract void listAllTextLiterals(Map textLiteralsMap);

    protected void loadLocalizations() {
        final ResourceBundle bundle;
        try {
            bundle = ResourceBundle.getBundle(getClass().getPackage().getName() + "." + getDocumentId());
        } catch (MissingResourceException e) {
            return;
        }
        final Map literals = new HashMap();
        listAllTextLiterals(literals);
        for (Iterator i = literals.values().iterator(); i.hasNext();) {
            final MessageLiteral literal = (MessageLiteral) i.next();
            if (bundle.containsKey(literal.getId())) {
                literal.setText(bundle.getString(literal.getId()));
            }
        }
    }
}
