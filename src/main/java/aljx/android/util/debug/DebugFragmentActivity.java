/*
 * Wraps FragmentActivity so that most of its overridable Activity, FragmentActivity and Context
 * methods first evaluate Tracer.config().threadInfo().print() and then call the superclass method
 * with the same arguments, returning its result unchanged. Extending this class in place of
 * FragmentActivity sends each lifecycle callback, input event, menu, navigation, file, broadcast,
 * service and permission call through the tracer on entry, while the superclass still sees the
 * same arguments and call order. The class has no fields, so the overrides share no state. The
 * only ordering rule is trace first, then delegate, so a call's trace is emitted even when the
 * superclass call then throws. Exactly the overrides whose signatures declare checked exceptions
 * forward without the trace call.
 */
package aljx.android.util.debug;

import aljx.java.util.debug.Tracer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.transition.Scene;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toolbar;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

/**
 * A subclass gets tracing by extending this class instead of FragmentActivity. Each trace call
 * sits in this class's override, so a subclass override that never calls super removes the trace
 * for that method along with the superclass behavior.
 */
public class DebugFragmentActivity extends FragmentActivity {
    /**
     * The implicit super() constructor has finished when the trace call runs. Android creates an
     * activity instance before it calls attachBaseContext, so this is the earliest entry an
     * instance can produce, and the Context methods traced below are not yet backed by a base
     * context here.
     */
    public DebugFragmentActivity() {
        Tracer.config().threadInfo().print();
    }

    /**
     * The trace runs before super, so it comes ahead of anything the superclass does with
     * requestCode, resultCode and data. All three are passed on unchanged, including a null data
     * intent.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Tracer.config().threadInfo().print();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The super call is what pops the fragment back stack or finishes the activity. If it were
     * dropped, the trace would be the only effect of a back press.
     */
    @Override
    public void onBackPressed() {
        Tracer.config().threadInfo().print();
        super.onBackPressed();
    }

    /**
     * finishAfterTransition further down is traced too. If the compat call forwards to the
     * platform method, one request produces two entries, this one first.
     */
    @Override
    public void supportFinishAfterTransition() {
        Tracer.config().threadInfo().print();
        super.supportFinishAfterTransition();
    }

    /**
     * Takes the androidx SharedElementCallback. The overload taking
     * android.app.SharedElementCallback is a separate override lower in the class, and the static
     * type of the argument decides which one Java binds.
     */
    @Override
    public void setEnterSharedElementCallback(SharedElementCallback callback) {
        Tracer.config().threadInfo().print();
        super.setEnterSharedElementCallback(callback);
    }

    /**
     * Same overload split as the enter version. A caller holding a platform callback reaches the
     * android.app overload, which traces on its own.
     */
    @Override
    public void setExitSharedElementCallback(SharedElementCallback callback) {
        Tracer.config().threadInfo().print();
        super.setExitSharedElementCallback(callback);
    }

    /**
     * The enter transition stays held until supportStartPostponedEnterTransition runs. A trace
     * with this entry but no later start entry therefore points to a transition that was never
     * released.
     */
    @Override
    public void supportPostponeEnterTransition() {
        Tracer.config().threadInfo().print();
        super.supportPostponeEnterTransition();
    }

    @Override
    public void supportStartPostponedEnterTransition() {
        Tracer.config().threadInfo().print();
        super.supportStartPostponedEnterTransition();
    }

    /**
     * Reached only for configuration changes the activity declares it handles itself. For any
     * other change the activity is recreated, and the trace shows the destroy-and-create sequence
     * instead of this entry.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        Tracer.config().threadInfo().print();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * savedInstanceState is null on a fresh launch and non-null when the activity is recreated.
     * super must still run, because FragmentActivity restores its fragments from that bundle here.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Tracer.config().threadInfo().print();
        super.onCreate(savedInstanceState);
    }

    /**
     * featureId selects the panel. The boolean returned by super decides whether the panel is
     * shown and is passed back unchanged.
     */
    @Override
    public boolean onCreatePanelMenu(final int featureId, final Menu menu) {
        Tracer.config().threadInfo().print();
        return super.onCreatePanelMenu(featureId, menu);
    }

    /**
     * Acts as a LayoutInflater factory hook for each inflated tag, so inflating a layout of 20
     * elements can add about 20 entries here. A null result from super leaves view creation to the
     * inflater.
     */
    @Override
    public View onCreateView(final String name, final Context context, final AttributeSet attrs) {
        Tracer.config().threadInfo().print();
        return super.onCreateView(name, context, attrs);
    }

    /**
     * This is the final lifecycle callback. The trace runs before super, so it is recorded before
     * the superclass starts its teardown.
     */
    @Override
    protected void onDestroy() {
        Tracer.config().threadInfo().print();
        super.onDestroy();
    }

    /**
     * Normally reached only after dispatchKeyEvent finds no view that consumed the key, so in the
     * trace it follows a dispatchKeyEvent entry. The result tells the caller whether the key was
     * handled.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        Tracer.config().threadInfo().print();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A system-wide low-memory signal. onTrimMemory below carries the finer-grained levels, so the
     * two are traced separately.
     */
    @Override
    public void onLowMemory() {
        Tracer.config().threadInfo().print();
        super.onLowMemory();
    }

    /**
     * Window-level entry for panel item clicks. The superclass routes the click by featureId to
     * onOptionsItemSelected or onContextItemSelected, so one click can leave an entry here and
     * another in the routed override.
     */
    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        Tracer.config().threadInfo().print();
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * As with selection, the superclass routes this by featureId to onOptionsMenuClosed or
     * onContextMenuClosed, both of which are traced as well.
     */
    @Override
    public void onPanelClosed(final int featureId, final Menu menu) {
        Tracer.config().threadInfo().print();
        super.onPanelClosed(featureId, menu);
    }

    /**
     * First step of leaving the foreground. It mirrors onResume, so every onResume entry in a
     * normal run is eventually matched by one of these.
     */
    @Override
    protected void onPause() {
        Tracer.config().threadInfo().print();
        super.onPause();
    }

    /**
     * Delivered instead of a new onCreate when an existing instance is reused. getIntent keeps
     * returning the earlier intent unless setIntent is called with this one, and both of those
     * calls are traced too.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        Tracer.config().threadInfo().print();
        super.onNewIntent(intent);
    }

    /**
     * The activity becomes interactive after this returns. Input event entries from the dispatch
     * overrides below normally appear only after it.
     */
    @Override
    protected void onResume() {
        Tracer.config().threadInfo().print();
        super.onResume();
    }

    /**
     * Comes after onResume once resumption has completed.
     */
    @Override
    protected void onPostResume() {
        Tracer.config().threadInfo().print();
        super.onPostResume();
    }

    /**
     * A FragmentActivity hook for resuming its fragments. If the superclass calls it from
     * onPostResume, it appears nested inside that entry's call.
     */
    @Override
    protected void onResumeFragments() {
        Tracer.config().threadInfo().print();
        super.onResumeFragments();
    }

    /**
     * view and menu pass through unchanged. A false result from super suppresses the panel for
     * this preparation.
     */
    @Override
    public boolean onPreparePanel(final int featureId, final View view, final Menu menu) {
        Tracer.config().threadInfo().print();
        return super.onPreparePanel(featureId, view, menu);
    }

    /**
     * Option-panel variant of onPreparePanel. If super reaches it from onPreparePanel, it yields
     * an extra entry for the same preparation.
     */
    @Override
    protected boolean onPrepareOptionsPanel(final View view, final Menu menu) {
        Tracer.config().threadInfo().print();
        return super.onPrepareOptionsPanel(view, menu);
    }

    /**
     * super writes the activity's state, including fragment state, into outState. The trace runs
     * first, so outState still holds whatever it had on entry when the trace call executes.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        Tracer.config().threadInfo().print();
        super.onSaveInstanceState(outState);
    }

    /**
     * On the path back from stopped, this follows an onRestart entry. On a fresh launch it follows
     * onCreate directly.
     */
    @Override
    protected void onStart() {
        Tracer.config().threadInfo().print();
        super.onStart();
    }

    /**
     * The activity is no longer visible. The order relative to onSaveInstanceState depends on the
     * platform level, so both entries are useful to compare.
     */
    @Override
    protected void onStop() {
        Tracer.config().threadInfo().print();
        super.onStop();
    }

    /**
     * The object returned here survives a configuration change. The next instance reads it back
     * through getLastCustomNonConfigurationInstance, which is traced separately.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        Tracer.config().threadInfo().print();
        return super.onRetainCustomNonConfigurationInstance();
    }

    /**
     * Returns null when no object was retained, such as on a first launch. Otherwise it returns
     * what the previous instance's onRetainCustomNonConfigurationInstance produced.
     */
    @Override
    public Object getLastCustomNonConfigurationInstance() {
        Tracer.config().threadInfo().print();
        return super.getLastCustomNonConfigurationInstance();
    }

