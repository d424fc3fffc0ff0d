/*
 * Runs a dress colour vote in one activity, where a drawer menu and a header switch the content
 * frame between a dress screen and a vote results screen, and a vote is stored before the results
 * are shown. It also captures an install referrer from the intent's referrer extras or a Firebase
 * dynamic link, stores it with a start timestamp through storage, and shows both in text views.
 * onCreate must run first because it binds every lateinit view that switchScreen, showDeepLink and
 * the click handlers touch. Referral links are built either by joining a prefix and a nickname, or
 * by requesting a short link on a background thread and posting the result back through handler.
 */
package com.ixravo.magicdress

import aljx.java.util.debug.Tracer
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.ixravo.magicdress.model.LeftMenu
import com.ixravo.magicdress.model.Screen
import com.ixravo.magicdress.model.VoteResult
import com.ixravo.magicdress.ui.fragment.DressFragment
import com.ixravo.magicdress.ui.fragment.VoteResultsFragment
import com.ixravo.magicdress.ui.fragment.createLink
import com.ixravo.magicdress.utils.Pref
import com.ixravo.magicdress.utils.RS
import com.ixravo.magicdress.utils.log
import com.ixravo.magicdress.utils.print
import com.ixravo.magicdress.utils.storage
import java.text.SimpleDateFormat
import java.util.Locale

class MainActivity : FragmentActivity() {

