/*
 * Collects children by pushing them onto a caller-owned stack, so a later pop yields the last
 * child first.
 */
package ZenvaRo.Processor;

import java.util.Stack;

import javax.accessibility.AccessibleContext;

/**
 * Pushes every child on the stack and never stops the walk.
 */
public class PushOnStackChildProcessor implements IChildProcessor {

    private Stack stack;

    public PushOnStackChildProcessor(Stack stack) {
        this.stack = stack;
    }

    public int process(AccessibleContext child) {
        stack.push(child);
        return 0;
    }
}
