package com.soldario.aiCharts.Base;

/** binds a data item to a target object.
 * @param <T> type of the target. */
public interface IItemBinder<T> {
	/** fills target from the data item.
	 * @param dataItem the source object.
	 * @param target the object to fill, <b>null</b> to create a new one.
	 * @return the filled target. */
	T bind(Object dataItem, T target);
}
