/*
 * Builds a sideways-scrolling table in code. initTable creates the body, the loading line and the
 * header, the setters store styles and flags (several rebuild the header), and setRows fills the
 * body with text cells, buttons and optional check boxes or radio buttons. Selection is read back
 * through getSelectedIndex, getSelectedIndexes and the check helpers. initTable must run first,
 * because setRows and setColumnOptions use the body and header it creates.
 */
package cn.galvizo.trade.table;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.List;
import java.util.Vector;

/**
 * The table of the trade screens (root of layout ctrade_scrolltable): a header row and rows of
 * text cells, scrolling sideways together; an optional last column of buttons, a check box per
 * row (multi select) or a radio button per row (single select), and an optional header choice
 * (setColumnOptions) whose change is reported as onItemsChanged.
 */
public class CScrollTable extends LinearLayout {
	/**
	 * Static, so the gaps are shared by every table and apply only to cells made after they
	 * change.
	 */
	private static int horizontalGap = 10;
	private static int verticalGap = 10;
	/**
	 * Every text cell and button is 160 wide, which keeps the columns of the separate header and
	 * row layouts aligned.
	 */
	private static final int CELL_WIDTH = 160;

	/**
	 * Row index or -1 for none; clearRows resets it, and getSelectedIndex returns it outside
	 * single select.
	 */
	public int selectedRow = -1;
	public int rowBackground = Color.WHITE;
	public int selectedRowBackground = 0xFFB0D0FF;
	public OnItemSelectedListener itemClickListener = null;
	public OnCheckStateListener checkChangeListener = null;
	public SelectionCallback selectionCallback = null;
	/**
	 * One radio button per row in row order, filled by setRows only when single select and
	 * selectable are both on, so an index here is a row number.
	 */
	public Vector radioButtons = new Vector();

	private final Vector checkBoxes = new Vector();
	private final Vector rowViews = new Vector();
	private LinearLayout body = null;
	private LinearLayout headerRow = null;
	private TextView loadingView = null;
	private ItemsChangedListener itemsChangedListener = null;
	private String[] headers = null;
	private String firstHeader = null;
	private String buttonHeader = null;
	private boolean buttonColumn = false;
	private int columnCount = 0;
	private boolean multiSelect = false;
	private boolean singleSelect = false;
	private boolean selectAll = false;
	private boolean selectable = true;
	private boolean grid = false;
	private int contentTextColor = Color.BLACK;
	private int contentTextSize = 16;
	private int titleTextColor = Color.BLACK;
	private int titleTextSize = 16;
	private int titleBackgroundColor = 0xFFD0D0D0;
	private int titleBackgroundResource = 0;
	private int lineWidth = 1;
	/**
	 * Survives header rebuilds: buildHeader moves it into each new header row.
	 */
	private Spinner optionSpinner = null;
	private int optionIndex = 0;

	public CScrollTable(Context context) {
		super(context);
	}

	public CScrollTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setHorizontalGap(int gap) {
		horizontalGap = gap;
	}

	public static void setVerticalGap(int gap) {
		verticalGap = gap;
	}

