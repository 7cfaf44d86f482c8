package com.iflytek.ichang.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

/**
 * 动态数组实现的List，元素按引用(==)查找。
 *
 * @param <E>
 */
public final class ArrayBackedList<E> extends AbstractList<E> implements Serializable, Cloneable, RandomAccess {
    /**
     * Per-instance empty array. The first add replaces it with 12 slots.
     */
    private final Object[] EMPTY_ELEMENTS = new Object[0];
    transient Object[] elements = EMPTY_ELEMENTS;
    int size;

    /**
     * Adds the object @b {element} at the end of this {@code ArrayBackedList}.
     *
     * @param element E
     */
    @Override
    public boolean add(E element) {
        int position;
        int size = this.size;
        //扩充长度
        Object[] elements_tmp = this.elements;
        if (size == elements_tmp.length) {
            // Grows by 12 slots while size is under 6, otherwise by half the size. For example, a
            // full list of 20 grows to 30.
            int growth_rate = this.size < 6 ? 12 : this.size >> 1;
            elements_tmp = new Object[size + growth_rate];
            System.arraycopy(this.elements, 0, elements_tmp, 0, size);
            this.elements = elements_tmp;
        }

        elements_tmp[size] = element;
        this.size = size + 1;
        modCount++;

        return true;
    }

    /**
     * Adds the object @b {element} specified at @b {index}.
     *
     * @param index   int
     * @param element E
     */
    @Override
    public void add(int index, E element) {
        //扩充长度
        Object[] a = this.elements;//数据
        int s = this.size;//数据长度
        // An index equal to size appends.
        if (index > s || index < 0) {
            indexOutOfBounds(index, s);
        }

        // With spare room, the tail shifts right by one in place.
        if (s < a.length) {
            System.arraycopy(a, index, a, index + 1, s - index);
        } else {
            // When full, the new array is filled around the gap in one pass, so the tail is not
            // shifted twice.
            Object[] newElements = new Object[newCapacity(s)];
            System.arraycopy(a, 0, newElements, 0, index);
            System.arraycopy(a, index, newElements, index + 1, s - index);
            this.elements = a = newElements;
        }
        a[index] = element;
        size = s + 1;
        modCount++;
    }

    /**
     * For example, newCapacity(4) = 16 and newCapacity(20) = 30.
     */
    private static int newCapacity(int currentCapacity) {
        int increment = (currentCapacity < 6 ? 12 : currentCapacity >> 1);
        return currentCapacity + increment;
    }

    /**
     * Adds the objects in the specified collection to this {@code ArrayBackedList}.
     *
     * @param collection Collection</> extends E
     */
    @Override
    public boolean addAll(Collection<? extends E> collection) {
        //扩充长度
        Object[] newPart = collection.toArray();
        int newPartSize = newPart.length;
        if (newPartSize == 0) {
            return false;
        }
        Object[] elements_tmp = elements;
        int size = this.size;
        int newSize = size + newPartSize;
        if (newSize > elements_tmp.length) {
            // Sizing from newSize - 1 leaves room past newSize. For example, size 10 in 10 slots
            // plus 5 more gives newCapacity(14) = 21.
            Object[] newArray = new Object[newCapacity(newSize - 1)];
            System.arraycopy(elements_tmp, 0, newArray, 0, size);
            elements_tmp = this.elements = newArray;
        }

        System.arraycopy(newPart, 0, elements_tmp, size, newPartSize);
        this.size = newSize;
        modCount++;
        return true;
    }

