/*
 * Supplies the rows of a Spinner from SortOption values. getView builds the closed row, adding an
 * arrow when the option is directed. getDropDownView reuses getView and bolds the row at the
 * stored selected index. That index changes only through setSelected; the adapter does not follow
 * the spinner's own selection.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.dict.model.SortOption;

import dordelin.alldict.ruen.R;

import java.util.List;

/**
 * The player spinners' rows: the label, an arrow for an option with a direction, and the selected
 * row in bold in the drop-down.
 */
public class OptionAdapter extends BaseAdapter {
    private final Context context;
    private final List<SortOption> options;
    private int selected;

    public OptionAdapter(Context context, List<SortOption> options, int selected) {
        this.context = context;
        this.options = options;
        this.selected = selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when one is given. The layout's root must be a TextView for
        // this cast to hold.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
        SortOption option = options.get(position);
        // For example, a directed, descending "Date" shows "Date ↓", and an undirected label is
        // shown unchanged.
        row.setText(option.isDirected() ? option.getLabel() + (option.isDescending() ? " \u2193" : " \u2191") : option.getLabel());
        // Reset to normal because a recycled view may still be bold from the drop-down.
        row.setTypeface(null, Typeface.NORMAL);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) getView(position, convertView, parent);
        row.setTypeface(null, position == selected ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
