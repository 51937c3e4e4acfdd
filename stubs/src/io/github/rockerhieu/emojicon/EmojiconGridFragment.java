// Stand-in for the Emojicon library's EmojiconGridFragment: only its click listener interface is used (the grid
// itself is in EmojiconsFragment).
package io.github.rockerhieu.emojicon;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public final class EmojiconGridFragment {

    private EmojiconGridFragment() {
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