	/** Builds the empty table: a sideways-scrolling body with the header row and a loading line. */
	public final void initTable() {
		// Clearing first means a second call starts from an empty view instead of stacking a
		// second body.
		removeAllViews();
		setOrientation(VERTICAL);
		// Header and rows share one vertical body inside the HorizontalScrollView, so they scroll
		// sideways together, while the loading line sits outside it and does not scroll.
		HorizontalScrollView scroll = new HorizontalScrollView(getContext());
		body = new LinearLayout(getContext());
		body.setOrientation(VERTICAL);
		scroll.addView(body);
		addView(scroll, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		loadingView = new TextView(getContext());
		loadingView.setText("正在加载...");
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setVisibility(GONE);
		addView(loadingView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		buildHeader();
	}

	/**
	 * The content setters affect only cells made by later setRows calls, while the title setters
	 * below rebuild the header at once.
	 */
	public final void setContentTextColor(int color) { contentTextColor = color; }
	public final void setContentTextSize(int size) { contentTextSize = size; }
	public final void setTitleTextColor(int color) { titleTextColor = color; buildHeader(); }
	public final void setTitleTextSize(int size) { titleTextSize = size; buildHeader(); }
	public final void setLineWidth(int width) { lineWidth = width; }
	public final void setTitleBackgroundColor(int color) { titleBackgroundColor = color; titleBackgroundResource = 0; buildHeader(); }
	public final void setTitleBackgroundResource(int res) { titleBackgroundResource = res; buildHeader(); }
	/** "grid" separates the cells with lines of lineWidth. */
	public final void setTableStyle(String style) { grid = "grid".equals(style); }
	public final void setColumnCount(int count) { columnCount = count; }
	public final void setHeaders(String[] titles) { headers = titles; buildHeader(); }
	public final void setFirstHeader(String title) { firstHeader = title; buildHeader(); }
	public final void addButtonColumn() { buttonColumn = true; buildHeader(); }
	public final void setButtonHeader(String title) { buttonHeader = title; buildHeader(); }
	/**
	 * The selection flags are read by buildHeader and setRows but rebuild nothing, so set them
	 * before initTable (or before another header rebuild) and before setRows.
	 */
	public final void setMultiSelect(boolean on) { multiSelect = on; }
	public final void setSingleSelect(boolean on) { singleSelect = on; }
	public final void setSelectAll(boolean on) { selectAll = on; }
	public final void setSelectable(boolean on) { selectable = on; }
	public final boolean isMultiSelect() { return multiSelect; }
	public final boolean isSingleSelect() { return singleSelect; }
	public final boolean isSelectAll() { return selectAll; }
	public final void setItemsChangedListener(ItemsChangedListener l) { itemsChangedListener = l; }
	public final void setOnCheckStateListener(OnCheckStateListener l) { checkChangeListener = l; }
	public final void setOnItemSelectedListener(OnItemSelectedListener l) { itemClickListener = l; }
	public final void setSelectionCallback(SelectionCallback l) { selectionCallback = l; }
	public final int getRowCount() { return rowViews.size(); }
	public final int getCurrentRow() { return selectedRow; }

	/** Shows or hides the loading line. */
	public final void setLoading(boolean loading) {
		if (loadingView != null)
			loadingView.setVisibility(loading ? VISIBLE : GONE);
	}

	private TextView cell(String text, boolean title) {
		TextView v = new TextView(getContext());
		v.setText(text == null ? "" : text);
		v.setTextColor(title ? titleTextColor : contentTextColor);
		v.setTextSize(title ? titleTextSize : contentTextSize);
		v.setGravity(Gravity.CENTER);
		// Half of each gap goes on each side, so neighbouring cells are a whole gap apart; with
		// the default 10 the padding is 5.
		v.setPadding(horizontalGap / 2, verticalGap / 2, horizontalGap / 2, verticalGap / 2);
		LayoutParams lp = new LayoutParams(CELL_WIDTH, LayoutParams.WRAP_CONTENT);
		// In grid style each cell keeps a lineWidth gap to its right and below it.
		if (grid)
			lp.setMargins(0, 0, lineWidth, lineWidth);
		v.setLayoutParams(lp);
		return v;
	}

	private void buildHeader() {
		// Before initTable there is no body, so the header setters only store their values, and
		// the call inside initTable builds the header from them.
		if (body == null)
			return;
		if (headerRow != null) {
			body.removeView(headerRow);
			// A view can have only one parent, so the spinner is taken out of the old header
			// before it is added to the new one.
			headerRow.removeView(optionSpinner);
		}
		headerRow = new LinearLayout(getContext());
		if (titleBackgroundResource != 0)
			headerRow.setBackgroundResource(titleBackgroundResource);
		else
			headerRow.setBackgroundColor(titleBackgroundColor);
		headerRow.setOnClickListener(new NoOpClickListener(this));
		if (multiSelect || singleSelect)
			headerRow.addView(cell("", true), new LayoutParams(64, LayoutParams.WRAP_CONTENT));
		if (firstHeader != null)
			headerRow.addView(cell(firstHeader, true));
		for (int i = 0; headers != null && i < headers.length; i++)
			headerRow.addView(cell(headers[i], true));
		if (optionSpinner != null)
			headerRow.addView(optionSpinner);
		if (buttonColumn)
			headerRow.addView(cell(buttonHeader, true));
		body.addView(headerRow, 0);
	}

	/**
	 * Puts a choice of options (e.g. the market of the rows) into the header; choosing another
	 * reports onItemsChanged. column is the caption shown before the choice.
	 */
	public final void setColumnOptions(String column, String[] options, int defaultIndex) {
		TextView caption = cell(column, true);
		optionSpinner = new Spinner(getContext());
		optionSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, options));
		// An out-of-range default falls back to the first option: index 5 of three options gives
		// 0.
		optionIndex = defaultIndex >= 0 && defaultIndex < options.length ? defaultIndex : 0;
		optionSpinner.setSelection(optionIndex);
		optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent, View view, int position, long id) {
				// Picking the current position again is not a change, so the spinner's report of
				// its initial selection does not fire onItemsChanged.
				if (position == optionIndex)
					return;
				optionIndex = position;
				if (itemsChangedListener != null)
					itemsChangedListener.onItemsChanged();
			}