    /**
     * Inserts the objects in the specified collection at the specified location @b {index}
     * in this {@code ArrayBackedList}. the objects are added in the order they are
     * returned from the collection's toArray().
     *
     * @param index      int
     * @param collection Collection</> extends E
     */
    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        int insertIndex = index;
        //扩充长度
        int size = this.size;
        if (insertIndex > size || insertIndex < 0) {
            indexOutOfBounds(insertIndex, size);
        }
        Object[] newPart = collection.toArray();
        int newPartSize = newPart.length;
        if (newPartSize == 0) {
            return false;
        }
        Object[] a = this.elements;
        int newSize = size + newPartSize;
        if (newSize <= a.length) {
            // Shifts the tail right by newPartSize to open a gap for the new part.
            System.arraycopy(a, insertIndex, a, insertIndex + newPartSize, size - insertIndex);
        } else {
            Object[] newArray = new Object[newCapacity(newSize - 1)];
            System.arraycopy(a, 0, newArray, 0, insertIndex);
            System.arraycopy(a, insertIndex, newArray, insertIndex + newPartSize, size
                    - insertIndex);
            this.elements = a = newArray;
        }
        System.arraycopy(newPart, 0, a, insertIndex, newPartSize);
        this.size = newSize;
        modCount++;
        return true;
    }

    private static IndexOutOfBoundsException indexOutOfBounds(int index, int size) {
        throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
    }

    /**
     * Removes all elements from this {@code ArrayBackedList}, leaving it empty.
     *
     * @see #isEmpty
     * @see #size
     */
    @Override
    public void clear() {
        //删除
        if (size != 0) {
            // Only the used slots are nulled so removed elements can be collected. Capacity is
            // kept.
            Arrays.fill(elements, 0, size, null);
            size = 0;
            modCount++;
        }
    }

    /**
     * Returns a shallow copy of this {@code ArrayBackedList}.
     *
     * @return a shallow copy of this {@code List}
     * @see java.lang.Cloneable
     */
    @Override
    public Object clone() {
        try {
            @SuppressWarnings("unchecked")
            ArrayBackedList<E> result = (ArrayBackedList<E>) super.clone();
            // The backing array is copied, so the clone and the original do not share storage. The
            // elements themselves are shared.
            result.elements = elements.clone();
            return result;
        } catch (CloneNotSupportedException e) {
            // this should never happen because Cloneable is implemented
            throw new AssertionError();
        }

    }

    /**
     * Returns the objects at the given @b {index} of this {@code ArrayBackedList}.
     *
     * @param index int
     * @return E
     */
    @Override
    public E get(int index) {
        // Only the upper bound is checked here. A negative index fails at the array access with
        // ArrayIndexOutOfBoundsException.
        if (index >= size)
            indexOutOfBounds(index, size);
        return (E) elements[index];
    }

    /**
     * Returns the number of elements in this {@code ArrayBackedList}.
     *
     * @return the number of elements in this {@code List}
     */
    @Override
    public int size() {

        return size;
    }

    /**
     * Returns true if this @b {this} contains no elements.
     *
     * @return boolean
     */
    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Returns if object @b {object} is an element of this {@code ArrayBackedList}.
     *
     * @param object Object
     * @return boolean
     */
    @Override
    public boolean contains(Object object) {
        // Matches by identity (==), not equals. Two equal but distinct strings do not match;
        // indexOf, lastIndexOf and remove(Object) behave the same way.
        boolean contains = false;
        Object[] elements_tmp = this.elements;
        for (int i = 0; i < size; i++) {
            if (elements_tmp[i] == object) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Returns the index of the first occurrence of object @b {object} in this {@code ArrayBackedList}.
     *
     * @param object Object
     * @return int
     */
    @Override
    public int indexOf(Object object) {
        //其实就是遍历
        Object[] elements_tmp = this.elements;
        int s = size;
        if (object != null) {
            for (int i = 0; i < s; i++) {
                if (object == elements_tmp[i]) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < s; i++) {
                if (elements_tmp[i] == null) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the index of the last occurrence of object @b {object} in this {@code ArrayBackedList}.
     *
     * @param object Object
     * @return int
     */
    @Override
    public int lastIndexOf(Object object) {
        Object[] elements_tmp = this.elements;
        if (object != null) {
            for (int i = size - 1; i >= 0; i--) {
                if (object == elements_tmp[i]) {
                    return i;
                }
            }
        } else {
            for (int i = size - 1; i >= 0; i--) {
                if (elements_tmp[i] == null) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Removes the object specified at @b {index}.
     *
     * @param index int
     * @return E
     */
    @Override
    public E remove(int index) {
        Object[] a = this.elements;//数据
        int s = this.size;//数据长度
        if (index >= s) {
            indexOutOfBounds(index, s);
        }
        Object result = a[index];
        // s is decremented first, so size - 1 - index elements move. For example, size 5 and index
        // 1 move 3.
        System.arraycopy(a, index + 1, a, index, --s - index);
        a[s] = null; // Prevent memory leak
        size = s;
        modCount++;
        return (E) result;
    }

    /**
     * Removes the object @b {object} from his {@code ArrayBackedList}.
     *
     * @param object Object
     * @return boolean
     */
    @Override
    public boolean remove(Object object) {
        int index = -1;
        Object[] a = this.elements;//数据
        int s = size;//数据长度
        if (object != null) {
            for (int i = 0; i < s; i++) {
                if (object == a[i]) {
                    index = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < s; i++) {
                if (a[i] == null) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            return false;
        }
        System.arraycopy(a, index + 1, a, index, --s - index);
        a[s] = null; // Prevent memory leak
        size = s;
        modCount++;
        return true;
    }

    /**
     * Removes the objects in the rangeof {@code ArrayBackedList} @b {left} to @b {right}.
     *
     * @param left  int
     * @param right int
     */
    @Override
    protected void removeRange(int left, int right) {
        // An empty range returns before the bound checks, so even left == right beyond size is
        // accepted.
        if (left == right) {
            return;
        }
        Object[] a = this.elements;//数据
        int s = size;//数据长度
        if (left >= s) {
            throw new IndexOutOfBoundsException("fromIndex " + left + " >= size " + size);
        }
        if (right > s) {
            throw new IndexOutOfBoundsException("toIndex " + right + " > size " + size);
        }
        if (left > right) {
            throw new IndexOutOfBoundsException("fromIndex " + left + " > toIndex " + right);
        }

        // For example, size 10 and range [2, 5) move 5 tail elements down to index 2, then slots 7
        // to 9 are nulled.
        System.arraycopy(a, right, a, left, s - right);
        int removedCount = right - left;
        int newSize = s - removedCount;

        Arrays.fill(a, newSize, s, null);
        size = newSize;
        modCount++;
    }

    /**
     * Replaces the object at @b {index} with object @b {object} in this {@code ArrayBackedList}.
     *
     * @param index  int
     * @param object E
     * @return E
     */
    @Override
    public E set(int index, E object) {
        Object[] elements_tmp = this.elements;
        // set does not change modCount, so open iterators keep working after it.
        if (index >= size) {
            indexOutOfBounds(index, size);
        }
        Object result = elements_tmp[index];
        elements_tmp[index] = object;
        return (E) result;
    }

    /**
     * Returns an array containing the objects in this {@code ArrayBackedList}.
     *
     * @return Object[]
     */
    @Override
    public Object[] toArray() {
        int s = this.size;
        Object[] result = new Object[s];
        System.arraycopy(elements, 0, result, 0, s);
        return result;
    }

    /**
     * Returns an array of the type of the given @b {array} containing the objects in
     * in this {@code ArrayBackedList}.
     *
     * @param array T</> []
     * @return T[]
     */
    @Override
    public <T> T[] toArray(T[] array) {
        int s = this.size;
        // A too-small array is replaced by a new one of the same component type. Otherwise the
        // caller's array is filled.
        if (array.length < s) {
            Class<?> ct = array.getClass().getComponentType();
            array = (T[]) Array.newInstance(ct, s);
        }
        System.arraycopy(this.elements, 0, array, 0, s);
        // A null marks the end of the list inside a larger array, as List.toArray specifies.
        if (array.length > s) {
            array[s] = null;
        }
        return array;
    }

    /**
     * Returns an Iterator of the elements of this {@code ArrayBackedList}.
     *
     * @return Iterator</> E
     */
    @Override
    public Iterator<E> iterator() {
        return new ElementIterator(this);
    }

    /**
     * Returns the hashCode of this {@code ArrayBackedList}.
     *
     * @return int
     */
    @Override
    public int hashCode() {
        Object[] elements_tmp = this.elements;
        int size_tmp = this.size;
        int result = 1;
        for (int i = 0; i < size_tmp; i++) {
            Object element = elements_tmp[i];
            // Same formula as List.hashCode, so the result matches other lists with equal
            // contents.
            result = 31 * result + (element == null ? 0 : element.hashCode());
        }
        return result;
    }

    /**
     * Compares the specified object to this {@code ArrayBackedList} and returns true if they are
     * equal.
     * <p/>
     * The object must be an instance of {@code List} and contain the same objects
     * with the same indexes.
     *
     * @param object Object
     * @return boolean
     */

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Unlike contains and indexOf, equality here uses equals() on the elements.
        if (!(object instanceof List)) {
            return false;
        }
        List<?> list = (List<?>) object;
        int s = size;
        if (list.size() != s) {
            return false;
        }
        Object[] elements_tmp = elements;
        // Random-access lists are read by index; other lists are walked with their iterator.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < s; i++) {
                Object e1 = elements_tmp[i];
                Object e2 = list.get(i);
                if (!(e1 == null ? e2 == null : e1.equals(e2))) {
                    return false;
                }
            }
        } else {
            Iterator<?> it = list.iterator();
            for (int i = 0; i < s; i++) {
                Object e1 = elements_tmp[i];
                Object e2 = it.next();
                if (!(e1 == null ? e2 == null : e1.equals(e2))) {
                    return false;
                }
            }
        }
        return true;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        for (int i = 0; i < size; i++) {
            out.writeObject(elements[i]);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Object[] a = size == 0 ? EMPTY_ELEMENTS : new Object[size];
        for (int i = 0; i < size; i++) {
            a[i] = in.readObject();
        }
        elements = a;
    }

    /** modCount for ElementIterator, which is not a subclass of AbstractList. */
    final int getModCount() {
        return modCount;
    }

    /** Counts a structural change made through ElementIterator and returns the new count. */
    final int bumpModCount() {
        return ++modCount;
    }
}
