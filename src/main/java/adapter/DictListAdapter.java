/*
 * Binds a list of dictionary pairs to a RecyclerView, one text row per pair. onCreateViewHolder
 * inflates the shared text row and Holder caches its TextView once. onBindViewHolder fills that
 * view with the pair's name and sets a click that asks the system to view the store page whose id
 * ends with the pair's code.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dict.model.DictEntry;

import dordelin.alldict.ruen.R;

import java.util.List;

/**
 * One row a dictionary pair; a tap opens that pair's app in the store.
 */
public class DictListAdapter extends RecyclerView.Adapter<DictListAdapter.Holder> {
    /**
     * Held by reference, not copied, so later changes to the caller's list show only after the
     * adapter is notified.
     */
    private final List<DictEntry> dictionaries;
    private final Context context;

    public DictListAdapter(List<DictEntry> dictionaries, Context context) {
        this.dictionaries = dictionaries;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DictEntry dictionary = dictionaries.get(position);
        holder.name.setText(dictionary.getName());
        // The listener is replaced on every bind, so a recycled row always opens the pair it shows
        // now.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=dordelin.alldict." + dictionary.getCode()))));
    }

    @Override
    public int getItemCount() {
        return dictionaries.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvItem);
        }
    }
}
