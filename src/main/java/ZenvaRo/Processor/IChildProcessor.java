/*
 * A per-child callback whose int answer steers the walk that calls it.
 */
package ZenvaRo.Processor;

import javax.accessibility.AccessibleContext;

/**
 * Visits the children of a walk; 1 stops the walk, 0 goes on.
 */
public interface IChildProcessor {

    int process(AccessibleContext child);
}
