/*
 * A binary min-heap of key-value entries, ordered by a supplied key Comparator and stored 1-based
 * in a list. A map from each value to its slot lets an entry be found by value and re-keyed or
 * given a new value in place. Values must be unique, since the map and invariantCheck depend on
 * it. Every swap in moveUp and moveDown updates the list and the map together, and sorted
 * traversal drains a copy instead of the heap itself.
 */
package lab2test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PQ<K, V> implements Iterable<PQ.PQEntry<K, V>> {
    /**
     * Slot 0 is a placeholder and live entries fill 1..entries-1. Slots beyond that stay null so
     * insert can reuse them.
     */
    private List<PQEntry<K, V>> array;
    /* |array| >= entries */
    private int entries;
    /**
     * Must change whenever an entry moves, or replaceKey and replaceValue would edit the wrong
     * slot.
     */
    private HashMap<V, Integer> locations;
    private Comparator<K> comp;

    /**
     * Holding only the placeholder, an empty queue has entries equal to 1.
     */
    public PQ(Comparator<K> c) {
        array = new ArrayList();
        array.add(null);
        // the element at 0 is unused
        entries = 1;

        locations = new HashMap<V, Integer>();

        this.comp = c;
    }

    /**
     * Copies the list and map but shares the immutable PQEntry objects, so the copy can be drained
     * without touching the source.
     */
    public PQ(PQ<K, V> operand) {
        array = new ArrayList(operand.array);
        entries = operand.entries;
        locations = new HashMap(operand.locations);

        comp = operand.comp;
    }

    public static class PQEntry<K, V> {

        public final K key;
        public final V value;

        public PQEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public String toString() {
            return "{key=" + key + ", value=" + value + "}";
        }
    }

    public boolean isEmpty() {
        return entries == 1;
    }

    public int size() {
        return entries-1;
    }

    /**
     * Fills the first free slot, then sifts up. For example, in ascending order inserting 5 then 3
     * puts 3 at slot 2, whose parent at slot 1 holds 5, so they swap.
     */
    public void insert(K k, V v) {
        invariantCheck();

        //array may contain left over elements (from removeMin) this will reuse that space
        if (entries < array.size()) {
            assert array.get(entries) == null;
            array.set(entries, new PQEntry(k, v));
        } else {
            array.add(new PQEntry(k, v));
        }

        // A repeated value is caught only with assertions on; otherwise its old mapping is
        // overwritten.
        assert !locations.containsKey(v);
        locations.put(v, entries);
        entries++;

        moveUp(entries-1);

		invariantCheck();
    }

    /**
     * The key is unchanged, so heap order holds and no sifting is needed. An unknown oldValue
     * unboxes null and throws NullPointerException.
     */
    public void replaceValue(K key, V oldValue, V newValue) {
        invariantCheck();
        int loc = locations.get(oldValue);
        locations.remove(oldValue);
        PQEntry entry = array.get(loc);
        assert key == entry.key;
        assert oldValue == entry.value;
        array.set(loc, new PQEntry(key, newValue));
        assert !locations.containsKey(newValue);
        locations.put(newValue, loc);
        invariantCheck();
    }

    /**
     * Runs before and after each mutation and scans every entry, so each mutation costs at least
     * linear time. The TreeSet requires Comparable values.
     */
    private void invariantCheck() {
        // we do not allow duplicate values
        Set<V> values = new TreeSet<V>();
        for (int i = 1; i < entries; i++) {
            if (array.get(i) == null) {
                debug();
            }
            V v = array.get(i).value;
            assert !values.contains(v);
            values.add(v);
        }
        assert 1 <= entries;
        assert entries <= array.size();
        for (int i=entries; i < array.size(); i++) {
            assert array.get(i) == null;
        }
    }

    private void debug() {
        System.err.println("--- debug ------------------------------");
        System.err.println("entries: ("+entries+")");
        for (int i=1; i<entries; i++) {
            PQEntry<K,V> entry = array.get(i);
            String value = (String) entry.value;
            K key = entry.key;
            System.err.print(key + "("+key.toString().length()+") " + value + "("+value.length()+")\n");
        }
        System.err.println("locations:");
        for (V key: locations.keySet()) {
            System.err.println("("+key+","+locations.get(key)+")");
        }
        System.err.println("----------------------------------------");
    }

    /**
     * move tries up then down; only the direction the key changed will shift the entry.
     */
    public void replaceKey(K oldKey, V value, K newKey) {
        invariantCheck();
        int loc = locations.get(value);
        PQEntry entry = array.get(loc);
        assert oldKey.equals(entry.key);
        assert value.equals(entry.value);
        array.set(loc, new PQEntry(newKey, value));
        // move entry to correct position
        move(loc);
        invariantCheck();
    }

    // Return the minimum PQEntry object (not just the minimum key)
    public PQEntry<K, V> min() {
        return isEmpty() ? null : array.get(1);
    }

    // remove and return the minimum PQEntry object (not just the key)
    public PQEntry<K, V> removeMin() {
        invariantCheck();
        PQEntry<K, V> min = array.get(1);

        // move last to top
        entries--;
        if (entries > 1) {
            PQEntry<K, V> last = array.get(entries);
            array.set(1, last);
            locations.put(last.value, 1);
        }
        // set last entry to null
        array.set(entries, null);
        // remove mapping from location table
        locations.remove(min.value);

        // move top to correct position
        moveDown(1);
        invariantCheck();
        return min;
    }

    /**
     * Swaps with the parent whenever the parent's key is larger and keeps climbing without
     * stopping early, ending when the parent index reaches 0.
     */
    private void moveUp(int i) {
        while(true) {
            int p = parent(i);
            if (!validIndex(p)) break;
            PQEntry<K, V> parent = array.get(p);
            PQEntry<K, V> child = array.get(i);
            if (comp.compare(parent.key, child.key) > 0) {
                // swap
                array.set(i, parent);
                locations.put(parent.value, i);
                array.set(p, child);
                locations.put(child.value, p);
            }
            i = p;
        }
    }

    /**
     * Swaps the sinking entry, held in parent, with its smaller child until no child is smaller;
     * on equal child keys the right one is taken.
     */
    private void moveDown(int i) {
        PQEntry<K, V> parent = array.get(i);
        while (true) {
            int l = left(i);
            int r = right(i);
            PQEntry<K, V> child;
            int c;
            if (!validIndex(r)) {
                if (!validIndex(l)) break;
                child = array.get(l);
                c = l;
            }
            else {
                assert validIndex(l);
                assert validIndex(r);
                PQEntry<K, V> first = array.get(l);
                PQEntry<K, V> second = array.get(r);

                if (comp.compare(first.key, second.key) < 0) {
                    child = first;
                    c = l;
                }
                else {
                    // first >= second
                    child = second;
                    c = r;
                }

            }
            // The indented statements below run only when the child is strictly smaller.
            if (comp.compare(parent.key, child.key) <= 0) break;
                array.set(i, child);
                locations.put(child.value, i);
                array.set(c, parent);
                locations.put(parent.value, c);
                i = c;
        }
    }

    private void move(int i) {
        moveUp(i);
        moveDown(i);
    }

    private boolean validIndex(int i) {
        return 1 <= i && i < entries;
    }

    /**
     * Slot i has children 2i and 2i+1, so slot 3 has children 6 and 7 and parent 1.
     */
    private static int parent(int i) {
        return i/2;
    }
    private static int left(int i) {
        return i*2;
    }
    private static int right(int i) {
        return i*2+1;
    }

	public PQ<K, V> clone () {
        return new PQ<K, V>(this);
    }

	/**
	 * Returns keys in heap array order, not sorted.
	 */
	public List<K> keys() {
        assert array.size() == entries || array.get(entries) == null;

		List<K> res = new ArrayList<K>();
		for (int i=1; i<entries; i++) {
			res.add(array.get(i).key);
		}
		return res;
	}
	
	public List<V> values() {
        assert array.size() == entries || array.get(entries) == null;

		List<V> res = new ArrayList<V>();
		for (int i=1; i<entries; i++) {
			res.add(array.get(i).value);
		}
		return res;
	}
	
    /**
     * Sorted by key through repeated removeMin on a clone, leaving this queue unchanged.
     */
    public List<PQ.PQEntry<K,V>> entries () {
        List<PQ.PQEntry<K,V>> res = new ArrayList<PQ.PQEntry<K,V>>();
        PQ<K,V> clone = clone();
        while (!clone.isEmpty()) {
            res.add(clone.removeMin());
        }
        return res;
    }
    
    /**
     * Walks a sorted snapshot, so later changes to the queue are not seen.
     */
    public Iterator<PQEntry<K,V>> iterator () {
        return entries().iterator();
    }
}
