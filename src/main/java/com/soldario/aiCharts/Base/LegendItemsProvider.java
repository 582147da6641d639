package com.soldario.aiCharts.Base;

import com.soldario.aiCharts.Annotations.ChartAnnotation;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Legend items provider.
 * 
 */
public abstract class LegendItemsProvider {
	protected ChartLegend m_legend;
	/**
	 * The same collection is cleared and refilled on every getLegendItems call, so a caller
	 * holding the returned reference sees it change on the next call.
	 */
	protected final Collection<ChartLegendItem> m_legendItems = new ArrayList<ChartLegendItem>();
	protected final IItemBinder<ChartLegendItem> m_itemsFactory;

	/**
	 * Creates the provider.
	 * 
	 */
	protected LegendItemsProvider(IItemBinder<ChartLegendItem> factory) {
		m_itemsFactory = factory;
	}

	/**
	 * Assigns legend to current provider.
	 * 
	 */
	void setLegend(ChartLegend legend) {
		// A provider belongs to one legend. Re-assigning the same legend or passing null is
		// allowed, but switching to a different legend needs a null first, or this throws.
		if (m_legend != null && legend != null && m_legend != legend) {
			throw new InvalidParameterException("Legend is already set.");
		}

		m_legend = legend;
	}

	/**
	 * Gets the value indicating that Items are changed.
	 * 
	 */
	boolean isItemsChnaged() {
		// TODO: implement this method for each provider
		return false;
	}

	/**
	 * Gets the list of series that associated with this legend.
	 * 
	 */
	protected ArrayList<ChartSeries> getCorrespondingSeries() {
		ArrayList<ChartSeries> series = new ArrayList<ChartSeries>();

		// Needs a legend to be assigned first. Series are matched to the legend by reference, not
		// by equality.
		for (ChartSeries chartSeries : m_legend.getChart().getSeries()) {
			if (chartSeries.getLegendInst() == m_legend) {
				series.add(chartSeries);
			}
		}

		return series;
	}

	/**
	 * Gets legend items.
	 * 
	 */
	public abstract Collection<ChartLegendItem> getLegendItems();

	/**
	 * Items source as group of several providers.
	 * 
	 */
	public final static class GroupItemsProvider extends LegendItemsProvider {
		private final LegendItemsProvider[] m_providers;

