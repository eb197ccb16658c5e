/*
 * Drives the screen that picks which translations of one word are saved as favourites. The backing
 * list keeps the WordItem header at index 0 and TranslationNode rows after it. Every count, type
 * and bind call rebuilds the visible subset through shownItems(), so the filter changes positions
 * without changing the list. The header's filter field and add button pass their text to
 * AddFavActivity. The checkboxes write straight into each TranslationNode's marked flag.
 */
package adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dict.model.TranslationNode;
import app.dict.model.WordCard;

import dordelin.alldict.com.base.ui.activity.AddFavActivity;
import dordelin.alldict.ruen.R;

import items.ListItem;
import items.WordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Row 0 is the header: the word, its transcription and set, a box that marks every translation, and
 * a field that filters the translations and adds its text as an own translation. Each other row is
 * a translation with a box that marks it.
 */
public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the activity. Index 0 must be a WordItem and every other entry a
     * TranslationNode, or the casts in shownItems and bind throw ClassCastException.
     */
    private final ArrayList<ListItem> items;
    private final AddFavActivity activity;
    /**
     * Kept lower-cased and trimmed. The empty starting value matches every translation, since
     * every string contains it.
     */
    private String filter = "";

    public FavoritesAdapter(ArrayList<ListItem> items, AddFavActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Shows only the translations that contain the text, ignoring case.
     */
    public void updateFilter(String text) {
        // A full refresh is used because any shown position can shift when rows drop in or out;
        // e.g. filter "ca" over translations "Cat" and "dog" leaves the header and "Cat".
        filter = text.toLowerCase().trim();
        notifyDataSetChanged();
    }

    public void setWordCard(WordCard set) {
        ((WordItem) items.get(0)).setWordCard(set);
        notifyDataSetChanged();
    }

    /**
     * Walks the whole backing list on each call, so getItemCount, getItemViewType and
     * onBindViewHolder each cost O(n). The header always passes, so the result is never empty
     * while the header is present.
     */
    private List<ListItem> shownItems() {
        List<ListItem> shown = new ArrayList<>();
        for (ListItem item : items) {
            // The translation is lower-cased here and the filter already is, so the match ignores
            // case on both sides.
            if (item instanceof WordItem || ((TranslationNode) item).getWord().toLowerCase().contains(filter)) {
                shown.add(item);
            }
        }
        return shown;
    }

    @Override
    public int getItemViewType(int position) {
        return shownItems().get(position).getType();
    }

    @Override
    public int getItemCount() {
        return shownItems().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == WordItem.TYPE) {
            return new HeaderHolder(inflater.inflate(R.layout.item_fav_header, parent, false));
        }
        // An anonymous subclass because ViewHolder is abstract. The layout's root is the CheckBox
        // that onBindViewHolder casts itemView to.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_fav, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = shownItems().get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind((WordItem) item);
            return;
        }
        TranslationNode translation = (TranslationNode) item;
        CheckBox box = (CheckBox) holder.itemView;
        // The old listener is cleared before setChecked, so restoring state on a recycled row does
        // not write into the translation it showed before.
        box.setOnCheckedChangeListener(null);
        box.setText(translation.getWord());
        box.setChecked(translation.isMarked());
        box.setOnCheckedChangeListener((view, checked) -> translation.setMarked(checked));
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView word, transcription, set;
        final CheckBox all;

        HeaderHolder(View view) {
            super(view);
            word = view.findViewById(R.id.tvFavWord);
            transcription = view.findViewById(R.id.tvFavTranscription);
            set = view.findViewById(R.id.tvFavSet);
            all = view.findViewById(R.id.cbFavAll);
            final EditText text = view.findViewById(R.id.etFavFilter);
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    activity.updateFilter(s.toString());
                }
            });
            // The text is trimmed and a blank entry is ignored. The field is left as typed.
            view.findViewById(R.id.btnFavAdd).setOnClickListener(v -> {
                String entry = text.getText().toString().trim();
                if (entry.length() > 0) {
                    activity.addEntry(entry);
                }
            });
        }

        void bind(WordItem header) {
            word.setText(header.getWord().getWord());
            transcription.setText(header.getWord().getExtra());
            set.setText(header.getWordCard().getName());
            // Reads the full backing list, not the filtered one, so the box reflects every
            // translation even while some are hidden. With no translations the box stays
            // unchecked.
            boolean allMarked = items.size() > 1;
            for (int i = 1; i < items.size(); i++) {
                allMarked &= ((TranslationNode) items.get(i)).isMarked();
            }
            // Cleared first so that setting the box from the data does not call setAllChecked on
            // the activity.
            all.setOnCheckedChangeListener(null);
            all.setChecked(allMarked);
            all.setOnCheckedChangeListener((view, checked) -> activity.setAllChecked(checked));
        }
    }
}
