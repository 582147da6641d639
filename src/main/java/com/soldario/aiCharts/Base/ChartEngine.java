package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.soldario.aiCharts.Annotations.ChartAnnotation;
import com.soldario.license.LicenseCreator;
import com.soldario.license.LicenseData;
import com.soldario.license.LicenseValidationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** root object represents chart engine maintain list of areas and series objects.<br> 
 * you can render it on canvas with draw method.
 * @see {@link ChartSeries}, {@link ChartNamedCollection}, {@link ChartLayoutElement} */
public final class ChartEngine extends ChartElement {
	/** license object. */
	public final LicenseData LICENSE = new LicenseData();	
	/** used to validate runtime. */
	private static final BigInteger PUBLIC_KEY = new BigInteger("-38237767443290929755771687616655737277977834956743494307704555870155716054006743544037283304555584615241993806127994709421477135147530771461994997633532299934072995986298918162581354681925272734592041600130135994547665882750665054120658309628194352216258589390858999311860488408789759026056671788183102167150569419294068756928396724058738844195441371931387699133879215377180487176825476922328184034769552336187655331743854505342292262897346208264084888468117325497242040985285849032686748143684134513248294529307846242039915396219060988924407463879730166318585047206662705346950314366393418640158912074092311413176159543798943661011201179940809082639773663103669108392129315705373038622672942319173523880692859308218090110023561758662274654174550599621506750883780552957564885811488854105994391379388471061606968042246787512924257842574816299500629123923891102008862737863352329250905721949489764713052126930703531783023654218175205011456093167767376625288");
	
	/** chart stores areas for drawing series. */
	private ChartNamedCollection<ChartArea> m_areas = null;
	/** chart stores all series. */
	private ChartNamedCollection<ChartSeries> m_series = null;
	/** chart stores legends. */
	private ChartNamedCollection<ChartLegend> m_legends = null;	
	/** chart stores all annotations object. */
	private ChartCollection<ChartAnnotation> m_annotations = null;
	/** chart stores titles. */
	private ChartCollection<ChartTitle> m_titles = null;	
	
	/** chart area, in pixels. */
	private Rect m_bounds = new Rect();	
	/** use anti aliasing for rendering paint. */
	private boolean m_antiAlias = true;
	/** used for default series generator. */
	private ChartPalette m_palette = ChartPalette.Rainbow;	
	/** spacing between elements in chart. */
	private int m_elemetsSpacing = 10;
	/** if chart should align areas automatically. true = default. 
	 * @apinote this style interaction between areas may cause unpredicted results. */
	private boolean m_autoAlignAreas = true;
	/** state flags. */
	private int m_stateFlags = 0;
	
	/** listener for invalidate event. */
	private ArrayList<IInvalidateListener> m_invalidateListeners = new ArrayList<IInvalidateListener>();
	
	/** indicates that series should be layouted. */
	protected final static int NEED_LAYOUT = 1;
	/** indicates that series has been changed. */
	protected final static int SERIES_CHANGED = 16;
	/** indicates that points has been changed. */
	protected final static int POINTS_CHANGED = 32;
	/** indicates that areas has been changed. */
	protected final static int AREAS_CHANGED = 64;
	/** indicates that titles has been changed. */
	protected final static int TITLES_CHANGED = 128;
	/** indicates that legends has been changed. */
	protected final static int LEGENDS_CHANGED = 256;	
	/** indicates that annotation shapes has been changed. */
	protected final static int ANNOTATIONS_CHANGED = 512;
	
