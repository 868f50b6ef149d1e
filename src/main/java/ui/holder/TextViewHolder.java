/*
 * Shows one line of text in a list row: create inflates the text layout, and bind writes the given
 * string into its text view.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import res.Ids;
import res.Layouts;

import base.BaseViewHolder;

public class TextViewHolder extends BaseViewHolder {
    private final TextView textView;
    public TextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(Ids.text);
    }

    public static TextViewHolder create(ViewGroup parent) {
        Context ctx = parent.getContext();
        // attachToRoot is false so the list adds the view itself, while the parent still supplies
        // the layout params.
        View itemView = LayoutInflater.from(ctx).inflate(Layouts.item_text, parent, false);
        return  new TextViewHolder(itemView);
    }

    public void bind(String name) {
        setText(textView, name);
    }
}
