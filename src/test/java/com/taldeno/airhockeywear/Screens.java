/*
 * Taps a button the way a user does: it searches the activity's view tree depth first for the
 * first text view whose text equals the given word, then clicks it. The int overload resolves a
 * string resource first. A missing button throws an AssertionError naming the word.
 */
package com.taldeno.airhockeywear;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds a screen's button by its word and taps it, as a user does.
 */
class Screens {
    static void tap(Activity activity, String word) {
        View button = find(activity.getWindow().getDecorView(), word);
        if (button == null) {
            throw new AssertionError("no button " + word);
        }
        button.performClick();
    }

    static void tap(Activity activity, int word) {
        tap(activity, activity.getString(word));
    }

    private static View find(View view, String word) {
        // contentEquals compares characters, so styled text still matches; a parent is checked
        // before its children.
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
