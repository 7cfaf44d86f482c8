/*
 * Walks an ArrayBackedList from front to back by counting down the elements still ahead, and works
 * out each index as size minus that count. It can also remove the element it returned last. If the
 * list's modCount changes other than through this iterator, next and remove throw
 * ConcurrentModificationException.
 */
package com.iflytek.ichang.utils;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

final class ElementIterator implements Iterator {

    ElementIterator(ArrayBackedList<?> list) {
        this.list = list;
        remaining = list.size;
        lastReturned = -1;
        expectedModCount = list.getModCount();
    }

    @Override
    public final boolean hasNext() {
        return remaining != 0;
    }

    @Override
    public final Object next() {

        ArrayBackedList<?> tmpList = this.list;
        int i = this.remaining;

        if (tmpList.getModCount() != expectedModCount) {
            throw new ConcurrentModificationException();
        }

        if (i == 0) {
            throw new NoSuchElementException();
        }

        this.remaining = (i - 1);
        // Example: with size 5 and remaining 3, the index is 2.
        return tmpList.elements[(lastReturned = (tmpList.size - i))];
    }

    @Override
    public final void remove() {

        Object[] objects = list.elements;
        int idx = this.lastReturned;

        if (list.getModCount() != expectedModCount) {
            throw new ConcurrentModificationException();
        }

        if (idx < 0) {
            throw new IllegalStateException();
        }

        // Shifts the tail left by one; size drops while remaining stays the same, so size minus
        // remaining still points at the next element.
        System.arraycopy(objects, idx + 1, objects, idx, this.remaining);
        objects[--this.list.size] = null;
        this.lastReturned = -1;

        this.expectedModCount = this.list.bumpModCount();
    }

    final ArrayBackedList<?> list;
    private int remaining;
    private int lastReturned;
    private int expectedModCount;
}