    /**
     * Marks the options menu for rebuilding. The rebuild later shows up as onCreateOptionsMenu and
     * onPrepareOptionsMenu entries, not within this call.
     */
    @Override
    public void supportInvalidateOptionsMenu() {
        Tracer.config().threadInfo().print();
        super.supportInvalidateOptionsMenu();
    }

    /**
     * prefix, fd, writer and args all go to super unchanged. None of them is passed to the trace
     * call.
     */
    @Override
    public void dump(final String prefix, final FileDescriptor fd, final PrintWriter writer,
            final String[] args) {
        Tracer.config().threadInfo().print();
        super.dump(prefix, fd, writer, args);
    }

    /**
     * Takes the androidx Fragment. The android.app.Fragment overload is a separate override
     * further down, and the parameter type decides which one runs.
     */
    @Override
    public void onAttachFragment(final Fragment fragment) {
        Tracer.config().threadInfo().print();
        super.onAttachFragment(fragment);
    }

    /**
     * This is a getter, not a callback. Every request for the fragment manager adds an entry, so
     * trace volume here follows how often code asks for it rather than lifecycle events.
     */
    @Override
    public FragmentManager getSupportFragmentManager() {
        Tracer.config().threadInfo().print();
        return super.getSupportFragmentManager();
    }

    /**
     * Two-argument form. If the superclass forwards it to the three-argument overload with null
     * options, the same start is traced twice, here first.
     */
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        Tracer.config().threadInfo().print();
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Used when an androidx fragment starts an activity. The fragment, intent and requestCode pass
     * through unchanged, so the superclass can still tie the result to that fragment.
     */
    @Override
    public void startActivityFromFragment(final Fragment fragment, final Intent intent,
            final int requestCode) {
        Tracer.config().threadInfo().print();
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    /**
     * Another frequently read getter. Each loader lookup through it adds an entry.
     */
    @Override
    public LoaderManager getSupportLoaderManager() {
        Tracer.config().threadInfo().print();
        return super.getSupportLoaderManager();
    }

    /**
     * Returns the intent set at launch or by the latest setIntent. Callers often read it
     * repeatedly during setup, and each read is traced.
     */
    @Override
    public Intent getIntent() {
        Tracer.config().threadInfo().print();
        return super.getIntent();
    }

    /**
     * Changes what later getIntent calls return. Ordering of these two entries in the trace shows
     * which intent a reader saw.
     */
    @Override
    public void setIntent(final Intent newIntent) {
        Tracer.config().threadInfo().print();
        super.setIntent(newIntent);
    }

    /**
     * Getter for window management, traced like the other getters. Its result passes through
     * unchanged.
     */
    @Override
    public WindowManager getWindowManager() {
        Tracer.config().threadInfo().print();
        return super.getWindowManager();
    }

    /**
     * getWindow is used widely by the framework and app code. Expect many entries from this
     * override compared with lifecycle callbacks.
     */
    @Override
    public Window getWindow() {
        Tracer.config().threadInfo().print();
        return super.getWindow();
    }

    /**
     * Platform loader manager, distinct from getSupportLoaderManager above. The two are traced
     * under different overrides.
     */
    @Override
    public android.app.LoaderManager getLoaderManager() {
        Tracer.config().threadInfo().print();
        return super.getLoaderManager();
    }

    /**
     * Returns null when no view in the window has focus. The trace records the query but not the
     * result.
     */
    @Override
    public View getCurrentFocus() {
        Tracer.config().threadInfo().print();
        return super.getCurrentFocus();
    }

    /**
     * The persistable-state variant. If the superclass forwards to onCreate(Bundle), one creation
     * produces two entries, this one first.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState,
            final PersistableBundle persistentState) {
        Tracer.config().threadInfo().print();
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Runs after onStart and before onPostCreate, and only when there is saved state. A first
     * launch has no entry here.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        Tracer.config().threadInfo().print();
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * If super calls the one-argument form only when savedInstanceState is non-null, a null bundle
     * yields just this entry, without the one-argument entry.
     */
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState,
            final PersistableBundle persistentState) {
        Tracer.config().threadInfo().print();
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    /**
     * Runs after onStart and any onRestoreInstanceState. It is the last creation-related entry
     * before onResume.
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        Tracer.config().threadInfo().print();
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Persistable-state variant. If it delegates to the one-argument form, one post-create step is
     * traced twice.
     */
    @Override
    public void onPostCreate(final Bundle savedInstanceState,
            final PersistableBundle persistentState) {
        Tracer.config().threadInfo().print();
        super.onPostCreate(savedInstanceState, persistentState);
    }

    /**
     * Appears only when returning from the stopped state. It comes before the matching onStart, so
     * a fresh launch has no entry here.
     */
    @Override
    protected void onRestart() {
        Tracer.config().threadInfo().print();
        super.onRestart();
    }

    /**
     * Persistable-state variant of saving. If super forwards to the one-argument form, both
     * overrides trace the same save.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState) {
        Tracer.config().threadInfo().print();
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Marks a departure the user started, such as pressing Home. It appears just before onPause in
     * that case, which sets it apart from being covered by another activity.
     */
    @Override
    protected void onUserLeaveHint() {
        Tracer.config().threadInfo().print();
        super.onUserLeaveHint();
    }

    /**
     * A true result means the thumbnail was drawn into outBitmap. super's answer is returned
     * unchanged.
     */
    @Override
    public boolean onCreateThumbnail(final Bitmap outBitmap, final Canvas canvas) {
        Tracer.config().threadInfo().print();
        return super.onCreateThumbnail(outBitmap, canvas);
    }

    /**
     * A null description from super means none is supplied; the value passes through as is.
     */
    @Override
    public CharSequence onCreateDescription() {
        Tracer.config().threadInfo().print();
        return super.onCreateDescription();
    }

    /**
     * data is the bundle that super fills for the assist request. The trace runs before anything
     * is added to it.
     */
    @Override
    public void onProvideAssistData(final Bundle data) {
        Tracer.config().threadInfo().print();
        super.onProvideAssistData(data);
    }

    /**
     * Reports to the system that the activity has finished drawing. Its entry position marks when
     * that report was made relative to lifecycle entries.
     */
    @Override
    public void reportFullyDrawn() {
        Tracer.config().threadInfo().print();
        super.reportFullyDrawn();
    }

    /**
     * Returns the bit mask of configuration changes in progress. It is 0 when nothing is changing.
     */
    @Override
    public int getChangingConfigurations() {
        Tracer.config().threadInfo().print();
        return super.getChangingConfigurations();
    }

    /**
     * Platform retention getter. It returns null when nothing was retained from a previous
     * instance.
     */
    @Override
    public Object getLastNonConfigurationInstance() {
        Tracer.config().threadInfo().print();
        return super.getLastNonConfigurationInstance();
    }

    /**
     * level is the platform's trim level and passes through unchanged. The trace records the call
     * but not the level.
     */
    @Override
    public void onTrimMemory(final int level) {
        Tracer.config().threadInfo().print();
        super.onTrimMemory(level);
    }

    /**
     * Platform fragment manager, separate from getSupportFragmentManager. A component that uses
     * both will show entries under both names.
     */
    @Override
    public android.app.FragmentManager getFragmentManager() {
        Tracer.config().threadInfo().print();
        return super.getFragmentManager();
    }

    /**
     * Platform Fragment overload, bound by parameter type. The androidx overload above is traced
     * separately.
     */
    @Override
    public void onAttachFragment(final android.app.Fragment fragment) {
        Tracer.config().threadInfo().print();
        super.onAttachFragment(fragment);
    }

    /**
     * Places the cursor under activity lifecycle management. stopManagingCursor below reverses
     * this, so entries from the two should pair up per cursor.
     */
    @Override
    public void startManagingCursor(final Cursor c) {
        Tracer.config().threadInfo().print();
        super.startManagingCursor(c);
    }

    /**
     * Removes the cursor from lifecycle management. After this call, closing the cursor is up to
     * its caller.
     */
    @Override
    public void stopManagingCursor(final Cursor c) {
        Tracer.config().threadInfo().print();
        super.stopManagingCursor(c);
    }

    /**
     * Each lookup adds an entry, so binding a screen with many views adds one per call. super
     * returns null when no view has that id.
     */
    @Override
    public View findViewById(final int id) {
        Tracer.config().threadInfo().print();
        return super.findViewById(id);
    }

    /**
     * Returns null when the window has no action bar, for example with a theme that turns it off.
     */
    @Override
    public ActionBar getActionBar() {
        Tracer.config().threadInfo().print();
        return super.getActionBar();
    }

    /**
     * toolbar may be null to clear it. It passes through unchanged.
     */
    @Override
    public void setActionBar(final Toolbar toolbar) {
        Tracer.config().threadInfo().print();
        super.setActionBar(toolbar);
    }

    /**
     * Inflates a layout resource into the content area. Any onCreateView entries that follow
     * belong to that inflation, and an onContentChanged entry closes it.
     */
    @Override
    public void setContentView(final int layoutResID) {
        Tracer.config().threadInfo().print();
        super.setContentView(layoutResID);
    }

    /**
     * Takes a ready view instead of a resource id, so no onCreateView entries come from this call
     * itself.
     */
    @Override
    public void setContentView(final View view) {
        Tracer.config().threadInfo().print();
        super.setContentView(view);
    }

    /**
     * params apply to view as the new content root. The other two setContentView overloads are
     * traced on their own.
     */
    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        Tracer.config().threadInfo().print();
        super.setContentView(view, params);
    }

