package com.soldario.aiCharts.Base;

import java.util.ArrayList;
import java.util.Collection;

/** Collection of chart elements that reports its changes to a listener. 
 * @param <E> */
public class ChartCollection<E> extends ArrayList<E> {
	/** the serial identification. */
	private static final long serialVersionUID = 8939892499583059207L;
	/** change listener. */
	private transient IChangeListener<E> m_collectionListener = null;
	
	/** notifier interface. */
	public interface IChangeListener<E> {
		/** callback on element changed.
		 * @param value the new element, <b>null</b> if element was deleted 
		 * @param oldValue the old element, <b>null </b>if element was added 
		 * @param index the index of the element in collection */		
		void onChanged(E value, E oldValue, int index);
	}

	/** creates collection.
	 * @param listener the items listener. */
	public ChartCollection(IChangeListener<E> listener) {
		m_collectionListener = listener;
	}
	
	@Override
	public final boolean add(E object) {
		validate(object);
		if (super.add(object)) {
	        onChanged(object, null, size() - 1);
	        return true;
		}
		
		return false;
	}
	
	@Override
	public void add(int index, E object) {
		validate(object);
		super.add(index, object);
        onChanged(object, null, index);
	}
	
	@Override
	public boolean addAll(Collection<? extends E> array) {
		return addAll(size(), array);
	}
	
	@Override
	public boolean addAll(int index, Collection<? extends E> array) {
        // Every element is checked before any is inserted, so a validate that throws leaves the
        // list unchanged.
        for (final E value : array) {
            validate(value);
        }
        
        int curIndex = index;
		if (super.addAll(index, array)) {			
			// The listener gets consecutive indexes starting at the insertion point.
			for (final E value : array) {
                onChanged(value, null, curIndex);
                curIndex++;
			}
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public void clear() {
		// A snapshot is taken before clearing, so each element can still be reported with its
		// former index after the list is empty.
		final Object[] victims = toArray();
		super.clear();
		
		int indexLoop = 0;
		for (final Object victim : victims) {
			onChanged(null, (E) victim, indexLoop++);
		}
	}
	
	/** helper validation method.
	 * @param object the data object to check before it is stored. */
	protected void validate(E object) {
		// nothing here 
	}
	
	/** counts all changes: Add, remove, insert, set.
	 * @param object
	 * @param oldValue
	 * @param index the index of the element. */
	protected void onChanged(E object, E oldValue, final int index)	{
		if (m_collectionListener != null) {
			m_collectionListener.onChanged(object, oldValue, index);
		}
	}
	
	@Override
	public E remove(int index) {
		E old = super.remove(index);
		onChanged(null, old, index);
		
		return old;
	}
	
	@Override
	public boolean remove(Object object) {
		// The index must be taken before removal, because the element is gone afterward. An absent
		// object gives -1, but then remove fails and nothing is reported.
		final int index = this.indexOf(object);
		if (super.remove(object)) {
			onChanged(null, (E) object, index);
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean removeAll(Collection<?> collection) {
		// Each element to be removed is reported with its position before the removal.
		int index = 0;
		for (final Object value : toArray()) {
			if (collection.contains(value)) {
				onChanged(null, (E) value, index);
			}
			index++;
		}
		
		return super.removeAll(collection);
	}
	
	@Override
	public E set(int index, E object) {
		// Validation runs before the old element is replaced. A validate that throws leaves the
		// slot unchanged.
		validate(object);
		
        final E old = super.set(index, object);
        onChanged(object, old, index);
        return old;
	}
}
