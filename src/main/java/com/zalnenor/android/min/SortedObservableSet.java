/*
 * Presents an ArrayList as a set, kept in ascending order of a key that the mapper extracts from
 * each element and the comparator orders. Each change made through add, addAll, remove or clear
 * republishes the first element through an ObservableState. Listeners and getCurrent therefore see
 * the smallest element, or null once the set is emptied that way. Iteration and size go straight
 * to the backing list.
 */
package com.zalnenor.android.min;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public final class SortedObservableSet<K, V> extends AbstractSet<V> implements Observable2<V> {
    public final Comparator<K> comparator;
    public final ArrayList<V> items;
    public final Mapper<V, K> mapper;
    public final ObservableState<V> notifier;

    public SortedObservableSet(Mapper<V, K> mapper, Comparator<K> comparator) {
        this.mapper = mapper;
        this.comparator = comparator;
        this.items = new ArrayList<>();
        // Starts with no current value, matching the empty list.
        this.notifier = new ObservableState<>(null);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public int size() {
        return this.items.size();
    }

    @Override
    public Iterator<V> iterator() {
        return this.items.listIterator();
    }

    /** Inserts the element at its sorted position, replacing an equal element already present. */
    @Override
    public boolean add(V v) {
        // The new element's key is computed once, while each existing element's key is recomputed
        // during the scan.
        K apply = this.mapper.apply(v);
        ArrayList<V> arrayList = this.items;
        // Removing an equal element first keeps the list free of duplicates and lets a changed
        // element move to its new place, which is why add always reports true.
        arrayList.remove(v);
        if (isEmpty()) {
            arrayList.add(v);
        } else {
            // A linear scan inserts before the first element whose key is not smaller, so among
            // equal keys the newest comes first. Example with keys 1, 3 and 5: a new key of 4 is
            // greater than 1 and 3 and not greater than 5, so it is inserted at index 2. A key of
            // 6 reaches the last index and is appended.
            for (int i = 0; i < arrayList.size(); i++) {
                if (this.comparator.compare(apply, this.mapper.apply(arrayList.get(i))) <= 0) {
                    arrayList.add(i, v);
                    break;
                }
                if (i == arrayList.size() - 1) {
                    arrayList.add(v);
                    break;
                }
            }
        }
        // The head is republished after every add, even when the new element landed further back.
        this.notifier.set(isEmpty() ? null : arrayList.get(0));
        return true;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public boolean addAll(Collection<? extends V> collection) {
        // AbstractCollection.addAll calls add for each element, and add already republishes the
        // head; this extra publish runs only when at least one add took place.
        boolean addAll = super.addAll(collection);
        if (addAll) {
            this.notifier.set(isEmpty() ? null : this.items.get(0));
        }
        return addAll;
    }

    @Override
    public boolean remove(Object obj) {
        // AbstractCollection.remove finds and removes the element through the list iterator, which
        // does not notify, so the head is republished here.
        boolean remove = super.remove(obj);
        if (remove) {
            this.notifier.set(isEmpty() ? null : this.items.get(0));
        }
        return remove;
    }

    @Override
    public void clear() {
        super.clear();
        // Removal in clear also goes through the iterator, so null is published here because there
        // is no head left.
        this.notifier.set(null);
    }

    @Override
    public void addListener(Callback<V> callback) {
        this.notifier.addListener(callback);
    }

    @Override
    public void removeListener(Callback<V> callback) {
        this.notifier.removeListener(callback);
    }

    @Override
    public V getCurrent() {
        return this.notifier.getCurrent();
    }

    @Override
    public V valueOrDefault(V obj) {
        V current = getCurrent();
        // Falls back to the given value while there is no current head.
        return current != null ? current : obj;
    }
}
