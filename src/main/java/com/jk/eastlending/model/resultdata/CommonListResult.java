/*
 * Wraps one page of items of any type T together with totalSize. totalSize is stored separately
 * and is not derived from the size of results, so the two can differ.
 */
package com.jk.eastlending.model.resultdata;

import java.util.List;

/**
 * 分页列表返回实体
 */
public class CommonListResult<T> {

    private List<T> results;
    private int totalSize;

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
