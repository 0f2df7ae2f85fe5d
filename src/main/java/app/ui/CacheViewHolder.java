/*
 * Holds one RecyclerView row and looks up its two text views once, so binding code can set them
 * without searching the row again.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CacheViewHolder extends RecyclerView.ViewHolder {

    public final ViewGroup parentView;
    public final TextView text1View;
    public final TextView text2View;

    public CacheViewHolder(ViewGroup view) {
        super(view);
        this.parentView = view;
        // The row must contain TextViews with the platform ids text1 and text2. A missing view
        // fails the null check below and throws at construction, and a view of another type fails
        // the cast.
        View findViewById = view.findViewById(android.R.id.text1);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.text1View = (TextView)findViewById;
        View findViewById2 = view.findViewById(android.R.id.text2);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.text2View = (TextView)findViewById2;
    }
}
