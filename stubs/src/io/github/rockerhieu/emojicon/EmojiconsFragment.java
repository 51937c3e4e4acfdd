// Stand-in for the Emojicon library's EmojiconsFragment: a grid of emoji and a backspace key; a tap is reported to the
// host activity through OnEmojiconClickedListener / OnEmojiconBackspaceClickedListener, and input/backspace edit
// an EditText.
package io.github.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * One grid of a fixed emoji list plus a backspace view, unlike the library's fragment, which pages
 * emoji by category with tabs and recents.
 */
public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F62D,
            0x1F621, 0x1F631, 0x1F633, 0x1F634, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x2764, 0x1F389};

    public EmojiconsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final Emojicon[] emojicons = new Emojicon[CODE_POINTS.length];
        String[] labels = new String[CODE_POINTS.length];
        for (int i = 0; i < CODE_POINTS.length; i++) {
            emojicons[i] = Emojicon.fromCodePoint(CODE_POINTS[i]);
            labels[i] = emojicons[i].getEmoji();
        }
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojicons[position]);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView backspace = new TextView(getContext());
        backspace.setText("\u232B");
        backspace.setGravity(Gravity.END);
        backspace.setOnClickListener(v -> {
            if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
            }
        });
        root.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Puts the emoji in place of the selection (or at the cursor). */
    public static void input(EditText editText, Emojicon emojicon) {
        // With no selection this inserts at the start, where the library appends at the end; null
        // arguments throw here, but the library returns.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the selection, or the character (code point) before the cursor. */
    public static void backspace(EditText editText) {
        // The library sends a delete key event instead.
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(text.toString().offsetByCodePoints(start, -1), start);
        }
    }
}