	/** creates a new Chart object; validates the license if it is not loaded yet. */
	public ChartEngine() {
		// Validation throws LicenseValidationException when the license file is missing,
		// unreadable, invalid or expired, so the engine is not constructed in those cases.
		if (LICENSE.isEmpty()) {
			validateLicense();
		}
		
		// These listeners attach each added area, series or legend to this engine and detach each
		// removed one.
		m_areas = new ChartNamedCollection<ChartArea>(new AreasListener(), "area");
		m_series = new ChartNamedCollection<ChartSeries>(new SeriesListener(), "series");
		m_legends = new ChartNamedCollection<ChartLegend>(new LegendsListener(), "legend");
		
		final ChartCollection.IChangeListener<ChartTitle> titlesListener = new ChartCollection.IChangeListener<ChartTitle>() {
			@Override
			public void onChanged(ChartTitle title, ChartTitle oldValue, int index) {
				// Titles take space from the layout, so any change to them forces a new layout.
				invalidate(NEED_LAYOUT | TITLES_CHANGED);
			}
		};
		m_titles = new ChartCollection<ChartTitle>(titlesListener);
		
		m_annotations = new ChartCollection<ChartAnnotation>(
				new ChartCollection.IChangeListener<ChartAnnotation>() {
					@Override
					public void onChanged(ChartAnnotation instance, ChartAnnotation old, int index) {
						// Annotations take no part in onLayout, so only the change flag is set.
						invalidate(ANNOTATIONS_CHANGED);						
					}
				});		
	}
	
	/** Creates chart and read data from xml resource.
	 * @param res application resources object.
	 * @param resId resource id for xml data file. */
	public ChartEngine(Resources res, int resId) {
		this(res, res.getXml(resId));
	}

