package com.soldario.aiCharts.Base;

import java.security.InvalidParameterException;

/** collection of named chart items: every item has a name of its own.
 * @param <E> type of the items. */
public class ChartNamedCollection<E extends INamedChartItem> extends ChartCollection<E> {
	/** the serial identification. */
	private static final long serialVersionUID = -2617373463720574811L;
	/** prefix of the names given to unnamed items. */
	private final String m_prefix;

	/** creates collection.
	 * @param listener the items listener.
	 * @param prefix prefix of the names given to unnamed items. */
	public ChartNamedCollection(final IChangeListener<E> listener, final String prefix) {
		super(listener);
		m_prefix = prefix;
	}

	/** @return the item with the specified name, or <b>null</b>. */
	public E get(final String name) {
		for (final E item : this) {
			// Unnamed items never match, so a null name finds nothing.
			if (item.getName() != null && item.getName().equals(name)) {
				return item;
			}
		}

		return null;
	}

	/** checks that no item has the specified name yet.
	 * @throws InvalidParameterException when the name is taken. */
	public void validateName(final String name) {
		if (get(name) != null) {
			throw new InvalidParameterException("Name already presents: " + name);
		}
	}

	/** checks the name of a named item. */
	@Override
	protected void validate(final E object) {
		// An unnamed item passes here and gets its name in onChanged.
		if (object.getName() != null) {
			validateName(object.getName());
		}
	}

	/** names an unnamed item, once it is in the list, with the prefix and the first free number,
	 * so the items of one addAll get names of their own. */
	@Override
	protected void onChanged(final E object, final E oldValue, final int index) {
		// Naming runs after the item is in the list, so the search below sees items added before
		// it in the same addAll.
		if (object != null && object.getName() == null) {
			int number = 1;
			// This takes the lowest free number: with prefix "S" and items S1 and S3, the new name
			// is S2.
			while (get(m_prefix + number) != null) {
				number++;
			}

			object.setName(m_prefix + number);
		}

		// Listeners are told of the change only after the item has its name.
		super.onChanged(object, oldValue, index);
	}
}
