/*
 * A dialog that lists the names of an ad's filter words. When a row is tapped, it hands the
 * matching word to the listener set through setOnDislikeItemClick and then closes.
 */
package com.pelrovel.crazyduck.ttunion;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner's own dislike dialog: lists the ad's filter words; choosing one tells the listener and
 * closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    /**
     * May stay null, in which case a tap only closes the dialog.
     */
    private OnDislikeItemClick _onDislikeItemClick = null;

    public DislikeDialog(Context context, final List<FilterWord> words) {
        super(context);
        List<String> names = new ArrayList<String>();
        // Names are added in the order of words, so a row's position points to the same word in
        // words.
        for (FilterWord word : words) {
            names.add(word.getName());
        }

        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (_onDislikeItemClick != null) {
                    _onDislikeItemClick.onItemClick(words.get(position));
                }
                // Closes after every tap, whether or not a listener is set.
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        _onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