	public ChartEngine(Resources res, XmlPullParser parser) {
		this();
		
		try {
			// This skips the prolog up to the root element, so inflate starts with the root's
			// attributes.
			while (parser.next() != XmlPullParser.START_TAG) {}
			
			ChartElement.inflate(this, res, parser);
		} catch (XmlPullParserException e) {
			// Parse errors are printed and swallowed. The engine keeps whatever was inflated
			// before the error.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** set this property to true to use anti aliasing when draw on canvas. */
	public void setAntiAlias(boolean value) {
		this.m_antiAlias = value;
	}
	
	/** @return current value of this property. */
	public boolean getAntiAlias() {
		return m_antiAlias;
	}
	
	/** @return the reference to area collection. */
	public ChartNamedCollection<ChartArea> getAreas() {
		return m_areas;
	}
	
	/** collection of series in chart. */
	public ChartNamedCollection<ChartSeries> getSeries() {
		return m_series;
	}
	
	/** list of legend object associated with chart. */
	public ChartNamedCollection<ChartLegend> getLegends() {
		return m_legends;
	}
	
	/** title collection. */
	public ChartCollection<ChartTitle> getTitles() {
		return m_titles;
	}
	
	/** annotations on the chart like line or bar marks. */
	public ChartCollection<ChartAnnotation> getAnnotations() {
		return m_annotations;
	}
	
	/** set engine position & size. */
	public void setBounds(Rect position) {
		this.m_bounds.set(position);
		
		// The flag is set directly and no listener is notified. Layout runs on the next draw.
		m_stateFlags |= NEED_LAYOUT;
	}
	
	/** shorthand for set bound from 0, 0 point. */
	public void setBounds(int width, int height) {
		m_bounds.set(0, 0, width, height);
		
		m_stateFlags |= NEED_LAYOUT;
	}
	
	/** chart area if chart is under panel build by two point V1(left, top) and V2(right, bottom).*/
	public Rect getBounds() {
		return m_bounds;
	}

	/** put palette to chart.
	 * @apinote invalidate chart, lazy operation. */
	public void setPalette(ChartPalette value) {
		this.m_palette = value;
		// Zero sets no flag, but listeners are still notified so the chart is redrawn with the new
		// palette.
		invalidate(0);
	}
	
	/** pull default palette from chart. used when series have not his own colors. 
	 * @return currently associated palette object. */
	public ChartPalette getPalette() {
		return m_palette;
	}
	
	/** Set spacing between elements in chart.<br>
	 * @param spacing new gap between objects. in pixels.
	 */
	public void setSpacing(int spacing) {
		m_elemetsSpacing = spacing;
		invalidate(NEED_LAYOUT);
	}
	
	/** Get spacing between elements in chart.
	 * @return space between elements. in pixels. */
	public int getSpacing() {
		return m_elemetsSpacing;
	}
	
	/** if chart should align areas automatically. true = default. 
	 * @apinote this style may cause unpredicted results. */
	public boolean getAutoAlignAreas() {
		return m_autoAlignAreas;
	}
	
	/** if chart should align areas automatically. true = default. 
	 * @apinote this style may cause unpredicted results. */
	public void setAutoAlignAreas(boolean value) {
		if (this.m_autoAlignAreas != value) {
			this.m_autoAlignAreas = value;
			invalidate(NEED_LAYOUT);
		}
	}
	
	/** set new listener on invalidate. */
	public void addInvalidateListener(IInvalidateListener listener) {
		this.m_invalidateListeners.add(listener);
	}	
	
	/** remove registered invalidate listener. */
	public void removeInvalidateListener(IInvalidateListener listener) {
		this.m_invalidateListeners.remove(listener);
	}
		
	/** draw series data on canvas.
	 * @param canvas element where it should be renedered. */
	public void draw(Canvas canvas) {
		// Layout is lazy and runs at most once per draw, only when it has been flagged.
		if (isStateSet(ChartEngine.NEED_LAYOUT)) {
			onLayout(m_bounds.left, m_bounds.top, m_bounds.right, m_bounds.bottom);
		}
		
		// Later groups paint over earlier ones, so annotations end up on top.
		for (final ChartArea area : m_areas) {
			area.draw(canvas);
		}
		
		for (final ChartLegend legend : m_legends) {
			legend.draw(canvas);
		}
		
		for (final ChartTitle title : m_titles) {
			title.draw(canvas);
		}
		
		for (final ChartAnnotation annotation : m_annotations) {
			annotation.draw(canvas, this);
		}
		
		// All flags are cleared after one draw, so every pending change counts as handled.
		m_stateFlags = 0;
	}
	
	/** save chart image into stream as PNG.
	 * @param stream stream to save information. */
	public void save(OutputStream stream) {
		// The bitmap matches the bounds' size. A zero width or height makes createBitmap throw
		// IllegalArgumentException.
		final Bitmap bitmap = Bitmap.createBitmap(m_bounds.width(), m_bounds.height(), Bitmap.Config.ARGB_8888);
		save(bitmap, false);

		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
	}
	
	/** render chart content into image.
	 * @param bitmap the image to draw chart in it.
	 * @param normalize layout chart to the image size instead of original bounds. */
	public void save(Bitmap bitmap, boolean normalize) {
		final Canvas canvas = new Canvas(bitmap);
		if (normalize) {
			onLayout(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// A pending layout would refit the chart to m_bounds in draw.
			m_stateFlags &= ~NEED_LAYOUT;
		} else {
			// This shift places the bounds' top-left corner at the bitmap origin.
			canvas.translate(-m_bounds.left, -m_bounds.top);
		}
		
		draw(canvas);
		if (normalize) {
			// The layout was fitted to the bitmap, so the chart must be laid out again for
			// m_bounds.
			invalidate(NEED_LAYOUT);
		}
	}

	/** @return true if specified flag is set. */
	protected boolean isStateSet(int flag) {
		return (m_stateFlags & flag) != 0;
	}

	/* processes elements layout. */
	private void onLayout(int leftPos, int topPos, int rightPos, int bottomPos) {
		final Rect childRect = new Rect(leftPos, topPos, rightPos, bottomPos);
		// Spacing is a margin on all four sides. For example, 400x300 with spacing 10 leaves
		// 380x280.
		childRect.inset(m_elemetsSpacing, m_elemetsSpacing);
		
		// layout, priority: TITLES, LEGENDS, AREAS.
		layoutElements(m_titles, childRect);
		// Legends get only the space left by titles, because layoutElements shrinks childRect in
		// place.
		layoutElements(m_legends, childRect);		
		
		// For example, height 280 with 3 areas and spacing 10 gives (280 - 20) / 3 = 86 pixels per
		// area. The 2 leftover pixels stay unused.
		final int areasHeight = childRect.height() - m_elemetsSpacing * (m_areas.size() - 1);
		// With no areas this stays 0 instead of dividing by zero.
		final int singleAreaHeight = m_areas.size() > 0 ? areasHeight / m_areas.size() : 0;
		int childTop = childRect.top;
		
		// common areas layout.
		for (final ChartArea area : m_areas) {
			// Areas without auto layout keep their own position and take no slot, so the next slot
			// does not move down.
			if (area.isAutoLayout()) {
				final Rect childArea = new Rect(childRect);
				childArea.top = childTop;
				childArea.bottom = childTop + singleAreaHeight;
				
				area.layout(childArea);
				childTop += singleAreaHeight + m_elemetsSpacing;
			}
		}

		// process align.
		if (m_autoAlignAreas) {
			// These become the rightmost left edge and the leftmost right edge of the series
			// bounds, which is the horizontal range shared by all areas.
			int sharedLeft = 0;
			int sharedRight = Integer.MAX_VALUE;
			
			for (final ChartArea area : m_areas) {
				// Series bounds come from the first layout pass, so this pass must run after it.
				area.ensureRefresh();
				sharedLeft = (int) Math.max(sharedLeft, area.getSeriesBounds().left);
				sharedRight = (int) Math.min(sharedRight, area.getSeriesBounds().right);
			}
			
			int realTop = childRect.top;
			for (final ChartArea area : m_areas) {
				if (area.isAutoLayout()) {
					final Rect childArea = new Rect(childRect);
					childArea.top = realTop;
					childArea.bottom = realTop + singleAreaHeight;

					// For example, a shared left of 60 and an area series left of 40 move the area
					// 20 pixels right, so its series start at 60.
					childArea.left += (int) (sharedLeft - area.getSeriesBounds().left);
					childArea.right -= (int) (area.getSeriesBounds().right - sharedRight);
					
					area.layout(childArea);
					realTop += singleAreaHeight + m_elemetsSpacing;
				}				
			}
		}
	}
	
	/** reserves space for docked elements. 
	 * @param elements ordered list of docked elements. 
	 * @param childRect target place to draw. */
	private void layoutElements(final Iterable<? extends ChartLayoutElement> elements, Rect childRect) {
		// Each element is measured against the rectangle as it was on entry, not against the space
		// left by earlier elements.
		final int preferedWidth = childRect.width();
		final int preferedHeight = childRect.height();
		final Rect targetPos = new Rect();
		
		for (final ChartLayoutElement elem : elements) {
			if (elem.getVisible()) {
				targetPos.set(childRect);
				elem.measure(preferedWidth, preferedHeight);
				
				// Each dock takes a strip from that side and shrinks childRect for later elements
				// and areas. A dock not listed keeps the whole remaining rectangle.
				switch (elem.getDock()) {
				case Left:
					targetPos.right = childRect.left + elem.getMeasureWidth();
					childRect.left += elem.getMeasureWidth() + m_elemetsSpacing;
					break;
				case Top:
					targetPos.bottom = childRect.top + elem.getMeasuredHeight();
					childRect.top += elem.getMeasuredHeight() + m_elemetsSpacing;
					break;
				case Right:
					targetPos.left = childRect.right - elem.getMeasureWidth();
					childRect.right -= elem.getMeasureWidth() + m_elemetsSpacing;
					break;
				case Bottom:
					targetPos.top = childRect.bottom - elem.getMeasuredHeight();
					childRect.bottom -= elem.getMeasuredHeight() + m_elemetsSpacing;
					break;
				}
				
				elem.doLayout(targetPos);
			}
		}
	}

	/** counts change and notifies invalidate listeners.<br>
	 * @param changeId information to process (chart: Series/Points change).
	 * @remark does not need to call layout() - it will be called on next draw when NEED_LAYOUT is set. */
	protected void invalidate(int changeId) {
		// Flags accumulate with OR until draw clears them.
		m_stateFlags|= changeId;
		
		// Listeners are notified on every call, even when the flag was already set.
		for (final IInvalidateListener listener : m_invalidateListeners) {
			listener.onInvalidate();
		}
	}

	@Override
	protected ChartEngine getChart() {
		return this;
	}
	
	@Override
	protected void inflateAttributes(Resources res, String attrName, int attrIndex, AttributeSet set) {
		if ("palette".equalsIgnoreCase(attrName)) {
			// A value of -1 means the attribute is not a resource reference. Without resources the
			// palette is ignored.
			final int resId = set.getAttributeResourceValue(attrIndex, -1);
			if (resId != -1 && res != null) {
				setPalette(new ChartPalette(res.getIntArray(resId)));
			}
		} else if ("spacing".equalsIgnoreCase(attrName)) {
			// This is assigned directly, with no layout flag and no listener notification.
			m_elemetsSpacing = set.getAttributeIntValue(attrIndex, m_elemetsSpacing);
		}
	}
	
	@Override
	protected ChartElement inflateBeginTag(final String tag) {
		if ("area".equalsIgnoreCase(tag)) {
			// Adding the element fires the listener, which attaches it to this engine before its
			// children are inflated.
			final ChartArea element = new ChartArea();
			m_areas.add(element);
			return element;
		} else if ("legend".equalsIgnoreCase(tag)) {
			final ChartLegend element = new ChartLegend(new LegendItemsProvider.SmartItemsProvider());
			m_legends.add(element);
			return element;
		} else if ("series".equalsIgnoreCase(tag)) {
			final ChartSeries element = new ChartSeries();
			m_series.add(element);
			return element;
		}
		
		// Unknown tags return null, so inflate skips them together with their children.
		return null;
	}
	
	// listeners	
	/** listens for changes in areas property. */
	private class AreasListener implements ChartCollection.IChangeListener<ChartArea> {
		@Override
		public void onChanged(ChartArea value, ChartArea oldValue, int index) {
			if (value != null) {
				// For set both branches run, attaching the new element and detaching the old one.
				value.setChart(ChartEngine.this);
			}
			
			if (oldValue != null) {
				oldValue.setChart(null);
			}
			
			invalidate(NEED_LAYOUT | AREAS_CHANGED);
		}
	}
	/** listens for changes in legends property. */
	private class LegendsListener implements ChartCollection.IChangeListener<ChartLegend> {
		@Override
		public void onChanged(ChartLegend value, ChartLegend oldValue, int index) {
			if (value != null) {
				value.setChart(ChartEngine.this);
			}
			
			if (oldValue != null) {
				oldValue.setChart(null);
			}
			
			invalidate(NEED_LAYOUT | LEGENDS_CHANGED);			
		}
	}
	/** listens to changes in the series property. */
	private class SeriesListener implements ChartCollection.IChangeListener<ChartSeries> {
		@Override
		public void onChanged(ChartSeries value, ChartSeries oldValue, int index) {
			if (value != null) {
				value.setChart(ChartEngine.this);
			}
			
			if (oldValue != null) {
				oldValue.setChart(null);
			}
			
			// Series changes do not set NEED_LAYOUT, so the layout is kept.
			invalidate(SERIES_CHANGED);
		}
	}
	
	/** load external (asset) license file and if file was loaded process content. */ 
	private void validateLicense() throws LicenseValidationException {		
		String coreLicense = null;
		try {
			// The license is read as a classpath resource at this fixed path.
			final InputStream license = ChartEngine.class.getResourceAsStream("/assets/license.lic");
	    	// Only one read of at most 2048 bytes is taken. An empty stream returns -1, and the
	    	// resulting exception is reported as a missing file.
	    	final byte[] buffer = new byte[2048];
	        int read = license.read(buffer);
			coreLicense = EncodingUtils.getAsciiString(buffer, 0, read);
			
			license.close();			
		} catch (Exception e) {
			throw new LicenseValidationException("License file was not found by location /assets/license.lic");
		}
		
		// The key must be set before license data is generated from the file content.
		LicenseCreator.setPublicKey(PUBLIC_KEY);			
		// The file text is parsed as a decimal number. Non-numeric text throws
		// NumberFormatException, which is not caught here.
		LicenseCreator.generateLicenseData(new BigInteger(coreLicense), LICENSE);
		if (!LICENSE.isValid()) {
			// Expired licenses get their own message, apart from other invalid ones.
			if (!LICENSE.isExpired()) {
				throw new LicenseValidationException("License is not valid.");
			} else {
				throw new LicenseValidationException("License is expired.");
			}
		}
	}
}
