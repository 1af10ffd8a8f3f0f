/*
 * A plain Button subclass for the cards; its only constructor takes just a Context, so it is built
 * in code.
 */
package jp.caldelix.touchcouple;

import android.content.Context;
import android.widget.Button;

/** A card of the game's board, made in code. */
public class ButtonEx extends Button {

    public ButtonEx(Context context) {
        super(context);
    }
}
