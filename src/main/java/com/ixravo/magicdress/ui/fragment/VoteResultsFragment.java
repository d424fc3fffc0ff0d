/*
 * Shows the stored white-gold and blue-black vote counts in one text view, formatted with
 * vote_result_pattern and read again on every resume.
 */
package com.ixravo.magicdress.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixravo.magicdress.R;
import com.ixravo.magicdress.utils.RS;

public class VoteResultsFragment extends Fragment {
    private TextView tvResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vote_results_fragment, container, false);

        tvResult = view.findViewById(R.id.tvResult);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        update();
    }

    public void update() {
        // update is public and may run before the view exists; it does nothing until onCreateView
        // has set tvResult.
        if (tvResult != null) {
            int whiteGold = RS.WhiteGoldDress.get();
            int blueBlack = RS.BlueBlackDress.get();

            tvResult.setText(getString(R.string.vote_result_pattern, whiteGold, blueBlack));
        }
    }
}
