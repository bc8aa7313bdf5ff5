package master.network.base;

/**
 * A request that loads its items page by page.
 */
public interface PagedLoader {
    /** Drops the loaded pages and loads the first one again. */
    void reload();

    /** Items loaded so far. */
    int getCount();

    /** True once the last page is loaded. */
    boolean isFinished();
}
