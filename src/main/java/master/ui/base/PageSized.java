/*
 * Exposes a page size.
 */
package master.ui.base;

public interface PageSized {
    int getPageSize();
}
