/*
 * Switches a bottom bar between a start-vote button and a vote bar, and shows an ad only while the
 * vote bar is showing. onCreateView binds the four views and starts in the start-vote state, which
 * shows the last vote result read from preferences. showVoteBar records the current orientation
 * and loads an ad. onConfigurationChanged compares the new orientation with the recorded one and
 * reloads the ad only when it changed. The views are lateinit, so showVoteBar and
 * showStartVoteButton must not run before onCreateView.
 */
package com.ixravo.magicdress.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixravo.magicdress.R
import com.ixravo.magicdress.admob.AdFragment
import com.ixravo.magicdress.model.VoteResult
import com.ixravo.magicdress.utils.Pref
import androidx.fragment.app.Fragment

class DressFragment : Fragment() {

    private lateinit var startVote: View
    private lateinit var voteBar: View
    private lateinit var ivChoice: ImageView
    private lateinit var tvVoteResult: TextView

    /**
     * Orientation seen when the ad was last placed; it stays 0 until showVoteBar records a real
     * value.
     */
    private var mOrientation: Int = 0

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dress_fragment, container, false)
        startVote = root.findViewById(R.id.bottom_bar_relative_layout_start_vote)
        voteBar = root.findViewById(R.id.bottom_bar_relative_layout_vote)
        ivChoice = root.findViewById(R.id.ivChoice)
        tvVoteResult = root.findViewById(R.id.tvVoteResult)

        showStartVoteButton()

        return root
    }

    fun showVoteBar() {
        startVote.visibility = View.GONE
        voteBar.visibility = View.VISIBLE
        mOrientation = resources.configuration.orientation
        setAdMob()
    }

    fun showStartVoteButton() {
        startVote.visibility = View.VISIBLE
        voteBar.visibility = View.GONE

        // Falls back to 0 when no vote was saved; types other than the three handled below leave
        // the image and text as they were.
        val last = Pref.get(activity)
                .getInt(Pref.PREF_VOTE_RESULT, 0)

        when (VoteResult.getType(last)) {
            VoteResult.UNKNOWN -> {
                // Resource id 0 clears the image.
                ivChoice.setImageResource(0)
                tvVoteResult.text = getString(R.string.vote)
            }
            VoteResult.WHITE_GOLD -> {
                ivChoice.setImageResource(R.drawable.btn_white_gold_small)
                tvVoteResult.text = getString(R.string.last_choice_vote_for_new_person)
            }
            VoteResult.BLUE_BLACK -> {
                ivChoice.setImageResource(R.drawable.btn_blue_black_small)
                tvVoteResult.text = getString(R.string.last_choice_vote_for_new_person)
            }
            else -> {
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation
            setAdMob()
        }
    }

    private fun setAdMob() {
        // The ad is loaded only while the vote bar shows, so a rotation in the start-vote state
        // updates mOrientation without adding an ad.
        if (voteBar.visibility == View.VISIBLE) {
            try {
                // replace removes whatever fragment the container holds before adding a new
                // AdFragment, so repeated calls never stack ads.
                childFragmentManager.beginTransaction()
                        .replace(R.id.adFragmentContainer, AdFragment())
                        .commit()
            } catch (ex: Exception) {
                ex.stackTrace
            }

        }
    }
}
