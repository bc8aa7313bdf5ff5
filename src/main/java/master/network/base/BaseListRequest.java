/*
 * Keeps paging state across calls. getParams asks for the page after the last one loaded, onResult
 * advances the page and appends that page's items, and execute stops once isFinished sees the page
 * count the subclass reports. reset() returns to the state before the first page.
 */
package master.network.base;

import java.util.ArrayList;
import java.util.List;

import master.network.bean.JavaBean;

/**
 * A request for a list that comes page by page (params page, 1-based, and pagesize): each
 * execute() loads the next page and adds its items to dataList.
 */
public abstract class BaseListRequest<T extends JavaBean> extends BaseRequest<T> implements PagedLoader {
    public static final int PAGE_SIZE = 20;

    /**
     * Raw, so getItem's cast to the caller's type is unchecked.
     */
    @SuppressWarnings("rawtypes")
    public final List dataList = new ArrayList();
    private int page;
    private int totalPages = 1;
    private int totalCount;

    public abstract List<?> getList(T bean);

    /** Pages the server holds; a reply that doesn't say counts as one page. */
    protected int getTotalPages(T bean) {
        return 1;
    }

    protected int getTotalCount(T bean) {
        return dataList.size();
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // page counts loaded pages, so the first request sends page 1 and the next sends page 2.
        params.put("page", page + 1);
        params.put("pagesize", PAGE_SIZE);
        return params;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResult(boolean success, T bean) {
        // The page, list and totals are updated before BaseRequest.onResult runs, so anything it
        // triggers sees the new values.
        page++;
        List<?> items = getList(bean);
        if (items != null) {
            dataList.addAll(items);
        }
        totalPages = getTotalPages(bean);
        totalCount = getTotalCount(bean);
        super.onResult(success, bean);
    }

    @Override
    public synchronized void reset() {
        super.reset();
        dataList.clear();
        page = 0;
        totalPages = 1;
        totalCount = 0;
    }

    /** Loads the next page; after the last one, nothing. */
    @Override
    public void execute() {
        // Example: with totalPages 3 and page 3, all pages are in, so no request is sent; at page
        // 0 the first page always loads.
        if (page > 0 && isFinished()) {
            return;
        }
        super.execute();
    }

    @SuppressWarnings("unchecked")
    public <E> E getItem(int position) {
        return (E) dataList.get(position);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** The last page loaded, 1-based; 0 before the first. */
    public int getPage() {
        return page;
    }

    @Override
    public boolean isFinished() {
        return page > 0 && page >= totalPages;
    }

    @Override
    public boolean isEmpty() {
        // True only after a successful reply with no items, so a failed request or one not yet run
        // is not reported as empty.
        return isSuccess() && dataList.isEmpty();
    }
}
