/*
 * Shows statistics for the racket chosen in a spinner as three charts: bars of string-job counts
 * per entry, a donut of the same counts with percentages, and a line of counts per month.
 * onCreateView inflates the layout and stores it in the static rootView. It then loads data for
 * the static selectedIndex from RacketDatabaseHelper and configures every chart. refreshCharts
 * reloads the data and rebuilds the charts from that static state, so the spinner listener and
 * other classes can call it, but only once rootView is set. In both, the first and last count
 * entries are edges: they are not raised to 0.05, get no axis label and form no slice.
 */
package app.racket;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.ui.Anchor;
import com.androidplot.ui.HorizontalPositioning;
import com.androidplot.ui.VerticalPositioning;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.PointLabeler;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.marc_keller.racketdb.R;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatsFragment extends Fragment {
    /**
     * Shared by all instances and by refreshCharts; set from the spinner row id and clamped to the
     * last label index before each data load.
     */
    public static int selectedIndex = 0;

    public RacketDatabaseHelper store;
    public List<String> racketNames;
    /**
     * Counts per entry for the selected racket; bars, slices and RacketLabelFormat read it by
     * position.
     */
    public List<Integer> counts;
    /**
     * One count per month position of the line chart, named by MonthFormat.
     */
    public List<Integer> timeCounts;
    /**
     * Value per count position, shown as bar axis label and slice name; needs an element at every
     * inner index of counts.
     */
    public List<Integer> ids;
    /**
     * Static so refreshCharts can reach the charts; holds the view from the latest onCreateView.
     */
    public static View rootView;

    public ArrayAdapter<String> spinnerAdapter;
    public AppCompatSpinner historySpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stored before the listener and adapter are set, so a selection that calls refreshCharts
        // finds this view.
        rootView = inflater.inflate(R.layout.fragment_b, container, false);

        historySpinner = rootView.findViewById(R.id.spinnerHistory);

        historySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // ArrayAdapter reports the position as row id, so this is the selected position.
                selectedIndex = (int) id;
                StatsFragment.refreshCharts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        store = new RacketDatabaseHelper(this.getActivity());

        racketNames = store.getRacketLabels();
        // Keeps the index inside the label list, e.g. 4 with three labels becomes 2; an empty list
        // gives -1.
        selectedIndex = Math.min(selectedIndex, racketNames.size() - 1);
        counts = store.getStringJobCountsPerRacket(selectedIndex);
        timeCounts = store.countStringJobsByMonth(selectedIndex);
        ids = store.getRacketValuesForModel(selectedIndex);

        spinnerAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.multiple_spinner_item, racketNames);
        spinnerAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
        historySpinner.setAdapter(spinnerAdapter);

        // Needs at least one label; the placeholder text as first item means no racket exists, so
        // the spinner is locked.
        if (spinnerAdapter.getItem(0).equals(getResources().getString(R.string.pleaseAddRacket))) {
            historySpinner.setEnabled(false);
            historySpinner.setClickable(false);
        } else {
            historySpinner.setEnabled(true);
            historySpinner.setClickable(true);
        }

        XYPlot plotCount = rootView.findViewById(R.id.plotCount);
        // True when every count is zero, found by comparing with a zero list of the same length;
        // an empty list also counts as empty.
        boolean empty = counts.equals(new ArrayList<Integer>(Collections.nCopies(counts.size(), 0)));

        ArrayList<Float> countsFloat = new ArrayList<>();
        for (int i = 0; i < counts.size(); i++) {
            float entry = 1f*counts.get(i);
            // Inner zero bars get height 0.05 so they stay visible as thin bars; CountPointLabeler
            // rounds that back to 0 and prints nothing, while edge entries keep their real value.
            if ((entry == 0) && (i != 0) && (i != counts.size()-1)) {entry = 0.05f;}
            countsFloat.add(entry);
        }

        XYSeries countSeries = new SimpleXYSeries(countsFloat, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Stringjob Series");
        // Border colour 0 is fully transparent.
        BarFormatter countFormat = new BarFormatter(ContextCompat.getColor(requireContext(), R.color.green),0);
        countFormat.setPointLabelFormatter(new PointLabelFormatter(Color.WHITE,0,50));
        countFormat.setPointLabeler(new CountPointLabeler(this));

        plotCount.clear(); // Clear previous data from plotCount
        plotCount.addSeries(countSeries, countFormat);
        plotCount.redraw();

        plotCount.setPlotMargins(10, 0, 10, 30);
        plotCount.setPlotPadding(20, 10, 20, 10);
        plotCount.getGraph().setMargins(0, 0, 0, 0);
        plotCount.getGraph().setPadding(0, 0, 0, 110);
        // Keeps the axis to roughly six steps: a maximum count of 14 gives floor(14/6)+1 = 3, and
        // the +1 keeps the step at least 1 when all counts are 0.
        plotCount.setRangeStep(StepMode.INCREMENT_BY_VAL, Math.floor((1.0*Collections.max(counts))/6.0)+1);
        plotCount.getDomainTitle().position(0, HorizontalPositioning.ABSOLUTE_FROM_CENTER, 0, VerticalPositioning.ABSOLUTE_FROM_BOTTOM, Anchor.BOTTOM_MIDDLE);
        // All-zero data gets a fixed 0 to 0.5 range so the axis still has height; otherwise the
        // bounds follow the data.
        if (!empty){
            plotCount.setRangeBoundaries(0,0, BoundaryMode.AUTO);
        } else {
            plotCount.setRangeBoundaries(0,0.5, BoundaryMode.FIXED);
        }
        // Bar layout is only set when there is data; bars are placed with a fixed 20 dp gap,
        // converted to pixels.
        if (!empty){
            BarRenderer renderer = plotCount.getRenderer(BarRenderer.class);
            renderer.setBarOrientation(BarRenderer.BarOrientation.SIDE_BY_SIDE);
            renderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_GAP, PixelUtils.dpToPix(20));
        }
        plotCount.getLayoutManager().remove(plotCount.getTitle());

        // RacketLabelFormat reads this fragment's counts and ids fields on each format call.
        plotCount.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new RacketLabelFormat(this));

        PieChart plotDistr = rootView.findViewById(R.id.plotDistr);
        plotDistr.clear(); // Clear previous data from plotDistr

        // The fill colour used for drawing is resolved and set on the fill paint below, before
        // redraw.
        SegmentFormatter segFormatter = new SegmentFormatter(R.color.green);

        String[] percents = new String[counts.size()];
        // The sum over all entries, edges included, is the denominator of every percentage.
        double sum = 0.0;

        for (int count: counts) {
            sum += count;
        }

        for (int i = 1; i < counts.size()-1; i++) {
            // Each percentage is rounded alone: counts 0,1,1,1,0 give sum 3 and 33 for each inner
            // slice, so labels need not total 100; a zero sum gives NaN, which rounds to 0.
            percents[i] = Integer.toString( (int) Math.round(counts.get(i)/sum*100));
        }

        boolean isEmpty = counts.equals(new ArrayList<Integer>(Collections.nCopies(counts.size(), 0)));

        for (int i = 1; i < counts.size()-1; i++) {
            // Only inner entries become slices, named by id and percentage such as "12 (40%)";
            // zero-count entries are still added.
            plotDistr.addSeries(new Segment (Integer.toString(ids.get(i)) +" (" + percents[i] + "%)", counts.get(i)), segFormatter);
        }

        // With all counts zero the slices have no size, so one unit slice fills the donut.
        if (isEmpty) {
            plotDistr.addSeries(new Segment(":-)", 1), segFormatter); 	// Add :-) to empty pie chart
        }

        plotDistr.getRenderer(PieRenderer.class).setStartDegs(0); 			// rotation
        plotDistr.getRenderer(PieRenderer.class).setDonutSize(0.5f, PieRenderer.DonutMode.PERCENT); 	// donut size

        // Every segment shares this formatter object, so these paint changes reach all slices, the
        // placeholder included.
        segFormatter.getFillPaint().setColor(ContextCompat.getColor(requireContext(), R.color.green));
        segFormatter.getLabelPaint().setTextSize(getResources().getDimension(R.dimen.pie_segment_label_font_size));
        segFormatter.getRadialEdgePaint().setColor(ContextCompat.getColor(requireContext(), R.color.grey)); // Slice boundary lines
        segFormatter.getOuterEdgePaint().setColor(ContextCompat.getColor(requireContext(), R.color.grey));
        segFormatter.getInnerEdgePaint().setColor(ContextCompat.getColor(requireContext(), R.color.grey));

        plotDistr.redraw();

        XYPlot plotTime = rootView.findViewById(R.id.plotTime);
        plotTime.clear(); // Clear previous data from plotTime

        // The series is skipped only for a single zero month; longer all-zero lists are drawn and
        // handled by allZeros below.
        boolean emptyTime = (timeCounts.size() == 1 && timeCounts.get(0) == 0);

        XYSeries timeSeries = new SimpleXYSeries(timeCounts, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Time Series");
        LineAndPointFormatter timeFormat = new LineAndPointFormatter();

        timeFormat.setPointLabelFormatter(new PointLabelFormatter(ContextCompat.getColor(requireContext(), R.color.grey), 0, -15));

        if (!emptyTime) {
            plotTime.addSeries(timeSeries, timeFormat);
        }


        plotTime.redraw();
        plotTime.setPlotMargins(10, 0, 10, 30);
        plotTime.setPlotPadding(20, 10, 20, 10);
        plotTime.getGraph().setMargins(0, 0, 0, 0);
        plotTime.getGraph().setPadding(0, 0, 0, 125);
        // Same step rule as the bar chart, e.g. a peak of 7 gives floor(7/6)+1 = 2.
        plotTime.setRangeStep(StepMode.INCREMENT_BY_VAL, Math.floor((1.0*Collections.max(timeCounts))/6)+1);
        plotTime.setRangeLowerBoundary(0, BoundaryMode.FIXED);
        // Leaves 10% headroom above the peak, e.g. 22 for a peak of 20.
        plotTime.setRangeUpperBoundary(Collections.max(timeCounts)*1.1, BoundaryMode.FIXED);
        // Ends true only when every entry is zero: each zero sets it true and the first non-zero
        // breaks with false; an empty list leaves it false.
        boolean allZeros = false;
        for (Integer datum : timeCounts) {
            if (datum != 0) {
                allZeros = false;
                break;
            }
            allZeros = true;
        }
        if (allZeros) {
            // Replaces both bounds above, since a peak of 0 would make the upper bound 0 as well.
            plotTime.setRangeBoundaries(0,0.5, BoundaryMode.FIXED);
        }
        // A transparent fill leaves the area under the line unshaded.
        timeFormat.getFillPaint().setColor(Color.TRANSPARENT);
        timeFormat.getLinePaint().setColor(ContextCompat.getColor(requireContext(), R.color.green));
        timeFormat.getVertexPaint().setColor(ContextCompat.getColor(requireContext(), R.color.green));
        timeFormat.getLinePaint().setStrokeWidth(5f);
        timeFormat.getVertexPaint().setStrokeWidth(20f);

        plotTime.getLayoutManager().remove(plotTime.getTitle());
        // Month labels are counted relative to the current month by MonthFormat.
        plotTime.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new MonthFormat(this));

        return rootView;
    }

    /**
     * Reloads data for selectedIndex and rebuilds the three charts inside rootView, so
     * onCreateView must have run first. Data stays in locals, so the fragment's counts and ids
     * fields keep their old values; anonymous formatters capture the new lists instead. The
     * spinner, plot margins and padding, domain title position, donut shape and the line chart's
     * lower bound are not set here.
     */
    public static void refreshCharts() {

        // The static method has no fragment, so the helper is built on the root view's context.
        RacketDatabaseHelper store = new RacketDatabaseHelper(rootView.getContext());
        selectedIndex = Math.min(selectedIndex, store.getRacketLabels().size() - 1);

        List<Integer> counts = store.getStringJobCountsPerRacket(selectedIndex);
        List<Integer> timeCounts = store.countStringJobsByMonth(selectedIndex);
        List<Integer> ids = store.getRacketValuesForModel(selectedIndex);

        // Find the XYPlot view by its ID
        XYPlot plotCount = rootView.findViewById(R.id.plotCount);
        boolean empty = counts.equals(new ArrayList<Integer>(Collections.nCopies(counts.size(), 0)));

        // Create a list of data points to plot
        ArrayList<Float> countsFloat = new ArrayList<>();
        for (int i = 0; i < counts.size(); i++) {
            float displayBar = 1f*counts.get(i);

            // keep empty inner bars slightly visible; first and last stay zero
            if ((displayBar == 0.0f) && (i != 0) && (i != counts.size()-1)) {
                displayBar = 0.05f;
            }

            countsFloat.add(displayBar);
        }

        // Create a series with the data points
        XYSeries countSeries = new SimpleXYSeries(countsFloat, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Stringjob Series");
        BarFormatter countFormat = new BarFormatter(ContextCompat.getColor(rootView.getContext(), R.color.green),0);
        countFormat.setPointLabelFormatter(new PointLabelFormatter(Color.WHITE,0,50));
        // Same rule as CountPointLabeler: blank when the rounded Y value is 0.
        countFormat.setPointLabeler(new PointLabeler() {
            @Override
            public String getLabel(XYSeries series, int index) {
                if (Math.round((float) series.getY(index)) == 0) {
                    return "";
                } else {
                    return String.valueOf(Math.round((float) series.getY(index)));
                }
            }
        });

        plotCount.clear(); // Clear previous data from plotCount
        plotCount.addSeries(countSeries, countFormat);

        plotCount.redraw();

        plotCount.setRangeStep(StepMode.INCREMENT_BY_VAL, Math.floor((1.0*Collections.max(counts))/6.0)+1);

        if (!empty){
            plotCount.setRangeBoundaries(0,0, BoundaryMode.AUTO);
        } else {
            plotCount.setRangeBoundaries(0,0.5, BoundaryMode.FIXED);
        }

        if (!empty){
            BarRenderer renderer = plotCount.getRenderer(BarRenderer.class);
            renderer.setBarOrientation(BarRenderer.BarOrientation.SIDE_BY_SIDE);
            renderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_GAP, PixelUtils.dpToPix(20));
        }

        // Captures this call's local counts and ids, so axis labels match the freshly loaded data.
        plotCount.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new NumberFormat() {
            @Override
            public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
                if (value != 0 && value != counts.size() - 1) {
                    DecimalFormat df = new DecimalFormat("#");
                    buffer = new StringBuffer(df.format(ids.get((int) value)));
                } else {
                    buffer = new StringBuffer("");
                }
                return buffer;
            }

            @Override
            public StringBuffer format(long value, StringBuffer buffer, FieldPosition position) {
                return null;
            }

            @Override
            public Number parse(String string, ParsePosition position) {
                return null;
            }
        });

        PieChart plotDistr = rootView.findViewById(R.id.plotDistr);
        plotDistr.clear(); // Clear previous data from plotDistr

        SegmentFormatter segFormatter = new SegmentFormatter(R.color.green);

        String[] percents = new String[counts.size()];
        double sum = 0.0;

        for (int count: counts) {
            sum += count;
        }

        for (int i = 1; i < counts.size()-1; i++) {
            percents[i] = Integer.toString( (int) Math.round(counts.get(i)/sum*100));
        }

        boolean isEmpty = counts.equals(new ArrayList<Integer>(Collections.nCopies(counts.size(), 0)));

        for (int i = 1; i < counts.size()-1; i++) {
            plotDistr.addSeries(new Segment (Integer.toString(ids.get(i)) +" (" + percents[i] + "%)", counts.get(i)), segFormatter);
        }

        if (isEmpty) {
            // Here the filler slice has an empty label, unlike the smiley in onCreateView.
            plotDistr.addSeries(new Segment("", 1), segFormatter);
        }

        segFormatter.getFillPaint().setColor(ContextCompat.getColor(rootView.getContext(), R.color.green));
        segFormatter.getLabelPaint().setTextSize(rootView.getResources().getDimension(R.dimen.pie_segment_label_font_size));
        segFormatter.getRadialEdgePaint().setColor(ContextCompat.getColor(rootView.getContext(), R.color.grey)); // Slice boundary lines
        segFormatter.getOuterEdgePaint().setColor(ContextCompat.getColor(rootView.getContext(), R.color.grey));
        segFormatter.getInnerEdgePaint().setColor(ContextCompat.getColor(rootView.getContext(), R.color.grey));

        plotDistr.redraw();


        XYPlot plotTime = rootView.findViewById(R.id.plotTime);
        plotTime.clear(); // Clear previous data from plotTime

        boolean emptyTime = (timeCounts.size() == 1 && timeCounts.get(0) == 0);

        XYSeries timeSeries = new SimpleXYSeries(timeCounts, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Time Series");
        LineAndPointFormatter timeFormat = new LineAndPointFormatter();

        timeFormat.setPointLabelFormatter(new PointLabelFormatter(ContextCompat.getColor(rootView.getContext(), R.color.grey), 0, -15));

        if (!emptyTime) {
            plotTime.addSeries(timeSeries, timeFormat);
        }


        plotTime.setRangeStep(StepMode.INCREMENT_BY_VAL, Math.floor((1.0*Collections.max(timeCounts))/6f)+1);
        // Unlike onCreateView, no lower bound is set here; allZeros below still fixes 0 to 0.5
        // when every month is zero.
        plotTime.setRangeUpperBoundary(Collections.max(timeCounts)*1.1, BoundaryMode.FIXED);
        boolean allZeros = false;
        for (Integer datum : timeCounts) {
            if (datum != 0) {
                allZeros = false;
                break;
            }
            allZeros = true;
        }
        if (allZeros) {
            plotTime.setRangeBoundaries(0,0.5, BoundaryMode.FIXED);
        }
        timeFormat.getFillPaint().setColor(Color.TRANSPARENT);
        timeFormat.getLinePaint().setColor(ContextCompat.getColor(rootView.getContext(), R.color.green));
        timeFormat.getVertexPaint().setColor(ContextCompat.getColor(rootView.getContext(), R.color.green));
        timeFormat.getLinePaint().setStrokeWidth(5f);
        timeFormat.getVertexPaint().setStrokeWidth(20f);

        plotTime.getLayoutManager().remove(plotTime.getTitle());

        // Refresh the plot views, so you can see the counts immediately
        plotTime.redraw();

    }
}
