/*
 * Holder that binds nothing, inheriting BaseHolder's empty setData overloads.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.view.View;

public class EmptyViewHolder extends BaseHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
