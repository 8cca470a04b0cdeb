/*
 * Wraps a component's own accessible context and forwards each query to it, so a subclass can
 * change one behaviour and inherit the rest. The object serves both as the Accessible and as its
 * context. Equality rests on the identity of the wrapped source, so new wrappers that
 * CustomTranslator makes for the same component compare equal and hash alike. The wrapped context
 * is fixed when the object is built.
 */
package ZenvaRo.CustomAccessible.Override;

import ZenvaRo.CustomAccessible.CustomAccessible;

import com.sun.java.accessibility.util.Translator;

import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;

/**
 * An accessible context that stands in for a third-party component's own. Everything goes to the
 * component's context unless a subclass overrides it. Two overrides of the same component are
 * equal, so walks that compare contexts meet them as one.
 */
public class OverridableAccessible extends AccessibleContext implements Accessible, CustomAccessible {

    /**
     * The wrapped object; equals and hashCode compare it by identity.
     */
    protected Object source;

    /**
     * The context that every forwarded query goes to.
     */
    protected AccessibleContext baseAccessibleContext;

    public OverridableAccessible(Object source) {
        this.source = source;
        // A source that is not Accessible is translated by the JDK's Translator; its context is
        // fetched once, here.
        Accessible base = source instanceof Accessible ? (Accessible) source : Translator.getAccessible(source);
        this.baseAccessibleContext = base.getAccessibleContext();
    }

    public AccessibleContext getAccessibleContext() {
        // Returns this, so the override serves as its own context.
        return this;
    }

    public boolean equals(Object o) {
        // The identity of source decides, not its equals; wrappers of different components never
        // match.
        return o instanceof OverridableAccessible && ((OverridableAccessible) o).source == source;
    }

    public int hashCode() {
        // identityHashCode agrees with equals: equal wrappers share one source, so they hash
        // alike.
        return System.identityHashCode(source);
    }

    public String getAccessibleName() {
        return baseAccessibleContext.getAccessibleName();
    }

    public AccessibleRole getAccessibleRole() {
        return baseAccessibleContext.getAccessibleRole();
    }

    public AccessibleStateSet getAccessibleStateSet() {
        return baseAccessibleContext.getAccessibleStateSet();
    }

    public Accessible getAccessibleParent() {
        // The parent comes from the wrapped context, so a walk upward leaves the override;
        // AccessibleContextUtils passes a component parent through CustomTranslator again.
        return baseAccessibleContext.getAccessibleParent();
    }

    public int getAccessibleIndexInParent() {
        return baseAccessibleContext.getAccessibleIndexInParent();
    }

    public int getAccessibleChildrenCount() {
        return baseAccessibleContext.getAccessibleChildrenCount();
    }

    public Accessible getAccessibleChild(int i) {
        // Children come straight from the wrapped context and are not wrapped.
        return baseAccessibleContext.getAccessibleChild(i);
    }

    public Locale getLocale() {
        return baseAccessibleContext.getLocale();
    }

    public AccessibleRelationSet getAccessibleRelationSet() {
        return baseAccessibleContext.getAccessibleRelationSet();
    }

    public AccessibleAction getAccessibleAction() {
        return baseAccessibleContext.getAccessibleAction();
    }

    public AccessibleComponent getAccessibleComponent() {
        return baseAccessibleContext.getAccessibleComponent();
    }

    public AccessibleSelection getAccessibleSelection() {
        return baseAccessibleContext.getAccessibleSelection();
    }

    public AccessibleText getAccessibleText() {
        return baseAccessibleContext.getAccessibleText();
    }

    public AccessibleEditableText getAccessibleEditableText() {
        return baseAccessibleContext.getAccessibleEditableText();
    }

    public AccessibleValue getAccessibleValue() {
        return baseAccessibleContext.getAccessibleValue();
    }

    public AccessibleTable getAccessibleTable() {
        return baseAccessibleContext.getAccessibleTable();
    }
}