			public void onNothingSelected(AdapterView parent) {
			}
		});
		buildHeader();
		// buildHeader placed the spinner in the new header; inserting the caption at the spinner's
		// index pushes the spinner one place right, so the caption reads first.
		headerRow.addView(caption, headerRow.indexOfChild(optionSpinner));
	}

	/** The option chosen in the header (setColumnOptions), 0 without options. */
	public final int getSelectedOption() {
		return optionIndex;
	}

	public final void clearRows() {
		for (int i = 0; i < rowViews.size(); i++)
			body.removeView((View) rowViews.get(i));
		rowViews.clear();
		checkBoxes.clear();
		radioButtons.clear();
		selectedRow = -1;
	}

	/** Shows rows: each a List of cell texts (String) and, last, a ButtonConfig for the button column. */
	public final void setRows(List rows) {
		// The old rows, check boxes, radio buttons and selected row go first, so the new lists
		// start at 0 and each index matches the row number r.
		clearRows();
		for (int r = 0; r < rows.size(); r++) {
			List cells = (List) rows.get(r);
			LinearLayout row = new LinearLayout(getContext());
			row.setBackgroundColor(rowBackground);
			CheckBox check = null;
			RadioButton radio = null;
			// Check boxes take precedence when both selection flags are set, and neither control
			// is made when selectable is false.
			if (multiSelect && selectable) {
				check = new CheckBox(getContext());
				check.setOnCheckedChangeListener(new CheckChangeListener(this, r));
				checkBoxes.add(check);
				row.addView(check, new LayoutParams(64, LayoutParams.WRAP_CONTENT));
			} else if (singleSelect && selectable) {
				radio = new RadioButton(getContext());
				radio.setOnCheckedChangeListener(new RadioCheckChangeListener(this, r));
				radioButtons.add(radio);
				row.addView(radio, new LayoutParams(64, LayoutParams.WRAP_CONTENT));
			}
			for (int c = 0; c < cells.size(); c++) {
				Object value = cells.get(c);
				// A ButtonConfig becomes a button with its text, background and listener. Any
				// other value is shown through String.valueOf, so a null cell reads "null".
				if (value instanceof ButtonConfig) {
					ButtonConfig bc = (ButtonConfig) value;
					Button b = new Button(getContext());
					b.setText(bc.text);
					b.setBackgroundResource(bc.backgroundRes);
					b.setOnClickListener(bc.clickListener);
					row.addView(b, new LayoutParams(CELL_WIDTH, LayoutParams.WRAP_CONTENT));
				} else {
					TextView t = cell(String.valueOf(value), false);
					// The first text cell gets a different listener class from the other cells;
					// both are given the row index r.
					t.setOnClickListener(c == 0 ? (OnClickListener) new IndexedClickListener(this, r) : new IndexClickListener(this, r));
					row.addView(t);
				}
			}
			if (selectable)
				row.setOnClickListener(new RowClickListener(this, check, radio, r));
			else
				row.setOnClickListener(new NoOpRowClickListener(this));
			rowViews.add(row);
			body.addView(row);
		}
		setLoading(false);
	}

	/** Colours row index (ignored when there is no such row). */
	public final void setRowBackground(int index, int color) {
		if (index >= 0 && index < rowViews.size())
			((View) rowViews.get(index)).setBackgroundColor(color);
	}

	/** A row was chosen: in single select its radio button is checked. */
	public final void onRowSelected(int index) {
		// Outside single select, or for an index with no radio button, nothing changes.
		if (singleSelect && index >= 0 && index < radioButtons.size())
			((RadioButton) radioButtons.get(index)).setChecked(true);
	}

	/** The chosen row in single select, else -1. */
	public final int getSelectedIndex() {
		// The first checked radio button wins. With none checked, single select gives -1 and the
		// other modes give selectedRow.
		for (int i = 0; i < radioButtons.size(); i++)
			if (((RadioButton) radioButtons.get(i)).isChecked())
				return i;
		return singleSelect ? -1 : selectedRow;
	}

	/** The checked rows in multi select (all rows with select all). */
	public final int[] getSelectedIndexes() {
		Vector v = new Vector();
		// Rows are walked through rowViews, not checkBoxes, so selectAll reports rows even when
		// they have no check box. For three rows with only row 1 checked, the result is {1}.
		for (int i = 0; i < rowViews.size(); i++)
			if (selectAll || (i < checkBoxes.size() && ((CheckBox) checkBoxes.get(i)).isChecked()))
				v.add(Integer.valueOf(i));
		int[] r = new int[v.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = ((Integer) v.get(i)).intValue();
		return r;
	}

	public final boolean hasSelectedItems() {
		// True when a check box is checked, when select all is on and there are rows, when a radio
		// button is checked, or when a row is selected outside single select.
		return getSelectedIndexes().length > 0 || getSelectedIndex() >= 0;
	}

	public final void checkAll() {
		for (int i = 0; i < checkBoxes.size(); i++)
			((CheckBox) checkBoxes.get(i)).setChecked(true);
	}

	public final void uncheckAll() {
		for (int i = 0; i < checkBoxes.size(); i++)
			((CheckBox) checkBoxes.get(i)).setChecked(false);
	}

	public final boolean isAllChecked() {
		// False when there are no check boxes. With selectAll on and a check box on every row, it
		// is true whatever is checked.
		return checkBoxes.size() > 0 && getSelectedIndexes().length == checkBoxes.size();
	}

	public final boolean hasUncheckedRows() {
		// With selectAll the count equals the row count, so this stays false whenever every row
		// has a check box.
		return getSelectedIndexes().length < checkBoxes.size();
	}
}