    /**
     * Adds a view beside the existing content rather than replacing it.
     */
    @Override
    public void addContentView(final View view, final ViewGroup.LayoutParams params) {
        Tracer.config().threadInfo().print();
        super.addContentView(view, params);
    }

    /**
     * Getter for the transition manager used between content scenes. It is traced like the other
     * getters.
     */
    @Override
    public TransitionManager getContentTransitionManager() {
        Tracer.config().threadInfo().print();
        return super.getContentTransitionManager();
    }

    /**
     * tm replaces the manager used for scene changes. The value is not inspected here.
     */
    @Override
    public void setContentTransitionManager(final TransitionManager tm) {
        Tracer.config().threadInfo().print();
        super.setContentTransitionManager(tm);
    }

    /**
     * Returns the current content scene, which may be null when none is set.
     */
    @Override
    public Scene getContentScene() {
        Tracer.config().threadInfo().print();
        return super.getContentScene();
    }

    /**
     * finish true makes a touch outside a dialog-style window finish the activity. Such a finish
     * later shows up as a finish entry.
     */
    @Override
    public void setFinishOnTouchOutside(final boolean finish) {
        Tracer.config().threadInfo().print();
        super.setFinishOnTouchOutside(finish);
    }

    /**
     * Reached only when a key is held long enough for a long press to be tracked. The result goes
     * back unchanged.
     */
    @Override
    public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
        Tracer.config().threadInfo().print();
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Pairs with onKeyDown for the same keyCode. For back, this is where the back press is acted
     * on in the superclass.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        Tracer.config().threadInfo().print();
        return super.onKeyUp(keyCode, event);
    }

    /**
     * repeatCount is the number of repeats the event carries, passed through unchanged.
     */
    @Override
    public boolean onKeyMultiple(final int keyCode, final int repeatCount, final KeyEvent event) {
        Tracer.config().threadInfo().print();
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    /**
     * Reached for keys pressed with a shortcut modifier. A false result lets dispatch continue.
     */
    @Override
    public boolean onKeyShortcut(final int keyCode, final KeyEvent event) {
        Tracer.config().threadInfo().print();
        return super.onKeyShortcut(keyCode, event);
    }

    /**
     * Reached only for touches that no view in the window consumed. Its count is therefore usually
     * lower than the dispatchTouchEvent count.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        Tracer.config().threadInfo().print();
        return super.onTouchEvent(event);
    }

    /**
     * Only for trackball events that no view consumed. The result passes through unchanged.
     */
    @Override
    public boolean onTrackballEvent(final MotionEvent event) {
        Tracer.config().threadInfo().print();
        return super.onTrackballEvent(event);
    }

    /**
     * Generic motion such as joystick or hover input that no view consumed.
     */
    @Override
    public boolean onGenericMotionEvent(final MotionEvent event) {
        Tracer.config().threadInfo().print();
        return super.onGenericMotionEvent(event);
    }

    /**
     * Called from the dispatch methods at the start of key dispatch and on touch down. One tap
     * typically gives an entry here nested inside a dispatchTouchEvent entry.
     */
    @Override
    public void onUserInteraction() {
        Tracer.config().threadInfo().print();
        super.onUserInteraction();
    }

    /**
     * Fires on every change to the window's layout params, including ones made by the superclass
     * itself.
     */
    @Override
    public void onWindowAttributesChanged(final WindowManager.LayoutParams params) {
        Tracer.config().threadInfo().print();
        super.onWindowAttributesChanged(params);
    }

    /**
     * Called after a setContentView or addContentView changes the content. In the trace it follows
     * those entries.
     */
    @Override
    public void onContentChanged() {
        Tracer.config().threadInfo().print();
        super.onContentChanged();
    }

    /**
     * hasFocus is false when a dialog or another window takes focus. That can happen without any
     * onPause entry.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        Tracer.config().threadInfo().print();
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The window is attached to the window manager. From here, view and window queries have a real
     * window behind them.
     */
    @Override
    public void onAttachedToWindow() {
        Tracer.config().threadInfo().print();
        super.onAttachedToWindow();
    }

    /**
     * Counterpart of onAttachedToWindow. It is normally near the end of teardown.
     */
    @Override
    public void onDetachedFromWindow() {
        Tracer.config().threadInfo().print();
        super.onDetachedFromWindow();
    }

    /**
     * Query form of the focus state. Unlike onWindowFocusChanged, it is traced on each call rather
     * than on each change.
     */
    @Override
    public boolean hasWindowFocus() {
        Tracer.config().threadInfo().print();
        return super.hasWindowFocus();
    }

    /**
     * Outer entry for every key event. The usual order is this entry, then onUserInteraction, then
     * onKeyDown or onKeyUp if no view handled the key.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        Tracer.config().threadInfo().print();
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shortcut path of key dispatch; it leads to onKeyShortcut when no view consumes the event.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(final KeyEvent event) {
        Tracer.config().threadInfo().print();
        return super.dispatchKeyShortcutEvent(event);
    }

    /**
     * Called for every MotionEvent of a gesture, including each move. A drag delivering 60 move
     * events produces at least 60 entries here, which can swamp the other entries.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        Tracer.config().threadInfo().print();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Trackball counterpart of dispatchTouchEvent; onTrackballEvent follows only if no view
     * consumed it.
     */
    @Override
    public boolean dispatchTrackballEvent(final MotionEvent ev) {
        Tracer.config().threadInfo().print();
        return super.dispatchTrackballEvent(ev);
    }

    /**
     * Outer dispatch for generic motion, with onGenericMotionEvent as its fallback.
     */
    @Override
    public boolean dispatchGenericMotionEvent(final MotionEvent ev) {
        Tracer.config().threadInfo().print();
        return super.dispatchGenericMotionEvent(ev);
    }

    /**
     * Accessibility services cause this call, so it can appear without any user touch or key
     * entry.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(final AccessibilityEvent event) {
        Tracer.config().threadInfo().print();
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * A null result from super means the panel uses its default view. The value passes through
     * unchanged.
     */
    @Override
    public View onCreatePanelView(final int featureId) {
        Tracer.config().threadInfo().print();
        return super.onCreatePanelView(featureId);
    }

    /**
     * Returns true to let the menu open. It follows the create and prepare entries for that panel.
     */
    @Override
    public boolean onMenuOpened(final int featureId, final Menu menu) {
        Tracer.config().threadInfo().print();
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Platform form of menu invalidation, separate from supportInvalidateOptionsMenu. The rebuild
     * happens later, not within this call.
     */
    @Override
    public void invalidateOptionsMenu() {
        Tracer.config().threadInfo().print();
        super.invalidateOptionsMenu();
    }

    /**
     * Built once per rebuild. After invalidation, expect this entry again before the next
     * onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        Tracer.config().threadInfo().print();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs each time the menu is about to be shown, so it outnumbers onCreateOptionsMenu.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        Tracer.config().threadInfo().print();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Often reached from onMenuItemSelected. A false result lets handling fall through to other
     * listeners.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Tracer.config().threadInfo().print();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the Up action. The result reports whether navigation happened, and later navigation
     * entries come from it.
     */
    @Override
    public boolean onNavigateUp() {
        Tracer.config().threadInfo().print();
        return super.onNavigateUp();
    }

    /**
     * child is the embedded activity that asked for Up navigation.
     */
    @Override
    public boolean onNavigateUpFromChild(final Activity child) {
        Tracer.config().threadInfo().print();
        return super.onNavigateUpFromChild(child);
    }

    /**
     * builder is filled by super with the parent chain. The trace runs before anything is added.
     */
    @Override
    public void onCreateNavigateUpTaskStack(final TaskStackBuilder builder) {
        Tracer.config().threadInfo().print();
        super.onCreateNavigateUpTaskStack(builder);
    }

    /**
     * Called after onCreateNavigateUpTaskStack, with the same builder, for last adjustments.
     */
    @Override
    public void onPrepareNavigateUpTaskStack(final TaskStackBuilder builder) {
        Tracer.config().threadInfo().print();
        super.onPrepareNavigateUpTaskStack(builder);
    }

    /**
     * Reached through onPanelClosed when the options panel closes.
     */
    @Override
    public void onOptionsMenuClosed(final Menu menu) {
        Tracer.config().threadInfo().print();
        super.onOptionsMenuClosed(menu);
    }

    /**
     * Opens the options menu on request. Create and prepare entries follow for the opened panel.
     */
    @Override
    public void openOptionsMenu() {
        Tracer.config().threadInfo().print();
        super.openOptionsMenu();
    }

    /**
     * Programmatic close, after which an onOptionsMenuClosed entry is expected.
     */
    @Override
    public void closeOptionsMenu() {
        Tracer.config().threadInfo().print();
        super.closeOptionsMenu();
    }

    /**
     * menuInfo may be null depending on the view. All three arguments pass through to super.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        Tracer.config().threadInfo().print();
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * After this, a long press on view can lead to onCreateContextMenu entries.
     */
    @Override
    public void registerForContextMenu(final View view) {
        Tracer.config().threadInfo().print();
        super.registerForContextMenu(view);
    }

    /**
     * Reverses registerForContextMenu. Long presses on view no longer build a context menu.
     */
    @Override
    public void unregisterForContextMenu(final View view) {
        Tracer.config().threadInfo().print();
        super.unregisterForContextMenu(view);
    }

    /**
     * Opens a context menu for view without a long press.
     */
    @Override
    public void openContextMenu(final View view) {
        Tracer.config().threadInfo().print();
        super.openContextMenu(view);
    }

    /**
     * Programmatic close of an open context menu.
     */
    @Override
    public void closeContextMenu() {
        Tracer.config().threadInfo().print();
        super.closeContextMenu();
    }

    /**
     * The result tells whether the item was handled. False lets handling continue.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        Tracer.config().threadInfo().print();
        return super.onContextItemSelected(item);
    }

    /**
     * Reached through onPanelClosed when a context menu closes.
     */
    @Override
    public void onContextMenuClosed(final Menu menu) {
        Tracer.config().threadInfo().print();
        super.onContextMenuClosed(menu);
    }

    /**
     * Legacy managed-dialog hook. A null result from super means no dialog for that id.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Tracer.config().threadInfo().print();
        return super.onCreateDialog(id);
    }

    /**
     * Overload with an args bundle. If the superclass forwards to the one-argument form, one
     * creation is traced twice.
     */
    @Override
    protected Dialog onCreateDialog(final int id, final Bundle args) {
        Tracer.config().threadInfo().print();
        return super.onCreateDialog(id, args);
    }

    /**
     * Called before each display of a managed dialog, not only the first, so it can repeat for one
     * id.
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        Tracer.config().threadInfo().print();
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Overload with args. It may likewise delegate to the two-argument form and leave a second
     * entry.
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog, final Bundle args) {
        Tracer.config().threadInfo().print();
        super.onPrepareDialog(id, dialog, args);
    }

    /**
     * Returns whether a search was started, passed back as is.
     */
    @Override
    public boolean onSearchRequested() {
        Tracer.config().threadInfo().print();
        return super.onSearchRequested();
    }

    /**
     * selectInitialQuery and globalSearch are flags passed through unchanged. appSearchData may be
     * null.
     */
    @Override
    public void startSearch(final String initialQuery, final boolean selectInitialQuery,
            final Bundle appSearchData, final boolean globalSearch) {
        Tracer.config().threadInfo().print();
        super.startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
    }

    /**
     * Starts the search with query directly, without showing the search UI.
     */
    @Override
    public void triggerSearch(final String query, final Bundle appSearchData) {
        Tracer.config().threadInfo().print();
        super.triggerSearch(query, appSearchData);
    }

    /**
     * get true lets the activity receive key events even without a focused view.
     */
    @Override
    public void takeKeyEvents(final boolean get) {
        Tracer.config().threadInfo().print();
        super.takeKeyEvents(get);
    }

    /**
     * Each inflation that asks the activity for its inflater adds an entry.
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        Tracer.config().threadInfo().print();
        return super.getLayoutInflater();
    }

    /**
     * Used when building menus, so it typically sits between menu create entries.
     */
    @Override
    public MenuInflater getMenuInflater() {
        Tracer.config().threadInfo().print();
        return super.getMenuInflater();
    }

    /**
     * first is true on the first application of this theme. resid is the theme resource passed
     * through.
     */
    @Override
    protected void onApplyThemeResource(final Resources.Theme theme, final int resid,
            final boolean first) {
        Tracer.config().threadInfo().print();
        super.onApplyThemeResource(theme, resid, first);
    }

    /**
     * With options. If one of the shorter start methods forwards here, a single launch shows
     * several entries.
     */
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode,
            final Bundle options) {
        Tracer.config().threadInfo().print();
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Unlike most overrides here, this one forwards without the trace call, so its invocations
     * leave no entry; the SendIntentException propagates unchanged.
     */
    @Override
    public void startIntentSenderForResult(final IntentSender intent, final int requestCode,
            final Intent fillInIntent, final int flagsMask, final int flagsValues, final int extraFlags)
            throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * Same as the overload above: forwarded with options, with no trace call.
     */
    @Override
    public void startIntentSenderForResult(final IntentSender intent, final int requestCode,
            final Intent fillInIntent, final int flagsMask, final int flagsValues, final int extraFlags,
            final Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags,
                options);
    }

    /**
     * Simplest start form. If the superclass forwards it to startActivity(Intent, Bundle) or
     * startActivityForResult, the trace shows a chain of entries for one launch.
     */
    @Override
    public void startActivity(final Intent intent) {
        Tracer.config().threadInfo().print();
        super.startActivity(intent);
    }

    /**
     * options may be null. The launch itself happens in super, after this entry.
     */
    @Override
    public void startActivity(final Intent intent, final Bundle options) {
        Tracer.config().threadInfo().print();
        super.startActivity(intent, options);
    }

    /**
     * intents is an array launched as a stack. One entry covers all of them.
     */
    @Override
    public void startActivities(final Intent[] intents) {
        Tracer.config().threadInfo().print();
        super.startActivities(intents);
    }

    /**
     * Overload with options. If the one-argument form delegates here, both overrides trace the
     * same launch.
     */
    @Override
    public void startActivities(final Intent[] intents, final Bundle options) {
        Tracer.config().threadInfo().print();
        super.startActivities(intents, options);
    }

    /**
     * Forwards without tracing. A SendIntentException thrown by super reaches the caller
     * unchanged.
     */
    @Override
    public void startIntentSender(final IntentSender intent, final Intent fillInIntent,
            final int flagsMask, final int flagsValues, final int extraFlags)
            throws IntentSender.SendIntentException {
        super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * Options overload, also forwarded without a trace call.
     */
    @Override
    public void startIntentSender(final IntentSender intent, final Intent fillInIntent,
            final int flagsMask, final int flagsValues, final int extraFlags, final Bundle options)
            throws IntentSender.SendIntentException {
        super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    /**
     * Returns false when the activity would be started for nothing new. The result passes through
     * unchanged.
     */
    @Override
    public boolean startActivityIfNeeded(final Intent intent, final int requestCode) {
        Tracer.config().threadInfo().print();
        return super.startActivityIfNeeded(intent, requestCode);
    }

    /**
     * Options variant of startActivityIfNeeded, traced separately.
     */
    @Override
    public boolean startActivityIfNeeded(final Intent intent, final int requestCode,
            final Bundle options) {
        Tracer.config().threadInfo().print();
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * Returns false when no further matching activity exists.
     */
    @Override
    public boolean startNextMatchingActivity(final Intent intent) {
        Tracer.config().threadInfo().print();
        return super.startNextMatchingActivity(intent);
    }

    /**
     * Options variant; the boolean result is passed through.
     */
    @Override
    public boolean startNextMatchingActivity(final Intent intent, final Bundle options) {
        Tracer.config().threadInfo().print();
        return super.startNextMatchingActivity(intent, options);
    }

    /**
     * child is an embedded activity launching through this parent. Its own trace, if it is also a
     * subclass, is separate.
     */
    @Override
    public void startActivityFromChild(final Activity child, final Intent intent,
            final int requestCode) {
        Tracer.config().threadInfo().print();
        super.startActivityFromChild(child, intent, requestCode);
    }

    /**
     * Options variant of the child launch path.
     */
    @Override
    public void startActivityFromChild(final Activity child, final Intent intent,
            final int requestCode, final Bundle options) {
        Tracer.config().threadInfo().print();
        super.startActivityFromChild(child, intent, requestCode, options);
    }

    /**
     * Platform Fragment overload. The androidx one above is picked when the argument type is the
     * androidx Fragment.
     */
    @Override
    public void startActivityFromFragment(final android.app.Fragment fragment, final Intent intent,
            final int requestCode) {
        Tracer.config().threadInfo().print();
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    /**
     * Options variant for platform fragments.
     */
    @Override
    public void startActivityFromFragment(final android.app.Fragment fragment, final Intent intent,
            final int requestCode, final Bundle options) {
        Tracer.config().threadInfo().print();
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    /**
     * Child path for intent senders, forwarded with no trace call.
     */
    @Override
    public void startIntentSenderFromChild(final Activity child, final IntentSender intent,
            final int requestCode, final Intent fillInIntent, final int flagsMask, final int flagsValues,
            final int extraFlags)
            throws IntentSender.SendIntentException {
        super.startIntentSenderFromChild(child, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * Options variant of the child intent-sender path, likewise not traced.
     */
    @Override
    public void startIntentSenderFromChild(final Activity child, final IntentSender intent,
            final int requestCode, final Intent fillInIntent, final int flagsMask, final int flagsValues,
            final int extraFlags, final Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderFromChild(child, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags,
                options);
    }

    /**
     * The transition applies only when this comes right after a startActivity or finish call. In a
     * correct trace, this entry directly follows one of those.
     */
    @Override
    public void overridePendingTransition(final int enterAnim, final int exitAnim) {
        Tracer.config().threadInfo().print();
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * May return null when the source of the launch is unknown.
     */
    @Override
    public Uri getReferrer() {
        Tracer.config().threadInfo().print();
        return super.getReferrer();
    }

    /**
     * Usually null unless the activity was started with startActivityForResult. The trace does not
     * show which.
     */
    @Override
    public String getCallingPackage() {
        Tracer.config().threadInfo().print();
        return super.getCallingPackage();
    }

    /**
     * Same rule as getCallingPackage, returned as a ComponentName.
     */
    @Override
    public ComponentName getCallingActivity() {
        Tracer.config().threadInfo().print();
        return super.getCallingActivity();
    }

    /**
     * Shows or hides the activity's window. It is distinct from lifecycle entries such as onStart.
     */
    @Override
    public void setVisible(final boolean visible) {
        Tracer.config().threadInfo().print();
        super.setVisible(visible);
    }

    /**
     * True after finish has been called, so the entry order shows whether a check happened before
     * or after the finish entry.
     */
    @Override
    public boolean isFinishing() {
        Tracer.config().threadInfo().print();
        return super.isFinishing();
    }

    /**
     * Becomes true once onDestroy has run. Calls made after that still reach super and are traced.
     */
    @Override
    public boolean isDestroyed() {
        Tracer.config().threadInfo().print();
        return super.isDestroyed();
    }

    /**
     * True while a configuration change recreates the activity. In onStop or onDestroy it tells
     * recreation apart from a real exit.
     */
    @Override
    public boolean isChangingConfigurations() {
        Tracer.config().threadInfo().print();
        return super.isChangingConfigurations();
    }

    /**
     * Triggers a full recreation cycle, so pause, stop, destroy and create entries follow.
     */
    @Override
    public void recreate() {
        Tracer.config().threadInfo().print();
        super.recreate();
    }

    /**
     * finish only schedules teardown. The onPause, onStop and onDestroy entries come later, not
     * within this call.
     */
    @Override
    public void finish() {
        Tracer.config().threadInfo().print();
        super.finish();
    }

    /**
     * Finishes this activity and the ones below it in the same affinity. Only this activity's own
     * teardown entries come through this class.
     */
    @Override
    public void finishAffinity() {
        Tracer.config().threadInfo().print();
        super.finishAffinity();
    }

    /**
     * child is the embedded activity asking to finish. The parent decides in super.
     */
    @Override
    public void finishFromChild(final Activity child) {
        Tracer.config().threadInfo().print();
        super.finishFromChild(child);
    }

    /**
     * Finishes after the return transition. If the superclass falls back to finish, a finish entry
     * follows.
     */
    @Override
    public void finishAfterTransition() {
        Tracer.config().threadInfo().print();
        super.finishAfterTransition();
    }

    /**
     * requestCode is the code used to start the activity that should be finished.
     */
    @Override
    public void finishActivity(final int requestCode) {
        Tracer.config().threadInfo().print();
        super.finishActivity(requestCode);
    }

    /**
     * Child-path variant of finishActivity.
     */
    @Override
    public void finishActivityFromChild(final Activity child, final int requestCode) {
        Tracer.config().threadInfo().print();
        super.finishActivityFromChild(child, requestCode);
    }

    /**
     * Removes the task as well as finishing. The usual teardown entries follow.
     */
    @Override
    public void finishAndRemoveTask() {
        Tracer.config().threadInfo().print();
        super.finishAndRemoveTask();
    }

    /**
     * Asks the system to drop this instance while keeping saved state. The boolean reports whether
     * that was accepted.
     */
    @Override
    public boolean releaseInstance() {
        Tracer.config().threadInfo().print();
        return super.releaseInstance();
    }

    /**
     * resultCode and data come from a returning activity's transition and pass through.
     */
    @Override
    public void onActivityReenter(final int resultCode, final Intent data) {
        Tracer.config().threadInfo().print();
        super.onActivityReenter(resultCode, data);
    }

    /**
     * Builds a PendingIntent whose result comes back through onActivityResult with requestCode.
     */
    @Override
    public PendingIntent createPendingResult(final int requestCode, final Intent data,
            final int flags) {
        Tracer.config().threadInfo().print();
        return super.createPendingResult(requestCode, data, flags);
    }

    /**
     * Changing orientation can recreate the activity, so teardown and create entries may follow
     * this one.
     */
    @Override
    public void setRequestedOrientation(final int requestedOrientation) {
        Tracer.config().threadInfo().print();
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Returns the last value requested, not the current device orientation.
     */
    @Override
    public int getRequestedOrientation() {
        Tracer.config().threadInfo().print();
        return super.getRequestedOrientation();
    }

    /**
     * The id of the task this activity belongs to.
     */
    @Override
    public int getTaskId() {
        Tracer.config().threadInfo().print();
        return super.getTaskId();
    }

    /**
     * True when this activity is the first in its task.
     */
    @Override
    public boolean isTaskRoot() {
        Tracer.config().threadInfo().print();
        return super.isTaskRoot();
    }

    /**
     * With nonRoot false, the move only works when this activity is the task root. The boolean
     * says whether it moved.
     */
    @Override
    public boolean moveTaskToBack(final boolean nonRoot) {
        Tracer.config().threadInfo().print();
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * The class name relative to the package name, as computed by super.
     */
    @Override
    public String getLocalClassName() {
        Tracer.config().threadInfo().print();
        return super.getLocalClassName();
    }

    /**
     * The component name under which the activity was started.
     */
    @Override
    public ComponentName getComponentName() {
        Tracer.config().threadInfo().print();
        return super.getComponentName();
    }

    /**
     * mode is passed straight to super, which returns preferences private to this activity.
     */
    @Override
    public SharedPreferences getPreferences(final int mode) {
        Tracer.config().threadInfo().print();
        return super.getPreferences(mode);
    }

    /**
     * Every system service lookup, including the framework's own internal ones, is traced here.
     * This makes it one of the busiest overrides.
     */
    @Override
    public Object getSystemService(final String name) {
        Tracer.config().threadInfo().print();
        return super.getSystemService(name);
    }

    /**
     * Changes the title. An onTitleChanged entry follows from super.
     */
    @Override
    public void setTitle(final CharSequence title) {
        Tracer.config().threadInfo().print();
        super.setTitle(title);
    }

    /**
     * Resource-id overload. If it resolves and forwards to the CharSequence form, one change
     * appears twice.
     */
    @Override
    public void setTitle(final int titleId) {
        Tracer.config().threadInfo().print();
        super.setTitle(titleId);
    }

    /**
     * textColor is a color value passed to super unchanged.
     */
    @Override
    public void setTitleColor(final int textColor) {
        Tracer.config().threadInfo().print();
        super.setTitleColor(textColor);
    }

    /**
     * Called after the title or color changes, with both values passed through.
     */
    @Override
    protected void onTitleChanged(final CharSequence title, final int color) {
        Tracer.config().threadInfo().print();
        super.onTitleChanged(title, color);
    }

    /**
     * Parent-side notification that an embedded activity changed its title.
     */
    @Override
    protected void onChildTitleChanged(final Activity childActivity, final CharSequence title) {
        Tracer.config().threadInfo().print();
        super.onChildTitleChanged(childActivity, title);
    }

    /**
     * Updates how the task appears in recents. taskDescription passes through unchanged.
     */
    @Override
    public void setTaskDescription(final ActivityManager.TaskDescription taskDescription) {
        Tracer.config().threadInfo().print();
        super.setTaskDescription(taskDescription);
    }

    /**
     * Four-argument factory hook that receives the parent view. If super falls back to the
     * three-argument form, each inflated tag is traced twice.
     */
    @Override
    public View onCreateView(final View parent, final String name, final Context context,
            final AttributeSet attrs) {
        Tracer.config().threadInfo().print();
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Query for immersive mode. The value comes from super.
     */
    @Override
    public boolean isImmersive() {
        Tracer.config().threadInfo().print();
        return super.isImmersive();
    }

    /**
     * Returns whether the request to stay visible behind a translucent activity was granted.
     */
    @Override
    public boolean requestVisibleBehind(final boolean visible) {
        Tracer.config().threadInfo().print();
        return super.requestVisibleBehind(visible);
    }

    /**
     * Signals that a granted visible-behind state has ended.
     */
    @Override
    public void onVisibleBehindCanceled() {
        Tracer.config().threadInfo().print();
        super.onVisibleBehindCanceled();
    }

    /**
     * Called after the window's enter animation finishes, typically after onResume.
     */
    @Override
    public void onEnterAnimationComplete() {
        Tracer.config().threadInfo().print();
        super.onEnterAnimationComplete();
    }

    /**
     * immersive toggles the mode. isImmersive reports the outcome.
     */
    @Override
    public void setImmersive(final boolean immersive) {
        Tracer.config().threadInfo().print();
        super.setImmersive(immersive);
    }

    /**
     * A null result means no action mode was started.
     */
    @Override
    public ActionMode startActionMode(final ActionMode.Callback callback) {
        Tracer.config().threadInfo().print();
        return super.startActionMode(callback);
    }

    /**
     * Window callback that lets the activity build the action mode. It may sit inside a
     * startActionMode entry.
     */
    @Override
    public ActionMode onWindowStartingActionMode(final ActionMode.Callback callback) {
        Tracer.config().threadInfo().print();
        return super.onWindowStartingActionMode(callback);
    }

    /**
     * Paired with onActionModeFinished for the same mode.
     */
    @Override
    public void onActionModeStarted(final ActionMode mode) {
        Tracer.config().threadInfo().print();
        super.onActionModeStarted(mode);
    }

    /**
     * Ends the pair begun by onActionModeStarted.
     */
    @Override
    public void onActionModeFinished(final ActionMode mode) {
        Tracer.config().threadInfo().print();
        super.onActionModeFinished(mode);
    }

    /**
     * True means Up should recreate the parent task instead of returning within the current one.
     */
    @Override
    public boolean shouldUpRecreateTask(final Intent targetIntent) {
        Tracer.config().threadInfo().print();
        return super.shouldUpRecreateTask(targetIntent);
    }

    /**
     * Returns whether navigation succeeded. On success, this activity finishes and its teardown
     * entries follow.
     */
    @Override
    public boolean navigateUpTo(final Intent upIntent) {
        Tracer.config().threadInfo().print();
        return super.navigateUpTo(upIntent);
    }

    /**
     * Child-path variant of navigateUpTo.
     */
    @Override
    public boolean navigateUpToFromChild(final Activity child, final Intent upIntent) {
        Tracer.config().threadInfo().print();
        return super.navigateUpToFromChild(child, upIntent);
    }

    /**
     * Returns null when no parent activity is declared, so Up has no target.
     */
    @Override
    public Intent getParentActivityIntent() {
        Tracer.config().threadInfo().print();
        return super.getParentActivityIntent();
    }

    /**
     * Platform SharedElementCallback overload. It is chosen by parameter type over the androidx
     * version near the top of the class.
     */
    @Override
    public void setEnterSharedElementCallback(final android.app.SharedElementCallback callback) {
        Tracer.config().threadInfo().print();
        super.setEnterSharedElementCallback(callback);
    }

    /**
     * Platform exit-callback overload, separate from the androidx one.
     */
    @Override
    public void setExitSharedElementCallback(final android.app.SharedElementCallback callback) {
        Tracer.config().threadInfo().print();
        super.setExitSharedElementCallback(callback);
    }

    /**
     * Platform postpone. It stays held until startPostponedEnterTransition is traced.
     */
    @Override
    public void postponeEnterTransition() {
        Tracer.config().threadInfo().print();
        super.postponeEnterTransition();
    }

    /**
     * Releases a postpone made through the platform call above.
     */
    @Override
    public void startPostponedEnterTransition() {
        Tracer.config().threadInfo().print();
        super.startPostponedEnterTransition();
    }

    /**
     * Puts the activity into lock task mode. stopLockTask below reverses it.
     */
    @Override
    public void startLockTask() {
        Tracer.config().threadInfo().print();
        super.startLockTask();
    }

    /**
     * Leaves lock task mode.
     */
    @Override
    public void stopLockTask() {
        Tracer.config().threadInfo().print();
        super.stopLockTask();
    }

    /**
     * Runs before onCreate. Until super returns, traced Context getters such as getResources or
     * getBaseContext have no base context behind them.
     */
    @Override
    protected void attachBaseContext(final Context newBase) {
        Tracer.config().threadInfo().print();
        super.attachBaseContext(newBase);
    }

    /**
     * Must be called before the first getResources or getAssets call. Otherwise super throws,
     * though the trace has already run.
     */
    @Override
    public void applyOverrideConfiguration(final Configuration overrideConfiguration) {
        Tracer.config().threadInfo().print();
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Read very often by the framework and by views, so each resource access adds an entry here.
     */
    @Override
    public Resources getResources() {
        Tracer.config().threadInfo().print();
        return super.getResources();
    }

    /**
     * Must run before views are created to affect them. In the trace it should come ahead of
     * setContentView entries.
     */
    @Override
    public void setTheme(final int resid) {
        Tracer.config().threadInfo().print();
        super.setTheme(resid);
    }

    /**
     * Returns the current theme. A setTheme entry before it shows the change.
     */
    @Override
    public Resources.Theme getTheme() {
        Tracer.config().threadInfo().print();
        return super.getTheme();
    }

    /**
     * Returns the context set in attachBaseContext. It is null if read before that.
     */
    @Override
    public Context getBaseContext() {
        Tracer.config().threadInfo().print();
        return super.getBaseContext();
    }

    /**
     * Asset access getter, traced per call.
     */
    @Override
    public AssetManager getAssets() {
        Tracer.config().threadInfo().print();
        return super.getAssets();
    }

    /**
     * Package manager getter, traced per call.
     */
    @Override
    public PackageManager getPackageManager() {
        Tracer.config().threadInfo().print();
        return super.getPackageManager();
    }

    /**
     * Content resolver getter. Each query through a newly fetched resolver adds an entry.
     */
    @Override
    public ContentResolver getContentResolver() {
        Tracer.config().threadInfo().print();
        return super.getContentResolver();
    }

    /**
     * Returns the main thread's looper, the same one for every caller.
     */
    @Override
    public Looper getMainLooper() {
        Tracer.config().threadInfo().print();
        return super.getMainLooper();
    }

    /**
     * The application-wide context, outliving this activity.
     */
    @Override
    public Context getApplicationContext() {
        Tracer.config().threadInfo().print();
        return super.getApplicationContext();
    }

    /**
     * The class loader for this package.
     */
    @Override
    public ClassLoader getClassLoader() {
        Tracer.config().threadInfo().print();
        return super.getClassLoader();
    }

    /**
     * The package name reported by super.
     */
    @Override
    public String getPackageName() {
        Tracer.config().threadInfo().print();
        return super.getPackageName();
    }

    /**
     * ApplicationInfo for this package, returned unchanged.
     */
    @Override
    public ApplicationInfo getApplicationInfo() {
        Tracer.config().threadInfo().print();
        return super.getApplicationInfo();
    }

    /**
     * Path to the package resources, as given by super.
     */
    @Override
    public String getPackageResourcePath() {
        Tracer.config().threadInfo().print();
        return super.getPackageResourcePath();
    }

    /**
     * Path to the package code, as given by super.
     */
    @Override
    public String getPackageCodePath() {
        Tracer.config().threadInfo().print();
        return super.getPackageCodePath();
    }

    /**
     * name picks the preference file. mode is passed straight through.
     */
    @Override
    public SharedPreferences getSharedPreferences(final String name, final int mode) {
        Tracer.config().threadInfo().print();
        return super.getSharedPreferences(name, mode);
    }

    /**
     * Forwarded without a trace call, so reads through this method leave no entry.
     * FileNotFoundException reaches the caller unchanged.
     */
    @Override
    public FileInputStream openFileInput(final String name) throws FileNotFoundException {
        return super.openFileInput(name);
    }

    /**
     * Also forwarded with no trace call. mode and any FileNotFoundException pass straight through.
     */
    @Override
    public FileOutputStream openFileOutput(final String name, final int mode)
            throws FileNotFoundException {
        return super.openFileOutput(name, mode);
    }

    /**
     * Returns false when no file of that name was deleted.
     */
    @Override
    public boolean deleteFile(final String name) {
        Tracer.config().threadInfo().print();
        return super.deleteFile(name);
    }

    /**
     * Returns the File for name in private storage. The file does not need to exist yet.
     */
    @Override
    public File getFileStreamPath(final String name) {
        Tracer.config().threadInfo().print();
        return super.getFileStreamPath(name);
    }

    /**
     * Names of the private files, or an empty array when there are none.
     */
    @Override
    public String[] fileList() {
        Tracer.config().threadInfo().print();
        return super.fileList();
    }

    /**
     * Private files directory, traced per call.
     */
    @Override
    public File getFilesDir() {
        Tracer.config().threadInfo().print();
        return super.getFilesDir();
    }

    /**
     * Private directory excluded from backup.
     */
    @Override
    public File getNoBackupFilesDir() {
        Tracer.config().threadInfo().print();
        return super.getNoBackupFilesDir();
    }

    /**
     * May return null when external storage is unavailable. type may be null for the root.
     */
    @Override
    public File getExternalFilesDir(final String type) {
        Tracer.config().threadInfo().print();
        return super.getExternalFilesDir(type);
    }

    /**
     * One entry per storage volume, some of which may be null.
     */
    @Override
    public File[] getExternalFilesDirs(final String type) {
        Tracer.config().threadInfo().print();
        return super.getExternalFilesDirs(type);
    }

    /**
     * Directory for OBB files.
     */
    @Override
    public File getObbDir() {
        Tracer.config().threadInfo().print();
        return super.getObbDir();
    }

    /**
     * OBB directories across volumes.
     */
    @Override
    public File[] getObbDirs() {
        Tracer.config().threadInfo().print();
        return super.getObbDirs();
    }

    /**
     * Internal cache directory.
     */
    @Override
    public File getCacheDir() {
        Tracer.config().threadInfo().print();
        return super.getCacheDir();
    }

    /**
     * Directory for cached code.
     */
    @Override
    public File getCodeCacheDir() {
        Tracer.config().threadInfo().print();
        return super.getCodeCacheDir();
    }

    /**
     * May return null when external storage is unavailable.
     */
    @Override
    public File getExternalCacheDir() {
        Tracer.config().threadInfo().print();
        return super.getExternalCacheDir();
    }

    /**
     * External cache directories across volumes.
     */
    @Override
    public File[] getExternalCacheDirs() {
        Tracer.config().threadInfo().print();
        return super.getExternalCacheDirs();
    }

    /**
     * External media directories across volumes.
     */
    @Override
    public File[] getExternalMediaDirs() {
        Tracer.config().threadInfo().print();
        return super.getExternalMediaDirs();
    }

    /**
     * Creates the directory for name if needed. mode is passed through.
     */
    @Override
    public File getDir(final String name, final int mode) {
        Tracer.config().threadInfo().print();
        return super.getDir(name, mode);
    }

    /**
     * Opens or creates the named database. factory may be null for the default cursor type.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(final String name, final int mode,
            final SQLiteDatabase.CursorFactory factory) {
        Tracer.config().threadInfo().print();
        return super.openOrCreateDatabase(name, mode, factory);
    }

    /**
     * Overload with errorHandler. If the shorter form delegates here, one open produces two
     * entries.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(final String name, final int mode,
            final SQLiteDatabase.CursorFactory factory, final DatabaseErrorHandler errorHandler) {
        Tracer.config().threadInfo().print();
        return super.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    /**
     * Returns false when no database of that name was deleted.
     */
    @Override
    public boolean deleteDatabase(final String name) {
        Tracer.config().threadInfo().print();
        return super.deleteDatabase(name);
    }

    /**
     * Path for the named database, whether or not it exists.
     */
    @Override
    public File getDatabasePath(final String name) {
        Tracer.config().threadInfo().print();
        return super.getDatabasePath(name);
    }

    /**
     * Names of the app's databases.
     */
    @Override
    public String[] databaseList() {
        Tracer.config().threadInfo().print();
        return super.databaseList();
    }

    /**
     * Returns the current wallpaper drawable.
     */
    @Override
    public Drawable getWallpaper() {
        Tracer.config().threadInfo().print();
        return super.getWallpaper();
    }

    /**
     * Like getWallpaper, but may return null instead of loading.
     */
    @Override
    public Drawable peekWallpaper() {
        Tracer.config().threadInfo().print();
        return super.peekWallpaper();
    }

    /**
     * Desired minimum width, passed through unchanged.
     */
    @Override
    public int getWallpaperDesiredMinimumWidth() {
        Tracer.config().threadInfo().print();
        return super.getWallpaperDesiredMinimumWidth();
    }

    /**
     * Desired minimum height, passed through unchanged.
     */
    @Override
    public int getWallpaperDesiredMinimumHeight() {
        Tracer.config().threadInfo().print();
        return super.getWallpaperDesiredMinimumHeight();
    }

    /**
     * Forwarded without tracing. IOException from super propagates unchanged.
     */
    @Override
    public void setWallpaper(final Bitmap bitmap) throws IOException {
        super.setWallpaper(bitmap);
    }

    /**
     * Stream overload, also not traced.
     */
    @Override
    public void setWallpaper(final InputStream data) throws IOException {
        super.setWallpaper(data);
    }

    /**
     * Not traced either. An IOException from super reaches the caller.
     */
    @Override
    public void clearWallpaper() throws IOException {
        super.clearWallpaper();
    }

    /**
     * Sends to all matching receivers. The entry marks only the send, not delivery.
     */
    @Override
    public void sendBroadcast(final Intent intent) {
        Tracer.config().threadInfo().print();
        super.sendBroadcast(intent);
    }

    /**
     * receiverPermission limits which receivers get the broadcast.
     */
    @Override
    public void sendBroadcast(final Intent intent, final String receiverPermission) {
        Tracer.config().threadInfo().print();
        super.sendBroadcast(intent, receiverPermission);
    }

    /**
     * Ordered delivery: receivers run one at a time in priority order.
     */
    @Override
    public void sendOrderedBroadcast(final Intent intent, final String receiverPermission) {
        Tracer.config().threadInfo().print();
        super.sendOrderedBroadcast(intent, receiverPermission);
    }

    /**
     * resultReceiver gets the final result after the others. scheduler, initialCode, initialData
     * and initialExtras pass through unchanged.
     */
    @Override
    public void sendOrderedBroadcast(final Intent intent, final String receiverPermission,
            final BroadcastReceiver resultReceiver, final Handler scheduler, final int initialCode,
            final String initialData, final Bundle initialExtras) {
        Tracer.config().threadInfo().print();
        super.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData,
                initialExtras);
    }

    /**
     * Sends as the given user.
     */
    @Override
    public void sendBroadcastAsUser(final Intent intent, final UserHandle user) {
        Tracer.config().threadInfo().print();
        super.sendBroadcastAsUser(intent, user);
    }

    /**
     * User-targeted send, with a receiver permission.
     */
    @Override
    public void sendBroadcastAsUser(final Intent intent, final UserHandle user,
            final String receiverPermission) {
        Tracer.config().threadInfo().print();
        super.sendBroadcastAsUser(intent, user, receiverPermission);
    }

    /**
     * Ordered, user-targeted variant that takes the same result parameters as the overload above.
     */
    @Override
    public void sendOrderedBroadcastAsUser(final Intent intent, final UserHandle user,
            final String receiverPermission, final BroadcastReceiver resultReceiver, final Handler scheduler,
            final int initialCode, final String initialData, final Bundle initialExtras) {
        Tracer.config().threadInfo().print();
        super.sendOrderedBroadcastAsUser(intent, user, receiverPermission, resultReceiver, scheduler, initialCode,
                initialData, initialExtras);
    }

    /**
     * Sticky broadcasts stay available to later registerReceiver calls until removed.
     */
    @Override
    public void sendStickyBroadcast(final Intent intent) {
        Tracer.config().threadInfo().print();
        super.sendStickyBroadcast(intent);
    }

    /**
     * Ordered sticky variant with result handling.
     */
    @Override
    public void sendStickyOrderedBroadcast(final Intent intent,
            final BroadcastReceiver resultReceiver, final Handler scheduler, final int initialCode,
            final String initialData, final Bundle initialExtras) {
        Tracer.config().threadInfo().print();
        super.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    /**
     * Removes a sticky broadcast previously sent.
     */
    @Override
    public void removeStickyBroadcast(final Intent intent) {
        Tracer.config().threadInfo().print();
        super.removeStickyBroadcast(intent);
    }

    /**
     * Sticky broadcast for a given user.
     */
    @Override
    public void sendStickyBroadcastAsUser(final Intent intent, final UserHandle user) {
        Tracer.config().threadInfo().print();
        super.sendStickyBroadcastAsUser(intent, user);
    }

    /**
     * Ordered sticky broadcast for a given user.
     */
    @Override
    public void sendStickyOrderedBroadcastAsUser(final Intent intent, final UserHandle user,
            final BroadcastReceiver resultReceiver, final Handler scheduler, final int initialCode,
            final String initialData, final Bundle initialExtras) {
        Tracer.config().threadInfo().print();
        super.sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler, initialCode, initialData,
                initialExtras);
    }

    /**
     * Removes a user-targeted sticky broadcast.
     */
    @Override
    public void removeStickyBroadcastAsUser(final Intent intent, final UserHandle user) {
        Tracer.config().threadInfo().print();
        super.removeStickyBroadcastAsUser(intent, user);
    }

    /**
     * Returns the current sticky intent matching filter, or null when there is none.
     */
    @Override
    public Intent registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
        Tracer.config().threadInfo().print();
        return super.registerReceiver(receiver, filter);
    }

    /**
     * broadcastPermission restricts senders, and scheduler chooses the handler thread. A null
     * scheduler means the main thread.
     */
    @Override
    public Intent registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter,
            final String broadcastPermission, final Handler scheduler) {
        Tracer.config().threadInfo().print();
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    /**
     * Throws IllegalArgumentException when receiver was not registered. The trace has already been
     * emitted by then.
     */
    @Override
    public void unregisterReceiver(final BroadcastReceiver receiver) {
        Tracer.config().threadInfo().print();
        super.unregisterReceiver(receiver);
    }

    /**
     * Returns the started component, or null when no such service exists.
     */
    @Override
    public ComponentName startService(final Intent service) {
        Tracer.config().threadInfo().print();
        return super.startService(service);
    }

    /**
     * Returns whether a running service was stopped.
     */
    @Override
    public boolean stopService(final Intent service) {
        Tracer.config().threadInfo().print();
        return super.stopService(service);
    }

    /**
     * Returns false when the service cannot be bound. conn is notified later, outside this call.
     */
    @Override
    public boolean bindService(final Intent service, final ServiceConnection conn, final int flags) {
        Tracer.config().threadInfo().print();
        return super.bindService(service, conn, flags);
    }

    /**
     * conn must have been bound earlier through bindService.
     */
    @Override
    public void unbindService(final ServiceConnection conn) {
        Tracer.config().threadInfo().print();
        super.unbindService(conn);
    }

    /**
     * Returns whether instrumentation could be started.
     */
    @Override
    public boolean startInstrumentation(final ComponentName className, final String profileFile,
            final Bundle arguments) {
        Tracer.config().threadInfo().print();
        return super.startInstrumentation(className, profileFile, arguments);
    }

    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED for the given pid and uid.
     */
    @Override
    public int checkPermission(final String permission, final int pid, final int uid) {
        Tracer.config().threadInfo().print();
        return super.checkPermission(permission, pid, uid);
    }

    /**
     * Checks the IPC caller only. From a non-IPC call it reports denied.
     */
    @Override
    public int checkCallingPermission(final String permission) {
        Tracer.config().threadInfo().print();
        return super.checkCallingPermission(permission);
    }

    /**
     * Like checkCallingPermission, but also succeeds when the app itself holds the permission.
     */
    @Override
    public int checkCallingOrSelfPermission(final String permission) {
        Tracer.config().threadInfo().print();
        return super.checkCallingOrSelfPermission(permission);
    }

    /**
     * Throws SecurityException with message when denied. The trace is recorded beforehand.
     */
    @Override
    public void enforcePermission(final String permission, final int pid, final int uid,
            final String message) {
        Tracer.config().threadInfo().print();
        super.enforcePermission(permission, pid, uid, message);
    }

    /**
     * Enforcing form of checkCallingPermission.
     */
    @Override
    public void enforceCallingPermission(final String permission, final String message) {
        Tracer.config().threadInfo().print();
        super.enforceCallingPermission(permission, message);
    }

    /**
     * Enforcing form of checkCallingOrSelfPermission.
     */
    @Override
    public void enforceCallingOrSelfPermission(final String permission, final String message) {
        Tracer.config().threadInfo().print();
        super.enforceCallingOrSelfPermission(permission, message);
    }

    /**
     * modeFlags choose read or write access on uri for toPackage.
     */
    @Override
    public void grantUriPermission(final String toPackage, final Uri uri, final int modeFlags) {
        Tracer.config().threadInfo().print();
        super.grantUriPermission(toPackage, uri, modeFlags);
    }

    /**
     * Reverses grants on uri for the given modeFlags.
     */
    @Override
    public void revokeUriPermission(final Uri uri, final int modeFlags) {
        Tracer.config().threadInfo().print();
        super.revokeUriPermission(uri, modeFlags);
    }

    /**
     * Returns whether pid and uid hold modeFlags access to uri.
     */
    @Override
    public int checkUriPermission(final Uri uri, final int pid, final int uid, final int modeFlags) {
        Tracer.config().threadInfo().print();
        return super.checkUriPermission(uri, pid, uid, modeFlags);
    }

    /**
     * Same check applied to the IPC caller.
     */
    @Override
    public int checkCallingUriPermission(final Uri uri, final int modeFlags) {
        Tracer.config().threadInfo().print();
        return super.checkCallingUriPermission(uri, modeFlags);
    }

    /**
     * Caller-or-self variant of the URI check.
     */
    @Override
    public int checkCallingOrSelfUriPermission(final Uri uri, final int modeFlags) {
        Tracer.config().threadInfo().print();
        return super.checkCallingOrSelfUriPermission(uri, modeFlags);
    }

    /**
     * Variant that also accepts readPermission and writePermission. Either may be null.
     */
    @Override
    public int checkUriPermission(final Uri uri, final String readPermission, final String writePermission,
            final int pid, final int uid, final int modeFlags) {
        Tracer.config().threadInfo().print();
        return super.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
    }

    /**
     * Throws SecurityException with message when the URI access is denied.
     */
    @Override
    public void enforceUriPermission(final Uri uri, final int pid, final int uid, final int modeFlags, final String message) {
        Tracer.config().threadInfo().print();
        super.enforceUriPermission(uri, pid, uid, modeFlags, message);
    }

    /**
     * Enforcing version of checkCallingUriPermission.
     */
    @Override
    public void enforceCallingUriPermission(final Uri uri, final int modeFlags, final String message) {
        Tracer.config().threadInfo().print();
        super.enforceCallingUriPermission(uri, modeFlags, message);
    }

    /**
     * Enforcing version of the caller-or-self URI check.
     */
    @Override
    public void enforceCallingOrSelfUriPermission(final Uri uri, final int modeFlags, final String message) {
        Tracer.config().threadInfo().print();
        super.enforceCallingOrSelfUriPermission(uri, modeFlags, message);
    }

    /**
     * Enforcing version of the six-argument check.
     */
    @Override
    public void enforceUriPermission(final Uri uri, final String readPermission, final String writePermission, final int pid, final int uid, final int modeFlags, final String message) {
        Tracer.config().threadInfo().print();
        super.enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
    }

    /**
     * Forwarded with no trace call. NameNotFoundException reaches the caller unchanged.
     */
    @Override
    public Context createPackageContext(final String packageName, final int flags) throws PackageManager.NameNotFoundException {
        return super.createPackageContext(packageName, flags);
    }

    /**
     * Returns a new context whose resources follow overrideConfiguration. The activity's own
     * configuration stays unchanged.
     */
    @Override
    public Context createConfigurationContext(final Configuration overrideConfiguration) {
        Tracer.config().threadInfo().print();
        return super.createConfigurationContext(overrideConfiguration);
    }

    /**
     * Returns a context whose resources match display.
     */
    @Override
    public Context createDisplayContext(final Display display) {
        Tracer.config().threadInfo().print();
        return super.createDisplayContext(display);
    }

    /**
     * Whether this context is restricted, as reported by super.
     */
    @Override
    public boolean isRestricted() {
        Tracer.config().threadInfo().print();
        return super.isRestricted();
    }

    /**
     * callback starts receiving configuration and memory callbacks.
     */
    @Override
    public void registerComponentCallbacks(final ComponentCallbacks callback) {
        Tracer.config().threadInfo().print();
        super.registerComponentCallbacks(callback);
    }

    /**
     * Reverses registerComponentCallbacks for callback.
     */
    @Override
    public void unregisterComponentCallbacks(final ComponentCallbacks callback) {
        Tracer.config().threadInfo().print();
        super.unregisterComponentCallbacks(callback);
    }
}
