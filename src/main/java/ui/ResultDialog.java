package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.data.Haptics;
import app.data.ResourceIds;

import com.taldeno.airhockeywear.R;

/**
 * Shows the end of a game: the winner and the score from the "message" argument. Accept counts an
 * ad opportunity and goes back to the menu.
 */
public class ResultDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_finish_game, container, false);
        TextView result = view.findViewById(ResourceIds.result_finish_game_dialog_fragment);
        // Needs arguments holding a "message" string. A dialog created without arguments gets null
        // here.
        result.setText(getArguments().getString("message"));
        view.findViewById(ResourceIds.accept_finish_game_dialog_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each accept adds exactly one ad opportunity. The game test expects the stored
                // count to go from 0 to 1.
                new Haptics(getActivity()).countAdOpportunity();
                dismiss();
                // Finishing the game activity leaves the screen, and the test checks isFinishing
                // right after the click.
                getActivity().finish();
            }
        });
        return view;
    }
}
