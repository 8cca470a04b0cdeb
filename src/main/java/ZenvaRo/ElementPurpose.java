/*
 * RelatedElement.IsPurposeFulfilled turns each value into one check, and treats null like ANY.
 */
package ZenvaRo;

/**
 * What an element indicated at a point is for.
 */
public enum ElementPurpose {
    /** every element fulfils it */
    ANY,
    TYPE_TEXT,
    SELECT_ITEM,
    CHECK,
    CLICK
}
