/*
 * A single flag decides whether each entry a SectionAdapter shows is a header or an item.
 */
package clean;

/**
 * An entry of a SectionAdapter: a section header or an item.
 */
public interface SectionEntry {
    boolean isHeader();
}
