/*
 * Pairs two values, of which only the first can change after construction, through setFirst.
 * Serialization works only when both parts are serializable.
 */
package app.cache;

import java.io.Serializable;

/** A cached value with its insertion index, which eviction shifts down. */
public final class CacheEntry<A, B> implements Serializable {
    private A first;
    private final B second;

    public CacheEntry(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public void setFirst(A first) {
        this.first = first;
    }

    public B getSecond() {
        return second;
    }
}