		/**
		 * Initializes a new instance of the {@link GroupItemsProvider} class.
		 * 
		 */
		public GroupItemsProvider(LegendItemsProvider... items) {
			// No binder is needed because the group only merges items that its child providers
			// build.
			super(null);
			m_providers = items;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		void setLegend(ChartLegend legend) {
			// The group's own legend is set before its children's. A child already tied to another
			// legend throws here, leaving earlier children and the group reassigned.
			super.setLegend(legend);

			for (LegendItemsProvider provider : m_providers) {
				provider.setLegend(legend);
			}
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public Collection<ChartLegendItem> getLegendItems() {
			m_legendItems.clear();

			for (LegendItemsProvider provider : m_providers) {
				// The children's items are merged in the order the providers were given.
				m_legendItems.addAll(provider.getLegendItems());
			}

			return m_legendItems;
		}
	}

	/**
	 * Items source as custom collection.
	 * 
	 */
	public final static class CustomItemsProvider extends LegendItemsProvider {
		protected final Iterable<?> m_items;

		/**
		 * Creates the provider.
		 * 
		 */
		public CustomItemsProvider(Iterable<?> itemsList) {
			this(itemsList, SeriesLegendItemsBinder.Instance);
		}

		/**
		 * Creates the provider.
		 * 
		 */
		public CustomItemsProvider(Iterable<?> itemsList, IItemBinder<ChartLegendItem> factory) {
			super(factory);
			m_items = itemsList;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public Collection<ChartLegendItem> getLegendItems() {
			m_legendItems.clear();

			for (Object item : m_items) {
				// A null target makes the binder create a fresh item on each call. The default
				// binder returns an input that is already a ChartLegendItem as it is.
				ChartLegendItem legendItem = m_itemsFactory.bind(item, null);
				legendItem.setLegend(m_legend);
				m_legendItems.add(legendItem);
			}

			return m_legendItems;
		}
	}

	/**
	 * Items source as annotations collection.
	 * 
	 */
	public final static class AnnotationItemsProvider extends LegendItemsProvider {
		/**
		 * Initializes a new instance of the {@link AnnotationItemsProvider}
		 * class.
		 * 
		 */
		public AnnotationItemsProvider() {
			this(SeriesLegendItemsBinder.Instance);
		}

		/**
		 * Initializes a new instance of the {@link AnnotationItemsProvider}
		 * class.
		 * 
		 */
		public AnnotationItemsProvider(IItemBinder<ChartLegendItem> factory) {
			super(factory);
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public Collection<ChartLegendItem> getLegendItems() {
			m_legendItems.clear();

			for (ChartAnnotation annotation : m_legend.getChart().getAnnotations()) {
				ChartLegendItem item = m_itemsFactory.bind(annotation, null);
				item.setLegend(m_legend);
				m_legendItems.add(item);
			}

			return m_legendItems;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		boolean isItemsChnaged() {
			// Reads chart state, so this throws if no legend is assigned.
			return m_legend.getChart().isStateSet(ChartEngine.ANNOTATIONS_CHANGED);
		}
	}

	/**
	 * Items source as automatically computed collection.
	 * 
	 */
	public final static class SmartItemsProvider extends LegendItemsProvider {
		/**
		 * Initializes a new instance of the {@link SmartItemsProvider} class.
		 * 
		 */
		public SmartItemsProvider() {
			this(SeriesLegendItemsBinder.Instance);
		}

		/**
		 * Initializes a new instance of the {@link SmartItemsProvider} class.
		 * 
		 */
		public SmartItemsProvider(IItemBinder<ChartLegendItem> factory) {
			super(factory);
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public Collection<ChartLegendItem> getLegendItems() {
			m_legendItems.clear();

			// gets only those series that associated with concrete legend
			ArrayList<ChartSeries> series = getCorrespondingSeries();

			// With no matching series the result is empty. With several series there is one item
			// per series. With exactly one series there is one item per cached point of that
			// series.
			if (!series.isEmpty()) {
				if (series.size() > 1) {
					// create list of items for series
					for (ChartSeries s : series) {
						ChartLegendItem item = m_itemsFactory.bind(s, null);
						item.setLegend(m_legend);
						m_legendItems.add(item);
					}
				} else {
					// create list of items for point labels
					for (ChartPoint point : series.get(0).getPointsCache()) {
						ChartLegendItem item = m_itemsFactory.bind(point, null);
						item.setLegend(m_legend);
						m_legendItems.add(item);
					}
				}
			}

			return m_legendItems;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		boolean isItemsChnaged() {
			return m_legend.getChart().isStateSet(ChartEngine.SERIES_CHANGED | ChartEngine.POINTS_CHANGED);
		}
	}

	/**
	 * Items source as points collection.
	 * 
	 */
	public final static class PointItemsProvider extends LegendItemsProvider {
		/**
		 * Initializes a new instance of the {@link PointItemsProvider} class.
		 * 
		 */
		public PointItemsProvider() {
			this(SeriesLegendItemsBinder.Instance);
		}

		/**
		 * Initializes a new instance of the {@link PointItemsProvider} class.
		 * 
		 */
		public PointItemsProvider(IItemBinder<ChartLegendItem> factory) {
			super(factory);
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public Collection<ChartLegendItem> getLegendItems() {
			m_legendItems.clear();

			// Builds one item per point across every series shown in this legend, in series order.
			for (ChartSeries series : getCorrespondingSeries()) {
				for (ChartPoint point : series.getPoints()) {
					ChartLegendItem item = m_itemsFactory.bind(point, null);
					item.setLegend(m_legend);
					m_legendItems.add(item);
				}
			}

			return m_legendItems;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		boolean isItemsChnaged() {
			return m_legend.getChart().isStateSet(ChartEngine.SERIES_CHANGED | ChartEngine.POINTS_CHANGED);
		}
	}

	/**
	 * Items source as series collection.
	 * 
	 */
	public final static class SeriesItemsProvider extends LegendItemsProvider {
		/**
		 * Initializes a new instance of the {@link SeriesItemsProvider} class.
		 * 
		 */
		public SeriesItemsProvider() {
			this(SeriesLegendItemsBinder.Instance);
		}

		/**
		 * Initializes a new instance of the {@link SeriesItemsProvider} class.
		 * 
		 */
		public SeriesItemsProvider(IItemBinder<ChartLegendItem> factory) {
			super(factory);
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public Collection<ChartLegendItem> getLegendItems() {
			m_legendItems.clear();

			for (ChartSeries series : getCorrespondingSeries()) {
				ChartLegendItem item = m_itemsFactory.bind(series, null);
				item.setLegend(m_legend);
				m_legendItems.add(item);
			}

			return m_legendItems;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		boolean isItemsChnaged() {
			return m_legend.getChart().isStateSet(ChartEngine.SERIES_CHANGED);
		}
	}
}
