/*
 * Generic page of a paged list. Gson fills it from the server JSON, and records get type T when
 * the caller passes the full generic type.
 */
package com.zentelix.baselib.base;

import java.io.Serializable;
import java.util.List;

/**
 * One page of records with its paging counters, as the server sends it.
 */
public class BaseEntity<T> implements Serializable {
    public List<T> records;
    public int total;
    public int size;
    public int current;
    public int pages;

    @Override
    public String toString() {
        // Formats records through each element's own toString.
        return "BaseEntity{" +
                "records=" + records +
                ", total=" + total +
                ", size=" + size +
                ", current=" + current +
                ", pages=" + pages +
                '}';
    }
}