    /**
     * The fragment last placed into content_frame by switchScreen. updateUI and the vote buttons
     * check its type before calling into it.
     */
    private var mCurrentFragment: Fragment? = null
    /**
     * Chooses the drawer menu array, the header title, the target of the menu toggle and what back
     * does.
     */
    private var mCurrentScreen: Screen? = null
    private var mSignedIn: Boolean = false

    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var mDrawerList: ListView
    private lateinit var headerTitle: TextView
    private lateinit var referralPrefix: TextView
    private lateinit var referralShareButton: Button
    private lateinit var referralNickname: EditText
    internal lateinit var referralGenerated: TextView
    private lateinit var referralGenerate: Button
    private lateinit var installUrl: TextView
    private lateinit var startTime: TextView

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so posted blocks may touch views.
     */
    val handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mDrawerLayout = findViewById(R.id.drawer_layout)
        mDrawerList = findViewById(R.id.left_drawer)
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
        // Set the adapter for the list view
        mDrawerList.adapter = ArrayAdapter(
            this, R.layout.drawer_list_item, resources.getStringArray(R.array.vote_menu_array)
        )
        mDrawerList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectItem(position)
            }
        }
        headerTitle = findViewById(R.id.headerTitle)
        // Runs before any fragment exists, so updateUI skips the refresh here and only the tallies
        // are touched.
        updateVoteResults()
        switchScreen(Screen.DRESS)
        // Stored as decimal milliseconds so showDeepLink can parse it back with toLongOrNull. It
        // is overwritten whenever the activity is created again, for example after rotation.
        storage.saveString("startTime", "" + System.currentTimeMillis())
        // Safe to call before the referral views are bound, since it only touches storage.
        saveReferrerExtra(intent)

        referralPrefix = findViewById(R.id.referralPrefix)
        referralNickname = findViewById(R.id.referralNickname)
        referralShareButton = findViewById(R.id.referralShareButton)
        referralGenerated = findViewById(R.id.referralGenerated)
        referralGenerate = findViewById(R.id.referralGenerate)


        referralShareButton.setOnClickListener {
            shareRef()
        }


        installUrl = findViewById(R.id.installUrl)
        startTime = findViewById(R.id.startTime)
        referralGenerate.setOnClickListener {
            createReferralFirebaseLink()
        }
    }

    private fun createReferralFirebaseLink() {
        var nickname = referralNickname.text.toString().trim()
        // An empty nickname is replaced by the current epoch milliseconds as digits, so a link
        // request always carries a non-empty name.
        if (nickname.trim().isEmpty()) nickname = "" + System.currentTimeMillis()

        // createLink returns its result directly, so it runs off the main thread, and the view
        // updates go through handler.post.
        Thread {
            val response = createLink("", nickname)
            log("link : $response")
            handler.post {
                // Takes the text after the first `"shortLink": "` and before the next `",`. For
                // example, `{"shortLink": "abc", ...}` gives abc. A null response becomes the text
                // "null", which has no marker, so index 1 throws and "error" is both shown and
                // shared.
                val shortLink: String = try {
                    ("" + response).split("\"shortLink\": \"")[1].split("\",")[0]
                } catch (e: Throwable) {
                    e.printStackTrace()
                    "error"
                }
                referralGenerated.text = shortLink
                shareTextUrl(shortLink, "Firebase cсылка для установки", getString(R.string.share_application))
            }
        }.start()
    }

    /**
     * Needs no network: it shares the prefix and nickname joined with no separator, so an empty
     * nickname shares only the prefix.
     */
    private fun shareRef() {
        val prefix = referralPrefix.text.toString().trim()
        val nickname = referralNickname.text.toString().trim()
        val referralText = prefix + nickname
        shareTextUrl(referralText, "Ссылка для установки", getString(R.string.share_application))
    }

    private fun saveReferrerExtra(intent: Intent) {
        saveReferralUrl(getReferrerExtra(intent)?.trim())
    }

    /**
     * Null or blank values are ignored, so a later intent without a referrer never erases a stored
     * one; the last non-blank value wins.
     */
    private fun saveReferralUrl(url: String?) {
        ("referral url = " + url).print()
        if (!url.isNullOrBlank()) {
            ("save referral url = " + url).print()
            storage.saveString("install_referrer", url)
        }
    }

    /**
     * Tries four sources in order and returns the first non-empty one: EXTRA_REFERRER as a Uri,
     * then as a String, then EXTRA_REFERRER_NAME as a Uri, then as a String. The return inside
     * each let leaves the whole function, and each read has its own try so that a failing read
     * still lets the later ones run. It returns null when none yields text.
     */
    fun getReferrerExtra(intent: Intent): String? {
        try {
            intent.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER)?.toString()?.let { if (!TextUtils.isEmpty(it)) return it }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            intent.getStringExtra(Intent.EXTRA_REFERRER)?.let { if (!TextUtils.isEmpty(it)) return it }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            intent.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER_NAME)?.toString()?.let { if (!TextUtils.isEmpty(it)) return it }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            intent.getStringExtra(Intent.EXTRA_REFERRER_NAME)?.let { if (!TextUtils.isEmpty(it)) return it }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The incoming intent becomes getIntent(), so its referrer is saved, before and after super, and
     * onResume and the dynamic link read it and not the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        saveReferrerExtra(intent)
        saveReferrerExtra(getIntent())
        super.onNewIntent(intent)
        saveReferrerExtra(intent)
        saveReferrerExtra(getIntent())
    }

    /**
     * Saves the referrer before and after super, then shows the stored values at once, and again
     * when the asynchronous dynamic link lookup succeeds.
     */
    override fun onResume() {
        saveReferrerExtra(intent)
        super.onResume()
        saveReferrerExtra(intent)
        showDeepLink()

        // The listeners are registered with this activity, so they are dropped when the activity
        // stops instead of firing on a stopped screen.
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)
                saveReferralUrl(pendingDynamicLinkData?.link?.toString())
                showDeepLink()
            }
            .addOnFailureListener(this) { e -> e.printStackTrace() }
    }

    /**
     * If startTime is missing or not numeric, date stays null and the label reads "Start time:
     * null". The time is formatted as HH:mm:ss in the device's default zone.
     */
    private fun showDeepLink() {
        installUrl.text = "Install url: " + storage.getString("install_referrer")

        var date: String? = null
        storage.getString("startTime").toLongOrNull()?.let { timestamp ->
            date = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(timestamp)
        }
        startTime.text = "Start time: " + date
    }


    /**
     * The public View-parameter signature is the form that android:onClick handlers need.
     */
    fun onLeftMenuClick(view: View) {
        if (isLeftMenuOpen()) {
            closeLeftMenu()
        } else {
            openLeftMenu()
        }
    }

    /**
     * Does nothing unless the dress screen is current.
     */
    fun onStartVoteClick(view: View) {
        if (mCurrentFragment is DressFragment) {
            (mCurrentFragment as DressFragment).showVoteBar()
        }
    }

    fun onWhiteGoldClick(view: View) {
        voteOptionButtonClicked(VoteResult.WHITE_GOLD)
    }

    fun onBlueBlackClick(view: View) {
        voteOptionButtonClicked(VoteResult.BLUE_BLACK)
    }

    fun onShareClick(view: View) {
        share()
    }

    /**
     * commit writes the ordinal synchronously, so selectItem can read it back at once. The dress
     * fragment is reset before switchScreen replaces it with the results fragment.
     */
    private fun voteOptionButtonClicked(voteResult: VoteResult) {
        Pref.get(this).edit().putInt(Pref.PREF_VOTE_RESULT, voteResult.ordinal).commit()
        vote(voteResult)

        if (mCurrentFragment is DressFragment) {
            (mCurrentFragment as DressFragment).showStartVoteButton()
        }

        switchScreen(Screen.VOTE_RESULTS)
    }

    private fun isLeftMenuOpen(): Boolean {
        return mDrawerLayout.isDrawerOpen(mDrawerList)
    }

    private fun openLeftMenu() {
        mDrawerLayout.openDrawer(mDrawerList)
    }

    /**
     * Checks first, so closing an already closed drawer is a no-op.
     */
    private fun closeLeftMenu() {
        if (isLeftMenuOpen()) {
            mDrawerLayout.closeDrawer(mDrawerList)
        }
    }

    /**
     * Positions that LeftMenu.getType does not map are ignored, but the drawer still closes. For
     * SCREEN, either real answer toggles the screens: from DRESS to VOTE_RESULTS and from any
     * other screen back to DRESS, while UNKNOWN only shows a toast.
     */
    private fun selectItem(position: Int) {
        val leftMenuItem: LeftMenu? = LeftMenu.getType(position)
        if (leftMenuItem != null) {
            when (leftMenuItem) {
                LeftMenu.SCREEN -> {
                    val voteResultSaved: Int = Pref.get(this).getInt(Pref.PREF_VOTE_RESULT, 0)
                    val voteResult: VoteResult? = VoteResult.getType(voteResultSaved)
                    if (voteResult != null) {
                        when (voteResult) {
                            VoteResult.UNKNOWN -> Toast.makeText(this, R.string.please_vote_before, Toast.LENGTH_LONG).show()
                            VoteResult.WHITE_GOLD -> switchScreen(if (mCurrentScreen == Screen.DRESS) Screen.VOTE_RESULTS else Screen.DRESS)
                            VoteResult.BLUE_BLACK -> switchScreen(if (mCurrentScreen == Screen.DRESS) Screen.VOTE_RESULTS else Screen.DRESS)
                        }
                    }
                }
                LeftMenu.SHARE -> share()
                LeftMenu.PURCHASE -> purchase()
            }
        }
        closeLeftMenu()
    }

    private fun purchase() {
        Tracer.print()
        startActivity(PurchaseActivity.buildIntent(this))
    }

    private fun share() {
        val url = getString(R.string.google_play_app, packageName)
        val subject = getString(R.string.share_application_subject)
        val chooserText = getString(R.string.share_application)
        shareTextUrl(url, subject, chooserText)
    }

    /**
     * Sends the url as plain EXTRA_TEXT through a chooser. The internal visibility lets other code
     * in the module share through the same path.
     */
    internal fun shareTextUrl(url: String, subject: String, chooserText: String) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_SUBJECT, subject)
        share.putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(share, chooserText))
    }

    /**
     * Rebuilds the drawer adapter on every switch: DRESS lists vote_menu_array and any other
     * screen lists dress_menu_array, which is what selectItem's positions index into. Each call
     * creates a new fragment instance, even for the same screen. A null screen leaves
     * mCurrentFragment null and the frame unchanged.
     */
    private fun switchScreen(screen: Screen?) {
        Tracer.print("screen = $screen")
        mCurrentScreen = screen
        mDrawerList.adapter = ArrayAdapter(
            this,
            R.layout.drawer_list_item,
            resources.getStringArray(if (mCurrentScreen === Screen.DRESS) R.array.vote_menu_array else R.array.dress_menu_array)
        )
        headerTitle.setText(if (mCurrentScreen === Screen.DRESS) R.string.what_colours else R.string.vote_results)
        mCurrentFragment = getFragment()
        mCurrentFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit()
        }
    }

    private fun getFragment(): Fragment? {
        return when (mCurrentScreen) {
            Screen.DRESS -> DressFragment()
            Screen.VOTE_RESULTS -> VoteResultsFragment()
            else -> null
        }
    }

    /**
     * Queues the choice and then counts it at once through updateVoteResults.
     */
    fun vote(voteResult: VoteResult) {
        RS.VoteChoice.put(voteResult)
        updateVoteResults()
    }

    /**
     * Counts the choice waiting in RS.VoteChoice, once, into the two tallies, which start at 0.
     */
    fun updateVoteResults() {
        val choice: VoteResult? = RS.VoteChoice.remove()
        RS.WhiteGoldDress.put((RS.WhiteGoldDress.get<Int>() ?: 0) + if (choice == VoteResult.WHITE_GOLD) 1 else 0)
        RS.BlueBlackDress.put((RS.BlueBlackDress.get<Int>() ?: 0) + if (choice == VoteResult.BLUE_BLACK) 1 else 0)
        updateUI()
    }

    private fun updateUI() {
        // Only update vote results if user is on the results screen
        if (mCurrentFragment is VoteResultsFragment) {
            (mCurrentFragment as VoteResultsFragment).update()
        }
    }

    /**
     * From the results screen, back returns to the dress screen instead of leaving. From any other
     * screen it falls through to the default behaviour.
     */
    override fun onBackPressed() {
        if (mCurrentScreen === Screen.VOTE_RESULTS) {
            switchScreen(Screen.DRESS)
            return
        }
        super.onBackPressed()
    }

    companion object {
        private const val PRINT_LOG = false
    }
}
